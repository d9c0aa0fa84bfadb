/*
 * Shows successful transactions (status_code '03' or '06') from the local ActiveAndroid table,
 * filtered by the search box against messages and serial_number, and drives Bluetooth receipt
 * printing. refreshData reloads from the database and sets the print icon. Swipe-to-refresh
 * fetches from the server through ApiModule and reloads on success, while scrolling to the end
 * appends a placeholder and then older rows page by page. The print icon's tag carries the printer
 * state between updatePrintStatus, disableBluetooth and the icon's click handler. EventBus
 * "REFRESH" messages also reload the list while the fragment is started.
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

import com.activeandroid.query.From;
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
import id.co.tortevo.printing.BluetoothPrinter;
import id.co.tortevo.printing.FormatingPrint;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.service.WorkService;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.utils.TextWatcherCustome;
import id.co.tortevo.utils.WorkThread;
import id.co.tortevo.widget.DialogMessageInput;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SuccessFC3 extends BaseFC {
    protected EditText searchInput;
    protected RecyclerView historyList;
    protected SwipeRefreshLayout swipeRefresh;
    /**
     * Shared with historyAdapter; during a load-more it can end with a null placeholder row until
     * loadMoreTransactions removes it.
     */
    protected List<TransactionHistory> transactions;
    protected AdapterHistorySuccess historyAdapter;
    protected ApiModule apiModule;
    protected Handler handler;
    protected ImageView printIcon;
    /**
     * Replaced by each print request and closed by reconnectPrinterDelayed after a pulsa print.
     */
    private BluetoothPrinter printer;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Static so it outlives one fragment instance; registered with WorkService in
     * RunningService.onPreExecute and unregistered in onDestroy.
     */
    private static Handler workHandler;

    @Override
    public void refreshData() {
        transactions.clear();
        String query = buildSearchQuery();
        From transaction = new Select().from(TransactionHistory.class);
        // The filter comes from the current search text, so each keystroke narrows or widens the
        // same status-filtered set.
        transaction.where(query);
        transaction.orderBy("id_api DESC");
        List<TransactionHistory> list = transaction.execute();

        transactions.addAll(list);
        historyAdapter.notifyDataSetChanged();

        // getDefaultAdapter returns null on hardware without Bluetooth, which the branch below
        // handles before anything else touches bluetoothAdapter.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (bluetoothAdapter == null) {
            // Device does not support Bluetooth
            showBluetoothUnavailable();
        } else {
            // Only reached with a non-null adapter, which updatePrintStatus depends on because it
            // calls isEnabled without a check.
            updatePrintStatus();

        }

        // Set again on every refresh, replacing the previous listener, so the click handler always
        // sees the current bluetoothAdapter.
        printIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the printer is ready a tap turns Bluetooth off, otherwise it starts connecting
                String tag = "";
                if(printIcon.getTag() != null) {
                    tag = (String) printIcon.getTag();
                }

                // Of the tags this class sets, only "Print ready" passes this test, so a ready
                // printer is switched off while a missing, not-ready or disabled state starts the
                // connect path.
                if (!tag.isEmpty() && !tag.equals("Print Not ready") && !tag.equals("bt disabled")) {
                    disableBluetooth();
                } else {

                    // With no work thread the service is started first; an existing but
                    // unconnected thread goes straight to discovery; a connected thread while the
                    // icon is not ready restarts the service path.
                    if(WorkService.workThread == null) {
                        new RunningService().execute();
                    } else {
                        if(!WorkService.workThread.isConnected()) {
                            startBluetoothDiscovery();
                        } else {
                            new RunningService().execute();
                        }
                    }

                }
            }
        });
    }

    public TextWatcherCustome.AfterTextChange textChangeListener = new TextWatcherCustome.AfterTextChange() {
        @Override
        public void afterTextChanged(Editable editable, View view) {
            // Only the search box triggers a reload, which also re-checks Bluetooth and
            // re-attaches the print icon listener.
            if(view == searchInput) {
                refreshData();
            }
        }
    };

    /**
     * onPreExecute runs on the UI thread to register the handler and show loading, doInBackground
     * only starts WorkService, and onPostExecute returns to the UI thread to handle the launch
     * intent and begin discovery.
     */
    public class RunningService extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The cast throws ClassCastException if the host activity is not a DashboardWKA.
            workHandler = new MHandler((DashboardWKA) coreActivity);
            WorkService.registerHandler(workHandler);
            coreActivity.showLoadingWithText(2131886441);
        }

        @Override
        protected String doInBackground(String... strings) {
            Intent intent = new Intent(coreActivity, WorkService.class);
            coreActivity.startService(intent);

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Uses the intent that launched the host activity, not one passed to this fragment.
            handleSharedIntent(coreActivity.getIntent());

            // Discovery ends by opening the device search screen and finishing the host activity.
            startBluetoothDiscovery();

            coreActivity.dismissLoading();
        }
    }

    /**
     * Hides the loading indicator, then waits 100 ms and closes the current printer connection if
     * one was created; IO and interrupt errors are only logged.
     */
    private void reconnectPrinterDelayed() {
        coreActivity.dismissLoading();
        Thread starter;
        starter = new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                    try {
                        if(printer != null) {
                            printer.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        starter.run();
    }

    /**
     * Switches the adapter off, drops any printer connection, marks the icon with the "bt
     * disabled" tag and hides the per-row print buttons.
     */
    private void disableBluetooth() {
        if (bluetoothAdapter != null) {
            bluetoothAdapter.disable();
        }

        WorkThread workThread = WorkService.workThread;
        if (workThread != null) {
            workThread.disconnect();
        }

        printIcon.setImageResource(2131231248);
        printIcon.setTag("bt disabled");

        // Redraws only when the flag actually changes, avoiding a full rebind when print buttons
        // are already hidden.
        if (historyAdapter.isShowPrint()) {
            historyAdapter.setShowPrint(false);
            historyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Holds the activity through a WeakReference so the static workHandler does not keep a
     * finished activity in memory.
     */
    static class MHandler extends Handler {
        WeakReference<DashboardWKA> mActivity;

        MHandler(DashboardWKA activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DashboardWKA activity = mActivity.get();
            int what = msg.what;
        }
    }

    private void handleSharedIntent(Intent intent) {
        String action = intent.getAction();
        String type = intent.getType();
        // Only an ACTION_SEND intent with type text/plain is passed on; other actions or types are
        // ignored.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                handleStreamIntent(intent);
            }
        }
    }

    private void handleStreamIntent(Intent intent) {
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (uri != null) {
            WorkService.workThread.isConnected();
        }
    }

    /**
     * Three states: connected with Bluetooth on shows "Print ready" and print buttons, on but
     * unconnected shows "Print Not ready" without buttons, and off falls through to
     * disableBluetooth. Requires bluetoothAdapter to be non-null.
     */
    private void updatePrintStatus() {
        if (WorkService.workThread != null && WorkService.workThread.isConnected() && bluetoothAdapter.isEnabled()) {
            printIcon.setImageResource(2131231263);
            printIcon.setTag("Print ready");

            if (!historyAdapter.isShowPrint()) {
                historyAdapter.setShowPrint(true);
                historyAdapter.notifyDataSetChanged();
            }

        } else if(bluetoothAdapter.isEnabled()) {
            printIcon.setImageResource(2131231262);
            printIcon.setTag("Print Not ready");

            if (historyAdapter.isShowPrint()) {
                historyAdapter.setShowPrint(false);
                historyAdapter.notifyDataSetChanged();
            }

        } else {
            disableBluetooth();
        }
    }

    /**
     * Only a transaction named "pulsa", ignoring case, gets a type-9 FormatingPrint that uses the
     * number typed in the dialog; names containing "ppob", like any other name, leave
     * formatingPrint null and show a toast instead.
     */
    private void printPulsa(int position, final TransactionHistory historyTransaksi, String input) {
        printer = new BluetoothPrinter(coreActivity);

        String menuName = historyTransaksi.getTransactionName().toLowerCase();

        FormatingPrint formatingPrint = null;

        if (menuName.equalsIgnoreCase("pulsa")) {
            formatingPrint = new FormatingPrint(9, historyTransaksi.getIdApi(), coreActivity) {
                @Override
                public void onSuccessForPring(String string) {
                    // After a successful pulsa print the printer connection is closed 100 ms
                    // later.
                    reconnectPrinterDelayed();
                }
            };
        } else if (menuName.contains("ppob")) {

        }
        try {
            if (null != formatingPrint) {
                // Formatting and sending happen right away on the calling thread; an IOException
                // from the printer is logged, not shown.
                printer.print(formatingPrint.getPrinting(input), 1, coreActivity);
            } else {
                Toast.makeText(coreActivity, 2131886378, Toast.LENGTH_SHORT).show();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike printPulsa, the receipt text comes from loadFromServer, and printing happens only
     * once onSuccessForPring delivers it.
     */
    private void printHistoryItem(int position, final TransactionHistory historyTransaksi) {
        printer = new BluetoothPrinter(coreActivity);

        String menuName = historyTransaksi.getTransactionName().toLowerCase();

        FormatingPrint formatingPrint = null;

        formatingPrint = new FormatingPrint(9, historyTransaksi.getIdApi(), coreActivity) {
            @Override
            public void onSuccessForPring(String string) {
                // Guards the callback in case printer is null when the server answer arrives.
                if (printer == null) {
                    printer = new BluetoothPrinter(coreActivity);
                }

                try {
                    if (null != string) {
                        // A null receipt string shows a toast instead of printing.
                        printer.print(string, 1, coreActivity);
                    } else {
                        Toast.makeText(coreActivity, 2131886378, Toast.LENGTH_SHORT).show();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        formatingPrint.loadFromServer();
    }

    /**
     * Drops both the BLE and classic connections before a new scan; errors while disconnecting are
     * logged so discovery still starts. Requires bluetoothAdapter to be non-null.
     */
    private void startBluetoothDiscovery() {
        WorkThread workThread = WorkService.workThread;
        if (workThread != null) {
            try {
                workThread.disconnectBle();
                WorkService.workThread.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        bluetoothAdapter.startDiscovery();
        openSearchBluetooth();
    }

    private void openSearchBluetooth() {
        // Launch the SearchBTActivity to look for Bluetooth device
        Intent i = new Intent(coreActivity, SearchBTActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The host activity is finished right after the launch, so the search screen replaces it
        // rather than stacking over it.
        coreActivity.startActivity(i);
        coreActivity.overridePendingTransition(2130771998, 2130771999);
        coreActivity.finish();
    }

    /**
     * Matches status 03 or 06 and the keyword anywhere in messages or serial_number. For example
     * typing O'Neil becomes O''Neil inside both LIKE patterns.
     */
    protected String buildSearchQuery() {
        // single quotes are doubled so the search text stays inside the SQL literal
        String keyword = searchInput.getText().toString().replace("'", "''");
        return "(status_code = '03' or status_code = '06') and " +
                " (messages like '%" + keyword + "%' or serial_number like '%" + keyword + "%' )";
    }

    public void refreshTransactions() {
        // The server result is not read here; onSuccess just reloads from the local table, which
        // the ApiModule call is expected to fill.
        apiModule = new ApiModule(coreActivity, ((MyApplication) coreActivity.getApplication())) {
            @Override
            public void onSuccess(ApiResponse results) {
                super.onSuccess(results);
                refreshData();
            }
        };
        long idApi = 0;
        if (transactions.size() > 0) {
            idApi = transactions.get(0).getIdApi();
        }
        apiModule.callGetTransaction();
    }

    public void loadMoreTransactions(int page, int perPage) {
        apiModule = new ApiModule(coreActivity, ((MyApplication) coreActivity.getApplication())) {

            @Override
            public void onSuccess(ApiResponse results) {
                super.onSuccess(results);

                // remove the loading placeholder, unless a rebuild of the list already cleared it
                if (!transactions.isEmpty() && transactions.get(transactions.size() - 1) == null) {
                    transactions.remove(transactions.size() - 1);
                    historyAdapter.notifyItemRemoved(transactions.size());
                }
                // With no rows left there is no last id_api to page from, so loading is just
                // marked finished.
                if (transactions.isEmpty()) {
                    historyAdapter.setLoaded();
                    return;
                }

                // Keyset paging: the new rows must have an id_api below the last one shown.
                String query = buildSearchQuery() + " and id_api < " + transactions.get(transactions.size() - 1).getIdApi();
                GlobalFunction.log(query);
                From transaction = new Select().from(TransactionHistory.class);
                transaction.where(query);
                transaction.orderBy("id_api DESC");
                final List<TransactionHistory> list = transaction.execute();

                for (int i = 0; i < list.size(); i++) {
                    transactions.add(list.get(i));
                    // Notifies at the position of the item just added.
                    historyAdapter.notifyItemInserted(transactions.size() - 1);
                }

                // Clears the adapter's loading state so the next scroll to the end can fire
                // onLoadMore again.
                historyAdapter.setLoaded();
            }
        };
        apiModule.callGetTransaction(1L, page, perPage);
    }

    @Override
    protected void initViews(View view) {
        searchInput = view.findViewById(R.id.input_search);
        ImageView btnRefresh = view.findViewById(R.id.refresh_history);
        historyList = view.findViewById(R.id.historyList);
        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        printIcon = view.findViewById(R.id.printIcon);
        // The one list instance the adapter will share for its whole life.
        transactions = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(coreActivity, RecyclerView.VERTICAL, false);

        historyList.setLayoutManager(linearLayoutManager);

        historyAdapter = new AdapterHistorySuccess(coreActivity, transactions, historyList);

        historyList.setAdapter(historyAdapter);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden at once; the server refresh continues and reloads the list
                // when it succeeds.
                swipeRefresh.setRefreshing(false);
                refreshTransactions();
            }
        });

        historyAdapter.setOnPrintClick(new AdapterHistorySuccess.OnPrintClick() {
            @Override
            public void btnPrinting(final int position, final TransactionHistory historyTransaksi) {
                String menuName = historyTransaksi.getTransactionName().toString().toLowerCase();
                // Pulsa receipts need a number from the user, so a numeric input dialog opens and
                // printing waits for its left button.
                if (menuName.equalsIgnoreCase("pulsa")) {
                    DialogMessageInput dialog = new DialogMessageInput() {
                        @Override
                        public void onButtonLeftClick(String input) {
                            super.onButtonLeftClick(input);
                            dismiss();
                            printPulsa(position, historyTransaksi, input);
                        }

                        @Override
                        public void onButtonRightClick() {
                            super.onButtonRightClick();
                            dismiss();
                        }
                    };
                    dialog.onAttach(coreActivity);
                    dialog.setTittle(getString(2131886436));
                    dialog.setMessage(getString(2131886435));
                    dialog.setInputType(InputType.TYPE_CLASS_NUMBER);
                    dialog.show(coreActivity.getFragmentManager(), null);

                } else {
                    // other transactions print the receipt loaded from the server
                    printHistoryItem(position, historyTransaksi);
                }
            }
        });

        // Created in initViews, so posted runnables run on the main thread's looper.
        handler = new Handler();
        historyAdapter.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The null entry acts as the loading row until loadMoreTransactions removes it.
                transactions.add(null);
                historyAdapter.notifyItemInserted(transactions.size() - 1);

                // Waits two seconds before computing the page and calling the server.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        From transaction = new Select().from(TransactionHistory.class);
                        transaction.where("");
                        transaction.orderBy("id_api DESC");
                        // Counts every stored TransactionHistory row, whatever its status or the
                        // search text. For example, 60 rows give page 2, so page 3 of 25 is
                        // requested.
                        int datalimit = transaction.execute().size();
                        int page = datalimit / 25;
                        int remaider = datalimit % 25;

                        loadMoreTransactions(page + 1, 25);
                    }
                }, 2000);
            }
        });

        searchInput.addTextChangedListener(new TextWatcherCustome(searchInput, textChangeListener));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.success_fc2;
    }

    @Override
    public void onDestroy() {
        // Unregistering and nulling the static handler keeps WorkService from calling into this
        // destroyed fragment.
        WorkService.unregisterHandler(workHandler);
        workHandler = null;
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ResultMessage resultMessage) {
        GlobalFunction.log(resultMessage.message);
        // Any other message is only logged.
        if (resultMessage.message.equals("REFRESH")) {
            refreshData();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so "REFRESH" events are received only
        // while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private void showBluetoothUnavailable() {
        // Disabling the icon stops its click listener from firing, since that path would use the
        // null bluetoothAdapter.
        printIcon.setImageResource(2131231249);
        printIcon.setEnabled(false);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);

        GlobalFunction.log("Result Success1");

        // Runs right after the launch is requested, not when a result returns. Request code 1000
        // from a DashboardWKA host switches to its transactions tab.
        if (requestCode == 1000 && coreActivity instanceof DashboardWKA) {
            GlobalFunction.log("Result Success2");
            ((DashboardWKA) coreActivity).showTransactionsTab();
        }
    }
}
