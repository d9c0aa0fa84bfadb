/*
 * Wraps a single image value read from the JSON key image.
 */
package id.co.tortevo.mart.order;

import com.google.gson.annotations.SerializedName;

public class ProductImage {
    @SerializedName("image")
    private String image;


    public String getImage() {
        return image;
    }
}
