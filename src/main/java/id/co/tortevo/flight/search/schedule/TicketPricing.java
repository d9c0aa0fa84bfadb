/*
 * Price figures for a booked ticket as ints; only ticketPrice has an accessor.
 */
package id.co.tortevo.flight.search.schedule;

import com.google.gson.annotations.SerializedName;

public class TicketPricing {
    @SerializedName("ticket_price")
    private int ticketPrice;
    @SerializedName("agent_price")
    private int agentPrice;
    @SerializedName("total_comisi")
    private int totalComisi;
    @SerializedName("agent_comisi")
    private int agentComisi;
    @SerializedName("cabang_comisi")
    private int cabangComisi;

    public int getTicketPrice() {
        return ticketPrice;
    }
}
