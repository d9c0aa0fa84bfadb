/*
 * Checkout body that wraps an OrderRequest under orders, together with the auth token and cart id,
 * and is serialized by toString.
 */
package id.co.tortevo.model;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

public class CheckoutRequest {
    @SerializedName("auth_token")
    public String authToken;

    @SerializedName("orders")
    public OrderRequest orders;

    /**
     * OrderRequest has its own cart_id, so the JSON can carry the cart id both here and nested
     * inside orders.
     */
    @SerializedName("cart_id")
    public int cartID;

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setOrders(OrderRequest orders) {
        this.orders = orders;
    }

    public void setCartID(int cartID) {
        this.cartID = cartID;
    }

    @Override
    public String toString() {
        return GlobalFunction.createGson().toJson(this);
    }
}
