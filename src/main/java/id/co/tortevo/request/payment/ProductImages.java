/*
 * Binds the medium, original and thumb image variants of a product from JSON into three read-only
 * strings; OrderProduct, ProductDetail, ProductSummary and ProviderInfo each nest one.
 */
package id.co.tortevo.request.payment;

import com.google.gson.annotations.SerializedName;

public class ProductImages {

    @SerializedName("medium")
    private String imageMedium;

    @SerializedName("original")
    private String imageOriginal;

    @SerializedName("thumb")
    private String imageThumb;

    public String getImageMedium() {
        return imageMedium;
    }

    public String getImageOriginal() {
        return imageOriginal;
    }

    public String getImageThumb() {
        return imageThumb;
    }
}
