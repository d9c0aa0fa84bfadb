/*
 * Counts orders per status, read from JSON whose keys are status labels with capitals and spaces,
 * such as On Process.
 */
package id.co.tortevo.mart.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import id.co.tortevo.api.transfer.BaseModel;

public class OrderStatusCount extends BaseModel {
    /**
     * SerializedName maps these spaced keys onto Java field names; a status missing from the JSON
     * reads as 0 because the fields are primitive ints.
     */
    @SerializedName("Requested")
    @Expose
    private int requested;
    @SerializedName("On Process")
    @Expose
    private int onProcess;
    @SerializedName("Ready to pickup")
    @Expose
    private int readyToPickup;
    @SerializedName("Deliver")
    @Expose
    private int deliver;
    @SerializedName("Done")
    @Expose
    private int done;
    @SerializedName("Cancelled")
    @Expose
    private int cancelled;
    /**
     * waitingForPayment is parsed but has no getter here.
     */
    @SerializedName("Waiting for payment")
    @Expose
    private int waitingForPayment;

    public int getCancelled() {
        return cancelled;
    }

    public int getDeliver() {
        return deliver;
    }

    public int getDone() {
        return done;
    }

    public int getOnProcess() {
        return onProcess;
    }

    public int getReadyToPickup() {
        return readyToPickup;
    }

    public int getRequested() {
        return requested;
    }
}
