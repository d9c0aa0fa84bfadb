/*
 * Voucher selection nested in PasswordRequest, made of a payment code, an identifier number and
 * the voucher id.
 */
package id.co.tortevo.model;

import com.google.gson.annotations.SerializedName;

public class TransactionVoucher {
    @SerializedName("payment_code")
    public String paymentCode;

    @SerializedName("identifier_number")
    public String indentifierNumber;

    /**
     * voucherId is primitive, so an unset voucher is sent as 0.
     */
    @SerializedName("voucher_id")
    public long voucherId;

    public void setIndentifierNumber(String indentifierNumber) {
        this.indentifierNumber = indentifierNumber;
    }

    public void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }

    public void setVoucherId(long voucherId) {
        this.voucherId = voucherId;
    }
}
