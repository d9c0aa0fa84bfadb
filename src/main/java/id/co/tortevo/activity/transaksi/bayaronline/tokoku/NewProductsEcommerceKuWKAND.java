/*
 * Shows a product grid for the branch stored in preferences, together with a badge counting the
 * items in the user's cart. loadData reads the branch, binds the views, picks the banner and wires
 * the buttons, and setupViews then starts the first product and cart-count requests, so it relies
 * on those views being bound already. The price bounds, sort order and search text are shared
 * fields. The filter sheet, sort sheet, pull-to-refresh and debounced search each update them and
 * then call loadProducts, which sends all of them together. The product detail sheet calls back
 * into loadCartCount when an item is added, so the badge stays current.
 */
package id.co.tortevo.activity.transaksi.bayaronline.tokoku;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.reflect.TypeToken;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.mart.order.Product;
import id.co.tortevo.mart.order.ProductBranch;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.tokoku.AdapterEcommerceGrid;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.AppPreferences;
import id.co.tortevo.utils.FormValidator;
import id.co.tortevo.utils.GlobalFunction;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class NewProductsEcommerceKuWKAND extends ActivityUserTorteVoND {
    public NewProductsEcommerceKuWKAND() {
    }

    /**
     * Price bounds for the product query; both start as null and go back to null when the filter
     * is deleted.
     */
    private Long minPrice;
    private Long maxPrice;
    /**
     * Sort key sent with every product request; it starts as "name_asc" and is replaced by
     * whatever the sort sheet returns.
     */
    private String sortOrder = "name_asc";
    private String category;
    private RecyclerView productList;
    private EditText searchField;
    private TextView cartBadgeText;
    private SwipeRefreshLayout refreshLayout;
    private NestedScrollView emptyStateView;
    private ShimmerFrameLayout shimmerLayout;
    private TextView titleText;
    private ImageView bannerImage;
    /**
     * Starts as an empty branch and is replaced in loadData by the one saved in preferences; its
     * branch name goes into each product request and decides the banner.
     */
    private ProductBranch branding = new ProductBranch();

   

    /**
     * Only Product items open the detail sheet; any other item type is ignored. Adding to the cart
     * from the sheet reloads the cart count so the badge includes the new item.
     */
    private void onProductClicked(View view, int index, Object item) {
        if (item instanceof Product) {
            Product product = (Product) item;
            new ProductDetailEcommerceBottomSheet(this, product) {
                @Override
                public void onCartItemAdded() {
                    NewProductsEcommerceKuWKAND.this.loadCartCount();
                }
            }.show();
        }
    }

    private void onBackClicked(View ignored) {
        onBackPressed();
    }

    private void onCartClicked(View ignored) {
        openActivityNewTask(this, NewCartEcommerceWKAND.class);
    }

    /**
     * The sheet receives the current bounds. Applying stores the new bounds and reloads, while
     * deleting resets both to null before reloading.
     */
    private void onFilterClicked(View ignored) {
        new ProductsFilterEcommerceBottomSheet(this, this.minPrice, this.maxPrice) {
            @Override
            void onFilter(Long minPrice, Long maxPrice) {
                NewProductsEcommerceKuWKAND.this.minPrice = minPrice;
                NewProductsEcommerceKuWKAND.this.maxPrice = maxPrice;
                NewProductsEcommerceKuWKAND.this.loadProducts();
            }

            @Override
            void onFilterDelete() {
                NewProductsEcommerceKuWKAND.this.minPrice = null;
                NewProductsEcommerceKuWKAND.this.maxPrice = null;
                NewProductsEcommerceKuWKAND.this.loadProducts();
            }
        }.show();
    }

    /**
     * The current sort key is handed to the sheet, and a chosen key replaces it before the list is
     * reloaded.
     */
    private void onSortClicked(View ignored) {
        new ProductsSortEcommerceBottomSheet(this, this.sortOrder) {
            @Override
            void onSort(String sort) {
                NewProductsEcommerceKuWKAND.this.sortOrder = sort;
                NewProductsEcommerceKuWKAND.this.loadProducts();
            }
        }.show();
    }

    /**
     * The swipe spinner is stopped at once because loadProducts shows its own shimmer placeholder
     * while the request runs.
     */
    private void onRefresh() {
        refreshLayout.setRefreshing(false);
        loadProducts();
    }

    /**
     * Asks the cart endpoint with the session token and turns the reply into the badge: hidden for
     * zero, the exact count from 1 to 9, and "9+" above that.
     */
    private void loadCartCount() {
        ((MyApplication) getApplication()).getEcommerceApi().newCart(getSessionInfo().getAuthToken(), new ApiCallback<ApiResponse>() {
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
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                // Starts at zero, so a parse failure part-way through keeps only the groups summed
                // before it.
                int totalCarts = 0;
                if (apiResponse.getStatusCode() == 200) {
                    try {
                        // Sum the items of every cart group
                        JSONArray array = new JSONArray(apiResponse.getData());
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            totalCarts += object.getJSONArray("lists").length();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Example: two groups holding 3 and 8 items give 11, which shows as "9+";
                    // groups holding 2 and 1 show "3"; an empty array hides the badge.
                    if (totalCarts > 0) {
                        cartBadgeText.setVisibility(View.VISIBLE);

                        if (totalCarts > 9) {
                            cartBadgeText.setText("9+");
                        } else {
                            cartBadgeText.setText(String.valueOf(totalCarts));
                        }
                    } else {
                        cartBadgeText.setVisibility(View.GONE);
                    }
                } else {
                    FormValidator.showError(apiResponse.joinMessages(""));
                }
            }
        });
    }

    /**
     * Hides both the list and the empty state and starts the shimmer before the request, so only
     * the placeholder shows while waiting. The search text is read at call time, and the category,
     * sort key, price bounds and branch name are taken from the fields as they stand at that
     * moment.
     */
    private void loadProducts() {
        emptyStateView.setVisibility(View.GONE);
        productList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();
        ((MyApplication) getApplication()).getEcommerceApi().productBranchNamev2(
                this.category,
                this.searchField.getText().toString(),
                this.sortOrder,
                this.minPrice,
                this.maxPrice,
                branding.getBranchName(),
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void errorCodeResponse(ApiResponse response) {
                        FormValidator.showError(response.joinMessages(""));
                    }

                    // A 406 reply or a network failure stops the shimmer, shows the empty state
                    // and shows a message.
                    @Override
                    public void onError406(String message, String data) {
                        shimmerLayout.stopShimmer();
                        shimmerLayout.setVisibility(View.GONE);
                        emptyStateView.setVisibility(View.VISIBLE);
                        FormValidator.showError(message);
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        shimmerLayout.stopShimmer();
                        shimmerLayout.setVisibility(View.GONE);
                        emptyStateView.setVisibility(View.VISIBLE);
                        FormValidator.showError(error.getMessage());
                    }

                    @Override
                    public void afterSuccess(ApiResponse apiResponse, Response response) {
                        // Only a 200 status is treated as data. The reply is decoded with Gson
                        // into a product list, and an empty list switches to the empty-state view
                        // instead of the grid.
                        if (apiResponse.getStatusCode() == 200) {
                            List<Product> items = GlobalFunction.createGson().fromJson(
                                    apiResponse.getData(),
                                    new TypeToken<List<Product>>() {}.getType()
                            );

                            productList.setVisibility(View.VISIBLE);
                            shimmerLayout.setVisibility(View.GONE);
                            shimmerLayout.stopShimmer();

                            if (!items.isEmpty()) {
                                emptyStateView.setVisibility(View.GONE);
                                productList.setVisibility(View.VISIBLE);
                                NewProductsEcommerceKuWKAND.this.showProducts(items);
                            } else {
                                emptyStateView.setVisibility(View.VISIBLE);
                                productList.setVisibility(View.GONE);
                            }
                        } else {
                            FormValidator.showError(apiResponse.joinMessages(""));
                        }

                        // The "search_product" preference flag is consumed here. It is reset to
                        // false, so the keyboard call runs once each time the flag is set, after
                        // any reply that reaches afterSuccess whatever its status.
                        if (AppPreferences.getBoolean2("search_product", false)) {
                            AppPreferences.putBoolean2("search_product", false);
                            hideKeyboard();
                        }
                    }
                }
        );
    }

    private void hideKeyboard() {
        GlobalFunction.showKeyboard(this, this.searchField);
    }

    /**
     * Builds a fresh adapter for each result set, replacing the previous one, and routes item taps
     * to onProductClicked.
     */
    private void showProducts(List<Product> products) {
        AdapterEcommerceGrid grid = new AdapterEcommerceGrid(this, products);
        grid.setItemClickListener((view, index, item) -> onProductClicked(view, index, item));
        productList.setAdapter(grid);
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
    }

    /**
     * Starts the product and cart-count requests independently; neither waits for the other.
     */
    @Override
    protected void setupViews() {
        loadProducts();
        loadCartCount();
    }

    @Override
    protected void loadData() {
        branding = AppPreferences.getObject(ProductBranch.class, new ProductBranch());

        findViewById(R.id.imageBtnBack).setOnClickListener((view) -> onBackClicked(view));
        findViewById(R.id.imageBtnOrder).setOnClickListener((view) -> onCartClicked(view));
        findViewById(R.id.imageBtnFilter).setOnClickListener((view) -> onFilterClicked(view));
        findViewById(R.id.imageBtnSort).setOnClickListener((view) -> onSortClicked(view));

        refreshLayout = findViewById(R.id.swipeRefreshLayout);

        cartBadgeText = findViewById(R.id.textBadge);

        searchField = findViewById(R.id.editTextSearch);

        shimmerLayout = findViewById(R.id.shimmerViewContainerEcommerce);
        // The shimmer starts as soon as it is bound, before any request, and loadProducts starts
        // it again for each load.
        shimmerLayout.startShimmer();

        productList = findViewById(R.id.rvProduct);
        emptyStateView = findViewById(R.id.emptyStateView);
        titleText = findViewById(R.id.textBrand);
        bannerImage = findViewById(R.id.imageBanner);

        // The title shows the branch's category name.
        titleText.setText(branding.getCategoryBranchName());

        // A "tortevo" branch or one with an empty name gets the plain grey background; other
        // branches load their own banner image.
        if (branding.getBranchName().contains("gogobli")) {
            Glide.with(this).load(R.drawable.category_mpaket).into(bannerImage);
        } else if (branding.getBranchName().contains("tortevo") || branding.getBranchName().isEmpty()) {
            bannerImage.setBackgroundColor(getResources().getColor(R.color.grey_stroke));
        } else {
            Glide.with(this).load(branding.getImage()).into(bannerImage);
        }

        refreshLayout.setOnRefreshListener(() -> onRefresh());

        // Reload the products once typing has paused
        searchField.addTextChangedListener(new TextWatcher() {
            // Pause, in milliseconds, that must pass without typing before a search load runs.
            private final long DELAY = 1000;
            // Created without a looper argument, so it posts to the thread that runs loadData; the
            // delayed search runs there.
            private final Handler handler = new Handler();
            private final Runnable runnable = () -> runSearch();

            private void runSearch() {
                NewProductsEcommerceKuWKAND.this.loadProducts();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            // Each keystroke cancels the pending search and schedules a new one. Typing "abc"
            // quickly therefore starts a single load one second after the last letter, and a pause
            // longer than a second between letters starts one load per pause.
            @Override
            public void afterTextChanged(Editable editable) {
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, DELAY);
            }
        });
    }

    @Override
    public void onBackPressed() {
        GlobalFunction.hideKeyboard(this);
        super.onBackPressed();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_new_product_ecommerce;
    }
}
