/*
 * Maps one product item from JSON by product id, code, name and price, with getters for name, code
 * and price and setters for name and code only.
 */
package id.co.tortevo.model;

import com.google.gson.annotations.SerializedName;

public class ProductItem2 {
    @SerializedName("product_id")
    public long productId;

    @SerializedName("product_code")
    public String productCode;

    @SerializedName("name")
    public String name;

    /**
     * Price is held as a String, not a number.
     */
    @SerializedName("product_price")
    public String productPrice;

    public String getName() {
        return name;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }
}
