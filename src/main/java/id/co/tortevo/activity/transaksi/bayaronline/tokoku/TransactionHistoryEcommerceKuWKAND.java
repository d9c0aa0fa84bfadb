/*
 * Shows an order history screen with two tabs, a row of status toggles with count badges, and one
 * list. loadData binds views, adapters, badges and listeners, and setupViews then fetches the
 * status counts and the orders. The shared statusFilter array drives every orders request: a
 * toggle click rebuilds it from the toggle's tag and reloads, and switching tabs empties both
 * adapters, swaps the list's adapter and clicks that tab's default toggle. Order results go to the
 * adapter of the currently selected tab, while count results only update the badges.
 */
package id.co.tortevo.activity.transaksi.bayaronline.tokoku;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.mart.order.Category;
import id.co.tortevo.mart.order.OrderStatusCount;
import id.co.tortevo.mart.order.Order;
import id.co.tortevo.mart.order.StatusRequest;
import id.co.tortevo.model.AuthTokenConverter;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.tokoku.AdapterEcommerceNotification;
import id.co.tortevo.adapter.tokoku.AdapterEcommerceTransaction;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.utils.FormValidator;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class TransactionHistoryEcommerceKuWKAND extends ActivityUserTorteVoND implements View.OnClickListener {

    private SwipeRefreshLayout refreshLayout;
    private TabLayout tabLayout;
    /**
     * Shown for tab 0 and tab 1 respectively; the tab listener keeps just one of them visible.
     */
    private LinearLayout requestLayout, doneLayout;

    /**
     * Status filters for the list; onClick keeps only one of them checked at a time.
     */
    private ToggleButton requestedToggle, readyToggle, processToggle, shippedToggle, doneToggle, cancelledToggle;
    /**
     * Bound to the toggles in loadData and filled by loadOrderCounts.
     */
    private Badge requestedBadge, readyBadge, processBadge, shippedBadge, doneBadge, cancelledBadge;

    private RecyclerView recyclerView;
    /**
     * notificationAdapter backs the first tab and transactionAdapter the second; the list shows
     * only one of them at a time.
     */
    private AdapterEcommerceNotification notificationAdapter;
    private AdapterEcommerceTransaction transactionAdapter;
    /**
     * Shown in place of the list when an orders response is empty.
     */
    private NestedScrollView emptyStateView;

    /**
     * Statuses sent with every orders request; it starts with the first tab's default and is
     * replaced with a new array, never edited, by the tab and toggle handlers.
     */
    private String[] statusFilter = {"Requested"};

    /**
     * Creates both adapters and attaches the first tab's one, so it must run after recyclerView is
     * bound.
     */
    private void setupAdapters() {
        notificationAdapter = new AdapterEcommerceNotification(this);
        notificationAdapter.setClickListener(new AdapterEcommerceNotification.onClick() {
            @Override
            public void onItemOnClick(View v, int position, Object data) {
                // Only Category items open the products screen, passed along as JSON; any other
                // item type is ignored.
                if (data instanceof Category) {
                    openActivityNewTaskWithData(TransactionHistoryEcommerceKuWKAND.this, ProductsEcommerceKuWKAND.class, GlobalFunction.createGson().toJson(data));
                }
            }
        });

        transactionAdapter = new AdapterEcommerceTransaction(this);
        transactionAdapter.setClickListener(new AdapterEcommerceTransaction.onClick() {
            @Override
            public void onItemOnClick(View v, int position, Object data) {
                // Same rule as the first tab's adapter.
                if (data instanceof Category) {
                    openActivityNewTaskWithData(TransactionHistoryEcommerceKuWKAND.this, ProductsEcommerceKuWKAND.class, GlobalFunction.createGson().toJson(data));
                }
            }

        });

        // The first tab is the default, so its adapter starts attached.
        recyclerView.setAdapter(notificationAdapter);
    }

    /**
     * Requests per-status counts with the session token and writes them into the badges; on any
     * error a message is shown and the badges keep their old numbers.
     */
    private void loadOrderCounts() {
        ((MyApplication) getApplication()).getEcommerceApi().countOrderByStatus(new TypedString(new AuthTokenConverter(getSessionInfo().getAuthToken()).toString()), new ApiCallback<ApiResponse>() {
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
                // A delivered response can still carry a non-200 status code, which is reported
                // like an error.
                if (apiResponse.getStatusCode() == 200) {
                    OrderStatusCount count = GlobalFunction.createGson().fromJson(apiResponse.getData(), new TypeToken<OrderStatusCount>() {
                    }.getType());

                    requestedBadge.setBadgeNumber(count.getRequested());
                    // This badge sums two counts, e.g. 2 ready to pick up and 3 on process show 5.
                    readyBadge.setBadgeNumber(count.getReadyToPickup() + count.getOnProcess());
                    processBadge.setBadgeNumber(count.getDeliver());
                    shippedBadge.setBadgeNumber(count.getDone());
                    doneBadge.setBadgeNumber(count.getDone());
                    cancelledBadge.setBadgeNumber(count.getCancelled());

                } else {
                    FormValidator.showError(apiResponse.joinMessages(""));
                }
            }
        });
    }

    /**
     * Fetches orders that match statusFilter and puts them in the adapter of the tab selected when
     * the response arrives, not when the request was sent.
     */
    private void loadOrders() {

        // Every callback below dismisses this shared loading dialog before anything else.
        GlobalFunction.showLoading(this, R.string.title_loading);

        ((MyApplication) getApplication()).getEcommerceApi().ordersByStatus(new TypedString((new StatusRequest(getSessionInfo().getAuthToken(), statusFilter)).toString()), new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
                GlobalFunction.loadingDialog.dismiss();
                FormValidator.showError(apiResponse.joinMessages(""));
            }

            @Override
            public void onError406(String message, String data) {
                GlobalFunction.loadingDialog.dismiss();
                FormValidator.showError(message);
            }

            @Override
            public void onFailure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
                FormValidator.showError(error.getMessage());
            }

            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {

                GlobalFunction.loadingDialog.dismiss();

                if (apiResponse.getStatusCode() == 200) {
                    // Parsed as a list of Order and handed to whichever adapter the selected tab
                    // uses.
                    List orders = GlobalFunction.createGson().fromJson(apiResponse.getData(), new TypeToken<List<Order>>() {
                    }.getType());

                    // An empty result hides the list and shows the empty state without touching
                    // the adapters' current data.
                    if (!orders.isEmpty()) {
                        emptyStateView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                        // Tab 1 uses the transaction adapter; every other tab position uses the
                        // notification adapter.
                        if (tabLayout.getSelectedTabPosition() == 1) {
                            transactionAdapter.setData(orders);
                            transactionAdapter.notifyDataSetChanged();
                        } else {
                            notificationAdapter.setData(orders);
                            notificationAdapter.notifyDataSetChanged();
                        }

                    } else {
                        emptyStateView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    FormValidator.showError(apiResponse.joinMessages(""));
                }
            }
        });

    }

    /**
     * Starts both requests; their callbacks use views and badges assigned in loadData, so those
     * must be bound before any response arrives.
     */
    @Override
    protected void setupViews() {
        loadOrderCounts();
        loadOrders();
    }

    @Override
    protected void loadData() {

        // Binds views, adapters, badges and listeners without sending any request.
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        refreshLayout = findViewById(R.id.swipeLayout);
        tabLayout = findViewById(R.id.tabLayout);
        requestLayout = findViewById(R.id.layoutRequest);
        requestedToggle = findViewById(R.id.toggleRequest);
        readyToggle = findViewById(R.id.toggleReadyAccept);
        processToggle = findViewById(R.id.toggleOnProcess);
        shippedToggle = findViewById(R.id.toggleOnDelivery);
        doneToggle = findViewById(R.id.toggleDone);
        cancelledToggle = findViewById(R.id.toggleCancelled);
        doneLayout = findViewById(R.id.layoutFinish);
        recyclerView = findViewById(R.id.recyclerView);
        emptyStateView = findViewById(R.id.emptyStateView);

        // A second back control, also routed to onBackPressed.
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Must follow the findViewById calls because it sets the adapter on recyclerView.
        setupAdapters();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Both adapters are emptied so rows from the old tab don't show while the new
                // request runs.
                notificationAdapter.setData(new ArrayList<>());
                notificationAdapter.notifyDataSetChanged();

                transactionAdapter.setData(new ArrayList<>());
                transactionAdapter.notifyDataSetChanged();

                if (tabLayout.getSelectedTabPosition() == 1) {
                    requestLayout.setVisibility(View.GONE);
                    doneLayout.setVisibility(View.VISIBLE);
                    recyclerView.setAdapter(transactionAdapter);

                    // performClick routes through onClick, which rebuilds statusFilter from the
                    // toggle's tag and reloads orders and counts, so this assignment only holds
                    // until then.
                    statusFilter = new String[]{"Done"};
                    doneToggle.performClick();


                } else {
                    requestLayout.setVisibility(View.VISIBLE);
                    doneLayout.setVisibility(View.GONE);
                    recyclerView.setAdapter(notificationAdapter);

                    statusFilter = new String[]{"Requested"};
                    // Same path as tab 1: clicking the default toggle reloads with the status in
                    // its tag.
                    requestedToggle.performClick();

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stops at once; loadOrders shows its own loading dialog instead.
                refreshLayout.setRefreshing(false);
                loadOrderCounts();
                loadOrders();
            }
        });

        // Each badge is bound to one toggle and centered on it; loadOrderCounts sets the numbers.
        QBadgeView badgeRequested = new QBadgeView(this);
        badgeRequested.bindTarget(requestedToggle);
        badgeRequested.setBadgeGravity(Gravity.CENTER);
        requestedBadge = badgeRequested;

        QBadgeView badgeReadyAccept = new QBadgeView(this);
        badgeReadyAccept.bindTarget(readyToggle);
        badgeReadyAccept.setBadgeGravity(Gravity.CENTER);
        readyBadge = badgeReadyAccept;

        QBadgeView badgeOnProcess = new QBadgeView(this);
        badgeOnProcess.bindTarget(processToggle);
        badgeOnProcess.setBadgeGravity(Gravity.CENTER);
        processBadge = badgeOnProcess;

        QBadgeView badgeOnDelivery = new QBadgeView(this);
        badgeOnDelivery.bindTarget(shippedToggle);
        badgeOnDelivery.setBadgeGravity(Gravity.CENTER);
        shippedBadge = badgeOnDelivery;

        QBadgeView badgeOnDone = new QBadgeView(this);
        badgeOnDone.bindTarget(doneToggle);
        badgeOnDone.setBadgeGravity(Gravity.CENTER);
        doneBadge = badgeOnDone;

        QBadgeView badgeOnCancelled = new QBadgeView(this);
        badgeOnCancelled.bindTarget(cancelledToggle);
        badgeOnCancelled.setBadgeGravity(Gravity.CENTER);
        cancelledBadge = badgeOnCancelled;

        // All six toggles share onClick, which tells them apart by view identity.
        requestedToggle.setOnClickListener(this);
        readyToggle.setOnClickListener(this);
        processToggle.setOnClickListener(this);
        shippedToggle.setOnClickListener(this);
        doneToggle.setOnClickListener(this);
        cancelledToggle.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        openActivityNoFinish(NewEcommerceKuWKAND.class);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_transaction_history_ecommerce_kuwk;
    }

    @Override
    public void onClick(View view) {
        
        // Clearing all six and rechecking only the clicked one keeps exactly one toggle checked,
        // like a radio group.
        requestedToggle.setChecked(false);
        readyToggle.setChecked(false);
        processToggle.setChecked(false);
        shippedToggle.setChecked(false);
        doneToggle.setChecked(false);
        cancelledToggle.setChecked(false);

        if (view == requestedToggle) {
            requestedToggle.setChecked(true);
        } else if (view == readyToggle) {
            readyToggle.setChecked(true);
        } else if (view == processToggle) {
            processToggle.setChecked(true);
        } else if (view == shippedToggle) {
            shippedToggle.setChecked(true);
        } else if (view == doneToggle) {
            doneToggle.setChecked(true);
        } else if (view == cancelledToggle) {
            cancelledToggle.setChecked(true);
        }

        // Each toggle's tag must be set to its status name, since equals is called on it directly.
        String status = (String) view.getTag();

        // "On Process" also covers orders that are ready to pick up
        if (status.equals("On Process")) {
            // For example, the tag "On Process" sends {"Ready to pickup", "On Process"}, while
            // "Done" sends {"Done"}.
            statusFilter = new String[]{"Ready to pickup", "On Process"};
        } else {
            statusFilter = new String[]{status};
        }

        // Orders reload first, then counts, so the badges also refresh after every filter change.
        loadOrders();
        loadOrderCounts();

    }
    
}
