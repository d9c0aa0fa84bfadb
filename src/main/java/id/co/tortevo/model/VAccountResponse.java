/*
 * Virtual account response read from JSON. Only the list of AdminFeeInfo entries under
 * vacctInfoList is exposed, and the customer and result fields stay private without getters.
 */
package id.co.tortevo.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VAccountResponse {

    @SerializedName("vacctInfoList")
    private List<AdminFeeInfo> vAccountList;

    @SerializedName("customerId")
    private String customerId;

    @SerializedName("resultCd")
    private String resultCd;

    @SerializedName("customerNm")
    private String customerNm;

    @SerializedName("resultMsg")
    private String resultMsg;

    public List<AdminFeeInfo> getVAccountList() {
        return vAccountList;
    }
}
