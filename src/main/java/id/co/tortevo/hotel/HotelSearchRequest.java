/*
 * Carries hotel search criteria as passed in, with no checks, and serializes them with the shared
 * Gson. The criteria are text, dates, nights, rooms, guests, sort, price and star bounds,
 * coordinates and a token. The two constructors differ only in whether page is set. Getters expose
 * search, startdate, night, room and adult.
 */
package id.co.tortevo.hotel;

import com.google.gson.Gson;

import id.co.tortevo.utils.GlobalFunction;

import lombok.Getter;

public class HotelSearchRequest {

    @Getter
    private String search;
    @Getter
    private String startdate;
    @Getter
    private String night;
    private String enddate;
    @Getter
    private String room;
    @Getter
    private String adult;
    private String child;
    private String sort;
    private String minprice;
    private String maxprice;
    private String minstar;
    private String maxstar;
    private String latitude;
    private String longitude;
    private String token;
    /**
     * The 15-argument constructor leaves page at 0. Because it is a primitive, Gson still writes
     * it, so the JSON always carries a page value.
     */
    private int page;

    public HotelSearchRequest(String search, String startdate, String night, String enddate, String room, String adult, String child, String sort, String minprice, String maxprice, String minstar, String maxstar, String latitude, String longitude, String token) {
        this.search = search;
        this.startdate = startdate;
        this.night = night;
        this.enddate = enddate;
        this.room = room;
        this.adult = adult;
        this.child = child;
        this.sort = sort;
        this.minprice = minprice;
        this.maxprice = maxprice;
        this.minstar = minstar;
        this.maxstar = maxstar;
        this.latitude = latitude;
        this.longitude = longitude;
        this.token = token;
    }

    public String toJson() {
        Gson gson = GlobalFunction.createGson();
        return gson.toJson(this);
    }

    /**
     * Same as the 15-argument constructor plus page. Use this one when the request must carry a
     * page other than 0.
     */
    public HotelSearchRequest(String search, String startdate, String night, String enddate, String room, String adult, String child, String sort, String minprice, String maxprice, String minstar, String maxstar, String latitude, String longitude, String token, int page) {
        this.search = search;
        this.startdate = startdate;
        this.night = night;
        this.enddate = enddate;
        this.room = room;
        this.adult = adult;
        this.child = child;
        this.sort = sort;
        this.minprice = minprice;
        this.maxprice = maxprice;
        this.minstar = minstar;
        this.maxstar = maxstar;
        this.latitude = latitude;
        this.longitude = longitude;
        this.token = token;
        this.page = page;
    }
}
