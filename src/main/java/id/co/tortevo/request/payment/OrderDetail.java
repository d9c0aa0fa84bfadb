/*
 * Binds one order as returned in JSON: delivery address and city, courier, creation time, fee,
 * items, resi, code, status and total. Amounts use boxed Long, so a missing key gives null rather
 * than 0, and callers must check before unboxing.
 */
package id.co.tortevo.request.payment;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderDetail {


    @SerializedName("address")
    private String address;

    @SerializedName("city")
    private String city;

    @SerializedName("courier_name")
    private String courierName;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("delivered_with")
    private String deliveredWith;

    @SerializedName("delivery_fee")
    private Long deliveryFee;

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDeliveredWith() {
        return deliveredWith;
    }

    public int getId() {
        return id;
    }

    public List<OrderItem> getItems() {
        return items;
    }

    public String getOrderId() {
        return order_id;
    }

    public String getStatus() {
        return status;
    }

    public Long getTotalPayment() {
        return totalPayment;
    }

    @SerializedName("id")
    private int id;

    @SerializedName("items")
    private List<OrderItem> items;

    /**
     * The resi key lands here; no getter reads it.
     */
    @SerializedName("resi")
    private String nomerResi;



    /**
     * Bound from the key "code"; getOrderId returns this code, while getId returns the numeric id.
     */
    @SerializedName("code")
    private String order_id;


    @SerializedName("status")
    private String status;

    @SerializedName("total_payment")
    private Long totalPayment;

}
