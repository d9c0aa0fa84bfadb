/*
 * Binds one line of an order: notes, unit price, quantity and the nested OrderProduct, all read
 * through getters; price and qty are boxed Long, null when absent.
 */
package id.co.tortevo.request.payment;

import com.google.gson.annotations.SerializedName;

public class OrderItem {

    @SerializedName("notes")
    private String notes;

    @SerializedName("price")
    private Long price;

    @SerializedName("product")
    private OrderProduct product;

    @SerializedName("qty")
    private Long qty;

    public String getNotes() {
        return notes;
    }

    public Long getPrice() {
        return price;
    }

    public OrderProduct getProduct() {
        return product;
    }

    public Long getQty() {
        return qty;
    }

}
