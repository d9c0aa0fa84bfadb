/*
 * Line of a cart read from JSON, with name, price and quantity.
 */
package id.co.tortevo.model;

import com.google.gson.annotations.SerializedName;

public class LineItem {
    @SerializedName("line_item_id")
    public int lineItemID;

    /**
     * cartID is public but has no getter.
     */
    @SerializedName("cart_id")
    public int cartID;

    @SerializedName("name")
    public String name;

    @SerializedName("price")
    public long price;

    @SerializedName("qty")
    public int qty;

    @SerializedName("code")
    public String code;

    /**
     * The JSON id key lands in productCode, while code holds the separate code key. As a result,
     * getProductCode returns an int id, not the code string.
     */
    @SerializedName("id")
    public int productCode;

    public String getCode() {
        return code;
    }

    public int getLineItemID() {
        return lineItemID;
    }

    public String getName() {
        return name;
    }

    public long getPrice() {
        return price;
    }

    public int getProductCode() {
        return productCode;
    }

    public int getQty() {
        return qty;
    }
}
