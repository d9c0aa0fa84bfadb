/*
 * Pairs one provider's info with its product list, read from the keys provider and products.
 */
package id.co.tortevo.model.provider;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProviderCatalog {

    @SerializedName("provider")
    @Expose
    private ProviderInfo provider;
    /**
     * Stays null when the JSON has no products key, so callers must check it before iterating.
     */
    @SerializedName("products")
    @Expose
    private List<ProviderProduct> products = null;

    public List<ProviderProduct> getProducts() {
        return products;
    }

    public ProviderInfo getProvider() {
        return provider;
    }
}
