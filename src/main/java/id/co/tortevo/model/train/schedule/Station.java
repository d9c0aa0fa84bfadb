/*
 * Stores railway stations both as local database rows and as Gson objects. Extending
 * ActiveAndroid's Model maps the class to the table Stasiun and each field to a column. The same
 * fields carry Gson names, so one instance can be parsed from JSON, saved, loaded and written back
 * out with toJsonString.
 */
package id.co.tortevo.model.train.schedule;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

@Table(name = "Stasiun")
public class Station extends Model {

    @Column(name = "city_name")
    @Expose @SerializedName("city_name")
    private String cityName;

    /**
     * latitude and longitude have no accessors in this class; they are filled only by Gson or by
     * ActiveAndroid when a row is loaded.
     */
    @Column(name = "latitude")
    @Expose @SerializedName("latitude")
    private String latitude;

    @Column(name = "longitude")
    @Expose @SerializedName("longitude")
    private String longitude;

    /**
     * The column is declared unique, so two rows with the same station code conflict in the
     * database.
     */
    @Column(name = "station_code", unique = true)
    @Expose @SerializedName("station_code")
    private String stationCode;

    @Column(name = "station_name")
    @Expose @SerializedName("station_name")
    private String stationName;

    public String getCityName() {
        return cityName;
    }

    public String getStationCode() {
        return stationCode;
    }

    public String getStationName() {
        return stationName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String toJsonString() {
        return GlobalFunction.createGson().toJson(this);
    }
}
