/*
 * Holds a booking's depart and return orders as untyped Object values, so callers must check and
 * cast what the parser stored.
 */
package id.co.tortevo.model.train;

import com.google.gson.annotations.SerializedName;

public class OrderPayment {


    @SerializedName("orders_departs")
    private Object ordersDepart;

    public Object getOrdersDepart() {
        return ordersDepart;
    }

    public Object getOrdersReturn() {
        return ordersReturn;
    }

    @SerializedName("orders_return")
    private Object ordersReturn;

}
