/*
 * Describes one leg inside a flight result, as Gson fills it from the flight_info array. Times
 * arrive both as raw date-time strings and as preformatted display strings. The JSON key class
 * maps onto classFlight. There are no accessors, so the values are read through reflection such as
 * Gson's.
 */
package id.co.tortevo.flight.search;

import com.google.gson.annotations.SerializedName;

public class FlightSegment {

    @SerializedName("airlines_name")
    private String airlinesName;
    @SerializedName("arrival_city")
    private String arrivalCity;
    @SerializedName("arrival_city_name")
    private String arrivalCityName;
    @SerializedName("arrival_date_time")
    private String arrivalDateTime;
    /**
     * Read as an int, unlike the string in FlightResult. Gson accepts a number or a numeric string
     * here and throws on other text, such as a value with a unit attached.
     */
    @SerializedName("check_in_baggage")
    private int checkInBaggage;
    @SerializedName("check_in_baggage_unit")
    private String checkInBaggageUnit;
    @SerializedName("class")
    private String classFlight;
    @SerializedName("departure_city")
    private String departureCity;
    @SerializedName("departure_city_name")
    private String departureCityName;
    @SerializedName("departure_date_time")
    private String departureDateTime;
    /**
     * Hours and minutes come as separate strings, while duration_time is an int; the class keeps
     * them side by side without combining them.
     */
    @SerializedName("duration_hour")
    private String durationHour;
    @SerializedName("duration_minute")
    private String durationMinute;
    @SerializedName("duration_time")
    private int duration_time;
    @SerializedName("flight_number")
    private String flightNumber;
    @SerializedName("img_src")
    private String imgSrc;
    @SerializedName("simple_arrival_time")
    private String simpleArrivalTime;
    @SerializedName("simple_departure_time")
    private String simpleDepartureTime;
    /**
     * Display-ready date texts in long and short forms, stored as sent alongside the raw date-time
     * fields.
     */
    @SerializedName("string_arrival_date")
    private String stringArrivalDate;
    @SerializedName("string_arrival_date_short")
    private String stringArrivalDateShort;
    @SerializedName("string_departure_date")
    private String stringDepartureDate;
    @SerializedName("string_departure_date_short")
    private String stringDepartureDateShort;
    @SerializedName("terminal")
    private String terminal;
    @SerializedName("transit_arrival_text_city")
    private String transitArrivalTextCity;
    @SerializedName("transit_arrival_text_time")
    private String transitArrivalTextTime;
    /**
     * The transit gap split into whole hours and minutes as ints; absent keys leave 0.
     */
    @SerializedName("transit_duration_hour")
    private int transitDurationHour;
    @SerializedName("transit_duration_minute")
    private int transitDurationMinute;
}
