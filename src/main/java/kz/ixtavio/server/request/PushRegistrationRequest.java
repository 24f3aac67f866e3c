/*
 * Request body that registers a push token for a named application, sent with the session token
 * inherited from BaseRequest.
 */
package kz.ixtavio.server.request;

import com.google.gson.annotations.SerializedName;

import java.text.MessageFormat;

public class PushRegistrationRequest extends BaseRequest {

    private static final long serialVersionUID = 2639170443333074848L;

    /**
     * Stored as passed, null included; Gson omits null fields from the JSON by default.
     */
    @SerializedName("app")
    private String app;

    @SerializedName("token")
    private String token;

    public PushRegistrationRequest(final String app,
                                   final String token) {
        this.app = app;
        this.token = token;
    }

    public String getApp() {
        return app;
    }

    public String getToken() {
        return token;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return MessageFormat.format("PushRegistrationRequest <" +
                "Application [{0}], token [{1}]>",
                app,
                token);
    }
}
