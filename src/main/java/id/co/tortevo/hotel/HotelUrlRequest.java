/*
 * Sends a url, a token and auth_token as JSON through the shared Gson. auth_token has no
 * @SerializedName, so its key is the snake_case field name itself.
 */
package id.co.tortevo.hotel;

import com.google.gson.Gson;

import id.co.tortevo.utils.GlobalFunction;

public class HotelUrlRequest {

    private String url;
    private String token;
    private String auth_token;

    public HotelUrlRequest(String url, String token, String auth_token) {
        this.url = url;
        this.token = token;
        this.auth_token = auth_token;
    }

    public String toJson() {
        Gson gson = GlobalFunction.createGson();
        return gson.toJson(this);
    }
}
