/*
 * Describes one passenger, written to JSON as part of BookingRequest's order list. Setters fill
 * every field, but only hp, name and birthdate can be read back.
 */
package id.co.tortevo.model.train.schedule;

import com.google.gson.annotations.SerializedName;

public class Passenger {

    @SerializedName("birthdate")
    private String birthdate;

    /**
     * The JSON key is "hp".
     */
    @SerializedName("hp")
    private String hp;

    /**
     * The field keeps the underscore name id_card while its setter is setIdCard; the JSON key
     * stays id_card either way.
     */
    @SerializedName("id_card")
    private String id_card;

    @SerializedName("name")
    private String name;

    @SerializedName("pax_type")
    private String paxType;

    /**
     * Both prices are int and default to 0, so an unset price is sent as 0.
     */
    @SerializedName("price")
    private int price;

    @SerializedName("price_return")
    private int priceReturn;

    public String getHp() {
        return hp;
    }

    public String getName() {
        return name;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public void setHp(String hp) {
        this.hp = hp;
    }

    public void setIdCard(String id_card) {
        this.id_card = id_card;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPaxType(String paxType) {
        this.paxType = paxType;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setPriceReturn(int priceReturn) {
        this.priceReturn = priceReturn;
    }
}
