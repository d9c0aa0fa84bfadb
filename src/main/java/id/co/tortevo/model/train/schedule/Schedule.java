/*
 * Holds the outbound and return journey lists parsed from a schedule response.
 */
package id.co.tortevo.model.train.schedule;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Schedule {

    private List<TrainJourney> depart;

    /**
     * Mapped to the key return, since return is a Java keyword and cannot be used as a field name.
     */
    @SerializedName("return")
    private List<TrainJourney> returns;

    public List<TrainJourney> getDepart() {
        return depart;
    }

    public List<TrainJourney> getReturns() {
        return returns;
    }

}
