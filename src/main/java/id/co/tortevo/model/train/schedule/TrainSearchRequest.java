/*
 * Builds the JSON body for a train search: route, departure and return dates, passenger counts,
 * class and tokens. The values are set through one of two constructors and written out by
 * toJsonString.
 */
package id.co.tortevo.model.train.schedule;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

public class TrainSearchRequest {

    @SerializedName("from")
    private String from;

    @SerializedName("to")
    private String to;

    /**
     * date is sent under depart and ret_date under return, so the JSON keys differ from the field
     * names.
     */
    @SerializedName("depart")
    private String date;

    @SerializedName("return")
    private String ret_date;

    /**
     * Passenger counts are strings here, so callers must convert numbers before constructing.
     */
    private String adult;

    private String child;

    private String infant;

    @SerializedName("class")
    private String classTrain;

    /**
     * token and authToken are separate fields, sent under token and auth_token.
     */
    private String token;

    @SerializedName("auth_token")
    private String authToken;

    private String roundtrip;

    /**
     * Nine-argument form: authToken and roundtrip stay null. How they show in the JSON depends on
     * the Gson from GlobalFunction.createGson().
     */
    public TrainSearchRequest(String from, String to, String date, String ret_date, String adult, String child, String infant, String classTrain, String token) {
        this.from = from;
        this.to = to;
        this.date = date;
        this.ret_date = ret_date;
        this.adult = adult;
        this.child = child;
        this.infant = infant;
        this.classTrain = classTrain;
        this.token = token;
    }

    public String getDate() {
        return date;
    }

    public String getInfant() {
        return infant;
    }

    public String toJsonString() {
        return GlobalFunction.createGson().toJson(this);
    }

    /**
     * Eleven-argument form that sets every field. authToken comes first and roundtrip last, around
     * the same nine values in the same order.
     */
    public TrainSearchRequest(String authToken, String from, String to, String date, String ret_date, String adult, String child, String infant, String classTrain, String token, String roundtrip) {
        this.authToken = authToken;
        this.from = from;
        this.to = to;
        this.date = date;
        this.ret_date = ret_date;
        this.adult = adult;
        this.child = child;
        this.infant = infant;
        this.classTrain = classTrain;
        this.token = token;
        this.roundtrip = roundtrip;
    }

}
