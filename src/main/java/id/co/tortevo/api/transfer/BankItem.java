/*
 * Bank entry read from JSON; toString returns the name, so the object can be shown wherever its
 * string form is used.
 */
package id.co.tortevo.api.transfer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BankItem {
	/**
	 * Reading accepts bank_code or bank_id, and writing uses bank_code.
	 */
	@Expose @SerializedName(value = "bank_code", alternate = "bank_id")
	private String bankCode;
	/**
	 * Reading accepts name or bank_name.
	 */
	@Expose @SerializedName(value = "name", alternate = "bank_name")
	private String name;
	@Expose @SerializedName("id")
	private int id;

	public String getName() {
		return this.name;
	}

	@Override
	public String toString() {
		return this.name;
	}

    public String getBankCode() {
        return bankCode;
    }
}
