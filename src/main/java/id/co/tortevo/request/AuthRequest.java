/*
 * Request body holding only an auth token under key auth_token; it extends the transfer package's
 * BaseModel, not the model package's.
 */
package id.co.tortevo.request;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.api.transfer.BaseModel;

public class AuthRequest extends BaseModel {
    @SerializedName("auth_token")
    private String authToken;

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }
}
