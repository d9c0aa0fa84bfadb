/*
 * Wraps an auth token and an OrderRequest into one body; set both before toJson, which serializes
 * through GlobalFunction's shared Gson with the order nested under "orders".
 */
package id.co.tortevo.request.payment;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

public class OrderSubmitRequest {


    @SerializedName("auth_token")
    private String auth_token;

    @SerializedName("orders")
    private OrderRequest orders;

    public void setAuthToken(String auth_token){
        this.auth_token = auth_token;
    }

    public void setOrders(OrderRequest orders){
        this.orders = orders;
    }

    public String toJson(){
        return GlobalFunction.createGson().toJson(this);
    }
}
