/*
 * Wraps a UserProfile under the user key and turns it into a JSON body through toJsonString.
 */
package id.co.tortevo.api.request;

import com.google.gson.Gson;

import id.co.tortevo.api.request.model.UserProfile;
import id.co.tortevo.utils.GlobalFunction;

public class UserRequest {
    private UserProfile user;
	
	public UserRequest(UserProfile user) {
		this.user = user;
	}
	
	public String toJsonString(){
		Gson gson = GlobalFunction.createGson();
		return gson.toJson(this);
	}
	
}
