/*
 * Wraps the result array of RoomOption entries in a hotel detail response.
 */
package id.co.tortevo.hotel.detail;

import java.util.List;

import lombok.Getter;

public class RoomList {

  @Getter
  private List<RoomOption> result;

}
