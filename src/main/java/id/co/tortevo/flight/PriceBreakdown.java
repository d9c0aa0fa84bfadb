/*
 * Holds a trip's integer price parts, the agent price, ticket price and three commissions, read
 * from JSON. Only the ticket price has a getter.
 */
package id.co.tortevo.flight;

import com.google.gson.annotations.SerializedName;

public class PriceBreakdown {
    @SerializedName("agent_price")
    private int agentPrice;
    @SerializedName("agent_comission")
    private int agentComission;
    @SerializedName("aero_comission")
    private int aeroComission;
    @SerializedName("cabang_comission")
    private int cabangComission;
    @SerializedName("ticket_price")
    private int ticketPrice;

    public int getTicketPrice() {
        return ticketPrice;
    }
}
