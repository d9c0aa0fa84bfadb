/*
 * Holds a Bluetooth socket and its input and output streams for a receipt printer, and sends print
 * jobs. print does not write to outputStream; it hands the command bytes to
 * WorkService.workThread. close releases the streams and the socket and sets stopped, the flag
 * that PrintingReader's loop polls to know when to end.
 */
package id.co.tortevo.printing;

import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;

import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.service.WorkService;
import id.co.tortevo.utils.ByteUtils;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.utils.PrinterMessages;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BluetoothPrinter {
    BluetoothSocket socket;
    public OutputStream outputStream;
    public InputStream inputStream;
    byte[] buffer;
    int bufferCount;

    /**
     * volatile so that a change made by close on one thread is seen by the reader thread polling
     * it; PrintingReader also sets it when a read fails.
     */
    volatile boolean stopped;

    public BluetoothPrinter(ActivityCore activityCore) {
    }


    /**
     * Closes the output, then the input, then the socket, each in its own try so one failure does
     * not skip the rest, and nulls each field so a second call passes over it.
     */
    public void close() throws IOException {
        if (outputStream != null) {
            try {
                outputStream.close();
            }catch (Exception e){
                e.printStackTrace();
            }
            outputStream = null;

        }
        if (inputStream != null) {
            try {
                inputStream.close();
            }catch (Exception e){
                e.printStackTrace();
            }
            inputStream = null;

        }
        if (socket != null) {
            try {
                socket.close();
            }catch (Exception e){
                e.printStackTrace();
            }
            socket = null;
        }
        try {
            stopped = true;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void print(String text, int fontSize, Context context) throws IOException {
        // ESC ! 1 selects the print mode, three line feeds follow the text
        byte[] bytes = ByteUtils.concat(new byte[][]{{27, 33, (byte) (1)},
                text.getBytes(), "".getBytes(), {10, 10, 10}});
        // The command goes out only while the work thread reports a connection; otherwise the
        // bytes are dropped and a toast tells the user.
        if (WorkService.workThread.isConnected()) {
            Bundle data = new Bundle();
            data.putByteArray("bytespara1", bytes);
            // intpara1 and intpara2 give offset 0 and the full array length, so the whole byte
            // array is sent.
            data.putInt("intpara1", 0);
            data.putInt("intpara2", bytes.length);
            WorkService.workThread.sendCommand(100304, data);


        } else {
            GlobalFunction.showToast(context, PrinterMessages.MSG_PRINTER_NOT_CONNECTED);
        }

    }

}
