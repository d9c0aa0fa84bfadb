/*
 * Wraps the result array of hotel items. The list stays null when the key is absent.
 */
package id.co.tortevo.hotel;

import java.util.List;

import lombok.Getter;

public class HotelResultList {

  @Getter
  private List<HotelSearchItem> result;
}
