/*
 * Holds name, from, phoneNumber and socialUserID as public String fields under their JSON keys,
 * with only an empty constructor.
 */
package id.co.tortevo.model;

import com.google.gson.annotations.SerializedName;

public class UserProfile2 {
    @SerializedName("name")
    public String name;

    @SerializedName("from_where")
    public String from;

    @SerializedName("phone_number")
    public String phoneNumber;

    @SerializedName("social_user_id")
    public String socialUserID;

    public  UserProfile2(){

    }
}
