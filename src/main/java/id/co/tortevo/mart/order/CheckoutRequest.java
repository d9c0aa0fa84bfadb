/*
 * Wraps an order for submission: the cart id, a CreateOrderRequest and the session token are set
 * through setters and serialized as cart_id, orders and auth_token.
 */
package id.co.tortevo.mart.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import id.co.tortevo.api.transfer.BaseModel;

public class CheckoutRequest extends BaseModel {

    /**
     * Primitive int, so an unset cart id goes out as 0.
     */
    @Expose
    @SerializedName("cart_id")
    private int cartId;

    @Expose
    @SerializedName("orders")
    private CreateOrderRequest orders;

    @Expose
    @SerializedName("auth_token")
    private String authToken;

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setCartId(int cart_id) {
        this.cartId = cart_id;
    }

    public void setOrders(CreateOrderRequest orders) {
        this.orders = orders;
    }
}
