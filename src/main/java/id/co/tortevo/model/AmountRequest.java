/*
 * Request body with a user id, an amount and an auth token, which toString serializes to JSON.
 */
package id.co.tortevo.model;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

public class AmountRequest {
    @SerializedName("user_id")
    public long userId;

    /**
     * amount is a boxed Long, so it can stay null when never set, while the primitive userId
     * defaults to 0.
     */
    @SerializedName("amount")
    public Long amount;

    @SerializedName("auth_token")
    public String authToken;

    public void setAmount(Long amount) {
        this.amount = amount;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return GlobalFunction.createGson().toJson(this);
    }
}
