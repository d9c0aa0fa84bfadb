/*
 * Reads paging data: total_found as an int and current_page as a string returned by
 * getCurrentPage. offset and lastPage are read in but have no getters.
 */
package id.co.tortevo.hotel;

import com.google.gson.annotations.SerializedName;

public class Pagination {

  @SerializedName("total_found")
  private int totalFound;
  @SerializedName("current_page")
  private String current_page;
  private String offset;
  private int lastPage;
  public String getCurrentPage() {
    return current_page;
  }

}
