/*
 * Screen that opens the web page for adding a prediction. It builds the page address from a fixed
 * host and the current session token, and it supplies the menu id and the result texts that the
 * base web activity asks for.
 */
package kz.ixtavio.ui.activity;

import android.content.Context;
import android.content.Intent;

import java.text.MessageFormat;

import kz.ixtavio.enums.MenuId;
import kz.ixtavio.utils.DataUtil;

public class AddPredictionActivity extends BaseWebActivity {

    public static final String URL = "/mobile/bet?sid={0}";

    public static void show(Context context) {
        final Intent intent = new Intent(context, AddPredictionActivity.class);
        // With CLEAR_TOP, if this activity is already in the task, the activities above it are
        // closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected MenuId getCurrentMenuId() {
        return MenuId.AddPrediction;
    }

    @Override
    protected String getFailedMessage() {
        return "Ошибка при добавлении прогноза, попробуйте еще раз";
    }

    @Override
    protected String getSuccessMessage() {
        return "Новый прогноз добавлен";
    }

    @Override
    protected String getWebPageUrl() {
        // MessageFormat puts the session token in place of {0}, so the sid query parameter carries
        // the token read at the time of this call.
        return MessageFormat.format("https://app.example" + URL, DataUtil.getSessionToken());
    }
}
