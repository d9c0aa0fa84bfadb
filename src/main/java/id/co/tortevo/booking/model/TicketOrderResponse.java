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

    /**
     * Expects a top-level JSON array and reads only element 0. If "order" is missing, optString
     * gives "" and the next line throws. The catch then leaves myorder and checkout null.
     */
    public TicketOrderResponse(String jsonObject) {
        try {
            JSONArray jsonArray=new JSONArray(jsonObject);
            String order= new JSONObject(jsonArray.getString(0)).optString("order");
            JSONObject order2 = new JSONObject(order);
            checkout=order2.getString("checkout");
            myorder = new OrderSummary(order2.getString("myorder"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public OrderSummary getData() {
        return myorder;
    }
}
