/*
 * Binds one guest from JSON: name, contact, depart and return prices, birthdate, type and id, with
 * birthdate the only settable field.
 */
package id.co.tortevo.model.train;

import com.google.gson.annotations.SerializedName;

public class Passenger {

    @SerializedName("first_name")
    private String firstName;

    private String email;


    @SerializedName("phone")
    private String phone;

    /**
     * Depart price as a long; an absent key leaves it 0, as with priceReturn.
     */
    private long price;



    @SerializedName("price_return")
    private long priceReturn;


    private String birthdate;

    @SerializedName("pax_type")
    private String paxType;

    private int id;

    public String getFirstName() {
        return firstName;
    }


    public String getPaxType() {
        return paxType;
    }

    public String getPhone() {
        return phone;
    }

    public long getPrice() {
        return price;
    }

    public long getPriceReturn() {
        return priceReturn;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }
}
