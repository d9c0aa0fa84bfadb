// Stand-in for the lvrenyang Bluetooth printer SDK, com.lvrenyang.io.BTPrinting (a vendor jar; no Maven registry serves it).
package com.lvrenyang.io;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.UUID;

/**
 * Classic Bluetooth link over the serial port profile.
 */
public class BTPrinting extends IO {
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private BluetoothSocket mSocket;

    /**
     * False when there is no adapter, the address is not valid or the device does not connect.
     */
    public boolean Open(String address) {
        Close();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        try {
            BluetoothSocket socket = adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(SERIAL_PORT);
            socket.connect();
            mSocket = socket;
            mInput = socket.getInputStream();
            mOutput = socket.getOutputStream();
            return true;
        } catch (IOException | SecurityException e) {
            return false;
        }
    }

    public void Close() {
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException ignored) {
            }
        }
        mSocket = null;
        mInput = null;
        mOutput = null;
    }
}
