/*
 * Shows a searchable, paged list of successful transactions read from the local ActiveAndroid
 * table and prints a receipt for any row to a Bluetooth printer. A successful transaction API call
 * leads to refreshData or loadMoreTransactions, which query the table with buildSearchQuery and
 * fill the shared transactions list that the adapter renders. Printing goes through
 * FormatingPrint, using either a number typed into a dialog for pulsa rows or text loaded from the
 * server, and sends the result to BluetoothPrinter. The print icon's tag carries printer state
 * between updatePrintStatus, disableBluetooth and the icon's click listener. The click listener
 * either starts WorkService through RunningService or opens the Bluetooth search screen.
 */
package id.co.tortevo.fragment.SlideHistory;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.activeandroid.query.Select;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.model.ResultMessage;
import id.co.tortevo.api.voice.TransactionHistory;
import id.co.tortevo.activity.SearchBTActivity;
import id.co.tortevo.activity.menu.DashboardWKA;
import id.co.tortevo.adapter.AdapterHistorySuccess;
import id.co.tortevo.adapter.LoadMoreListener;
import id.co.tortevo.fragment.BaseFC;
import id.co.tortevo.printing.FormatingPrint;
import id.co.tortevo.printing.BluetoothPrinter;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.service.WorkService;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.utils.TextWatcherCustome;
import id.co.tortevo.widget.DialogMessageInput;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SuccessFC2 extends BaseFC {
    // ==================== Constants ====================
    private static final String RESULT_SUCCESS = "Result Success";
    /**
     * Appended after the search text, this closes both the LIKE wildcard and the quoted literal,
     * so each pattern reads '%text%'.
     */
    private static final String FILTER_QUOTE = "%'";

    // ==================== Private Fields ====================
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Static, so it is shared by every instance of this fragment; RunningService sets and
     * registers it, and onDestroy unregisters and clears it.
     */
    private static Handler workHandler;

    // ==================== Protected Fields ====================
    protected EditText searchField;
    protected SwipeRefreshLayout swipeRefresh;
    protected RecyclerView recyclerView;
    /**
     * Backs the adapter as the same list instance. While a page loads, it can end with a null
     * placeholder row.
     */
    protected List<TransactionHistory> transactions;
    protected AdapterHistorySuccess adapter;
    protected ApiModule apiModule;
    protected ImageView printIcon;
    /**
     * Created on the main thread in initViews, so runnables posted to it, such as the delayed
     * load-more query, run on the UI thread.
     */
    protected Handler handler;

    @Override
    protected int getLayoutId() {
        return R.layout.success_fc2;
    }

    @Override
    protected void initViews(View rootView) {
        // Each edit in this field reaches afterTextChange, which rebuilds the list with the new
        // filter.
        searchField = rootView.findViewById(R.id.nameField);
        ImageView searchIcon = rootView.findViewById(R.id.search);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        swipeRefresh = rootView.findViewById(R.id.swiperefresh);
        printIcon = rootView.findViewById(R.id.bdg_cart);

        transactions = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(coreActivity, RecyclerView.VERTICAL,
                false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter shares the transactions list, so every add or remove below is paired with a
        // matching notify call.
        adapter = new AdapterHistorySuccess(coreActivity, transactions, recyclerView);
        recyclerView.setAdapter(adapter);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden at once; the list is only rebuilt later, when the API call
                // in refreshTransactions succeeds.
                swipeRefresh.setRefreshing(false);
                refreshTransactions();
            }
        });

        adapter.setOnPrintClick(new AdapterHistorySuccess.OnPrintClick() {
            @Override
            public void btnPrinting(final int i, final TransactionHistory transactionHistory) {
                // Only pulsa rows, matched without regard to case, ask for a number before
                // printing; every other row prints text fetched from the server.
                if (transactionHistory.getTransactionName().toString().toLowerCase().equalsIgnoreCase("pulsa")) {
                    DialogMessageInput dialogMessageInput = new DialogMessageInput() {
                        @Override
                        public void onButtonLeftClick(String s) {
                            super.onButtonLeftClick(s);
                            dismiss();
                            // The typed value becomes the input that FormatingPrint.getPrinting
                            // formats into the receipt.
                            printWithInput(i, transactionHistory, s);
                        }

                        @Override
                        public void onButtonRightClick() {
                            super.onButtonRightClick();
                            dismiss();
                        }
                    };
                    dialogMessageInput.onAttach(coreActivity);
                    dialogMessageInput.setTittle(getString(2131886436));
                    dialogMessageInput.setMessage(getString(2131886435));
                    // Restricts the dialog's input to numbers, matching the number it asks for.
                    dialogMessageInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                    dialogMessageInput.show(coreActivity.getFragmentManager(), null);
                } else {
                    printFromServer(i, transactionHistory);
                }
            }
        });

        handler = new Handler();
        adapter.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A null row acts as a loading placeholder at the end of the list; the onSuccess
                // callback in loadMoreTransactions removes it.
                transactions.add(null);
                adapter.notifyItemInserted(transactions.size() - 1);
                // The table query and page request start 2000 ms later on the main thread.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        List<TransactionHistory> transactionHistories = new Select().from(TransactionHistory.class)
                                .where("").orderBy("id_api DESC").execute();

                        int perPage = 25;
                        int total = transactionHistories.size();
                        // The next page follows from the local row count: with 60 stored rows and
                        // 25 per page, pages is 2, so page 3 is requested.
                        int pages = total / perPage;
                        int remainder = total % perPage;
                        int pageCurr = pages + 1;

                        loadMoreTransactions(pageCurr, 25);
                    }
                }, 2000);
            }
        });

        searchField.addTextChangedListener(new TextWatcherCustome(searchField, afterTextChange));
    }

    // ==================== Bluetooth & Printing ====================

    private BluetoothPrinter mPrinter;

    /**
     * Hides the loading indicator, waits 100 ms, then closes mPrinter if one exists. Because run()
     * is called directly, the pause and close happen before this method returns.
     */
    private void disconnectPrinter() {
        coreActivity.dismissLoading();
        Thread thread = new Thread() {
            public void run() {
                try {
                    Thread.sleep(100);

                    if (mPrinter != null) {
                        try {
                            mPrinter.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        thread.run();
    }

    /**
     * Turns Bluetooth off, drops the worker connection and tags the icon "bt disabled", which the
     * icon's click listener treats as a request to reconnect.
     */
    private void disableBluetooth() {
        if (null != bluetoothAdapter) {
            bluetoothAdapter.disable();
        }
        if (WorkService.workThread != null) {
            WorkService.workThread.disconnect();
        }
        printIcon.setImageResource(2131231248);
        printIcon.setTag("bt disabled");
        // The adapter is only told to rebind when the print flag actually changes.
        if (adapter.isShowPrint()) {
            adapter.setShowPrint(false);
            adapter.notifyDataSetChanged();
        }
    }

    private void handleSendIntent(Intent intent) {
        String action = intent.getAction();
        String type = intent.getType();
        // Only a plain-text ACTION_SEND intent goes on to handleStream; every other intent is
        // ignored.
        if (Intent.ACTION_SEND.equals(action) && type != null && "text/plain".equals(type)) {
            handleStream(intent);
        }
    }

    private void handleStream(Intent intent) {
        Uri streamUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (streamUri != null) {
            WorkService.workThread.isConnected();
        }
    }

    /**
     * Picks one of three states. A connected worker with Bluetooth on gives "Print ready" and
     * visible print buttons; Bluetooth on without a connection gives "Print Not ready" and hidden
     * buttons; Bluetooth off goes to disableBluetooth. bluetoothAdapter must be non-null here,
     * which refreshData checks before calling.
     */
    private void updatePrintStatus() {
        if (WorkService.workThread != null && (WorkService.workThread.isConnected()) && bluetoothAdapter.isEnabled()) {
            printIcon.setImageResource(2131231263);
            printIcon.setTag("Print ready");
            if (!adapter.isShowPrint()) {
                adapter.setShowPrint(true);
                adapter.notifyDataSetChanged();
            }
        } else if (bluetoothAdapter.isEnabled()) {
            printIcon.setImageResource(2131231262);
            printIcon.setTag("Print Not ready");
            if (adapter.isShowPrint()) {
                adapter.setShowPrint(false);
                adapter.notifyDataSetChanged();
            }
        } else {
            disableBluetooth();
        }
    }

    private void printWithInput(int position, TransactionHistory item, String input) {
        // Stored in the field so disconnectPrinter can close it once FormatingPrint reports
        // success.
        mPrinter = new BluetoothPrinter(coreActivity);

        FormatingPrint formatingPrint = null;
        String transactionName = item.getTransactionName().toLowerCase();

        // Only pulsa builds a formatter; any other name, including ones that contain ppob, leaves
        // it null and shows a toast instead.
        if (transactionName.equalsIgnoreCase("pulsa")) {
            formatingPrint = new FormatingPrint(9, item.getIdApi(), coreActivity) {
                @Override
                public void onSuccessForPring(String s) {
                    disconnectPrinter();
                }
            };
        } else if (transactionName.contains("ppob")) {
        }

        try {
            if (formatingPrint != null) {
                // Formats the receipt with the user's input and sends it to the printer straight
                // away; an IOException is only logged.
                mPrinter.print(formatingPrint.getPrinting(input), 1, coreActivity);
            } else {
                Toast.makeText(coreActivity, 2131886378, Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The receipt text comes from loadFromServer, and the callback prints it.
     */
    private void printFromServer(int position, TransactionHistory item) {
        mPrinter = new BluetoothPrinter(coreActivity);

        String transactionName = item.getTransactionName().toLowerCase();

        new FormatingPrint(9, item.getIdApi(), coreActivity) {
            @Override
            public void onSuccessForPring(String s) {
                // The printer is recreated if the field was cleared before the callback arrived.
                if (mPrinter == null) {
                    mPrinter = new BluetoothPrinter(coreActivity);
                }
                try {
                    // A null text means nothing can be printed, so a toast is shown instead.
                    if (s != null) {
                        mPrinter.print(s, 1, coreActivity);
                    } else {
                        Toast.makeText(coreActivity, 2131886378, Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.loadFromServer();
    }

    // ==================== Service & Threading ====================

    private void restartDiscovery() {
        // Drops both BLE and classic links. Any exception, including one from a missing worker
        // thread, is caught so that discovery and the search screen still start.
        try {
            WorkService.workThread.disconnectBle();
            WorkService.workThread.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        bluetoothAdapter.startDiscovery();
        openSearchActivity();
    }

    private void openSearchActivity() {
        Intent i = new Intent(coreActivity, SearchBTActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        coreActivity.startActivity(i);
        coreActivity.overridePendingTransition(2130771998, 2130771999);
        // The current activity finishes after launching the search screen, so it does not stay
        // below it.
        coreActivity.finish();
    }

    private void showBluetoothUnavailable() {
        printIcon.setImageResource(2131231249);
        // Used when the device has no Bluetooth adapter, so the icon can no longer be tapped.
        printIcon.setEnabled(false);
    }

    // ==================== API & Transaction ====================

    protected String buildSearchQuery() {
        // Single quotes are doubled so the search text stays inside the SQL literal
        String searchText = searchField.getText().toString().replace("'", "''");
        // Keeps status codes 03 and 06 and matches the text anywhere in messages or serial_number.
        // For example, "123" gives (status_code = '03' or status_code = '06') and (messages like
        // '%123%' or serial_number like '%123%' ); empty text gives '%%'.
        return "(status_code = '03' or status_code = '06') and  (messages like '%" + searchText + FILTER_QUOTE
                + " or serial_number like '%" + searchText + FILTER_QUOTE + " )";
    }

    public void refreshTransactions() {
        // Each call builds a fresh ApiModule whose success callback rebuilds the list from the
        // local table.
        apiModule = new ApiModule(coreActivity, (MyApplication) coreActivity.getApplication()) {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                super.onSuccess(apiResponse);
                refreshData();
            }
        };

        if (transactions.size() > 0) {
            transactions.get(0).getIdApi();
        }
        apiModule.callGetTransaction();
    }

    /**
     * Requests one page from the API, then appends matching local rows older than the last row
     * shown, keeping the search filter.
     */
    public void loadMoreTransactions(int page, int limit) {
        apiModule = new ApiModule(coreActivity, (MyApplication) coreActivity.getApplication()) {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                super.onSuccess(apiResponse);
                // This removes the null loading row added in onLoadMore, unless a rebuild of the
                // list already cleared it; it must run before the last item is read below.
                if (!transactions.isEmpty() && transactions.get(transactions.size() - 1) == null) {
                    transactions.remove(transactions.size() - 1);
                    adapter.notifyItemRemoved(transactions.size());
                }
                // With no rows there is no last id to page from, so loading is simply marked
                // finished.
                if (transactions.isEmpty()) {
                    adapter.setLoaded();
                    return;
                }

                String query = buildSearchQuery();
                // Uses the last row as a cursor: if its id_api is 480, the query adds "and id_api
                // < 480", so rows 479 and below are appended in descending order.
                query += " and id_api < "
                        + (transactions.get(transactions.size() - 1).getIdApi());
                GlobalFunction.log(query);
                List<TransactionHistory> transactionHistories = new Select().from(TransactionHistory.class)
                        .where(query).orderBy("id_api DESC").execute();
                for (int i = 0; i < transactionHistories.size(); i++) {
                    transactions.add(transactionHistories.get(i));
                    adapter.notifyItemInserted(transactions.size() - 1);
                }

                // Clears the adapter's loading state after the rows are appended, including when
                // none were found.
                adapter.setLoaded();
            }
        };
        apiModule.callGetTransaction(1L, page, limit);
    }

    @Override
    public void refreshData() {
        transactions.clear();
        String query = buildSearchQuery();
        List<TransactionHistory> transactionHistories = new Select().from(TransactionHistory.class)
                .where(query).orderBy("id_api DESC").execute();
        transactions.addAll(transactionHistories);
        adapter.notifyDataSetChanged();

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (bluetoothAdapter == null) {
            showBluetoothUnavailable();
        } else {
            updatePrintStatus();
        }

        printIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing tag counts as empty, so an icon that was never tagged takes the
                // connect path.
                String currentTag = printIcon.getTag() == null ? "" : (String) printIcon.getTag();
                if (currentTag.isEmpty() || currentTag.equals("Print Not ready") || currentTag.equals("bt disabled")) {
                    // With no worker the service is started; with a disconnected worker discovery
                    // restarts; with a connected one the service is started again.
                    if (WorkService.workThread == null) {
                        // Start the service
                        new RunningService().execute();
                    } else if (!WorkService.workThread.isConnected()) {
                        restartDiscovery();
                    } else {
                        // Start the service
                        new RunningService().execute();
                    }
                } else {
                    // Only the "Print ready" tag reaches this branch, so tapping a ready icon
                    // turns Bluetooth off.
                    disableBluetooth();
                }
            }
        });
    }

    // ==================== Search & Filter ====================

    public TextWatcherCustome.AfterTextChange afterTextChange = new TextWatcherCustome.AfterTextChange() {
        @Override
        public void afterTextChanged(Editable editable, View view) {
            // Ignores text changes from any view other than the search field.
            if (view == searchField) {
                refreshData();
            }
        }
    };

    // ==================== Lifecycle Methods ====================

    @Override
    public void onDestroy() {
        // Unregisters the shared static handler and clears it, so a later RunningService registers
        // a fresh one.
        WorkService.unregisterHandler(workHandler);
        workHandler = null;
        super.onDestroy();
    }

    /**
     * Events arrive on the main thread, so the list can be changed directly; any message other
     * than "REFRESH" is only logged.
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
        // Registration is paired with the unregister in onStop, so events are received only while
        // the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * onPreExecute runs on the UI thread and registers the handler before the service starts.
     * doInBackground starts WorkService through the application. onPostExecute checks the launch
     * intent, restarts discovery, which opens the search screen, and hides the loading indicator.
     */
    public class RunningService extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The host activity must be a DashboardWKA, or this cast throws.
            workHandler = new MHandler((DashboardWKA) coreActivity);
            WorkService.registerHandler(workHandler);
            coreActivity.showLoadingWithText(2131886441);
        }

        @Override
        protected String doInBackground(String... params) {
            Intent intent = new Intent(coreActivity, WorkService.class);
            MyApplication.getInstance().startService(intent);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            handleSendIntent(coreActivity.getIntent());
            restartDiscovery();
            coreActivity.dismissLoading();
        }
    }

    /**
     * Holds the activity through a WeakReference, so the static handler does not keep it alive.
     */
    static class MHandler extends Handler {
        WeakReference<DashboardWKA> mActivity;

        MHandler(DashboardWKA activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DashboardWKA activity = mActivity.get();
            switch (msg.what) {
                default:
                    break;
            }
        }
    }

    /**
     * Logs two markers. For request code 1000 with a DashboardWKA host, it also switches that
     * activity to its transactions tab after starting the activity.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        GlobalFunction.log(RESULT_SUCCESS + "1");
        if (requestCode == 1000 && coreActivity instanceof DashboardWKA) {
            GlobalFunction.log(RESULT_SUCCESS + "2");
            ((DashboardWKA) coreActivity).showTransactionsTab();
        }
    }
}
