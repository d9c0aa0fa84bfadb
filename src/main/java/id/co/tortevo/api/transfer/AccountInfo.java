/*
 * Account data with status checks that read upgradeStatus and is_kyc together, so either field
 * alone can satisfy a check. Most string fields start as empty strings, so the checks can call
 * isEmpty and equalsIgnoreCase on fields that were never assigned.
 */
package id.co.tortevo.api.transfer;

public class AccountInfo {
	private double balance;
	private boolean error;

	private String accountName = "";

	private String accountGroupName = "";

	private String accountId = "";
	public String getAccountId() {
		return this.accountId;
	}

	private String phone = "";
	private String accountTypeName = "";
	private String is_kyc = "";

	private String upgradeStatus = "";
	private String customerStatus = "";

	private String registrationTimestamp = "";
	private String accountGroupId = "";
	private String accountTypeId = "";
	private String virtualAccount = "";

	public String getAccountName() {
		return this.accountName;
	}

	public double getBalance() {
		return this.balance;
	}

	public String getPhone() {
		return this.phone;
	}

	public String getUpgradeStatus() {
		return this.upgradeStatus;
	}

	/**
	 * True when no upgrade status is recorded, or when is_kyc reads "false" in any case; for
	 * example, upgradeStatus "" with is_kyc "approved" still gives true.
	 */
	public boolean isUpgradeAllowed() {
		return this.upgradeStatus.isEmpty() || this.is_kyc.equalsIgnoreCase("false");
	}

	/**
	 * Case is ignored, so upgradeStatus "approved" or is_kyc "APPROVED" each gives true.
	 */
	public boolean isApproved() {
		return this.upgradeStatus.equalsIgnoreCase("APPROVED") || this.is_kyc.equalsIgnoreCase("approved");
	}

	public boolean isRejected() {
		return this.upgradeStatus.equalsIgnoreCase("REJECTED") || this.is_kyc.equalsIgnoreCase("rejected");
	}

	/**
	 * Matches upgradeStatus spelled exactly "SUBMITED" in any case, or is_kyc "pending";
	 * "SUBMITTED" does not match.
	 */
	public boolean isSubmitted() {
		return this.upgradeStatus.equalsIgnoreCase("SUBMITED") || this.is_kyc.equalsIgnoreCase("pending");
	}

	/**
	 * getName and getPhoneNumber return the same fields as getAccountName and getPhone.
	 */
	public String getName() {
		return this.accountName;
	}

	public String getPhoneNumber() {
		return this.phone;
	}

	public String getVirtualAccount() {
		return this.virtualAccount;
	}

	public String getCustomerStatus() {
		return this.customerStatus;
	}
}
