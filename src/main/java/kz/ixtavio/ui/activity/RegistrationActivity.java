/*
 * Supplies BaseWebActivity with everything its registration web page needs: the page address, the
 * menu entry to highlight, and the messages for success and failure.
 */
package kz.ixtavio.ui.activity;

import android.content.Context;
import android.content.Intent;

import kz.ixtavio.enums.MenuId;

public class RegistrationActivity extends BaseWebActivity {
    /**
     * Path part appended to the fixed host in getWebPageUrl.
     */
    public static final String URL = "/mobile/registration";

    @Override
    protected MenuId getCurrentMenuId() {
        return MenuId.Registration;
    }

    @Override
    protected String getWebPageUrl() {
        return "https://predictions.example" + URL;
    }

    @Override
    protected String getSuccessMessage() {
        return "Успешная регистрация, данные высланы Вам на почту";
    }

    @Override
    protected String getFailedMessage() {
        return "Ошибка регистрации, попробуйте еще раз";
    }

    /**
     * Clear-top launch, so an existing registration screen in the task comes back instead of a
     * second one being stacked.
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, RegistrationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
