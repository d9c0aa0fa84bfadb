/*
 * Holds one virtual-account entry read from JSON. It exposes the admin fee and bank code, and the
 * account number is kept but has no getter.
 */
package id.co.tortevo.model;

import com.google.gson.annotations.SerializedName;

public class AdminFeeInfo{

    @SerializedName("vacctNo")
    private String virtualAccoutNo;

    @SerializedName("admin_fee")
    private Long adminFee;

    @SerializedName("bankCd")
    private String bankCode;

    public Long getAdminFee() {
        return adminFee;
    }

    public String getBankCode() {
        return bankCode;
    }
}
