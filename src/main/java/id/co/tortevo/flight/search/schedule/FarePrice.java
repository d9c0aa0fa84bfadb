/*
 * Fare totals as strings, with an adult PriceBreakdown nested inside.
 */
package id.co.tortevo.flight.search.schedule;

public class FarePrice {
    private String total;
    private String comisi;
    private PriceBreakdown adult;

    public String getTotal() {
        return total;
    }
}
