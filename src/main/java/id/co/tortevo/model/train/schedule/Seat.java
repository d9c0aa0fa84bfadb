/*
 * One seat in a wagon's seat grid, holding its column, row and status strings as parsed from JSON.
 */
package id.co.tortevo.model.train.schedule;

import com.google.gson.annotations.SerializedName;

public class Seat {

    @SerializedName("seat_col")
    private String seatCol;

    @SerializedName("seat_row")
    private String seatRow;

    @SerializedName("status")
    private String status;


    public String getSeatCol() {
        return seatCol;
    }

    public String getSeatRow() {
        return seatRow;
    }

    public String getStatus() {
        return status;
    }


    /**
     * status is the only field with a setter, so it is the only value callers can change after
     * parsing.
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
