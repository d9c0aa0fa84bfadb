/*
 * One transaction record read from JSON: parties, accounts, amounts, codes and a timestamp. Every
 * amount and balance is kept as the received string, not a number. Transfer details may arrive
 * either as a customData object or as a customDataJson string, and getCustomData merges the two by
 * parsing the string on demand and caching the result in customData. A few setters let callers
 * fill fields themselves; the remaining fields have no setter here.
 */
package id.co.tortevo.api.transfer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionDetail {

	@Expose @SerializedName("accountGroupId")
	private String accountGroupId;
	@Expose @SerializedName("accountGroupName")
	private String accountGroupName;
	@Expose @SerializedName("accountId")
	private String accountId;
	@Expose @SerializedName("accountName")
	private String accountName;
	@Expose @SerializedName("accountTransactionId")
	private String accountTransactionId;
	@Expose @SerializedName("accountTypeId")
	private String accountTypeId;
	@Expose @SerializedName("accountTypeName")
	private String accountTypeName;
	/**
	 * Amount, balance, fee and the credit and debit amounts are strings; callers doing arithmetic
	 * must parse them and handle null.
	 */
	@Expose @SerializedName("amount")
	private String amount;
	@Expose @SerializedName("balance")
	private String balance;
	@Expose @SerializedName("balanceBefore")
	private String balanceBefore;
	@Expose @SerializedName("channelId")
	private String channelId;
	@Expose @SerializedName("clientRef")
	private String clientRef;
	@Expose @SerializedName("correlationId")
	private String correlationId;
	@Expose @SerializedName("creditAmount")
	private String creditAmount;

    /**
     * Used as-is when present. Otherwise getCustomData builds it from customDataJson, reading the
     * keys bankName, accountDst and accountDstName.
     */
    @Expose @SerializedName("customData")
	private TransferDetail customData;

    @Expose @SerializedName("customDataJson")
	private String customDataJson;

	@Expose @SerializedName("customerId")
	private String customerId;
	@Expose @SerializedName("customerName")
	private String customerName;
	@Expose @SerializedName("debitAmount")
	private String debitAmount;
	@Expose @SerializedName("description")
	private String description;
	@Expose @SerializedName("feeAmount")
	private String feeAmount;
	@Expose @SerializedName("journalId")
	private String journalId;
	@Expose @SerializedName("merchantName")
	private String merchantName;
	@Expose @SerializedName("receiverAccountId")
	private String receiverAccountId;
	@Expose @SerializedName("receiverAccountName") 
	private String receiverAccountName;
	@Expose @SerializedName("responseCode")
	private String responseCode;
	@Expose @SerializedName("responseMessage")
	private String responseMessage;
	@Expose @SerializedName("senderAccountId")
	private String senderAccountId;
	@Expose @SerializedName("senderAccountName")
	private String senderAccountName;
	@Expose @SerializedName("transactionCode")
	private String transactionCode;
	@Expose @SerializedName("transactionName")
	private String transactionName;
	@Expose @SerializedName("transactionTimestamp")
	private String transactionTimestamp;

	public String getAmount() {
		return this.amount;
	}

    public String getBalance() {
        return this.balance;
    }

    public String getBalanceBefore() {
        return this.balanceBefore;
    }

	public String getClientRef() {
		return this.clientRef;
	}

    // Falls back to parsing the raw JSON when no structured detail was deserialized
    public TransferDetail getCustomData() {
        // Parses only while customData is null. After a successful parse the result is stored, so
        // later calls return it without reading customDataJson again. After a failure customData
        // stays null, and the next call parses again.
        if (customData == null && customDataJson != null) {
			JSONObject json = null;
			try {
				// Malformed JSON, or any of the three keys missing, throws JSONException. For
				// example, {"bankName":"X","accountDst":"1"} has no accountDstName, so the call
				// throws and nothing is stored.
				json = new JSONObject(customDataJson);
				TransferDetail detail = new TransferDetail();
				detail.setBankName(json.getString("bankName"));
				detail.setAccountDst(json.getString("accountDst"));
				detail.setAccountDstName(json.getString("accountDstName"));
				customData = detail;
			} catch (JSONException e) {
				// The error is only printed, so the caller gets null, as when both fields are
				// absent.
				e.printStackTrace();
			}
        }
        return customData;
    }

	public String getDescription() {
		return description;
	}

	public String getFeeAmount() {
		return feeAmount;
	}

	public String getJournalId() {
		return this.journalId;
	}

	public String getReceiverAccountName() {
		return receiverAccountName;
	}

	public String getSenderAccountName() {
		return senderAccountName;
	}

	public String getTransactionCode() {
		return this.transactionCode;
	}

	public String getTransactionName() {
		return transactionName;
	}
	
	public String getTransactionTimestamp() {
		return transactionTimestamp;
	}

    /**
     * Only amount, clientRef, customData, feeAmount, journalId and transactionTimestamp have
     * setters in this class.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setClientRef(String clientRef) {
        this.clientRef = clientRef;
    }

    /**
     * A non-null detail stops getCustomData from consulting customDataJson; passing null lets it
     * parse again.
     */
    public void setCustomData(TransferDetail detail) {
		this.customData = detail;
	}

    public void setFeeAmount(String feeAmount) {
        this.feeAmount = feeAmount;
    }

	public void setJournalId(String journalId) {
		this.journalId = journalId;
	}

	public void setTransactionTimestamp(String transactionTimestamp) {
		this.transactionTimestamp = transactionTimestamp;
	}
}
