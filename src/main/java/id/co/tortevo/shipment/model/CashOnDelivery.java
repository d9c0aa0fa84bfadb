/*
 * Holds two whole-number cash-on-delivery fields, read from the keys "freeDelivery" and "order".
 */
package id.co.tortevo.shipment.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CashOnDelivery {
    @SerializedName("freeDelivery")
    @Expose
    private Integer freeDelivery;
    @SerializedName("order")
    @Expose
    private Integer order;
}
