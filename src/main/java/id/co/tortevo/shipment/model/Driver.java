/*
 * Holds the driver and agent on a shipment, with contact and vehicle fields and a nested Feedback.
 * agentCityID is a String while agentID is an Integer. A JSON number under agentCityID therefore
 * still parses as its text, but a non-numeric agentID makes the parse fail.
 */
package id.co.tortevo.shipment.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Driver {
    @SerializedName("agentCityID")
    @Expose
    private String agentCityID;
    @SerializedName("agentID")
    @Expose
    private Integer agentID;
    @SerializedName("agentName")
    @Expose
    private String agentName;
    @SerializedName("feedback")
    @Expose
    private Feedback feedback;
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * A JSON true or false under this key makes Gson throw, since an Integer field accepts only
     * numbers or numeric strings.
     */
    @SerializedName("isPaymentCollected")
    @Expose
    private Integer isPaymentCollected;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("phoneNumber")
    @Expose
    private String phoneNumber;
    @SerializedName("vehicleNumber")
    @Expose
    private String vehicleNumber;
    @SerializedName("vehicleType")
    @Expose
    private String vehicleType;
}
