/*
 * Models one entry in a tracking history: ids, creator, creation time, order id, three nested
 * status objects and a list of detailed logistic steps. TrackingOrder holds a list of these
 * entries. Only the creation date and the step list are exposed, so a caller reaches a step
 * through ApiResponse.getOrder, then getTracking, then getLogisticStatus, checking each for null.
 */
package id.co.tortevo.shipment.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrackingEntry {
    @SerializedName("_id")
    @Expose
    private String _id;
    @SerializedName("createdBy")
    @Expose
    private String createdBy;
    @SerializedName("createdDate")
    @Expose
    private String createdDate;
    @SerializedName("externalStatus")
    @Expose
    private TrackingExternalStatus externalStatus;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("internalStatus")
    @Expose
    private TrackingInternalStatus internalStatus;
    @SerializedName("orderID")
    @Expose
    private String orderID;
    @SerializedName("trackStatus")
    @Expose
    private TrackStatus trackStatus;
    @SerializedName("uniqueID")
    @Expose
    private String uniqueID;
    @SerializedName("logisticStatus")
    @Expose
    private List<TrackingDetail> logisticStatus = null;

    /**
     * Returns the raw "createdDate" text; nothing here parses it as a date.
     */
    public String getCreatedDate() {
        return createdDate;
    }

    /**
     * Returns null, not an empty list, when "logisticStatus" is absent.
     */
    public List<TrackingDetail> getLogisticStatus() {
        return logisticStatus;
    }
}
