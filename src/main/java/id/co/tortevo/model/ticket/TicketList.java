/*
 * Wraps the Tickets array of a response; getTickets returns null if that key is missing.
 */
package id.co.tortevo.model.ticket;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TicketList {

    @SerializedName("Tickets")
    List<TicketItem> tickets;

    public List<TicketItem>  getTickets(){
        return tickets;
    }

}
