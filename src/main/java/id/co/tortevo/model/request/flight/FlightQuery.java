/*
 * Holds one flight search and produces its JSON through the shared Gson. All fields are set once
 * by the constructor and there are no setters, so a query is fixed after creation. The getters
 * expose the airline, route, departure date and passenger counts. toQueryString, getQueryString,
 * toPostData and toRequestBody all return identical text.
 */
package id.co.tortevo.model.request.flight;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

/**
 * Flight search query. The screens send it as JSON and keep the same JSON in preferences, which
 * they read back with Gson, so every to...() form below is that JSON.
 */
public class FlightQuery {
    @SerializedName("auth_token")
    private String authToken;
    @SerializedName("airline")
    private String airline;
    @SerializedName("origin")
    private String origin;
    @SerializedName("destination")
    private String destination;
    @SerializedName("depart_date")
    private String departDate;
    /**
     * The return date and type have no getters, so they are read only from the JSON.
     */
    @SerializedName("return_date")
    private String returnDate;
    /**
     * The counts are primitives, so a passenger group with nobody in it is written as 0.
     */
    @SerializedName("adult")
    private int adultCount;
    @SerializedName("child")
    private int childCount;
    @SerializedName("infant")
    private int infantCount;
    @SerializedName("type")
    private String type;

    public FlightQuery(String authToken, String airline, String origin, String destination, String departDate,
                       String returnDate, int adultCount, int childCount, int infantCount, String type) {
        this.authToken = authToken;
        this.airline = airline;
        this.origin = origin;
        this.destination = destination;
        this.departDate = departDate;
        this.returnDate = returnDate;
        this.adultCount = adultCount;
        this.childCount = childCount;
        this.infantCount = infantCount;
        this.type = type;
    }

    public String getAirline() {
        return airline;
    }

    public String getOrigin() {
        return origin;
    }

    public String getDestination() {
        return destination;
    }

    public String getDepartDate() {
        return departDate;
    }

    public int getAdultCount() {
        return adultCount;
    }

    public int getChildCount() {
        return childCount;
    }

    public int getInfantCount() {
        return infantCount;
    }

    /**
     * Despite its name, this returns JSON, not a URL query, and the three methods below delegate
     * to it. A change here therefore changes every form.
     */
    public String toQueryString() {
        return GlobalFunction.createGson().toJson(this);
    }

    public String getQueryString() {
        return toQueryString();
    }

    public String toPostData() {
        return toQueryString();
    }

    public String toRequestBody() {
        return toQueryString();
    }
}
