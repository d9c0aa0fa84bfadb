/*
 * Carries the parent referral code, serialized under parent_referral.
 */
package id.co.tortevo.model;

import com.google.gson.annotations.SerializedName;

public class ReferralInfo {
    @SerializedName("parent_referral")
    public String parentRef;

    public void setParentRef(String parentRef) {
        this.parentRef = parentRef;
    }
}
