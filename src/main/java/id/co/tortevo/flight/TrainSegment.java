package id.co.tortevo.flight;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.model.train.schedule.TrainLeg;

/**
 * Adds class, sub-class and per-segment fare to the leg fields of TrainLeg.
 */
public class TrainSegment extends TrainLeg{
    @SerializedName("class")
    private String classTrain;
    @SerializedName("sub_class")
    private String subClassTrain;

    private FareDetail price;
    /**
     * A no-argument constructor is kept so Gson can build instances without Unsafe allocation.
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
}
