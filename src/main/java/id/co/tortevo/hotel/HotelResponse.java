/*
 * Top-level wrapper whose hotel key holds a HotelSearchBody, giving the path hotel.results.result
 * to the hotel items.
 */
package id.co.tortevo.hotel;

import lombok.Getter;

public class HotelResponse {

  @Getter
  private HotelSearchBody hotel;
}
