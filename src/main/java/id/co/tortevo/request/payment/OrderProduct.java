/*
 * Serves both sides of an order: when reading, it gives code, name and images from JSON; when
 * building a request, a caller sets code, notes and qty before the list goes into OrderRequest.
 * Price is bound but has no accessor.
 */
package id.co.tortevo.request.payment;

import com.google.gson.annotations.SerializedName;

public class OrderProduct {

    @SerializedName("code")
    private String code;

    @SerializedName("name")
    private String name;

    @SerializedName("images")
    private ProductImages productImages;

    @SerializedName("notes")
    private String notes;

    @SerializedName("price")
    private Long price;

    @SerializedName("qty")
    private Long qty;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public ProductImages getProductImages() {
        return productImages;
    }

    public void setCode(String code){
        this.code = code;
    }

    public void setNotes(String notes){
        this.notes = notes;
    }

    public void setQty(Long qty){
        this.qty = qty;
    }
}
