/*
 * Shows one shop's products in a grid, with search, price filter, sort and a cart badge, all
 * fetched through the application's e-commerce API. loadData binds the views and wires the
 * buttons, pull-to-refresh and a delayed search box. setupViews reads the shop from the intent and
 * starts the first product and cart requests, using views that loadData has bound. Every product
 * reload goes through loadProducts, which reads the current shopName, search text, sortOrder and
 * price bounds, so callers update those fields first. The cart is counted across grouped entries,
 * and the badge refreshes after an item is added from a product sheet.
 */
package id.co.tortevo.activity.transaksi.bayaronline.tokoku;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.reflect.TypeToken;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.mart.order.Category;
import id.co.tortevo.mart.order.Product;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.tokoku.AdapterEcommerceGrid;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.utils.AppPreferences;
import id.co.tortevo.utils.FormValidator;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProductsEcommerceKuWKAND extends ActivityUserTorteVoND {

    /**
     * Package-private, like productList, so the callback class in the same package can show and
     * hide it.
     */
    ShimmerFrameLayout shimmerLayout;
    RecyclerView productList;
    /**
     * Name of the Category passed in the intent; stays null when the activity opens without
     * "data".
     */
    private String shopName;
    /**
     * Null until the filter sheet sets them, and null again after the filter is deleted; passed to
     * the API unchanged on each reload.
     */
    private Long minPrice, maxPrice;
    /**
     * Sort key sent with every product request; starts as "name_asc" and is changed only by the
     * sort sheet.
     */
    private String sortOrder = "name_asc";
    private SwipeRefreshLayout swipeRefresh;
    private TextView shopTitle;
    private TextView cartBadge;
    private NestedScrollView emptyState;

    private EditText searchInput;

    /**
     * Builds a new adapter for each list received, so the grid is replaced, not merged; clicks go
     * to onProductClick.
     */
    final void showProducts(List<Product> products) {
        AdapterEcommerceGrid adapter = new AdapterEcommerceGrid(this, products);
        adapter.setItemClickListener((v, position, o) -> onProductClick(v, position, o));
        productList.setAdapter(adapter);
    }

    /**
     * Only items that are a Product open the detail sheet; any other item type is ignored. When
     * the sheet reports an item added, the badge is reloaded so it counts that item.
     */
    private void onProductClick(View v, int position, Object item) {
        if (item instanceof Product) {
            ProductDetailEcommerceBottomSheet dialog = new ProductDetailEcommerceBottomSheet(ProductsEcommerceKuWKAND.this, (Product) item) {
                @Override
                public void onCartItemAdded() {
                    loadCartCount();
                }
            };
            dialog.show();
        }
    }

    /**
     * Fetches the grouped cart with the session's auth token and turns the total number of entries
     * into the badge text. On any failure only a message is shown, and the badge keeps its
     * previous state.
     */
    private void loadCartCount() {
        MyApplication app = (MyApplication) getApplication();
        app.getEcommerceApi().newCart(getSessionInfo().getAuthToken(), new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse response) {
                FormValidator.showError(response.joinMessages(""));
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
            public void afterSuccess(ApiResponse response, Response response2) {
                if (response.getStatusCode() == 200) {
                    // The cart is grouped; count the items in every group's "lists"
                    int countCart = 0;
                    // If parsing throws partway, the count keeps the groups summed before the
                    // failure. Example: groups with 2 and 3 entries give 5 and show "5", while a
                    // total of 10 or more shows "9+".
                    try {
                        JSONArray array = new JSONArray(response.getData());
                        for (int i = 0; i < array.length(); i++) {
                            JSONArray listArray = array.getJSONObject(i).getJSONArray("lists");
                            countCart += listArray.length();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (countCart > 0) {
                        cartBadge.setVisibility(View.VISIBLE);
                        if (countCart > 9) {

                            cartBadge.setText("9+");
                        } else {
                            cartBadge.setText(String.valueOf(countCart));
                        }

                    } else {
                        cartBadge.setVisibility(View.GONE);
                    }
                } else {
                    FormValidator.showError(response.joinMessages(""));
                }
            }
        });
    }


    /**
     * Puts the screen into its loading state: empty state and list hidden, shimmer running. Only
     * afterSuccess with status 200 stops the shimmer and picks between the grid and the empty
     * state.
     */
    private void loadProducts() {
        emptyState.setVisibility(View.GONE);
        productList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();
        MyApplication app = (MyApplication) getApplication();
        app.getEcommerceApi().productBranchNamev2(
                shopName,
                searchInput.getText().toString(), sortOrder,
                minPrice, maxPrice,
                "",
                new ApiCallback<ApiResponse>() {
                    // The three failure callbacks only show a message; the shimmer and the hidden
                    // list stay as loadProducts left them.
                    @Override
                    public void errorCodeResponse(ApiResponse response) {
                        FormValidator.showError(response.joinMessages(""));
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
                    public void afterSuccess(ApiResponse response, Response response2) {
                        if (response.getStatusCode() == 200) {
                            List<Product> products = GlobalFunction.createGson().fromJson(response.getData(), new TypeToken<List<Product>>() {
                            }.getType());

                            productList.setVisibility(View.VISIBLE);
                            shimmerLayout.setVisibility(View.GONE);
                            shimmerLayout.stopShimmer();
                            // An empty result shows the empty state instead of the grid; the
                            // previous adapter is hidden, not cleared.
                            if (!products.isEmpty()) {
                                emptyState.setVisibility(View.GONE);
                                productList.setVisibility(View.VISIBLE);
                                showProducts(products);
                            } else {
                                emptyState.setVisibility(View.VISIBLE);
                                productList.setVisibility(View.GONE);
                            }
                        } else {
                            // A non-200 body only shows the joined messages; the loading views are
                            // not changed.
                            FormValidator.showError(response.joinMessages(""));
                        }
                        // Runs after either status branch. When the "search_product" preference
                        // flag is set, it is reset to false before hideKeyboard runs, so each
                        // setting of the flag acts on one reply.
                        if (AppPreferences.getBoolean2("search_product", false)) {
                            AppPreferences.putBoolean2("search_product", false);
                            hideKeyboard();
                        }
                    }
                });
    }

    /**
     * Hands searchInput to GlobalFunction as the view to act on.
     */
    private void hideKeyboard() {
        GlobalFunction.showKeyboard(this, searchInput);
    }

    /**
     * The intent extra "data" is JSON for a Category whose name becomes both the shop name sent
     * with requests and the title. Without it, products load with a null shop name and the title
     * stays unchanged. In both cases the cart badge is loaded once afterwards. shopTitle and the
     * views that loadProducts uses are assigned in loadData, so that must already have run.
     */
    @Override
    protected void setupViews() {
        String data = getIntent() != null ? getIntent().getStringExtra("data") : null;
        if (data != null) {
            Category category = GlobalFunction.createGson().fromJson(data, Category.class);

            shopName = category.getName();

            shopTitle.setText(category.getName());

            loadProducts();
        } else {
            loadProducts();

        }
        loadCartCount();

    }

    /**
     * Binds every view and listener only; the first product and cart requests are started from
     * setupViews.
     */
    @Override
    protected void loadData() {
        FrameLayout rootView = findViewById(R.id.root_view);
        // Runs on every global layout pass and fixes the root view's layout params to its measured
        // width and height. If the params are not FrameLayout.LayoutParams the cast throws, and
        // any exception here is dropped.
        findViewById(R.id.root_view).getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            try {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                params.height = rootView.getMeasuredHeight();

                params.width = rootView.getMeasuredWidth();
                rootView.setLayoutParams(params);
            } catch (Exception e) {

            }
        });


        // Goes through onBackPressed so the keyboard is hidden before the screen closes.
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {
                onBackPressed();
            }

        });


        findViewById(R.id.btnCart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivityNewTask(ProductsEcommerceKuWKAND.this, NewCartEcommerceWKAND.class);
            }
        });


        findViewById(R.id.btnFilter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet receives the current bounds. Its onFilter stores new bounds and
                // onFilterDelete sets both to null, and each then reloads the products.
                Long currentMinPrice = minPrice;
                Long currentMaxPrice = maxPrice;
                ProductsFilterEcommerceBottomSheet sheet = new ProductsFilterEcommerceBottomSheet(ProductsEcommerceKuWKAND.this, currentMinPrice, currentMaxPrice) {
                    @Override
                    void onFilter(Long minPrice, Long maxPrice) {
                        ProductsEcommerceKuWKAND.this.minPrice = minPrice;
                        ProductsEcommerceKuWKAND.this.maxPrice = maxPrice;
                        loadProducts();
                    }

                    @Override
                    void onFilterDelete() {
                        ProductsEcommerceKuWKAND.this.minPrice = null;
                        ProductsEcommerceKuWKAND.this.maxPrice = null;
                        loadProducts();
                    }
                };
                sheet.show();
            }
        });

        findViewById(R.id.btnSort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet receives the active sort key; a choice is stored in sortOrder before
                // the reload so the request carries it.
                String currentSort = sortOrder;
                ProductsSortEcommerceBottomSheet sheet = new ProductsSortEcommerceBottomSheet(ProductsEcommerceKuWKAND.this, currentSort) {
                    @Override
                    void onSort(String sort) {
                        ProductsEcommerceKuWKAND.this.sortOrder = sort;
                        loadProducts();
                    }
                };
                sheet.show();
            }
        });

        swipeRefresh = findViewById(R.id.swipe_refresh);
        shopTitle = findViewById(R.id.shop_title);
        cartBadge = findViewById(R.id.cart_badge);
        searchInput = findViewById(R.id.search_input);
        shimmerLayout = findViewById(R.id.shimmer_layout);
        productList = findViewById(R.id.rv_products);
        emptyState = findViewById(R.id.empty_state);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The pull indicator is dismissed at once; the shimmer started by loadProducts
                // serves as the loading indicator.
                swipeRefresh.setRefreshing(false);
                loadProducts();
            }
        });
        // Reload products one second after the user stops typing
        searchInput.addTextChangedListener(new TextWatcher() {

            // Created with the looper of the thread that builds the watcher, the one running
            // loadData, so the delayed search runs on that thread.
            private Handler handler = new Handler();
            private Runnable runnable = () -> runSearch();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            private void runSearch() {
                loadProducts();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removing the pending run before posting restarts the one-second timer on each
                // edit. Example: typing "abc" with gaps under a second sends one request, one
                // second after "c". Clearing the box also reloads, with empty search text.
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 1000);
            }

        });
    }

    @Override
    public void onBackPressed() {
        // Hides the soft keyboard before the default back handling runs.
        GlobalFunction.hideKeyboard(this);
        super.onBackPressed();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_products_ecommerce_ku;
    }
}
