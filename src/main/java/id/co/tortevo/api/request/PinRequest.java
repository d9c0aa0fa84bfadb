/*
 * Holds a new PIN with the auth token, plus the old PIN when one is given, and toJsonString sends
 * them as JSON.
 */
package id.co.tortevo.api.request;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

public class PinRequest {

	@SerializedName("auth_token")
    private String authToken;
    @SerializedName("old_pin")
    private String oldPin;
    private String pin;

	/**
	 * Leaves oldPin null; use the three-argument constructor when the old PIN must be sent.
	 */
	public PinRequest(String authToken, String pin) {
		this.authToken = authToken;
		this.pin = pin;
	}
	
	public String toJsonString(){
		Gson gson = GlobalFunction.createGson();
		return gson.toJson(this);
	}

	public PinRequest(String authToken, String oldPin, String pin) {
		this.authToken = authToken;
		this.oldPin = oldPin;
		this.pin = pin;
	}
}
