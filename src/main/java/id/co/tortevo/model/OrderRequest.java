/*
 * Order payload nested in CheckoutRequest. It holds the store, shipping and payment methods,
 * delivery address and city, the item list, the total and the cart id. It has no toString of its
 * own and reaches JSON only as part of its wrapper.
 */
package id.co.tortevo.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderRequest {
    @SerializedName("store")
    public String store;

    @SerializedName("shipping_method")
    public String shippingMethod;

    /**
     * Items serialize under order_items_attributes, the same key OrderSubmit uses with a different
     * element type.
     */
    @SerializedName("order_items_attributes")
    public List<ItemRequest> items;

    @SerializedName("address")
    public String address;

    @SerializedName("city")
    public String city;

    @SerializedName("payment_method")
    public String paymentMethod;

    /**
     * totalPayment is a boxed Long here, while order responses carry total_payment as a string.
     */
    @SerializedName("total_payment")
    public Long totalPayment;

    @SerializedName("cart_id")
    public int cartID;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCartID(int cartID) {
        this.cartID = cartID;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setItems(List<ItemRequest> items) {
        this.items = items;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setShippingMethod(String shippingMethod) {
        this.shippingMethod = shippingMethod;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public void setTotalPayment(Long totalPayment) {
        this.totalPayment = totalPayment;
    }
}
