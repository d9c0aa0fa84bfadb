/*
 * Builds a JSON body from an auth token and a list of status strings, both fixed at construction.
 */
package id.co.tortevo.mart.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import id.co.tortevo.api.transfer.BaseModel;

import java.util.List;

public class StatusListRequest extends BaseModel {

    @Expose
    @SerializedName("auth_token")
    private String authToken;

    @Expose
    @SerializedName("status")
    private List<String> status;

    /**
     * Keeps the caller's list reference, so changes to that list before serialization appear in
     * the request.
     */
    public StatusListRequest(String authToken, List<String> status) {
        this.authToken = authToken;
        this.status = status;
    }
}
