/*
 * Lists the user's orders filtered by a set of status tags and shows the count for each status as
 * badges on filter chips. The tab bar switches between two chip groups: position 1 shows the
 * delivered and cancelled chips, and any other position shows the four active-order chips.
 * selectedStatuses is the shared state. The chip check listeners add or remove each chip's tag,
 * loadOrders sends the current list with the auth token, and the activity's own click handler
 * reloads orders and counts after every chip tap. Search text goes to the adapter's filter, not to
 * loadOrders.
 */
package id.co.tortevo.activity.transaksi.bayaronline.tokoku;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.chip.Chip;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.model.AuthTokenConverter;
import id.co.tortevo.mart.order.Category;
import id.co.tortevo.mart.order.OrderStatusCount;
import id.co.tortevo.mart.order.Order;
import id.co.tortevo.mart.order.StatusListRequest;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.tokoku.AdapterEcommerceHistory;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.FormValidator;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class NewTransactionHistoryEcommerceKuWKAND
        extends ActivityUserTorteVoND
        implements View.OnClickListener  {
    public NewTransactionHistoryEcommerceKuWKAND() {
    }

    /**
     * Holds both the full and filtered order lists; loadOrders fills it and a tab change empties
     * it.
     */
    private AdapterEcommerceHistory orderAdapter;
    private EditText searchField;
    private TabLayout statusTabs;
    private Chip pendingChip;
    private Chip paidChip;
    private Chip processedChip;
    private Chip shippedChip;
    private Chip deliveredChip;
    private Chip cancelledChip;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView orderList;
    private NestedScrollView emptyStateView;
    /**
     * One badge per chip; orderBadgeAll sits on the shipped chip and shows the done count.
     */
    private Badge orderBadgePending;
    private Badge orderBadgePaid;
    private Badge orderBadgeProcessed;
    private Badge orderBadgeAll;
    private Badge orderBadgeDelivered;
    private Badge orderBadgeCancelled;
    private View deliveredTabsGroup;
    private View statusTabsGroup;
    /**
     * Tags of the checked chips, sent as the status filter in each loadOrders call; a tab change
     * replaces it with a new empty list.
     */
    private List<String> selectedStatuses = new ArrayList();

    /**
     * Needs orderList to be bound first, so loadData calls it only after finding rvOrder.
     */
    private void setupAdapter() {
        this.orderAdapter = new AdapterEcommerceHistory(this);
        this.orderAdapter.setClickListener((view, position, item) -> {
            onOrderItemClicked(view, position, item);
        });
        this.orderList.setAdapter(this.orderAdapter);
    }


    /**
     * Sends the auth token, wrapped by AuthTokenConverter, as the request body. It maps the
     * returned counts onto the badges of whichever tab is selected when the reply arrives.
     */
    private void loadOrderCounts() {
        ((MyApplication) this.getApplication()).getEcommerceApi().countOrderByStatus(new TypedString((new AuthTokenConverter(getSessionInfo().getAuthToken())).toString()), new ApiCallback<ApiResponse>() {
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
                if (apiResponse.getStatusCode() == 200) {
                    OrderStatusCount statusCount = GlobalFunction.createGson().fromJson(apiResponse.getData(), new TypeToken<OrderStatusCount>() {
                    }.getType());
                    // Chip and group visibility is refreshed from the selected tab before the
                    // badges are set.
                    updateTabVisibility();
                    // Only the badges of the visible tab are written; the other tab's badges keep
                    // their last values until a reply arrives while that tab is selected.
                    if (statusTabs.getSelectedTabPosition() == 1) {
                        orderBadgeDelivered.setBadgeNumber(statusCount.getDone());
                        orderBadgeCancelled.setBadgeNumber(statusCount.getCancelled());
                    } else {
                        orderBadgePending.setBadgeNumber(statusCount.getRequested());
                        // The paid chip combines two counts: 2 ready-to-pickup plus 3 in-process
                        // orders show as 5.
                        orderBadgePaid.setBadgeNumber(statusCount.getReadyToPickup() + statusCount.getOnProcess());
                        orderBadgeProcessed.setBadgeNumber(statusCount.getDeliver());
                        orderBadgeAll.setBadgeNumber(statusCount.getDone());
                    }
                } else {
                    FormValidator.showError(apiResponse.joinMessages(""));
                }
            }
        });
    }


    private void onOrderItemClicked(View view, int i, Object item) {
        if (item instanceof Category) {
            openActivityNewTaskWithData(this, ProductsEcommerceKuWKAND.class, GlobalFunction.createGson().toJson(item));
        }
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void onCloseClicked(View view) {
        onBackPressed();
    }

    /**
     * The spinner is stopped at once because loadOrders shows its own loading dialog; counts and
     * orders reload as two separate requests.
     */
    private void onRefresh() {
        refreshLayout.setRefreshing(false);
        loadOrderCounts();
        loadOrders();
    }

    /**
     * All six check handlers behave the same way. Checking a chip adds its tag, and unchecking
     * removes one matching entry, doing nothing if the tag is absent.
     */
    private void onPendingChecked(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            selectedStatuses.add(compoundButton.getTag().toString());
        } else {
            selectedStatuses.remove(compoundButton.getTag().toString());
        }
    }

    private void onPaidChecked(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            selectedStatuses.add(compoundButton.getTag().toString());
        } else {
            selectedStatuses.remove(compoundButton.getTag().toString());
        }
    }

    private void onProcessedChecked(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            selectedStatuses.add(compoundButton.getTag().toString());
        } else {
            selectedStatuses.remove(compoundButton.getTag().toString());
        }
    }

    private void onShippedChecked(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            selectedStatuses.add(compoundButton.getTag().toString());
        } else {
            selectedStatuses.remove(compoundButton.getTag().toString());
        }
    }

    private void onDeliveredChecked(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            selectedStatuses.add(compoundButton.getTag().toString());
        } else {
            selectedStatuses.remove(compoundButton.getTag().toString());
        }
    }

    private void onCancelledChecked(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            selectedStatuses.add(compoundButton.getTag().toString());
        } else {
            selectedStatuses.remove(compoundButton.getTag().toString());
        }
    }

    /**
     * Opens a loading dialog and posts a StatusListRequest built from the session token and the
     * current selectedStatuses. The body is turned into a string when the call is made, so later
     * changes to the selection do not alter a request already sent. Every callback path dismisses
     * the dialog first, so it closes on success, error reply and network failure alike.
     */
    private void loadOrders() {
        GlobalFunction.showLoading(this, R.string.transaction_history_title);
        ((MyApplication) this.getApplication()).getEcommerceApi().ordersByStatusNew(new TypedString((new StatusListRequest(getSessionInfo().getAuthToken(), selectedStatuses)).toString()), new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse response) {
                GlobalFunction.loadingDialog.dismiss();
                FormValidator.showError(response.joinMessages(""));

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

                // Only a 200 status is read as orders. A non-empty list is given to the adapter as
                // both its filtered and full data, while an empty list switches to the empty-state
                // view and leaves the adapter untouched.
                if (apiResponse.getStatusCode() == 200) {
                    List<Order> orders = GlobalFunction.createGson().fromJson(apiResponse.getData(), new TypeToken<List<Order>>() {
                    }.getType());
                    if (!orders.isEmpty()) {
                        emptyStateView.setVisibility(View.GONE);
                        orderList.setVisibility(View.VISIBLE);
                        orderAdapter.setFilteredItems(orders);
                        orderAdapter.setData(orders);
                        orderAdapter.notifyDataSetChanged();
                    } else {
                        emptyStateView.setVisibility(View.VISIBLE);
                        orderList.setVisibility(View.GONE);
                    }
                } else {
                    FormValidator.showError(apiResponse.joinMessages(""));
                }
            }
        });
    }

    /**
     * Position 1 shows the delivered group with the delivered and cancelled chips; every other
     * position shows the active group with the pending, paid, processed and shipped chips.
     */
    private void updateTabVisibility() {
        if (this.statusTabs.getSelectedTabPosition() == 1) {
            this.statusTabsGroup.setVisibility(View.GONE);
            this.deliveredTabsGroup.setVisibility(View.VISIBLE);
            this.pendingChip.setVisibility(View.GONE);
            this.paidChip.setVisibility(View.GONE);
            this.processedChip.setVisibility(View.GONE);
            this.shippedChip.setVisibility(View.GONE);
            this.deliveredChip.setVisibility(View.VISIBLE);
            this.cancelledChip.setVisibility(View.VISIBLE);
        } else {
            this.statusTabsGroup.setVisibility(View.VISIBLE);
            this.deliveredTabsGroup.setVisibility(View.GONE);
            this.pendingChip.setVisibility(View.VISIBLE);
            this.paidChip.setVisibility(View.VISIBLE);
            this.processedChip.setVisibility(View.VISIBLE);
            this.shippedChip.setVisibility(View.VISIBLE);
            this.deliveredChip.setVisibility(View.GONE);
            this.cancelledChip.setVisibility(View.GONE);
        }

    }

    /**
     * Relies on loadData having seeded selectedStatuses with the pending tag, so the first order
     * request asks for that status.
     */
    @Override
    protected void setupViews() {
        loadOrderCounts();
        loadOrders();
    }

    @Override
    protected void loadData() {
        this.findViewById(R.id.imageBtnBack).setOnClickListener((view) -> {
            this.onBackClicked(view);
        });
        this.findViewById(R.id.imageBtnClose).setOnClickListener((view) -> {
            this.onCloseClicked(view);
        });
        this.refreshLayout = this.findViewById(R.id.swipeRefreshLayout);
        this.refreshLayout.setOnRefreshListener(() -> {
            this.onRefresh();
        });
        this.searchField = this.findViewById(R.id.editTextSearch);
        this.searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
            }

            // Filtering runs on the orders already in the adapter; clearing the field, as onClick
            // does, passes an empty string.
            @Override
            public void afterTextChanged(Editable editable) {
                orderAdapter.getFilter().filter(editable.toString());
            }
        });
        this.statusTabsGroup = this.findViewById(R.id.linearLayoutActiveTab);
        this.deliveredTabsGroup = this.findViewById(R.id.linearLayoutDeliveredTab);
        this.pendingChip = this.findViewById(R.id.chipPending);
        this.pendingChip.setOnCheckedChangeListener((compoundButton, b) -> {
            this.onPendingChecked(compoundButton, b);
        });
        this.paidChip = this.findViewById(R.id.chipPaid);
        this.paidChip.setOnCheckedChangeListener((compoundButton, b) -> {
            this.onPaidChecked(compoundButton, b);
        });
        this.processedChip = this.findViewById(R.id.chipProcessed);
        this.processedChip.setOnCheckedChangeListener((compoundButton, b) -> {
            this.onProcessedChecked(compoundButton, b);
        });
        this.shippedChip = this.findViewById(R.id.chipShipped);
        this.shippedChip.setOnCheckedChangeListener((compoundButton, b) -> {
            this.onShippedChecked(compoundButton, b);
        });
        this.deliveredChip = this.findViewById(R.id.chipDelivered);
        this.deliveredChip.setOnCheckedChangeListener((compoundButton, b) -> {
            this.onDeliveredChecked(compoundButton, b);
        });
        this.cancelledChip = this.findViewById(R.id.chipCancelled);
        this.cancelledChip.setOnCheckedChangeListener((compoundButton, b) -> {
            this.onCancelledChecked(compoundButton, b);
        });
        // Tab position 1 is the delivered view; the listener below rebuilds the selection for
        // whichever tab is chosen.
        this.statusTabs = this.findViewById(R.id.tabLayoutTransaction);
        this.statusTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Starts the new tab with an empty selection and clears the adapter so old orders
                // do not show under the new tab. Unchecking the chips fires their check handlers,
                // which find nothing to remove in the new list.
                selectedStatuses = new ArrayList<>();
                paidChip.setChecked(false);
                processedChip.setChecked(false);
                shippedChip.setChecked(false);
                cancelledChip.setChecked(false);
                orderAdapter.setFilteredItems(new ArrayList<>());
                orderAdapter.setData(new ArrayList<>());
                orderAdapter.notifyDataSetChanged();
                // performClick toggles the default chip and then calls onClick, so the reload uses
                // whatever that chip's check handler left in the new selection. The setChecked
                // calls that follow make sure that chip ends checked and the other tab's default
                // chip ends unchecked. Example: when the delivered chip was unchecked, moving to
                // position 1 loads orders with only the delivered tag.
                if (statusTabs.getSelectedTabPosition() == 1) {
                    deliveredChip.performClick();
                    deliveredChip.setChecked(true);
                    pendingChip.setChecked(false);
                } else {
                    pendingChip.performClick();
                    deliveredChip.setChecked(false);
                    pendingChip.setChecked(true);
                }
                updateTabVisibility();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        this.orderList = this.findViewById(R.id.rvOrder);
        this.emptyStateView = this.findViewById(R.id.emptyStateView);
        // Each badge is attached to its chip and placed at the chip's top-end corner with a
        // padding of 5.
        this.orderBadgePending = new QBadgeView(this);
        ((QBadgeView) this.orderBadgePending).bindTarget(this.pendingChip);
        ((QBadgeView) this.orderBadgePending).setBadgePadding(5.0F, true);
        ((QBadgeView) this.orderBadgePending).setBadgeGravity(Gravity.TOP | Gravity.END);
        this.orderBadgePaid = new QBadgeView(this);
        ((QBadgeView) this.orderBadgePaid).bindTarget(this.paidChip);
        ((QBadgeView) this.orderBadgePaid).setBadgePadding(5.0F, true);
        ((QBadgeView) this.orderBadgePaid).setBadgeGravity(Gravity.TOP | Gravity.END);
        this.orderBadgeProcessed = new QBadgeView(this);
        ((QBadgeView) this.orderBadgeProcessed).bindTarget(this.processedChip);
        ((QBadgeView) this.orderBadgeProcessed).setBadgePadding(5.0F, true);
        ((QBadgeView) this.orderBadgeProcessed).setBadgeGravity(Gravity.TOP | Gravity.END);
        this.orderBadgeAll = new QBadgeView(this);
        ((QBadgeView) this.orderBadgeAll).bindTarget(this.shippedChip);
        ((QBadgeView) this.orderBadgeAll).setBadgePadding(5.0F, true);
        ((QBadgeView) this.orderBadgeAll).setBadgeGravity(Gravity.TOP | Gravity.END);
        this.orderBadgeDelivered = new QBadgeView(this);
        ((QBadgeView) this.orderBadgeDelivered).bindTarget(this.deliveredChip);
        ((QBadgeView) this.orderBadgeDelivered).setBadgePadding(5.0F, true);
        ((QBadgeView) this.orderBadgeDelivered).setBadgeGravity(Gravity.TOP | Gravity.END);
        this.orderBadgeCancelled = new QBadgeView(this);
        ((QBadgeView) this.orderBadgeCancelled).bindTarget(this.cancelledChip);
        ((QBadgeView) this.orderBadgeCancelled).setBadgePadding(5.0F, true);
        ((QBadgeView) this.orderBadgeCancelled).setBadgeGravity(Gravity.TOP | Gravity.END);

        // The activity handles clicks for all six chips. A CompoundButton toggles its checked
        // state, and so runs the check handler, before calling its click listener, so onClick sees
        // the updated selection.
        this.pendingChip.setOnClickListener(this);
        this.paidChip.setOnClickListener(this);
        this.processedChip.setOnClickListener(this);
        this.shippedChip.setOnClickListener(this);
        this.deliveredChip.setOnClickListener(this);
        this.cancelledChip.setOnClickListener(this);
        // Adds the pending chip's tag to the list directly rather than through the chip's check
        // handler, so the first load in setupViews asks for pending orders.
        this.selectedStatuses.add(this.pendingChip.getTag().toString());
        this.setupAdapter();
        this.updateTabVisibility();
    }

    /**
     * Back navigation goes only through openDashboardIfNeeded; the superclass's default back
     * handling is not called here.
     */
    @Override
    public void onBackPressed() {
        this.openDashboardIfNeeded();
    }

    /**
     * Clears the search field first, which also resets the adapter filter through the text
     * watcher, and then reloads orders and counts with the current selection.
     */
    @Override
    public void onClick(View v) {
        searchField.setText("");
        loadOrders();
        loadOrderCounts();

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_transaction_history_ecommerce;
    }
}
