/*
 * Describes an airline both as an ActiveAndroid table row and as a Gson object, and each field
 * uses the same snake_case name as its column and its JSON key. getCode, getName, getLogo and
 * getLogoUrl read the same fields as the longer getters, and setCode and setLogo write them, so
 * both naming schemes stay in step. toJson turns the current values back into JSON text.
 */
package id.co.tortevo.flight.data;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

@Table(name = "Airline")
public class Airline extends Model {

    /**
     * The column is UNIQUE, so the table holds at most one row per airline_id. With no setter, the
     * value comes from Gson or from a database load.
     */
    @Expose
    @SerializedName("airline_id")
    @Column(name = "airline_id", unique = true)
    private int airlineId;

    @Expose
    @SerializedName("airline_code")
    @Column(name = "airline_code")
    private String airlineCode;

    @Expose
    @SerializedName("airline_name")
    @Column(name = "airline_name")
    private String airlineName;

    @Expose
    @SerializedName("airline_type")
    @Column(name = "airline_type")
    private String airlineType;

    @Expose
    @SerializedName("airline_logo")
    @Column(name = "airline_logo")
    private String airlineLogo;

    /**
     * Unlike the other columns, country is reached only through getCountry and setCountry.
     */
    @Expose
    @SerializedName("country")
    @Column(name = "country")
    private String country;

    public String getAirlineCode() {
        return airlineCode;
    }
    public int getAirlineId() {
        return airlineId;
    }
    public String getAirlineLogo() {
        return airlineLogo;
    }
    public String getAirlineName() {
        return airlineName;
    }
    public String getAirlineType() {
        return airlineType;
    }
    public void setAirlineCode(String airlineCode) {
        this.airlineCode = airlineCode;
    }
    public void setAirlineLogo(String airlineLogo) {
        this.airlineLogo = airlineLogo;
    }
    public void setAirlineName(String airlineName) {
        this.airlineName = airlineName;
    }
    public void setAirlineType(String airlineType) {
        this.airlineType = airlineType;
    }

    public String getCode() {
        return airlineCode;
    }
    public void setCode(String code) {
        this.airlineCode = code;
    }
    public String getName() {
        return airlineName;
    }
    public String getLogo() {
        return airlineLogo;
    }
    /**
     * Returns the same string as getLogo and getAirlineLogo.
     */
    public String getLogoUrl() {
        return airlineLogo;
    }
    public void setLogo(String logo) {
        this.airlineLogo = logo;
    }
    public String getCountry() {
        return country;
    }
    public void setCountry(String country) {
        this.country = country;
    }

    public String toJson(){
        return GlobalFunction.createGson().toJson(this);
    }
}
