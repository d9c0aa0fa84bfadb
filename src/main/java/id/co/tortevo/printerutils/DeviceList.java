package id.co.tortevo.printerutils;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.widget.Toast;

import id.co.tortevo.printing.BTDeviceList;

import java.io.IOException;
import java.util.UUID;

/**
 * Printer picker of the manifest screen: the picked paired device is connected over the serial
 * port profile and the open socket is kept for getSocket, then the screen returns RESULT_OK.
 */
public class DeviceList extends BTDeviceList {

    /**
     * The serial port profile service UUID the printer must expose for the RFCOMM connect.
     */
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Static, so the connection outlives this screen for getSocket. A failed connect leaves any
     * earlier socket in place.
     */
    private static BluetoothSocket socket;

    public static BluetoothSocket getSocket() {
        return socket;
    }

    /**
     * Overrides the base pick, so this screen neither stores the Printer setting nor sets the
     * selected device.
     */
    @Override
    protected void onDevicePicked(final BluetoothDevice device) {
        // connect() blocks until it succeeds or fails, so it runs off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BluetoothSocket connected = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
                    connected.connect();
                    // Assigned only after connect returns, so this path never exposes an
                    // unconnected socket.
                    socket = connected;
                    setResult(Activity.RESULT_OK);
                } catch (IOException e) {
                    // Toast must be shown on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(DeviceList.this, "Printer tidak dapat terhubung", Toast.LENGTH_SHORT).show();
                        }
                    });
                    setResult(Activity.RESULT_CANCELED);
                }
                finish();
            }
        }).start();
    }
}
