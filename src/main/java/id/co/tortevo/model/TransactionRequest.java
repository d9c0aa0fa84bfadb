/*
 * Bundles a transaction code, auth token, store id, payment method, amount and a typed item list
 * for JSON, and toString serializes it through GlobalFunction.createGson().
 */
package id.co.tortevo.model;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

import java.util.List;

public class TransactionRequest {
    public TransactionRequest(){

    }

    @SerializedName("auth_token")
    public String authToken;

    public void setAuthToken(String authToken){
        this.authToken = authToken;
    }

    @SerializedName("transaction_code")
    public String code;

    public void setCode(String code){
        this.code = code;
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
     * Unlike the List<Object> in PaymentRequest, items are typed as ProductItem; setItems stores
     * the caller's list reference, so later changes to it are serialized too.
     */
    @SerializedName("items")
    public List<ProductItem> items;

    public void setItems(List<ProductItem> pi){
        this.items = pi;
    }

    public String toString(){
        return GlobalFunction.createGson().toJson(this);
    }
}
