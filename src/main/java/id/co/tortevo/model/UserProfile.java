/*
 * Holds a user's name, address and email under Gson keys equal to the field names. The setters
 * only assign, so unset fields stay null.
 */
package id.co.tortevo.model;

import com.google.gson.annotations.SerializedName;

/**
 * Profile fields sent under "user" by LoginResult.
 */
public class UserProfile {
    @SerializedName("name")
    public String name;

    @SerializedName("address")
    public String address;

    @SerializedName("email")
    public String email;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }
}
