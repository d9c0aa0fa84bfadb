/*
 * Carries a phone number, price id, product code and auth token for a topup call, set through
 * setters and turned into JSON by toString via GlobalFunction.createGson().
 */
package id.co.tortevo.model;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

public class PhoneTopupRequest {

    public PhoneTopupRequest(){

    }


    @SerializedName("phonenumber")
    public String phoneNumber;

    /**
     * An int field, so an unset price id holds 0 rather than null.
     */
    @SerializedName("product_price_id")
    public int priceId;

    @SerializedName("auth_token")
    public String authToken;

    @SerializedName("product_code")
    public String productCode;

    public void setAuthToken(String at){
        this.authToken = at;
    }

    public void setPhoneNumber(String number){
        this.phoneNumber = number;
    }

    public void setPriceId(int id){
        this.priceId = id;
    }

    public void setProductCode(String code) {
        this.productCode = code;
    }

    public String toString(){
        return GlobalFunction.createGson().toJson(this);
    }
}
