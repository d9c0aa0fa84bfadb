/*
 * Groups a branch's products as read from JSON, with the branch name, a category name, an image
 * and the Product list.
 */
package id.co.tortevo.mart.order;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductBranch {

    @SerializedName("id")
    private int id;

    /**
     * branch_name and image default to empty strings and category_branch_name to "Sample Shop"
     * when missing; products has no default and is null when absent.
     */
    @SerializedName("branch_name")
    private String branch_name = "";
    @SerializedName("category_branch_name")
    private String categoryBranchName = "Sample Shop";

    @SerializedName("image")
    private String image ="";

    @SerializedName("products")
    private List<Product> products;

    public String getBranchName() {
        return branch_name;
    }

    public String getCategoryBranchName() {
        return categoryBranchName;
    }

    public String getImage() {
        return image;
    }

    public List<Product> getProducts() {
        return products;
    }
}
