/*
 * Holds a train booking that Gson binds from JSON, read back only through getters: booking id,
 * guests, depart and return orders, session and transaction type.
 */
package id.co.tortevo.model.train;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BookingRequest {

    @SerializedName("book_id")
    private String bookId;


    private List<Passenger> guests;

    private OrderPayment orders;

    /**
     * Kept as text, unlike ticketPrice, which is a long and stays 0 when its key is absent.
     */
    private String price;


    public String getBookId() {
        return bookId;
    }

    public List<Passenger> getGuests() {
        return guests;
    }

    public OrderPayment getOrders() {
        return orders;
    }

    public String getPrice() {
        return price;
    }

    public String getSessionId() {
        return session_id;
    }

    public long getTicketPrice() {
        return ticketPrice;
    }

    public String getTransactionType() {
        return transactionType;
    }

    @SerializedName("session_id")
    private String session_id;

    @SerializedName("ticket_price")
    private long ticketPrice;

    @SerializedName("transaction_type")
    private String transactionType;

}
