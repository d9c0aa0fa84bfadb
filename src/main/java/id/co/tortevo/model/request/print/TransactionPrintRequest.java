/*
 * Pairs a transaction id with the auth token, and toJson serializes both with the shared Gson. The
 * constructor fixes both fields and there are no setters.
 */
package id.co.tortevo.model.request.print;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

/**
 * Asks for the printable receipt of a transaction.
 */
public class TransactionPrintRequest {
    @SerializedName("id")
    private long id;
    @SerializedName("auth_token")
    private String authToken;

    public TransactionPrintRequest(long id, String authToken) {
        this.id = id;
        this.authToken = authToken;
    }

    public String toJson() {
        return GlobalFunction.createGson().toJson(this);
    }
}
