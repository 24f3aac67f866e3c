/*
 * Keeps the application context and one progress dialog in static fields, for code that has no
 * screen at hand. setContext must run before the other methods, which read the stored context.
 */
package kz.ixtavio.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.provider.Settings;
import android.widget.Toast;

public class DeviceUtil {

    private static Context context;
    private static ProgressDialog progressDialog;

    /**
     * The application context, given by the application when it starts.
     */
    public static Context getContext() {
        return context;
    }

    public static void setContext(Context applicationContext) {
        context = applicationContext;
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void showNotification(String message, boolean longDuration) {
        Toast.makeText(context, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * Dismisses any earlier dialog first, so at most one shows at a time. It takes an activity
     * because a dialog needs a window, unlike the stored application context.
     */
    public static void showProgressDialog(Context screen) {
        hideProgressDialog();
        progressDialog = ProgressDialog.show(screen, null, "Загрузка...", true);
    }

    public static void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a later hide does nothing.
        progressDialog = null;
    }
}
