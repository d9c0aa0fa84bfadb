/*
 * One point transaction as parsed from JSON: point amount, linked transaction id, name and type, a
 * wcash transaction id, a promotion id, and creation and update times. The times are kept as raw
 * strings. Getters cover the amount, creation time and transaction fields.
 */
package id.co.tortevo.model.wpoint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WpointTransaction {

    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Double, so fractional points survive parsing. It is null when the key is absent, and
     * unboxing it then throws.
     */
    @SerializedName("point_amount")
    @Expose
    private Double pointAmount;
    @SerializedName("promotion_wpoint_id")
    @Expose
    private Integer promotionWpointId;
    @SerializedName("transaction_id")
    @Expose
    private Integer transactionId;
    @SerializedName("transaction_name")
    @Expose
    private String transactionName;
    @SerializedName("transaction_type")
    @Expose
    private String transactionType;
    /**
     * Held as a String, unlike transactionId, which is an Integer, so the two ids are compared or
     * stored differently.
     */
    @SerializedName("transaction_wcash_id")
    @Expose
    private String transactionWcashId;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("user_id")
    @Expose
    private Integer userId;

    public String getCreatedAt() {
        return createdAt;
    }
    public Double getPointAmount() {
        return pointAmount;
    }
    public Integer getTransactionId() {
        return transactionId;
    }
    public String getTransactionName() {
        return transactionName;
    }
    public String getTransactionType() {
        return transactionType;
    }
    public String getTransactionWcashId() {
        return transactionWcashId;
    }
}
