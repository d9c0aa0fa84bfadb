/*
 * Body of a ticket-plan response. It combines the route header, the echoed search query, and
 * separate departure and return result lists.
 */
package id.co.tortevo.flight.search;

import com.google.gson.annotations.SerializedName;

public class TicketPlanDetail {

    /**
     * The JSON key go_det fills this field; getRoute below returns it.
     */
    @SerializedName("go_det")
    private FlightRoute goDet;

    @SerializedName("search_queries")
    private SearchQuery searchQueries;

    private FlightResultList departures;

    /**
     * Read from the returns key; left null when the JSON has no such key.
     */
    private FlightResultList returns;

    public FlightResultList getDepartures() {
        return departures;
    }

    public FlightResultList getReturns() {
        return returns;
    }

    public SearchQuery getSearchQueries() {
        return searchQueries;
    }

    public FlightRoute getRoute() {
        return goDet;
    }
}
