/*
 * Virtual account payment data read from JSON under short camelCase keys such as amt, bankCd,
 * payNo and vacctNo. Every value is a string, including amounts, dates and times, so callers parse
 * them themselves. Getters cover only part of the fields, and each returns null when its key was
 * absent.
 */
package id.co.tortevo.api.transfer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VirtualAccountPayment {

	/**
	 * amount and amt come from separate keys; nothing here links or compares them.
	 */
	@Expose @SerializedName("amount")
	private String amount;
	@Expose @SerializedName("amt")
    private String amt;
	@Expose @SerializedName("bankCd")
    private String bankCd;
	@Expose @SerializedName("billingNm")
    private String billingNm;
	@Expose @SerializedName("callbackUrl")
    private String callbackUrl;
    @Expose @SerializedName("currency")
    private String currency;
    @Expose @SerializedName("description")
    private String description;
    @Expose @SerializedName("goodsNm")
    private String goodsNm;
    @Expose @SerializedName("mitraCd")
    private String mitraCd;
    @Expose @SerializedName("payMethod")
    private String payMethod;
    @Expose @SerializedName("payNo")
    private String payNo;
    /**
     * Dates and times arrive as separate strings, here and in the transDt and transTm and
     * vacctValidDt and vacctValidTm pairs; combining each pair is left to the caller.
     */
    @Expose @SerializedName("payValidDt")
    private String payValidDt;
    @Expose @SerializedName("payValidTm")
    private String payValidTm;
    @Expose @SerializedName("referenceNo")
    private String referenceNo;
    /**
     * Typed Object, so Gson fills it with whatever JSON value arrives, such as a string, a map or
     * null; it has no getter.
     */
    @Expose @SerializedName("requestURL")
    private Object requestURL;
    /**
     * resultCd, resultMsg, tXid, callbackUrl, currency, description, goodsNm, billingNm,
     * payMethod, referenceNo and the trans fields have no getter in this class.
     */
    @Expose @SerializedName("resultCd")
    private String resultCd;
    @Expose @SerializedName("resultMsg")
    private String resultMsg;
    @Expose @SerializedName("tXid")
    private String tXid;
    @Expose @SerializedName("transDt")
    private String transDt;
    @Expose @SerializedName("transTm")
    private String transTm;
    @Expose @SerializedName("vacctNo")
    private String vacctNo;
    @Expose @SerializedName("vacctValidDt")
    private String vacctValidDt;
    @Expose @SerializedName("vacctValidTm")
    private String vacctValidTm;

    /**
     * Returns the raw string from the amount key, or null when it was absent.
     */
    public String getAmount() {
        return this.amount;
    }

    public String getAmt() {
        return this.amt;
    }

    public String getBankCd() {
        return this.bankCd;
    }

    public String getMitraCd() {
        return this.mitraCd;
    }

    public String getPayNo() {
        return this.payNo;
    }

    public String getPayValidDt() {
        return this.payValidDt;
    }

    public String getPayValidTm() {
        return this.payValidTm;
    }

    public String getVacctNo() {
        return this.vacctNo;
    }

    public String getVacctValidDt() {
        return this.vacctValidDt;
    }

    public String getVacctValidTm() {
        return this.vacctValidTm;
    }

}
