/*
 * Echo of the search parameters, with passenger counts and the roundtrip flag held as strings.
 */
package id.co.tortevo.flight.search.schedule;

import com.google.gson.annotations.SerializedName;

public class SearchInfo {
    /**
     * The JSON keys depart and return map onto these fields; return cannot be a Java field name.
     */
    @SerializedName("depart")
    private String departDate;
    @SerializedName("return")
    private String returnDate;
    private String from;
    private String to;
    private String adult;
    private String child;
    private String infant;
    private String airline;
    private String roundtrip;

    public String getAdult() {
        return adult;
    }

    public String getChild() {
        return child;
    }

    public String getDepartDate() {
        return departDate;
    }

    public String getInfant() {
        return infant;
    }

    /**
     * Joins the endpoints with " - ", for example from CGK and to DPS give "CGK - DPS"; a null
     * endpoint prints as "null".
     */
    public String getRoute() {
        return from + " - " + to;
    }
}
