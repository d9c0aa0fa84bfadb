/*
 * Shows the locally cached finished transactions, those with status code 03 or 06, filtered by a
 * search box, and prints a receipt for a row on a Bluetooth printer. Rows always come from the
 * ActiveAndroid table. ApiModule calls first refresh or page that table, then the table is queried
 * again. refreshData reloads the list, checks the Bluetooth adapter, registers a handler with
 * WorkService and starts that service when it has no worker thread, then sets the print icon,
 * whose state the adapter mirrors through its show-print flag. initViews must run before
 * refreshData, because it creates the list, the adapter and the listeners.
 */
package id.co.tortevo.fragment.SlideHistory;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.Uri;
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
import id.co.tortevo.api.voice.TransactionHistory;
import id.co.tortevo.model.ResultMessage;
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
import id.co.tortevo.widget.DialogMessageInput;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit.RetrofitError;

public class SuccessFC extends BaseFC {

    protected EditText searchInput;
    /**
     * Reloads the list on each text change that comes from the search box; changes reported for
     * any other view are ignored.
     */
    public TextWatcherCustome.AfterTextChange searchTextListener = new TextWatcherCustome.AfterTextChange() {
        @Override
        public void afterTextChanged(Editable s, View v) {
            if (v == searchInput) {
                reloadTransactions();
            }
        }
    };

    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout swipeRefresh;

    protected List<TransactionHistory> transactions;
    protected AdapterHistorySuccess adapter;
    protected ApiModule apiModule;
    protected ImageView printIcon;
    /**
     * Static, so it is shared by all instances of this fragment. Each refreshData call replaces
     * it, and onDestroy unregisters it.
     */
    private static Handler serviceHandler;
    /**
     * A new printer is created for each print. closePrinter and the server callback read this
     * field, so a later print replaces the printer that an earlier callback would use.
     */
    private BluetoothPrinter printer;
    private BluetoothAdapter bluetoothAdapter;

    protected Handler handler;

    @Override
    protected int getLayoutId() {
        return R.layout.success_fc2;
    }

    private void handleSharedStream(Intent intent) {
        Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (imageUri != null) {
            WorkService.workThread.isConnected();
        }
    }

