/*
 * Order summary read from JSON with the same keys as OrderResponse. Only id, items and total have
 * getters.
 */
package id.co.tortevo.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import id.co.tortevo.merchant.OrderItem;

public class OrderSummary {
    @SerializedName("code")
    public String code;

    @SerializedName("address")
    public String address;

    @SerializedName("shipping_method")
    public String shippingMethod;

    @SerializedName("city")
    public String city;

    @SerializedName("payment_method")
    public String paymentMethod;

    @SerializedName("status")
    public String status;

    @SerializedName("created_at")
    public String createdAt;

    /**
     * The total arrives as a string, not a number, so arithmetic needs a parse first, for example
     * "25000" to 25000.
     */
    @SerializedName("total_payment")
    public String totalPayment;

    @SerializedName("id")
    public int id;

    @SerializedName("items")
    public List<OrderItem> items;

    public int getId() {
        return id;
    }

    public List<OrderItem> getItems() {
        return items;
    }

    public String getTotalPayment() {
        return totalPayment;
    }
}
