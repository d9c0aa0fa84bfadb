/*
 * Pairs a unit string with a whole-number amount, read by Gson from the keys "UoM" and "value".
 */
package id.co.tortevo.shipment.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActualShipment {
    @SerializedName("UoM")
    @Expose
    private String uoM;
    @SerializedName("value")
    @Expose
    private Integer value;
}
