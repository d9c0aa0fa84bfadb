/*
 * Describes one transaction, which TransactionRequest places under its transaction key. Most
 * fields are public and also have setters.
 */
package id.co.tortevo.api.payment;

import com.google.gson.annotations.SerializedName;

public class TransactionDetails {
    /**
     * The int fields default to 0 and are always written, even when never set. The boxed amount
     * differs: it stays null until setTotalAmount.
     */
    @SerializedName("transaction_type_id") public int id;
    @SerializedName("messages") public String messages;
    @SerializedName("payment_code") public String paymentCode;
    /**
     * The field phoneNumber is written under identifier_number.
     */
    @SerializedName("identifier_number") public String phoneNumber;
    @SerializedName("product_price_id") public int productPriceId;
    @SerializedName("provider_id") public int providerId;
    @SerializedName("amount") private Long totalAmount;

    public void setId(int id) {
        this.id = id;
    }

    public void setMessages(String messages) {
        this.messages = messages;
    }

    public void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setProductPriceId(int productPriceId) {
        this.productPriceId = productPriceId;
    }

    public void setProviderId(int providerId) {
        this.providerId = providerId;
    }

    public void setTotalAmount(Long totalAmount) {
        this.totalAmount = totalAmount;
    }
}
