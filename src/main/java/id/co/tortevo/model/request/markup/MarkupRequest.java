package id.co.tortevo.model.request.markup;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

/**
 * Markup the agent adds to a transaction's price; toString is the JSON.
 */
public class MarkupRequest {
    @SerializedName("auth_token")
    private String authToken;
    /**
     * A double, so Gson writes a decimal point, e.g. a markup of 1500 is sent as 1500.0.
     */
    @SerializedName("markup")
    private double markup;

    public MarkupRequest(String authToken, double markup) {
        this.authToken = authToken;
        this.markup = markup;
    }

    @Override
    public String toString() {
        return GlobalFunction.createGson().toJson(this);
    }
}
