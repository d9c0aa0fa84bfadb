/*
 * Stores a supplier's product category in the ActiveAndroid table Supplier_Categories, each field
 * bound to a column and a JSON key of the same name. supplierId has a setter, so a caller can
 * stamp a supplier id on a category; categoryId is read through its getter.
 */
package id.co.tortevo.supplier;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.SerializedName;

@Table(name = "Supplier_Categories")
public class SupplierCategory extends Model {


    @Column(name = "category_name")
    @SerializedName("category_name")
    private String categoryName;

    @Column(name = "category_id")
    @SerializedName("category_id")
    private int categoryId;

    @Column(name = "supplier_id")
    @SerializedName("supplier_id")
    private int supplierId;

    public int getCategoryId() {
        return categoryId;
    }

    public void setSupplierId(int supplierId){
        this.supplierId = supplierId;
    }

}
