package id.co.tortevo.api.request.payload;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.api.request.detail.TopUpRequest;

/**
 * Top-up body: the auth token next to the transaction, as in api.payment.TransactionRequest.
 */
public class TopUpTransaction {
    /**
     * The token sits beside the transaction, not inside TopUpRequest. Both setters must be called,
     * or that key is null.
     */
    @SerializedName("auth_token")
    private String token;
    @SerializedName("transaction")
    private TopUpRequest request;

    public void setRequest(TopUpRequest request) {
        this.request = request;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
