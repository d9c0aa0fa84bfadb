/*
 * Settable input for one item: a code, a long quantity and notes, written under the code, qty and
 * notes keys.
 */
package id.co.tortevo.merchant;

import com.google.gson.annotations.SerializedName;

public class CartItemInput {
    @SerializedName("code")
    public String code;
    @SerializedName("qty")
    public long qty;
    @SerializedName("notes")
    public String notes;

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setQty(long qty) {
        this.qty = qty;
    }
}
