/*
 * Models a merchant address in JSON: receiver and contact details, region names and ids from
 * province down to suburb and area, map coordinates, a main-address marker and timestamps. Most
 * fields have setters, so the app can fill one in and nest it in a MerchantRegistration; getters
 * let an address parsed from JSON be read back. toString returns only the name, so anything that
 * prints the object through toString shows that label, or the text null when name is unset.
 */
package id.co.tortevo.mart.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MerchantAddress {
    /**
     * Read from either postal_code or postcode when parsing, but always written back as
     * postal_code.
     */
    @SerializedName(value = "postal_code", alternate = "postcode")
    @Expose
    private String postalCode;
    /**
     * Ids are boxed Integers, so an id missing from the JSON stays null instead of becoming 0.
     */
    @SerializedName("province_id")
    @Expose
    private Integer provinceId;
    @SerializedName("province_name")
    @Expose
    private String provinceName;
    @SerializedName("receiver_name")
    @Expose
    private String receiverName;
    @SerializedName("suburb_id")
    @Expose
    private Integer suburbId;
    @SerializedName("suburb_name")
    @Expose
    private String suburbName;

    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("area_id")
    @Expose
    private Integer areaId;
    @SerializedName("area_name")
    @Expose
    private String areaName;
    @SerializedName("city_id")
    @Expose
    private Integer cityId;
    @SerializedName("city_name")
    @Expose
    private String cityName;
    /**
     * createdAt, merchantId and updatedAt have no getter or setter here, so they move only through
     * JSON reading and writing.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    /**
     * id has a getter but no setter, so it is set only from parsed JSON.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * An Integer rather than a boolean, so the JSON must hold a number here; a JSON true or false
     * would fail to parse, and an absent value stays null.
     */
    @SerializedName("is_main")
    @Expose
    private Integer isMain;
    /**
     * Coordinates are primitive doubles, so missing ones read as 0.0 and cannot be told apart from
     * a real zero.
     */
    @SerializedName("latitude")
    @Expose
    private double latitude;
    @SerializedName("longitude")
    @Expose
    private double longitude;
    @SerializedName("merchant_id")
    @Expose
    private Integer merchantId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("phone_number")
    @Expose
    private String phoneNumber;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setProvinceId(Integer provinceId) {
        this.provinceId = provinceId;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setSuburbId(Integer suburbId) {
        this.suburbId = suburbId;
    }

    public void setSuburbName(String suburbName) {
        this.suburbName = suburbName;
    }

    public String getAddress() {
        return address;
    }

    public Integer getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public Integer getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public Integer getId() {
        return id;
    }

    public Integer getIsMain() {
        return isMain;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public Integer getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public Integer getSuburbId() {
        return suburbId;
    }

    public String getSuburbName() {
        return suburbName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAreaId(Integer areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    /**
     * Returns the name alone, and null when it is unset.
     */
    @Override
    public String toString() {
        return name ;
    }

    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setIsMain(Integer isMain) {
        this.isMain = isMain;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }
}
