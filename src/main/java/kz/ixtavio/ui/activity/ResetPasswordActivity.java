/*
 * Supplies the shared web activity with the restore page address, the Auth menu entry and the
 * messages it shows on success or failure, and show() opens it.
 */
package kz.ixtavio.ui.activity;

import android.content.Context;
import android.content.Intent;

import kz.ixtavio.enums.MenuId;

public class ResetPasswordActivity extends BaseWebActivity {
	public static final String URL = "/mobile/restore";

	@Override
	protected MenuId getCurrentMenuId() {
		return MenuId.Auth;
	}

	@Override
	protected String getWebPageUrl() {
		return "https://app.example" + URL;
	}

	@Override
	protected String getSuccessMessage() {
		return "Новый пароль выслан Вам на почту";
	}

	@Override
	protected String getFailedMessage() {
		return "Ошибка восстановления пароля, попробуйте еще раз";
	}

	public static void show(Context context) {
		Intent intent = new Intent(context, ResetPasswordActivity.class);
		// If this activity is already in the task, FLAG_ACTIVITY_CLEAR_TOP finishes the activities
		// above it rather than stacking another copy on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
}
