/*
 * Binds one product row of a list from JSON: code, name, description, id, images, price, qty,
 * timestamps and url. Price and qty are boxed Long, so a missing key gives null and callers should
 * check before unboxing; id stays a string.
 */
package id.co.tortevo.request.payment;

import com.google.gson.annotations.SerializedName;

public class ProductSummary {


    public String getId() {
        return id;
    }

    public String getProductCode() {
        return productCode;
    }

    public ProductImages getProductImages() {
        return productImages;
    }

    public String getProductName() {
        return productName;
    }

    public Long getProductPrice() {
        return productPrice;
    }

    public Long getProductQty() {
        return productQty;
    }

    /**
     * Getters return code, id, images, name, price and qty; description, timestamps and url have
     * no getters.
     */
    @SerializedName("code")
    private String productCode;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("description")
    private String productDescription;
    @SerializedName("id")
    private String id;
    @SerializedName("images")
    private ProductImages productImages;
    @SerializedName("name")
    private String productName;
    @SerializedName("price")
    private Long productPrice;
    @SerializedName("qty")
    private Long productQty;
    @SerializedName("updated_at")
    private String updatedAt;
    @SerializedName("url")
    private String urlDetail;

}
