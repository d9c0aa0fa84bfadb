/*
 * Carries the phone number, referral code and verification code of a registration under snake_case
 * JSON keys. With no setters or constructor, only reflection such as Gson can fill it.
 */
package id.co.tortevo.api.voice;

import com.google.gson.annotations.SerializedName;

public class RegistrationRequest {
    @SerializedName("phone_number")
    private String phoneNumber;

    @SerializedName("referral_code")
    private String referralCode;

    @SerializedName("verification_code")
    private String verificationCode;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public String getVerificationCode() {
        return verificationCode;
    }
}
