/*
 * Notification list read from the local NotificationItem table, latest date first, keeping only
 * rows whose title and message are not empty. Unlike the inbox, it makes no API call. loadData
 * prepares the list, adapter and empty/error layouts, then setupViews fills the list, and both
 * layout buttons run onBackPressed.
 */
package id.co.tortevo.activity.menu;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.query.From;
import com.activeandroid.query.Select;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.AdapterNotifications;
import id.co.tortevo.api.voice.NotificationItem;

import java.util.ArrayList;
import java.util.List;

public class NotificationsWKA extends ActivityUserTorteVoND {
    private RecyclerView recyclerView;
    private AdapterNotifications adapter;
    /**
     * Shared with the adapter and refilled in place by setupViews.
     */
    private List<NotificationItem> notifications;
    private LinearLayout emptyView;
    private LinearLayout errorView;

    @Override
    protected void setupViews() {
        // This needs loadData to have created the list, adapter and empty view. Clearing first
        // stops repeated calls from duplicating rows.
        notifications.clear();

        String filter = getQueryFilter();

        From select = new Select().from(NotificationItem.class);
        select.where(filter);
        // Ordering on the date column puts the latest notifications at the top.
        select.orderBy("date DESC");

        List<NotificationItem> results = select.execute();

        // An empty result shows the empty layout.
        if (results == null || results.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);

            notifications.addAll(results);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void loadData() {
        recyclerView = findViewById(R.id.listView);

        notifications = new ArrayList<>();
        adapter = new AdapterNotifications(this, (ArrayList<NotificationItem>) notifications);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(NotificationsWKA.this
                , LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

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
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.notifications_wka;
    }

    /**
     * Rows with an empty title or message are left out. In SQL a NULL column also fails <> '', so
     * those rows are dropped too.
     */
    protected String getQueryFilter() {
        return "title <> '' and message <> '' ";
    }
}
