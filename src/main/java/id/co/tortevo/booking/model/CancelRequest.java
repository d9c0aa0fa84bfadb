/*
 * Packs a session id and an auth token into an object whose toJson call turns them into a JSON
 * body with the keys session_id and auth_token.
 */
package id.co.tortevo.booking.model;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

public class CancelRequest {
    @SerializedName("session_id")
    private String sessionId;
    @SerializedName("auth_token")
    private String authToken;

    public CancelRequest(String sessionId, String authToken) {
        this.sessionId = sessionId;
        this.authToken = authToken;
    }
    public String toJson(){
        return GlobalFunction.createGson().toJson(this);
    }
}
