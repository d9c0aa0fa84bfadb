/*
 * Adds a fare list to a TrainLeg; getAvailability and getFares return the same list.
 */
package id.co.tortevo.model.train.schedule;

import java.util.List;

public class TrainJourney extends TrainLeg {

    /**
     * Has no annotation, so the capitalised field name supplies the JSON key.
     */
    private List<TrainFare> Availability;

    public List<TrainFare> getAvailability() {
        return Availability;
    }


    public List<TrainFare> getFares() {
        return Availability;
    }
}
