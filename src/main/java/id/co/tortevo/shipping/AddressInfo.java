/*
 * Gson model of an address entry with a name, address and info text, each marked @Expose so it is
 * included when Gson honours that annotation.
 */
package id.co.tortevo.shipping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddressInfo {

    @Expose
    @SerializedName("address")
    String address;
    @Expose
    @SerializedName("info")
    String info;

    @Expose
    @SerializedName("name")
    String name;

    public String getAddress() {
        return address;
    }

    public String getInfo() {
        return info;
    }

    public String getName() {
        return name;
    }
}
