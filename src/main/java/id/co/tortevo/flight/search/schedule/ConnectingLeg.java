/*
 * One connecting leg of a departure, read from an array element with date, times, number, class
 * and endpoints.
 */
package id.co.tortevo.flight.search.schedule;

import com.google.gson.annotations.SerializedName;

public class ConnectingLeg {
    private String date;
    private String etd;
    private String fno;
    /**
     * This class reads class as a plain string, while ConnectingSummary reads the same key as a
     * map and ScheduleFlight reads it as a FareClass object.
     */
    @SerializedName("class")
    private String classConnecting;
    @SerializedName("class_name")
    private String className;
    private String eta;
    private String from;
    private String to;
    private String via;

    public String getDate() {
        return date;
    }

    public String getEta() {
        return eta;
    }

    public String getEtd() {
        return etd;
    }

    public String getFno() {
        return fno;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }
}
