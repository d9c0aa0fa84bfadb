/*
 * Reads nearby_attraction as a list of untyped objects, which Gson fills with maps, lists and
 * primitives.
 */
package id.co.tortevo.hotel.detail;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NearbyAttractions {

  @SerializedName("nearby_attraction")
  private List<Object> nearbyAttraction;

}
