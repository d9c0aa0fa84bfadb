/*
 * Top-level Gson target whose single airport key holds the whole TicketPlanDetail.
 */
package id.co.tortevo.flight.search;

import com.google.gson.annotations.SerializedName;

public class TicketPlanResponse {
    @SerializedName("airport")
    private TicketPlanDetail responseTicketPlanDetail;

    public TicketPlanDetail getResponseTicketPlanDetail() {
        return responseTicketPlanDetail;
    }
}
