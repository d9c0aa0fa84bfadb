/*
 * Describes the courier on a shipment: its ids, name, rate id and rate name, a day range, and two
 * nested unit-and-value amounts, rate and actualRate. ShipmentDetail exposes it through
 * getCourier. The JSON key comes from @SerializedName and not from the field name, so snake_case
 * fields such as max_day can be renamed only if the annotation stays.
 */
package id.co.tortevo.shipment.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Courier {
    @SerializedName("actualID")
    @Expose
    private Integer actualID;
    @SerializedName("actualRate")
    @Expose
    private ActualRate actualRate;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("max_day")
    @Expose
    private Integer max_day;
    @SerializedName("min_day")
    @Expose
    private Integer min_day;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("rate")
    @Expose
    private Rate rate;
    @SerializedName("rate_id")
    @Expose
    private Integer rate_id;
    @SerializedName("rate_name")
    @Expose
    private String rate_name;
    @SerializedName("shipmentType")
    @Expose
    private Integer shipmentType;
}
