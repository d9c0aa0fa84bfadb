/*
 * Names a send type, a destination and a price for one transaction, together with the auth token.
 * toJsonString turns these into a JSON body through GlobalFunction.createGson.
 */
package id.co.tortevo.api.request;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

public class SendPriceRequest {
	
	@SerializedName("send_type")
	private int sendType;
	@SerializedName("send_to")
    private String sendTo;
	/**
	 * The price is passed as a string, so Gson writes it exactly as given and applies no number
	 * formatting.
	 */
	@SerializedName("price")
    private String price;
	/**
	 * The field idTransaksi is written as transaction_id.
	 */
	@SerializedName("transaction_id")
	private long idTransaksi;
	@SerializedName("auth_token")
	private String authToken;

	public SendPriceRequest(int sendType, String sendTo, String price, long idTransaksi, String authToken) {
		this.sendType = sendType;
		this.sendTo = sendTo;
		this.price = price;
		this.idTransaksi = idTransaksi;
		this.authToken = authToken;
	}
    
	public String toJsonString(){
		Gson gson = GlobalFunction.createGson();
		return gson.toJson(this);
	}
	
}
