/*
 * Binds a provider from JSON: id, name, images, timestamps and url, with getters for id, images
 * and name only. The id is kept as a string.
 */
package id.co.tortevo.request.payment;

import com.google.gson.annotations.SerializedName;

public class ProviderInfo {


    @SerializedName("id")
    private String id;

    public String getId() {
        return id;
    }

    public ProductImages getImages() {
        return images;
    }

    public String getProviderName() {
        return providerName;
    }

    /**
     * Nested ProductImages, null when the key is absent.
     */
    @SerializedName("images")
        private ProductImages images;

        @SerializedName("name")
        private String providerName;

        @SerializedName("created_at")
        private String createdAt;

        @SerializedName("updated_at")
        private String updatedAt;

        @SerializedName("url")
        private String urlDetail;
}
