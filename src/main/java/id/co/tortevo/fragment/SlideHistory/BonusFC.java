/*
 * Shows a downline bonus list that grows page by page, with rows fetched from the remote API and
 * parsed with Gson into UserBonus objects. loadFirstPage resets paging to page 1 and replaces the
 * whole list. A scroll listener increments page and calls loadNextPage, which appends rows and
 * sets isLastPage when a page comes back short. The fields page, isLoading and isLastPage are
 * shared by the listener and both loaders. Pull-to-refresh and the "REFRESH" and "LOAD DATA" bus
 * messages all restart at the first page, and messages are only received between onStart and
 * onStop.
 */
package id.co.tortevo.fragment.SlideHistory;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.fragment.BaseFC;
import id.co.tortevo.model.ResultMessage;
import id.co.tortevo.model.UserBonus;
import id.co.tortevo.adapter.AdapterBonusDownline;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class BonusFC extends BaseFC {

    protected RecyclerView recyclerView;
    protected AdapterBonusDownline adapter;
    protected List<UserBonus> items;
    protected SwipeRefreshLayout swipeRefreshLayout;
    private MyApplication application;

    /**
     * Set on every scroll event and compared against visibleThreshold to decide when the next page
     * is requested.
     */
    private int totalItemCount;
    private int lastVisiblePosition;
    private int visibleThreshold = 5;

    @Override
    protected int getLayoutId() {
        return R.layout.bonus_fc;
    }

    @Override
    public void refreshData() {
        loadFirstPage();
    }

    @Override
    protected void initViews(View view) {
        // Kept so both loaders can reach getApi() without casting the application again.
        application = (MyApplication) getCoreActivity().getApplication();

        recyclerView = view.findViewById(R.id.recyclerView);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        items = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(coreActivity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new AdapterBonusDownline(getCoreActivity(), items);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is cleared at once, because both loaders show their own
                // loading dialog instead.
                swipeRefreshLayout.setRefreshing(false);
                loadFirstPage();
            }
        });
        final LinearLayoutManager linearLayoutManager2 = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Example: with 10 rows and the last visible index at 6, 10 < 6 + 5 holds and page
                // 2 is requested. At index 5, 10 < 10 fails and nothing is fetched.
                totalItemCount = linearLayoutManager2.getItemCount();
                lastVisiblePosition = linearLayoutManager2.findLastVisibleItemPosition();
                GlobalFunction.log("Last VIsivle " + lastVisiblePosition);

                // Near the end of the list: request the following page
                if (!isLoading && !isLastPage && totalItemCount < (lastVisiblePosition + visibleThreshold)) {

                    // page must be advanced before the call, because loadNextPage reads the field
                    // rather than taking a parameter.
                    page++;
                    loadNextPage();
                }
            }
        });
    }

    /**
     * page and pageSize are sent with every request. Only loadFirstPage resets page to 1; the
     * scroll listener advances it.
     */
    int page;
    int pageSize;
    /**
     * isLoading blocks a second next-page request while one is in flight. isLastPage stops
     * requests once a short page has arrived.
     */
    private boolean isLoading;
    private boolean isLastPage;

    public void loadFirstPage() {
        String userId = getCoreActivity().getSessionInfo().getAuthToken();
        // Clearing isLastPage lets scrolling fetch more pages again after a refresh.
        page = 1;
        pageSize = 10;
        isLastPage = false;
        GlobalFunction.showLoading(getCoreActivity(), 2131886441);
        // The session's auth token is passed in the user id position of getDownlineBonusList.
        application.getApi().getDownlineBonusList(GlobalFunction.getApiKey(), userId, page, pageSize, new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onError406(String message, String errorType) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onFailure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void success(ApiResponse apiResponse, Response response) {
                super.success(apiResponse, response);
                // The dialog is dismissed here and again in afterSuccess and each error callback,
                // so every completion path closes it.
                GlobalFunction.loadingDialog.dismiss();

                Gson gson = GlobalFunction.createGson();
                try {
                    // getData() is parsed as a JSON array and turned back into a string, so
                    // malformed data ends in JSONException rather than in Gson.
                    JSONArray array = new JSONArray(apiResponse.getData());
                    String json = array.toString();
                    Type type = new TypeToken<List<UserBonus>>() {
                    }.getType();
                    // Replaces the list object itself; loadNextPage later appends to this new
                    // list.
                    items = gson.fromJson(json, type);
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs whether or not parsing succeeded. setItems is needed because items may
                    // now be a different list object from the one the adapter was built with.
                    adapter.setItems(items);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Uses the page already incremented by the scroll listener. Page size stays at the 10 rows
     * used by the first page, so with page 2 the server is asked for rows 11 onward.
     */
    public void loadNextPage() {
        String userId = getCoreActivity().getSessionInfo().getAuthToken();
        pageSize = 10;
        // Cleared in every error callback and in success's finally block, which reopens the scroll
        // trigger.
        isLoading = true;
        GlobalFunction.showLoading(getCoreActivity(), 2131886441);
        application.getApi().getDownlineBonusList(GlobalFunction.getApiKey(), userId, page, pageSize, new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
                isLoading = false;
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onError406(String message, String errorType) {
                isLoading = false;
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onFailure(RetrofitError error) {
                isLoading = false;
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void success(ApiResponse apiResponse, Response response) {
                super.success(apiResponse, response);
                GlobalFunction.loadingDialog.dismiss();

                Gson gson = GlobalFunction.createGson();
                try {
                    JSONArray array = new JSONArray(apiResponse.getData());
                    String json = array.toString();
                    Type type = new TypeToken<List<UserBonus>>() {
                    }.getType();
                    List<UserBonus> list = gson.fromJson(json, type);
                    // A page with fewer rows than pageSize ends paging. For example, 7 rows
                    // against 10, or an empty array, sets isLastPage and stops further scroll
                    // requests.
                    if (list.size() < pageSize) {
                        isLastPage = true;
                    }
                    // New rows are appended after the existing ones, so earlier pages stay in
                    // place.
                    for (UserBonus ub : list) {
                        items.add(ub);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    isLoading = false;
                    adapter.setItems(items);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Delivered on the main thread, so both branches may touch views. PendingFC posts these same
     * messages after its own requests, which also reloads this list while it is started.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ResultMessage event) {
        GlobalFunction.log(event.message);
        if (event.message.equals("REFRESH")) {
            refreshData();
        } else if (event.message.equals("LOAD DATA")) {
            loadFirstPage();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is tied to onStart/onStop, so events posted while the fragment is stopped
        // are not received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
