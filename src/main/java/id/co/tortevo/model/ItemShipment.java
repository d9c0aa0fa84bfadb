/*
 * Describes one shipped item for JSON: the setters fill its size, weight, product and value
 * fields, and toString serializes the object through the Gson from GlobalFunction.createGson().
 */
package id.co.tortevo.model;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

public class ItemShipment {
    public ItemShipment(){

    }

    @SerializedName("itemtypeid")
    public long typeID;

    @SerializedName("weight")
    public long berat;

    @SerializedName("productid")
    public String productID;

    @SerializedName("productname")
    public String productName;

    /**
     * Defaults to 5 and has no setter, so it keeps that value unless the field is assigned
     * directly or overwritten from JSON.
     */
    @SerializedName("uomload")
    public int tipeBerat = 5;

    /**
     * Defaults to 2 on the same terms as tipeBerat.
     */
    @SerializedName("uomvolumetric")
    public int tipeVolume = 2;

    @SerializedName("length")
    public long panjang;

    @SerializedName("width")
    public long lebar;

    @SerializedName("height")
    public long tinggi;

    /**
     * Held as a float, so the value of goods carries float rounding.
     */
    @SerializedName("valuegoods")
    public float hargaBarang;

    /**
     * Starts at 0 and has no setter.
     */
    @SerializedName("codevalue")
    public long codeValue = 0;

    public void setBerat(long berat){
        this.berat = berat;
    }

    public void setHargaBarang(float hargaBarang) {
        this.hargaBarang = hargaBarang;
    }

    public void setLebar(long lebar){
        this.lebar = lebar;
    }

    public void setPanjang(long panjang){
        this.panjang = panjang;
    }

    public void setTinggi(long tinggi){
        this.tinggi = tinggi;
    }

    public void setProductID(String productID){
        this.productID = productID;
    }

    public void setProductName(String productName){
        this.productName = productName;
    }

    public void setTypeID(long typeID) {
        this.typeID = typeID;
    }

    public String toString(){
        return  GlobalFunction.createGson().toJson(this);
    }
}
