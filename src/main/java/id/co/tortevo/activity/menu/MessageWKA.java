/*
 * Inbox screen that lists Message2 rows from the local database, highest id_api first. loadData
 * builds the list and calls fetchMessages, which calls the complaint-message API and, on success,
 * reruns setupViews to reload the list from the table. Swipe-to-refresh repeats the call. The
 * empty and error layouts each offer a button leading to the dashboard's wallet tab, and
 * subclasses can narrow the rows through getQueryFilter.
 */
package id.co.tortevo.activity.menu;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.activeandroid.query.From;
import com.activeandroid.query.Select;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.AdapterMessages;
import id.co.tortevo.api.voice.Message2;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class MessageWKA extends ActivityUserTorteVoND {

    /**
     * Shared with the adapter; setupViews clears and refills this same list instead of replacing
     * it.
     */
    protected List<Message2> messages;
    protected AdapterMessages adapter;
    protected SwipeRefreshLayout swipeRefresh;
    protected ApiModule apiModule;
    private RecyclerView recyclerView;
    private LinearLayout emptyView;
    private LinearLayout errorView;

    @Override
    protected void setupViews() {
        // Clearing first keeps rows from piling up across refreshes.
        messages.clear();

        String filter = getQueryFilter();

        From select = new Select().from(Message2.class);
        select.where(filter);
        // Descending id_api puts the highest ids at the top.
        select.orderBy("id_api DESC");

        List<Message2> results = select.execute();

        // An empty result shows the empty layout.
        if (results == null || results.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);

            messages.addAll(results);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void loadData() {
        setTitle("Inbox");

        recyclerView = findViewById(R.id.listView);
        swipeRefresh = findViewById(R.id.swipe_refresh);

        messages = new ArrayList<>();
        adapter = new AdapterMessages(this, (ArrayList<Message2>) messages);

        RecyclerView.LayoutManager layoutManager =
                new LinearLayoutManager(MessageWKA.this, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchMessages();
            }
        });

        emptyView = findViewById(R.id.layout_empty_data);
        errorView = findViewById(R.id.layout_empty_error);

        emptyView.findViewById(R.id.btEmpty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        errorView.findViewById(R.id.btError).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Fetch
        fetchMessages();
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so Back always leads to the dashboard's wallet tab rather than the
        // previous screen.
        openDashboardWithTab("MY_WALLET");
    }

    /**
     * The default filter is empty; a subclass can return a where clause to restrict the rows.
     */
    protected String getQueryFilter() {
        return "";
    }

    public void fetchMessages() {
        // Each fetch builds a new module and stores it in apiModule, replacing the previous one.
        apiModule = (new ApiModule(MessageWKA.this, (MyApplication) getApplication()) {
            @Override
            public void onError(RetrofitError error) {
                // On error the error layout is shown and the empty one hidden. The list itself is
                // left as it was.
                super.onError(error);
                emptyView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                // Both callbacks stop the spinner, so a swipe refresh ends whichever way the call
                // finishes.
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onSuccess(ApiResponse response) {
                super.onSuccess(response);

                errorView.setVisibility(View.GONE);
                // Reloads the list from the local table after a successful call.
                setupViews();

                swipeRefresh.setRefreshing(false);
            }
        });

        apiModule.callGetMessageComplain();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.message_wka;
    }
}
