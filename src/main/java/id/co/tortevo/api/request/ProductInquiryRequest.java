/*
 * Builds a JSON body for an inquiry from the auth token, the pel_id value and the product, using
 * toJsonString.
 */
package id.co.tortevo.api.request;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

public class ProductInquiryRequest {
	
	@SerializedName("auth_token")
    private String authToken;
    @SerializedName("pel_id")
    private String pelId;
    private String product;

	public ProductInquiryRequest(String authToken, String pelId, String product) {
		this.authToken = authToken;
		this.pelId = pelId;
		this.product = product;
	}
    
    public String toJsonString(){
		Gson gson = GlobalFunction.createGson();
		return gson.toJson(this);
	}
	
}
