/*
 * Groups height, length and width, each its own unit-and-value object, as the size of a package
 * item.
 */
package id.co.tortevo.shipment.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Dimension {
    @SerializedName("height")
    @Expose
    private Height height;
    @SerializedName("length")
    @Expose
    private Length length;
    @SerializedName("width")
    @Expose
    private Width width;
}
