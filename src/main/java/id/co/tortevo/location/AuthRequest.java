/*
 * Request body with an auth token and a version string. Gson writes them under the JSON keys
 * auth_token and version.
 */
package id.co.tortevo.location;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.api.transfer.BaseModel;

public class AuthRequest extends BaseModel {

    @SerializedName("auth_token")
    private String authToken;
    @SerializedName("version")
    private String version;

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
