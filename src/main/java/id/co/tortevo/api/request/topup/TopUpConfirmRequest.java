/*
 * Holds a top-up confirmation's auth token, transaction id and serial number, and turns them into
 * the JSON request body through the shared Gson instance. The JSON keys come from the
 * SerializedName annotations.
 */
package id.co.tortevo.api.request.topup;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

/**
 * Confirms a pending top-up by its transaction id and serial number.
 */
public class TopUpConfirmRequest {
    @SerializedName("auth_token")
    private String authToken;
    @SerializedName("transaction_id")
    private long transactionId;
    @SerializedName("serial_number")
    private String serialNumber;

    public TopUpConfirmRequest(String authToken, long transactionId, String serialNumber) {
        this.authToken = authToken;
        this.transactionId = transactionId;
        this.serialNumber = serialNumber;
    }

    /**
     * Returns the same text as toJsonString, built again from the current fields on every call.
     */
    public String getBody() {
        return toJsonString();
    }

    public String toJsonString() {
        return GlobalFunction.createGson().toJson(this);
    }
}
