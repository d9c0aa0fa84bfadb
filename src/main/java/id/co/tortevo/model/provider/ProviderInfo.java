/*
 * Provider header with a background and a name read from JSON. Only the background has a getter.
 */
package id.co.tortevo.model.provider;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import id.co.tortevo.api.transfer.BaseModel;

public class ProviderInfo extends BaseModel {

    @SerializedName("background")
    @Expose
    private String background;

    @SerializedName("name")
    @Expose
    private String name;

    public String getBackground() {
        return background;
    }
}
