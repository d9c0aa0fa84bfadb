/*
 * Holds a guest's full name, first and last name, phone, salutation and a salutation position.
 * Getters and setters cover only some of these fields.
 */
package id.co.tortevo.hotel;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;

public class GuestProfile {

    /**
     * The class has a no-arg constructor, so Gson runs these initializers. Keys missing from the
     * JSON therefore leave "" or 0 rather than null.
     */
    @SerializedName("full_name")
    @Getter
    private String fullName = "";
    @SerializedName("firstName")
    @Getter
    private String firstName = "";
    @SerializedName("lastName")
    @Getter
    private String lastName = "";
    @SerializedName("phone")
    @Getter
    private String phone = "";
    @SerializedName("salutation")
    private String salutation = "";
    @Getter
    private int posSalutation = 0;

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPosSalutation(int posSalutation) {
        this.posSalutation = posSalutation;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }
}
