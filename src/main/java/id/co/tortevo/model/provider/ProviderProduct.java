/*
 * One product of a provider as parsed from JSON: identifiers, names, description, a type code,
 * timestamps and three sale prices. The prices are a general one, a customer one and one in
 * wpoint. Every numeric field is boxed, so an absent or null key leaves null, and unboxing such a
 * getter's result throws NullPointerException.
 */
package id.co.tortevo.model.provider;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import id.co.tortevo.api.transfer.BaseModel;

public class ProviderProduct extends BaseModel {

    /**
     * created_at and updated_at are read as Integer, so a JSON value outside the int range or with
     * a fraction fails to parse.
     */
    @SerializedName("created_at")
    @Expose
    private Integer createdAt;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("product_id")
    @Expose
    private Integer productId;
    @SerializedName("product_name")
    @Expose
    private String productName;
    @SerializedName("provider_id")
    @Expose
    private Integer providerId;
    /**
     * Prices are Long; a JSON value with a decimal part fails to parse into Long.
     */
    @SerializedName("sale_price")
    @Expose
    private Long salePrice;
    @SerializedName("sale_price_customer")
    @Expose
    private Long salePriceCustomer;
    @SerializedName("sale_price_wpoint")
    @Expose
    private Long salePriceWpoint;
    @SerializedName("type")
    @Expose
    private Integer type;
    @SerializedName("updated_at")
    @Expose
    private Integer updatedAt;

    public String getDescription() {
        return description;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getProviderId() {
        return providerId;
    }

    public Long getSalePrice() {
        return salePrice;
    }

    public Long getSalePriceCustomer() {
        return salePriceCustomer;
    }

    public Long getSalePriceWpoint() {
        return salePriceWpoint;
    }

    public Integer getType() {
        return type;
    }
}
