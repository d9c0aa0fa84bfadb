/*
 * Declares only fields for a business tied to an airport, with its names, location, airport code
 * and banner image, each mapped to a JSON key for Gson. There is no constructor and there are no
 * accessors.
 */
package id.co.tortevo.flight.data;

import com.google.gson.annotations.SerializedName;

public class AirportBusiness {
    @SerializedName("business_country")
    private String businessCountry;
    @SerializedName("business_id")
    private String businessId;
    @SerializedName("business_name_trans_id")
    private String businessNameTransId;
    @SerializedName("trans_name_id")
    private String transNameId;

    @SerializedName("airport_code")
    private String airportCode;
    /**
     * businessName and shortNameTransId are read as camelCase keys, unlike the snake_case keys
     * around them; international has no annotation and uses its field name.
     */
    @SerializedName("businessName")
    private String businessName;
    @SerializedName("banner_image")
    private String bannerImage;
    @SerializedName("city_name")
    private String cityName;
    @SerializedName("country_name")
    private String countryName;
    private String international;
    @SerializedName("location_name")
    private String locationName;
    @SerializedName("province_name")
    private String provinceName;
    @SerializedName("short_name")
    private String shortName;
    @SerializedName("shortNameTransId")
    private String short_name_trans_id;
}
