/*
 * Point total for one user, with point_amount as a Double and user_id as an Integer. Only the
 * amount has a getter.
 */
package id.co.tortevo.model.wpoint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WpointSummary {

    @SerializedName("point_amount")
    @Expose
    private Double pointAmount;
    @SerializedName("user_id")
    @Expose
    private Integer userId;

    public Double getPointAmount() {
        return pointAmount;
    }
}
