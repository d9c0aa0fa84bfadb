/*
 * Binds a booking reply from JSON into a FlightBooking header, PassengerDetail rows, a PriceDetail
 * and FlightSchedule legs, exposing the header, passengers and schedule through getters.
 */
package id.co.tortevo.model.train;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BookingResponse {



    @SerializedName("book_detail")
    private FlightBooking bookDetail;

    @SerializedName("error_no")
    private String errorNo;

    @SerializedName("passenger_detail")
    private List<PassengerDetail> passengerDetail;

    @SerializedName("price_detail")
    private PriceDetail priceDetail;

    /**
     * No annotation, so its key follows Gson's field naming; a missing key leaves the list null.
     */
    private List<FlightSchedule> schedule;

    public FlightBooking getBookDetail() {
        return bookDetail;
    }

    public List<PassengerDetail> getPassengerDetail() {
        return passengerDetail;
    }

    public List<FlightSchedule> getSchedule() {
        return schedule;
    }
}
