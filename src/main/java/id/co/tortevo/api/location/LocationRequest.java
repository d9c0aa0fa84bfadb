/*
 * Holds a device position and an auth token, and toJson turns them into a JSON string with the
 * Gson instance from GlobalFunction.createGson.
 */
package id.co.tortevo.api.location;

import id.co.tortevo.utils.GlobalFunction;

public class LocationRequest {

	private double altitude;
	private String auth_token;
	private double latitude;
	private double longitude;
	
	public LocationRequest(double altitude, String auth_token, double latitude, double longitude) {
		super();
		this.altitude = altitude;
		this.auth_token = auth_token;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public String toJson() {
		return GlobalFunction.createGson().toJson(this);
	}
}
