/*
 * Holds one passenger row of a flight order as Gson reads it. first_name, last_name, id_number,
 * birth_date and the two ids are mapped by annotation, while title and type match by their own
 * names. Only the name, title, type and birth date have getters.
 */
package id.co.tortevo.booking.model.passenger;

import com.google.gson.annotations.SerializedName;

public class PlanePassenger {

    @SerializedName("order_detail_id")
    private String orderDetailId;
    @SerializedName("order_passenger_id")
    private String orderPassengerId;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    private String title;
    private String type;

    @SerializedName("id_number")
    private String idNumber;

    @SerializedName("birth_date")
    private String birthDate;

    public String getBirthDate() {
        return birthDate;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
