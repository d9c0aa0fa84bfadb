package id.co.tortevo.flight.search.schedule;

import com.google.gson.annotations.SerializedName;

/**
 * Fare class of a schedule entry. Field flightClass takes the "class" key because "class" is
 * reserved.
 */
public class FareClass {
    @SerializedName("class_id")
    private String classId;
    @SerializedName("class_name")
    private String className;
    @SerializedName("class")
    private String flightClass;
    private String value;
    private String seat;
    /**
     * A non-integer price in JSON fails the parse.
     */
    private int price;

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public int getPrice() {
        return price;
    }
}
