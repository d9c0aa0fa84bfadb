/*
 * Collects the fields of a flight booking body through setters and serialises them in one step
 * with toJson. Adult, child and infant passengers travel as maps, which Gson writes as JSON
 * objects keyed by each map key. These sit next to the flight summary under detail_flight and the
 * order data under order. The ticket type goes out under the key tiket_type_id, as written in the
 * annotation.
 */
package id.co.tortevo.booking.request;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.flight.data.AdultPassenger;
import id.co.tortevo.flight.data.ChildPassenger;
import id.co.tortevo.flight.data.InfantPassenger;
import id.co.tortevo.api.request.order.PassengerData;
import id.co.tortevo.utils.GlobalFunction;

import java.util.Map;

public class BookingRequest {
    @SerializedName("auth_token")
    private String authToken;
    @SerializedName("session_id")
    private String sessionId;
    @SerializedName("tiket_type_id")
    private int ticketTypeId;
    @SerializedName("adult_value")
    private Map<String, AdultPassenger> adultValue;
    @SerializedName("child_value")
    private Map<String, ChildPassenger> childValue;
    @SerializedName("infant_value")
    private Map<String, InfantPassenger> infantValue;
    @SerializedName("detail_flight")
    private FlightSummary detailFlightOrder;

    @SerializedName("order")
    private PassengerData orderFlight;

    public void setAdultValue(Map<String, AdultPassenger> adultValue) {
        this.adultValue = adultValue;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setChildValue(Map<String, ChildPassenger> childValue) {
        this.childValue = childValue;
    }

    public void setDetailFlight(FlightSummary detailFlightOrder) {
        this.detailFlightOrder = detailFlightOrder;
    }

    public void setInfantValue(Map<String, InfantPassenger> infantValue) {
        this.infantValue = infantValue;
    }

    public void setOrder(PassengerData orderFlight) {
        this.orderFlight = orderFlight;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * An int field, so a request that never calls this setter still carries 0.
     */
    public void setTicketTypeId(int ticketTypeId) {
        this.ticketTypeId = ticketTypeId;
    }

    public String toJson(){
        return GlobalFunction.createGson().toJson(this);
    }
}
