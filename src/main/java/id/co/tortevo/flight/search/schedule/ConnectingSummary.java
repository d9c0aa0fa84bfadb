/*
 * Summary of one connection inside a schedule entry, keyed by string in ScheduleFlight's
 * connecting_flight map.
 */
package id.co.tortevo.flight.search.schedule;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class ConnectingSummary {
    private String date;
    private String etd;
    private String fno;
    /**
     * A free-form JSON object; Gson stores nested objects as maps and all numbers as Double.
     */
    @SerializedName("class")
    private Map<String, Object> connectingClass;
    private String eta;
    private String from;
    private String to;
    private String airline;

    public String getAirline() {
        return airline;
    }

    public String getEta() {
        return eta;
    }

    public String getEtd() {
        return etd;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }
}
