/*
 * Transfer destination: account number, account holder name and bank name. Gson fills it from a
 * customData object, or TransactionDetail.getCustomData fills it through the setters.
 */
package id.co.tortevo.api.transfer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransferDetail {

	public void setAccountDst(String accountDst) {
		this.accountDst = accountDst;
	}

	public void setAccountDstName(String accountDstName) {
		this.accountDstName = accountDstName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	/**
	 * These keys match the ones getCustomData reads from customDataJson, so renaming one here
	 * breaks only the Gson path.
	 */
	@Expose @SerializedName("accountDst")
	private String accountDst;
	@Expose @SerializedName("accountDstName")
	private String accountDstName;
	@Expose @SerializedName("bankName")
	private String bankName;

	public String getAccountDst() {
		return accountDst;
	}

	public String getAccountDstName() {
		return accountDstName;
	}

	public String getBankName() {
		return bankName;
	}
}
