package id.co.tortevo.model.train.schedule;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

/**
 * Seat map request; all four values are fixed at construction and have no setters.
 */
public class SeatMapRequest {

    @SerializedName("auth_token")
    private String authToken;

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("schedule_type")
    private String scheduleType;

    @SerializedName("train_no")
    private String trainNo;

    public SeatMapRequest(String authToken, String sessionId, String scheduleType, String trainNo) {
        this.authToken = authToken;
        this.sessionId = sessionId;
        this.scheduleType = scheduleType;
        this.trainNo = trainNo;
    }

    public String toJsonString() {
        return GlobalFunction.createGson().toJson(this);
    }

}
