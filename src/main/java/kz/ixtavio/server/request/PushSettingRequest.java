/*
 * Request body that turns push notifications on or off for the session.
 */
package kz.ixtavio.server.request;

import com.google.gson.annotations.SerializedName;

import java.text.MessageFormat;

public class PushSettingRequest extends BaseRequest {

    private static final long serialVersionUID = 9143660844135871012L;

    @SerializedName("push")
    private int push;

    public PushSettingRequest(boolean pushEnabled) {
        // The flag becomes an integer field: true sends push as 1 and false sends it as 0.
        push = pushEnabled ? 1 : 0;
    }

    public int getPush() {
        return push;
    }

    public void setPush(int push) {
        this.push = push;
    }

    @Override
    public String toString() {
        return MessageFormat.format("PushSettingRequest <" +
                "Push enable [{0}]>", push);
    }
}
