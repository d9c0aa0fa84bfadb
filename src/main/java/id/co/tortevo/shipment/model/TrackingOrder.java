/*
 * Pairs one shipment's detail with its list of tracking entries, and is the object
 * ApiResponse.getOrder returns.
 */
package id.co.tortevo.shipment.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrackingOrder {
    @SerializedName("detail")
    @Expose
    private ShipmentDetail detail;
    @SerializedName("tracking")
    @Expose
    private List<TrackingEntry> tracking = null;

    public ShipmentDetail getDetail() {
        return detail;
    }

    public List<TrackingEntry> getTracking() {
        return tracking;
    }

    /**
     * Returns the same detail field as getDetail, so the two calls are interchangeable.
     */
    public ShipmentDetail getShipmentDetail() {
        return detail;
    }
}
