/*
 * Binds a booking's price breakdown from JSON, each amount kept as text, with no getters to read
 * it back.
 */
package id.co.tortevo.model.train;

import com.google.gson.annotations.SerializedName;

public class PriceDetail {


    private String asuransi;

    @SerializedName("agent_price")
    private String agentPrice;

    private String margin;

    @SerializedName("ticket_price")
    private String ticketPrice;

    private String comisi;

    @SerializedName("comisi_asuransi")
    private String comisiAsuransi;

}
