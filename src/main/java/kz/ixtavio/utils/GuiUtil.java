/*
 * Screen helpers: dpToPx converts density-independent units with the given resources,
 * getDisplaySize measures the default display once through the context from DeviceUtil and keeps
 * it in a static field, and scaleBitmap resizes a bitmap through a scale matrix while logging the
 * time taken.
 */
package kz.ixtavio.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

public class GuiUtil {

    public static final String TAG = "GuiUtil";

    private static Point cachedDisplaySize;

    /**
     * The cast truncates, so 3 dp at density 1.5 gives 4.5, returned as 4.
     */
    public static int dpToPx(float dp, Resources resources) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /**
     * Later calls return the same Point object, so a caller that changes it changes it for every
     * caller.
     */
    public static Point getDisplaySize() {
        if (cachedDisplaySize == null) {
            Context context = DeviceUtil.getContext();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);

            cachedDisplaySize = new Point();
            cachedDisplaySize.x = metrics.widthPixels;
            cachedDisplaySize.y = metrics.heightPixels;
        }
        return cachedDisplaySize;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float x, float y) {
        Log.d(TAG, "Scaled image...");
        long timework = System.currentTimeMillis();

        Matrix matrix = new Matrix();
        matrix.postScale(x, y);
        // Factors apply to the whole source, so 200x100 scaled by 0.5 and 0.5 gives 100x50; true
        // turns on filtering.
        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        
        timework = System.currentTimeMillis() - timework;
        Log.d(TAG, "Scaled image...ok"
                + " Time work = " + timework + "ms");

        return scaledBitmap;
    }

}
