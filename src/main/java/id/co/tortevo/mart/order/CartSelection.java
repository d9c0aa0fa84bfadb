/*
 * Request body naming a cart and the list of selected item ids, sent under cart_id and ids.
 */
package id.co.tortevo.mart.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import id.co.tortevo.api.transfer.BaseModel;

public class CartSelection extends BaseModel {
    @SerializedName("cart_id")
    @Expose
    private int cartId;
    /**
     * Starts as an empty list, so an unset selection is written as an empty array; setListIds
     * replaces the list object itself.
     */
    @SerializedName("ids")
    @Expose
    private List<Integer> listIds = new ArrayList<>();



    public void setCartId(int cartId) {
        this.cartId = cartId;
    }

    public void setListIds(List<Integer> listIds) {
        this.listIds = listIds;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
