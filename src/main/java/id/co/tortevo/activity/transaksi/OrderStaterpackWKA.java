/*
 * Screen for building a starter-pack order. A category spinner holds two fixed categories, each
 * with a limit, and selecting one rebuilds the pack spinner with four fixed packs. The add button
 * appends a CartItem of the chosen pack and the category's limit to the list shown in the
 * RecyclerView. setupListeners also reads a locally cached Tutorial row to decide whether the info
 * link is shown. loadData binds every view, so it has to run before setupViews, and it creates an
 * ApiModule whose success path stores the returned balance and token.
 */
package id.co.tortevo.activity.transaksi;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.query.From;
import com.activeandroid.query.Select;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.location.User;
import id.co.tortevo.api.voice.LimitedItem;
import id.co.tortevo.api.voice.StarterPack;
import id.co.tortevo.api.voice.Tutorial;
import id.co.tortevo.model.request.order.CartItem;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.AdapterOrderSP;
import id.co.tortevo.adapter.SpinnerCategorySPAdapter;
import id.co.tortevo.adapter.SpinnerStaterPackAdapter;
import id.co.tortevo.api.voice.TransactionHistory;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.utils.AgentQuery;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class OrderStaterpackWKA extends ActivityUserTorteVoND {
    private TextView orderInfoText;
    private Tutorial cachedOrder;
    private RecyclerView orderList;
    /**
     * Shared with orderAdapter, which gets this same list, so adding here and notifying the
     * adapter updates the visible order list.
     */
    private List<CartItem> cartItems = new ArrayList<>();
    private Spinner categorySpinner;
    private List<LimitedItem> categories = new ArrayList<>();
    private SpinnerCategorySPAdapter categoryAdapter;
    private Spinner packSpinner;
    private SpinnerStaterPackAdapter packAdapter;
    private List<StarterPack> packs = new ArrayList<>();
    private TextView addItemButton;
    private AdapterOrderSP orderAdapter;
    private Button submitButton;
    private User userLogin;

    /**
     * Cleared by OrderRefreshModule when its request succeeds.
     */
    boolean loading;
    /**
     * Holds the id from the last successful response whose id was non-zero; otherwise it keeps its
     * earlier value.
     */
    private long balanceId;

    /**
     * Both spinners must have a selection; a null category would throw on getLimit. For example,
     * choosing "Stater Pack Paket Data" (limit 50) and "SP 3GB" appends CartItem(SP 3GB, 50). If
     * it becomes the third item, position 2 is reported as inserted.
     */
    private void addCartItem(){
        StarterPack sp = (StarterPack) packSpinner.getSelectedItem();
        LimitedItem category = (LimitedItem) categorySpinner.getSelectedItem();
        cartItems.add(new CartItem(sp, category.getLimit()));
        orderAdapter.notifyItemInserted(cartItems.size()-1);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_staterpack;
    }


    /**
     * Called from setupViews and again from OrderRefreshModule on success. Each call replaces the
     * listeners and re-reads the cached Tutorial, so the info link's visibility follows the latest
     * cache.
     */
    protected final void setupListeners() {
        userLogin = getSessionInfo();
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A new category rebuilds the pack list and its adapter, which resets the pack
                // selection.
                loadStaterPacks();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        addItemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCartItem();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isReadyToSubmit()) {
                }
            }
        });

        try {
            // ActiveAndroid query for the Tutorial row whose id_api is 2. executeSingle returns
            // the first match or null. Any exception is swallowed, leaving cachedOrder as it was.
            From query = new Select().from(Tutorial.class);
            query.where("id_api = ?", 2);

            cachedOrder = query.executeSingle();
        } catch (Exception ex) {
        }

        // The info link is only shown when a cached entry with a URL exists
        if (cachedOrder == null || cachedOrder.getImageUrl() == null || cachedOrder.getImageUrl().isEmpty()) {
            orderInfoText.setVisibility(View.GONE);
        } else {
            orderInfoText.setVisibility(View.VISIBLE);
        }

        orderInfoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks for null again, matching the visibility rule above.
                if (cachedOrder != null && cachedOrder.getImageUrl() != null && !cachedOrder.getImageUrl().isEmpty()) {
                    openUrl(cachedOrder.getImageUrl());
                }
            }
        });
    }

    private void loadCategories() {
        // Cleared first so calling this again does not duplicate the two fixed categories (ids 1
        // and 2, limits 10 and 50).
        categories.clear();
        categories.add(new LimitedItem(1, "Stater Pack Regular", 10));
        categories.add(new LimitedItem(2, "Stater Pack Paket Data", 50));
        categoryAdapter = new SpinnerCategorySPAdapter(this, R.layout.spinner_row, categories);
        categorySpinner.setAdapter(categoryAdapter);
    }

    private void loadStaterPacks() {
        packs.clear();
        LimitedItem category = (LimitedItem) categorySpinner.getSelectedItem();
        // Category id 1 gets the regular pack names. Every other id gets the data-pack names. Pack
        // ids 1 to 4 repeat across categories, and the category id passed in tells them apart.
        if (category.getIdApi() == 1) {
            packs.add(new StarterPack(1, category.getIdApi(), "SP 1"));
            packs.add(new StarterPack(2, category.getIdApi(), "SP 2"));
            packs.add(new StarterPack(3, category.getIdApi(), "SP 3"));
            packs.add(new StarterPack(4, category.getIdApi(), "SP 4"));

        } else {
            packs.add(new StarterPack(1, category.getIdApi(), "SP 3GB"));
            packs.add(new StarterPack(2, category.getIdApi(), "SP 11 GB"));
            packs.add(new StarterPack(3, category.getIdApi(), "SP 28 GB"));
            packs.add(new StarterPack(4, category.getIdApi(), "SP 38 GB"));
        }
        packAdapter = new SpinnerStaterPackAdapter(this, R.layout.spinner_row, packs);
        packSpinner.setAdapter(packAdapter);
    }


    @Override
    protected void setupViews() {
        // Categories are loaded before packs because loadStaterPacks reads the category spinner's
        // current selection.
        loadCategories();
        loadStaterPacks();
        userLogin = getSessionInfo();
        setupListeners();
    }

    @Override
    protected void loadData() {
        setTitle(R.string.menu_order_sp);
        categorySpinner = findViewById(R.id.jenissp);
        packSpinner = findViewById(R.id.nominalsp);
        addItemButton = findViewById(R.id.add_item);
        orderList = findViewById(R.id.orderlist);
        orderInfoText = findViewById(R.id.orderInfo);
        submitButton = findViewById(R.id.pesan);
        orderAdapter = new AdapterOrderSP(this, cartItems);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        orderList.setLayoutManager(mLayoutManager);
        orderList.setAdapter(orderAdapter);

        // The module's callbacks report back to this activity through OrderStaterpackWKA.this.
        new ApiModule(this, (MyApplication) getApplication()) {
            @Override
            public void onError(RetrofitError error) {
                super.onError(error);
                OrderStaterpackWKA.this.onRequestError();
                OrderStaterpackWKA.this.dismissLoading();
            }

            @Override
            public void onSuccess(ApiResponse apiResponse) {
                super.onSuccess(apiResponse);
                if (apiResponse.getStatusCode() == 200 || apiResponse.getStatusCode() == 201) {
                    // The same data string is decoded twice, once as User for balance and token
                    // and once as TransactionHistory for the id.
                    User user = GlobalFunction.createGson().fromJson(apiResponse.getData(), User.class);
                    TransactionHistory history = GlobalFunction.createGson().fromJson(apiResponse.getData(), TransactionHistory.class);
                    if (history.getIdApi() != 0) {
                        balanceId = history.getIdApi();
                    }
                    GlobalFunction.log("Saldo balance:" + user.getTotalBalance());
                    new AgentQuery().updateBalance(user.getTotalBalance(), user.getToken(), user.getBalanceToko());
                    GlobalFunction.log("Saved Saldo balance to user");
                    // Re-read after updateBalance so userLogin reflects the token just saved.
                    userLogin = getUserLogin();
                    GlobalFunction.log("Saved auth token to user");

                    Toast.makeText(OrderStaterpackWKA.this, apiResponse.joinMessages(""), Toast.LENGTH_SHORT).show();
                } else {
                    OrderStaterpackWKA.this.dismissLoading();
                }
            }
        };


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
