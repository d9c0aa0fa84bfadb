/*
 * Describes a starter pack with its category, stored in ModelStaterPack and read from JSON, or
 * built in code through the three-argument constructor.
 */
package id.co.tortevo.api.voice;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.SerializedName;

import id.co.tortevo.model.BaseModel;

@Table(name = "ModelStaterPack")
public class StarterPack extends BaseModel {

    @SerializedName("category_id")
    @Column(name = "category_id")
    private long categoryId;

    @SerializedName("id")
    @Column(name = "id_api", unique = true)
    private long idApi;

    @SerializedName("name")
    @Column(name = "name")
    private String name;

    public long getCategoryId() {
        return categoryId;
    }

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

    /**
     * Leaves both ids 0 and name null, giving ActiveAndroid and Gson a no-argument constructor to
     * fill.
     */
    public StarterPack() {
    }

    /**
     * idApi comes before categoryId and both are long, so swapping the two arguments still
     * compiles.
     */
    public StarterPack(long idApi, long categoryId, String name) {
        this.idApi = idApi;
        this.categoryId = categoryId;
        this.name = name;
    }
}
