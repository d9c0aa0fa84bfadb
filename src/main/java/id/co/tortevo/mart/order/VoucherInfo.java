/*
 * Describes a voucher read from JSON: amount, code, title, description, expiry text, usage limit,
 * minimum payment, id, type and whether its code was used. Only the used flag can be changed after
 * parsing.
 */
package id.co.tortevo.mart.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import id.co.tortevo.api.transfer.BaseModel;

public class VoucherInfo  extends BaseModel {
    @Expose
    @SerializedName("amount")
    private Integer amount;
    @Expose
    @SerializedName("code")
    private String code;
    /**
     * Defaults to empty text, which a description present in the JSON replaces.
     */
    @Expose
    @SerializedName("description")
    private String description = "";
    @Expose
    @SerializedName("expired_date")
    private String expiredDate;
    @Expose
    @SerializedName("limit")
    private Integer limit;
    /**
     * A boxed Long that is null when absent, so a caller comparing it with a payment total must
     * check for null first.
     */
    @Expose
    @SerializedName("minimal_payment")
    private Long minimalPayment;
    /**
     * Starts false and can be changed through setUsedCodeVoucher; as a boxed Boolean it can also
     * be set to null.
     */
    @Expose
    @SerializedName("used_code_voucher")
    private Boolean usedCodeVoucher = false;
    @Expose
    @SerializedName("voucher_id")
    private Integer voucherId;
    @Expose
    @SerializedName("voucher_type")
    private String voucherType;

    @Expose
    @SerializedName("title")
    private String title;

    public Integer getAmount() {
        return amount;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public Integer getLimit() {
        return limit;
    }

    public Long getMinimalPayment() {
        return minimalPayment;
    }

    public Boolean getUsedCodeVoucher() {
        return usedCodeVoucher;
    }

    public Integer getVoucherId() {
        return voucherId;
    }

    public String getVoucherType() {
        return voucherType;
    }

    public void setUsedCodeVoucher(Boolean usedCodeVoucher) {
        this.usedCodeVoucher = usedCodeVoucher;
    }

    public String getTitle() {
        return title;
    }
}
