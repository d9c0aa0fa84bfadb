/*
 * Maps one bookable room from a hotel detail response and can write itself back to JSON with the
 * shared Gson. It covers ids, name, description, availability, prices and currency, facilities,
 * photos, booking URI, breakfast, source and minimum stay. Getters cover roomId, roomName, price,
 * roomFacility, photoUrl and minimumStays.
 */
package id.co.tortevo.hotel.detail;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

import java.util.List;

import lombok.Getter;

public class RoomOption {

  @SerializedName("id_3")
  private String itemId;
  @SerializedName("room_id")
  @Getter
  private String roomId;
  @SerializedName("room_name")
  @Getter
  private String roomName;
  @SerializedName("room_description")
  private String roomDescription;
  @SerializedName("room_available")
  private String roomAvailable;
  @Getter
  private String price;
  private String oldprice;
  private String currency;
  /**
   * The camelCase JSON key additionalSurchargeCurrency maps into a snake_case field, the reverse
   * of most fields here.
   */
  @SerializedName("additionalSurchargeCurrency")
  private String additional_surcharge_currency;
  @SerializedName("room_facility")
  @Getter
  private List<String> roomFacility;
  @SerializedName("all_photo_room")
  private List<String> allPhotoRoom;
  @SerializedName("photo_url")
  @Getter
  private String photoUrl;
  /**
   * bookUri has no annotation, so its key follows the field name under the Gson naming policy.
   */
  private String bookUri;
  @SerializedName("with_breakfasts")
  private String withBreakfasts;
  @SerializedName("ext_source")
  private String extSource;
  @SerializedName("minimum_stays")
  @Getter
  private String minimumStays;

  /**
   * Output keys follow the annotations; for example, roomId is written as room_id.
   */
  public String toJson() {
    Gson gson = GlobalFunction.createGson();
    return gson.toJson(this);
  }
}
