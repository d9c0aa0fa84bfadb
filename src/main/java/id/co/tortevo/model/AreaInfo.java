/*
 * Holds one row of the area lookup, filled by Gson through the serialized keys. The fields are
 * public, so the getters just return them and code can also set a row directly.
 */
package id.co.tortevo.model;

import com.google.gson.annotations.SerializedName;

/**
 * One area (province, city, district, sub-district, postal code) from the area lookup.
 */
public class AreaInfo {
    @SerializedName("id")
    public long id;

    @SerializedName("provinsi")
    public String provinsi;

    @SerializedName("kota")
    public String kota;

    @SerializedName("kecamatan")
    public String kecamatan;

    @SerializedName("kelurahan")
    public String kelurahan;

    /**
     * Only this field maps a snake-case key, kode_pos; every other key equals its field name.
     */
    @SerializedName("kode_pos")
    public String kodePos;

    public long getId() {
        return id;
    }

    public String getKecamatan() {
        return kecamatan;
    }

    public String getKelurahan() {
        return kelurahan;
    }

    public String getKodePos() {
        return kodePos;
    }

    public String getKota() {
        return kota;
    }

    public String getProvinsi() {
        return provinsi;
    }
}
