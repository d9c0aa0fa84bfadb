/*
 * Brand entry parsed from JSON with an id, an image string and a name. The id is a boxed Integer,
 * so a missing id stays null instead of becoming 0.
 */
package id.co.tortevo.model.provider;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import id.co.tortevo.api.transfer.BaseModel;

public class ProviderBrand extends BaseModel {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("name")
    @Expose
    private String name;

    public Integer getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

}
