/*
 * Binds one train booking from JSON: booking id and code, train number, name, class and subclass,
 * station and city names for both ends, dates and times, amounts and a session id. Getters sit
 * above the fields they read and cover the train, stations, dates, times and two amounts; book
 * code, city names, total, session and id have no getters.
 */
package id.co.tortevo.model.train;

import com.google.gson.annotations.SerializedName;

public class TrainBooking {


    @SerializedName("book_id")
    private String bookId;

    /**
     * Long amount: a missing key leaves it 0 rather than null.
     */
    public long getCabangComission() {
        return cabangComission;
    }

    public String getClassTrain() {
        return classTrain;
    }

    public String getDate() {
        return date;
    }

    public String getDateEta() {
        return dateEta;
    }

    public String getDateEtd() {
        return dateEtd;
    }

    public String getEta() {
        return eta;
    }

    public String getEtd() {
        return etd;
    }

    /**
     * Returns the field form, whose key comes from its own name because it has no annotation.
     */
    public String getForm() {
        return form;
    }

    public String getStasiunNameArrGo() {
        return stasiunNameArrGo;
    }

    public String getStasiunNameDepGo() {
        return stasiunNameDepGo;
    }

    public String getSubclassTrain() {
        return subclassTrain;
    }

    public long getTicketPrice() {
        return ticketPrice;
    }

    public String getTo() {
        return to;
    }

    public String getTrainName() {
        return trainName;
    }

    public String getTrainNo() {
        return trainNo;
    }

    @SerializedName("cabang_comission")
    private long cabangComission;

    @SerializedName("book_code")
    private String bookCode;

    @SerializedName("train_no")
    private String trainNo;

    private String to;

    @SerializedName("stasiun_name_arr_go")
    private String stasiunNameArrGo;

    @SerializedName("stasiun_name_dep_go")
    private String stasiunNameDepGo;

    /**
     * dateEtd and dateEta use keys separate from date, etd and eta, and each is kept as text.
     */
    @SerializedName("date_etd")
    private String dateEtd;

    private String date;

    private String etd;

    private String eta;


    private String form;

    @SerializedName("date_eta")
    private String dateEta;

    @SerializedName("train_name")
    private String trainName;

    @SerializedName("city_name_arr_go")
    private String cityNameArrGo;

    @SerializedName("city_name_dep_go")
    private String cityNameDepGo;


    @SerializedName("subclass_train")
    private String subclassTrain;


    @SerializedName("ticket_price")
    private long ticketPrice;

    @SerializedName("class_train")
    private String classTrain;

    /**
     * An int, unlike the long ticket and commission amounts; a missing key leaves 0.
     */
    @SerializedName("total_amount")
    private int totalAmount;

    @SerializedName("session_id")
    private String sessionId;

    private int id;

}
