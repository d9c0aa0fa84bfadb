/*
 * Maps a hotel's location chain from continent down to kelurahan and business, plus star_rating.
 * Each level is kept as id, name and, where present, URI strings. Only cityId, cityName and
 * businessName have getters. Every other field is read into the object but not exposed.
 */
package id.co.tortevo.hotel.detail;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;

public class Breadcrumb {

  @SerializedName("continent_id")
  private String continentId;
  @SerializedName("continent_name")
  private String continentName;
  @SerializedName("continent_uri")
  private String continentUri;
  @SerializedName("country_id")
  private String countryId;
  @SerializedName("country_name")
  private String countryName;
  @SerializedName("country_uri")
  private String countryUri;
  @SerializedName("province_id")
  private String provinceId;
  @SerializedName("province_name")
  private String provinceName;
  @SerializedName("province_uri")
  private String provinceUri;
  /**
   * cityId and cityName are the only location levels exposed. Any other level needs a getter added
   * before it can be used.
   */
  @SerializedName("city_id")
  @Getter
  private String cityId;
  @SerializedName("city_name")
  @Getter
  private String cityName;
  @SerializedName("area_id")
  private String areaId;
  @SerializedName("area_name")
  private String areaName;
  @SerializedName("kecamatan_id")
  private String kecamatanId;
  @SerializedName("kecamatan_name")
  private String kecamatanName;
  @SerializedName("kecamatan_uri")
  private String kecamatanUri;
  @SerializedName("kelurahan_id")
  private String kelurahanId;
  @SerializedName("kelurahan_name")
  private String kelurahanName;
  @SerializedName("kelurahan_uri")
  private String kelurahanUri;
  @SerializedName("business_id")
  private String businessId;
  /**
   * businessName is exposed, while businessId, businessUri and starRating are not.
   */
  @SerializedName("business_name")
  @Getter
  private String businessName;
  @SerializedName("business_uri")
  private String businessUri;
  @SerializedName("star_rating")
  private String starRating;

}
