/*
 * Holds the fields of a password change, serialized by Gson under the auth_token, password and
 * password_confirmation keys.
 */
package id.co.tortevo.api.request.model;

import com.google.gson.annotations.SerializedName;

/**
 * Password change sent under "user" by UserRequest; keys as in location.User.
 */
public class UserProfile {
    @SerializedName("auth_token")
    private String authToken;
    @SerializedName("password")
    private String password;
    @SerializedName("password_confirmation")
    private String passwordConfirmation;

    /**
     * The password and its confirmation are sent as given; nothing here compares them.
     */
    public UserProfile(String authToken, String password, String passwordConfirmation) {
        this.authToken = authToken;
        this.password = password;
        this.passwordConfirmation = passwordConfirmation;
    }
}
