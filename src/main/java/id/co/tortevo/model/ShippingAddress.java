/*
 * Shipper or receiver address used in ShipmentRequest. Every text field starts as an empty string
 * and the customer type starts at 0.
 */
package id.co.tortevo.model;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

public class ShippingAddress {
    /**
     * Because of these defaults, an untouched instance serializes with empty strings rather than
     * missing keys.
     */
    @SerializedName("customertype")
    public int customerType = 0;

    @SerializedName("name")
    public String nama = "";

    @SerializedName("phone")
    public String noHP = "";

    @SerializedName("address")
    public String alamat = "";

    @SerializedName("city")
    public String kota = "";

    @SerializedName("subdistrict")
    public String kecamatan = "";

    @SerializedName("zipcode")
    public String kodePos = "";

    @SerializedName("country")
    public String negara = "";

    @SerializedName("optionaldesc")
    public String catatan = "";

    public void setAlamat(String alamat) {
        this.alamat = alamat;
    }

    public void setCatatan(String catatan) {
        this.catatan = catatan;
    }

    public void setCustomerType(int customerType) {
        this.customerType = customerType;
    }

    public void setKecamatan(String kecamatan) {
        this.kecamatan = kecamatan;
    }

    public void setKodePos(String kodePos) {
        this.kodePos = kodePos;
    }

    public void setKota(String kota) {
        this.kota = kota;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public void setNegara(String negara) {
        this.negara = negara;
    }

    public void setNoHP(String noHP) {
        this.noHP = noHP;
    }

    /**
     * Returns true only when name, phone, address, city, subdistrict and zip code are all
     * non-empty, and it does not check country, notes or customer type. A value of one space
     * counts as filled, and any checked field set to null makes the equals call throw
     * NullPointerException.
     */
    public boolean isComplete() {
        return !nama.equals("") && !noHP.equals("") && !alamat.equals("") && !kota.equals("") && !kecamatan.equals("") && !kodePos.equals("");
    }

    @Override
    public String toString() {
        return GlobalFunction.createGson().toJson(this);
    }
}
