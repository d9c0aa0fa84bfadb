/*
 * Sends a search text with a token and auth token as JSON through the shared Gson. authToken goes
 * out under the key auth_token, and the other fields under their field names.
 */
package id.co.tortevo.hotel;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

public class SearchRequest {

    private String search;
    private String token;
    @SerializedName("auth_token")
    private String authToken;

    public SearchRequest(String search, String token, String authToken) {
        this.search = search;
        this.token = token;
        this.authToken = authToken;
    }

    public String toJson() {
        Gson gson = GlobalFunction.createGson();
        return gson.toJson(this);
    }
}
