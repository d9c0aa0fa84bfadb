/*
 * Gson model of one shipping rate option: prices, insurance, weights, delivery day bounds, logo
 * and several ids.
 */
package id.co.tortevo.shipping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShippingRate {
    @Expose
    @SerializedName("insuranceRate")
    public Integer insuranceRate;
    /**
     * item_price and itemPrice come from different JSON keys and are kept as separate fields.
     */
    @Expose
    @SerializedName("item_price")
    public Integer item_price;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("liability")
    public Integer liability;
    /**
     * All numeric fields are boxed (Double for the weights, Integer for the rest), so a missing
     * key gives null, and unboxing it throws a NullPointerException.
     */
    @Expose
    @SerializedName("finalWeight")
    public Double finalWeight;
    @Expose
    @SerializedName("pickup_agent")
    public Integer pickup_agent;
    @Expose
    @SerializedName("volumeWeight")
    public Double volumeWeight;
    @Expose
    @SerializedName("logo_url")
    public String logo_url;
    @Expose
    @SerializedName("stop_destination")
    public Integer stop_destination;
    @Expose
    @SerializedName("itemPrice")
    public Integer itemPrice;
    @Expose
    @SerializedName("rate_name")
    public String rate_name;
    @Expose
    @SerializedName("show_id")
    public Integer show_id;
    @Expose
    @SerializedName("stop_origin")
    public Integer stop_origin;
    @Expose
    @SerializedName("rate_id")
    public Integer rate_id;
    /**
     * min_day and max_day are read from separate keys, and nothing here checks that min_day is at
     * most max_day.
     */
    @Expose
    @SerializedName("max_day")
    public Integer max_day;
    @Expose
    @SerializedName("discount")
    public Integer discount;
    @Expose
    @SerializedName("min_day")
    public Integer min_day;
    @Expose
    @SerializedName("finalRate")
    public Integer finalRate;
    @Expose
    @SerializedName("compulsory_insurance")
    public Integer compulsory_insurance;
    @Expose
    @SerializedName("weight")
    public Double weight;

}
