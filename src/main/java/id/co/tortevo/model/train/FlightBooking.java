/*
 * Binds one booking header from JSON: id, date and status, payment type, route, trip type,
 * passenger counts and the depart leg's status, code, carrier and limit; getters cover only the
 * route and the counts.
 */
package id.co.tortevo.model.train;

import com.google.gson.annotations.SerializedName;

public class FlightBooking {


    @SerializedName("book_id")
    private String bookId;

    @SerializedName("book_date")
    private String bookDate;

    @SerializedName("book_status")
    private String bookStatus;

    @SerializedName("payment_type")
    private String paymentType;

    private String from;
    private String to;
    private String roundtrip;
    /**
     * Passenger counts arrive as strings, so callers must parse them before doing arithmetic with
     * them.
     */
    private String adult, child, infant;

    @SerializedName("depart_status")
    private String departStatus;

    @SerializedName("depart_bookcode")
    private String departBookCode;

    @SerializedName("depart_airline")
    private String departAirline;

    @SerializedName("depart_limit")
    private String departLimit;

    public String getAdult() {
        return adult;
    }

    public String getChild() {
        return child;
    }

    public String getFrom() {
        return from;
    }

    public String getInfant() {
        return infant;
    }

    public String getTo() {
        return to;
    }
}
