/*
 * Gson target for a JSON object whose result array holds FlightResult entries.
 */
package id.co.tortevo.flight.search;

import java.util.List;

public class FlightResultList {
    private List<FlightResult> result;

    public List<FlightResult> getResult() {
        return result;
    }
}
