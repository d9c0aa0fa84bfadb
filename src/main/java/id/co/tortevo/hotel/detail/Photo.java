/*
 * Maps one photo: file_name, exposed by getFileName, and photo_type, which has no getter.
 */
package id.co.tortevo.hotel.detail;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;

public class Photo {

  @SerializedName("file_name")
  @Getter
  private String fileName;
  @SerializedName("photo_type")
  private String photoType;
}
