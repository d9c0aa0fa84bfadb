/*
 * Full detail of one departure, including its fare in FarePrice and its connections as an ordered
 * list of ConnectingLeg.
 */
package id.co.tortevo.flight.search.schedule;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DepartureFlight {
    @SerializedName("airline_id")
    private String airlineId;
    @SerializedName("airline_name")
    private String airlineName;
    private String date;
    private String type;
    private String etd;
    @SerializedName("class_name")
    private String className;
    /**
     * The JSON key class holds a plain string here; the separate class_name key holds its display
     * name.
     */
    @SerializedName("class")
    private String flightClass;
    private String eta;
    private String fno;
    private String via;
    /**
     * Java names fromCity and toCity are bound to the JSON keys from and to by the annotations.
     */
    @SerializedName("from")
    private String fromCity;
    @SerializedName("to")
    private String toCity;
    /**
     * Expects a JSON array whose order is kept, unlike ScheduleFlight, where the same key is an
     * object keyed by string.
     */
    @SerializedName("connecting_flight")
    private List<ConnectingLeg> connectingFlight;
    /**
     * The fare object; only its total string is exposed further.
     */
    private FarePrice price;

    public String getAirlineId() {
        return airlineId;
    }

    public String getAirlineName() {
        return airlineName;
    }

    public String getClassName() {
        return className;
    }

    public List<ConnectingLeg> getConnectingFlight() {
        return connectingFlight;
    }

    public String getDate() {
        return date;
    }

    public String getEta() {
        return eta;
    }

    public String getEtd() {
        return etd;
    }

    public String getFlightClass() {
        return flightClass;
    }

    public String getFno() {
        return fno;
    }

    public String getFromCity() {
        return fromCity;
    }

    public FarePrice getPrice() {
        return price;
    }

    public String getToCity() {
        return toCity;
    }

    public String getType() {
        return type;
    }
}
