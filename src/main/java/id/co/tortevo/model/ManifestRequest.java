/*
 * Request body naming a manifest number for an agent, together with the auth token, and toString
 * produces its JSON.
 */
package id.co.tortevo.model;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

public class ManifestRequest {
    /**
     * The agent id is sent under uniquemainagenid, the same key that AgentRequest and
     * ShipmentRequest use.
     */
    @SerializedName("uniquemainagenid")
    public long uniqueMainAgenID;

    @SerializedName("manifestnumber")
    public String manifestNumber;

    @SerializedName("auth_token")
    public String authToken;

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setManifestNumber(String manifestNumber) {
        this.manifestNumber = manifestNumber;
    }

    public void setUniqueMainAgenID(long uniqueMainAgenID) {
        this.uniqueMainAgenID = uniqueMainAgenID;
    }

    @Override
    public String toString() {
        return GlobalFunction.createGson().toJson(this);
    }
}
