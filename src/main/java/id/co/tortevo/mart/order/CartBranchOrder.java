/*
 * Groups cart line items under one branch, with that branch's image and description, as read from
 * the lists array in JSON.
 */
package id.co.tortevo.mart.order;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CartBranchOrder {
    @SerializedName("branch")
    private String branch;
    @SerializedName("image")
    private String image;
    @SerializedName("description")
    private String description;

    public String getBranch() {
        return branch;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public List<CartLineItem> getListCartOrder() {
        return listCartOrder;
    }

    @SerializedName("lists")
    private List<CartLineItem> listCartOrder;

    /**
     * Package-private flag that starts true; nothing in this class reads or sets it, unlike the
     * checked flag CartLineItem exposes.
     */
    boolean checked = true;

}
