/*
 * Holds an advertisement's link and image address, read from the JSON keys url_advertise and
 * url_image. Only these two values have getters.
 */
package id.co.tortevo.api.voice;

import com.google.gson.annotations.SerializedName;

public class AdvertiseImage {
    @SerializedName("url_advertise")
    private String urlAdvertise;

    public String getUrlAdvertise() {
        return urlAdvertise;
    }

    public String getUrlImage() {
        return urlImage;
    }

    @SerializedName("url_image")
    private String urlImage;
    private int id;
}
