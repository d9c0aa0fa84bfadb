/*
 * Holds the transaction data of a phone-credit top-up. Gson serializes it under the keys in
 * @SerializedName, and the fields are set only in the constructor.
 */
package id.co.tortevo.api.request.detail;

import com.google.gson.annotations.SerializedName;

/**
 * The transaction part of a phone-credit top-up, sent under "transaction" by TopUpTransaction.
 * Keys follow api.payment.TransactionDetails.
 */
public class TopUpRequest {
    @SerializedName("user_id")
    private long userId;
    @SerializedName("messages")
    private String messages;
    /**
     * The phone number goes out under the key identifier_number.
     */
    @SerializedName("identifier_number")
    private String phoneNumber;
    @SerializedName("product_price_id")
    private long productPriceId;
    @SerializedName("qty")
    private int qty;
    /**
     * The provider id is sent as a plain int next to the product price id.
     */
    @SerializedName("provider_id")
    private int providerId;

    public TopUpRequest(long userId, String messages, String phoneNumber, long productPriceId, int qty, int providerId) {
        this.userId = userId;
        this.messages = messages;
        this.phoneNumber = phoneNumber;
        this.productPriceId = productPriceId;
        this.qty = qty;
        this.providerId = providerId;
    }
}
