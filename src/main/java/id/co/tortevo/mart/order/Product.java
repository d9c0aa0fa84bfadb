/*
 * Describes a product as read from JSON: identity, prices, stock, weight, images and its Category.
 * Values arrive only through deserialization, since the class has getters and no setters; CartItem
 * nests one under product and ProductBranch holds a list of them. None of its fields carries
 * @Expose, so they are filled only by a Gson that does not require that annotation.
 */
package id.co.tortevo.mart.order;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Product {
    public String getBranch() {
        return branch;
    }

    public int getCashback() {
        return cashback;
    }

    public String getDescription() {
        return description;
    }

    public int getDiscountPrice() {
        return discountPrice;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public List<ProductImage> getImages() {
        return images;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public Category getProductCategory() {
        return productCategory;
    }

    @SerializedName("id")
    private int id;
    @SerializedName("barcode")
    private String barcode;
    @SerializedName("code")
    private String code;
    @SerializedName("cashback")
    private int cashback;
    @SerializedName("branch")
    private String branch;
    @SerializedName("price")
    private int price;
    /**
     * Prices are plain ints, unlike CartItem.price, which is a Long; price, sale_price and
     * discount_price are separate keys and nothing here relates them.
     */
    @SerializedName("sale_price")
    private int salePrice;
    @SerializedName("discount_price")
    private int discountPrice;
    private int stock;
    @SerializedName("stock_available")
    private int stockAvailable;
    @SerializedName("weight")
    private int weight;
    @SerializedName("name")
    private String name;
    @SerializedName("placeholder")
    private String placeHolder;
    @SerializedName("description")
    private String description = "";
    @SerializedName("image")
    private String image;
    @SerializedName("status")
    private String status;
    @SerializedName("product_category")
    private Category productCategory;

    public int getSalePrice() {
        return salePrice;
    }

    public int getStock() {
        return stock;
    }

    @SerializedName("category_id")
    private int categoryId;

    @SerializedName("url")
    private String url;


    /**
     * Starts empty, so getImages() returns an empty list rather than null when the images key is
     * absent.
     */
    @SerializedName("images")
    private List<ProductImage> images = new ArrayList<>();

    public int getWeight() {
        return weight;
    }
}
