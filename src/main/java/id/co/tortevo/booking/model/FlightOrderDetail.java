/*
 * Holds one flight line of an order as Gson reads it, keyed by the names in the SerializedName
 * annotations. Counts, times and fees stay strings exactly as received, while price is an int.
 * Several getters are second names for the same field. The adult, child and infant counts and the
 * passenger list each have two readers, and each pair returns the same value.
 */
package id.co.tortevo.booking.model;

import com.google.gson.annotations.SerializedName;

public class FlightOrderDetail {
    @SerializedName("order_detail_id")
    private String orderDetailId;
    @SerializedName("departure_city")
    private String departureCity;
    @SerializedName("arrival_city")
    private String arrivalCity;
    @SerializedName("departure_time")
    private String departureTime;
    @SerializedName("arrival_time")
    private String arrivalTime;
    @SerializedName("departure_airport_name")
    private String departureAirportName;
    @SerializedName("arrival_airport_name")
    private String arrivalAirportName;
    @SerializedName("airlines_name")
    private String airlinesName;
    @SerializedName("flight_date")
    private String flightDate;
    /**
     * No annotation, so Gson matches the JSON key trip by the field name.
     */
    private String trip;
    private int price;
    @SerializedName("adult_number")
    private String adultNumber;
    @SerializedName("child_number")
    private String childNumber;
    @SerializedName("infant_number")
    private String infantNumber;
    @SerializedName("real_flight_date")
    private String realFlightDate;
    @SerializedName("baggage_fee")
    private String baggageFee;
    @SerializedName("booking_fee")
    private String bookingFee;
    @SerializedName("passengers")
    private PassengerList myPassangers;
    @SerializedName("price_adult")
    private String priceAdult;
    @SerializedName("price_child")
    private String priceChild;
    @SerializedName("price_infant")
    private String priceInfant;

    public String getAdultNumber() {
        return adultNumber;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public String getChildNumber() {
        return childNumber;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public String getFlightDate() {
        return flightDate;
    }

    public String getInfantNumber() {
        return infantNumber;
    }

    public PassengerList getMyPassangers() {
        return myPassangers;
    }

    public int getPrice() {
        return price;
    }

    public String getFlightName() {
        return airlinesName;
    }

    /**
     * Renders the int price as decimal text, so a price of 1250000 gives "1250000", with no
     * grouping or currency.
     */
    public String getTotalPrice() {
        return String.valueOf(price);
    }

    /**
     * Joins the two cities with a spaced dash, so Jakarta and Denpasar give "Jakarta - Denpasar";
     * a missing city appears as the word null.
     */
    public String getRoute() {
        return departureCity + " - " + arrivalCity;
    }

    public String getAdultCount() {
        return adultNumber;
    }

    public String getChildCount() {
        return childNumber;
    }

    public String getInfantCount() {
        return infantNumber;
    }

    public String getBookingFee() {
        return bookingFee;
    }

    public PassengerList getPassengers() {
        return myPassangers;
    }
}
