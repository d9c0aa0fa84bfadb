/*
 * Wraps the list of TrainSchedule items that arrives under the JSON key result.
 */
package id.co.tortevo.model.train.schedule;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrainList {

    @SerializedName("result")
    private List<TrainSchedule> modelTrains;

    public List<TrainSchedule> getModelTrains() {
        return modelTrains;
    }

}
