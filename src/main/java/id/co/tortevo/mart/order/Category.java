package id.co.tortevo.mart.order;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Shop category; the product list is filled when a category (or shop) is loaded with its products.
 */
public class Category {
    @SerializedName("name")
    private String name;
    @SerializedName("image")
    private String image;
    @SerializedName("products")
    private List<Product> products;

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    /**
     * Null when the answer has no "products" key.
     */
    public List<Product> getProducts() {
        return products;
    }
}
