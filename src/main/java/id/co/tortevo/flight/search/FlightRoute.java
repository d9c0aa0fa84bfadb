/*
 * Route header for a search, with a raw and a formatted date and the departure and arrival Airport
 * objects.
 */
package id.co.tortevo.flight.search;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.flight.data.Airport;

public class FlightRoute {
    private String date;
    @SerializedName("formatted_date")
    private String formattedDate;
    @SerializedName("dep_airport")
    private Airport depAirport;
    @SerializedName("arr_airport")
    private Airport arrAirport;
}
