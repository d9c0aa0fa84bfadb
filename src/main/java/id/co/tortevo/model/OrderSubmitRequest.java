/*
 * Wraps an OrderSubmit with the auth token. Its JSON comes from toJson, not toString, so printing
 * the object shows the default Object text.
 */
package id.co.tortevo.model;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

public class OrderSubmitRequest {
    @SerializedName("auth_token")
    public String authToken;

    @SerializedName("orders")
    public OrderSubmit orders;

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setOrders(OrderSubmit orders) {
        this.orders = orders;
    }

    public String toJson() {
        return GlobalFunction.createGson().toJson(this);
    }
}
