/*
 * Holds search parameters parsed from JSON, reached through TrainBoard's search_queries key. Only
 * some of its fields have getters.
 */
package id.co.tortevo.model.train.schedule;

import com.google.gson.annotations.SerializedName;

public class SearchQuery {

    @SerializedName("arr_city")
    private String arrCity;

    @SerializedName("arr_station")
    private String arrStation;

    /**
     * Passenger counts are ints here, unlike the string counts sent in TrainSearchRequest; a key
     * missing from the JSON leaves the count at 0.
     */
    @SerializedName("count_adult")
    private int countAdult;

    @SerializedName("count_child")
    private int countChild;

    @SerializedName("count_infant")
    private int countInfant;

    /**
     * Has no annotation, so its key comes from the field name date. Both date and returnDate are
     * kept as raw strings and are not parsed.
     */
    private String date;

    @SerializedName("dep_city")
    private String depCity;

    @SerializedName("dep_station")
    private String depStation;

    @SerializedName("return_date")
    private String returnDate;

    @SerializedName("train_class")
    private String trainClass;

    public String getArrStation() {
        return arrStation;
    }

    public int getCountAdult() {
        return countAdult;
    }

    public int getCountInfant() {
        return countInfant;
    }

    public String getDate() {
        return date;
    }

    public String getDepCity() {
        return depCity;
    }

    public String getReturnDate() {
        return returnDate;
    }

    public String getDepStation() {
        return depStation;
    }
}
