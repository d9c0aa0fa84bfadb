/*
 * Shows the product categories fetched from the e-commerce API, with a shimmer placeholder while a
 * request runs and pull-to-refresh to fetch again. initViews binds the view fields and the refresh
 * listener, and loadData starts the first fetch; loadCategories needs those fields set first. Each
 * fetch hides the list and starts the shimmer, then on a 200 reply swaps them back and builds a
 * fresh adapter. Tapping a category turns it into JSON and opens the products screen with it.
 */
package id.co.tortevo.activity.transaksi.bayaronline.tokoku;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.reflect.TypeToken;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.tokoku.AdapterCategoryList;
import id.co.tortevo.mart.order.Category;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.FormValidator;
import id.co.tortevo.utils.GlobalFunction;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class CategoriesEcommerceKuWKAND extends ActivityUserTorteVoND {
/**
 * Kept as a field because the refresh listener reads it to clear its own spinner.
 */
private SwipeRefreshLayout refreshLayout;
    private ShimmerFrameLayout shimmerLayout;
    private RecyclerView recyclerView;

    /**
     * A new adapter is built on every load, so each successful fetch replaces the whole list
     * instead of merging into it.
     */
    private void showCategories(List<Category> categories) {
        AdapterCategoryList adapter = new AdapterCategoryList(this,categories);
        adapter.setItemClickListener(new AdapterCategoryList.onClick() {
            @Override
            public void onItemOnClick(View view, int position, Object object) {
                // The click callback hands over a plain Object, so only Category items open the
                // products screen and anything else is ignored.
                if (object instanceof Category) {
                    // The category is passed as a JSON string from the shared Gson, so the
                    // products screen has to parse it with the same field names.
                    openActivityNewTaskWithData(CategoriesEcommerceKuWKAND.this, ProductsEcommerceKuWKAND.class, GlobalFunction.createGson().toJson(object));
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void loadCategories() {
        // The list is hidden and the shimmer started before the request, so old rows are not shown
        // while new ones load.
        recyclerView.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();

        MyApplication app = (MyApplication) getApplication();
        app.getEcommerceApi().categories(new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse base) {
                // The error callbacks only show a message, so the shimmer keeps running and the
                // list stays hidden until a later load succeeds.
                FormValidator.showError(base.getMessage(""));
            }

            @Override
            public void onError406(String message, String data) {
                FormValidator.showError(message);
            }

            @Override
            public void onFailure(RetrofitError retrofitError) {
                FormValidator.showError(retrofitError.getMessage());
            }

            @Override
            public void afterSuccess(ApiResponse base, Response response) {
                // A success callback can still carry a non-200 code, and only 200 is parsed; any
                // other code shows the reply's message.
                if (base.getCode() == 200) {
                    // The anonymous TypeToken subclass keeps List<Category> at runtime, so Gson
                    // builds Category objects rather than generic maps.
                    List<Category> data = GlobalFunction.createGson().fromJson(base.getData(), new TypeToken<List<Category>>() {
                    }.getType());
                    recyclerView.setVisibility(View.VISIBLE);
                    shimmerLayout.setVisibility(View.GONE);
                    shimmerLayout.stopShimmer();
                    showCategories(data);
                } else
                    FormValidator.showError(base.getMessage(""));
            }
        });
    }

    @Override
    protected void loadData() {
        loadCategories();
    }

    @Override
    protected void initViews() {
        findViewById(R.id.back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        refreshLayout = findViewById(R.id.layout_refresh);
        EditText searchInput = findViewById(R.id.et_search_input);
        shimmerLayout = findViewById(R.id.layout_shimmer);
        recyclerView = findViewById(R.id.rv_category);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The pull spinner is cleared at once, and the shimmer shown by loadCategories
                // serves as the progress indicator.
                refreshLayout.setRefreshing(false);
                loadCategories();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_categories_ecommerce;
    }
}
