/*
 * Carries a fare: a total, adult and inflant PaxPrice entries, and an extrafee text. The agent
 * price and the two commission fields are filled from JSON but have no getters here, and the
 * commissions are held as text.
 */
package id.co.tortevo.flight;

import com.google.gson.annotations.SerializedName;

public class FareDetail {
    private int total;
    private PaxPrice adult;
    private PaxPrice inflant;
    private String extrafee;

    @SerializedName("agent_price")
    private int agentPrice;
    @SerializedName("agent_comission")
    private String agentComission;
    @SerializedName("aero_comission")
    private String aeroComission;

    public PaxPrice getAdult() {
        return adult;
    }

    public String getExtrafee() {
        return extrafee;
    }

    public PaxPrice getInflant() {
        return inflant;
    }

    public int getTotal() {
        return total;
    }
}
