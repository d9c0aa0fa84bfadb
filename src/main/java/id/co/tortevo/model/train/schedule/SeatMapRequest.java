/*
 * Builds the JSON body for a seat map call, carrying session, train, wagon and seat fields, and
 * serializes it through toJsonString. Fields are filled by one of the two constructors and then,
 * where needed, by setters before serializing.
 */
package id.co.tortevo.model.train.schedule;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

/**
 * Seat map request. The four-value form only reads the map; the session-id form changes seats.
 */
public class SeatMapRequest {

    @SerializedName("auth_token")
    private String authToken;

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("schedule_type")
    private String scheduleType;

    /**
     * trainNo has no setter, so only the four-value constructor can set it; in the one-argument
     * form it stays null.
     */
    @SerializedName("train_no")
    private String trainNo;

    @SerializedName("wagon_code")
    private String wagonCode;

    @SerializedName("wagon_no")
    private String wagonNo;

    /**
     * Held as a single string; the class does no splitting or formatting of it.
     */
    @SerializedName("seats")
    private String seats;

    /**
     * Seat change request: the rest is filled in through the setters.
     */
    public SeatMapRequest(String sessionId) {
        // Only sessionId is set here; authToken, scheduleType, wagonCode, wagonNo and seats stay
        // null until their setters run.
        this.sessionId = sessionId;
    }

    public SeatMapRequest(String authToken, String sessionId, String scheduleType, String trainNo) {
        this.authToken = authToken;
        this.sessionId = sessionId;
        this.scheduleType = scheduleType;
        this.trainNo = trainNo;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setScheduleType(String scheduleType) {
        this.scheduleType = scheduleType;
    }

    public void setSeats(String seats) {
        this.seats = seats;
    }

    public void setWagonCode(String wagonCode) {
        this.wagonCode = wagonCode;
    }

    public void setWagonNo(String wagonNo) {
        this.wagonNo = wagonNo;
    }

    /**
     * Uses the Gson from GlobalFunction.createGson(); that Gson decides whether fields still null
     * at this point are written or skipped.
     */
    public String toJsonString() {
        return GlobalFunction.createGson().toJson(this);
    }

}
