package id.co.tortevo.booking.model;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.booking.model.passenger.PlanePassenger;

import java.util.List;

/**
 * Gson fills each list with PlanePassenger rows, the type the order screen's passenger list binds.
 * The field adault reads the JSON key "adult".
 */
public class PassengerList {
    @SerializedName("adult")
    private List<PlanePassenger> adault;
    @SerializedName("child")
    private List<PlanePassenger> child;
    @SerializedName("infant")
    private List<PlanePassenger> infant;

    public List<PlanePassenger> getAdault() {
        return adault;
    }

    public List<PlanePassenger> getChild() {
        return child;
    }

    public List<PlanePassenger> getInfant() {
        return infant;
    }

    public List<PlanePassenger> getAdults() {
        return adault;
    }

    public List<PlanePassenger> getChildren() {
        return child;
    }

    public List<PlanePassenger> getInfants() {
        return infant;
    }
}
