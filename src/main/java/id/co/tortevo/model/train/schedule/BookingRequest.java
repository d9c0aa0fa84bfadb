/*
 * Collects the details of a train booking (customer contact, passenger list, outbound city and
 * station names, fare objects and session credentials) and turns them into a JSON body. Every
 * field has a setter and none has a getter, so callers fill it in step by step and read it back
 * only through toJsonString.
 */
package id.co.tortevo.model.train.schedule;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.flight.FareDetail;
import id.co.tortevo.flight.PriceBreakdown;
import id.co.tortevo.utils.GlobalFunction;

import java.util.List;

public class BookingRequest {

    /**
     * Primitive int: if setAdultCount is never called, Gson writes it as 0 instead of leaving it
     * out.
     */
    @SerializedName("adult_count")
    private int adultCount;

    @SerializedName("auth_token")
    private String authToken;

    @SerializedName("city_name_arr_go")
    private String cityNameArrGo;

    @SerializedName("city_name_dep_go")
    private String cityNameDepGo;

    @SerializedName("cust_email")
    private String custEmail;

    @SerializedName("cust_name")
    private String custName;

    @SerializedName("cust_phone")
    private String custPhone;

    private List<Passenger> order;

    @SerializedName("price_info")
    private PriceBreakdown priceInfo;

    @SerializedName("price_return_info")
    private FareDetail priceReturnInfo;

    /**
     * The field name has a lowercase d while its setter is setPriceDepartInfo. The JSON key is
     * fixed by the annotation, so renaming the field would not change the output.
     */
    @SerializedName("price_depart_info")
    private FareDetail pricedepartInfo;

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("stasiun_name_arr_go")
    private String stasiunNameArrGo;

    @SerializedName("stasiun_name_dep_go")
    private String stasiunNameDepGo;

    public void setAdultCount(int adultCount) {
        this.adultCount = adultCount;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setCityNameArrGo(String cityNameArrGo) {
        this.cityNameArrGo = cityNameArrGo;
    }

    public void setCityNameDepGo(String cityNameDepGo) {
        this.cityNameDepGo = cityNameDepGo;
    }

    public void setCustEmail(String custEmail) {
        this.custEmail = custEmail;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public void setCustPhone(String custPhone) {
        this.custPhone = custPhone;
    }

    public void setOrder(List<Passenger> order) {
        this.order = order;
    }

    public void setPriceDepartInfo(FareDetail pricedepartInfo) {
        this.pricedepartInfo = pricedepartInfo;
    }

    public void setPriceInfo(PriceBreakdown priceInfo) {
        this.priceInfo = priceInfo;
    }

    public void setPriceReturnInfo(FareDetail priceReturnInfo) {
        this.priceReturnInfo = priceReturnInfo;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setStasiunNameArrGo(String stasiunNameArrGo) {
        this.stasiunNameArrGo = stasiunNameArrGo;
    }

    public void setStasiunNameDepGo(String stasiunNameDepGo) {
        this.stasiunNameDepGo = stasiunNameDepGo;
    }

    /**
     * Serializes the whole object with the Gson returned by GlobalFunction.createGson(). Whether
     * null fields appear in the output depends on how that Gson is configured.
     */
    public String toJsonString() {
        return GlobalFunction.createGson().toJson(this);
    }
}
