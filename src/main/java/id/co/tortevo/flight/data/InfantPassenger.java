/*
 * Holds one infant's form data for a booking, sent as a value in BookingRequest's infant map with
 * keys such as firstname, birthdate and passportno, and with checked baggage under
 * dcheckinbaggagei. Every string starts empty, so an unset field is sent as "". There is no
 * constructor, so the nationality and issuing country start empty too. Short setters such as
 * setTitleIndex, setCountryIndex, setExpiryDate and setPhoneNumber write the same fields as the
 * longer ones.
 */
package id.co.tortevo.flight.data;

import com.google.gson.annotations.SerializedName;

public class InfantPassenger {

    @SerializedName("full_name")
    private String fullName = "";
    @SerializedName("id")
    private String id = "";
    @SerializedName("firstname")
    private String firstName = "";
    @SerializedName("lastname")
    private String lastName = "";
    @SerializedName("birthdate")
    private String birthDate = "";
    @SerializedName("passportno")
    private String noPasport = "";
    /**
     * The picker positions have no annotation, so Gson writes them under positionNational and
     * positionTitle.
     */
    private int positionNational;
    private int positionTitle;

    @SerializedName("passportexpdate")
    private String passportExpdate = "";

    @SerializedName("passportissueddate")
    private String passportIssuedDate = "";

    @SerializedName("passportissuing")
    private String passportIssuing = "";

    @SerializedName("passportnationality")
    private String passportNationality = "";
    private String title = "";
    @SerializedName("dcheckinbaggagei")
    private int checkinBaggageI;
    /**
     * Sent under the key phone; setPhoneNumber is its only writer.
     */
    @SerializedName("phone")
    private String phone = "";

    public String getBirthDate() {
        return birthDate;
    }

    public String getFirstName() {
        return firstName;
    }

    public int getPositionNational() {
        return positionNational;
    }

    public int getPositionTitle() {
        return positionTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setNoPasport(String noPasport) {
        this.noPasport = noPasport;
    }

    public void setPassportExpdate(String passportExpdate) {
        this.passportExpdate = passportExpdate;
    }

    public void setPassportIssuing(String passportIssuing) {
        this.passportIssuing = passportIssuing;
    }

    public void setPassportNationality(String passportNationality) {
        this.passportNationality = passportNationality;
    }

    public void setPositionNational(int positionNational) {
        this.positionNational = positionNational;
    }

    public void setPositionTitle(int positionTitle) {
        this.positionTitle = positionTitle;
    }

    /**
     * Holds the title text; the matching picker index is kept separately in positionTitle.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * setTitleIndex and getTitleIndex share positionTitle with setPositionTitle and
     * getPositionTitle, so a title index stored through either pair is read by both.
     */
    public void setTitleIndex(int titleIndex) {
        this.positionTitle = titleIndex;
    }
    public int getTitleIndex() {
        return positionTitle;
    }
    /**
     * setCountryIndex and getCountryIndex share positionNational in the same way.
     */
    public void setCountryIndex(int countryIndex) {
        this.positionNational = countryIndex;
    }
    public int getCountryIndex() {
        return positionNational;
    }
    /**
     * The picked country's code, sent as the passport nationality.
     */
    public void setCountryId(String countryId) {
        this.passportNationality = countryId;
    }
    /**
     * Writes passportExpdate, the same field as setPassportExpdate, which is serialised as
     * passportexpdate.
     */
    public void setExpiryDate(String expiryDate) {
        this.passportExpdate = expiryDate;
    }
    public void setPhoneNumber(String phoneNumber) {
        this.phone = phoneNumber;
    }
}
