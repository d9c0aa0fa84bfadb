/*
 * Collects what the client sends to place an order: totals and charges as long, package
 * dimensions, courier and rate choice, payment code and the item lines as OrderItemRequest
 * objects. It has setters only, so nothing is read back from it, and CheckoutRequest nests it
 * under orders. Primitive fields always reach the JSON, as 0 when unset, while boxed and object
 * fields can stay null; Gson leaves null fields out of its output unless serializeNulls is
 * enabled.
 */
package id.co.tortevo.mart.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import id.co.tortevo.api.transfer.BaseModel;

import java.util.List;

public class CreateOrderRequest extends BaseModel{

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public void setCourierName(String courierName) {
        this.courierName = courierName;
    }

    public void setHeightPackage(int heightPackage) {
        this.heightPackage = heightPackage;
    }

    public void setInsuranceCharges(long insuranceCharges) {
        this.insuranceCharges = insuranceCharges;
    }

    public void setLengthPackage(int lengthPackage) {
        this.lengthPackage = lengthPackage;
    }

    /**
     * isMerchant is a Boolean, so leaving this unset keeps is_merchant null rather than false.
     */
    public void setIsMerchant(Boolean merchant) {
        isMerchant = merchant;
    }

    /**
     * merchantAddressId and rateId are Integer, so they can be left null, unlike packagingId, an
     * int that is sent as 0 if never set.
     */
    public void setMerchantAddressId(Integer merchantAddressId) {
        this.merchantAddressId = merchantAddressId;
    }

    /**
     * The list reference is stored as given, so changes made to the caller's list after this call
     * still appear in the serialized request.
     */
    public void setOrderItemsAttributes(List<OrderItemRequest> orderItemsAttributes) {
        this.orderItemsAttributes = orderItemsAttributes;
    }

    public void setPackagingId(int packagingId) {
        this.packagingId = packagingId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }

    public void setRateId(Integer rateId) {
        this.rateId = rateId;
    }

    public void setShippingCharges(long shippingCharges) {
        this.shippingCharges = shippingCharges;
    }

    /**
     * Stores the text under shopping_note, a key separate from note.
     */
    public void setShoppingNote(String user_note) {
        this.shoppingNote = user_note;
    }

    public void setTotalPayment(long totalPayment) {
        this.totalPayment = totalPayment;
    }

    /**
     * Weight is a double while width, length and height are ints, so fractional weights are kept
     * but dimensions are whole numbers.
     */
    public void setWeightPackage(double weightPackage) {
        this.weightPackage = weightPackage;
    }

    public void setWidthPackage(int widthPackage) {
        this.widthPackage = widthPackage;
    }

    @Expose
    @SerializedName("total_payment")
    private long totalPayment;

    @Expose
    @SerializedName("shipping_charges")
    private long shippingCharges;

    @Expose
    @SerializedName("total_branch")
    private long totalBranch;

    @Expose
    @SerializedName("merchant_address_id")
    private Integer merchantAddressId;

    @Expose
    @SerializedName("insurance_charges")
    private long insuranceCharges;

    @Expose
    @SerializedName("shopping_note")
    private String shoppingNote;

    @Expose
    @SerializedName("is_merchant")
    private Boolean isMerchant;

    @Expose
    @SerializedName("courier_name")
    private String courierName;

    @Expose
    @SerializedName("branch")
    private String branch;

    @Expose
    @SerializedName("weight_package")
    private double weightPackage;

    @Expose
    @SerializedName("width_package")
    private int widthPackage;

    @Expose
    @SerializedName("length_package")
    private int lengthPackage;

    @Expose
    @SerializedName("height_package")
    private int heightPackage;

    @Expose
    @SerializedName("order_items_attributes")
    private List<OrderItemRequest> orderItemsAttributes;

    @Expose
    @SerializedName("packaging_id")
    private int packagingId;

    @Expose
    @SerializedName("rate_id")
    private Integer rateId;

    @Expose
    @SerializedName("payment_code")
    private String paymentCode;

    @Expose
    @SerializedName("auth_token")
    private String authToken;

    @Expose
    @SerializedName("voucher_id")
    private Integer voucherId;

    @Expose
    @SerializedName("voucher_code")
    private String voucherCode;

    @Expose
    @SerializedName("note")
    private String note;

    @Expose
    @SerializedName("voucher_type")
    private String voucherType;

    @Expose
    @SerializedName("voucher_amount")
    private Integer voucherAmount;

    @SerializedName("password")
    private String password;
}
