/*
 * Payment result read from JSON with an id, a transaction code, a payment method, an amount, a
 * store id and the purchased items.
 */
package id.co.tortevo.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PaymentResponse {
    @SerializedName("id")
    public int paymentID;

    /**
     * The list starts empty, so a newly constructed instance returns an empty list rather than
     * null.
     */
    @SerializedName("items")
    public List<ProductItem> items = new ArrayList<>();

    @SerializedName("transaction_code")
    public String code;

    /**
     * The payment method is an int code here, not the string used in order payloads.
     */
    @SerializedName("payment_method")
    public int paymentMethod;

    @SerializedName("amount")
    public long amount;

    @SerializedName("store_id")
    public long storeID;

    public long getAmount() {
        return amount;
    }

    public String getCode() {
        return code;
    }

    public List<ProductItem> getItems() {
        return items;
    }

    public int getPaymentMethod() {
        return paymentMethod;
    }

    public long getStoreID() {
        return storeID;
    }
}
