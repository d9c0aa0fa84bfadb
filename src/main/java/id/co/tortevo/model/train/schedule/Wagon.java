/*
 * One wagon of a seat map, holding its code, number and seats as parsed from JSON.
 */
package id.co.tortevo.model.train.schedule;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Wagon {

    /**
     * The keys wagon_code and wagon_no fill gerbongCode and gerbongNo. The seat key holds a list
     * of lists of Seat, and each Seat also carries its own row and column.
     */
    @SerializedName("wagon_code")
    private String gerbongCode;

    @SerializedName("wagon_no")
    private String gerbongNo;

    @SerializedName("seat")
    private List<List<Seat>> seats;

    public String getGerbongCode() {
        return gerbongCode;
    }

    public String getGerbongNo() {
        return gerbongNo;
    }

    public List<List<Seat>> getSeats() {
        return seats;
    }

}
