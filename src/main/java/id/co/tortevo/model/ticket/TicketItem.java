/*
 * Gson model of one ticket entry, with its id, price, size, name, type and provider.
 */
package id.co.tortevo.model.ticket;

import com.google.gson.annotations.SerializedName;

public class TicketItem {

    /**
     * The boxed Long fields stay null when their keys are missing, while the primitive size
     * defaults to 0.
     */
    @SerializedName("id")
    public Long id_ticket;
    @SerializedName("sale_price")
    public Long salePrice;
    @SerializedName("size")
    public int size;
    @SerializedName("name")
    public String ticketName;

    /**
     * Type and provider id have no getters and are read through the public fields.
     */
    @SerializedName("type")
    public Long ticketType;

    @SerializedName("provider_id")
    public Long prodiverId;

    public Long getIdTicket() {
        return id_ticket;
    }
    public Long getSalePrice() {
        return salePrice;
    }
    public int getSize() {
        return size;
    }
    public String getTicketName() {
        return ticketName;
    }

}
