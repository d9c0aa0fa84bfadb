/*
 * Pairs a unit string with a whole-number height value, read from "UoM" and "value".
 */
package id.co.tortevo.shipment.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Height {
    @SerializedName("UoM")
    @Expose
    private String uoM;
    @SerializedName("value")
    @Expose
    private Integer value;
}
