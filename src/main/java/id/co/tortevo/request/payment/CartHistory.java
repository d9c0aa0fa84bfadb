/*
 * Stores a cart row in the ActiveAndroid table ModelHistoryCart and also binds it from JSON, each
 * field mapped to a column and a JSON key. Setters fill a row and getters read it back; eight
 * fields have both, while source can only be set.
 */
package id.co.tortevo.request.payment;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.SerializedName;

import id.co.tortevo.model.BaseModel;

@Table(name = "ModelHistoryCart")
public class CartHistory extends BaseModel {

    /**
     * Unique column: no two rows can share an id_cart; the JSON key is "id", not "id_cart".
     */
    @Column(name = "id_cart", unique = true)
    @SerializedName("id")
    private String idCart;

    /**
     * Also unique, so a second row with the same code breaks the constraint when saved.
     */
    @Column(name = "code", unique = true)
    @SerializedName("code")
    private String code;

    @Column(name = "provider_name")
    @SerializedName("provider_name")
    private String providerName;

    @Column(name = "product_name")
    @SerializedName("product_name")
    private String productName;

    /**
     * Stored as a single string under product_images, though the field is named images.
     */
    @Column(name = "product_images")
    @SerializedName("product_images")
    private String images;

    @Column(name = "notes")
    @SerializedName("notes")
    private String notes;

    /**
     * quantity and price are primitive longs, so a missing JSON key or an unset row leaves 0.
     */
    @Column(name = "quantity")
    @SerializedName("quantity")
    private long quantity;

    @Column(name = "product_price")
    @SerializedName("product_price")
    private long price;

    /**
     * Which product list the row was added from.
     */
    @Column(name = "source")
    @SerializedName("source")
    private String source;

    public String getCode() {
        return code;
    }

    public String getIdCart() {
        return idCart;
    }

    public String getImages() {
        return images;
    }

    public String getNotes() {
        return notes;
    }

    public long getPrice() {
        return price;
    }

    public String getProductName() {
        return productName;
    }

    public String getProviderName() {
        return providerName;
    }

    public long getQuantity() {
        return quantity;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setIdCart(String idCart) {
        this.idCart = idCart;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
