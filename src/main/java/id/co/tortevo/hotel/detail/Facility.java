/*
 * Maps one facility entry, its name and type, both read from snake_case keys and exposed by
 * getters.
 */
package id.co.tortevo.hotel.detail;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;

public class Facility {

  @SerializedName("facility_name")
  @Getter
  private String facilityName;
  @SerializedName("facility_type")
  @Getter
  private String facilityType;

}
