/*
 * Receives a product from JSON: Gson fills the fields by their keys, and getters cover the id,
 * name, code, price and image.
 */
package id.co.tortevo.model;

import com.google.gson.annotations.SerializedName;

public class Product2 {
    @SerializedName("id")
    public int productId;

    @SerializedName("name")
    public String productName;

    @SerializedName("code")
    public String productCode;

    /**
     * A boxed Long, so a missing price key leaves null; getProductPrice then returns null, and
     * unboxing that into a long throws NullPointerException.
     */
    @SerializedName("price")
    public Long productPrice;

    @SerializedName("description")
    public String productDescription;

    @SerializedName("qty")
    public int productQty;

    @SerializedName("image")
    public String productImage;

    /**
     * Timestamps stay as the raw strings from the JSON.
     */
    @SerializedName("created_at")
    public String createdAt;

    @SerializedName("updated_at")
    public String updatedAt;

    @SerializedName("url")
    public String catUrl;

    public int getProductId(){
        return productId;
    }

    public String getProductName(){
        return productName;
    }

    public String getProductCode(){
        return productCode;
    }

    public Long getProductPrice(){
        return productPrice;
    }

    public String getProductImage() { return productImage; }

}
