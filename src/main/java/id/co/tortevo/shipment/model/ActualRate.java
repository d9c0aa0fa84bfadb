/*
 * Holds a rate's id together with a unit string and a whole-number value, read from the keys "id",
 * "UoM" and "value".
 */
package id.co.tortevo.shipment.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActualRate {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("UoM")
    @Expose
    private String uoM;
    @SerializedName("value")
    @Expose
    private Integer value;
}
