/*
 * Extends TrainLeg with a train segment's class and sub-class codes, its FareDetail, origin and
 * destination city names and a duration text, each read from the JSON key named in its annotation.
 */
package id.co.tortevo.flight;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.model.train.schedule.TrainLeg;

public class TrainSegment extends TrainLeg{
    /**
     * The JSON key is class, a reserved word in Java, so the field is named classTrain.
     */
    @SerializedName("class")
    private String classTrain;
    @SerializedName("sub_class")
    private String subClassTrain;

    private FareDetail price;
    @SerializedName("from_city")
    private String originCity;
    @SerializedName("to_city")
    private String destinationCity;
    private String duration;
    /**
     * Gson uses a no-argument constructor when one exists, so any field absent from the JSON stays
     * null.
     */
    public TrainSegment(){

    }
    public String getClassTrain() {
        return classTrain;
    }

    public FareDetail getPrice() {
        return price;
    }

    public String getSubClassTrain() {
        return subClassTrain;
    }

    /**
     * The fare of this segment; its adult and infant entries hold the passenger counts.
     */
    public FareDetail getSegmentPrice() {
        return price;
    }

    /**
     * getPax, getPrice and getSegmentPrice all return the same FareDetail object, so callers may
     * use any of them.
     */
    public FareDetail getPax() {
        return price;
    }

    public String getOriginCity() {
        return originCity;
    }

    public String getDestinationCity() {
        return destinationCity;
    }

    public String getDuration() {
        return duration;
    }
}
