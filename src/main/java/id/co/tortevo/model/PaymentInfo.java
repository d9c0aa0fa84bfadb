/*
 * Payment details parsed from JSON. They cover a transaction id, reference number, amounts,
 * payment number and validity, bank and virtual account data, currency, result code and message,
 * and description fields. Every value is held as a string, amounts and dates included.
 */
package id.co.tortevo.model;

import com.google.gson.annotations.SerializedName;

/** @noinspection unused*/
public class PaymentInfo {

    /**
     * Only the amount, payment number and validity, bank code and virtual account fields have
     * getters. Gson fills the rest, and nothing in this class reads them.
     */
    @SerializedName("tXid")
    private String transId;

    @SerializedName("referenceNo")
    private String referenceNo;

    /**
     * Two amount keys are kept apart: amt feeds getAmount and amount feeds getAmounts.
     */
    @SerializedName("amt")
    private String amount;

    @SerializedName("mitraCd")
    private String mitraCode;

    @SerializedName("payMethod")
    private String payMethod;

    @SerializedName("payNo")
    private String payNo;

    /**
     * Dates and times arrive as separate strings, so a full moment needs both, such as payValidDt
     * together with payValidTm.
     */
    @SerializedName("payValidDt")
    private String paymentValidDate;

    @SerializedName("payValidTm")
    private String paymentValidTime;

    @SerializedName("bankCd")
    private String bankCode;

    @SerializedName("vacctNo")
    private String virtualAccountNo;

    @SerializedName("vacctValidDt")
    private String virtualAccountValidDate;

    @SerializedName("vacctValidTm")
    private String virtualAccountValidTime;

    @SerializedName("currency")
    private String currency;

    @SerializedName("resultCd")
    private String resultCode;

    @SerializedName("resultMsg")
    private String resultMessage;

    @SerializedName("description")
    private String description;

    @SerializedName("billingNm")
    private String billingNumber;

    @SerializedName("goodsNm")
    private String goodsNm;

    @SerializedName("amount")
    private String amounts;

    @SerializedName("transDt")
    private String transactionDate;

    @SerializedName("transTm")
    private String transactionTime;

    public String getAmount() {
        return amount;
    }

    public String getAmounts() {
        return amounts;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getPayNo() {
        return payNo;
    }

    public String getPaymentValidDate() {
        return paymentValidDate;
    }

    public String getPaymentValidTime() {
        return paymentValidTime;
    }

    public String getVirtualAccountNo() {
        return virtualAccountNo;
    }

    public String getVirtualAccountValidDate() {
        return virtualAccountValidDate;
    }

    public String getVirtualAccountValidTime() {
        return virtualAccountValidTime;
    }
}
