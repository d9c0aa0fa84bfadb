/*
 * Product list response with providers under the key provider and pulsa products under Pulsa. Gson
 * matches key names exactly, so the capital P is required. pulsaListrik is an untyped list with no
 * getter.
 */
package id.co.tortevo.model.response;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.api.voice.Provider;
import id.co.tortevo.api.voice.PulsaProduct;

import java.util.List;

public class ProductListResponse {

    @SerializedName("provider")
    private List<Provider> providers;

    @SerializedName("Pulsa")
    private List<PulsaProduct> pulsa;
    private List<Object> pulsaListrik;

    public List<Provider> getProviders() {
        return providers;
    }

    public List<PulsaProduct> getPulsa() {
        return pulsa;
    }
}
