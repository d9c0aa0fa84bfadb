package id.co.tortevo.model;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.api.transfer.BaseModel;

/**
 * Request body holding only the session token; toString gives {"auth_token": ...}. Subclasses add
 * their own fields to the same body.
 */
public class AuthTokenConverter extends BaseModel {

    @SerializedName("auth_token")
    private String authToken;

    /**
     * For subclasses that set the token later. It stays null until setAuthToken is called.
     */
    public AuthTokenConverter() {
    }

    public AuthTokenConverter(String authToken) {
        this.authToken = authToken;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }
}
