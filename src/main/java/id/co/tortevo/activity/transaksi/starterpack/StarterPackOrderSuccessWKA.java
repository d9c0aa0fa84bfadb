/*
 * Shows the result of a just-placed starter-pack order and empties the local cart. setupViews
 * deletes every CartHistory row, then parses the order saved under result_sp_order. showOrder then
 * fills the status, total and item texts from it, using views that loadData assigns. From here the
 * user can go to the order list, or leave the flow with back.
 */
package id.co.tortevo.activity.transaksi.starterpack;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activeandroid.query.Delete;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import id.co.tortevo.R;
import id.co.tortevo.request.payment.CartHistory;
import id.co.tortevo.request.payment.OrderDetail;
import id.co.tortevo.request.payment.OrderItem;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.utils.GlobalFunction;

import org.json.JSONException;
import org.json.JSONObject;

public class StarterPackOrderSuccessWKA extends ActivityUserTorteVoND {

    private RelativeLayout orderListButton;
    private TextView orderStatusText;
    private JSONObject resultJson;
    private TextView totalPriceText;
    private TextView itemsText;
    private OrderDetail order = new OrderDetail();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_c_sp_order_success;
    }

    @Override
    protected void setupViews() {

        // clear the local cart
        new Delete().from(CartHistory.class).execute();

        try {
            // The stored JSON must hold a data field containing an OrderDetail. A missing or
            // malformed value throws JSONException, which is only logged, so showOrder is skipped
            // and the layout texts stay as they are.
            resultJson = new JSONObject(getPreferenceString("result_sp_order", ""));
            String dt = resultJson.getString("data").toString();
            Gson gson = GlobalFunction.createGson();
            order = gson.fromJson(dt, new TypeToken<OrderDetail>() {}.getType());

            showOrder();


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void loadData() {
        setTitle("Starter Pack");

        orderStatusText = findViewById(R.id.tv_status);
        totalPriceText = findViewById(R.id.tv_value_total_price);
        itemsText = findViewById(R.id.tv_value_list_item_product);
        orderListButton = findViewById(R.id.rl_check_order_list);

        orderListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StarterPackOrderSuccessWKA.this, StarterPackListOrderWKA.class);
                // finish() follows, so this screen is not kept behind the order list.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();
            }
        });
    }

    public void showOrder(){
        // The status text shows the order id.
        String statusText = order.getOrderId();
        orderStatusText.setText(statusText);
        totalPriceText.setText("Rp. " + GlobalFunction.formatLong(order.getTotalPayment()));
        // Builds one line per item in the form name, ", Qty : " quantity, ", Notes : " notes, each
        // ending in a newline.
        String itemList = "";
        for(OrderItem oi : order.getItems()){
            itemList = itemList + oi.getProduct().getName() +", Qty : "+oi.getQty()+", Notes : "+oi.getNotes()+"\n";
        }
        itemsText.setText(itemList);
    }

    @Override
    public void onBackPressed() {
        // After this screen finishes, finishAffinity also closes the same-affinity activities
        // below it, so back leaves the flow.
        super.onBackPressed();
        finishAffinity();
    }
}
