/*
 * Holds the contact passenger of a booking, filled only through setters and serialized by Gson
 * under the keys shown. Fields that are never set stay null.
 */
package id.co.tortevo.api.request.order;

import com.google.gson.annotations.SerializedName;

/**
 * Contact passenger of a booking, sent under "order" by BookingRequest.
 */
public class PassengerData {
    /**
     * Gson leaves null fields out by default, so an unset field is left out of the JSON.
     */
    @SerializedName("email")
    private String email;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    /**
     * The value set by setIdNumber is sent under id_number.
     */
    @SerializedName("id_number")
    private String idNumber;
    @SerializedName("additional_info")
    private String additionalInfo;
    @SerializedName("title")
    private String title;

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
