/*
 * Session request that adds a code and an auth token to the version held by SessionRequest. The
 * whole object is written as JSON through the shared Gson from GlobalFunction.createGson.
 */
package id.co.tortevo.location;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

public class AuthenticatedSessionRequest extends SessionRequest {

    private String code;

    @SerializedName("auth_token")
    private String authToken;

    public AuthenticatedSessionRequest(String version, String code, String authToken) {
        super(version);
        this.code = code;
        this.authToken = authToken;
    }

    /**
     * Serializes this whole object with whatever settings createGson applies. Gson's
     * toJson(Object) goes by the runtime class, so fields inherited from SessionRequest are
     * included under the same rules.
     */
    @Override
    public String toJson() {
        return GlobalFunction.createGson().toJson(this);
    }

    public void setCode(String code) {
        this.code = code;
    }
}
