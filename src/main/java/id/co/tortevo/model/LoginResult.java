/*
 * Login response holding the login id, auth token and user profile. The id and token can only be
 * written, through setters, and toString re-serializes the whole object as JSON, token included.
 */
package id.co.tortevo.model;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

public class LoginResult {

	@SerializedName("id")
	private Long loginId;

	@SerializedName("auth_token")
	private String authToken;

    @SerializedName("user")
    public UserProfile users;

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setLoginId(Long loginId) {
        this.loginId = loginId;
    }

    public void setUsers(UserProfile users) {
        this.users = users;
    }

    @Override
    public String toString() {
        return GlobalFunction.createGson().toJson(this);
    }
}
