package id.co.tortevo;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothDevice;

/**
 * Stands in for a paired printer's Bluetooth link where Robolectric's device shadow lacks the
 * insecure RFCOMM socket the M-Loket counter opens: it hands out the same shadowed socket as the
 * secure call, whose output stream the test reads.
 */
@Implements(BluetoothDevice.class)
public class ShadowRfcommBluetoothDevice extends ShadowBluetoothDevice {

    /**
     * Robolectric's device shadow lacks this call, so it reuses the secure call and returns the
     * socket whose output stream the test reads.
     */
    @Implementation
    protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
        return createRfcommSocketToServiceRecord(uuid);
    }
}
