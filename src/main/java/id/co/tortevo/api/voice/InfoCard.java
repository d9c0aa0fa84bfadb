/*
 * Holds a titled description read from JSON; idApi is filled from key id but has no getter.
 */
package id.co.tortevo.api.voice;

import com.google.gson.annotations.SerializedName;

public class InfoCard {

    @SerializedName("description")
    private String description;

    @SerializedName("id")
    private long idApi;

    @SerializedName("title")
    private String title;

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }
}
