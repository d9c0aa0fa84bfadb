/*
 * Builds a top-up body in one of two shapes, chosen by the constructor. The card form sets the
 * cardholder, card and contact fields. The account form sets the bank account and the two type
 * codes. Both forms set authToken and amount. toPayload serializes whatever was set with the
 * shared Gson, and encode only delegates to it.
 */
package id.co.tortevo.model.request.topup;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

/**
 * Balance top-up request, either paid by credit card or as a transfer request from a bank
 * account. Fields of the other form stay null and are left out of the JSON.
 */
public class CcTopUpRequest {
    @SerializedName("auth_token")
    private String authToken;
    /**
     * Amount is a primitive long, so it has a value in both forms.
     */
    @SerializedName("amount")
    private long amount;
    @SerializedName("name")
    private String name;
    @SerializedName("username")
    private String username;
    @SerializedName("email")
    private String email;
    /**
     * The expiry date is plain text, and no format is checked here.
     */
    @SerializedName("expiry_date")
    private String expiryDate;
    @SerializedName("card_number")
    private String cardNumber;
    /**
     * In the card form, the full card number and the masked one are both stored in the same body.
     */
    @SerializedName("masked_card_number")
    private String maskedCardNumber;
    @SerializedName("secure_code")
    private String secureCode;
    @SerializedName("phone")
    private String phone;
    @SerializedName("mobile_phone")
    private String mobilePhone;
    @SerializedName("account_number")
    private String accountNumber;
    @SerializedName("account_name")
    private String accountName;
    /**
     * These two are boxed Integer, so in the card form they stay null instead of 0. In the account
     * form the int arguments are autoboxed.
     */
    @SerializedName("request_type")
    private Integer requestType;
    @SerializedName("payment_type")
    private Integer paymentType;

    public CcTopUpRequest(String authToken, long amount, String name, String username, String email,
                          String expiryDate, String cardNumber, String maskedCardNumber,
                          String secureCode, String phone, String mobilePhone) {
        this.authToken = authToken;
        this.amount = amount;
        this.name = name;
        this.username = username;
        this.email = email;
        this.expiryDate = expiryDate;
        this.cardNumber = cardNumber;
        this.maskedCardNumber = maskedCardNumber;
        this.secureCode = secureCode;
        this.phone = phone;
        this.mobilePhone = mobilePhone;
    }

    public CcTopUpRequest(String authToken, long amount, String accountNumber, String accountName,
                          int requestType, int paymentType) {
        this.authToken = authToken;
        this.amount = amount;
        this.accountNumber = accountNumber;
        this.accountName = accountName;
        this.requestType = requestType;
        this.paymentType = paymentType;
    }

    public String toPayload() {
        return GlobalFunction.createGson().toJson(this);
    }

    /**
     * This is only an alias; it adds no encoding beyond the JSON.
     */
    public String encode() {
        return toPayload();
    }
}
