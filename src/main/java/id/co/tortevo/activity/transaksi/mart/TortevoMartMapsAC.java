/*
 * Lists the Mart stores and, after a store is picked, switches the same RecyclerView over to that
 * store's categories. Both requests go through the nested Callback, which turns the answer's JSON
 * array into a list of JSONObject for onItems. There a new adapter is built and installed. Picks
 * are saved to preferences, first store_id and then cat_id, and the product list screen is opened
 * without finishing this one.
 */
package id.co.tortevo.activity.transaksi.mart;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.activity.AcvitityMartProductList;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.AdapterCategoryMart;
import id.co.tortevo.adapter.TortevoMartAdapter;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.retrofit.InterfaceMartAPI;
import id.co.tortevo.utils.FormValidator;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Tortevo Mart stores (GET /v1/stores). A store is kept as store_id and its categories are listed
 * (GET /v1/stores/{id}/categories); a category is kept as cat_id and opens the store's product
 * list.
 */
public class TortevoMartMapsAC extends ActivityUserTorteVoND {

    /**
     * One RecyclerView serves both levels: the category adapter replaces the store adapter, and
     * nothing here switches back to the stores.
     */
    private RecyclerView list;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_tortevo_mart_maps;
    }

    @Override
    protected void loadData() {
        setTitle("Tortevo Mart");
        list = findViewById(R.id.rv_stores);
        list.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void setupViews() {
        martApi().getStoreList(GlobalFunction.getApiKey(), new Callback() {
            @Override
            void onItems(List<JSONObject> stores) {
                TortevoMartAdapter adapter = new TortevoMartAdapter(TortevoMartMapsAC.this, stores);
                adapter.setListener(new TortevoMartAdapter.TortevoMartOnClickListener() {
                    @Override
                    public void onClickOnItemPosition(int position, String storeCode) {
                        // The store code is saved before the category request, so it stays stored
                        // even if that request fails.
                        saveString("store_id", storeCode);
                        showCategories(storeCode);
                    }
                });
                list.setAdapter(adapter);
            }
        });
    }

    private void showCategories(String storeCode) {
        martApi().getCategoriesInStrore(GlobalFunction.getApiKey(), storeCode, new Callback() {
            @Override
            void onItems(List<JSONObject> categories) {
                AdapterCategoryMart adapter = new AdapterCategoryMart(TortevoMartMapsAC.this, categories);
                adapter.setClickListener(new AdapterCategoryMart.AdapterCategoryClickListener() {
                    @Override
                    public void clickedItemOnPosition(int position, String id) {
                        saveString("cat_id", id);
                        openActivityNoFinish(AcvitityMartProductList.class);
                    }
                });
                list.setAdapter(adapter);
            }
        });
    }

    /**
     * The Mart interface is fetched from the application object on each call.
     */
    private InterfaceMartAPI martApi() {
        return ((MyApplication) getApplication()).getMartApi();
    }

    /**
     * Reads the JSON array answer into a list for onItems; errors show the server's message.
     */
    private abstract static class Callback extends ApiCallback<ApiResponse> {
        /**
         * Called on the success path with each array object in order. It receives an empty or
         * partial list when parsing fails.
         */
        abstract void onItems(List<JSONObject> items);

        @Override
        public void afterSuccess(ApiResponse apiResponse, Response response) {
            List<JSONObject> items = new ArrayList<>();
            try {
                JSONArray array = new JSONArray(apiResponse.getData());
                for (int i = 0; i < array.length(); i++) {
                    items.add(array.getJSONObject(i));
                }
            } catch (JSONException e) {
                // A non-array answer, or an element that is not an object, is logged. The items
                // read so far, possibly none, still go to onItems.
                e.printStackTrace();
            }
            onItems(items);
        }

        @Override
        public void errorCodeResponse(ApiResponse apiResponse) {
            // Error statuses show the server's messages joined with no separator, and the current
            // list stays as it is.
            FormValidator.showError(apiResponse.joinMessages(""));
        }

        @Override
        public void onError406(String message, String data) {
            FormValidator.showError(message);
        }

        @Override
        public void onFailure(RetrofitError error) {
            FormValidator.showError(error.getMessage());
        }
    }
}
