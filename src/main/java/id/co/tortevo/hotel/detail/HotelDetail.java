/*
 * Top-level result of a hotel detail lookup: general info, photos, facilities, breadcrumb,
 * internal reviews and their summary, nearby attractions, and the room list under results.
 * primaryPhotos, addinfos, nearbyAttractions and primaryPhotosLarge have no getters; every other
 * part does.
 */
package id.co.tortevo.hotel.detail;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Getter;

public class HotelDetail {

  @Getter
  private HotelGeneralInfo general;
  @SerializedName("all_photo")
  @Getter
  private PhotoList allPhoto;
  @SerializedName("avail_facilities")
  @Getter
  private FacilityList availFacilities;
  @Getter
  private Breadcrumb breadcrumb;
  private String primaryPhotos;
  private AdditionalInfo addinfos;
  @SerializedName("list_internal_review")
  @Getter
  private List<InternalReview> listInternalReview;
  @SerializedName("summary_internal_review")
  @Getter
  private ReviewSummary summaryInternalReview;
  @SerializedName("nearby_attractions")
  private NearbyAttractions nearbyAttractions;
  @SerializedName("primaryPhotos_large")
  private String primaryPhotosLarge;

  @Getter
  private RoomList results;
}
