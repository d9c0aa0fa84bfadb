/*
 * Gathers the origin and destination office data of a transfer for JSON: each field has a
 * @SerializedName key, the setters fill them one at a time, and toString serializes the result
 * through GlobalFunction.createGson().
 */
package id.co.tortevo.model;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

public class OfficeTransfer {

    public OfficeTransfer(){

    }

    /**
     * Zip codes are Strings here, unlike the long zip codes of ParcelRequest, so leading zeros
     * survive into the JSON.
     */
    @SerializedName("from_office_zipcode")
    public String fromZipCode;

    public void setFromZipCode(String fromZipCode){
        this.fromZipCode = fromZipCode;
    }

    @SerializedName("from_office_city")
    public String fromCity;

    public void setFromCity(String fromCity){
        this.fromCity = fromCity;
    }

    @SerializedName("office_name")
    public String officeName;

    public void setOfficeName(String officeName){
        this.officeName = officeName;
    }

    @SerializedName("to_office_zipcode")
    public String toZipCode;

    public void setToZipCode(String toZipCode){
        this.toZipCode = toZipCode;
    }

    /**
     * The field is named toOffice but is written under the key to_office_city, next to toZipCode
     * for the destination.
     */
    @SerializedName("to_office_city")
    public String toOffice;

    public void setToOffice(String toOffice){
        this.toOffice = toOffice;
    }

    @SerializedName("officer_name")
    public String officerName;

    public void setOfficerName(String officerName){
        this.officerName = officerName;
    }

    @SerializedName("from_postal_id")
    public String fromPostalId;

    public void setFromPostalId(String fromPostalId) {
        this.fromPostalId = fromPostalId;
    }

    @SerializedName("to_postal_id")
    public String toPostalId;

    public void setToPostalId(String toPostalId) {
        this.toPostalId = toPostalId;
    }

    /**
     * trxDate has no setter, so it stays null unless assigned directly or filled from JSON.
     */
    @SerializedName("trx_date")
    public String trxDate;

    public String toString(){
        return GlobalFunction.createGson().toJson(this);
    }
}
