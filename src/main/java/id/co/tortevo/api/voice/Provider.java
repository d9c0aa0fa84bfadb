/*
 * Names a provider stored in ModelProvider, keyed by the server id in the unique id_api column.
 */
package id.co.tortevo.api.voice;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.SerializedName;

import id.co.tortevo.model.BaseModel;

@Table(name = "ModelProvider")
public class Provider extends BaseModel {
    @Column(name = "id_api", unique = true)
    @SerializedName("id")
    private long idApi;

    private String description;
    private String name;

    public long getIdApi() {
        return idApi;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return getName();
    }
}
