/*
 * Wraps a parsed Schedule together with the session_id sent with it. Both values are read-only
 * once Gson fills them.
 */
package id.co.tortevo.model.train.schedule;

import com.google.gson.annotations.SerializedName;

public class ScheduleResponse {

    private Schedule schedule;

    @SerializedName("session_id")
    private String sessionId;


    public Schedule getSchedule() {
        return schedule;
    }

    public String getSessionId() {
        return sessionId;
    }

}
