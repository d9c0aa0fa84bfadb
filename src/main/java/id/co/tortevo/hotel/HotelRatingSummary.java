/*
 * Receives rating figures for a hotel, with average and review count kept as strings, plus an
 * image URL. url is read in but has no getter.
 */
package id.co.tortevo.hotel;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;

public class HotelRatingSummary {

  private String url;
  @SerializedName("avg_rating")
  @Getter
  private String avgRating;
  @SerializedName("review_count")
  @Getter
  private String reviewCount;
  @SerializedName("image_url")
  @Getter
  private String imageUrl;

}
