/*
 * Login request body that carries the credentials and a device identifier. It inherits the session
 * token field from BaseRequest, so Gson writes all of them into one JSON object.
 */
package kz.ixtavio.server.request;

import com.google.gson.annotations.SerializedName;

import kz.ixtavio.utils.DeviceUtil;

public class AuthRequest extends BaseRequest {

    private static final long serialVersionUID = 9091187449850970647L;

    @SerializedName("login")
    private String login;

    @SerializedName("password")
    private String password;

    @SerializedName("deviceId")
    private String deviceId;

    public AuthRequest(final String login, final String password) {
        this.login = login;
        this.password = password;
        // The device id is read once, at construction, so it stays fixed for this object unless
        // setDeviceId replaces it.
        deviceId = DeviceUtil.getDeviceId();
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
