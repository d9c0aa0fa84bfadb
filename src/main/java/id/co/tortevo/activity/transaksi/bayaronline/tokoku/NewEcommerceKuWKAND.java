/*
 * Shop home screen: header buttons open history, cart, search, the customer-service dialog and the
 * category list, while four independent requests fill the banner, a category grid of at most nine,
 * the cart badge and the recommended products. setupViews and the pull-to-refresh handler start
 * all four requests, and the product adapter's onCartItemAdd callback refreshes only the badge.
 * The recommendations list is one object shared with productAdapter and is refilled in place.
 * Category taps open a product list with that category passed as JSON.
 */
package id.co.tortevo.activity.transaksi.bayaronline.tokoku;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.reflect.TypeToken;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.mart.order.Category;
import id.co.tortevo.mart.order.ProductBranch;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.tokoku.AdapterCategoryGrid;
import id.co.tortevo.adapter.tokoku.AdapterCategoryProduct;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.utils.AppPreferences;
import id.co.tortevo.utils.FormValidator;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NewEcommerceKuWKAND extends ActivityUserTorteVoND implements AdapterCategoryProduct.AdapterCategoryListener {
    private RecyclerView recommendList;
    private RecyclerView categoryList;
    private AdapterCategoryProduct productAdapter;
    private SwipeRefreshLayout swipeRefresh;
    private ShimmerFrameLayout productShimmer;
    private ShimmerFrameLayout recommendShimmer;
    private ShimmerFrameLayout categoryShimmer;
    private View emptyRecommend;
    private EditText searchInput;
    private TextView cartBadge;
    private TextView runningText;

    /**
     * Passed to productAdapter at construction; loadRecommendations clears and refills this same
     * instance.
     */
    private final List<ProductBranch> recommendations = new ArrayList<>();

    @Override
    public void onBackPressed() {
        // Only delegates to the platform's back handling.
        super.onBackPressed();
    }

    @Override
    protected void setupViews() {
        loadRunningText();
        loadCategories();
        loadCartCount();
        loadRecommendations();

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.baru_tortevo_ecom_new_ecommerce;
    }

    @Override
    protected void loadData() {
        findViewById(R.id.ic_head_new_ec_back_button).setOnClickListener(this::onBackClicked);
        findViewById(R.id.ic_head_new_ec_history_button).setOnClickListener(this::openHistory);
        findViewById(R.id.ic_head_new_ec_cart_button).setOnClickListener(this::openCart);
        // A click on the search field opens the separate search screen; the text watcher added
        // below has empty bodies, so typing here has no effect.
        findViewById(R.id.ic_new_ec_edt_search_product).setOnClickListener(this::openSearch);

        runningText = findViewById(R.id.ic_new_ec_running_text);
        swipeRefresh = findViewById(R.id.ic_new_ec_swipe_refresh);
        productShimmer = findViewById(R.id.ic_new_ec_lt_shimmer);
        recommendShimmer = findViewById(R.id.ic_new_ec_recommend_product_shimmer);
        categoryShimmer = findViewById(R.id.ic_new_ec_category_shimmer);
        emptyRecommend = findViewById(R.id.new_empty_data);
        cartBadge = findViewById(R.id.ic_head_new_ec_cart_txt_badge);

        searchInput = findViewById(R.id.ic_new_ec_edt_search_product);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override public void afterTextChanged(Editable s) {

            }
        });

        recommendList = findViewById(R.id.ic_new_ec_recommend_product_list);
        categoryList = findViewById(R.id.ic_new_ec_category_list);

        swipeRefresh.setOnRefreshListener(this::refreshAll);

        productAdapter = new AdapterCategoryProduct(this, recommendations);
        productAdapter.setCategoryListener(this);

        recommendList.setAdapter(productAdapter);
        // At this point the list is still empty, so the adapter starts with no rows.
        productAdapter.notifyDataSetChanged();

        findViewById(R.id.ic_head_new_ec_info_button).setOnClickListener(this::showInfo);
        findViewById(R.id.ic_new_ec_btn_all_categories).setOnClickListener(this::openCategories);
    }

    @Override
    public void onCartItemAdd() {
        loadCartCount();
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void openHistory(View view) {
        openActivityNewTask(this, NewTransactionHistoryEcommerceKuWKAND.class);
    }

    private void openCart(View view) {
        openActivityNewTask(this, NewCartEcommerceWKAND.class);
    }

    private void openSearch(View view) {
        // Sets the "search_product" flag and stores a new, empty ProductBranch before opening the
        // product screen.
        boolean fromNewEcommerce = true;
        AppPreferences.putBoolean2("search_product", fromNewEcommerce);

        ProductBranch productCacheData = new ProductBranch();
        AppPreferences.putObject(ProductBranch.class, productCacheData);

        openActivityNewTask(this, NewProductsEcommerceKuWKAND.class);
    }

    private void refreshAll() {
        // The swipe spinner stops at once; each loader shows its own shimmer or nothing.
        swipeRefresh.setRefreshing(false);

        loadRecommendations();
        loadRunningText();
        loadCategories();
        loadCartCount();
    }

    private void showInfo(View view) {
        CustomerServiceDialog customerServiceDialog = new CustomerServiceDialog(this);
        customerServiceDialog.show();
    }

    private void openCategories(View view) {
        openActivityNewTask(this, CategoriesEcommerceKuWKAND.class);
    }

    /**
     * The count is the number of entries in the "lists" array of each branch, summed across
     * branches. For example, branches with 4 and 7 entries give 11, shown as "9+"; 3 entries show
     * "3". After a parse error, the count reached so far is used.
     */
    private void loadCartCount() {
        MyApplication application = (MyApplication) getApplication();
        application.getEcommerceApi().newCart(getSessionInfo().getToken(), new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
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

            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                if (apiResponse.getStatusCode() == 200) {
                    JSONArray jsonArray;
                    int total = 0;
                    try {
                        jsonArray = new JSONArray(apiResponse.getData());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            JSONArray jsonArrayChild = jsonObject.getJSONArray("lists");
                            total = total + jsonArrayChild.length();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (total > 0) {
                        cartBadge.setVisibility(View.VISIBLE);
                        if (total > 9) {
                            cartBadge.setText("9+");
                        } else {
                            cartBadge.setText(String.valueOf(total));
                        }
                    } else {
                        // A zero count hides the badge rather than showing "0".
                        cartBadge.setVisibility(View.GONE);
                    }
                } else {
                    FormValidator.showError(apiResponse.joinMessages(""));
                }
            }
        });
    }

    /**
     * The grid stays hidden behind a running shimmer until a status-200 reply; on any error the
     * shimmer keeps running and only a message is shown.
     */
    private void loadCategories() {
        categoryList.setVisibility(View.GONE);
        categoryShimmer.setVisibility(View.VISIBLE);
        categoryShimmer.startShimmer();
        MyApplication application = (MyApplication) getApplication();
        application.getEcommerceApi().categories(new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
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

            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                if (apiResponse.getStatusCode() == 200) {
                    List<Category> all = GlobalFunction.createGson().fromJson(apiResponse.getData(), new TypeToken<List<Category>>() {
                    }.getType());
                    List<Category> categories = new ArrayList<>();
                    // Caps the grid at nine categories: 12 categories give the first 9 and 5 give
                    // all 5. subList is a view over the parsed list, not a copy.
                    int limit = all.size() > 9 ? 9 : all.size();
                    List<Category> allLimit = all.size() > 9 ? all.subList(0, limit) : all;
                    categoryList.setVisibility(View.VISIBLE);
                    categoryShimmer.setVisibility(View.GONE);
                    categoryShimmer.stopShimmer();
                    showCategories(allLimit);
                } else {
                    FormValidator.showError(apiResponse.joinMessages(""));
                }
            }
        });
    }

    private void loadRecommendations() {
        productShimmer.startShimmer();
        recommendShimmer.startShimmer();

        MyApplication application = (MyApplication) getApplication();

        // Errors of type 406 and transport failures are silent. The shimmers stop only after a
        // status-200 reply parses without error.
        application.getEcommerceApi().productRecomendationV2(new ApiCallback<ApiResponse>() {

            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
                FormValidator.showError(apiResponse.joinMessages(""));
            }

            @Override
            public void onError406(String message, String data) {

            }

            @Override
            public void onFailure(RetrofitError error) {

            }

            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                if (apiResponse.getStatusCode() == 200) {
                    JSONArray jsonArray;
                    try {
                        jsonArray = new JSONArray(apiResponse.getData());
                        recommendations.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each array element is turned back into JSON text and parsed by Gson
                            // into a ProductBranch.
                            ProductBranch productBranch = GlobalFunction.createGson().fromJson(String.valueOf(jsonArray.get(i)), new TypeToken<ProductBranch>() {
                            }.getType());
                            recommendations.add(productBranch);
                        }

                        // The adapter already holds this list; it is told of the change even
                        // when the result is empty, so the cleared rows go.
                        if (recommendations.size() > 0) {
                            productAdapter.setData(recommendations);
                        }
                        productAdapter.notifyDataSetChanged();
                        // The empty-state view is hidden whatever the number of results.
                        emptyRecommend.setVisibility(View.GONE);
                        productShimmer.stopShimmer();
                        recommendShimmer.stopShimmer();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    FormValidator.showError(apiResponse.joinMessages(""));
                }
            }
        });
    }

    private void loadRunningText() {
        MyApplication application = (MyApplication) getApplication();
        application.getEcommerceApi().runningText(new Callback<ApiResponse>() {
            @Override
            public void success(ApiResponse apiResponse, Response response) {

                if (apiResponse.getStatusCode() == 200) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(apiResponse.getData());
                        // The content is padded with three tabs on each side. The TextView is then
                        // made single-line with marquee ellipsizing and selected, which lets the
                        // text scroll.
                        runningText.setText("\t\t\t" + jsonObject.getString("content") + "\t\t\t");
                        runningText.setVisibility(View.VISIBLE);
                        runningText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        runningText.setSingleLine(true);
                        runningText.setSelected(true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Each load builds a new grid adapter over the given items and sets it on the list.
     */
    private void showCategories(List<Category> items) {
        AdapterCategoryGrid categoryGrid = new AdapterCategoryGrid(this, items);
        categoryGrid.setItemClickListener(this::onCategoryClick);

        categoryList.setAdapter(categoryGrid);
    }

    /**
     * Only Category items react: the category is converted to JSON and handed to the products
     * screen. Taps on other item types do nothing.
     */
    private void onCategoryClick(View view, int pos, Object item) {
        if (item instanceof Category) {
            openActivityNewTaskWithData(this,  ProductsEcommerceKuWKAND.class, GlobalFunction.createGson().toJson(item));
        }
    }
}
