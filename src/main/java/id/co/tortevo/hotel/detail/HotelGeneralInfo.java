/*
 * Maps a hotel's name, address, description and coordinates. latitude and longitude are doubles
 * without getters.
 */
package id.co.tortevo.hotel.detail;

import lombok.Getter;

public class HotelGeneralInfo {

  @Getter
  private String name;
  @Getter
  private String address;
  private double latitude;
  private double longitude;
  @Getter
  private String description;
}
