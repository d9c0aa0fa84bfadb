/*
 * Request body that pairs a password and an auth token with a TransactionVoucher nested under
 * transaction_voucher. toString renders the whole object as JSON through the shared Gson builder,
 * password included.
 */
package id.co.tortevo.model;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

public class PasswordRequest {
    @SerializedName("auth_token")
    public String authToken;

    @SerializedName("transaction_voucher")
    public TransactionVoucher transaction;

    @SerializedName("password")
    public String password;

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setTransaction(TransactionVoucher transaction) {
        this.transaction = transaction;
    }

    @Override
    public String toString() {
        return GlobalFunction.createGson().toJson(this);
    }
}
