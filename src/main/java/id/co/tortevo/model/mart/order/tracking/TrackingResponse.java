package id.co.tortevo.model.mart.order.tracking;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.shipment.model.TrackingOrder;

/**
 * Shipment tracking answer: the shipment detail and history under "order".
 */
public class TrackingResponse {
    /**
     * Gson fills this from "order". It stays null when the answer has no such key.
     */
    @SerializedName("order")
    private TrackingOrder order;

    public TrackingOrder getOrder() {
        return order;
    }
}
