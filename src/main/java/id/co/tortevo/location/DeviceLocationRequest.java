/*
 * Bundles a user, a location and an IMEI into one request and writes them as JSON under the keys
 * user, user_location and imei.
 */
package id.co.tortevo.location;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceLocationRequest {

    @Expose
    private User user;
    @Expose
    @SerializedName("user_location")
    private DeviceLocation location;
    @Expose
    @SerializedName("imei")
    private String imei;

    public DeviceLocationRequest(User user, DeviceLocation location, String imei) {
        this.user = user;
        this.location = location;
        this.imei = imei;
    }

    public String toExposedJson() {
        // A fresh Gson that skips every field without Expose. The rule also applies inside the
        // nested User and DeviceLocation, so only their Expose-marked fields appear.
        Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();
        return gson.toJson(this);
    }

}
