/*
 * Shows voucher game categories fetched from the product API. initView sets up the back button and
 * binds the categories list to AdapterVoucherGameCategory. initData then calls fetchCategories,
 * which posts the session token and appends each object of the returned JSON array to that list
 * before notifying the adapter. fetchCategories uses app and categoryAdapter, both assigned in
 * initView, so initView must run before initData.
 */
package id.co.tortevo.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.AdapterVoucherGameCategory;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class ActivityVoucherGameCatAC extends ActivityUserTorteVoND {
    RecyclerView categoryList;
    AdapterVoucherGameCategory categoryAdapter;
    MyApplication app;
    /**
     * Filled only by fetchCategories, which appends without clearing, so each call adds to what is
     * already there.
     */
    List<JSONObject> categories = new ArrayList<>();
    ImageView backButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vgame_cat;
    }

    @Override
    protected void initData() {
        fetchCategories();
    }

    @Override
    protected void initView() {
        app = (MyApplication) getApplication();
        setTitle("Voucher Games");

        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The on-screen back button goes through the same onBackPressed path as the device
                // back key.
                onBackPressed();
            }
        });

        categoryList = findViewById(R.id.category_list);
        categoryAdapter = new AdapterVoucherGameCategory(ActivityVoucherGameCatAC.this, categories);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        categoryList.setNestedScrollingEnabled(true);
        categoryList.setLayoutManager(layoutManager);
        categoryList.setItemAnimator(new DefaultItemAnimator());
        categoryList.setAdapter(categoryAdapter);
    }

    public void fetchCategories() {
        GlobalFunction.showLoading(this, R.string.loading_wait);
        // Gson's JsonObject builds the body {"auth_token": token}, which toString serialises as
        // JSON for the TypedString.
        JsonObject authTokenObj = new JsonObject();
        authTokenObj.addProperty("auth_token", getSessionInfo().getAuthToken());

        app.getMsProductApi().getVoucherGameCategories(
                GlobalFunction.getApiKey(), new TypedString(authTokenObj.toString()), new ApiCallback<ApiResponse>() {
                    @Override
                    public void afterSuccess(ApiResponse apiResponse, Response response) {
                        GlobalFunction.loadingDialog.dismiss();
                    }

                    @Override
                    public void onError406(String error_message, String error_description) {
                        GlobalFunction.loadingDialog.dismiss();
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse apiResponse) {
                        GlobalFunction.loadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        GlobalFunction.loadingDialog.dismiss();
                    }

                    @Override
                    public void success(ApiResponse apiResponse, Response response) {
                        super.success(apiResponse, response);
                        GlobalFunction.loadingDialog.dismiss();
                        try {
                            // The data must be a top-level JSON array; an object or malformed text
                            // throws at once and adds nothing.
                            JSONArray jsonArray = new JSONArray(apiResponse.getData());
                            for (int i = 0; i < jsonArray.length(); i++){
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                categories.add(jsonObject);
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        } finally {
                            // This sits in finally, so the list redraws even when parsing stops
                            // partway and shows the entries added before the error.
                            categoryAdapter.notifyDataSetChanged();
                        }
                    }
                }
        );
    }

}
