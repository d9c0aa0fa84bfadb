/*
 * Collects the SportsHero purchase fields through setters, and toString turns them into JSON with
 * the shared Gson.
 */
package id.co.tortevo.model;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

/**
 * SportsHero ticket purchase body; toString is the JSON.
 */
public class SportHeroRequest {
    @SerializedName("user_id_sport_hero")
    public String userIdSportHero;

    public void setUserIdSportHero(String userIdSportHero) {
        this.userIdSportHero = userIdSportHero;
    }

    @SerializedName("auth_token")
    public String authToken;

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    /**
     * Amount and productId are primitives, so they hold 0 when their setters are never called.
     */
    @SerializedName("amount")
    public long amount;

    public void setAmount(long amount) {
        this.amount = amount;
    }

    @SerializedName("product_id")
    public int productId;

    public void setProductId(int productId) {
        this.productId = productId;
    }

    /**
     * toString is the only way this class gives its JSON, so callers use string conversion to get
     * the body.
     */
    @Override
    public String toString() {
        return GlobalFunction.createGson().toJson(this);
    }
}
