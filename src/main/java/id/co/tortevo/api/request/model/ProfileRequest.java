package id.co.tortevo.api.request.model;

import com.google.gson.annotations.SerializedName;

/**
 * Profile change sent under "user" by UserStatusRequest: either a referral code (upgrade) or
 * the name, e-mail and phone (update). Unset fields are left out of the JSON.
 */
public class ProfileRequest {
    @SerializedName("auth_token")
    private String authToken;
    @SerializedName("referral_code")
    private String referralCode;
    @SerializedName("name")
    private String name;
    @SerializedName("email")
    private String email;
    @SerializedName("phone_number")
    private String phoneNumber;

    /**
     * Upgrade form: name, email and phone stay null.
     */
    public ProfileRequest(String authToken, String referralCode) {
        this.authToken = authToken;
        this.referralCode = referralCode;
    }

    /**
     * Update form: referral_code stays null, so this request never upgrades the account.
     */
    public ProfileRequest(String authToken, String name, String email, String phoneNumber) {
        this.authToken = authToken;
        this.name = name;
        this.email = email;
        this.phoneNumber = phoneNumber;
    }
}
