/*
 * Pairs a departing and a return TrainSegment with a PriceBreakdown. getDepart and
 * getDepartSegment, and getReturn and getReturnSegment, read the same fields.
 */
package id.co.tortevo.flight;

import com.google.gson.annotations.SerializedName;

public class TripDetail {
    private TrainSegment depart;
    private PriceBreakdown price;
    /**
     * return is a Java keyword, hence the field name returnSegment.
     */
    @SerializedName("return")
    private TrainSegment returnSegment;

    public TrainSegment getDepart() {
        return depart;
    }

    public PriceBreakdown getPrice() {
        return price;
    }

    public TrainSegment getReturn() {
        return returnSegment;
    }

    public TrainSegment getDepartSegment() {
        return depart;
    }

    public TrainSegment getReturnSegment() {
        return returnSegment;
    }
}
