/*
 * Shows a full-screen translucent alert with an optional title, a message and accept and cancel
 * buttons. The constructor only stores the title and message. onCreate inflates the layout, finds
 * the views and pushes the stored text through setTitle and setMessage. Each button dismisses the
 * dialog and then calls the caller's listener if one was set.
 */
package kz.ixtavio.ui.component.widgets;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import kz.ixtavio.R;
import kz.ixtavio.ui.component.ButtonFlat;

public class Dialog extends android.app.Dialog {
    private ButtonFlat acceptBtn;
    private ButtonFlat cancelBtn;
    View.OnClickListener acceptListener;
    View.OnClickListener cancelListener;
    /**
     * Text is kept here so it can be applied in onCreate, when the views first exist.
     */
    private String message;
    private TextView messageView;
    private String title;
    private TextView titleView;

    public Dialog(Context context, String title, String message) {
        super(context, android.R.style.Theme_Translucent);
        this.message = message;
        this.title = title;
    }

    public ButtonFlat getAcceptBtn() {
        return this.acceptBtn;
    }

    public ButtonFlat getCancelBtn() {
        return this.cancelBtn;
    }

    public String getMessage() {
        return this.message;
    }

    public TextView getMessageView() {
        return this.messageView;
    }

    public String getTitle() {
        return this.title;
    }

    public TextView getTitleView() {
        return this.titleView;
    }

    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert);
        this.titleView = (TextView) findViewById(R.id.title_view);
        // setTitle and setMessage write straight to the views, so they need the lookups done here;
        // before onCreate the view fields are still null.
        setTitle(this.title);
        this.messageView = (TextView) findViewById(R.id.message_view);
        setMessage(this.message);
        this.acceptBtn = (ButtonFlat) findViewById(R.id.accept_btn);
        this.acceptBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Dismiss comes first, so the listener runs with the dialog already closing.
                Dialog.this.dismiss();
                if (Dialog.this.acceptListener != null) {
                    Dialog.this.acceptListener.onClick(v);
                }
            }
        });
        this.cancelBtn = (ButtonFlat) findViewById(R.id.cancel_btn);
        this.cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Dialog.this.dismiss();
                if (Dialog.this.cancelListener != null) {
                    Dialog.this.cancelListener.onClick(v);
                }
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
     * Needs messageView, which stays null until onCreate or setMessageView sets it.
     */
    public void setMessage(String message) {
        this.message = message;
        this.messageView.setText(message);
    }

    public void setMessageView(TextView messageView) {
        this.messageView = messageView;
    }

    /**
     * Before onCreate the button is null and the listener is only stored for the built-in handler;
     * afterwards it replaces that handler, so the button no longer dismisses the dialog by itself.
     */
    public void setOnAcceptButtonClickListener(View.OnClickListener listener) {
        this.acceptListener = listener;
        if (this.acceptBtn != null) {
            this.acceptBtn.setOnClickListener(listener);
        }
    }

    public void setOnCancelButtonClickListener(View.OnClickListener listener) {
        this.cancelListener = listener;
        if (this.cancelBtn != null) {
            this.cancelBtn.setOnClickListener(listener);
        }
    }

    /**
     * Overloads rather than overrides the framework's setTitle(CharSequence); a String argument
     * selects this version.
     */
    public void setTitle(String title) {
        this.title = title;
        // A null title hides the view. Any other value shows it again.
        if (title == null) {
            this.titleView.setVisibility(View.GONE);
            return;
        }
        this.titleView.setVisibility(View.VISIBLE);
        this.titleView.setText(title);
    }

    /**
     * Swapping the view does not copy the current title into it; only the next setTitle call does.
     */
    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }
}
