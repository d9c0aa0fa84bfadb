/*
 * Maps a number prefix to its provider name, stored in ModelPrefix and read from JSON.
 */
package id.co.tortevo.api.voice;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import id.co.tortevo.model.BaseModel;

@Table(name = "ModelPrefix")
public class PhonePrefix extends BaseModel {


    /**
     * Unlike most models here, the JSON key is id_api rather than id, matching the column name;
     * the column is unique, so each prefix id appears once.
     */
    @Column(name = "id_api", unique = true)
    @SerializedName("id_api")
    @Expose
    private long idApi;

    @Column(name = "num_prefix")
    @SerializedName("num_prefix")
    @Expose
    private String numPrefix;

    @Column(name = "provider")
    @SerializedName("provider")
    @Expose
    private String provider;

    public String getNumPrefix() {
        return numPrefix;
    }

    public String getProvider() {
        return provider;
    }
}
