/*
 * Holds one train's route and timing as parsed from JSON: origin and destination codes and names,
 * train name and number, and four time fields with upper-case keys. Every field has only a getter.
 */
package id.co.tortevo.model.train.schedule;

import com.google.gson.annotations.SerializedName;

public class TrainLeg {

    /**
     * The annotations bind the upper-case keys AD, DD, ETA and ETD to these lower-case fields;
     * without them the keys would not match the field names.
     */
    @SerializedName("AD")
    private String ad;

    @SerializedName("DD")
    private String dd;

    @SerializedName("ETA")
    private String eta;

    @SerializedName("ETD")
    private String etd;

    /**
     * from and to carry no annotation and take their keys from the field names. The readable
     * station names come separately, from from_st_name and to_st_name.
     */
    private String from;

    @SerializedName("from_st_name")
    private String fromStName;

    private String to;

    @SerializedName("to_st_name")
    private String toStName;

    @SerializedName("train_name")
    private String trainName;

    @SerializedName("train_no")
    private String trainNo;


    public String getAd() {
        return ad;
    }

    public String getDd() {
        return dd;
    }

    public String getEta() {
        return eta;
    }

    public String getEtd() {
        return etd;
    }

    public String getFrom() {
        return from;
    }

    public String getFromStName() {
        return fromStName;
    }

    public String getTo() {
        return to;
    }

    public String getToStName() {
        return toStName;
    }

    public String getTrainName() {
        return trainName;
    }

    public String getTrainNo() {
        return trainNo;
    }
}
