/*
 * Receives a collection report from JSON: Gson fills the private fields by their @SerializedName
 * keys, and the getters expose only the collector name, collect date, paid amount and notes.
 */
package id.co.tortevo.model;

import com.google.gson.annotations.SerializedName;

public class CollectionReport {

    @SerializedName("outlet_id")
    private long outletId;

    @SerializedName("collector_name")
    private String collectorName;

    /**
     * Kept as the raw date string from the JSON; no parsing happens here.
     */
    @SerializedName("collect_date")
    private String tanggalCollect;

    /**
     * A long, so a missing paid_amount key leaves 0 rather than null.
     */
    @SerializedName("paid_amount")
    private long totalCollect;

    @SerializedName("notes")
    private String catatan;

    @SerializedName("outlet_name")
    private String outletName;

    @SerializedName("address")
    private String address;

    @SerializedName("topup_amount")
    private long totalTopup;


    public String getCatatan(){
        return this.catatan;
    }

    public String getCollectorName(){
        return collectorName;
    }

    public String getTanggalCollect(){
        return tanggalCollect;
    }

    public long getTotalCollect(){
        return totalCollect;
    }

}
