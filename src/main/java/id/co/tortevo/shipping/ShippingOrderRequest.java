/*
 * Request model for a shipping order: it carries the auth token, merchant address id, product
 * weight and total price, plus an optional branch and order id, each serialized under its
 * snake_case key.
 */
package id.co.tortevo.shipping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import id.co.tortevo.api.transfer.BaseModel;

public class ShippingOrderRequest extends BaseModel {

    @Expose
    @SerializedName("auth_token")
    public String auth_token;

    @Expose
    @SerializedName("merchant_address_id")
    public Integer merchant_address_id;

    @Expose
    @SerializedName("weight_products")
    public Integer weightProducts;

    @Expose
    @SerializedName("total_price_products")
    public Integer totalPriceProducts;
    /**
     * Neither constructor sets order_id, so it stays null unless assigned directly.
     */
    @Expose
    @SerializedName("order_id")
    public Integer order_id;

    @Expose
    @SerializedName("branch")
    public String branch;

    /**
     * Leaves branch null; use the five-argument constructor when a branch must be sent.
     */
    public ShippingOrderRequest(String authToken, Integer merchantAddressId, Integer weightProducts, Integer totalPriceProducts) {
        this.auth_token = authToken;
        this.merchant_address_id = merchantAddressId;
        this.weightProducts = weightProducts;
        this.totalPriceProducts = totalPriceProducts;
    }

    /**
     * Same as the four-argument constructor but also sets branch, which comes first in the
     * argument list.
     */
    public ShippingOrderRequest(String branch, String authToken, Integer merchantAddressId, Integer weightProducts, Integer totalPriceProducts) {
        this.auth_token = authToken;
        this.merchant_address_id = merchantAddressId;
        this.weightProducts = weightProducts;
        this.totalPriceProducts = totalPriceProducts;
        this.branch = branch;
    }
}
