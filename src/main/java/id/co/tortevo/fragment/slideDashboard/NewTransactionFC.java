/*
 * Shows the user's transaction history in one RecyclerView, switching between success, pending,
 * failed, refund and downline bonus lists chosen from a spinner. resetAndLoad clears the shared
 * state (page, list, filter flag) and starts a request for the current tab: transaction tabs go
 * through loadTransactions, the bonus tab through loadDownlines. Each transaction response is
 * first stored in the local ActiveAndroid table by saveTransactions, then parsed again and
 * appended to transactionList, which all four transaction adapters share. Scrolling to the last
 * row asks for the next page of 25. Search edits empty the list, and pull-to-refresh reloads from
 * page 1.
 */
package id.co.tortevo.fragment.slideDashboard;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.api.voice.TransactionHistory;
import id.co.tortevo.fragment.BaseFC;
import id.co.tortevo.model.ResultMessage;
import id.co.tortevo.model.UserBonus;
import id.co.tortevo.model.response.TransactionHistoryResponse;
import id.co.tortevo.activity.NewDashboardActivity;
import id.co.tortevo.adapter.AdapterBonusDownline;
import id.co.tortevo.adapter.AdapterHistoryPending;
import id.co.tortevo.adapter.AdapterHistorySuccess;
import id.co.tortevo.adapter.HistorySuccessAdapter;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.utils.TextWatcherCustome;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class NewTransactionFC extends BaseFC implements
        AdapterView.OnItemSelectedListener {


    /**
     * Tab ids used by currentTab and for choosing the request status. They are not spinner
     * positions for the last two entries: onItemSelected maps position 3 (Refund Saldo) to
     * TAB_REFUND, which is 4, and position 4 (Bonus) to TAB_BONUS, which is 3.
     */
    protected static int TAB_SUCCESS = 0;
    protected static int TAB_PENDING = 1;
    protected static int TAB_FAILED = 2;
    protected static int TAB_BONUS = 3;
    protected static int TAB_REFUND = 4;


    private LinearLayout emptyLayout, errorLayout;
    RecyclerView recyclerView;
    Spinner filterSpinner;

    protected SwipeRefreshLayout refreshLayout;

    static class MHandler extends Handler {

        WeakReference<NewDashboardActivity> mActivity;

        MHandler(NewDashboardActivity activity) {
            mActivity = new WeakReference<NewDashboardActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            NewDashboardActivity activity = mActivity.get();
            int what = msg.what;
        }

    }

    protected AdapterHistorySuccess successAdapter;
    protected AdapterHistoryPending pendingAdapter;
    protected HistorySuccessAdapter failedAdapter;
    protected AdapterBonusDownline bonusAdapter;

    protected MyApplication app;
    /**
     * Shared by every transaction adapter built in setupAdapter. It is cleared and appended to in
     * place and never reassigned, so an adapter built earlier sees new rows after
     * notifyDataSetChanged.
     */
    protected List<TransactionHistory> transactionList = new ArrayList<>();
    /**
     * Rows for the bonus tab. resetAndLoad sets it to an empty list, and a downline response
     * replaces it with the parsed rows.
     */
    protected List<UserBonus> downlineList;

    /**
     * Holds one of the TAB_ values and decides both the request status and which adapter gets
     * notified.
     */
    public int currentTab;
    /**
     * Set by a search edit to stop load-more paging; only resetAndLoad clears it again.
     */
    protected boolean isFiltering = false;
    /**
     * Set by the scroll listener before it asks for a page and cleared in the success callback, so
     * scrolling starts at most one page request at a time.
     */
    public boolean isLoading = false;

    protected EditText searchInput;

    /**
     * Reacts only when the edited view is searchInput; edits from any other view passed to this
     * listener are ignored.
     */
    public TextWatcherCustome.AfterTextChange searchListener = new TextWatcherCustome.AfterTextChange() {
        @Override
        public void afterTextChanged(Editable s, View rootView) {
            if (rootView == searchInput) onSearchChanged();

        }
    };

    /**
     * Wires the search box, spinner, pull-to-refresh and paging scroll listener, then starts the
     * first load for TAB_SUCCESS.
     */
    @Override
    protected void initViews(final View rootView) {

        this.searchInput = rootView.findViewById(R.id.search_input);
        this.searchInput.addTextChangedListener(new TextWatcherCustome(searchInput, searchListener));

        this.app = (MyApplication) this.coreActivity.getApplication();

        this.currentTab = TAB_SUCCESS;

        // Spinner order of the titles. onItemSelected turns these positions into tab ids.
        tabTitles.add("Success");
        tabTitles.add("Pending");
        tabTitles.add("Failed");
        tabTitles.add("Refund Saldo");
        tabTitles.add("Bonus");

        this.refreshLayout = rootView.findViewById(R.id.refresh_layout);
        this.filterSpinner = rootView.findViewById(R.id.filter_spinner);

        ArrayAdapter<String> tabAdapter =
                new ArrayAdapter<String>(
                        coreActivity, android.R.layout.simple_spinner_item, tabTitles);
        tabAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.filterSpinner.setAdapter(tabAdapter);
        // The selection is set before the listener is attached. Any selection callback for
        // position 0 is then a no-op, because onItemSelected only reloads when the tab actually
        // changes.
        this.filterSpinner.setSelection(currentTab);
        this.filterSpinner.setOnItemSelectedListener(this);

        // The first load starts before recyclerView and the empty/error layouts are looked up
        // below. Its callbacks use those fields, so they must be assigned by the time a response
        // is handled.
        refreshData3();

        this.recyclerView = rootView.findViewById(R.id.recylerview);
        this.refreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The spinner is stopped at once, because loadTransactions or
                        // loadDownlines shows its own loading dialog while the reload runs.
                        refreshLayout.setRefreshing(false);
                        resetAndLoad();
                    }
                });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Reads the layoutManager field, which setupAdapter or a downline response
                // replaces on each rebuild.
                int lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();

                GlobalFunction.log("LAST VISIBLE : " + lastVisibleItem);

                // The next page is asked for only when the last row of the list is visible. For
                // example, with 25 rows, position 24 raises page from 1 to 2 and appends, because
                // isLoadDataNew is true.
                if (lastVisibleItem == transactionList.size() - 1) {
                    GlobalFunction.log("LOAD MORE");
                    if (!isFiltering && !isLoading) {
                        isLoading = true;
                        page += 1;
                        loadTransactions(true);
                    }
                }

            }
        });

        this.emptyLayout = rootView.findViewById(R.id.empty_layout);
        this.errorLayout = rootView.findViewById(R.id.error_layout);
        // Retry and reload buttons are hidden, so the only ways to reload from these states are
        // pull-to-refresh or choosing another tab.
        emptyLayout.findViewById(R.id.btn_retry).setVisibility(View.GONE);
        errorLayout.findViewById(R.id.btn_reload).setVisibility(View.GONE);

    }

    /**
     * Replaced with a new LinearLayoutManager each time an adapter is built.
     */
    RecyclerView.LayoutManager layoutManager = null;

    /**
     * Builds a fresh layout manager and adapter for the given tab and attaches them. The
     * transaction tabs all bind transactionList itself, and the bonus tab binds downlineList. Only
     * the success tab turns on setShowPrint. It is called after a first-page response, whereas
     * later pages only notify the existing adapter.
     */
    public void setupAdapter(int tabId) {
        if (tabId == TAB_SUCCESS) {
            layoutManager = new LinearLayoutManager(coreActivity, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            successAdapter = new AdapterHistorySuccess(coreActivity, transactionList, recyclerView);
            successAdapter.setShowPrint(true);
            recyclerView.setAdapter(successAdapter);
            successAdapter.notifyDataSetChanged();
        } else if (tabId == TAB_PENDING) {
            layoutManager = new LinearLayoutManager(coreActivity, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            // After a request made from a pending row succeeds, the list reloads from page 1, and
            // a LOAD DATA message is posted on EventBus for other subscribers.
            pendingAdapter = new AdapterHistoryPending(coreActivity, transactionList, recyclerView) {
                @Override
                protected void onSuccessRequest(ApiResponse apiResponse) {
                    resetAndLoad();
                    EventBus.getDefault().post(new ResultMessage("LOAD DATA"));
                }
            };
            recyclerView.setAdapter(pendingAdapter);
            pendingAdapter.notifyDataSetChanged();
        } else if (tabId == TAB_FAILED) {
            failedAdapter = new HistorySuccessAdapter(coreActivity, transactionList, recyclerView);
            layoutManager = new LinearLayoutManager(coreActivity, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(failedAdapter);
            failedAdapter.notifyDataSetChanged();
        } else if (tabId == TAB_BONUS) {
            layoutManager = new LinearLayoutManager(coreActivity, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            bonusAdapter = new AdapterBonusDownline(getCoreActivity(), downlineList);
            recyclerView.setAdapter(bonusAdapter);
        } else if (tabId == TAB_REFUND) {
            layoutManager = new LinearLayoutManager(coreActivity, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            successAdapter = new AdapterHistorySuccess(coreActivity, transactionList, recyclerView);
            recyclerView.setAdapter(successAdapter);
            successAdapter.notifyDataSetChanged();
        }
    }

    List<String> tabTitles = new ArrayList<>();

    /**
     * One-based page number sent with each transaction request. resetAndLoad sets it back to 1,
     * and the scroll listener raises it by one.
     */
    int page = 1;

    @Override
    public void refreshData() {

    }

    /**
     * Public entry point that restarts loading for the current tab from page 1.
     */
    public void refreshData3() {
        resetAndLoad();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_history;
    }

    /**
     * Fetches the downline bonus list and rebuilds the bonus adapter from it. The page and limit
     * parameters hide the page field, so paging state is not touched here.
     */
    protected void loadDownlines(int page, int limit) {

        // The session's auth token is the value sent in the user id argument of the request.
        String userId = getCoreActivity().getSessionInfo().getAuthToken();

        GlobalFunction.showLoading(getCoreActivity(), R.string.loading_request);
        app.getApi().getDownlineBonusList(
                GlobalFunction.getApiKey(),
                userId,
                page,
                limit,
                new ApiCallback<ApiResponse>() {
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
                            // The data string is parsed by org.json and turned back into text
                            // before Gson maps it onto UserBonus. Text that isn't a JSON array
                            // throws JSONException here and leaves downlineList as it was.
                            JSONArray array = new JSONArray(apiResponse.getData());
                            String dataJson = array.toString();
                            downlineList = gson.fromJson(dataJson,
                                    new TypeToken<List<UserBonus>>() {
                                    }.getType());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Runs whether or not parsing worked. After a parse failure the
                            // adapter shows the previous downlineList, which is the empty list set
                            // by resetAndLoad.
                            layoutManager =
                                    new LinearLayoutManager(coreActivity, LinearLayoutManager.VERTICAL, false);
                            recyclerView.setLayoutManager(layoutManager);
                            bonusAdapter = new AdapterBonusDownline(getCoreActivity(), downlineList);
                            recyclerView.setAdapter(bonusAdapter);
                        }
                    }

                    @Override
                    public void onError406(String errorStr, String errorCode) {
                        GlobalFunction.loadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        GlobalFunction.loadingDialog.dismiss();
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse apiResponse) {
                        GlobalFunction.loadingDialog.dismiss();
                    }
                });
    }

    /**
     * Requests one page of 25 transactions for the current tab and appends the results to
     * transactionList. With isLoadDataNew false (first page) the adapter is rebuilt through
     * setupAdapter. With true (load-more) the current tab's adapter is only notified.
     */
    public void loadTransactions(final boolean isLoadDataNew) {

        GlobalFunction.showLoading(coreActivity, R.string.loading_request);
        // Captures the page number this request was made for, so the empty-page check below can
        // tell whether page has changed since.
        final int requested = page;

        // TAB_BONUS sets no status and leaves it empty, because that tab loads through
        // loadDownlines instead.
        String status = "";

        if (currentTab == TAB_SUCCESS) {
            status = "success";
        } else if (currentTab == TAB_PENDING) {
            status = "pending";
        } else if (currentTab == TAB_FAILED) {
            status = "failed";
        } else if (currentTab == TAB_REFUND) {
            status = "refund";
        }

        app.getApi().getTransactionNew(
                GlobalFunction.getApiKey(),
                status,
                coreActivity.getSessionInfo().getAuthToken(),
                page,
                25,
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void afterSuccess(ApiResponse apiResponse, Response response) {
                        GlobalFunction.loadingDialog.dismiss();
                    }

                    @Override
                    public void success(ApiResponse apiResponse, Response response) {
                        super.success(apiResponse, response);
                        GlobalFunction.loadingDialog.dismiss();

                        // Lets the scroll listener ask for another page once this response has
                        // arrived.
                        if (isLoading) {
                            isLoading = false;
                        }

                        // Any status code other than 200 shows a toast and leaves the list, the
                        // adapters and the empty/error layouts untouched.
                        if (apiResponse.getStatusCode() == 200) {

                            try {

                                // Rows are written to the local table before they are added to the
                                // list. An exception thrown from this call or from the parse below
                                // skips the addAll, but the finally block still refreshes the
                                // views.
                                saveTransactions(apiResponse.getData());

                                Gson gson = GlobalFunction.createGson();
                                List<TransactionHistory> newItems = gson.fromJson(apiResponse.getData(),
                                        new TypeToken<List<TransactionHistory>>() {
                                        }.getType());

                                // An empty page undoes the increment made by the scroll listener,
                                // so the next scroll asks for the same page number again. Example:
                                // page goes from 3 to 4, no rows come back, so page returns to 3.
                                // A reset made since the request keeps its page.
                                if (newItems.size() == 0) {
                                    if (page == requested) page--;
                                } else {
                                    transactionList.addAll(newItems);
                                }

                            } catch (Exception exception) {
                                exception.printStackTrace();
                            } finally {
                                // The current tab's adapter is notified only when it exists. The
                                // bonus branch is reached only if loadTransactions runs while
                                // TAB_BONUS is selected.
                                if (isLoadDataNew) {
                                    if (currentTab == TAB_SUCCESS &&
                                            successAdapter != null) {
                                        successAdapter.notifyDataSetChanged();
                                    } else if (currentTab == TAB_PENDING &&
                                            pendingAdapter != null) {
                                        pendingAdapter.notifyDataSetChanged();
                                    } else if (currentTab == TAB_FAILED &&
                                            failedAdapter != null) {
                                        failedAdapter.notifyDataSetChanged();
                                    } else if (currentTab == TAB_BONUS &&
                                            bonusAdapter != null) {
                                        bonusAdapter.notifyDataSetChanged();
                                    } else if (currentTab == TAB_REFUND &&
                                            successAdapter != null) {
                                        successAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    setupAdapter(currentTab);
                                }

                                // A successful response always hides the error view. The empty
                                // view is shown only when the list has no rows after this page.
                                errorLayout.setVisibility(View.GONE);
                                if (transactionList.isEmpty()) {
                                    emptyLayout.setVisibility(View.VISIBLE);
                                } else {
                                    emptyLayout.setVisibility(View.GONE);
                                }
                            }

                        } else {
                            Toast.makeText(coreActivity, "Terjadi Kesalahan", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError406(String errorStr, String errorCode) {
                        GlobalFunction.loadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        GlobalFunction.loadingDialog.dismiss();

                        // A network failure shows the error view in place of the empty view and
                        // leaves transactionList as it was.
                        emptyLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse apiResponse) {
                        GlobalFunction.loadingDialog.dismiss();
                    }
                });
    }

    /**
     * Upserts each transaction from a response array into the ActiveAndroid table, matching rows
     * by id_api.
     */
    protected void saveTransactions(String json) {
        Gson gson;

        // An empty string, an empty array or an empty object is only logged, and nothing is
        // stored.
        if (json.isEmpty() || json.equals("[]") || json.equals("{}")) {
            GlobalFunction.log("Data Kosong");
        } else {
            // wrap the array in an object so it maps onto the response class
            json = "{ historiesTransaksi : " + json + "}";
            GlobalFunction.log("convert:" + json);
            gson = GlobalFunction.createGson();

            // Maps the wrapped text onto TransactionHistoryResponse so Gson fills its
            // historiesTransaksi list.
            TransactionHistoryResponse historyResponse = gson.fromJson(json, TransactionHistoryResponse.class);
            List<TransactionHistory> list = new ArrayList<>();
            list.addAll(historyResponse.getHistoriesTransaksi());

            try {
                for (TransactionHistory item : list) {

                    try {

                        GlobalFunction.log("log : " + item.getIdApi());
                        // Looks up the stored row with the same id_api. executeSingle returns null
                        // when there is none, which leads to an insert.
                        From query = new Select().from(TransactionHistory.class);
                        query.where("id_api = ?", item.getIdApi());
                        TransactionHistory storedHistory = query.executeSingle();

                        // An existing row keeps its local identity and receives the server's
                        // values for the copied fields. Fields not copied here keep their stored
                        // values.
                        if (storedHistory != null) {
                            // update
                            storedHistory.setBankId(item.getBankId());
                            storedHistory.setMessages(item.getMessages());
                            storedHistory.setSalePrice(item.getSalePrice());
                            storedHistory.setSerialNumber(item.getSerialNumber());
                            storedHistory.setStatus(item.getStatus());
                            storedHistory.setStatusCode(item.getStatusCode());
                            storedHistory.setTransactionName(item.getTransactionName());
                            storedHistory.setCreatedAt(item.getCreatedAt());
                            storedHistory.setUpdatedAt(item.getUpdatedAt());
                            storedHistory.save();
                        } else {
                            // create
                            item.save();
                        }

                    } catch (Exception exception) {
                        GlobalFunction.log("Api module : " + exception.getMessage());
                        // If the lookup or the save fails, the item gets delete() and is then saved
                        // again. A second failure is only logged, and the loop moves on to the
                        // next item.
                        try {
                            item.delete();
                            item.save();
                        } catch (Exception e) {
                            GlobalFunction.log("Api module 2: " + exception.getMessage());
                        }
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Turns a spinner position into a tab id and reloads from page 1 only when the tab actually
     * changes. Choosing the current tab again does nothing.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        switch (position) {
            case 0:
                if (this.currentTab != TAB_SUCCESS) {
                    this.currentTab = TAB_SUCCESS;
                    resetAndLoad();
                }
                break;
            case 1:
                if (this.currentTab != TAB_PENDING) {
                    this.currentTab = TAB_PENDING;
                    resetAndLoad();
                }
                break;
            case 2:
                if (this.currentTab != TAB_FAILED) {
                    this.currentTab = TAB_FAILED;
                    resetAndLoad();
                }
                break;
            case 3:
                if (this.currentTab != TAB_REFUND) {
                    this.currentTab = TAB_REFUND;
                    resetAndLoad();
                }
                break;
            case 4:
                if (this.currentTab != TAB_BONUS) {
                    this.currentTab = TAB_BONUS;
                    resetAndLoad();
                }
                break;
            default:
                break;
        }


    }

    /**
     * Runs on the main thread. Only the message REFRESH calls refreshData, and any other message
     * is just logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ResultMessage event) {
        GlobalFunction.log(event.message);
        if (event.message.equals("REFRESH")) {
            refreshData();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration in onStart is paired with unregistration in onStop, so events are received
        // only while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Empties the list and tells the current tab's adapter. isFiltering stays true, so load-more
     * paging is blocked until resetAndLoad runs.
     */
    public void onSearchChanged() {
        this.isFiltering = true;

        transactionList.clear();
        if (currentTab == TAB_SUCCESS &&
                successAdapter != null) {
            successAdapter.notifyDataSetChanged();
        } else if (currentTab == TAB_PENDING &&
                pendingAdapter != null) {
            pendingAdapter.notifyDataSetChanged();
        } else if (currentTab == TAB_FAILED &&
                failedAdapter != null) {
            failedAdapter.notifyDataSetChanged();
        } else if (currentTab == TAB_BONUS &&
                bonusAdapter != null) {
            bonusAdapter.notifyDataSetChanged();
        } else if (currentTab == TAB_REFUND &&
                successAdapter != null) {
            successAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Resets the filter flag, downlineList and page, then starts loading for the current tab.
     * Every transaction tab clears transactionList first, so the rebuilt adapter starts empty.
     */
    public void resetAndLoad() {
        isFiltering = false;
        downlineList = new ArrayList<>();
        page = 1;
        if (this.currentTab == TAB_SUCCESS) {
            transactionList.clear();
            loadTransactions(false);
        } else if (this.currentTab == TAB_PENDING) {
            transactionList.clear();
            loadTransactions(false);
        } else if (this.currentTab == TAB_FAILED) {
            transactionList.clear();
            loadTransactions(false);
        } else if (this.currentTab == TAB_BONUS) {
            // The bonus tab always asks for page 1 with a limit of 25 and leaves transactionList
            // as it is.
            loadDownlines(1, 25);
        } else if (this.currentTab == TAB_REFUND) {
            transactionList.clear();
            loadTransactions(false);
        }

    }

}
