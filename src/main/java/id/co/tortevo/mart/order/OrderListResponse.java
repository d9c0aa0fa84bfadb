/*
 * Wraps a list of orders as the server returns it, under list_Order, together with a status string
 * and a total payment; unlike the other models here it does not extend BaseModel.
 */
package id.co.tortevo.mart.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OrderListResponse  {

    public List<Order> getListOrder() {
        return listOrder;
    }

    public String getStatus() {
        return status;
    }

    public long getTotalPayment() {
        return totalPayment;
    }

    public void setListOrder(List<Order> listOrder) {
        this.listOrder = listOrder;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotalPayment(long totalPayment) {
        this.totalPayment = totalPayment;
    }

    /**
     * Key matching is case-sensitive, so the JSON must spell it list_Order; the list starts empty,
     * so getListOrder() is non-null unless JSON sends null.
     */
    @Expose
    @SerializedName("list_Order")
    public List<Order> listOrder = new ArrayList<>();

    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("total_payment")
    private long totalPayment;

}
