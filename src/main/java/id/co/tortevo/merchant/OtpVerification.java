/*
 * Bundles an auth token, set through the inherited setAuthToken, with an OTP number and a hash
 * code given once at construction.
 */
package id.co.tortevo.merchant;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.model.AuthTokenConverter;

public class OtpVerification extends AuthTokenConverter {
    @SerializedName("hash_code")
    private String hashCode;
    private int otp;

    public OtpVerification(String authToken,int otp,String hash) {
        setAuthToken(authToken);
        this.otp = otp;
        this.hashCode = hash;
    }
}
