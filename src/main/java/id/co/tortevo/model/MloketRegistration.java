/*
 * Wraps the auth token and one MerchantData, and toString serializes the whole graph with the
 * shared Gson.
 */
package id.co.tortevo.model;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

/**
 * M-Loket registration body: the auth token and the merchant under "user".
 */
public class MloketRegistration {
    @SerializedName("auth_token")
    public String authToken;

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    @SerializedName("user")
    public MerchantData user;

    public void setUser(MerchantData user) {
        this.user = user;
    }

    /**
     * String conversion gives the full body, token included, so concatenating this object yields
     * the JSON.
     */
    @Override
    public String toString() {
        return GlobalFunction.createGson().toJson(this);
    }
}
