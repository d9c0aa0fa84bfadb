/*
 * Inquiry body with store and user ids, a total, a date, an inquiry key and the auth token,
 * rendered as JSON by toString.
 */
package id.co.tortevo.model;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

public class InquiryRequest {
    @SerializedName("toko_id")
    public long tokoID;

    @SerializedName("user_id")
    public long userID;

    /**
     * total is a boxed Long, so it can be left null, whereas the primitive tokoID and userID
     * default to 0 when unset.
     */
    @SerializedName("total")
    public Long total;

    /**
     * The date travels as a plain string, so its format is whatever the caller passes in.
     */
    @SerializedName("date")
    public String date;

    @SerializedName("inq_key")
    public String inqKey;

    @SerializedName("auth_token")
    public String authToken;

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setInqKey(String inqKey) {
        this.inqKey = inqKey;
    }

    public void setTokoID(long tokoID) {
        this.tokoID = tokoID;
    }

    public void setTotal(Long total) {
        this.total = total;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    @Override
    public String toString() {
        return GlobalFunction.createGson().toJson(this);
    }
}
