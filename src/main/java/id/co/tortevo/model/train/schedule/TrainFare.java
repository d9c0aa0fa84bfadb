/*
 * One fare option of a TrainJourney, holding adult, child and infant prices as ints, class and
 * subclass strings, and an int seat value.
 */
package id.co.tortevo.model.train.schedule;

import com.google.gson.annotations.SerializedName;

public class TrainFare {

    @SerializedName("adult_price")
    private int adultPrice;

    @SerializedName("child_price")
    private int childPrice;

    /**
     * Mapped to the key class, which cannot be a Java field name. childPrice and infantPrice are
     * parsed but have no getters.
     */
    @SerializedName("class")
    private String classTrain;

    @SerializedName("infant_price")
    private int infantPrice;

    private int seat;

    @SerializedName("sub_class")
    private String subclass;

    public int getAdultPrice() {
        return adultPrice;
    }

    public String getClassTrain() {
        return classTrain;
    }

    public int getSeat() {
        return seat;
    }

    public String getSubclass() {
        return subclass;
    }
}
