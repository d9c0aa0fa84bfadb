/*
 * A station's code and name as listed inside CityStations; both are read-only once Gson fills
 * them.
 */
package id.co.tortevo.model.train.schedule;

import com.google.gson.annotations.SerializedName;

public class StationItem {

    @SerializedName("station_code")
    private String stationCode;

    @SerializedName("station_name")
    private String stationName;

    public String getStationCode() {
        return stationCode;
    }

    public String getStationName() {
        return stationName;
    }

}
