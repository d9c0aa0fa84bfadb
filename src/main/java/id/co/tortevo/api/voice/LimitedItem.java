/*
 * Names an item together with a numeric limit and a server id, built either by Gson or by the
 * three-argument constructor.
 */
package id.co.tortevo.api.voice;

import com.google.gson.annotations.SerializedName;

public class LimitedItem {
    @SerializedName("id")
    private long idApi;

    @SerializedName("name")
    private String name;

    @SerializedName("limit")
    private int limit;

    public LimitedItem(long idApi, String name, int limit) {
        this.idApi = idApi;
        this.name = name;
        this.limit = limit;
    }

    public long getIdApi() {
        return idApi;
    }

    public int getLimit() {
        return limit;
    }

    /**
     * Returns only the name, so anything that renders the item as text shows neither limit nor id.
     */
    @Override
    public String toString() {
        return name;
    }

    /**
     * Leaves idApi and limit at 0 and name null until fields are set.
     */
    public LimitedItem() {
    }
}
