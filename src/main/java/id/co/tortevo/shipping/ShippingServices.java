/*
 * Groups rate lists by service type; each list stays null when its key is missing from the
 * payload.
 */
package id.co.tortevo.shipping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShippingServices {

    @Expose
    @SerializedName("express")
    public List<ShippingRate> express = null;
    @Expose
    @SerializedName("instant")
    public List<ShippingRate> instant = null;
    @Expose
    @SerializedName("regular")
    public List<ShippingRate> regular = null;
    /**
     * The JSON key contains a space, so the annotation maps it onto a valid Java name.
     */
    @Expose
    @SerializedName("same day")
    public List<ShippingRate> same_day = null;
    @Expose
    @SerializedName("trucking")
    public List<ShippingRate> trucking = null;

}
