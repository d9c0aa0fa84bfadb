/*
 * Describes a sellable product with its provider id and sale price, stored in ModelPulsa under its
 * server id.
 */
package id.co.tortevo.api.voice;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.SerializedName;

import id.co.tortevo.model.BaseModel;
import id.co.tortevo.utils.GlobalFunction;

@Table(name = "ModelPulsa")
public class PulsaProduct extends BaseModel {

    @Column(name = "id_api", unique = true)
    @SerializedName("id")
    private long idApi;

    private String name;

    @SerializedName("provider_id")
    private int providerId;

    @SerializedName("sale_price")
    private long salePrice;

    public long getIdApi() {
        return idApi;
    }

    public String getName() {
        return name;
    }

    public int getProviderId() {
        return providerId;
    }

    public long getSalePrice() {
        return salePrice;
    }

    public String getFormattedPrice() {
        // Prefixes "Rp. " to whatever GlobalFunction.formatLong makes of salePrice.
        return "Rp. " + GlobalFunction.formatLong(salePrice);
    }

    @Override
    public String toString() {
        // Joins the name and the formatted price with a space; a null name appears as the text
        // null before the price.
        return getName() + " " + getFormattedPrice();
    }
}
