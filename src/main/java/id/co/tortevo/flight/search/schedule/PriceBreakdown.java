/*
 * Per-passenger fare parts, mixing string and int fields as sent.
 */
package id.co.tortevo.flight.search.schedule;

public class PriceBreakdown {
    private String basic;
    private int service;
    private String tax;
    private int total;
    private int iwjr;
    private String pax;
    private int margin;
}
