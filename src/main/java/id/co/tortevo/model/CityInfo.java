/*
 * City entry read from JSON. Only the name and code are exposed, and the numeric id has no getter.
 */
package id.co.tortevo.model;

import com.google.gson.annotations.SerializedName;

public class CityInfo {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String citiesName;

    @SerializedName("code")
    private String code;

    public String getCitiesName() {
        return citiesName;
    }

    public String getCode() {
        return code;
    }
}
