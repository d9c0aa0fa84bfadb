/*
 * Describes the package on a shipment: names and contents, a picture URL, Integer flags and type
 * codes, a Price, a Dimension and a Weight. Gson parses each nested object with its own class. A
 * fractional number under an Integer key such as fragile makes the parse fail, while weight takes
 * fractions.
 */
package id.co.tortevo.shipment.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PackageItem {
    @SerializedName("contents")
    @Expose
    private String contents;
    @SerializedName("dimension")
    @Expose
    private Dimension dimension;
    @SerializedName("fragile")
    @Expose
    private Integer fragile;
    @SerializedName("isConfirmed")
    @Expose
    private Integer isConfirmed;
    @SerializedName("itemName")
    @Expose
    private String itemName;
    @SerializedName("itemType")
    @Expose
    private Integer itemType;
    @SerializedName("pictureURL")
    @Expose
    private String pictureURL;
    @SerializedName("price")
    @Expose
    private Price price;
    @SerializedName("type")
    @Expose
    private Integer type;
    @SerializedName("weight")
    @Expose
    private Weight weight;
    /**
     * Elements are typed Object, so Gson builds maps, lists, strings, booleans or Doubles, and a
     * whole number such as 3 arrives as 3.0. The field stays null when the key is absent.
     */
    @SerializedName("details")
    @Expose
    private List<Object> details = null;

}
