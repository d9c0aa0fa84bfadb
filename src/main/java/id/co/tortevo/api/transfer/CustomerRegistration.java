/*
 * Collects a customer's registration data: identity, address, credentials and an OTP. Callers fill
 * it through setters, and BaseModel.toString turns it into JSON under the snake_case keys on the
 * fields. Each setter stores its argument as given, with no trimming, format check or null check.
 * Any field left unset stays null, and customerRegistrationId and sourceId have no setter here at
 * all.
 */
package id.co.tortevo.api.transfer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerRegistration extends BaseModel {

    /**
     * Setters may be called in any order and repeated; the last value wins.
     */
    public void setProvince(String province) {
        this.province = province;
    }

    public void setReligion(String religion) {
        this.religion = religion;
    }

    public void setAccountGroupId(String accountGroupId) {
		this.accountGroupId = accountGroupId;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * The token is sent as auth_token beside the other registration fields.
	 */
	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	/**
	 * Birth date is a free string; nothing here checks its format.
	 */
	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}

	public void setBirthPlace(String birthPlace) {
		this.birthPlace = birthPlace;
	}

	public void setCitizenship(String citizenship) {
		this.citizenship = citizenship;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Takes a boxed Boolean, so null, true and false are three distinct states; the meaning of
	 * true and false is not set here.
	 */
	public void setGender(Boolean gender) {
		this.gender = gender;
	}

	public void setIdentityFile(String identityFile) {
		this.identityFile = identityFile;
	}

	public void setIdentityNumber(String identityNumber) {
		this.identityNumber = identityNumber;
	}

	public void setIdentityType(String identityType) {
		this.identityType = identityType;
	}

	public void setKecamatan(String kecamatan) {
		this.kecamatan = kecamatan;
	}

	public void setKelurahan(String kelurahan) {
		this.kelurahan = kelurahan;
	}

	public void setMaritalStatus(String maritalStatus) {
		this.maritalStatus = maritalStatus;
	}

	public void setMotherMaidenName(String motherMaidenName) {
		this.motherMaidenName = motherMaidenName;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * newPassword and password are separate fields under separate keys; setting one does not touch
	 * the other.
	 */
	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	/**
	 * The OTP is stored as a string, so leading zeros survive.
	 */
	public void setOtp(String otp) {
		this.otp = otp;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setPicFile(String picFile) {
		this.picFile = picFile;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

    @Expose @SerializedName("account_group_id")
    private String accountGroupId;

    @Expose @SerializedName("address")
    private String address;

    @Expose @SerializedName("auth_token")
    private String authToken;

    @Expose @SerializedName("birth_date")
    private String birthDate;

    @Expose @SerializedName("birth_place")
    private String birthPlace;

    @Expose @SerializedName("citizenship")
    private String citizenship;

    @Expose @SerializedName("city")
    private String city;

    @Expose @SerializedName("country_id")
    private String countryId;

    /**
     * No setter exists for this field in this class, so it is null unless something reads JSON
     * into the object.
     */
    @Expose @SerializedName("customer_registration_id")
    private String customerRegistrationId;

    @Expose @SerializedName("email")
    private String email;

    /**
     * Boxed, so an absent value stays null rather than false.
     */
    @Expose @SerializedName("gender")
    private Boolean gender;

    @Expose @SerializedName("identity_file")
    private String identityFile;

    @Expose @SerializedName("identity_number")
    private String identityNumber;

    @Expose @SerializedName("identity_type")
    private String identityType;

    @Expose @SerializedName("kecamatan")
    private String kecamatan;

    @Expose @SerializedName("kelurahan")
    private String kelurahan;

    @Expose @SerializedName("marital_status")
    private String maritalStatus;

    @Expose @SerializedName("mother_maiden_name")
    private String motherMaidenName;

    @Expose @SerializedName("name")
    private String name;

    @Expose @SerializedName("new_password")
    private String newPassword;

    @Expose @SerializedName("occupation")
    private String occupation;

    @Expose @SerializedName("otp")
    private String otp;

    @Expose @SerializedName("password")
    private String password;

    @Expose @SerializedName("phone_number")
    private String phoneNumber;

    @Expose @SerializedName("pic_file")
    private String picFile;

    @Expose @SerializedName("postal_code")
    private String postalCode;

    @Expose @SerializedName("prefix")
    private String prefix;

    @Expose @SerializedName("religion")
    private String religion;

    @Expose @SerializedName("province")
    private String province;

    /**
     * Declared as Object, so it holds whatever JSON type arrives, and it has no setter here.
     */
    @Expose @SerializedName("source_id")
    private Object sourceId;
}
