/*
 * Describes a named mark-up with amount and percentage values, mapped to the MarkUp table and to
 * JSON.
 */
package id.co.tortevo.api.voice;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import id.co.tortevo.model.BaseModel;

@Table(name = "MarkUp")
public class MarkUp extends BaseModel {

    @Column(name = "amount")
    @Expose
    private int amount;

    @Column(name = "id_api", unique = true)
    @Expose
    @SerializedName("id")
    private long idApi;

    @SerializedName("id_type_markup")
    @Expose
    private int idTypeMarkup;

    @Column(name = "name")
    @Expose
    private String name;

    @Column(name = "percentage")
    @Expose
    private int percentage;

    public long getIdApi() {
        return idApi;
    }
}
