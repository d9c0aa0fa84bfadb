/*
 * Response for a departure-detail request. It carries an error code, a session id, the chosen
 * DepartureFlight, the TicketPricing and the echoed SearchInfo.
 */
package id.co.tortevo.flight.search.schedule;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

public class DepartDetailResponse {
    @SerializedName("error_no")
    private String errorNo;
    @SerializedName("session_id")
    private String sessionId;
    @SerializedName("depart_detail")
    private DepartureFlight departDetail;
    private TicketPricing price;
    @SerializedName("search_info")
    private SearchInfo searchInfo;

    public DepartureFlight getDepartDetail() {
        return departDetail;
    }

    public TicketPricing getPrice() {
        return price;
    }

    public SearchInfo getSearchInfo() {
        return searchInfo;
    }

    /**
     * Serializes the whole response, including errorNo and sessionId, which have no getters,
     * through GlobalFunction.createGson.
     */
    public String toJsonString() {
        return GlobalFunction.createGson().toJson(this);
    }
}
