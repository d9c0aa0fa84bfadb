/*
 * Wraps an auth token, a password and one TransactionDetails into a single request body.
 */
package id.co.tortevo.api.payment;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

public class TransactionRequest {
    @SerializedName("auth_token")
    public String authToken;
    @SerializedName("password")
    public String password;
    @SerializedName("transaction")
    public TransactionDetails transactions;

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setTransactions(TransactionDetails transactions) {
        this.transactions = transactions;
    }

    /**
     * Returns the JSON body, not a debug string, with the details nested under transaction. Each
     * call builds a new Gson from GlobalFunction.createGson.
     */
    @Override
    public String toString() {
        return GlobalFunction.createGson()
                .toJson(this);
    }
}
