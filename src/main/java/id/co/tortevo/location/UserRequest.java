/*
 * Wraps a KeyValue under user and serializes it with the Gson from GlobalFunction.createGson.
 */
package id.co.tortevo.location;

import id.co.tortevo.utils.GlobalFunction;

public class UserRequest {
    private KeyValue user;

    public UserRequest(KeyValue user) {
        this.user = user;
    }

    public String toJson() {
        return GlobalFunction.createGson().toJson(this);
    }


}
