/*
 * Collects ten cost figures for a shipment, each in its own unit-and-value class. The classes
 * share one shape but are distinct types, so one can change without touching the others. Two type
 * names differ from their keys: actualInsurance is an InsuranceAmount, and shipment is a
 * ShipmentCost.
 */
package id.co.tortevo.shipment.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Rates {
    @SerializedName("actualInsurance")
    @Expose
    private InsuranceAmount actualInsurance;
    @SerializedName("actualShipment")
    @Expose
    private ActualShipment actualShipment;
    @SerializedName("discount")
    @Expose
    private Discount discount;
    @SerializedName("escrowCost")
    @Expose
    private EscrowCost escrowCost;
    @SerializedName("fulfillmentCost")
    @Expose
    private FulfillmentCost fulfillmentCost;
    @SerializedName("insurance")
    @Expose
    private Insurance insurance;
    @SerializedName("itemPrice")
    @Expose
    private ItemPrice itemPrice;
    @SerializedName("paidInsurance")
    @Expose
    private PaidInsurance paidInsurance;
    @SerializedName("paidShipment")
    @Expose
    private PaidShipment paidShipment;
    @SerializedName("shipment")
    @Expose
    private ShipmentCost shipment;
}
