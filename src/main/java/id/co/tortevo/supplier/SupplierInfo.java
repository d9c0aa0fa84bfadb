/*
 * Binds a supplier from JSON with id, name and a product_categories list of SupplierCategory; id
 * and the list have getters.
 */
package id.co.tortevo.supplier;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SupplierInfo {

    private int id;

    private String name;

    public int getId() {
        return id;
    }

    public List<SupplierCategory> getProductCategories() {
        return productCategories;
    }

    @SerializedName("product_categories")
    private List<SupplierCategory> productCategories;

}
