/*
 * Unwraps a response shaped like [{"order":{"checkout":...,"myorder":{...}}}]. Only the first
 * array element is read: its order object gives the checkout string, and myorder is handed as text
 * to the OrderSummary String constructor. Any parse failure is caught and printed, and myorder
 * stays null unless it was already set; getData and getMyorder return the same object.
 */
package id.co.tortevo.booking.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketOrderResponse {
    private OrderSummary myorder;
    private String checkout;

    public TicketOrderResponse() {
    }

    public OrderSummary getMyorder() {
        return myorder;
    }

    public TicketOrderResponse(String json) {
        try {
            JSONArray jsonArray=new JSONArray(json);
            String order= new JSONObject(jsonArray.getString(0)).optString("order");
            JSONObject orderObject = new JSONObject(order);
            checkout=orderObject.getString("checkout");
            myorder = new OrderSummary(orderObject.getString("myorder"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public OrderSummary getData() {
        return myorder;
    }
}
