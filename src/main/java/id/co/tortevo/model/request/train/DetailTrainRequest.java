/*
 * Describes which departure train, and optionally which return train, to detail within one search
 * session. The constructor takes the session and both legs, and the auth token is added
 * afterwards. toJsonString serializes the fields as they are at that moment, so setAuthToken must
 * come first or the token goes out unset.
 */
package id.co.tortevo.model.request.train;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

/**
 * Asks for the trip detail of the chosen departure train and, on round trips, the return train
 * (empty strings otherwise).
 */
public class DetailTrainRequest {
    @SerializedName("session_id")
    private String sessionId;
    @SerializedName("train_id_go")
    private String trainIdGo;
    @SerializedName("train_date_go")
    private String trainDateGo;
    @SerializedName("subclass_go")
    private String subclassGo;
    @SerializedName("train_id_ret")
    private String trainIdRet;
    @SerializedName("train_date_ret")
    private String trainDateRet;
    @SerializedName("subclass_ret")
    private String subclassRet;
    @SerializedName("auth_token")
    private String authToken;

    /**
     * The order is the departure id, date and subclass, then the same three for the return. All
     * are strings, so swapped arguments still compile.
     */
    public DetailTrainRequest(String sessionId, String trainIdGo, String trainDateGo, String subclassGo,
                              String trainIdRet, String trainDateRet, String subclassRet) {
        this.sessionId = sessionId;
        this.trainIdGo = trainIdGo;
        this.trainDateGo = trainDateGo;
        this.subclassGo = subclassGo;
        this.trainIdRet = trainIdRet;
        this.trainDateRet = trainDateRet;
        this.subclassRet = subclassRet;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String toJsonString() {
        return GlobalFunction.createGson().toJson(this);
    }
}
