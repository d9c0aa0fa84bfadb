/*
 * Describes an airport both as an ActiveAndroid table row and as a Gson object, and each field
 * uses one snake_case name as its column and its JSON key. Shorter aliases read and write the same
 * fields: getCode returns airportCode, getCountryCode and setCountryCode use countryId, and
 * getCityName and setCityName use locationName. toJson and getSearchValue return the same JSON
 * text.
 */
package id.co.tortevo.flight.data;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

@Table(name = "Airport")
public class Airport extends Model {

    @Expose
    @SerializedName("country_id")
    @Column(name = "country_id")
    private String countryId;

    @Expose
    @SerializedName("location_name")
    @Column(name = "location_name")
    private String locationName;

    @Expose
    @SerializedName("country_name")
    @Column(name = "country_name")
    private String countryName;

    /**
     * The column is UNIQUE, so each airport code fits only one row. There is no setter, so the
     * code comes in from Gson or from a database load.
     */
    @Expose
    @SerializedName("airport_code")
    @Column(name = "airport_code", unique = true)
    private String airportCode;

    @Expose
    @SerializedName("airport_name")
    @Column(name = "airport_name")
    private String airportName;

    public String getAirportCode() {
        return airportCode;
    }
    public String getAirportName() {
        return airportName;
    }
    public String getCountryId() {
        return countryId;
    }
    public String getCountryName() {
        return countryName;
    }
    public String getLocationName() {
        return locationName;
    }
    public void setAirportName(String airportName) {
        this.airportName = airportName;
    }
    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }
    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }
    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getCode() {
        return airportCode;
    }
    public String getName() {
        return airportName;
    }
    public String getCountryCode() {
        return countryId;
    }
    public void setCountryCode(String countryCode) {
        this.countryId = countryCode;
    }
    public String getCityName() {
        return locationName;
    }
    public void setCityName(String cityName) {
        this.locationName = cityName;
    }
    /**
     * The airport as JSON, the form the booking screens keep in preferences and read back.
     */
    public String getSearchValue() {
        return toJson();
    }

    public String toJson(){
        return GlobalFunction.createGson().toJson(this);
    }

    /**
     * The text form is the country name, not the airport name or code, so anything that prints an
     * Airport shows its country, or null when countryName is unset.
     */
    @Override
    public String toString() {
        return getCountryName();
    }
}
