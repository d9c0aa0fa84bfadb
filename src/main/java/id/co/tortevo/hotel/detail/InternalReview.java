/*
 * Maps one guest review. maxRating is a double but rating is a string, so comparing them needs
 * parsing. Only maxRating, rating, person and testimonialText have getters.
 */
package id.co.tortevo.hotel.detail;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;

public class InternalReview {

  @SerializedName("max_rating")
  @Getter
  private double maxRating;
  @Getter
  private String rating;
  @Getter
  private String person;
  @SerializedName("testimonial_text")
  @Getter
  private String testimonialText;
  private String nationality;
  private String avatar;
  @SerializedName("nationality_flag")
  private String nationality_flag;

}
