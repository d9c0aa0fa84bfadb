package id.co.tortevo.model;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

/**
 * Nests a ReferralInfo under "user"; toString is the JSON.
 */
public class UserWrapper {
    @SerializedName("user")
    public ReferralInfo user;

    public void setUser(ReferralInfo user) {
        this.user = user;
    }

    /**
     * This also serializes the nested ReferralInfo, giving {"user": ...} as one body.
     */
    @Override
    public String toString() {
        return GlobalFunction.createGson().toJson(this);
    }
}
