/*
 * Gson model of a sales entry; its boxed fields stay null when their keys are missing.
 */
package id.co.tortevo.shipping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SalesInfo {
    @Expose
    @SerializedName("rates")
    public Integer rates;
    @Expose
    @SerializedName("sales_name")
    public String salesName;
    @Expose
    @SerializedName("sales_id")
    public Integer salesId;
}
