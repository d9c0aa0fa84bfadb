/*
 * Maps an advertisement push notification both to JSON and to the AdvertisePushNotifications
 * table. Each column name matches its JSON key except for the server id, and callers read the
 * values only through getters.
 */
package id.co.tortevo.api.voice;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.SerializedName;

import id.co.tortevo.model.BaseModel;

@Table(name = "AdvertisePushNotifications")
public class AdvertisePushNotification extends BaseModel {

    @Column(name = "description")
    @SerializedName("description")
    private String description;

    /**
     * The server's id arrives as JSON key id and is stored in id_api, whose unique constraint
     * allows at most one row per server id.
     */
    @Column(name = "id_api", unique = true)
    @SerializedName("id")
    private long idApi;

    @Column(name = "title")
    @SerializedName("title")
    private String title;

    @Column(name = "url_advertise")
    @SerializedName("url_advertise")
    private String urlAdvertise;

    @Column(name = "url_image")
    @SerializedName("url_image")
    private String urlImage;

    public String getDescription() {
        return description;
    }

    public long getIdApi() {
        return idApi;
    }

    public String getTitle() {
        return title;
    }

    public String getUrlAdvertise() {
        return urlAdvertise;
    }

    public String getUrlImage() {
        return urlImage;
    }
}
