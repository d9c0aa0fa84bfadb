/*
 * Holds the fields of a bank account request, each marked Expose and mapped to a snake_case JSON
 * key. The auth token, bank id and category can only be set, while the account number and name can
 * also be read back after being set.
 */
package id.co.tortevo.api.transfer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Bank account lookup and save request; toString from BaseModel is the JSON body.
 */
public class BankAccountRequest extends BaseModel {
	@Expose @SerializedName("auth_token")
	private String authToken;
	@Expose @SerializedName("bank_id")
	private String bankId;
	@Expose @SerializedName("account_id")
	private String accountId;
	@Expose @SerializedName("account_name")
	private String accountName;
	/**
	 * Sent exactly as given; nothing in this class limits which category values are allowed.
	 */
	@Expose @SerializedName("category")
	private String category;

	public String getAccountId() {
		return accountId;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public void setCategory(String category) {
		this.category = category;
	}
}
