/*
 * Holds a product code with its display name; toString() returns the name, or null when the JSON
 * left it out.
 */
package id.co.tortevo.api.voice;

import com.google.gson.annotations.SerializedName;

public class ProductItem {

    @SerializedName("name")
    private String name;

    @SerializedName("product")
    private String product;

    public String getName() {
        return name;
    }

    public String getProduct() {
        return product;
    }

    @Override
    public String toString() {
        return getName();
    }
}
