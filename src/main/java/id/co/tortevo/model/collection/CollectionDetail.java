/*
 * Read-only view of one collection record parsed from JSON: collection date, collector, OTP code
 * with its expiry, and paid amount. All of these are kept as strings.
 */
package id.co.tortevo.model.collection;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CollectionDetail {

    @SerializedName("collection_date")
    @Expose
    private String collectionDate;
    @SerializedName("collection_id")
    @Expose
    private String collectionId;
    @SerializedName("collector_name")
    @Expose
    private String collectorName;
    @SerializedName("otp_code")
    @Expose
    private String otpCode;
    /**
     * The field otpExpired holds the otp_expired_at text as received; no date parsing happens
     * here.
     */
    @SerializedName("otp_expired_at")
    @Expose
    private String otpExpired;
    /**
     * The amount stays a string, so any arithmetic or formatting must parse it first.
     */
    @SerializedName("paid_amount")
    @Expose
    private String paidAmount;

    public String getCollectionDate() {
        return collectionDate;
    }

    public String getCollectorName() {
        return collectorName;
    }

    public String getOtpCode() {
        return otpCode;
    }

    public String getOtpExpired() {
        return otpExpired;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

}
