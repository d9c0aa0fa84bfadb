/*
 * Wraps a tracking reply: a status code, a title, a content string and the nested order, of which
 * only the order is exposed.
 */
package id.co.tortevo.shipment.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiResponse {
    @SerializedName("content")
    @Expose
    private String content;
    @SerializedName("order")
    @Expose
    private TrackingOrder order;
    @SerializedName("statusCode")
    @Expose
    private Integer statusCode;
    @SerializedName("title")
    @Expose
    private String title;

    /**
     * Returns null when the reply has no "order" key, so check it before calling into
     * TrackingOrder.
     */
    public TrackingOrder getOrder() {
        return order;
    }
}
