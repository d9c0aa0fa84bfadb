/*
 * Describes one item line of an order request: product id, quantity, note and price, all set
 * through setters.
 */
package id.co.tortevo.mart.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import id.co.tortevo.api.transfer.BaseModel;

public class OrderItemRequest extends BaseModel{

    @Expose
    @SerializedName("product_id")
    private int productId;

    @Expose
    @SerializedName("qty")
    private int qty;

    @Expose
    @SerializedName("notes")
    private String notes;

    @SerializedName("price")
    private long price;

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }
}
