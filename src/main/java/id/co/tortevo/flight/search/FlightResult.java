/*
 * Holds one flight option from a search result, filled by Gson from the snake_case JSON keys named
 * in the annotations. The nested flight_infos object carries the per-leg FlightSegment list
 * through FlightInfoList. Only some fields have getters. The rest are reached through Gson, for
 * example when toJsonString writes the object back out as JSON.
 */
package id.co.tortevo.flight.search;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

public class FlightResult {
    @SerializedName("airlines_name")
    private String airlinesName;
    @SerializedName("arrival_city")
    private String arrivalCity;
    @SerializedName("arrival_city_name")
    private String arrivalCityName;
    @SerializedName("arrival_flight_date")
    private String arrivalFlightDate;
    @SerializedName("arrival_flight_date_str")
    private String arrivalFlightDateStr;
    @SerializedName("arrival_flight_date_str_short")
    private String arrivalFlightDateStrShort;
    /**
     * A JSON boolean; if the key is absent, Gson leaves the Java default of false.
     */
    @SerializedName("best_deal")
    private boolean bestDeal;
    /**
     * The baggage amount arrives here as a string, while FlightSegment reads the same key as an
     * int; its unit is in the next field.
     */
    @SerializedName("check_in_baggage")
    private String checkInBaggage;
    @SerializedName("check_in_baggage_unit")
    private String checkInBaggageUnit;
    @SerializedName("departure_city")
    private String departureCity;
    @SerializedName("departure_city_name")
    private String departureCityName;
    @SerializedName("departure_flight_date")
    private String departureFlightDate;
    @SerializedName("departure_flight_date_str")
    private String departureFlightDateStr;
    @SerializedName("departure_flight_date_str_short")
    private String departureFlightDateStrShort;
    @SerializedName("duration")
    private String duration;
    @SerializedName("flight_id")
    private String flightId;
    /**
     * Mapped from a JSON object whose flight_info array holds the legs, not from a bare array.
     */
    @SerializedName("flight_infos")
    private FlightInfoList flightInfos;
    @SerializedName("flight_number")
    private String flightNumber;
    @SerializedName("full_via")
    private String fullVia;
    @SerializedName("has_food")
    private String hasFood;
    @SerializedName("image")
    private String image;
    /**
     * Both is_promo and need_baggage are ints rather than booleans, so callers compare numbers; an
     * absent key reads as 0.
     */
    @SerializedName("is_promo")
    private int isPromo;
    @SerializedName("long_via")
    private String longVia;
    @SerializedName("markup_price_string")
    private String markupPriceString;
    @SerializedName("need_baggage")
    private int needBaggage;
    /**
     * Prices are kept as the strings received and no parsing happens here, so any arithmetic needs
     * the caller to convert them first.
     */
    @SerializedName("price_adult")
    private String priceAdult;
    @SerializedName("price_child")
    private String priceChild;
    @SerializedName("price_infant")
    private String priceInfant;
    @SerializedName("price_value")
    private String priceValue;
    @SerializedName("simple_arrival_time")
    private String simpleArrivalTime;
    @SerializedName("simple_departure_time")
    private String simpleDepartureTime;
    @SerializedName("sss_key")
    private String sssKey;
    @SerializedName("stop")
    private String stop;
    @SerializedName("timestamp")
    private String timestamp;
    /**
     * The field name stays in snake_case form; the JSON key is set by the annotation either way.
     */
    @SerializedName("airport_tax")
    private boolean airport_tax;


    public String getAirlinesName() {
        return airlinesName;
    }

    public String getDepartureFlightDate() {
        return departureFlightDate;
    }

    public String getDuration() {
        return duration;
    }

    public String getFlightId() {
        return flightId;
    }

    public String getFullVia() {
        return fullVia;
    }

    public String getImage() {
        return image;
    }

    public String getPriceValue() {
        return priceValue;
    }

    public String getSimpleArrivalTime() {
        return simpleArrivalTime;
    }

    public String getSimpleDepartureTime() {
        return simpleDepartureTime;
    }

    public String getStop() {
        return stop;
    }

    /**
     * Serializes this instance with the Gson returned by GlobalFunction.createGson, which is
     * called anew on every invocation. Fields without getters are written as well, because Gson
     * reads fields directly.
     */
    public String toJsonString() {
        return GlobalFunction.createGson().toJson(this);
    }
}
