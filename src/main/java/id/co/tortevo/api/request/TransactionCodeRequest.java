/*
 * Ties a transaction id and its type id to a transaction code, together with the auth token.
 * toJsonString builds the JSON body from these.
 */
package id.co.tortevo.api.request;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

public class TransactionCodeRequest {

    @SerializedName("auth_token")
    private String authToken;
    /**
     * The id and typeId are primitive long and int, so both are always written, as 0 when the
     * caller passes 0.
     */
    @SerializedName("transaction_id")
    private long transactionId;
    @SerializedName("transaction_code")
    private String transactionCode;
    @SerializedName("type_id")
    private int typeId;

    public TransactionCodeRequest(String authToken, long transactionId, String transactionCode, int typeId) {
        this.authToken = authToken;
        this.transactionId = transactionId;
        this.transactionCode = transactionCode;
        this.typeId = typeId;
    }

    public String toJsonString() {
        Gson gson = GlobalFunction.createGson();
        return gson.toJson(this);
    }
}
