/*
 * Holds a guest's salutation, name and phone, plus a second con-prefixed set that also carries an
 * email address. The constructor sets every field once. BookingRequest embeds it, and Gson writes
 * it as its guest object.
 */
package id.co.tortevo.hotel;

public class BookingGuest {

  private String token;
  private String salutation;
  private String firstName;
  private String lastName;
  private String phone;
  /**
   * The con-prefixed fields are a separate name and phone set. Unlike the guest set, it has an
   * email address.
   */
  private String conSalutation;
  private String conFirstName;
  private String conLastName;
  private String conEmailAddress;
  private String conPhone;

  public BookingGuest(
      String token, String salutation, String firstName, String lastName, String phone, String conSalutation,
      String conFirstName, String conLastName, String conEmailAddress, String conPhone) {
    this.token = token;
    this.salutation = salutation;
    this.firstName = firstName;
    this.lastName = lastName;
    this.phone = phone;
    this.conSalutation = conSalutation;
    this.conFirstName = conFirstName;
    this.conLastName = conLastName;
    this.conEmailAddress = conEmailAddress;
    this.conPhone = conPhone;
  }
}
