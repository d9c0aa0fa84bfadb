/*
 * Lets the user find nearby Bluetooth devices and connect one through the shared WorkService work
 * thread. loadData registers a discovery broadcast receiver and a static handler with WorkService.
 * The search button restarts discovery, and each found device is added to deviceList as a button.
 * Tapping a button drops the current link, shows a blocking progress dialog and asks the work
 * thread to connect to that address. Handler message 100005 closes that dialog, shows a done or
 * fail toast and, on success, opens the transactions screen. onDestroy undoes both registrations.
 */
package id.co.tortevo.activity;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.service.WorkService;
import id.co.tortevo.utils.ByteUtils;
import id.co.tortevo.utils.DelayUtil;
import id.co.tortevo.utils.PrinterMessages;

import java.lang.ref.WeakReference;

public class SearchBTActivity extends ActivityUserTorteVoND implements View.OnClickListener {
    private BroadcastReceiver discoveryReceiver = null;
    private IntentFilter discoveryFilter = null;
    /**
     * Shared by all instances; loadData replaces it, and onDestroy unregisters it and then sets it
     * to null.
     */
    private static Handler handler;
    private ProgressBar progressBar;
    private LinearLayout deviceList;
    private ProgressDialog progressDialog;

    static class MHandler extends Handler {
        /**
         * A weak reference, so this handler does not keep the activity from being garbage
         * collected; get() returns null once it has been.
         */
        WeakReference<ActivityCore> mActivity;

        MHandler(SearchBTActivity searchBTActivity) {
            mActivity = new WeakReference<>(searchBTActivity);
        }

        /**
         * Builds one buffer from PRINT_HEADER, the test text, the FONT_B bytes, the test text
         * again and PRINT_FEED. It sends that buffer with command 100304 only while the work
         * thread is connected; otherwise a not-connected toast appears.
         */
        void PrintTest() {
            byte[] sendData = null;
            byte[] PRINT_HEADER = {27, 64, (byte) 0xb2, (byte) 0xe2, (byte) 0xca, (byte) 0xd4, (byte) 0xd2, (byte) 0xb3, 0x0a};
            byte[] PRINT_TEST = "ABCDEFGHIJKLMNOPQRSTUVWXYZ\n0123456789\n".getBytes();
            byte[] FONT_B = {27, 33, 0x01};
            byte[] PRINT_FEED = {0x0a, 0x0a, 0x0a, 0x0a};
            sendData = ByteUtils.concat(new byte[][]{PRINT_HEADER, PRINT_TEST, FONT_B, PRINT_TEST, PRINT_FEED});

            if (WorkService.workThread.isConnected()) {
                Bundle data = new Bundle();
                data.putByteArray("bytespara1", sendData);
                data.putInt("intpara1", 0);
                data.putInt("intpara2", sendData.length);
                WorkService.workThread.sendCommand(100304, data);
            } else {
                Toast.makeText(mActivity.get(), PrinterMessages.MSG_PRINTER_NOT_CONNECTED, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            ActivityCore activity = mActivity.get();
            switch (msg.what) {
                case 100005:
                    int result = msg.arg1;
                    // An arg1 of 1 shows MSG_DONE and any other value shows MSG_FAIL; only 1 goes
                    // on to openTransactions below.
                    Toast.makeText(activity, result == 1 ? PrinterMessages.MSG_DONE : PrinterMessages.MSG_FAIL, Toast.LENGTH_SHORT).show();
                    // The progress dialog is a SearchBTActivity field, so it is cancelled only
                    // when the referenced activity is one.
                    if (activity instanceof SearchBTActivity) {
                        ((SearchBTActivity) activity).progressDialog.cancel();
                    }
                    if (1 == result) {
                        activity.openTransactions();
                    }
                    break;
            }
        }
    }

    private void registerDeviceReceiver() {
        this.discoveryReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    if (device == null) {
                        return;
                    }
                    final String address = device.getAddress();
                    String name = device.getName();
                    // A device with no name, or whose name is just its address, is listed as "BT"
                    // followed by its address.
                    if (name == null || name.equals(address)) {
                        name = "BT";
                    }
                    Button button = new Button(context);
                    button.setBackgroundResource(R.drawable.shape_button_black);
                    button.setPadding(16, 0, 16, 0);
                    button.setText(name + ": " + address);
                    button.setGravity(19);
                    button.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (WorkService.workThread == null) {
                                return;
                            }
                            // Any current link is dropped first. The dialog cannot be cancelled by
                            // the user and stays up until handleMessage cancels it on message
                            // 100005.
                            WorkService.workThread.disconnect();
                            progressDialog.setMessage(PrinterMessages.MSG_CONNECTING + " " + address);
                            progressDialog.setIndeterminate(true);
                            progressDialog.setCancelable(false);
                            progressDialog.show();
                            WorkService.workThread.connectBluetooth(address);
                        }
                    });
                    button.getBackground().setAlpha(100);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
                    lp.setMargins(0, 16, 0, 0);
                    deviceList.addView(button, lp);
                } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                    // The progress bar spins only between the discovery started and discovery
                    // finished broadcasts.
                    progressBar.setIndeterminate(true);
                } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                    progressBar.setIndeterminate(false);
                }
            }
        };
        this.discoveryFilter = new IntentFilter();
        // The filter admits exactly the three actions onReceive branches on.
        this.discoveryFilter.addAction("android.bluetooth.device.action.FOUND");
        this.discoveryFilter.addAction("android.bluetooth.adapter.action.DISCOVERY_STARTED");
        this.discoveryFilter.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
        registerReceiver(this.discoveryReceiver, this.discoveryFilter);
    }

    private void unregisterDeviceReceiver() {
        // Guarded because the receiver exists only once loadData has run registerDeviceReceiver.
        if (this.discoveryReceiver != null) {
            unregisterReceiver(this.discoveryReceiver);
        }
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void loadData() {
        findViewById(R.id.btnSearch).setOnClickListener(this);
        progressBar = findViewById(R.id.progress_search);
        deviceList = findViewById(R.id.devicelist);
        this.progressDialog = new ProgressDialog(this);
        registerDeviceReceiver();
        handler = new MHandler(this);
        // Registers this instance with WorkService; onDestroy unregisters the same object before
        // clearing the field.
        WorkService.registerHandler(handler);
    }

    @Override
    public void onBackPressed() {
        // Does not call the default back handling; back always goes to openTransactions.
        openTransactions();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSearch) {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // If the device has no Bluetooth adapter, the screen closes.
            if (bluetoothAdapter == null) {
                finish();
                return;
            }
            if (!bluetoothAdapter.isEnabled()) {
                // If the request to switch the adapter on is refused, the screen closes.
                if (bluetoothAdapter.enable()) {
                    // the adapter is switching on; search again once it is enabled
                    return;
                } else {
                    finish();
                    return;
                }
            }
            if (WorkService.workThread != null) {
                WorkService.workThread.disconnect();
                DelayUtil.sleep(10);
            }
            // Discovery is cancelled and the list emptied before it restarts, so each search lists
            // only the devices found in that run.
            bluetoothAdapter.cancelDiscovery();
            deviceList.removeAllViews();
            DelayUtil.sleep(10);
            bluetoothAdapter.startDiscovery();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering reads the static field, so it must come before the field is set to null.
        WorkService.unregisterHandler(handler);
        handler = null;
        unregisterDeviceReceiver();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search_bt;
    }
}
