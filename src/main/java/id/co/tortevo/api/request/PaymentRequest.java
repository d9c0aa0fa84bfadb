/*
 * Carries the values for a payment call, all as strings including the total, and toJsonString
 * turns them into JSON.
 */
package id.co.tortevo.api.request;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

public class PaymentRequest {
	
	@SerializedName("auth_token")
    private String authToken;
	@SerializedName("pel_id")
    private String pelId;
	private String product;
	private String reffid;
	private String total;

	public PaymentRequest(String authToken, String pelId, String product, String reffid, String total) {
		this.authToken = authToken;
		this.pelId = pelId;
		this.product = product;
		this.reffid = reffid;
		this.total = total;
	}
	
	public String toJsonString(){
		Gson gson = GlobalFunction.createGson();
		return gson.toJson(this);
	}
	
}
