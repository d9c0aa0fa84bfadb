package id.co.tortevo.hotel;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

/**
 * Removes one item from the ticket order; "token" is the ticket token, as in ListOrdersRequest.
 */
public class DeleteOrderRequest {
    @SerializedName("order_detail_id")
    private String orderDetailId;
    @SerializedName("token")
    private String token;
    @SerializedName("auth_token")
    private String authToken;

    /**
     * orderDetailId selects the single item to remove.
     */
    public DeleteOrderRequest(String orderDetailId, String token, String authToken) {
        this.orderDetailId = orderDetailId;
        this.token = token;
        this.authToken = authToken;
    }

    public String toJson() {
        return GlobalFunction.createGson().toJson(this);
    }
}
