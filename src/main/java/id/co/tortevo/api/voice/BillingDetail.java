/*
 * Carries a billing or payment result from the server, filled by Gson from the snake_case keys
 * named in each @SerializedName. Amounts come in mixed types: admin, tagihan and total are long
 * and serviceFee is int. Most other values, including amount, nominal and salePrice, stay strings
 * and are used as given. Only some fields have getters; Gson alone fills the rest.
 */
package id.co.tortevo.api.voice;

import com.activeandroid.annotation.Column;
import com.google.gson.annotations.SerializedName;

public class BillingDetail {

    /**
     * Gson accepts a JSON number here or a quoted numeric string; any other text makes parsing
     * fail, whereas the String fields take any value.
     */
    @SerializedName("admin")
    private long admin;

    @SerializedName("amount")
    private String amount;

    @SerializedName("billmonth")
    private String billMonth;

    @SerializedName("bl_th")
    private String bl_th;

    @SerializedName("cust_id")
    private String custId;

    @SerializedName("cust_name")
    private String custName;

    @SerializedName("daya")
    private String daya;

    @SerializedName("enduser_price")
    private String endUserPrice;

    @SerializedName("id")
    private long idApi;

    @SerializedName("iklan")
    private String iklan;

    @SerializedName("jml_bln")
    private String jumlahBulan;

    @SerializedName("kwh")
    private String kwh;

    @SerializedName("no_ref")
    private String noRef;

    @SerializedName("nominal")
    private String nominal;

    @SerializedName("period")
    private String period;

    @SerializedName("periode")
    private String periode;

    @SerializedName("phone_number")
    private String phoneNumber;

    @SerializedName("product")
    private String product;

    @SerializedName("provider")
    private String provider;

    @SerializedName("reffid")
    private String reffid;

    @SerializedName("sale_price")
    private String salePrice;

    @SerializedName("serial_number")
    @Column(name = "serial_number")
    private String serialNumber;


    /**
     * An int, so a fee beyond Integer.MAX_VALUE or with a fractional part such as 2.5 makes Gson
     * fail parsing.
     */
    @SerializedName("service_fee")
    @Column(name = "service_fee")
    private int serviceFee;

    @SerializedName("sw_ref")
    private String sw_ref;

    /**
     * Unlike the other fields this one is public, so callers can read or overwrite it directly as
     * well as through getStandMeter().
     */
    @SerializedName("stand")
    public String standMeter;

    /**
     * As with admin and total, a missing tagihan key leaves 0, so a zero here can't be told apart
     * from an absent value.
     */
    @SerializedName("tagihan")
    private long tagihan;

    @SerializedName("tanggal")
    private String tanggal;

    @SerializedName("token")
    private String token;

    @SerializedName("total")
    private long total;

    @SerializedName("type")
    private String type;

    @SerializedName("url")
    private String url;

    @SerializedName("volume")
    private String volume;

    public long getAdmin() {
        return admin;
    }

    public String getBlTh() {
        return bl_th;
    }

    public String getCustName() {
        return custName;
    }

    public String getDaya() {
        return daya;
    }

    public String getIklan() {
        return iklan;
    }

    public String getJumlahBulan() {
        return jumlahBulan;
    }

    public String getKwh() {
        return kwh;
    }

    public String getNoRef() {
        return noRef;
    }

    public String getPeriode() {
        return periode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getProduct() {
        return product;
    }

    public String getReffid() {
        return reffid;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public int getServiceFee() {
        return serviceFee;
    }

    public String getStandMeter() {
        return standMeter;
    }

    public String getSwRef() {
        return sw_ref;
    }

    public long getTagihan() {
        return tagihan;
    }

    public String getToken() {
        return token;
    }

    public long getTotal() {
        return total;
    }

    public String getUrl() {
        return url;
    }
}
