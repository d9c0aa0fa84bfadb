/*
 * Pairs a TrainJourney with an int index and can write both out as JSON; getTrain and getJourney
 * return the same journey.
 */
package id.co.tortevo.model.train.schedule;

import id.co.tortevo.utils.GlobalFunction;

public class TrainWithIndex {

    private TrainJourney train;
    /**
     * The index is not checked, so a negative or out-of-range value is kept as given.
     */
    private int index;

    public TrainWithIndex(TrainJourney train, int index) {
        this.train = train;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public TrainJourney getTrain() {
        return train;
    }

    public String toJsonString() {
        return GlobalFunction.createGson().toJson(this);
    }

    public TrainJourney getJourney() {
        return train;
    }
}
