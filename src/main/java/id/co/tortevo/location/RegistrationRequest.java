/*
 * Registration payload with a phone number, email, optional password, device identifiers, a list
 * of emails, and a location as longitude, latitude and radius strings. Gson writes annotated
 * fields under their snake_case keys and the rest under their field names. The two constructors
 * differ only in whether a password is taken.
 */
package id.co.tortevo.location;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RegistrationRequest {

    @SerializedName("phone_number")
    private String phoneNumber;
    private String email;
    private String password;

    @SerializedName("device_id")
    private String deviceId;
    @SerializedName("device_register_id")
    private String deviceRegisterId;
    @SerializedName("imei")
    private String imei;
    /**
     * The field name keeps its underscore; the JSON key is also sim_imei.
     */
    @SerializedName("sim_imei")
    private String sim_imei;
    @SerializedName("emails")
    private List<String> emails;
    /**
     * Coordinates and radius are taken as ready-made strings; no number conversion happens here.
     */
    @SerializedName("longitude")
    private String longitude;
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("radius")
    private String radius;

    public RegistrationRequest(String phoneNumber, String email, String password, String deviceId, String deviceRegisterId, String imei, String sim_imei, List<String> emails, String longitude, String latitude, String radius) {
        this.phoneNumber = phoneNumber;
        this.email = email;
        this.password = password;

        this.deviceId = deviceId;
        this.deviceRegisterId = deviceRegisterId;
        this.imei = imei;
        this.sim_imei = sim_imei;
        this.emails = emails;
        this.longitude = longitude;
        this.latitude = latitude;
        this.radius = radius;
    }

    /**
     * Leaves password null. With Gson's default settings a null field is omitted, so the password
     * key is then absent from the JSON.
     */
    public RegistrationRequest(String phoneNumber, String email, String deviceId, String deviceRegisterId, String imei, String sim_imei, List<String> emails, String longitude, String latitude, String radius) {
        this.phoneNumber = phoneNumber;
        this.email = email;
        this.deviceId = deviceId;
        this.deviceRegisterId = deviceRegisterId;
        this.imei = imei;
        this.sim_imei = sim_imei;
        this.emails = emails;
        this.longitude = longitude;
        this.latitude = latitude;
        this.radius = radius;
    }
}
