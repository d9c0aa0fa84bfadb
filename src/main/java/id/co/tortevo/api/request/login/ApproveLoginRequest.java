package id.co.tortevo.api.request.login;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to a login attempt from another device: approve true or false.
 */
public class ApproveLoginRequest {
    @SerializedName("auth_token")
    private String authToken;
    /**
     * false rejects the login attempt. As a primitive, the value is always sent.
     */
    @SerializedName("approve")
    private boolean approve;

    public ApproveLoginRequest(String authToken, boolean approve) {
        this.authToken = authToken;
        this.approve = approve;
    }
}
