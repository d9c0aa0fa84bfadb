/*
 * Holds the identifiers of one M-Loket shipment to cancel, and toString serializes them with the
 * shared Gson under lowercase keys.
 */
package id.co.tortevo.model;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

/**
 * M-Loket shipment cancel body; lowercase keys as in ManifestRequest.
 */
public class TrackingRequest {
    @SerializedName("auth_token")
    public String authToken;

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    /**
     * Both ids are primitive longs, so they stay 0 unless set.
     */
    @SerializedName("uniquemainagenid")
    public long uniqueMainAgenId;

    public void setUniqueMainAgenId(long uniqueMainAgenId) {
        this.uniqueMainAgenId = uniqueMainAgenId;
    }

    @SerializedName("transdocid")
    public long transDocId;

    public void setTransDocId(long transDocId) {
        this.transDocId = transDocId;
    }

    /**
     * The resi is text, so a code with letters or leading zeros passes through unchanged.
     */
    @SerializedName("resi")
    public String resi;

    public void setResi(String resi) {
        this.resi = resi;
    }

    @Override
    public String toString() {
        return GlobalFunction.createGson().toJson(this);
    }
}
