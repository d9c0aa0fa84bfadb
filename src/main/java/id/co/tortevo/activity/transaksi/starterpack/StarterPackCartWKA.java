/*
 * Shows the starter pack cart stored as CartHistory rows in the local database, keeps the total
 * price up to date and sends the order to the server. loadData fills the list and wires the order
 * button, which asks for the PIN before calling order. The adapter reports quantity changes and
 * deletions back through the listener methods, and each one recomputes the total. order builds a
 * JSON body from the stored rows, posts it while a loading dialog is shown, stores the returned
 * data and replaces this screen with the success screen.
 */
package id.co.tortevo.activity.transaksi.starterpack;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.Model;
import com.activeandroid.query.Select;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.AdapterStarterPackCartList;
import id.co.tortevo.request.payment.CartHistory;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.FormValidator;
import id.co.tortevo.utils.GlobalFunction;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

/**
 * Starter pack cart: the local CartHistory rows with their quantities, notes and the total. After
 * the PIN the order is posted (POST /v3/transaction_sp); the answer is kept under result_sp_order
 * and the success screen opens.
 */
public class StarterPackCartWKA extends ActivityUserTorteVoND implements AdapterStarterPackCartList.AdapterStarterPackCartListListener {

    /**
     * The same list object is given to the adapter, so removing an entry here changes what the
     * adapter shows.
     */
    private List<CartHistory> cartItems;
    private AdapterStarterPackCartList adapter;
    private TextView totalText;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_starter_pack_cart;
    }

    @Override
    protected void loadData() {
        setTitle("Keranjang");
        // Loads all stored cart rows once for display; later totals and the order body query the
        // database again.
        cartItems = new Select().from(CartHistory.class).execute();
        totalText = findViewById(R.id.tv_total);
        RecyclerView list = findViewById(R.id.rv_cart);
        adapter = new AdapterStarterPackCartList(this, cartItems);
        adapter.setListener(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        showTotal();
        findViewById(R.id.btn_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order is sent only after the PIN check succeeds; if it does not, nothing is
                // posted.
                requirePin(new ActivityCore.OnPinSuccess() {
                    @Override
                    public void pinSuccess() {
                        order();
                    }
                });
            }
        });
    }

    private void showTotal() {
        long total = 0;
        // Reads the rows again from the database instead of cartItems, so the total follows the
        // stored quantities. For example, 15000 × 2 plus 5000 × 1 gives "Rp. 35000", as formatted
        // by formatLong; the sum is kept in a long.
        for (CartHistory item : new Select().from(CartHistory.class).<CartHistory>execute()) {
            total += item.getPrice() * item.getQuantity();
        }
        totalText.setText("Rp. " + GlobalFunction.formatLong(total));
    }

    private void order() {
        JSONObject params = new JSONObject();
        try {
            JSONArray items = new JSONArray();
            // Each stored row becomes one item {product_id, quantity, notes}, and product_id is
            // taken from getIdCart.
            for (CartHistory item : new Select().from(CartHistory.class).<CartHistory>execute()) {
                items.put(new JSONObject().put("product_id", item.getIdCart()).put("quantity", item.getQuantity()).put("notes", item.getNotes()));
            }
            params.put("auth_token", getSessionInfo().getAuthToken());
            params.put("items", items);
        } catch (JSONException e) {
            // A JSON error returns before the loading dialog appears, so no dialog is left open
            // and nothing is sent.
            return;
        }
        // Every callback below dismisses this dialog first, whether the call fails or succeeds.
        GlobalFunction.showLoading(this, R.string.please_wait);
        ((MyApplication) getApplication()).getApi().postTransactionSP(GlobalFunction.getApiKey(), new TypedString(params.toString()), new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse response) {
                GlobalFunction.loadingDialog.dismiss();
                // joinMessages("") joins the server's messages with no separator between them.
                FormValidator.showError(response.joinMessages(""));
            }

            @Override
            public void onError406(String message, String data) {
                GlobalFunction.loadingDialog.dismiss();
                FormValidator.showError(message);
            }

            @Override
            public void onFailure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
                FormValidator.showError(error.getMessage());
            }

            @Override
            public void afterSuccess(ApiResponse response, Response response2) {
                GlobalFunction.loadingDialog.dismiss();
                try {
                    // The response data is stored under result_sp_order, wrapped in a "data"
                    // object. If the JSON fails, the save is skipped and the success screen still
                    // opens.
                    saveString("result_sp_order", new JSONObject().put("data", response.getData()).toString());
                } catch (JSONException ignored) {
                }
                Intent intent = new Intent(StarterPackCartWKA.this, StarterPackOrderSuccessWKA.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                // Finishing here removes the cart screen, so going back from the success screen
                // does not return to it.
                finish();
            }
        });
    }

    @Override
    public void onItemMinusButtonTapped(int position, boolean isDeleted, CartHistory cartHistory) {
        // isDeleted means the minus tap should remove the row, so it takes the delete path;
        // otherwise only the total changes.
        if (isDeleted) {
            onDeleteItemInCart(cartHistory, position);
        } else {
            showTotal();
        }
    }

    @Override
    public void onItemPlusButtonTapped(int position) {
        showTotal();
    }

    /**
     * Notes do not affect the total, so a notes change needs no work here.
     */
    @Override
    public void onChangeNotesListsner(int position) {
    }

    @Override
    public void onItemManualQuantity(int position) {
        showTotal();
    }

    @Override
    public void onDeleteItemInCart(CartHistory cartHistory, int position) {
        // Deletes the database row by its id, then drops the list entry at position and redraws.
        // showTotal re-reads the database afterwards, so the removed price leaves the total.
        Model.load(CartHistory.class, cartHistory.getId()).delete();
        cartItems.remove(position);
        adapter.notifyDataSetChanged();
        showTotal();
    }
}
