/*
 * Bundles the auth token, store id, payment method, amount and item list of a payment for JSON;
 * the setters fill each field and toString serializes it through GlobalFunction.createGson().
 */
package id.co.tortevo.model;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

import java.util.List;

public class PaymentRequest {

    public PaymentRequest(){

    }

    @SerializedName("auth_token")
    public String authToken;

    public void setAuthToken(String authToken){
        this.authToken = authToken;
    }

    @SerializedName("store_id")
    public long storeID;

    public void setStoreID(long storeID){
        this.storeID = storeID;
    }

    @SerializedName("payment_method")
    public String paymentMethod;

    public void setPaymentMethod(String paymentMethod){
        this.paymentMethod = paymentMethod;
    }

    @SerializedName("amount")
    public long amount;

    public void setAmount(long amount){
        this.amount = amount;
    }

    /**
     * Typed as List<Object>, so Gson serializes each element by its runtime class, and setItems
     * stores the list reference itself.
     */
    @SerializedName("items")
    public List<Object> items;

    public void setItems(List<Object> items){
        this.items = items;
    }

    public String toString(){
        return GlobalFunction.createGson().toJson(this);
    }
}
