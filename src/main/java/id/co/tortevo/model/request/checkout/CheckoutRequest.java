package id.co.tortevo.model.request.checkout;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

/**
 * Checks out the ticket order; "token" is the ticket token, as in ListOrdersRequest.
 */
public class CheckoutRequest {
    @SerializedName("auth_token")
    private String authToken;
    /**
     * This is the ticket token, not the auth token. Both constructor arguments are Strings, so
     * swapping them compiles but sends each under the wrong key.
     */
    @SerializedName("token")
    private String token;
    @SerializedName("order_id")
    private String orderId;

    public CheckoutRequest(String authToken, String token, String orderId) {
        this.authToken = authToken;
        this.token = token;
        this.orderId = orderId;
    }

    public String toJson() {
        return GlobalFunction.createGson().toJson(this);
    }
}
