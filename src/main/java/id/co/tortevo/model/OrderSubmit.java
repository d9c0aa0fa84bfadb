/*
 * Order payload for OrderSubmitRequest with address, city, shipping and payment methods, total and
 * cart item inputs. Unlike OrderRequest, it has no store or cart id field.
 */
package id.co.tortevo.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import id.co.tortevo.merchant.CartItemInput;

public class OrderSubmit {
    @SerializedName("address")
    public String address;

    @SerializedName("city")
    public String city;

    /**
     * The list elements are CartItemInput, not ItemRequest, under the same order_items_attributes
     * key.
     */
    @SerializedName("order_items_attributes")
    public List<CartItemInput> orderItems;

    @SerializedName("shipping_method")
    public String shippingMethod;

    @SerializedName("payment_method")
    public String paymentMethod;

    /**
     * totalPayment is boxed and stays null until it is set.
     */
    @SerializedName("total_payment")
    public Long totalPayment;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setOrderItems(List<CartItemInput> orderItems) {
        this.orderItems = orderItems;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setShippingMethod(String shippingMethod) {
        this.shippingMethod = shippingMethod;
    }

    public void setTotalPayment(Long totalPayment) {
        this.totalPayment = totalPayment;
    }
}
