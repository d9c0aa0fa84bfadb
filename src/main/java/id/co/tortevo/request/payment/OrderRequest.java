/*
 * Collects a new order for submission: delivery address, city, courier, delivery mode, items,
 * payment method, total and user id. It is filled through setters only and serialized when wrapped
 * in OrderSubmitRequest. Total and user id are boxed Long, so an unset value stays null.
 */
package id.co.tortevo.request.payment;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderRequest {

    @SerializedName("address")
    private String address;

    @SerializedName("city")
    private String city;

    @SerializedName("courier_name")
    private String courierName;

    @SerializedName("delivered_with")
    private String deliveredWith;

    /**
     * Items go out under order_items_attributes; each OrderProduct carries the code, notes and qty
     * its setters were given.
     */
    @SerializedName("order_items_attributes")
    private List<OrderProduct> itemsAttributes;

    @SerializedName("payment_with")
    private String paymentWith;

    @SerializedName("total_payment")
    private Long totalPayment;

    @SerializedName("user_id")
    private Long userId;

    public void setAddress(String address){
        this.address = address;
    }

    public void setCity(String city){
        this.city = city;
    }

    public void setCourierName(String courierName){
        this.courierName= courierName;
    }

    public void setDeliveredWith(String deliveredWith){
        this.deliveredWith = deliveredWith;
    }

    public void setItemsAttributes(List<OrderProduct> itemsAttributes){
        this.itemsAttributes = itemsAttributes;
    }

    public void setPaymentWith(String paymentWith){
        this.paymentWith = paymentWith;
    }

    public void setTotalPayment(Long totalPayment){
        this.totalPayment = totalPayment;
    }

    public void setUserId(Long userId){
        this.userId = userId;
    }
}
