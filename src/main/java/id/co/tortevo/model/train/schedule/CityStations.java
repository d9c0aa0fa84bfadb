/*
 * Holds one city and its stations, parsed from JSON where the list arrives under station_list;
 * both fields have only getters.
 */
package id.co.tortevo.model.train.schedule;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CityStations {

    private String city;

    @SerializedName("station_list")
    private List<StationItem> stationList;

    public String getCity() {
        return city;
    }

    public List<StationItem> getStationList() {
        return stationList;
    }

}
