/*
 * Holds the merchant's registration details as public String fields, which Gson writes under their
 * serialized keys when MloketRegistration is turned into JSON. The setters only assign, so any
 * field left unset stays null.
 */
package id.co.tortevo.model;

import com.google.gson.annotations.SerializedName;

/**
 * Merchant part of the M-Loket registration, sent under "user" by MloketRegistration.
 */
public class MerchantData {
    @SerializedName("merchant_name")
    public String merchantName;
    @SerializedName("merchant_owner")
    public String merchantOwner;
    @SerializedName("address")
    public String address;
    /**
     * The kelurahan and domisili keys stay in Indonesian, while district, sub_district and
     * postal_code use English keys; the server expects each key exactly as written.
     */
    @SerializedName("kelurahan")
    public String kelurahan;
    @SerializedName("district")
    public String district;
    @SerializedName("sub_district")
    public String subDistrict;
    /**
     * Postal code and phone are strings, so leading zeros and a plus sign are kept unchanged.
     */
    @SerializedName("postal_code")
    public String postalCode;
    @SerializedName("phone")
    public String phone;
    @SerializedName("email")
    public String email;
    @SerializedName("npwp")
    public String npwp;
    @SerializedName("domisili")
    public String domisili;
    /**
     * Latitude and longitude are strings, so the caller's text goes out as given. No number format
     * or range is checked here.
     */
    @SerializedName("latitude")
    public String latitude;
    @SerializedName("longitude")
    public String longitude;

    /**
     * Every setter is a plain assignment with no validation or trimming.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setDomisili(String domisili) {
        this.domisili = domisili;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setKelurahan(String kelurahan) {
        this.kelurahan = kelurahan;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setMerchantOwner(String merchantOwner) {
        this.merchantOwner = merchantOwner;
    }

    public void setNpwp(String npwp) {
        this.npwp = npwp;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setSubDistrict(String subDistrict) {
        this.subDistrict = subDistrict;
    }
}
