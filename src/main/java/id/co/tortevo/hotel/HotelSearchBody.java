/*
 * Groups one page of hotel results with the search_queries object, read as a HotelRoomDetail, and
 * the Pagination data.
 */
package id.co.tortevo.hotel;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;

public class HotelSearchBody {

  @Getter
  private HotelResultList results;
  @Getter
  @SerializedName("search_queries")
  private HotelRoomDetail searchQueries;
  @Getter
  private Pagination pagination;

}
