/*
 * Order as returned in JSON: code, address, shipping and payment methods, status, creation time,
 * total, id and items. It has the same fields and JSON keys as OrderSummary but exposes more of
 * them through getters.
 */
package id.co.tortevo.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import id.co.tortevo.merchant.OrderItem;

public class OrderResponse {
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

    /**
     * createdAt and totalPayment are strings, so any date parsing or numeric conversion happens
     * outside this class.
     */
    @SerializedName("created_at")
    public String createdAt;

    @SerializedName("total_payment")
    public String totalPayment;

    @SerializedName("id")
    public int id;

    @SerializedName("items")
    public List<OrderItem> items;

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getCode() {
        return code;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getId() {
        return id;
    }

    public List<OrderItem> getItems() {
        return items;
    }

    public String getStatus() {
        return status;
    }

    public String getTotalPayment() {
        return totalPayment;
    }
}
