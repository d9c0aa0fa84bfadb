/*
 * Holds a store's address, name, tagline and hidden info under JSON keys, with setters and some
 * getters, and toString serializes it through GlobalFunction.createGson().
 */
package id.co.tortevo.model;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

public class StoreInfo {

    public StoreInfo(){

    }

    @SerializedName("address")
    public String address;

    @SerializedName("store_name")
    public String storeName;

    @SerializedName("tagline")
    public String tagline;

    /**
     * setHarga is a field, not a method: its JSON key is the same camel-case name, and it has no
     * accessor.
     */
    @SerializedName("setHarga")
    public String setHarga;

    @SerializedName("hidden_info")
    public String hiddenInfo;

    public void setHiddenInfo(String hiddenInfo) {
        this.hiddenInfo = hiddenInfo;
    }

    public String getAddress() {
        return address;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setTagline(String tagline){
        this.tagline = tagline;
    }

    public String toString(){
        return GlobalFunction.createGson().toJson(this);
    }
}
