/*
 * Holds one adult's form data for a booking and is sent as a value in BookingRequest's adult map.
 * Most string fields start as empty strings, so they serialise as "" rather than being absent. The
 * constructor sets the passport nationality and issuing country to "id". Picker positions are kept
 * as ints beside the strings, and several setters are second names that write the same field, so
 * either name can be used.
 */
package id.co.tortevo.flight.data;

import com.google.gson.annotations.SerializedName;

public class AdultPassenger {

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
     * positionNational, positionTitle and idTypeIndex have no annotation, so Gson writes them
     * under their field names along with the form fields.
     */
    private int positionNational;
    private int positionTitle;

    @SerializedName("passportExpDate")
    private String passportExpdate = "";

    @SerializedName("passportissueddate")
    private String passportIssuedDate = "";

    @SerializedName("passportissuing")
    private String passportIssuing = "";

    @SerializedName("passportnationality")
    private String passportNationality = "";
    /**
     * Unlike the other strings, title has no initial value and stays null until setTitle is
     * called.
     */
    private String title;
    /**
     * Sent as an int under the key dcheckinbaggagea, so an unset value goes out as 0.
     */
    @SerializedName("dcheckinbaggagea")
    private int checkinBaggageA;
    @SerializedName("phone")
    private String phone = "";
    private int idTypeIndex;

    public AdultPassenger() {
        passportNationality = "id";
        passportIssuing = "id";
    }

    public String getBirthDate() {
        return birthDate;
    }

    public int getCheckinBaggageA() {
        return checkinBaggageA;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getId() {
        return id;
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

    public void setId(String id) {
        this.id = id;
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

    public void setPassportIssuedDate(String passportIssuedDate) {
        this.passportIssuedDate = passportIssuedDate;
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

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * setTitleId and getTitleIndex use the same slot as setPositionTitle and getPositionTitle, so
     * a title index stored through either pair is seen by both.
     */
    public void setTitleId(int titleId) {
        this.positionTitle = titleId;
    }
    public int getTitleIndex() {
        return positionTitle;
    }
    /**
     * setCountryIndex and getCountryIndex share positionNational with setPositionNational and
     * getPositionNational.
     */
    public void setCountryIndex(int countryIndex) {
        this.positionNational = countryIndex;
    }
    public int getCountryIndex() {
        return positionNational;
    }
    public int getIdTypeIndex() {
        return idTypeIndex;
    }
    /**
     * setPassportExpiryDate and setPassportIssueDate write the same fields as setPassportExpdate
     * and setPassportIssuedDate, so whichever is called last wins.
     */
    public void setPassportExpiryDate(String passportExpiryDate) {
        this.passportExpdate = passportExpiryDate;
    }
    public void setPassportIssueDate(String passportIssueDate) {
        this.passportIssuedDate = passportIssueDate;
    }
    /**
     * The picked country's code, sent as the passport nationality (default "id").
     */
    public void setCountry(String country) {
        this.passportNationality = country;
    }
    /**
     * The picked country's code, sent as the passport issuing country (default "id").
     */
    public void setCountryCode(String countryCode) {
        this.passportIssuing = countryCode;
    }
    /**
     * Stores into the same id field as setId, which is serialised under the key id.
     */
    public void setIdNumber(String idNumber) {
        this.id = idNumber;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }
}
