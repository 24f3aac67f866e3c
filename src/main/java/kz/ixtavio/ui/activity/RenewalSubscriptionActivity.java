/*
 * Supplies BaseWebActivity with the subscription-renewal web page, whose address carries the
 * current session token, along with the menu entry and the success and failure messages.
 */
package kz.ixtavio.ui.activity;

import android.content.Context;
import android.content.Intent;

import java.text.MessageFormat;

import kz.ixtavio.enums.MenuId;
import kz.ixtavio.utils.DataUtil;

public class RenewalSubscriptionActivity extends BaseWebActivity {
    /**
     * {0} is a MessageFormat slot that getWebPageUrl fills with the session token.
     */
    public static final String URL = "/mobile/prolong/sid/{0}";

    @Override
    protected MenuId getCurrentMenuId() {
        return MenuId.Auth;
    }

    @Override
    protected String getSuccessMessage() {
        return "Подписка успешно продлена";
    }

    @Override
    protected String getFailedMessage() {
        return "Ошибка продления подписки, попробуйте еще раз";
    }

    @Override
    protected String getWebPageUrl() {
        // The token is read each time the address is built, so it reflects the current session.
        // For example, a token abc gives the path /mobile/prolong/sid/abc; a null token is
        // formatted by MessageFormat as the text null.
        return MessageFormat.format("https://predictions.example" + URL, DataUtil.getSessionToken());
    }

    /**
     * Clear-top launch, the same as in the other screens, bringing an existing instance forward.
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, RenewalSubscriptionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
