/*
 * Holds an average as a string, an untyped detail list, and maxRating as a double read from the
 * key maxRating.
 */
package id.co.tortevo.hotel.detail;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Getter;

public class ReviewSummary {

  @Getter
  private String average;
  private List<Object> detail;
  @SerializedName("maxRating")
  @Getter
  private double maxRating;

}
