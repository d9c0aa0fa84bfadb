/*
 * Lists transaction history rows read from the local ActiveAndroid table, filtered by
 * getWhereClause and ordered newest id_api first. Network calls go through
 * ApiModule.callGetTransaction with a page size of 25. On success they post "REFRESH" on the
 * EventBus, which brings this fragment back to refreshData to reread the table. The adapter's
 * onSuccessRequest posts "LOAD DATA", which restarts at the first page. Pull-to-refresh fetches
 * the first page, and scrolling near the end fetches the next.
 */
package id.co.tortevo.fragment.SlideHistory;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.activeandroid.query.From;
import com.activeandroid.query.Select;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.adapter.AdapterHistoryPending;
import id.co.tortevo.api.voice.TransactionHistory;
import id.co.tortevo.fragment.BaseFC;
import id.co.tortevo.model.ResultMessage;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PendingFC extends BaseFC {

    protected RecyclerView recyclerView;
    protected AdapterHistoryPending adapter;
    protected List<TransactionHistory> items;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected ApiModule apiModule;

    private int totalItemCount;
    private int lastVisiblePosition;
    private int visibleThreshold = 5;

    @Override
    protected int getLayoutId() {
        return R.layout.pending_fc;
    }

    @Override
    public void refreshData() {
        // items is cleared and refilled in place rather than replaced, then the adapter is
        // notified of the change.
        items.clear();
        From query = new Select()
                .from(TransactionHistory.class);
        query.where(getWhereClause());
        // Descending id_api puts the largest id at index 0, which fetchNextPage reads as lastId.
        query.orderBy("id_api DESC");
        List<TransactionHistory> result = query.execute();
        items.addAll(result);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerViewPending);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayoutPending);
        items = new ArrayList<>();
        // The cast holds because items was just created as an ArrayList.
        adapter = new AdapterHistoryPending(coreActivity, (ArrayList<TransactionHistory>) items, recyclerView) {
            @Override
            protected void onSuccessRequest(ApiResponse apiResponse) {
                // A successful adapter request posts "LOAD DATA", which onMessageEvent turns into
                // fetchFirstPage.
                EventBus.getDefault().post(new ResultMessage("LOAD DATA"));
            }
        };
        LinearLayoutManager manager = new LinearLayoutManager(coreActivity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
                // Goes to the network; the list itself only changes when the resulting "REFRESH"
                // reaches refreshData.
                fetchFirstPage();
            }
        });
        final LinearLayoutManager linearLayoutManager2 = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager2.getItemCount();
                lastVisiblePosition = linearLayoutManager2.findLastVisibleItemPosition();

                // Near the end of the list: request the following page
                if (totalItemCount <= (lastVisiblePosition + visibleThreshold)) {

                    // Example: with 25 rows and the last visible index at 20, 25 <= 25 holds and a
                    // fetch starts.
                    fetchNextPage();
                }
            }
        });
    }

    public void fetchFirstPage() {
        apiModule = new ApiModule(coreActivity, (MyApplication) coreActivity.getApplication()) {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                super.onSuccess(apiResponse);
                EventBus.getDefault().post(new ResultMessage("REFRESH"));
            }
        };
        // Arguments are lastId 0, page 1 and 25 rows per page.
        apiModule.callGetTransaction(0, 1, 25);
    }

    public void fetchNextPage() {
        apiModule = new ApiModule(coreActivity, (MyApplication) coreActivity.getApplication()) {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                super.onSuccess(apiResponse);
                EventBus.getDefault().post(new ResultMessage("REFRESH"));
            }
        };
        // Stays 0 when the list is empty or reading the id throws, matching what fetchFirstPage
        // sends.
        long lastId = 0;
        try {
            if (items.size() > 0)
                lastId = items.get(0).getIdApi();
        } catch (Exception e) {
        }
        // Integer division gives the page after the full ones held. For example, 30 rows gives
        // 30/25 + 1 = 2, and 24 rows gives page 1.
        final int page = items.size() / 25 + 1;
        apiModule.callGetTransaction(lastId, page, 25);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ResultMessage event) {
        GlobalFunction.log(event.message);
        // "REFRESH" rereads the local table only, while "LOAD DATA" starts a network fetch.
        if (event.message.equals("REFRESH")) {
            refreshData();
        } else if (event.message.equals("LOAD DATA")) {
            fetchFirstPage();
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
        // Registered only while started, so results posted after onStop do not refresh the list.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * refreshData takes its filter from here. Being protected, it can be overridden by a subclass
     * to select other status codes.
     */
    protected String getWhereClause() {
        String where = "status_code = '02' or status_code = '05'";
        return where;
    }
}
