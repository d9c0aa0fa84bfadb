/*
 * Wraps a ProfileRequest under the user key and turns it into JSON. UserRequest uses the same key
 * but carries a different payload type.
 */
package id.co.tortevo.api.request;

import com.google.gson.Gson;

import id.co.tortevo.api.request.model.ProfileRequest;
import id.co.tortevo.utils.GlobalFunction;

public class UserStatusRequest {
    private ProfileRequest user;

	public UserStatusRequest(ProfileRequest user) {
		this.user = user;
	}
    
    public String toJsonString(){
		Gson gson = GlobalFunction.createGson();
		return gson.toJson(this);
	}
	
}
