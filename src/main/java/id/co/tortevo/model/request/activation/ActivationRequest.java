package id.co.tortevo.model.request.activation;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

/**
 * Account activation body: the activation code (or the phone number when asking for a new code)
 * and the auth token.
 */
public class ActivationRequest {
    /**
     * This holds either the activation code or the phone number, but the JSON key is always
     * "code".
     */
    @SerializedName("code")
    private String code;
    @SerializedName("auth_token")
    private String authToken;

    public ActivationRequest(String code, String authToken) {
        this.code = code;
        this.authToken = authToken;
    }

    /**
     * The fields are private with no setters, so the body is fixed at construction.
     */
    public String getBody() {
        return GlobalFunction.createGson().toJson(this);
    }
}
