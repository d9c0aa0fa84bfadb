/*
 * Records one transaction as returned by the server and caches it in the HistoryTransaksi table,
 * one row per server id through the unique id_api column. Every field has a matching column and
 * JSON key. Setters let callers adjust status, price, messages and other values after parsing.
 * getStatus() and the userName default keep nulls out of those two values in most cases, and
 * toString() turns the record back into JSON.
 */
package id.co.tortevo.api.voice;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.SerializedName;

import id.co.tortevo.model.BaseModel;
import id.co.tortevo.utils.GlobalFunction;

@Table(name = "HistoryTransaksi")
public class TransactionHistory extends BaseModel {

    @Column(name = "bank_id")
    @SerializedName("bank_id")
    private int bankId;

    @Column(name = "id_api", unique = true)
    @SerializedName("id")
    private long idApi;

    @Column(name = "messages")
    @SerializedName("messages")
    private String messages;

    @Column(name = "payment_code")
    @SerializedName("payment_code")
    private String paymentCode;

    @Column(name = "sale_price")
    @SerializedName("sale_price")
    private long salePrice;

    @Column(name = "serial_number")
    @SerializedName("serial_number")
    private String serialNumber;

    @Column(name = "status_name")
    @SerializedName("status_name")
    private String status;

    @Column(name = "status_code")
    @SerializedName("status_code")
    private String statusCode;

    @Column(name = "transaction_name")
    @SerializedName("transaction_name")
    private String transactionName;

    /**
     * Starts as an empty string, so an instance parsed from JSON without user_name holds "" rather
     * than null; an explicit null in the JSON still sets null.
     */
    @Column(name = "user_name")
    @SerializedName("user_name")
    private String userName = "";

    @Column(name = "description")
    @SerializedName("description")
    private String description;

    /**
     * Read from balance_after; it stays 0 when the key is missing.
     */
    @Column(name = "balance_after")
    @SerializedName("balance_after")
    private long balanceAfter;

    @Column(name = "customer_name")
    @SerializedName("customer_name")
    private String customerName;

    @Column(name = "customer_number")
    @SerializedName("customer_number")
    private String customerNumber;

    @Column(name = "product_code")
    @SerializedName("product_code")
    private String productCode;


    public int getBankId() {
        return bankId;
    }

    public long getIdApi() {
        return idApi;
    }

    public String getMessages() {
        return messages;
    }

    public String getPaymentCode() {
        return paymentCode;
    }

    /**
     * Boxes the primitive field as Long, so the result is never null; a missing sale_price reads
     * as 0.
     */
    public Long getSalePrice() {
        return salePrice;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getStatus() {
        // Turns a missing status into an empty string, so callers can compare or display it
        // without a null check; statusCode has no such guard.
        if (status == null) {
            return "";
        }
        return status;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getTransactionName() {
        return transactionName;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public void setMessages(String messages) {
        this.messages = messages;
    }

    @Override
    public String toString() {
        // Serialises the whole record with the Gson from GlobalFunction.createGson(), so the
        // output follows that instance's naming and field settings.
        return GlobalFunction.createGson().toJson(this);
    }

    /**
     * Unboxes into the primitive field, so passing null throws NullPointerException.
     */
    public void setSalePrice(Long salePrice) {
        this.salePrice = salePrice;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setTransactionName(String transactionName) {
        this.transactionName = transactionName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getBalanceAfter() {
        return balanceAfter;
    }

    public void setBalanceAfter(long balanceAfter) {
        this.balanceAfter = balanceAfter;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public String getProductCode() {
        return productCode;
    }
}
