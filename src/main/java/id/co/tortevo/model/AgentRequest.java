/*
 * Request body carrying an agent id and an auth token. toString renders it as JSON through the
 * shared Gson builder, not as a readable debug string.
 */
package id.co.tortevo.model;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

public class AgentRequest {
    @SerializedName("uniquemainagenid")
    public long uniqueMainAgenID;

    @SerializedName("auth_token")
    public String authToken;

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setUniqueMainAgenID(long uniqueMainAgenID) {
        this.uniqueMainAgenID = uniqueMainAgenID;
    }

    @Override
    public String toString() {
        return GlobalFunction.createGson().toJson(this);
    }
}
