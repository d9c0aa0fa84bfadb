/*
 * Request body built on BaseModel that carries an auth_token and a code under the JSON keys in its
 * annotations; it has setters only.
 */
package id.co.tortevo.mart.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import id.co.tortevo.api.transfer.BaseModel;

public class AuthCodeRequest extends BaseModel {
    @SerializedName("auth_token")
    @Expose
    private String authToken;
    @SerializedName("code")
    @Expose
    private String code;

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
