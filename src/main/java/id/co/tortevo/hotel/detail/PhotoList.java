/*
 * Wraps the photo array. The list is null when the key is absent.
 */
package id.co.tortevo.hotel.detail;

import java.util.List;

import lombok.Getter;

public class PhotoList {

  @Getter
  private List<Photo> photo;
}
