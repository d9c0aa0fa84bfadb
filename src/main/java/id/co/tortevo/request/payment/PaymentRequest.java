/*
 * Builds a payment body from address, city, nominal text, collection id, order id, paid amount,
 * zip code, referral and auth token, each set through a setter. toString returns the JSON from
 * GlobalFunction's shared Gson, so string concatenation or logging of the object yields that JSON.
 */
package id.co.tortevo.request.payment;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

public class PaymentRequest {

    @SerializedName("address")
    private String address;

    /**
     * The amount goes out under the key "nominal" as text, while paidAmount is a boxed Long.
     */
    @SerializedName("nominal")
    private String amount;

    @SerializedName("city")
    private String city;

    @SerializedName("collection_id")
    public Long collectionID;

    /**
     * Primitive int, so an unset order id serializes as 0, not null.
     */
    @SerializedName("order_id")
    private int orderId;

    @SerializedName("paid_amount")
    private Long paidAmount;


    @SerializedName("receiverzipcode")
    public String receiverCode;

    @SerializedName("referral")
    private String referal;

    @SerializedName("auth_token")
    private String token;


    public void setAddress(String address){
        this.address = address;
    }

    public void setAmount(String amount){
        this.amount = amount;
    }


    public void setCity(String city){
        this.city = city;
    }

    public void setCollectionID(Long id){
        this.collectionID = id;
    }

    public void setOrderId(int order_id){
        this.orderId = order_id;
    }

    public void setPaidAmount(Long paidAmount){
        this.paidAmount = paidAmount;
    }

    public void setReceiverCode(String code){
        this.receiverCode = code;
    }

    public void setReferal(String referal){
        this.referal = referal;
    }

    public void setToken(String token){
        this.token = token;
    }

    @Override
    public String toString() {
        return GlobalFunction.createGson().toJson(this);
    }
}
