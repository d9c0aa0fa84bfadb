/*
 * Gson-mapped holder for a bill lookup result; each field is filled from its JSON key and read
 * through a getter.
 */
package id.co.tortevo.bill;

import com.google.gson.annotations.SerializedName;

/**
 * Store result bill
 */
public class BillInfo {

    @SerializedName("adminbank")
    private String adminBank;

    @SerializedName("pel_id")
    private String pelId;

    @SerializedName("pel_nama")
    private String pelNama;

    @SerializedName("product")
    private String product;

    @SerializedName("reffid")
    private String reffid;

    @SerializedName("tagihan")
    private String tagihan;

    /**
     * Unlike the other amount fields, which are strings, total is read as a long: a missing key
     * leaves 0, and a non-numeric value makes Gson fail to parse.
     */
    @SerializedName("total")
    private long totTagihan;

    public String getAdminBank() {
        return adminBank;
    }

    public String getPelId() {
        return pelId;
    }

    public String getPelNama() {
        return pelNama;
    }

    public String getProduct() {
        return product;
    }

    public String getReffid() {
        return reffid;
    }

    public String getTagihan() {
        return tagihan;
    }

    public long getTotTagihan() {
        return totTagihan;
    }
}
