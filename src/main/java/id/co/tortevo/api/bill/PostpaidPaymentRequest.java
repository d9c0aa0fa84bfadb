/*
 * Collects the fields of a postpaid payment. Callers set them one by one, and Gson writes them as
 * JSON under the keys given by @SerializedName. None of the fields carries @Expose, so a Gson
 * built to exclude unexposed fields would write none of them.
 */
package id.co.tortevo.api.bill;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.api.transfer.BaseModel;

public class PostpaidPaymentRequest extends BaseModel {
    @SerializedName("auth_token")
    private String authToken;

    @SerializedName("customer_number")
    private String customerNumber;

    @SerializedName("inquiry_id")
    private String inquiryId;

    @SerializedName("password")
    private String password;

    @SerializedName("payment_code")
    private String paymentCode;

    /**
     * Boxed Integer, so an unset period stays null rather than 0.
     */
    @SerializedName("period")
    private Integer period;

    @SerializedName("product_code")
    private String productCode;

    /**
     * Written under the key amount, not total_amount.
     */
    @SerializedName("amount")
    private Long totalAmount;

    /**
     * These two fields are public and have no setters, so callers assign them directly. Each stays
     * null if never set.
     */
    @SerializedName("product_price_id")
    public Integer productPriceId;

    @SerializedName("phonenumber")
    public String phoneNumber;

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public void setInquiryId(String inquiryId) {
        this.inquiryId = inquiryId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }

    public void setPeriod(Integer period) {
        this.period = period;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setTotalAmount(Long totalAmount) {
        this.totalAmount = totalAmount;
    }
}
