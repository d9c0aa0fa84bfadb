/*
 * Describes another user related to the current one, labelled upline or downline by its type id,
 * and stored both as JSON and in the DownlineUser table. email, name and referral have no
 * @SerializedName, so Gson uses the field names themselves as keys.
 */
package id.co.tortevo.api.voice;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import id.co.tortevo.R;
import id.co.tortevo.model.BaseModel;

@Table(name = "DownlineUser")
public class DownlineUser extends BaseModel {
    public String getEmail() {
        return email;
    }

    public long getIdApi() {
        return idApi;
    }

    public String getName() {
        return name;
    }

    /**
     * Picks the label string resource from typeId: 1 gives R.string.prompt_upline, and every other
     * value, such as 0 or 2, gives R.string.prompt_downline.
     */
    public int getTypeLabelRes() {
        if (getTypeId() == 1)
            return R.string.prompt_upline;
        else
            return R.string.prompt_downline;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getReferral() {
        return referral;
    }

    public int getTypeId() {
        return typeId;
    }

    public Boolean getIsVerified() {
        return isVerified;
    }

    @Column(name = "email")
    @Expose
    private String email;

    @Column(name = "id_api", unique = true)
    @SerializedName("id")
    @Expose
    private long idApi;

    /**
     * A boxed Boolean, so it stays null when the JSON omits is_verified, and unboxing
     * getIsVerified() into a boolean then throws NullPointerException.
     */
    @Column(name = "is_verified")
    @SerializedName("is_verified")
    @Expose
    private Boolean isVerified;

    @Column(name = "name")
    @Expose
    private String name;

    @Column(name = "phone_number")
    @SerializedName("phone_number")
    @Expose
    private String phoneNumber;

    @Column(name = "referral")
    @Expose
    private String referral;

    @Column(name = "status_id")
    @SerializedName("status_id")
    @Expose
    private int statusId;

    @Column(name = "type_id")
    @SerializedName("type_id")
    @Expose
    private int typeId;

}