    /**
     * Three states. If the worker is connected and Bluetooth is on, the icon shows ready and the
     * rows show print buttons. If Bluetooth is on but the worker is not connected, the icon shows
     * not ready and the buttons are hidden. If Bluetooth is off, disableBluetooth runs. The tag
     * strings set here are compared by the icon click handler. The adapter is redrawn only when
     * its flag actually changes. bluetoothAdapter must be non-null; refreshData calls this only in
     * that branch.
     */
    private void updatePrintStatus() {
        if (WorkService.workThread != null &&  WorkService.workThread.isConnected() && bluetoothAdapter.isEnabled()) {
            printIcon.setImageResource(2131231263);
            printIcon.setTag("Print ready");
            if (!adapter.isShowPrint()) {
                adapter.setShowPrint(true);
                adapter.notifyDataSetChanged();
            }
        } else {
            if (bluetoothAdapter.isEnabled()) {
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
    }

    /**
     * Only a "pulsa" row gets a locally built receipt that includes the number the user typed, and
     * closePrinter runs from its success callback. Any other type shows a toast and prints
     * nothing. A print IOException is only logged.
     */
    private void printTransaction(int position, final TransactionHistory historyTransaksi, String msisdn) {
        printer = new BluetoothPrinter(coreActivity);
        String prodType = historyTransaksi.getTransactionName().toLowerCase();
        FormatingPrint formatingPrint = null;

        if (prodType.equalsIgnoreCase("pulsa")) {
            formatingPrint = new FormatingPrint(9, historyTransaksi.getIdApi(), coreActivity) {
                @Override
                public void onSuccessForPring(String rawBytes) {
                    closePrinter();
                }
            };
        } else if (prodType.contains("ppob")) {
            // PPOB receipts have no local format here, so nothing is printed
        }

        try {
            if (formatingPrint != null) {
                printer.print(formatingPrint.getPrinting(msisdn), 1, coreActivity);
            }else {
                Toast.makeText(coreActivity, 2131886378, Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Asks FormatingPrint to fetch the receipt text from the server; the actual printing happens
     * later in the callback. There a null text shows a toast instead, and the printer is recreated
     * if the field was cleared in the meantime.
     */
    private void printFromServer(int position, final TransactionHistory historyTransaksi) {
        printer = new BluetoothPrinter(coreActivity);
        String prodType = historyTransaksi.getTransactionName().toLowerCase();

        FormatingPrint formatingPrint = null;
        formatingPrint = new FormatingPrint(9, historyTransaksi.getIdApi(), coreActivity) {
            @Override
            public void onSuccessForPring(String rawBytes) {
                if (printer == null) printer = new BluetoothPrinter(coreActivity);
                try {
                    if (rawBytes != null) {
                        printer.print(rawBytes, 1, coreActivity);
                    } else {
                        Toast.makeText(coreActivity, 2131886378, Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        };
        formatingPrint.loadFromServer();
    }

    /**
     * Opens the device search screen and finishes the hosting activity, so this fragment goes away
     * with it.
     */
    private void openBluetoothSearch() {
        Intent i = new Intent(coreActivity, SearchBTActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        coreActivity.startActivity(i);
        coreActivity.overridePendingTransition(2130771998, 2130771999);
        coreActivity.finish();

    }

    private void disablePrintButton() {
        printIcon.setImageResource(2131231249);
        printIcon.setEnabled(false);
    }

    /**
     * Clears and refills the same list object in place, because the adapter holds that exact list;
     * assigning a new list would leave the adapter showing the old one. Rows come newest first by
     * id_api.
     */
    private void reloadTransactions() {
        transactions.clear();

        String where = buildSearchQuery();

        From select = new Select().from(TransactionHistory.class);
        select.where(where);
        select.orderBy("id_api DESC");
        List<TransactionHistory> transaksi = select.execute();
        transactions.addAll(transaksi);
        adapter.notifyDataSetChanged();
    }

    /**
     * Hides the loading indicator, then waits 100 ms before closing the printer. If the wait is
     * interrupted, the close is skipped.
     */
    private void closePrinter() {
        coreActivity.dismissLoading();
        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                    if (printer != null) {
                        try {
                            printer.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };

        t.run();
    }

    /**
     * Turns off the Bluetooth radio, drops the printer connection and hides the print buttons. The
     * "bt disabled" tag it sets makes the next icon tap go to the search branch once the worker
     * reports it is not connected.
     */
    private void disableBluetooth() {
        if (bluetoothAdapter != null) bluetoothAdapter.disable();
        if (WorkService.workThread != null)
            WorkService.workThread.disconnect();
        printIcon.setImageResource(2131231248);
        printIcon.setTag("bt disabled");
        if (adapter.isShowPrint()) {
            adapter.setShowPrint(false);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only an ACTION_SEND intent with type text/plain is passed on; other intents are ignored.
     */
    private void handleShareIntent(Intent intent) {
        String action = intent.getAction();
        String type = intent.getType();

        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                handleSharedStream(intent);
            }
        }
    }

    @Override
    public void refreshData() {
        reloadTransactions();
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            disablePrintButton();
        } else {
            // Registers a new handler on every call; the static field keeps only the latest one.
            serviceHandler = new MHandler((DashboardWKA) coreActivity);
            WorkService.registerHandler(serviceHandler);

            // The service is started from a new thread only when it has no worker thread yet.
            // updatePrintStatus right below can then still find no worker and show the not-ready
            // state.
            if (WorkService.workThread == null) {
                try {
                    new Thread()
                    {
                        @Override
                        public void run() {
                            Intent i = new Intent(coreActivity, WorkService.class);
                            coreActivity.startService(i);
                        }
                    }.start();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            handleShareIntent(coreActivity.getIntent());
            updatePrintStatus();

        }


        // The click listener is set again on each refreshData call, replacing the previous one.
        printIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String printState = "";
                // A missing tag is treated as an empty string, so the string checks below work on
                // a value.
                if (printIcon.getTag() == null) printState = "";
                else printState = (String) printIcon.getTag();

                // A tap while the state is ready and the worker is connected turns Bluetooth off.
                // Any other tap drops both connections, starts discovery and opens the search
                // screen.
                if (!printState.isEmpty() && !printState.equals("Print Not ready") && WorkService.workThread.isConnected()) {
                    disableBluetooth();
                } else {
                    try {
                        WorkService.workThread.disconnectBle();
                        WorkService.workThread.disconnect();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    bluetoothAdapter.startDiscovery();

                    openBluetoothSearch();
                }
            }
        });
    }

    @Override
    protected void initViews(View v) {
        searchInput = v.findViewById(R.id.searchInput);
        ImageView refresh = v.findViewById(R.id.imageRefresh);
        recyclerView = v.findViewById(R.id.recyclerView);
        swipeRefresh = v.findViewById(R.id.swipeRefresh);
        printIcon = v.findViewById(R.id.printIcon);

        // This list is handed to the adapter below; every later load changes this same list.
        transactions = new ArrayList<>();

        LinearLayoutManager layoutManager = new LinearLayoutManager(coreActivity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new AdapterHistorySuccess(coreActivity, transactions, recyclerView);
        recyclerView.setAdapter(adapter);


        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stops at once; the rows change later, when the server call succeeds.
                swipeRefresh.setRefreshing(false);
                refreshTransactions();
            }
        });

        adapter.setOnPrintClick(new AdapterHistorySuccess.OnPrintClick() {
            @Override
            public void btnPrinting(final int position, final TransactionHistory historyTransaksi) {
                // For a "pulsa" row, a numeric dialog asks for a number that goes into the local
                // receipt. Every other type uses the server-formatted text.
                if (historyTransaksi.getTransactionName().toString().toLowerCase().equalsIgnoreCase("pulsa")) {
                    DialogMessageInput dialog = new DialogMessageInput() {
                        @Override
                        public void onButtonLeftClick(String data) {
                            super.onButtonLeftClick(data);
                            dismiss();
                            printTransaction(position, historyTransaksi, data);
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
                    printFromServer(position, historyTransaksi);
                }
            }
        });

        handler = new Handler();
        adapter.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A null entry is the loading-row placeholder; loadMoreTransactions removes it on
                // both success and error.
                transactions.add(null);
                adapter.notifyItemInserted(transactions.size() - 1);

                // The page request starts 2000 ms after the placeholder appears.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // the next page follows from the number of cached rows
                        int limit = 25;

                        // The empty filter counts all cached rows, not only the ones matching the
                        // search. The page is the count divided by the limit, plus one: 60 rows
                        // give 60/25 = 2, so page 3; 50 rows also give page 3; 49 rows give page
                        // 2.
                        String where = "";
                        From select = new Select().from(TransactionHistory.class);
                        select.where(where);
                        select.orderBy("id_api DESC");
                        List<TransactionHistory> transaksi = select.execute();

                        int checkPage = transaksi.size() / limit;
                        int checkSize = transaksi.size() % limit;
                        loadMoreTransactions(checkPage + 1, limit);
                    }
                }, 2000);
            }
        });

        searchInput.addTextChangedListener(new TextWatcherCustome(searchInput, searchTextListener));
    }

    /**
     * Asks the server for transactions; on success the base handler runs first, then the list is
     * queried again from the local table.
     */
    public void refreshTransactions() {
        apiModule = new ApiModule(coreActivity, ((MyApplication) coreActivity.getApplication())) {
            @Override
            public void onSuccess(ApiResponse result) {
                super.onSuccess(result);

                reloadTransactions();
            }
        };

        if (transactions.size() > 0) transactions.get(0).getIdApi();
        apiModule.callGetTransaction();
    }

    /**
     * The keyword goes inside LIKE patterns on messages and serial_number. For example, O'Neil
     * becomes O''Neil. An empty box gives like '%%', which matches every non-null value, so only
     * the status filter remains.
     */
    protected String buildSearchQuery() {
        // quotes are doubled so the search text stays inside the SQL literal
        String keyword = searchInput.getText().toString().replace("'", "''");

        String where = "(status_code = '03' or status_code = '06')"
                +" and "
                +" ("
                +"messages like '%" + keyword + "%'"
                +" or serial_number like '%" + keyword + "%'"
                +" )";

        return where;
    }

    /**
     * Fetches one page from the server. On success it removes the placeholder, then queries rows
     * that match the search and are older than the last shown row, adding and announcing them one
     * at a time. setLoaded lets the next scroll trigger another load.
     */
    public void loadMoreTransactions(int page, int limit_find) {
        apiModule = new ApiModule(coreActivity, ((MyApplication) coreActivity.getApplication())) {
            @Override
            public void onSuccess(ApiResponse result) {
                if (transactions.size() > 0) {
                    if (transactions.get(transactions.size() - 1) == null) {
                        transactions.remove(transactions.size() - 1);
                        // The size after removal equals the index of the removed row, so it is the
                        // position passed here.
                        adapter.notifyItemRemoved(transactions.size());
                    }
                }

                String where = buildSearchQuery();
                // If the last shown id_api is 120, the filter gains "and id_api < 120". With an
                // empty list there is no lower bound, and all matching rows are added.
                if (transactions.size() > 0)
                    where += " and id_api < " + transactions.get(transactions.size() - 1).getIdApi();

                GlobalFunction.log(where);

                From select = new Select().from(TransactionHistory.class);
                select.where(where);
                select.orderBy("id_api DESC");
                List<TransactionHistory> newList = select.execute();

                for (int i = 0; i < newList.size(); i++) {
                    transactions.add(newList.get(i));

                    adapter.notifyItemInserted(transactions.size() - 1);
                }

                adapter.setLoaded();
            }

            @Override
            public void onError(RetrofitError error) {
                super.onError(error);
                // A failed page takes its loading row away and lets the next scroll ask again.
                if (transactions.size() > 0 && transactions.get(transactions.size() - 1) == null) {
                    transactions.remove(transactions.size() - 1);
                    adapter.notifyItemRemoved(transactions.size());
                }
                adapter.setLoaded();
            }
        };

        // The page and page size come from the caller.
        apiModule.callGetTransaction(1, page, limit_find);
    }

    @Override
    public void onDestroy()
    {
        // The handler is unregistered before the static field is cleared, so WorkService is given
        // the same object that was registered.
        WorkService.unregisterHandler(serviceHandler);
        serviceHandler = null;
        super.onDestroy();
    }

    /**
     * Runs on the main thread. A "REFRESH" message runs refreshData again, which registers a new
     * handler and sets the click listener again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ResultMessage resultMessage) {
        GlobalFunction.log(resultMessage.message);

        if (resultMessage.message.equals("REFRESH")) {
            refreshData();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * With request code 1000 and a DashboardWKA host, the transactions tab is shown right after
     * the activity is launched, not when its result returns.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);

        GlobalFunction.log("Result Success1");

        if (requestCode == 1000)
            if (coreActivity instanceof DashboardWKA) {
                GlobalFunction.log("Result Success2");
                ((DashboardWKA) coreActivity).showTransactionsTab();
            }
    }

    /**
     * The handler registered with WorkService. It holds the dashboard through a WeakReference, so
     * this handler, kept in a static field, does not by itself keep the activity reachable.
     */
    static class MHandler extends Handler {
        WeakReference<DashboardWKA> mActivity;

        MHandler(DashboardWKA activity) {
            mActivity = new WeakReference<DashboardWKA>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DashboardWKA theActivity = mActivity.get();
            int what = msg.what;
        }
    }
}
