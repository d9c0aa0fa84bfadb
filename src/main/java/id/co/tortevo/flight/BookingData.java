/*
 * Holds a booking's session identifier and trip details, read from JSON; getDetailInfo and
 * getDetail return the same detailInfo object.
 */
package id.co.tortevo.flight;

import com.google.gson.annotations.SerializedName;

public class BookingData {
    @SerializedName("session_id")
    private String sessionId;
    @SerializedName("detail_info")
    private TripDetail detailInfo;

    public TripDetail getDetailInfo() {
        return detailInfo;
    }

    public TripDetail getDetail() {
        return detailInfo;
    }
}
