/*
 * Holds the parsed seat map: a list of Wagon objects under the key seatmap, plus an error_no
 * string.
 */
package id.co.tortevo.model.train.schedule;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SeatMap {

    @SerializedName("error_no")
    private String errorNo;

    private List<Wagon> seatmap;


    public List<Wagon> getSeatmap() {
        return seatmap;
    }
}
