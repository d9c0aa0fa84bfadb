/*
 * Holds the logistic object of a rates payload, which groups rate lists by service type.
 */
package id.co.tortevo.shipping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RateWrapper {
    @Expose
    @SerializedName("logistic")
    public ShippingServices logistic = null;
}
