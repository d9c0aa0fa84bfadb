/*
 * Runs on its own thread to read the bytes the printer sends back over the Bluetooth socket. It
 * shares the BluetoothPrinter's streams, socket, stopped flag, buffer and bufferCount. It keeps
 * running only while those streams and the socket are set, and stops once close clears them or
 * sets stopped. Bytes before each line feed are appended to buffer, and a line feed resets
 * bufferCount to 0.
 */
package id.co.tortevo.printing;

import android.os.Handler;

import id.co.tortevo.utils.GlobalFunction;

import java.io.IOException;

class PrintingReader implements Runnable {
    final BluetoothPrinter printer;
    final Handler handler;

    PrintingReader(BluetoothPrinter printer, Handler handler) {
        this.printer = printer;

        this.handler = handler;
    }


    @Override
    public void run() {
        // Collects incoming bytes into the printer buffer until a line feed ends a line
        while (!Thread.currentThread().isInterrupted() && !printer.stopped && printer.inputStream != null && printer.outputStream != null && printer.socket != null) {
            try {
                GlobalFunction.log("tortevo- " + !Thread.currentThread().isInterrupted() + "&&" + !printer.stopped);
                // available() does not block, so when no data is waiting the loop repeats at once
                // and logs on every pass.
                int byteAvailable = printer.inputStream.available();
                if (byteAvailable > 0) {
                    byte[] bytes = new byte[byteAvailable];
                    printer.inputStream.read(bytes);
                    for (int i = 0; i < byteAvailable; i++) {
                        byte b = bytes[i];
                        if (b == '\n') {
                            byte[] encodedBytes = new byte[printer.bufferCount];
                            System.arraycopy(printer.buffer, 0, encodedBytes, 0, encodedBytes.length);
                            new String(encodedBytes, "US-ASCII");

                            printer.bufferCount = 0;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });

                        } else {
                            // buffer needs room for the longest line, since bufferCount resets
                            // only on a line feed.
                            printer.buffer[printer.bufferCount++] = b;
                        }
                    }
                }
            } catch (IOException e) {
                // Any exception in a pass sets stopped, so the next loop check ends the thread
                // instead of retrying.
                printer.stopped = true;
            } catch (Exception e) {
                printer.stopped = true;
            }
            GlobalFunction.log("While Loop");
        }
        GlobalFunction.log("While Loop end");
    }



    }
