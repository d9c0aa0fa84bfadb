/*
 * A cart line stored as an ActiveAndroid row in the ModelHistoryDisinfektant table and read from
 * JSON, holding product code, id, image, name, notes, price and quantity. Several setters with
 * product-style names write the same fields as the plain setters, so data filled from different
 * product sources lands in one set of columns. Timestamps come from BaseModel.
 */
package id.co.tortevo.model;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.SerializedName;

@Table(name = "ModelHistoryDisinfektant")
public class CartItem2 extends BaseModel{
    /**
     * Both code and id_cart are declared unique, so the table admits at most one row per code
     * value and per id_cart value.
     */
    @SerializedName("code")
    @Column(name = "code", unique = true)
    private String code;

    @SerializedName("id")
    @Column(name = "id_cart", unique = true)
    private int idCart;

    @SerializedName("product_images")
    @Column(name = "product_images")
    private String images;

    @SerializedName("name")
    @Column(name = "name")
    private String name;

    @SerializedName("notes")
    @Column(name = "notes")
    private String notes;

    /**
     * Unit price and quantity are stored separately, and the model keeps no line total.
     */
    @SerializedName("product_price")
    @Column(name = "product_price")
    private long price;

    @SerializedName("quantity")
    @Column(name = "quantity")
    private long quantity;

    public String getCode() {
        return code;
    }

    public int getIdCart() {
        return idCart;
    }

    public String getImages() {
        return images;
    }

    public String getName() {
        return name;
    }

    public String getNotes() {
        return notes;
    }

    public long getPrice() {
        return price;
    }

    public long getQuantity() {
        return quantity;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setIdCart(int idCart) {
        this.idCart = idCart;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }

    /**
     * The cart row keeps the product id in id_cart (the product lists store it there), so the
     * cart id, product id and idCart setters all write that one column.
     */
    public void setCartId(int cartId) {
        this.idCart = cartId;
    }

    public void setProductId(int productId) {
        this.idCart = productId;
    }

    /**
     * setProductName and setProductImage are aliases for setName and setImages and write the same
     * fields.
     */
    public void setProductName(String productName) {
        this.name = productName;
    }

    public void setProductImage(String productImage) {
        this.images = productImage;
    }
}
