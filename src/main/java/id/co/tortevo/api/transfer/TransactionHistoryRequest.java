/*
 * Query parameters for a transaction history call, filled through setters and turned into JSON by
 * BaseModel.toString. Every field is a reference type, so an unset field is null, and how nulls
 * appear in the output depends on the Gson from createGson.
 */
package id.co.tortevo.api.transfer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransactionHistoryRequest extends BaseModel {

	@Expose @SerializedName("auth_token")
	private String authToken;
	/**
	 * Boxed, so leaving it unset gives null rather than 0.
	 */
	@Expose @SerializedName("limit")
	private Integer limit;
	@Expose @SerializedName("transaction_code")
	private String transactionCode;
	/**
	 * The from and until timestamps are plain strings; nothing here checks their format or order.
	 */
	@Expose @SerializedName("transaction_timestamp_from")
	private String transactionTimestampFrom;
	@Expose @SerializedName("transaction_timestamp_until")
	private String transactionTimestampUntil;

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	public void setLimit(Integer limit) {
		this.limit = limit;
	}

	public void setTransactionCode(String transactionCode) {
		this.transactionCode = transactionCode;
	}

	public void setTransactionTimestampFrom(String transactionTimestampFrom) {
		this.transactionTimestampFrom = transactionTimestampFrom;
	}

	public void setTransactionTimestampUntil(String transactionTimestampUntil) {
		this.transactionTimestampUntil = transactionTimestampUntil;
	}

}
