/*
 * Binds one passenger row of a booking reply: names, title, type, depart and return ticket
 * numbers, birth date and id number, with getters for the names and title only.
 */
package id.co.tortevo.model.train;

import com.google.gson.annotations.SerializedName;

public class PassengerDetail {


    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;


    @SerializedName("pax_type")
    private String paxType;


    private String title;

    @SerializedName("return_ticket_no")
    private String returnTicketNo;

    @SerializedName("depart_ticket_no")
    private String departTicketNo;

    /**
     * The key is upper-case "DOB"; the annotation makes it bind to this field.
     */
    @SerializedName("DOB")
    private String dob;

    @SerializedName("id_number")
    private String idNumber;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getTitle() {
        return title;
    }


}
