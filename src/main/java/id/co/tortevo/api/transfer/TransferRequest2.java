/*
 * Gathers the details of a transfer: source and destination accounts, bank, amount, fee, inquiry
 * id and credentials. Setters fill them in, and getters read back only part of them. The class
 * extends BaseModel, as the bill types do.
 */
package id.co.tortevo.api.transfer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransferRequest2 extends BaseModel{
    @SerializedName("account_dest")
    private String accountDest;
    @SerializedName("account_id")
    private String accountId;
    @SerializedName("account_name")
    private String accountName;
    @SerializedName("account_src")
    private String accountSrc;
    @Expose
    @SerializedName("amount")
    private Double amount;
    @Expose
    @SerializedName("auth_token")
    private String authToken;
    @SerializedName("bank_code")
    private String bankCode;
    @Expose
    @SerializedName("bank_id")
    private String bankId;
    @Expose
    @SerializedName("bank_name")
    private String bankName;
    @SerializedName("category")
    private String category;
    @SerializedName("description")
    private String description;
    /**
     * The key is feeAmount in camelCase, unlike the snake_case keys of the other fields.
     */
    @Expose
    @SerializedName("feeAmount")
    private Double feeAmount;
    @Expose
    @SerializedName("inquiry_id")
    private String inquiryId;
    @SerializedName("password")
    private String password;

    public String getAccountDest() {
        return this.accountDest;
    }

    public String getAccountId() {
        return this.accountId;
    }

    public String getAccountName() {
        return this.accountName;
    }

    public Double getAmount() {
        return this.amount;
    }

    public String getBankId() {
        return this.bankId;
    }

    public String getBankName() {
        return this.bankName;
    }

    public Double getFeeAmount() {
        return this.feeAmount;
    }

    /**
     * Several setter parameter names differ from the field names, but each setter stores its
     * argument unchanged.
     */
    public void setAccountDest(String ad) {
        this.accountDest = ad;
    }

    public void setAccountId(String id) {
        this.accountId = id;
    }

    public void setAccountName(String name) {
        this.accountName = name;
    }

    public void setAccountSrc(String as) {
        this.accountSrc = as;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setBankCode(String code) {
        this.bankCode = code;
    }

    public void setBankId(String id) {
        this.bankId = id;
    }

    public void setBankName(String name) {
        this.bankName = name;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDescription(String desc) {
        this.description = desc;
    }

    public void setFeeAmount(Double fee) {
        this.feeAmount = fee;
    }

    public void setInquiryId(String inquiryId) {
        this.inquiryId = inquiryId;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
