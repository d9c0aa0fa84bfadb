/*
 * Wraps the result array of LocationItem entries. The list is null if the key is missing.
 */
package id.co.tortevo.hotel;

import java.util.List;

import lombok.Getter;

public class LocationResultList {

  @Getter
  private List<LocationItem> result;
}
