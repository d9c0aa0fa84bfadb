/*
 * Maps one location entry from a search, with every field kept as a string. The fields cover tipe,
 * value, label, country, business URI, label and count of location, weight, distance, category and
 * skey. Only label and countLocation have getters. toJson writes the item back out with the shared
 * Gson.
 */
package id.co.tortevo.hotel;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

import lombok.Getter;

public class LocationItem {

  private String tipe;
  private String value;
  @Getter
  private String label;
  @SerializedName("country_id")
  private String countryId;
  @SerializedName("business_uri")
  private String businessUri;
  @SerializedName("label_location")
  private String labelLocation;
  @SerializedName("count_location")
  @Getter
  private String countLocation;
  private String weight;
  private String distance;
  private String category;
  private String skey;
  /**
   * Same id_3 key as in HotelSearchItem and RoomOption, here bound to itemId.
   */
  @SerializedName("id_3")
  private String itemId;

  public String toJson() {
    Gson gson = GlobalFunction.createGson();
    return gson.toJson(this);
  }
}
