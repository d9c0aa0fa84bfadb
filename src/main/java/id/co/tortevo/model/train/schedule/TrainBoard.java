/*
 * Groups the arrivals and departures of a train response, each a TrainList, with the SearchQuery
 * parsed from search_queries.
 */
package id.co.tortevo.model.train.schedule;

import com.google.gson.annotations.SerializedName;

public class TrainBoard {

    @SerializedName("arrivals")
    private TrainList arrivals;

    @SerializedName("departures")
    private TrainList departures;

    @SerializedName("search_queries")
    private SearchQuery searchQueries;

    public TrainList getArrivals() {
        return arrivals;
    }

    public TrainList getDepartures() {
        return departures;
    }

    public SearchQuery getSearchQueries() {
        return searchQueries;
    }

}
