/*
 * Top-level reply holding the TrainBoard under the key train.
 */
package id.co.tortevo.model.train.schedule;

public class TrainResponse {

    private TrainBoard train;

    public TrainBoard getTrain() {
        return train;
    }

}
