/*
 * Maps one hotel entry from a search result: name, address, prices, ratings, location names and
 * coordinates, all as strings, plus a nested HotelRatingSummary. Lombok getters expose the fields
 * that are read elsewhere, and businessUri has a hand-written getter. toJson turns the item back
 * into a JSON string with the shared Gson.
 */
package id.co.tortevo.hotel;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

import lombok.Getter;

public class HotelSearchItem {

  @Getter
  private String address;
  @Getter
  private String name;
  /**
   * Prices and ratings arrive as strings, so any arithmetic or sorting on them needs parsing
   * first.
   */
  @Getter
  private String price;
  @Getter
  private String oldprice;
  @Getter
  private String rating;
  private String wifi;
  @SerializedName("photo_primary")
  @Getter
  private String photoPrimary;
  /**
   * The JSON key id_3 lands in itemId. The field can be renamed freely, but the annotation must
   * keep matching the incoming key.
   */
  @SerializedName("id_3")
  private String itemId;
  @SerializedName("room_max_occupancies")
  private String roomMaxOccupancies;
  @SerializedName("business_uri")
  private String businessUri;
  @SerializedName("room_available")
  private String roomAvailable;
  @SerializedName("room_facility_name")
  private String roomFacilityName;
  @SerializedName("hotel_id")
  private String hotelId;
  private String longitude;
  private String latitude;
  private String regional;
  @SerializedName("kelurahan_name")
  private String kelurahanName;
  @SerializedName("kecamatan_name")
  private String kecamatanName;
  @SerializedName("province_name")
  private String provinceName;
  @SerializedName("promo_name")
  @Getter
  private String promoName;
  @SerializedName("star_rating")
  @Getter
  private String starRating;
  /**
   * This key is mapped as an object, not a number. A bare JSON number here would make Gson fail to
   * parse the item.
   */
  @SerializedName("tripadvisor_avg_rating")
  @Getter
  private HotelRatingSummary tripadvisorAvgRating;
  @SerializedName("total_price")
  private String totalPrice;

  public String getBusinessUri() {
    return businessUri;
  }

  public String toJson() {
    Gson gson = GlobalFunction.createGson();
    return gson.toJson(this);
  }
}
