package id.co.tortevo.flight;

/**
 * Read-only price for one passenger type; Gson fills the fields, since there are no setters.
 */
public class PaxPrice {
    private String pax;
    private int price;

    public String getPax() {
        return pax;
    }

    public int getPrice() {
        return price;
    }

    /**
     * The passenger count of this fare (the "pax" text).
     */
    public String getTotal() {
        return pax;
    }
}
