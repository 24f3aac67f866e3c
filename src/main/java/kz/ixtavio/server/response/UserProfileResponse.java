/*
 * User profile returned by the server: photo, name, balance, subscription days, user type, push
 * flag and session token, each mapped from its JSON key by Gson. The push flag arrives as an
 * integer and is exposed as a boolean through isPushEnabled, while its setter still takes the raw
 * integer.
 */
package kz.ixtavio.server.response;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

import kz.ixtavio.enums.UserType;

public class UserProfileResponse extends BaseResponse {

    private static final long serialVersionUID = 4314929735803815890L;

    @SerializedName("photo")
    private String photo;

    @SerializedName("full_name")
    private String fullName;

    /**
     * BigDecimal keeps the balance exact, so a value such as 10.10 is not rounded through binary
     * floating point.
     */
    @SerializedName("balance")
    private BigDecimal balance;

    @SerializedName("subscription_days")
    private int subscriptionDays;

    /**
     * Read from the JSON key subject_type, not user_type.
     */
    @SerializedName("subject_type")
    private UserType userType;

    @SerializedName("receive_push")
    private int pushEnabled;

    /**
     * The session token comes back under sid, the same key that requests send it under.
     */
    @SerializedName("sid")
    private String sessionToken;

    public BigDecimal getBalance() {
        return balance;
    }

    public String getFullName() {
        return fullName;
    }

    public String getPhoto() {
        return photo;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public int getSubscriptionDays() {
        return subscriptionDays;
    }

    public UserType getUserType() {
        return userType;
    }

    public boolean isPushEnabled() {
        // Only exactly 1 counts as enabled; 0, 2 or -1 all return false.
        return pushEnabled == 1;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPushEnabled(int pushEnabled) {
        this.pushEnabled = pushEnabled;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setSubscriptionDays(int subscriptionDays) {
        this.subscriptionDays = subscriptionDays;
    }

    public void setUserType(UserType userType) {
        this.userType = userType;
    }


    @Override
    public String toString() {
        // The labels carry an m prefix that the fields themselves lack, and pushEnabled prints as
        // its raw integer.
        final StringBuilder sb = new StringBuilder("UserProfileResponse<");
        sb.append("mPhoto='").append(photo).append('\'');
        sb.append(", mFullName='").append(fullName).append('\'');
        sb.append(", mBalance=").append(balance);
        sb.append(", mSubscriptionDays=").append(subscriptionDays);
        sb.append(", mUserType=").append(userType);
        sb.append(", mPushEnabled=").append(pushEnabled);
        sb.append(", mSessionToken='").append(sessionToken).append('\'');
        sb.append('>');
        return sb.toString();
    }
}
