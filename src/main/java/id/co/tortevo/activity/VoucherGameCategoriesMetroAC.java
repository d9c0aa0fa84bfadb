/*
 * Lists voucher-game categories fetched from the product API and passes the chosen one to
 * VoucherGameProductsMetroAC. loadData sets up the toolbar, attaches an adapter bound to the
 * categories list and then requests the categories with the session token. A reply with status 200
 * refills that list in place and notifies the adapter. Tapping an item stores it in AppPreferences
 * under its class, and the products screen reads it back from there.
 */
package id.co.tortevo.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.model.provider.ProviderBrand;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.VoucherGameCategoriesMetroAdapter;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.AppPreferences;
import id.co.tortevo.utils.GlobalFunction;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class VoucherGameCategoriesMetroAC extends ActivityUserTorteVoND {

    private RecyclerView categoriesRecycler;
    private VoucherGameCategoriesMetroAdapter categoriesAdapter;

    /**
     * This list is final and refilled in place, so the instance given to the adapter in
     * setupRecyclerView stays the same.
     */
    private final List<ProviderBrand> categories = new ArrayList<>();


    @Override
    protected void setupViews() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_voucher_game_categories_metro;
    }

    @Override
    protected void loadData() {
        setTitle("");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getToolbar().setNavigationIcon(R.drawable.ic_back_arrow_header);
        // The toolbar's back arrow behaves like the system back button.
        getToolbar().setNavigationOnClickListener(v -> handleNavigationClick(v));

        categoriesRecycler = findViewById(R.id.categories_recycler);
        setupRecyclerView();
        loadCategories();
    }

    private void setupRecyclerView() {
        // The adapter is created only once. Later calls only attach the existing adapter to the
        // view again.
        if (categoriesAdapter == null) {
            categoriesAdapter = new VoucherGameCategoriesMetroAdapter() {

                @Override
                public void onClickItem(ProviderBrand item) {
                    // The category must be stored before the products screen opens, because that
                    // screen's setupViews reads it back by class.
                    AppPreferences.putObject(ProviderBrand.class, item);
                    openActivity(VoucherGameProductsMetroAC.class);
                }
            };
            categoriesAdapter.setData(categories);
        }
        categoriesRecycler.setAdapter(categoriesAdapter);
    }

    private void handleNavigationClick(View v) {
        onBackPressed();
    }

    private void loadCategories() {
        GlobalFunction.showLoading(this, R.string.please_wait);
        MyApplication app = (MyApplication) getApplication();

        JsonObject requestBody = new JsonObject();
        // The request body holds only the session token.
        requestBody.addProperty("auth_token", getSessionInfo().getToken());

        app.getMsProductApi().getVoucherGameCategories(GlobalFunction.getApiKey(),
                new TypedString(requestBody.toString()), new Callback<ApiResponse>() {
                    @Override
                    public void failure(RetrofitError error) {
                        // On a network failure the list stays as it was, which is empty on the
                        // first load.
                        GlobalFunction.loadingDialog.dismiss();
                    }

                    @Override
                    public void success(ApiResponse apiResponse, Response response) {
                        GlobalFunction.loadingDialog.dismiss();
                        if (apiResponse.getStatusCode() == 200) {
                            Gson gson = GlobalFunction.createGson();
                            Type type = new TypeToken<List<ProviderBrand>>(){}.getType();
                            // The data is parsed as a JSON array of brands. Replies with any
                            // status other than 200 leave the list unchanged.
                            List<ProviderBrand> brands = gson.fromJson(apiResponse.getData(), type);
                            categories.clear();
                            categories.addAll(brands);
                            categoriesAdapter.notifyDataSetChanged();
                        }
                    }
                });

    }
}
