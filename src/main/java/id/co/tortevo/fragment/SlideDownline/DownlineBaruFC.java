/*
 * Lists downline users with status_id 5 from the local ActiveAndroid table, filtered by the search
 * box. refreshData rebuilds the list from the database; it runs on resume, on each search text
 * change, after a swipe-refresh API call succeeds, and on a REFRESH_DOWNLINE event received while
 * the fragment is started. Tapping a row opens the activation screen for that downline and
 * finishes the host activity.
 */
package id.co.tortevo.fragment.SlideDownline;

import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.activeandroid.query.From;
import com.activeandroid.query.Select;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.model.ResultMessage;
import id.co.tortevo.api.voice.DownlineUser;
import id.co.tortevo.activity.menu.downline.ActivationDownlineWKA;
import id.co.tortevo.adapter.AdapterDownlineBaru;
import id.co.tortevo.fragment.BaseFC;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.utils.TextWatcherCustome;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownlineBaruFC extends BaseFC {

    protected EditText searchEdit;
    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout swipeRefresh;
    protected List<DownlineUser> downlines;
    protected AdapterDownlineBaru adapter;
    protected ApiModule apiModule;

    @Override
    public void refreshData() {
        downlines.clear();
        From query = new Select().from(DownlineUser.class);
        query.where(getSearchQuery());
        query.orderBy("id_api DESC");
        List<DownlineUser> results = query.execute();
        downlines.addAll(results);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initViews(View view) {
        searchEdit = view.findViewById(R.id.input);
        ImageView searchButton = view.findViewById(R.id.clear);
        recyclerView = view.findViewById(R.id.recyclerview);
        swipeRefresh = view.findViewById(R.id.swipe_refresh);

        downlines = new ArrayList<>();
        adapter = new AdapterDownlineBaru(coreActivity, downlines);
        adapter.setListener(new AdapterDownlineBaru.OnClickDownline() {
            @Override
            public void onClick(View v, DownlineUser downline) {
                openDownlineDetail(downline);
            }
        });

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(coreActivity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stops at once; the list changes only when the API call succeeds and
                // onSuccess requeries the table.
                swipeRefresh.setRefreshing(false);
                requestDownlines();
            }
        });

        searchEdit.addTextChangedListener(new TextWatcherCustome(searchEdit, searchWatcher));
    }

    protected String getSearchQuery() {
        // quotes are doubled so the typed text stays inside the SQL literal
        String keyword = searchEdit.getText().toString().replace("'", "''");
        // Example: typing O'Ne gives status_id = 5 and (phone_number like '%O''Ne%' or name like
        // '%O''Ne%' or email like '%O''Ne%'); an empty box gives like '%%', which matches any
        // non-null value.
        return "status_id = 5 and (phone_number like '%" + keyword + "%' or name like '%" + keyword + "%' or email like '%" + keyword + "%')";
    }

    public TextWatcherCustome.AfterTextChange searchWatcher = new TextWatcherCustome.AfterTextChange() {
        @Override
        public void afterTextChanged(Editable s, View editText) {
            // The watcher is a public field that could be attached to other inputs, so only
            // changes in searchEdit trigger a requery.
            if (editText == searchEdit) {
                refreshData();
            }
        }
    };

    public void requestDownlines() {
        // A fresh ApiModule is built for each refresh; its onSuccess runs the base handling first
        // and then requeries the local table.
        apiModule = new ApiModule(coreActivity, (MyApplication) coreActivity.getApplication()) {
            @Override
            public void onSuccess(ApiResponse response) {
                super.onSuccess(response);
                refreshData();
            }
        };
        apiModule.callGetDownline();
    }

    public void openDownlineDetail(DownlineUser downline) {
        Intent intent = new Intent(coreActivity, ActivationDownlineWKA.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Only the downline's API id is passed; the activation screen opens with a zoom transition
        // and the host activity is finished right after.
        intent.putExtra("PARAMS_DOWNLINE", downline.getIdApi());
        startActivity(intent);
        coreActivity.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
        coreActivity.finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_downline_baru;
    }

    /**
     * Delivered on the main thread, so refreshData can touch the adapter directly; any other
     * message is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ResultMessage event) {
        GlobalFunction.log(event.message);
        if (event.message.equals("REFRESH_DOWNLINE")) {
            refreshData();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop keeps the pair balanced, so events
        // reach this fragment only while it is started.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
