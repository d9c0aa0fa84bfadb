/*
 * Wraps one TitledMessage so that toJsonString writes it under the customer_voice key.
 */
package id.co.tortevo.api.request;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import id.co.tortevo.api.voice.TitledMessage;
import id.co.tortevo.utils.GlobalFunction;

public class CustomerVoiceRequest {
	@SerializedName("customer_voice")
	TitledMessage customerVoice;
	
	/**
	 * The message object is stored as given, so changes made to it before toJsonString show up in
	 * the JSON.
	 */
	public CustomerVoiceRequest(TitledMessage customerVoice) {
		super();
		this.customerVoice = customerVoice;
	}
	
	public String toJsonString(){
		Gson gson = GlobalFunction.createGson();
		return gson.toJson(this);
	}
}
