/*
 * Holds the flight facts sent with a booking, serialised inside BookingRequest under
 * detail_flight. Every field is a string, prices and tax included, so callers pass amounts already
 * formatted as text. The class has setters only. price and tax carry no annotation and keep their
 * field names as JSON keys, while the other fields use the snake_case names in their annotations.
 */
package id.co.tortevo.booking.request;

import com.google.gson.annotations.SerializedName;

public class FlightSummary {

    @SerializedName("departure_city")
    private String departureCity;
    @SerializedName("departure_code")
    private String departureCode;
    @SerializedName("return_city")
    private String returnCity;
    @SerializedName("return_code")
    private String returnCode;
    private String price;
    private String tax;
    @SerializedName("total_price")
    private String totalPrice;
    @SerializedName("date_departure")
    private String dateDeparture;
    @SerializedName("time_departure")
    private String timeDeparture;
    @SerializedName("time_return")
    private String timeReturn;
    /**
     * The Java name is airlineName, but the key is airlines_name, the same key FlightOrderDetail
     * reads.
     */
    @SerializedName("airlines_name")
    private String airlineName;

    public void setAirlineName(String airlineName) {
        this.airlineName = airlineName;
    }

    public void setDateDeparture(String dateDeparture) {
        this.dateDeparture = dateDeparture;
    }

    public void setDepartureCity(String departureCity) {
        this.departureCity = departureCity;
    }

    public void setDepartureCode(String departureCode) {
        this.departureCode = departureCode;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setReturnCity(String returnCity) {
        this.returnCity = returnCity;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public void setTimeDeparture(String timeDeparture) {
        this.timeDeparture = timeDeparture;
    }

    public void setTimeReturn(String timeReturn) {
        this.timeReturn = timeReturn;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }
}
