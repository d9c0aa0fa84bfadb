/*
 * Pairs a unit string with a Double amount, so unlike the other unit-value classes it accepts
 * fractions.
 */
package id.co.tortevo.shipment.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Weight {
    @SerializedName("UoM")
    @Expose
    private String uoM;
    @SerializedName("value")
    @Expose
    private Double value;
}
