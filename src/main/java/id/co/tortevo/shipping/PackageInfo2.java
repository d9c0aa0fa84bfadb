/*
 * Gson model of a package: its texts, dimensions, weight, packaging id, origin and destination
 * areas, and the nested rates.
 */
package id.co.tortevo.shipping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PackageInfo2 {

    @Expose
    @SerializedName("title")
    public String title = null;

    @Expose
    @SerializedName("content")
    public String content = null;

    @Expose
    @SerializedName("rule")
    public String rule = null;

    /**
     * The dimensions and packaging id are primitive ints, so a missing key gives 0 rather than
     * null; weight is a double.
     */
    @Expose
    @SerializedName("length_package")
    public int lengthPackage;

    @Expose
    @SerializedName("width_package")
    public int widthPackage;
    @Expose
    @SerializedName("height_package")
    public int heightPackage;

    @Expose
    @SerializedName("weight_package")
    public double weightPackage;

    @Expose
    @SerializedName("packaging_id")
    public int packagingId;

    @Expose
    @SerializedName("originArea")
    public String originArea = null;
    @Expose
    @SerializedName("destinationArea")
    public String destinationArea = null;

    /**
     * Nesting runs from RateWrapper to ShippingServices to lists of ShippingRate grouped by
     * service type.
     */
    @Expose
    @SerializedName("rates")
    public RateWrapper rates = null;

}
