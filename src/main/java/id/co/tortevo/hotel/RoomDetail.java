/*
 * Holds the stay and filter details of a booking: dates, nights, room and guest counts, star and
 * price bounds, hotel and room, promo flag and city. The constructor sets them once, and Gson
 * writes them as the room_detail object of BookingRequest.
 */
package id.co.tortevo.hotel;

import com.google.gson.annotations.SerializedName;

public class RoomDetail {

  private String startdate;
  private String enddate;
  /**
   * Counts, star bounds, minprice and hasPromo are ints, so Gson always writes them, and a 0
   * passed in goes out as 0.
   */
  private int night;
  private int room;
  private int adult;
  private int child;
  private int minstar;
  private int maxstar;
  private int minprice;
  /**
   * maxprice is a String, so it is written quoted, unlike minprice.
   */
  private String maxprice;
  private String hotelname;
  @SerializedName("room_id")
  private String roomId;
  private int hasPromo;
  @SerializedName("city_id")
  private String cityId;
  @SerializedName("city_name")
  private String cityName;

  public RoomDetail(
      String startdate, String enddate, int night, int room, int adult, int child, int minstar, int maxstar,
      int minprice, String maxprice, String hotelname, String roomId, int hasPromo, String cityId, String cityName) {
    this.startdate = startdate;
    this.enddate = enddate;
    this.night = night;
    this.room = room;
    this.adult = adult;
    this.child = child;
    this.minstar = minstar;
    this.maxstar = maxstar;
    this.minprice = minprice;
    this.maxprice = maxprice;
    this.hotelname = hotelname;
    this.roomId = roomId;
    this.hasPromo = hasPromo;
    this.cityId = cityId;
    this.cityName = cityName;
  }
}
