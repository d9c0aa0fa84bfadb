/*
 * Echo of the search parameters: route codes, dates, a sort flag and passenger counts.
 */
package id.co.tortevo.flight.search;

import com.google.gson.annotations.SerializedName;

public class SearchQuery {
    private String from;
    private String to;
    private String date;
    /**
     * ret_date maps here; it is exposed by the only getter.
     */
    @SerializedName("ret_date")
    private String retdate;
    private boolean sort;
    private int adult;
    private int child;
    private int infant;

    public String getRetdate() {
        return retdate;
    }
}
