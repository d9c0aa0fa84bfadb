/*
 * Binds one product from JSON: code, name, description, price as text, images, timestamps, url and
 * a nested products list of ProductSummary. Getters sit above the fields and cover description,
 * id, images, price, name and the nested list.
 */
package id.co.tortevo.request.payment;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductDetail {

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public ProductImages getImages() {
        return images;
    }

    public String getPrice() {
        return price;
    }

    public String getProductName() {
        return productName;
    }

    public List<ProductSummary> getProductList() {
        return mProductList;
    }

    /**
     * No annotation, so this field and mTitleHeader take their keys from the field names under
     * Gson's naming.
     */
    private String mImgHeader;
    @SerializedName("products")
    private List<ProductSummary> mProductList;
    private String mTitleHeader;
    @SerializedName("code")
    private String code;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("description")
    private String description;
    @SerializedName("id")
    private String id;
    @SerializedName("images")
    private ProductImages images;
    @SerializedName("price")
    private String price;
    @SerializedName("name")
    private String productName;
    @SerializedName("updated_at")
    private String updatedAt;
    @SerializedName("url")
    private String urlDetail;
}
