/*
 * Request body pairing a customer id string with an auth token, serialized to JSON by toString.
 * Both fields are public and also have setters.
 */
package id.co.tortevo.model;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

public class CustomerRequest {
    @SerializedName("id_pelanggan")
    public String idPelanggan;

    @SerializedName("auth_token")
    public String auth_token;


    public void setAuth_token(String auth_token) {
        this.auth_token = auth_token;
    }

    public void setIdPelanggan(String idPelanggan) {
        this.idPelanggan = idPelanggan;
    }

    @Override
    public String toString() {
        return GlobalFunction.createGson().toJson(this);
    }
}
