/*
 * Parsed reply to a seat map call, holding the SeatMap under seatmap and a session_id; only the
 * seat map has a getter.
 */
package id.co.tortevo.model.train.schedule;

import com.google.gson.annotations.SerializedName;

public class SeatMapResponse {

    @SerializedName("seatmap")
    private SeatMap seatmap;

    @SerializedName("session_id")
    private String sessionId;


    public SeatMap getSeatmap() {
        return seatmap;
    }
}
