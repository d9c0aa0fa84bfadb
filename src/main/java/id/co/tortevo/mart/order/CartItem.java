/*
 * Holds one line of a cart or order for exchange with the server through Gson, with the product,
 * quantity, note and money fields mapped to snake_case JSON keys by @SerializedName. Order carries
 * a list of these under items, and the setters let client code fill an item before it is
 * serialized.
 */
package id.co.tortevo.mart.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import id.co.tortevo.api.transfer.BaseModel;

public class CartItem extends BaseModel {

    @Expose
    @SerializedName("product")
    private Product product;

    /**
     * Boxed Integer, so qty is null when the JSON omits the key or sends null, and unboxing
     * getQty() into an int then throws NullPointerException.
     */
    @Expose
    @SerializedName("qty")
    private Integer qty;

    /**
     * Starts as an empty string and keeps it when the JSON has no notes key, because Gson only
     * overwrites keys present in the input; an explicit null still replaces it.
     */
    @Expose
    @SerializedName("notes")
    private String notes = "";

    /**
     * The primitive int amounts (cashback, discount, weight) read as 0 when absent, so a real zero
     * cannot be told from a missing value.
     */
    @Expose
    @SerializedName("cashback")
    private int cashback;

    /**
     * Long, unlike the int amounts around it, so price can be null and needs a null check before
     * arithmetic.
     */
    @Expose
    @SerializedName("price")
    private Long price;

    @Expose
    @SerializedName("discount")
    private int discount;

    @Expose
    @SerializedName("weight")
    private int weight;

    @Expose
    @SerializedName("cost_of_good")
    private Long cost_of_good;

    @Expose
    @SerializedName("created_at")
    private String createdAt;

    @Expose
    @SerializedName("updated_at")
    private String updatedAt;

    @Expose
    @SerializedName("image")
    private String image;

    @Expose
    @SerializedName("branch_name")
    private String branchName;


    public int getCashback() {
        return cashback;
    }

    public int getDiscount() {
        return discount;
    }

    public String getImage() {
        return image;
    }

    public String getNotes() {
        return notes;
    }

    public Long getPrice() {
        return price;
    }

    public Product getProduct() {
        return product;
    }

    public Integer getQty() {
        return qty;
    }



    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public void setCashback(int cashback) {
        this.cashback = cashback;
    }

    public void setCostOfGood(Long cost_of_good) {
        this.cost_of_good = cost_of_good;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public void setPrice(Long price) {
        this.price = price;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public void setQty(Integer qty) {
        this.qty = qty;
    }



}
