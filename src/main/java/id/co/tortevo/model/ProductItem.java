/*
 * Holds one payment item under two sets of keys. The read pair has only getters and the send pair
 * has only setters.
 */
package id.co.tortevo.model;

import com.google.gson.annotations.SerializedName;

/**
 * Item of a payment: read with "price" and "qty", sent back with "product_price" and "quantity".
 */
public class ProductItem {
    @SerializedName("name")
    public String name;

    @SerializedName("price")
    public long price;

    @SerializedName("qty")
    public long qty;

    /**
     * Being primitives, productPrice and quantity stay 0 until setProductPrice and setQuantity are
     * called before sending.
     */
    @SerializedName("product_price")
    public long productPrice;

    @SerializedName("quantity")
    public long quantity;

    public String getName() {
        return name;
    }

    public long getPrice() {
        return price;
    }

    public long getQty() {
        return qty;
    }

    public void setProductPrice(long productPrice) {
        this.productPrice = productPrice;
    }

    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }
}
