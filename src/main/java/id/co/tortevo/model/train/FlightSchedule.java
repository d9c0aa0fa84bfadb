/*
 * Binds one schedule leg from JSON with every value kept as a string, prices and fees included,
 * under the key each annotation names. For adult, child and infant there are three parallel fields
 * each: iwjr, price and service fee. Only the carrier id, date, eta, etd and flight number have
 * getters, so the other values are carried without being exposed.
 */
package id.co.tortevo.model.train;

import com.google.gson.annotations.SerializedName;

public class FlightSchedule {


    /**
     * No annotation, so its JSON key comes from the field name under Gson's naming policy.
     */
    private String source;

    @SerializedName("airlines_id")
    private String airlinesId;

    @SerializedName("schedule_adult_iwjr")
    private String scheduleAdultIwjr;


    /**
     * Prices are text; parse before summing, and expect null when the key is absent.
     */
    @SerializedName("schedule_adult_price")
    private String scheduleAdultPrice;

    @SerializedName("schedule_adult_service_fee")
    private String scheduleAdultServiceFee;


    @SerializedName("schedule_b2b_extrafee")
    private String scheduleB2bExtrafee;


    @SerializedName("schedule_b2b_servicefee")
    private String scheduleB2bServicefee;


    @SerializedName("schedule_baggage")
    private String scheduleBaggage;


    @SerializedName("schedule_baggage_price")
    private String scheduleBaggagePrice;


    @SerializedName("schedule_child_iwjr")
    private String scheduleChildIwjr;


    @SerializedName("schedule_child_price")
    private String scheduleChildPrice;


    @SerializedName("schedule_child_service_fee")
    private String scheduleChildServiceFee;


    /**
     * Class code and name come as separate keys, both left as text.
     */
    @SerializedName("schedule_class_code")
    private String scheduleClassCode;


    @SerializedName("schedule_class_name")
    private String scheduleClassName;


    /**
     * The date stays as sent; getScheduleDate returns it unparsed, like the eta and etd values.
     */
    @SerializedName("schedule_date")
    private String scheduleDate;


    @SerializedName("schedule_discount")
    private String scheduleDiscount;


    @SerializedName("schedule_eta")
    private String scheduleEta;


    @SerializedName("schedule_etd")
    private String scheduleEtd;


    @SerializedName("schedule_extra_cover")
    private String scheduleExtraCover;


    @SerializedName("schedule_flight_no")
    private String scheduleFlightNo;


    @SerializedName("schedule_from")
    private String scheduleFrom;


    @SerializedName("schedule_infant_iwjr")
    private String scheduleInfantIwjr;


    @SerializedName("schedule_infant_price")
    private String scheduleInfantPrice;


    @SerializedName("schedule_infant_service_fee")
    private String scheduleInfantServiceFee;


    @SerializedName("schedule_status")
    private String scheduleStatus;


    @SerializedName("schedule_ticket_comisi")
    private String scheduleTicketComisi;


    @SerializedName("schedule_ticket_price")
    private String scheduleTicketPrice;


    @SerializedName("schedule_to")
    private String scheduleTo;


    @SerializedName("schedule_type")
    private String scheduleType;


    /**
     * Last bound field; a JSON key that matches no field here is dropped by Gson.
     */
    @SerializedName("schedule_via")
    private String scheduleVia;




    public String getAirlinesId() {
        return airlinesId;
    }

    public String getScheduleDate() {
        return scheduleDate;
    }

    public String getScheduleEta() {
        return scheduleEta;
    }

    public String getScheduleEtd() {
        return scheduleEtd;
    }

    public String getScheduleFlightNo() {
        return scheduleFlightNo;
    }
}
