/*
 * Shows a full-screen translucent sign-in dialog over an Activity and sends the typed email and
 * password to the server. A tap on the enter button builds an AuthRequest, wraps it in an
 * AuthHandler and passes it to RemoteClient. If the response holds a session token, the dialog
 * saves the profile, opens the prediction list and finishes the host activity. The dialog closes
 * once any response arrives, while an error only shows a toast. The reset-password and
 * registration links close the host's menu drawer and this dialog before opening their own
 * screens.
 */
package kz.ixtavio.ui.component.widgets;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import kz.ixtavio.R;
import kz.ixtavio.server.RemoteClient;
import kz.ixtavio.server.handler.AuthHandler;
import kz.ixtavio.server.listeners.OnResponseListener;
import kz.ixtavio.server.request.AuthRequest;
import kz.ixtavio.server.response.UserProfileResponse;
import kz.ixtavio.ui.activity.BaseActivity;
import kz.ixtavio.ui.activity.PredictionListActivity;
import kz.ixtavio.ui.activity.RegistrationActivity;
import kz.ixtavio.ui.activity.ResetPasswordActivity;
import kz.ixtavio.ui.component.ButtonFlat;
import kz.ixtavio.utils.DataUtil;
import kz.ixtavio.utils.DeviceUtil;

public class AuthDialog extends android.app.Dialog {
    private ButtonFlat acceptBtn;
    private ButtonFlat cancelBtn;
    /**
     * Host activity: context for the request and toasts, finished after a successful login, and
     * cast to BaseActivity by the two links, so it must be one.
     */
    Activity activity;
    /**
     * Extra callbacks, where null means none; the built-in click handlers call them after their
     * own work.
     */
    View.OnClickListener acceptListener;
    View.OnClickListener cancelListener;
    EditText loginField;
    EditText passwordField;

    public AuthDialog(Activity activity) {
        super(activity, android.R.style.Theme_Translucent);
        this.activity = activity;
    }

    public ButtonFlat getAcceptBtn() {
        return this.acceptBtn;
    }

    public ButtonFlat getCancelBtn() {
        return this.cancelBtn;
    }

    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before setContentView adds content, or the
        // window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_auth);
        this.loginField = (EditText) findViewById(R.id.email);
        this.passwordField = (EditText) findViewById(R.id.password);
        this.acceptBtn = (ButtonFlat) findViewById(R.id.enter_btn);
        this.acceptBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both fields are read at tap time, so whatever is typed then is sent; empty
                // values are not checked here.
                String email = AuthDialog.this.loginField.getText().toString();
                String password = AuthDialog.this.passwordField.getText().toString();
                RemoteClient.request(AuthDialog.this.activity, new AuthHandler(new AuthRequest(email, password)).addResponseListener(new OnResponseListener() {
                    public void handleResponse(UserProfileResponse response) {
                        DeviceUtil.hideProgressDialog();
                        // Only a non-empty session token counts as a login; a response without one
                        // leaves the user on the current screen.
                        if (!TextUtils.isEmpty(response.getSessionToken())) {
                            DataUtil.setUserProfile(response);
                            PredictionListActivity.show(AuthDialog.this.activity);
                            // Finishing the host after starting the list removes it from the back
                            // stack, so Back does not return to it.
                            AuthDialog.this.activity.finish();
                        }
                        // Runs for both outcomes, so a response without a token closes the dialog
                        // with no message.
                        AuthDialog.this.dismiss();
                    }

                    public void onError(Throwable throwable) {
                        // An error only shows a short toast with the exception message; the dialog
                        // stays open for another try.
                        Toast.makeText(AuthDialog.this.activity, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    public void onOk(Object obj) {
                        // The result arrives as Object and is cast; any other type would throw
                        // ClassCastException here.
                        handleResponse((UserProfileResponse) obj);
                    }
                }));
                // Called as soon as RemoteClient.request returns, not when the response arrives.
                if (AuthDialog.this.acceptListener != null) {
                    AuthDialog.this.acceptListener.onClick(v);
                }
            }
        });
        this.cancelBtn = (ButtonFlat) findViewById(R.id.cancel_btn);
        this.cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AuthDialog.this.dismiss();
                if (AuthDialog.this.cancelListener != null) {
                    AuthDialog.this.cancelListener.onClick(v);
                }
            }
        });
        TextView reset = (TextView) findViewById(R.id.reset_pass);
        // underline the link text
        reset.setPaintFlags(reset.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Both links close the host's menu drawer and then this dialog before starting their
        // screen from the host activity.
        reset.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((BaseActivity) AuthDialog.this.activity).closeMenuDrawer(false);
                AuthDialog.this.dismiss();
                ResetPasswordActivity.show(AuthDialog.this.activity);
            }
        });
        findViewById(R.id.registration).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((BaseActivity) AuthDialog.this.activity).closeMenuDrawer(false);
                AuthDialog.this.dismiss();
                RegistrationActivity.show(AuthDialog.this.activity);
            }
        });
    }

    public void setAcceptBtn(ButtonFlat acceptBtn) {
        this.acceptBtn = acceptBtn;
    }

    public void setCancelBtn(ButtonFlat cancelBtn) {
        this.cancelBtn = cancelBtn;
    }

    /**
     * Before onCreate the button is null, so the listener is only stored and later run by the
     * built-in handler after the request is sent; after onCreate it becomes the button's click
     * listener in place of that handler.
     */
    public void setOnAcceptButtonClickListener(View.OnClickListener listener) {
        this.acceptListener = listener;
        if (this.acceptBtn != null) {
            this.acceptBtn.setOnClickListener(listener);
        }
    }

    /**
     * Same rule as the accept setter: once the button exists, the listener replaces the handler
     * that dismisses the dialog.
     */
    public void setOnCancelButtonClickListener(View.OnClickListener listener) {
        this.cancelListener = listener;
        if (this.cancelBtn != null) {
            this.cancelBtn.setOnClickListener(listener);
        }
    }
}
