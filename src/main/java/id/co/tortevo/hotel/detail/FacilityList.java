/*
 * Wraps the facility entries. The annotation key avail_facilitiy must match the incoming JSON
 * letter for letter.
 */
package id.co.tortevo.hotel.detail;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Getter;

public class FacilityList {

  @SerializedName("avail_facilitiy")
  @Getter
  private List<Facility> availFacilitiy;

}
