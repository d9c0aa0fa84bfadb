/*
 * Request body carrying an auth token, cart id, product id, quantity and store, each filled by its
 * setter and turned into JSON by toJson.
 */
package id.co.tortevo.mart.order;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

public class CartRequest {
    @SerializedName("auth_token")
    private String authToken;
    @SerializedName("cart_id")
    private int cartId;
    @SerializedName("product_id")
    private int productId;
    @SerializedName("qty")
    private int qty;
    @SerializedName("store")
    private String store;


    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setCartId(int cartId) {
        this.cartId = cartId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public void setStore(String store) {
        this.store = store;
    }

    /**
     * Serializes this object with the Gson instance from GlobalFunction.createGson, so keys follow
     * the SerializedName annotations; int fields never set are written as 0.
     */
    public String toJson(){
        return GlobalFunction.createGson().toJson(this);
    }
}
