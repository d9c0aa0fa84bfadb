/*
 * One order line for OrderRequest, made of a product code, free-text notes and an int quantity
 * that defaults to 0 when unset.
 */
package id.co.tortevo.model;

import com.google.gson.annotations.SerializedName;

public class ItemRequest {
    @SerializedName("code")
    public String code;

    @SerializedName("notes")
    public String notes;

    @SerializedName("qty")
    public int qty;

    public void setCode(String code) {
        this.code = code;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }
}
