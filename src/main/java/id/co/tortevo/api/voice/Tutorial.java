/*
 * Stores a tutorial entry, a name with an image address, in ModelTutorial under its unique server
 * id. Only the id and the image address have getters.
 */
package id.co.tortevo.api.voice;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.SerializedName;

import id.co.tortevo.model.BaseModel;

@Table(name = "ModelTutorial")
public class Tutorial extends BaseModel {

    @Column(name = "id_api", unique = true)
    @SerializedName("id")
    private long idApi;

    @Column(name = "image_url")
    @SerializedName("image_url")
    private String imageUrl;

    @Column(name = "name")
    @SerializedName("name")
    private String name;

    public long getIdApi() {
        return idApi;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
