/*
 * Describes one item of an order and can be built two ways. Gson can fill it through the
 * no-argument constructor and the SerializedName keys, or the String constructor can read the same
 * keys by hand with org.json. The hand parser fills only expire and the eleven string fields, so
 * tenor, item_charge, tax and is_expedia keep their defaults on that path. The detail string holds
 * the item's own JSON, and several getters are second names for the same fields.
 */
package id.co.tortevo.booking.model;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderItem {
    private String detail;
    private String tenor;
    private int expire;
    @SerializedName("order_detail_id")
    private String orderDetailId;
    @SerializedName("order_expire_datetime")
    private String orderExpireDatetime;
    @SerializedName("order_type")
    private String orderType;
    @SerializedName("order_name")
    private String orderName;
    @SerializedName("order_name_detail")
    private String orderNameDetail;
    @SerializedName("order_detail_status")
    private String orderDetailStatus;
    @SerializedName("order_photo")
    private String orderPhoto;
    @SerializedName("subtotal_and_charge")
    private String subtotalAndCharge;
    @SerializedName("item_charge")
    private int itemCharge;
    private int tax;
    @SerializedName("is_expedia")
    private int isExpedia;
    @SerializedName("delete_uri")
    private String deleteUri;
    @SerializedName("business_id")
    private String businessId;

    public OrderItem() {
    }

    public String getDetail() {
        return detail;
    }

    public String getOrderDetailId() {
        return orderDetailId;
    }

    public String getOrderName() {
        return orderName;
    }

    public String getOrderNameDetail() {
        return orderNameDetail;
    }

    public String getOrderPhoto() {
        return orderPhoto;
    }

    public String getOrderType() {
        return orderType;
    }

    /**
     * Reads the keys one after another with getInt and getString, which throw on a missing key.
     * The exception is caught and printed, so every field assigned before the missing key keeps
     * its value and the rest stay null or 0. For example, JSON without order_type leaves
     * orderType, orderName and each later field unset.
     */
    public OrderItem(String json) {
        try {
            JSONObject item = new JSONObject(json);

            expire = item.getInt("expire");
            orderDetailId = item.getString("order_detail_id");
            orderExpireDatetime = item.getString("order_expire_datetime");
            orderType = item.getString("order_type");
            orderName = item.getString("order_name");
            orderNameDetail = item.getString("order_name_detail");
            orderDetailStatus = item.getString("order_detail_status");
            detail=item.getString("detail");
            orderPhoto=item.getString("order_photo");
            subtotalAndCharge=item.getString("subtotal_and_charge");
            deleteUri=item.getString("delete_uri");
            businessId=item.getString("business_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public String getOrderId() {
        return orderDetailId;
    }

    public String getName() {
        return orderName;
    }

    public String getCode() {
        return orderNameDetail;
    }

    public String getType() {
        return orderType;
    }

    /**
     * The order's own detail JSON, parsed as FlightOrderDetail or HotelOrderDetail by type.
     */
    public String getJson() {
        return detail;
    }

    public String getImageUrl() {
        return orderPhoto;
    }
}
