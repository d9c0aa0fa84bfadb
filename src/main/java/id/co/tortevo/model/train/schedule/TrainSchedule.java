/*
 * Holds one train schedule row parsed from JSON, with times, stations, class names, availability
 * and prices, and writes it back out through toJsonString. Only some fields have getters, and
 * several getters expose a field under a different name.
 */
package id.co.tortevo.model.train.schedule;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

public class TrainSchedule {

    @SerializedName("arrival_station")
    private String arrivalStation;

    @SerializedName("arrival_time")
    private String arrivalTime;

    @SerializedName("arrival_timestamp")
    private long arrivalTimestamp;

    @SerializedName("can_be_shown")
    private boolean canBeShown;

    @SerializedName("class_name")
    private String className;

    @SerializedName("class_name_lang")
    private String classNameLang;

    @SerializedName("departure_station")
    private String departureStation;

    @SerializedName("departure_time")
    private String departureTime;

    @SerializedName("departure_timestamp")
    private long departureTimestamp;

    @SerializedName("detail_availability")
    private String detailAvailability;

    @SerializedName("detail_class_name")
    private String detailClassName;

    private String duration;

    @SerializedName("formatted_schedule_date")
    private String formattedScheduleDate;

    /**
     * The key id_3 is read into scheduleId, which getScheduleId returns.
     */
    @SerializedName("id_3")
    private String scheduleId;

    @SerializedName("is_closing")
    private boolean isClosing;

    @SerializedName("is_promo")
    private String isPromo;

    /**
     * Each price comes twice, as a string and as a numeric _clean value. Only the price_total
     * string is exposed, through getPriceTotal.
     */
    @SerializedName("price_adult")
    private String priceAdult;

    @SerializedName("price_adult_clean")
    private long priceAdultClean;

    @SerializedName("price_child")
    private String priceChild;

    @SerializedName("price_child_clean")
    private long priceChildClean;

    @SerializedName("price_infant")
    private String priceInfant;

    /**
     * The infant clean price is an int, while the other clean prices are long.
     */
    @SerializedName("price_infant_clean")
    private int priceInfantClean;

    @SerializedName("price_total")
    private String priceTotal;

    @SerializedName("price_total_clean")
    private long priceTotalClean;

    @SerializedName("selected_schedule")
    private boolean selectedSchedule;

    @SerializedName("subclass_name")
    private String subclassName;

    @SerializedName("time_diff")
    private TimeDiff timeDiff;

    /**
     * timestamp is a string, separate from the long arrival and departure timestamps.
     */
    private String timestamp;

    @SerializedName("train_id")
    private String trainId;

    @SerializedName("train_name")
    private String trainName;

    public String getArrivalTime() {
        return arrivalTime;
    }

    public String getClassNameLang() {
        return classNameLang;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public String getDuration() {
        return duration;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public String getPriceTotal() {
        return priceTotal;
    }

    public String getSubclassName() {
        return subclassName;
    }

    public String getTrainName() {
        return trainName;
    }

    /**
     * Serializes with the Gson from GlobalFunction.createGson(). Gson reads the fields directly,
     * so fields without getters can still appear in the output.
     */
    public String toJsonString() {
        return GlobalFunction.createGson().toJson(this);
    }

    /**
     * Alias getter that returns trainId (key train_id); there is no separate train number field.
     */
    public String getTrainNumber() {
        return trainId;
    }

    /**
     * Returns detailAvailability, the detail_availability string.
     */
    public String getStatus() {
        return detailAvailability;
    }

    /**
     * getTrainClass returns className, while getClassCode below returns detailClassName.
     */
    public String getTrainClass() {
        return className;
    }

    public String getClassCode() {
        return detailClassName;
    }
}
