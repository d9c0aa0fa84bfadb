/*
 * Builds the same body as StatusListRequest but takes the statuses as a String array, which Gson
 * writes as a JSON array.
 */
package id.co.tortevo.mart.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import id.co.tortevo.api.transfer.BaseModel;

public class StatusRequest extends BaseModel{

    @Expose
    @SerializedName("auth_token")
    private String authToken;

    @Expose
    @SerializedName("status")
    private String[] status;

    /**
     * Stores the array reference as given; an empty array is sent as [] and a null one is left out
     * unless nulls are serialized.
     */
    public StatusRequest(String authToken, String[] status) {
        this.authToken = authToken;
        this.status = status;
    }
}
