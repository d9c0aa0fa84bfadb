/*
 * Carries the address ShipmentDetail reads under "origin", with the same keys and types as
 * Address2, which serves for "destination". The two are separate classes, so a change in the JSON
 * address shape has to be made in both. lat and lng stay Strings, so numeric JSON coordinates are
 * kept as text. A missing key leaves its boxed field null.
 */
package id.co.tortevo.shipment.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Origin {
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("areaID")
    @Expose
    private Integer areaID;
    @SerializedName("areaName")
    @Expose
    private String areaName;
    @SerializedName("cityID")
    @Expose
    private Integer cityID;
    @SerializedName("cityName")
    @Expose
    private String cityName;
    @SerializedName("countryID")
    @Expose
    private Integer countryID;
    @SerializedName("countryName")
    @Expose
    private String countryName;
    @SerializedName("direction")
    @Expose
    private String direction;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("lat")
    @Expose
    private String lat;
    @SerializedName("lng")
    @Expose
    private String lng;
    @SerializedName("postcode")
    @Expose
    private String postcode;
    @SerializedName("provinceID")
    @Expose
    private Integer provinceID;
    @SerializedName("provinceName")
    @Expose
    private String provinceName;
    @SerializedName("stopID")
    @Expose
    private Integer stopID;
    @SerializedName("suburbID")
    @Expose
    private Integer suburbID;
    @SerializedName("suburbName")
    @Expose
    private String suburbName;
}
