/*
 * Receives a user's name, id, and today and month bonus totals from JSON; only name and userId
 * have getters.
 */
package id.co.tortevo.model;

import com.google.gson.annotations.SerializedName;

public class UserBonus {
    @SerializedName("name")
    public String name;

    @SerializedName("user_id")
    public long userId;

    /**
     * Both bonus totals are long, so missing keys leave 0.
     */
    @SerializedName("today_bonus_trx_pulsa")
    public long todayBonus;

    @SerializedName("this_month_bonus_trx_pulsa")
    public long monthBonus;

    public  UserBonus(){

    }


    public String getName() {
        return name;
    }

    public long getUserId() {
        return userId;
    }
}
