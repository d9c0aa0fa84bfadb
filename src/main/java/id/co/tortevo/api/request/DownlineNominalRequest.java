/*
 * Pairs an auth token with a downline id and a nominal amount, and turns them into JSON through
 * the Gson from GlobalFunction.createGson.
 */
package id.co.tortevo.api.request;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

public class DownlineNominalRequest {
	
	@SerializedName("auth_token")
    private String authToken;
    @SerializedName("downline_id")
    private long downlineId;
    /**
     * Both numbers are primitive long, so they are always written, as 0 when the caller passes 0.
     */
    private long nominal;

	public DownlineNominalRequest(String authToken, long downlineId, long nominal) {
		this.authToken = authToken;
		this.downlineId = downlineId;
		this.nominal = nominal;
	}
    
    public String toJsonString(){
		Gson gson = GlobalFunction.createGson();
		return gson.toJson(this);
	}
	
}
