/*
 * Holds an order's totals and its list of OrderItem rows, built either by Gson through the
 * no-argument constructor or by the String constructor with org.json. getOrders and getData return
 * the same list, getAmount mirrors getTotal, and getPrice returns the pre-tax total.
 */
package id.co.tortevo.booking.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderSummary {

    @SerializedName("order_id")
    private String orderId;
    private long total;
    @SerializedName("total_tax")
    private int totalTax;
    @SerializedName("total_without_tax")
    private int totalWithoutTax;
    @SerializedName("count_installment")
    private int countInstallment;
    @SerializedName("discount_amount")
    private int discountAmount;
    private int discount;
    private List<OrderItem> data;

    public OrderSummary() {
    }

    public List<OrderItem> getData() {
        return data;
    }

    public String getOrderId() {
        return orderId;
    }

    public long getTotal() {
        return total;
    }

    public int getTotalTax() {
        return totalTax;
    }

    /**
     * Reads only order_id, the three totals and count_installment; discount and discount_amount
     * stay 0 on this path.
     */
    public OrderSummary(String json) {
        try {
            JSONObject myorder = new JSONObject(json);
            orderId = myorder.getString("order_id");
            total = myorder.getLong("total");
            totalTax = myorder.getInt("total_tax");
            totalWithoutTax = myorder.getInt("total_without_tax");
            countInstallment = myorder.getInt("count_installment");

            // The data array is read back as text and parsed again, and each element's text goes
            // to the OrderItem String constructor. A failure before this line leaves data null,
            // and a failure inside the loop leaves only the items already added.
            JSONArray jsonArray=new JSONArray(myorder.getString("data"));
            data=new ArrayList<>();
            for (int i=0;i<jsonArray.length();i++){
                OrderItem orderItem=new OrderItem(jsonArray.getString(i));
                data.add(orderItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public List<OrderItem> getOrders() {
        return data;
    }

    public long getAmount() {
        return total;
    }

    public int getPrice() {
        return totalWithoutTax;
    }
}
