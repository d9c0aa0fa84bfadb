/*
 * Carries a code and an auth token, filled by setters, as the two-key JSON body {code,
 * auth_token}.
 */
package id.co.tortevo.mart.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import id.co.tortevo.api.transfer.BaseModel;

public class CodeVerifyRequest extends BaseModel {

    @Expose
    @SerializedName("code")
    private String code;

    @Expose
    @SerializedName("auth_token")
    private String authToken;

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
