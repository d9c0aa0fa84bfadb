/*
 * Wraps the flight_info JSON array as a list of FlightSegment legs for Gson.
 */
package id.co.tortevo.flight.search;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FlightInfoList {
    @SerializedName("flight_info")
    List<FlightSegment> flightInfo;
}
