/*
 * Collects the inputs of a parcel request, namely zip codes, weight, dimensions, item type,
 * destination, goods name and value, customer, note, status and extra fee, each under a JSON key.
 * Callers fill it through the setters, then toString serializes the whole object through
 * GlobalFunction.createGson(). authToken, senderPostalCode, diameter, destID, customerID, note,
 * status and extraFee have setters but no getters, while berat, the dimensions, goods fields,
 * receiverPostalCode and itemTypeID can be read back.
 */
package id.co.tortevo.model;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

public class ParcelRequest {
    public ParcelRequest(){

    }

    @SerializedName("auth_token")
    public String authToken;

    /**
     * Held as a long, so the JSON carries a number, not a quoted string.
     */
    @SerializedName("shipperzipcode")
    public long senderPostalCode;

    @SerializedName("receiverzipcode")
    public long receiverPostalCode;

    @SerializedName("weight")
    public long berat;

    /**
     * An int with a setter only; like the other dimensions it holds 0 when never set.
     */
    @SerializedName("diameter")
    public int diameter;

    @SerializedName("length")
    public int panjang;

    @SerializedName("width")
    public int lebar;

    @SerializedName("height")
    public int tinggi;

    @SerializedName("itemtypeid")
    public long itemTypeID;

    @SerializedName("desttypeid")
    public String destID;

    @SerializedName("goods_name")
    public String namaBarang;

    /**
     * A float, so large values lose precision: for example 16777217 is stored as 16777216.
     */
    @SerializedName("valuegoods")
    public float nilaiBarang;

    @SerializedName("customerid")
    public String customerID;

    public long getBerat() { return berat; }
    public void setBerat(long berat){
        this.berat = berat;
    }

    public String getNamaBarang() { return namaBarang;  }

    public void setNamaBarang(String namaBarang) { this.namaBarang = namaBarang;  }

    public float getNilaiBarang() {
        return nilaiBarang;
    }

    public void setNilaiBarang(float nilaiBarang) {
        this.nilaiBarang = nilaiBarang;
    }

    public int getPanjang() {
        return panjang;
    }

    public void setPanjang(int panjang) {
        this.panjang = panjang;
    }

    public int getTinggi() {
        return tinggi;
    }

    public void setTinggi(int tinggi) {
        this.tinggi = tinggi;
    }

    public int getLebar() {
        return lebar;
    }

    public void setLebar(int lebar) {
        this.lebar = lebar;
    }

    public void setReceiverPostalCode(long postalCode){
        this.receiverPostalCode = postalCode;
    }

    public void setSenderPostalCode(long pc){this.senderPostalCode = pc;}

    public long getReceiverPostalCode(){
        return this.receiverPostalCode;
    }

    public void setAuthToken(String at){this.authToken = at;}

    public String toString(){
        return GlobalFunction.createGson().toJson(this);
    }

    public void setDiameter(int diameter){
        this.diameter = diameter;
    }

    public void setItemTypeID(long ID) { this.itemTypeID = ID;  }

    public long getItemTypeID() {  return itemTypeID;   }

    public void setDestID(String ID) { this.destID = ID;    }

    public void setCustomerID(String cid) { this.customerID = cid; }

    @SerializedName("note")
    public String note;

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * status and note are Strings that stay null until their setters run.
     */
    @SerializedName("status")
    public String status;

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * An int, so an unset extra fee holds 0 rather than null.
     */
    @SerializedName("extra_fee")
    public int extraFee;

    public void setExtraFee(int extraFee) {
        this.extraFee = extraFee;
    }
}
