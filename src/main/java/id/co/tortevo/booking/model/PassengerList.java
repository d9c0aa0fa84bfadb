package id.co.tortevo.booking.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The elements are untyped, so Gson fills them with generic maps rather than passenger objects.
 * The field adault reads the JSON key "adult".
 */
public class PassengerList {
    @SerializedName("adult")
    private List<Object> adault;
    @SerializedName("child")
    private List<Object> child;
    @SerializedName("infant")
    private List<Object> infant;

    public List<Object> getAdault() {
        return adault;
    }

    public List<Object> getChild() {
        return child;
    }

    public List<Object> getInfant() {
        return infant;
    }

    public List<Object> getAdults() {
        return adault;
    }

    public List<Object> getChildren() {
        return child;
    }

    public List<Object> getInfants() {
        return infant;
    }
}
