/*
 * Bundles a token, an auth token, a RoomDetail and a BookingGuest into one request. toJson turns
 * the whole object graph into one JSON string, nested objects included, using the shared Gson from
 * GlobalFunction.
 */
package id.co.tortevo.hotel;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

public class BookingRequest {

    private String token;
    @SerializedName("auth_token")
    private String authToken;
    @SerializedName("room_detail")
    private RoomDetail roomDetail;
    private BookingGuest guest;
    /**
     * The key is spelled tiket_type_id. Because the field is an int, Gson always writes it, so
     * passing 0 sends 0.
     */
    @SerializedName("tiket_type_id")
    private int tiketTypeId;

    public BookingRequest(String token, String authToken, RoomDetail roomDetail, BookingGuest guest, int tiketTypeId) {
        this.token = token;
        this.authToken = authToken;
        this.roomDetail = roomDetail;
        this.guest = guest;
        this.tiketTypeId = tiketTypeId;
    }

    public String toJson() {
        Gson gson = GlobalFunction.createGson();
        return gson.toJson(this);
    }
}
