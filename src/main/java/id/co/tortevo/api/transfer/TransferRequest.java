/*
 * Transfer call body carrying source and destination accounts, an amount, credentials and
 * reference ids. Callers fill it through setters, and BaseModel.toString turns it into JSON. Keys
 * mix snake_case and camelCase, such as account_src beside journalId and transactionTimestamp,
 * exactly as annotated. A few getters read values back for the caller.
 */
package id.co.tortevo.api.transfer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransferRequest extends BaseModel {

	@Expose @SerializedName("account_id")
	private String accountId;
	@Expose @SerializedName("account_src")
	private String accountSrc;
	@Expose @SerializedName("account_dest")
	private String accountDest;
	/**
	 * Boxed Double, so an unset amount is null; getAmount returns that null, and unboxing it
	 * throws NullPointerException.
	 */
	@Expose @SerializedName("amount")
	private Double amount;
	@Expose @SerializedName("auth_token")
	private String authToken;
	@Expose @SerializedName("client_ref")
	private String clientRef;
	@Expose @SerializedName("description")
	private String description;
	@Expose @SerializedName("journalId")
	private String journalId;
	@Expose @SerializedName("password")
	private String password;
	@Expose @SerializedName("phone_number")
	private String phoneNumber;
	/**
	 * transactionRequestId and password have setters but no getters here.
	 */
	@Expose @SerializedName("transaction_request_id")
	private String transactionRequestId;
	@Expose @SerializedName("transactionTimestamp")
	private String transactionTimestamp;

    @SerializedName("balance")
    private Double balance;

    @SerializedName("accountName")
    private String accountName;

    public String getAccountName() {
        return this.accountName;
    }

    /**
     * Getters return exactly what was set or read, with no defaults.
     */
    public Double getAmount() {
        return this.amount;
    }

	public String getClientRef() {
		return clientRef;
	}

	public String getJournalId() {
		return journalId;
	}

	public String getPhoneNumber() {
	    return this.phoneNumber;
	}

	public String getTransactionTimestamp() {
		return this.transactionTimestamp;
	}

	public void setAccountDest(String accountDest) {
		this.accountDest = accountDest;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAccountSrc(String accountSrc) {
		this.accountSrc = accountSrc;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	public void setClientRef(String clientRef) {
		this.clientRef = clientRef;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setJournalId(String journalId) {
		this.journalId = journalId;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setTransactionRequestId(String transactionRequestId) {
		this.transactionRequestId = transactionRequestId;
	}

	public void setTransactionTimestamp(String transactionTimestamp) {
		this.transactionTimestamp = transactionTimestamp;
	}
}
