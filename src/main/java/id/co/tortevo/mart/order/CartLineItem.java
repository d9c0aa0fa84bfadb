/*
 * Extends Product with one cart line's ids, quantity and cost of goods, plus a checked flag; qty
 * and checked are the only fields that can be set.
 */
package id.co.tortevo.mart.order;

import com.google.gson.annotations.SerializedName;

public class CartLineItem extends Product {
    @SerializedName("line_item_id")
    private int lineItemId;
    @SerializedName("cart_id")
    private int cartId;
    @SerializedName("qty")
    private int qty;
    /**
     * A boxed Long, so costOfGood is null when the JSON omits it, while the int fields default to
     * 0.
     */
    @SerializedName("cost_of_good")
    private Long costOfGood;



    /**
     * Starts true, so isChecked reports true until setChecked(false) is called.
     */
    boolean checked = true;

    public int getCartId() {
        return cartId;
    }

    public int getLineItemId() {
        return lineItemId;
    }

    public int getQty() {
        return qty;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public Long getCostOfGood() {
        return costOfGood;
    }
}
