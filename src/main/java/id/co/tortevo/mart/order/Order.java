/*
 * Models an order as the server returns it and as client code fills it: identifiers, status, money
 * totals, voucher data, courier and shipping details, and the CartItem lines, all mapped by Gson
 * from snake_case keys. It nests shipping types too: ShippingRate for the chosen shipper and the
 * offered options, plus PackageInfo2, SalesInfo and AddressInfo, along with a MerchantAddress.
 * Setters cover values such as items, shipping choices, weight and totals, while many server
 * fields are exposed only through getters. OrderListResponse carries a list of these.
 */
package id.co.tortevo.mart.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import id.co.tortevo.api.transfer.BaseModel;
import id.co.tortevo.shipping.AddressInfo;
import id.co.tortevo.shipping.PackageInfo2;
import id.co.tortevo.shipping.SalesInfo;
import id.co.tortevo.shipping.ShippingRate;

import java.util.ArrayList;
import java.util.List;

public class Order extends BaseModel{

    public String getStatus() {
        return status;
    }


    public long getTotalPayment() {
        return totalPayment;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * voucherAmount is a Long, so this returns null when the key is absent, and unboxing it into a
     * long without a check throws NullPointerException.
     */
    public Long getVoucherAmount() {
        return voucherAmount;
    }

    public String getVoucherType() {
        return voucherType;
    }

    public int getWeight() {
        return weight;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public void setCartId(int cartId) {
        this.cartId = cartId;
    }

    public void setCheckLogisticResponse(PackageInfo2 checkLogisticResponse) {
        this.checkLogisticResponse = checkLogisticResponse;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageBrach(String imageBrach) {
        this.imageBrach = imageBrach;
    }

    public void setInsuranceCharges(long insuranceCharges) {
        this.insuranceCharges = insuranceCharges;
    }

    /**
     * Replaces the whole list with the given reference; the field starts as null, so getItems()
     * returns null until JSON or this setter supplies a list.
     */
    public void setItems(List<CartItem> items) {
        this.items = items;
    }

    /**
     * Passing null replaces the empty-list default, so later readers of logisticOptions would see
     * null.
     */
    public void setLogisticOptions(List<ShippingRate> logisticOptions) {
        this.logisticOptions = logisticOptions;
    }

    public void setOngkir(int ongkir) {
        this.ongkir = ongkir;
    }

    public void setSalesRates(SalesInfo salesRates) {
        this.salesRates = salesRates;
    }

    public void setSelfRates(AddressInfo selfRates) {
        this.selfRates = selfRates;
    }

    public void setShipper(ShippingRate shipper) {
        this.shipper = shipper;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setTotalPayment(long totalPayment) {
        this.totalPayment = totalPayment;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    @Expose
    @SerializedName("payment_code")
    private String paymentCode;

    /**
     * total and total_payment are separate keys with separate setters; nothing here computes
     * either one from the other or from the items.
     */
    @Expose
    @SerializedName("total")
    private long total;

    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("created_at")
    private String createdAt;

    @Expose
    @SerializedName("updated_at")
    private String updatedAt;

    @Expose
    @SerializedName("invoice")
    private String invoice;

    @Expose
    @SerializedName("address")
    private MerchantAddress address;

    /**
     * Reads either branch_name or branch from JSON, and if both appear the one Gson processes last
     * wins; on output it always writes branch_name.
     */
    @Expose
    @SerializedName(value = "branch_name", alternate = "branch")
    private String branchName;


    @Expose
    @SerializedName("code")

    private String code;

    @Expose
    @SerializedName("total_discount")
    private long totalDiscount;

    @Expose
    @SerializedName("total_cashback")
    private long totalCashback;

    @Expose
    @SerializedName("total_payment")
    private long totalPayment;

    @Expose
    @SerializedName("total_branch")
    private long totalBranch;

    @Expose
    @SerializedName("shipping_charges")
    private long shippingCharges;

    @Expose
    @SerializedName("resi")
    private String resi;

    @Expose
    @SerializedName("shopping_note")
    private String shoppingNote;

    @Expose
    @SerializedName("shipper_order_id")
    private String shipperOrderId;

    @Expose
    @SerializedName("shipper_tracking_id")
    private String shipperTrackingId;

    @Expose
    @SerializedName("note")
    private String note;

    @Expose
    @SerializedName("items")
    private List<CartItem> items = null;

    @Expose
    @SerializedName("voucher_amount")
    private Long voucherAmount;

    @Expose
    @SerializedName("voucher_code")
    private String voucherCode;

    /**
     * Starts as an empty string, so getVoucherType() returns "" rather than null when voucher_type
     * is absent.
     */
    @Expose
    @SerializedName("voucher_type")
    private String voucherType = "";

    @Expose
    @SerializedName("rate_id")
    private Integer rateId;

    @Expose
    @SerializedName("refund_amount")
    private Integer refundAmount;

    /**
     * Integer id, null when absent, so compare ids with equals rather than == when matching
     * orders.
     */
    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("cancel_note")
    private String cancelNote;

    @Expose
    @SerializedName("sales_name")
    private String salesName;

    @Expose
    @SerializedName("courier_name")
    private String courierName;

    @Expose
    @SerializedName("cart_id")
    private int cartId;

    @Expose
    @SerializedName("image_branch")
    private String imageBrach;

    @Expose
    @SerializedName("url")
    private String url;



    /**
     * image and description also default to empty strings when their keys are missing, unlike
     * imageBrach (image_branch), which stays null.
     */
    @Expose
    @SerializedName("image")
    private String image = "";

    /**
     * weight and ongkir are ints and read as 0 when missing; the long shipping_charges and
     * insurance_charges are separate fields and are not derived from them here.
     */
    @Expose
    @SerializedName("weight")
    private int weight;

    @Expose
    @SerializedName("ongkir")
    private int ongkir;



    @Expose
    @SerializedName("insurance_charges")
    private long insuranceCharges;



    /**
     * Public and initialized to an empty list, so reads through the field or getLogisticOptions()
     * see an empty list, not null, until JSON or setLogisticOptions replaces it.
     */
    @Expose
    @SerializedName("logistic_option")
    public List<ShippingRate> logisticOptions = new ArrayList<>();

    /**
     * Public like logisticOptions, so code can assign it directly as well as through setShipper;
     * it is null until set or read from JSON.
     */
    @Expose
    @SerializedName("shipper")
    public ShippingRate shipper;

    /**
     * The Java name differs from the key: logistic_response maps to checkLogisticResponse.
     */
    @Expose
    @SerializedName("logistic_response")
    private PackageInfo2 checkLogisticResponse;

    @Expose
    @SerializedName("sales_rate")
    private SalesInfo salesRates;

    @Expose
    @SerializedName("self_rates")
    private AddressInfo selfRates;


    @Expose
    @SerializedName("description")
    private String description = "";


    public MerchantAddress getAddress() { return address; }

    public String getBranchName() {  return branchName; }

    public String getCancelNote() {  return cancelNote; }

    public int getCartId() {  return cartId; }

    public PackageInfo2 getCheckLogisticResponse() { return checkLogisticResponse; }

    public String getCode() {  return code; }

    public String getCourierName() {  return courierName; }

    public String getCreatedAt() { return createdAt; }

    public String getDescription() {  return description; }

    public Integer getId() { return id; }

    public String getImage() {  return image; }

    public long getInsuranceCharges() {  return insuranceCharges; }

    public String getInvoice() { return invoice; }

    public List<CartItem> getItems() {  return items; }

    public List<ShippingRate> getLogisticOptions() {  return logisticOptions; }

    public int getOngkir() {  return ongkir; }

    public Integer getRefundAmount() {  return refundAmount; }

    public String getResi() { return resi; }

    public String getSalesName() {  return salesName; }

    public SalesInfo getSalesRates() {  return salesRates; }

    public AddressInfo getSelfRates() { return selfRates; }

    public ShippingRate getShipper() {  return shipper; }

    public String getShipperOrderId() {  return shipperOrderId; }

    public String getShipperTrackingId() {  return shipperTrackingId; }

    public long getShippingCharges() {  return shippingCharges; }

    public String getShoppingNote() { return shoppingNote; }}
