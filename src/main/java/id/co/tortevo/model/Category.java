/*
 * JSON shape of a product category, with links to its child categories and an embedded product
 * list. Only id, image and name have getters.
 */
package id.co.tortevo.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Category {
    @SerializedName("image")
    public String catImage;

    /**
     * These timestamps are raw strings, unlike the long timestamps of BaseModel, so no digit
     * padding applies to them.
     */
    @SerializedName("updated_at")
    public String updatedAt;

    @SerializedName("created_at")
    public String createdAt;

    @SerializedName("id")
    public int catId;

    @SerializedName("name")
    public String catName;

    @SerializedName("url")
    public String catUrl;

    @SerializedName("has_children")
    public boolean catHasChildren;

    @SerializedName("children_url")
    public String catChildrenUrl;

    @SerializedName("products")
    public List<Product2> products;

    public int getCatId() {
        return catId;
    }

    public String getCatImage() {
        return catImage;
    }

    public String getCatName() {
        return catName;
    }
}
