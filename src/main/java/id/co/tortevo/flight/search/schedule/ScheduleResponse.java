/*
 * Response for a schedule search, holding the departure entries, the echoed search info and
 * loosely typed airline details.
 */
package id.co.tortevo.flight.search.schedule;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ScheduleResponse {
    @SerializedName("error_no")
    private String errorNo;
    @SerializedName("session_id")
    private String sessionId;
    @SerializedName("depart")
    private List<ScheduleFlight> departureScheduleFlight;
    @SerializedName("search_info")
    private SearchInfo searchInfo;
    /**
     * Declared as Object, so Gson fills it with generic maps, lists, strings or Double numbers,
     * depending on the JSON shape.
     */
    @SerializedName("airlines_detail")
    private Object airlineDetail;

    public List<ScheduleFlight> getDepartureScheduleFlight() {
        return departureScheduleFlight;
    }

    /**
     * Returns the same list reference as getDepartureScheduleFlight, so changes made through one
     * accessor show in the other.
     */
    public List<ScheduleFlight> getFlights() {
        return departureScheduleFlight;
    }
}
