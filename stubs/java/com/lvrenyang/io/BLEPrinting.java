// Stand-in for the lvrenyang Bluetooth printer SDK, com.lvrenyang.io.BLEPrinting (a vendor jar; no Maven registry serves it).
package com.lvrenyang.io;

/**
 * Bluetooth LE link. Opening one needs a GATT connection, which this stand-in does not make, so
 * Open always fails and the link stays closed.
 */
public class BLEPrinting extends IO {
    public boolean Open(String address) {
        return false;
    }

    public void Close() {
        mInput = null;
        mOutput = null;
    }
}
