/*
 * Pricing and routing detail for a shipment: fee, fee tax, insurance, insurance tax, discount, a
 * note, the agent id and the destination office.
 */
package id.co.tortevo.model;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

public class ShippingDetail {
    /**
     * discount starts at 0 and has no setter, so unless the public field is assigned directly it
     * is sent as 0.
     */
    @SerializedName("discount")
    public double discount = 0;

    /**
     * Amounts are doubles, so a value like 0.1 is not exact. Each is sent as given, and no total
     * is derived here.
     */
    @SerializedName("feetax")
    public double feeTax;

    @SerializedName("insurance")
    public double insurance;

    @SerializedName("insurancetax")
    public double insuranceTax;

    @SerializedName("desctrans")
    public String catatan;

    @SerializedName("agenid")
    public String agenID;

    /**
     * totalFee serializes under the key fee.
     */
    @SerializedName("fee")
    public double totalFee;

    @SerializedName("destoffice")
    public String destOffice;

    public void setAgenID(String agenID) {
        this.agenID = agenID;
    }

    public void setCatatan(String catatan) {
        this.catatan = catatan;
    }

    public void setDestOffice(String destOffice) {
        this.destOffice = destOffice;
    }

    public void setFeeTax(double feeTax) {
        this.feeTax = feeTax;
    }

    public void setInsurance(double insurance) {
        this.insurance = insurance;
    }

    public void setInsuranceTax(double insuranceTax) {
        this.insuranceTax = insuranceTax;
    }

    public void setTotalFee(double totalFee) {
        this.totalFee = totalFee;
    }

    @Override
    public String toString() {
        return GlobalFunction.createGson().toJson(this);
    }
}
