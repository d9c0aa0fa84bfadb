/*
 * Pairs a token with an auth token and serialises both to a JSON body; token keeps its field name
 * as its key, and the other goes out as auth_token.
 */
package id.co.tortevo.booking.model;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

public class ListOrdersRequest {
    private String token;

    public ListOrdersRequest(String token, String authToken) {
        this.token = token;
        this.authToken = authToken;
    }

    @SerializedName("auth_token")
    private String authToken;

    public String toJson(){
        return GlobalFunction.createGson().toJson(this);
    }
}
