/*
 * One ordered product with notes, quantity and price, read from the keys product, notes, qty and
 * price; getPrice and getQuantity return the same values as getOrderPrice and getOrderQty.
 */
package id.co.tortevo.merchant;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.mart.order.Product;

public class OrderItem {
    @SerializedName("product")
    public Product product;
    @SerializedName("notes")
    public String notes;
    @SerializedName("qty")
    public long orderQty;
    @SerializedName("price")
    public long orderPrice;

    public String getNotes() {
        return notes;
    }

    public long getOrderPrice() {
        return orderPrice;
    }

    public long getOrderQty() {
        return orderQty;
    }

    public Product getProduct() {
        return product;
    }

    public long getPrice() {
        return orderPrice;
    }

    public long getQuantity() {
        return orderQty;
    }
}
