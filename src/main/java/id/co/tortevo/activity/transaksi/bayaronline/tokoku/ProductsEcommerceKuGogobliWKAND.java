/*
 * Shows one shop's products in a grid, with search, price filter, sort and a cart badge, all
 * fetched through the application's e-commerce API. loadData binds the views and wires the
 * buttons, pull-to-refresh and a delayed search box. setupViews reads the shop from the intent and
 * starts the first product and cart requests, using views that loadData has bound. Every product
 * reload goes through loadProducts, which sends the current shopName, search text, sortOrder and
 * price bounds, so callers change those fields first and then call it. Adding an item from a
 * product sheet refreshes the badge through loadCartCount.
 */
package id.co.tortevo.activity.transaksi.bayaronline.tokoku;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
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

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProductsEcommerceKuGogobliWKAND extends ActivityUserTorteVoND {

    /**
     * Package-private, like productList, so the callback class in the same package can show and
     * hide it.
     */
    ShimmerFrameLayout shimmerLayout;
    RecyclerView productList;
    /**
     * Name of the Category passed in the intent; stays null when the activity opens without
     * "data", and is sent to the API as it is.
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
     * Builds a new adapter for each list received, so the grid is replaced, not merged. A click on
     * an item that is a Product opens its detail sheet, and items of any other type are ignored.
     * When the sheet reports an item added to the cart, loadCartCount runs so the badge counts
     * that item.
     */
    final void showProducts(List<Product> products) {
        AdapterEcommerceGrid adapter = new AdapterEcommerceGrid(this, products);
        adapter.setItemClickListener(new AdapterEcommerceGrid.onClick() {
            @Override
            public void onItemOnClick(View v, int position, Object item) {
                if (item instanceof  Product){
                    ProductDetailGogobliEcommerceBottomSheet dialog = new ProductDetailGogobliEcommerceBottomSheet(ProductsEcommerceKuGogobliWKAND.this, (Product) item) {
                        @Override
                        public void onCartItemAdded() {
                            loadCartCount();
                        }
                    };
                    dialog.show();
                }
            }
        });
        productList.setAdapter(adapter);
    }

    /**
     * Fetches the cart with the session's auth token and sets the badge from the number of
     * products returned. Example: 0 products hides the badge, 4 shows "4", and 12, like any count
     * above 9, shows "9+".
     */
    private void loadCartCount(){
        MyApplication app = (MyApplication) getApplication();
        app.getEcommerceApi().cart(getSessionInfo().getAuthToken(), new ApiCallback<ApiResponse>() {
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
                // A reply that reaches afterSuccess can still carry a non-200 status in its body;
                // that case shows the server's joined messages.
                if (response.getStatusCode() == 200){
                    List<Product> productList = GlobalFunction.createGson().fromJson(response.getData(), new TypeToken<List<Product>>(){}.getType());
                    if (productList.size() > 0){
                        cartBadge.setVisibility(View.VISIBLE);
                        if (productList.size() > 9){

                            cartBadge.setText("9+");
                        }else {
                            cartBadge.setText(String.valueOf(productList.size()));
                        }

                    }else {
                        cartBadge.setVisibility(View.GONE);
                    }
                }else {
                    FormValidator.showError(response.joinMessages(""));
                }
            }
        });
    }

    /**
     * Puts the screen into its loading state before the request: empty state and list hidden,
     * shimmer running. The reply then decides between the grid and the empty state, and on failure
     * hideShimmer stops the loader.
     */
    private void loadProducts() {
        emptyState.setVisibility(View.GONE);
        productList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();
        MyApplication app = (MyApplication) getApplication();
        app.getEcommerceApi().products(
                shopName,
                searchInput.getText().toString(),
                sortOrder,
                minPrice,
                maxPrice,
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void errorCodeResponse(ApiResponse response) {
                        // hideShimmer makes the list visible again, so after an error the grid
                        // shows whatever adapter it held before, not the empty state.
                        hideShimmer();
                        FormValidator.showError(response.joinMessages(""));
                    }

                    @Override
                    public void onError406(String message, String data) {
                        hideShimmer();
                        FormValidator.showError(message);
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        hideShimmer();
                        FormValidator.showError(error.getMessage());
                    }

                    @Override
                    public void afterSuccess(ApiResponse response, Response response2) {
                        if (response.getStatusCode() == 200){
                            List<Product> products = GlobalFunction.createGson().fromJson(response.getData(), new TypeToken<List<Product>>(){}.getType());
                            // The shimmer is hidden on every reply, including a failed request.
                            productList.setVisibility(View.VISIBLE);
                            shimmerLayout.setVisibility(View.GONE);
                            shimmerLayout.stopShimmer();
                            // An empty result shows the empty state instead of the grid; the
                            // previous adapter is hidden, not cleared.
                            if (!products.isEmpty()){
                                emptyState.setVisibility(View.GONE);
                                productList.setVisibility(View.VISIBLE);
                                showProducts(products);
                            }else{
                                emptyState.setVisibility(View.VISIBLE);
                                productList.setVisibility(View.GONE);
                            }
                        }else{
                            // A non-200 body stops the loader the same way the transport errors
                            // do.
                            hideShimmer();
                            FormValidator.showError(response.joinMessages(""));
                        }
                        // Runs after either status branch. When the "search_product" preference
                        // flag is set, it is reset to false before hideKeyboard runs, so each
                        // setting of the flag acts on one reply.
                        if(AppPreferences.getBoolean2("search_product", false)){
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
     * Leaves the shimmer stopped and the list visible; called by every failure path of
     * loadProducts.
     */
    private void hideShimmer() {
        shimmerLayout.setVisibility(View.GONE);
        shimmerLayout.stopShimmer();
        productList.setVisibility(View.VISIBLE);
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
        if (data!=null){
            Category category =  GlobalFunction.createGson().fromJson(data, Category.class);

            shopName = category.getName();

            shopTitle.setText(category.getName());

            loadProducts();
        }else{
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
        // any exception here is dropped, leaving the layout unchanged.
        findViewById(R.id.root_view).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                    params.height = rootView.getMeasuredHeight();

                    params.width = rootView.getMeasuredWidth();
                    rootView.setLayoutParams(params);
                }catch (Exception e){

                }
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
                openActivityNewTask(ProductsEcommerceKuGogobliWKAND.this, CartEcommerceKuWKAND.class);
            }
        });


        findViewById(R.id.btnFilter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet receives the current bounds. Its onFilter stores new bounds and
                // onFilterDelete sets both to null, and each then reloads the products.
                Long currentMinPrice = minPrice;
                Long currentMaxPrice = maxPrice;
                ProductsFilterEcommerceBottomSheet sheet = new ProductsFilterEcommerceBottomSheet(ProductsEcommerceKuGogobliWKAND.this, currentMinPrice, currentMaxPrice) {
                    @Override
                    void onFilter(Long minPrice, Long maxPrice) {
                        ProductsEcommerceKuGogobliWKAND.this.minPrice = minPrice;
                        ProductsEcommerceKuGogobliWKAND.this.maxPrice = maxPrice;
                        loadProducts();
                    }

                    @Override
                    void onFilterDelete() {
                        ProductsEcommerceKuGogobliWKAND.this.minPrice = null;
                        ProductsEcommerceKuGogobliWKAND.this.maxPrice = null;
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
                ProductsSortEcommerceBottomSheet sheet = new ProductsSortEcommerceBottomSheet(ProductsEcommerceKuGogobliWKAND.this, currentSort) {
                    @Override
                    void onSort(String sort) {
                        ProductsEcommerceKuGogobliWKAND.this.sortOrder = sort;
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
            // loadData, so the delayed search runs on that thread too.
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
                // second after "c". Clearing the box also triggers a reload, with empty search
                // text.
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
        return R.layout.activity_products_ecommerce_kugogobli;
    }
}
