/*
 * Holds an hour and minute difference and a next-day flag parsed from JSON. It has no accessors,
 * so the values are set only through Gson's reflection.
 */
package id.co.tortevo.model.train.schedule;

import com.google.gson.annotations.SerializedName;

public class TimeDiff {

    @SerializedName("diff_hour")
    private int diffHour;

    @SerializedName("diff_minute")
    private int diffMinute;

    @SerializedName("is_next_day")
    private boolean isNextDay;
}
