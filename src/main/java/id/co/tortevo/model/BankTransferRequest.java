/*
 * Carries the four values of a bank transfer request, each mapped by @SerializedName to its JSON
 * key, and toString turns the object into JSON through the Gson built by
 * GlobalFunction.createGson().
 */
package id.co.tortevo.model;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

public class BankTransferRequest {
    @SerializedName("auth_token")
    public String auth_token;
    @SerializedName("bank_code")
    public String bankCode;
    @SerializedName("payment_method")
    public String paymentMethod;
    @SerializedName("amount")
    public String amount;


    public String toString(){
        return GlobalFunction.createGson().toJson(this);
    }
}
