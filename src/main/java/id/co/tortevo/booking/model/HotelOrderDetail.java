/*
 * Holds one hotel line of an order as Gson reads it. Fields without an annotation, such as
 * price_per_night, nights, rooms and adult, match JSON keys by their own names. Counts and dates
 * stay strings, while price and price_per_night are ints.
 */
package id.co.tortevo.booking.model;

import com.google.gson.annotations.SerializedName;

public class HotelOrderDetail {
    @SerializedName("order_detail_id")
    private String orderDetailId;
    private int price;
    private int price_per_night;
    private String nights;
    private String rooms;
    private String adult;
    private String child;
    private String startdate;
    private String enddate;
    @SerializedName("room_id")
    private String room_id;
    @SerializedName("startdate_original")
    private String startdate_original;
    @SerializedName("enddate_original")
    private String enddate_original;
    @SerializedName("hotel_name")
    private String hotelName;
    private String location;
    @SerializedName("room_type")
    private String roomType;

    public String getAdult() {
        return adult;
    }

    public String getEnddate() {
        return enddate;
    }

    public String getNights() {
        return nights;
    }

    public int getPrice() {
        return price;
    }

    public int getPricePerNight() {
        return price_per_night;
    }

    public String getRooms() {
        return rooms;
    }

    public String getStartdate() {
        return startdate;
    }

    public String getHotelName() {
        return hotelName;
    }

    public String getLocation() {
        return location;
    }

    public String getRoomType() {
        return roomType;
    }

    /**
     * getRoomCount, getAdultCount and getNightCount return the same fields as getRooms, getAdult
     * and getNights, so either name reads the same value.
     */
    public String getRoomCount() {
        return rooms;
    }

    public String getAdultCount() {
        return adult;
    }

    public String getNightCount() {
        return nights;
    }
}
