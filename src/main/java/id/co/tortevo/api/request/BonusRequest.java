/*
 * Carries an auth token, a nominal amount and an optional bonus type, which toJsonString turns
 * into JSON.
 */
package id.co.tortevo.api.request;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

public class BonusRequest {

    @SerializedName("auth_token")
    private String authToken;
    private long nominal;
    @SerializedName("bonus_type")
    private String bonusType;

    /**
     * Leaves bonusType null; the three-argument constructor below sets it.
     */
    public BonusRequest(String authToken, long nominal) {
        this.authToken = authToken;
        this.nominal = nominal;
    }

    public String toJsonString() {
        Gson gson = GlobalFunction.createGson();
        return gson.toJson(this);
    }

    public BonusRequest(String authToken, long nominal, String bonusType) {
        this.authToken = authToken;
        this.nominal = nominal;
        this.bonusType = bonusType;
    }
}
