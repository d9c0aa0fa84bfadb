// Stand-in for the lvrenyang Bluetooth printer SDK, com.lvrenyang.io.IO (a vendor jar; no Maven registry serves it).
package com.lvrenyang.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A byte link to a printer; subclasses open it and set the two streams.
 */
public class IO {
    protected InputStream mInput;
    protected OutputStream mOutput;

    public boolean IsOpened() {
        return mOutput != null;
    }

    /**
     * Returns count once written, or -1 when the link is closed or broken.
     */
    public int Write(byte[] buffer, int offset, int count) {
        if (!IsOpened()) {
            return -1;
        }
        try {
            mOutput.write(buffer, offset, count);
            mOutput.flush();
            return count;
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * Reads up to count bytes, waiting at most timeout milliseconds; returns how many arrived.
     */
    public int Read(byte[] buffer, int offset, int count, int timeout) {
        int read = 0;
        long end = System.currentTimeMillis() + timeout;
        try {
            while (mInput != null && read < count && System.currentTimeMillis() < end) {
                int available = mInput.available();
                if (available > 0) {
                    read += mInput.read(buffer, offset + read, Math.min(available, count - read));
                } else {
                    Thread.sleep(10);
                }
            }
        } catch (IOException | InterruptedException e) {
            return read;
        }
        return read;
    }
}
