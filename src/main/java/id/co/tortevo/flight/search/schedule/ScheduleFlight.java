/*
 * One entry of a schedule search, as Gson reads it from the depart array. It carries its fare
 * class as a nested FareClass object and its connections as a string-keyed map of
 * ConnectingSummary. The entry also holds its own session id.
 */
package id.co.tortevo.flight.search.schedule;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

import java.util.Map;

public class ScheduleFlight {
	@SerializedName("airline_id")
	private String airlineId;
	@SerializedName("airline_name")
	private String airlineName;
	private String date;
	private String type;
	private String etd;
	private String eta;
	private String via;
	@SerializedName("from")
	private String from;
	@SerializedName("to")
	private String to;
	/**
	 * Unlike DepartureFlight, the JSON key class here must be an object, which Gson binds to
	 * FareClass.
	 */
	@SerializedName("class")
	private FareClass flightClass;
	private String fno;
	@SerializedName("session_id")
	private String sessionId;
	/**
	 * A JSON object keyed by string, so connections come without a guaranteed order; an absent key
	 * gives null rather than an empty map.
	 */
	@SerializedName("connecting_flight")
	private Map<String, ConnectingSummary> connectingFlight;


	public String getAirlineId() {
		return airlineId;
	}

	public String getAirlineName() {
		return airlineName;
	}

	public Map<String, ConnectingSummary> getConnectingFlight() {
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

	public FareClass getFlightClass() {
		return flightClass;
	}

	public String getFno() {
		return fno;
	}

	public String getFrom() {
		return from;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getTo() {
		return to;
	}

	public String getType() {
		return type;
	}

	/**
	 * Re-serializes this entry with the Gson from GlobalFunction.createGson, with the nested
	 * FareClass and the map included.
	 */
	public String toJsonString() {
		return GlobalFunction.createGson().toJson(this);
	}
}
