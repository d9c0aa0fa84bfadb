/*
 * Builds the JSON body pairing a session id with an auth token; the constructor always fixes
 * payment_type to "deposit", and toJson serializes through the shared Gson from GlobalFunction.
 */
package id.co.tortevo.model.train;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

public class PaymentSession {

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("auth_token")
    private String authToken;


    @SerializedName("payment_type")
    private String paymentType;

    public PaymentSession(String session, String token) {
        this.sessionId = session;
        this.authToken = token;
        this.paymentType = "deposit";
    }

    public String toJson(){
        return GlobalFunction.createGson().toJson(this);
    }
}
