/*
 * User lookup result: name, phone number, email, three boolean flags, an access token and two
 * redirect URIs. Most fields have a setter and a getter, so callers can build or adjust a status
 * as well as read one. isRegistered is the one field with only a getter.
 */
package id.co.tortevo.api.transfer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserStatus {

	@Expose @SerializedName("name")
	private String name;
	@Expose @SerializedName("phone_number")
	private String phoneNumber;
	@Expose @SerializedName("email")
	private String email;
	/**
	 * Booleans are primitives, so any flag never set reads false; for example, without exists,
	 * isExists returns false.
	 */
	@Expose @SerializedName(value = "is_registered")
	private boolean isRegistered;
	/**
	 * The key show_upgrade_dialog maps to everShowUpgradeDialog, which is read through
	 * isEverShowUpgradeDialog.
	 */
	@Expose @SerializedName("show_upgrade_dialog")
	private boolean everShowUpgradeDialog;
	@Expose @SerializedName("exists")
	private boolean exists;
    /**
     * The token and both URIs start as empty strings, so their getters return "" until set;
     * passing null to a setter stores null.
     */
    @Expose @SerializedName("access_token")
    private String accessToken = "";
	@Expose @SerializedName("login_redirect_uri")
	private String loginRedirectUri = "";
	@Expose @SerializedName("redirect_uri")
	private String redirectUri = "";

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setLoginRedirectUri(String loginRedirectUri) {
		this.loginRedirectUri = loginRedirectUri;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setRedirectUri(String redirectUri) {
		this.redirectUri = redirectUri;
	}

	public void setEverShowUpgradeDialog(boolean everShowUpgradeDialog) {
		this.everShowUpgradeDialog = everShowUpgradeDialog;
	}

	public void setExists(boolean exists) {
		this.exists = exists;
	}

    public String getAccessToken() {
        return this.accessToken;
    }

	public String getEmail() {
		return email;
	}

	public String getLoginRedirectUri() {
		return loginRedirectUri;
	}

	public String getName() {
		return name;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getRedirectUri() {
		return redirectUri;
	}

	public boolean isEverShowUpgradeDialog() {
		return everShowUpgradeDialog;
	}

	public boolean isExists() {
		return exists;
	}

	public boolean isRegistered() {
		return this.isRegistered;
	}
}
