/*
 * Wrapper whose hotel key holds a LocationSearchResponse. This path leads to location items, not
 * hotel items.
 */
package id.co.tortevo.hotel;

import lombok.Getter;

public class HotelSearchResponse {

  @Getter
  private LocationSearchResponse hotel;

}
