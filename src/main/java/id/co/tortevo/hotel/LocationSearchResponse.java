/*
 * Holds the results object on the path hotel.results.result to the location items.
 */
package id.co.tortevo.hotel;

import lombok.Getter;

public class LocationSearchResponse {

  @Getter
  private LocationResultList results;
}
