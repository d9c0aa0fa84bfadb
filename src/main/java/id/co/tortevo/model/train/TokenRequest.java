/*
 * Wraps a single token for a request body; toJson serializes it through the shared Gson from
 * GlobalFunction.
 */
package id.co.tortevo.model.train;

import id.co.tortevo.utils.GlobalFunction;

public class TokenRequest {

    public TokenRequest(String token) {
        this.token = token;
    }

    private String token;

    public String toJson(){
        return GlobalFunction.createGson().toJson(this);
    }

}
