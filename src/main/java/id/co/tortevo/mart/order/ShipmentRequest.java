/*
 * Collects the body of a shipment request: package size and weight, merchant address, packaging,
 * rate and courier, notes, order items, orders, charges and totals, voucher details, a merchant
 * flag, the cart, an auth token, a password and a payment code. Package, address, packaging, rate,
 * courier, note, shoppingNote and order item fields have no setters here, so in this class they
 * keep their defaults. Money amounts are longs sent as 0 when unset, while voucher and merchant
 * fields are boxed and stay null until set.
 */
package id.co.tortevo.mart.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import id.co.tortevo.api.transfer.BaseModel;

public class ShipmentRequest extends BaseModel {


    @Expose
    @SerializedName("width_package")
    private int widthPackage;

    @Expose
    @SerializedName("height_package")
    private int heightPackage;

    @Expose
    @SerializedName("length_package")
    private int lengthPackage;

    /**
     * Weight is a double while the three dimensions are ints, so only weight keeps a fractional
     * part.
     */
    @Expose
    @SerializedName("weight_package")
    private double weightPackage;

    /**
     * Boxed, so an address or rate that was never chosen stays null rather than 0.
     */
    @Expose
    @SerializedName("merchant_address_id")
    private Integer merchantAddressId;

    @Expose
    @SerializedName("packaging_id")
    private int packagingId;

    @Expose
    @SerializedName("rate_id")
    private Integer rateId;

    @Expose
    @SerializedName("courier_name")
    private String courierName;

    @Expose
    @SerializedName("note")
    private String note;

    @Expose
    @SerializedName("order_items_attributes")
    private List<OrderItemRequest> orderItemsAttributes;

    /**
     * Stays null until setOrders supplies a list.
     */
    @Expose
    @SerializedName("orders")
    private List<CreateOrderRequest> orders = null;
    @Expose
    @SerializedName("shopping_note")
    private String shoppingNote;


    /**
     * Charges and totals are longs, which hold large amounts without int overflow; any left unset
     * is 0.
     */
    @Expose
    @SerializedName("insurance_charges")
    private long insuranceCharges;
    @Expose
    @SerializedName("shipping_charges")
    private long shippingCharges;
    @Expose
    @SerializedName("total_payment")
    private long totalPayment;
    @Expose
    @SerializedName("total_discount")
    private long totalDiscount;
    @Expose
    @SerializedName("total_cashback")
    private long totalCashback;

    /**
     * Voucher fields are boxed or strings, so a request without a voucher leaves them all null
     * instead of sending an amount or id of 0.
     */
    @Expose
    @SerializedName("voucher_amount")
    private Integer voucherAmount;
    @Expose
    @SerializedName("voucher_code")
    private String voucherCode;
    @Expose
    @SerializedName("voucher_id")
    private Integer voucherId;
    @Expose
    @SerializedName("voucher_type")
    private String voucherType;

    /**
     * A boxed Boolean, so it is null, not false, until setIsMerchant is called.
     */
    @Expose
    @SerializedName("is_merchant")
    private Boolean isMerchant;
    @Expose
    @SerializedName("cart_id")
    private  int cartId;
    @SerializedName("auth_token")
    @Expose
    private String authToken;

    /**
     * password is the only field without Expose; a Gson instance that excludes fields lacking
     * Expose leaves it out of the JSON.
     */
    @SerializedName("password")
    private String password;

    @Expose
    @SerializedName("payment_code")
    private String paymentCode;

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setCartId(int cartId) {
        this.cartId = cartId;
    }

    public void setInsuranceCharges(long insuranceCharges) {
        this.insuranceCharges = insuranceCharges;
    }

    public void setIsMerchant(Boolean isMerchant) {
        this.isMerchant = isMerchant;
    }

    public void setOrders(List<CreateOrderRequest> orders) {
        this.orders = orders;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }

    public void setShippingCharges(long shippingCharges) {
        this.shippingCharges = shippingCharges;
    }

    public void setTotalCashback(long totalCashback) {
        this.totalCashback = totalCashback;
    }

    public void setTotalDiscount(long totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    public void setTotalPayment(long totalPayment) {
        this.totalPayment = totalPayment;
    }

    public void setVoucherAmount(Integer voucherAmount) {
        this.voucherAmount = voucherAmount;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }

    public void setVoucherId(Integer voucherId) {
        this.voucherId = voucherId;
    }

    public void setVoucherType(String voucherType) {
        this.voucherType = voucherType;
    }
}
