/*
 * Holds the result of a bill inquiry as Gson reads it from JSON: the customer, the product, the
 * bill, admin and service fees, and the totals. Several fields accept more than one incoming key
 * through @SerializedName alternates, so this one class can read replies that name the same value
 * differently. Serialization always writes the main name. Callers read values through getters, and
 * the constructor can set only the product name and the three totals.
 */
package id.co.tortevo.api.bill;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import id.co.tortevo.api.transfer.BaseModel;

public class BillInquiryResponse extends BaseModel {
    /**
     * Reading accepts accountNumber, IdPel, idpel or customer_no. If a reply carries more than one
     * of these keys, Gson keeps the one it reads last.
     */
    @Expose
    @SerializedName(alternate = {"IdPel", "idpel", "customer_no"}, value = "accountNumber")
    private String accountNumber;

    @Expose
    @SerializedName(alternate = {"AdminFee", "admin"}, value = "admin_fee")
    private Long adminFee;

    @Expose
    @SerializedName("admin_fee_customer")
    private Long adminFeeCustomer;

    @Expose
    @SerializedName("admin_fee_wpoint")
    private Long adminFeeWpoint;

    /**
     * Amounts are boxed Long, so a key missing from the reply leaves null. Unboxing such a getter
     * result into a primitive long then throws NullPointerException.
     */
    @Expose
    @SerializedName(alternate = {"Amount", "rptag"}, value = "bill_amount")
    private Long billAmount;

    @Expose
    @SerializedName("bonus")
    private Integer bonus;

    @Expose
    @SerializedName("clientid")
    private String clientid;

    @Expose
    @SerializedName(alternate = {"CustName", "customer_name", "name"}, value = "customerName")
    private String customerName;

    @Expose
    @SerializedName("error")
    private Boolean error;

    @Expose
    @SerializedName("inquiryId")
    private String inquiryId;

    @Expose
    @SerializedName("jmlbln")
    private String jmlbln;

    @Expose
    @SerializedName("msg")
    private String msg;

    @Expose
    @SerializedName(alternate = "ProductCode", value = "productName")
    private String productName;

    @Expose
    @SerializedName("periode")
    private String periode;

    @Expose
    @SerializedName("service_fee")
    private Long serviceFee;

    @Expose
    @SerializedName("service_fee_customer")
    private Long serviceFeeCustomer;

    @Expose
    @SerializedName("service_fee_wpoint")
    private Long serviceFeeWpoint;

    @Expose
    @SerializedName("success")
    private Boolean success;

    @Expose
    @SerializedName("tujuan")
    private String tujuan;

    /**
     * Read from total_amount or tottag. Nothing in this class checks it against billAmount plus
     * the fees.
     */
    @Expose
    @SerializedName(alternate = "tottag", value = "total_amount")
    private Long totalAmount;

    @Expose
    @SerializedName("total_amount_customer")
    private Long totalAmountCustomer;

    @Expose
    @SerializedName("total_amount_wpoint")
    private Long totalAmountWpoint;

    /**
     * Leaves every other field null. Gson can create instances without running this constructor,
     * so the constructor does not shape deserialized objects.
     */
    public BillInquiryResponse(
            String productName,
            Long totalAmount,
            Long totalAmountCustomer,
            Long totalAmountWpoint
    ) {
        this.productName = productName;
        this.totalAmount = totalAmount;
        this.totalAmountCustomer = totalAmountCustomer;
        this.totalAmountWpoint = totalAmountWpoint;
    }

    public String getAccountNumber() {
        return this.accountNumber;
    }

    public Long getAdminFee() {
        return this.adminFee;
    }

    public Long getAdminFeeCustomer() {
        return this.adminFeeCustomer;
    }

    public Long getAdminFeeWpoint() {
        return this.adminFeeWpoint;
    }

    public Long getBillAmount() {
        return this.billAmount;
    }

    public Integer getBonus() {
        return this.bonus;
    }

    public String getCustomerName() {
        return this.customerName;
    }

    public String getInquiryId() {
        return this.inquiryId;
    }

    public String getProductName() {
        return this.productName;
    }

    public Long getServiceFee() {
        return this.serviceFee;
    }

    public Long getServiceFeeCustomer() {
        return this.serviceFeeCustomer;
    }

    public Long getServiceFeeWpoint() {
        return this.serviceFeeWpoint;
    }

    public Long getTotalAmount() {
        return this.totalAmount;
    }

    public Long getTotalAmountCustomer() {
        return this.totalAmountCustomer;
    }

    public Long getTotalAmountWpoint() {
        return this.totalAmountWpoint;
    }
}
