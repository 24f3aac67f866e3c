/*
 * Opens the web page listing bets for editing, and its URL carries the session token. It sets the
 * success and failure toasts and marks UpdatePrediction as the current left-menu entry.
 */
package kz.ixtavio.ui.activity;

import android.content.Context;
import android.content.Intent;

import java.text.MessageFormat;

import kz.ixtavio.enums.MenuId;
import kz.ixtavio.utils.DataUtil;

public class ChangePredictionActivity extends BaseWebActivity {

    /**
     * getWebPageUrl fills {0} with the session token through MessageFormat, after prefixing the
     * host.
     */
    public final static String URL = "/mobile/betsList?sid={0}";

    @Override
    protected String getSuccessMessage() {
        return "Прогноз успешно обновлен";
    }

    @Override
    protected String getFailedMessage() {
        return "Ошибка обновления прогноза, попробуйте еще раз";
    }

    @Override
    protected String getWebPageUrl() {
        return MessageFormat.format("https://predictions.example" + URL, DataUtil.getSessionToken());
    }

    public static void show(Context context) {
        Intent intent = new Intent(context, ChangePredictionActivity.class);
        // With CLEAR_TOP, any activities above an existing instance in the task are closed, so
        // repeated taps do not stack copies.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected MenuId getCurrentMenuId() {
        return MenuId.UpdatePrediction;
    }
}
