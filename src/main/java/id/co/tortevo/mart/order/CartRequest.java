package id.co.tortevo.mart.order;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

/**
 * Cart lookup request.
 */
public class CartRequest {
    @SerializedName("auth_token")
    private String authToken;
    @SerializedName("cart_id")
    private int cartId;


    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setCartId(int cartId) {
        this.cartId = cartId;
    }

    /**
     * Uses the shared Gson config, so the output follows its exclusion and null rules.
     */
    public String toJson6(){
        return GlobalFunction.createGson().toJson(this);
    }
}
