/*
 * Runs printer commands on one background thread: the caller builds it with a reply Handler and
 * calls start(), which blocks until run() has made a Looper and the static workHandler, then
 * connects and posts commands with connectBluetooth or sendCommand. WorkHandler takes each Message
 * on that thread and calls the shared Pos object, which the last connect case bound to the classic
 * Bluetooth or BLE connection. It then posts a reply to callbackHandler whose arg1 is 1 or 0. All
 * state is static, so every instance shares the printers, handlers and looper, and quitLooper
 * turns later posts into no-ops.
 */
package id.co.tortevo.utils;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lvrenyang.io.BLEPrinting;
import com.lvrenyang.io.BTPrinting;
import com.lvrenyang.io.Pos;
import com.lvrenyang.io.USBPrinting;

public class WorkThread extends Thread {
    /**
     * Every reply goes here; the constructor overwrites it, so the most recent WorkThread's
     * handler receives replies to all commands, including ones posted earlier.
     */
    public static Handler callbackHandler = null;
    /**
     * Assigned by run() on the worker thread; it is null until the first start() returns.
     */
    public static Handler workHandler = null;

    /**
     * Created by the first constructor call and reused by every later instance.
     */
    private static BTPrinting bluetoothPrinter = null;
    /**
     * Stays null when the constructor's API check fails; disconnectBle and isConnected catch the
     * exception that a call on it then throws.
     */
    private static BLEPrinting blePrinter = null;
    /**
     * Shared command layer whose IO is whatever connection the most recent connect case passed to
     * Set; every readiness check and write goes through it.
     */
    private static Pos printerManager = new Pos();

    /**
     * run() writes it and start() spins on it; volatile makes that write visible to the spinning
     * thread.
     */
    private static volatile boolean ready = false;

    public WorkThread(Handler handler) {
        // Reset so start() waits for this instance's run() rather than seeing a flag left true by
        // an earlier thread.
        ready = false;
        // Static field set through this, so it replaces the reply handler for all instances.
        this.callbackHandler = handler;

        // BLE printing is only available from API 18 on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Only the first instance creates the printer objects; later instances keep using the
            // same ones.
            if (null == blePrinter) {
                blePrinter = new BLEPrinting();
            }
        }

        if (null == bluetoothPrinter) {
            bluetoothPrinter = new BTPrinting();
        }
    }

    public void connectBluetooth(String address) {
        // Both checks make the call a silent no-op before start() or after quitLooper(); the
        // address travels in msg.obj, and the outcome arrives later as reply 100005.
        if (workHandler != null && mLooper != null) {
            Message message = workHandler.obtainMessage(100004);
            message.obj = address;
            workHandler.sendMessage(message);
        }
    }

    public void disconnectBle() {
        // Closes on the calling thread, not through workHandler, so it can run while the worker is
        // busy; any exception, including one from a null blePrinter, is printed and swallowed.
        try {
            blePrinter.Close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void disconnect() {
        // Closes only the classic Bluetooth connection; a BLE connection stays open until
        // disconnectBle is called.
        disconnectBluetooth();
    }

    public void disconnectBluetooth() {
        try {
            bluetoothPrinter.Close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void sendCommand(int what, Bundle data) {
        // what picks the case in WorkHandler and data supplies the Bundle keys that case reads; a
        // code with no case falls to default and gets no reply.
        if (workHandler != null && mLooper != null) {
            Message message = workHandler.obtainMessage(what);
            message.setData(data);
            workHandler.sendMessage(message);
        }
    }

    public boolean isConnected() {
        try {
            // Short-circuits, so an open classic connection returns true without querying BLE; if
            // BLE is queried while null, the caught exception yields false.
            return bluetoothPrinter.IsOpened() || blePrinter.IsOpened();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void quitLooper() {
        try {
            // Quitting ends Looper.loop() so run() returns; nulling mLooper makes connectBluetooth
            // and sendCommand drop later posts, though workHandler keeps its old value.
            if (mLooper != null) {
                mLooper.quit();
                mLooper = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the looper of whichever thread's run() set it last, so quitLooper on any instance
     * stops that one loop.
     */
    private static Looper mLooper = null;

    @Override
    public void run() {
        // prepare must come before new WorkHandler(), because that Handler binds to the looper of
        // the thread it is built on.
        Looper.prepare();
        mLooper = Looper.myLooper();
        workHandler = new WorkHandler();

        // Set only after workHandler exists, so start() does not return while this run() is still
        // setting up.
        ready = true;

        // Blocks here handling messages one by one until quitLooper calls quit.
        Looper.loop();
    }

    @Override
    public void start() {
        // After run() is launched, the calling thread spins on ready with no sleep or timeout.
        super.start();

        // wait until run() has set up the work handler
        while (!ready) ;
    }

    /**
     * Most print cases run a readiness check first. If printerManager.IO's class has the same name
     * as USBPrinting, the check passes at once; otherwise the result of printerManager.POS_QueryOnline(1000) decides. On
     * failure the print step is skipped and the reply carries 0.
     */
    private static class WorkHandler extends Handler {
        /**
         * Runs on the worker thread, so commands are handled one at a time in the order posted.
         * Each reply code is the request code plus one, except 100306, which answers with 100109.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100004: {// connect classic bluetooth printer
                    // printerManager.Set is called before the connect attempt, so it runs even if
                    // the connect then fails.
                    printerManager.Set(bluetoothPrinter);
                    // msg.obj must hold the address String, since the cast throws for any other
                    // type; arg1 then mirrors Open's boolean.
                    boolean result = bluetoothPrinter.Open((String) msg.obj);
                    Message message = callbackHandler.obtainMessage(100005);
                    message.arg1 = result ? 1 : 0;
                    callbackHandler.sendMessage(message);
                    break;
                }

                case 100030: {// connect BLE printer
                    // Same flow as the classic connect, but it binds Pos to the BLE object and
                    // replies with 100031.
                    printerManager.Set(blePrinter);
                    boolean result = blePrinter.Open((String) msg.obj);
                    Message message = callbackHandler.obtainMessage(100031);
                    message.arg1 = result ? 1 : 0;
                    callbackHandler.sendMessage(message);
                    break;
                }

                case 100100: {// write raw bytes once the printer is online
                    Bundle bundle = msg.getData();
                    // getByteArray gives null and getInt gives 0 for a missing key, so without
                    // intpara2 a reply of 1 needs Write to return 0.
                    byte[] bytespara1 = bundle.getByteArray("bytespara1");
                    int intpara1 = bundle.getInt("intpara1");
                    int intpara2 = bundle.getInt("intpara2");
                    boolean result = false;
                    Message msgSend = callbackHandler.obtainMessage(100101);
                    result = USBPrinting.class.getName().equals(printerManager.IO.getClass().getName()) ? true
                            : printerManager.POS_QueryOnline(1000);
                    if (result) {
                        // For example, with intpara2 = 64, Write returning 64 replies 1, while 60
                        // or a negative value replies 0.
                        int ret = printerManager.IO.Write(bytespara1, intpara1, intpara2);
                        // Succeeds only when Write returns exactly intpara2; any other value replies
                        // 0.
                        if (ret == intpara2) {
                            msgSend.arg1 = 1;
                        } else {
                            msgSend.arg1 = 0;
                        }
                    } else {
                        msgSend.arg1 = 0;
                    }
                    callbackHandler.sendMessage(msgSend);
                    break;
                }

                case 100104: {
                    Bundle bundle = msg.getData();
                    // Only the byte array is read here; no int values go with it.
                    byte[] bytespara1 = bundle.getByteArray("bytespara1");
                    boolean result = false;
                    Message msgSend = callbackHandler.obtainMessage(100105);
                    result = USBPrinting.class.getName().equals(printerManager.IO.getClass().getName()) ? true
                            : printerManager.POS_QueryOnline(1000);
                    if (result) {
                        // Success is reported whenever the check passes, and the return of POS_SetKey is
                        // never looked at.
                        printerManager.POS_SetKey(bytespara1);
                        msgSend.arg1 = 1;
                    } else {
                        msgSend.arg1 = 0;
                    }
                    callbackHandler.sendMessage(msgSend);
                    break;
                }
                case 100106: {
                    Bundle bundle = msg.getData();
                    byte[] bytespara1 = bundle.getByteArray("bytespara1");
                    boolean result = false;
                    Message msgSend = callbackHandler.obtainMessage(100107);
                    result = USBPrinting.class.getName().equals(printerManager.IO.getClass().getName()) ? true
                            : printerManager.POS_QueryOnline(1000);
                    if (result) {
                        // Here the return value of POS_CheckKey decides the reply.
                        if (printerManager.POS_CheckKey(bytespara1)) {
                            msgSend.arg1 = 1;
                        } else {
                            msgSend.arg1 = 0;
                        }
                    } else {
                        msgSend.arg1 = 0;
                    }
                    callbackHandler.sendMessage(msgSend);
                    break;
                }

                case 100108: {// bitmap, then check the printer is still online
                    Bundle bundle = msg.getData();
                    // getParcelable gives null when parce1 is absent, and that null is passed on
                    // to POS_PrintPicture as it is.
                    Bitmap parce1 = bundle.getParcelable("parce1");
                    int intpara1 = bundle.getInt("intpara1");
                    int intpara2 = bundle.getInt("intpara2");

                    boolean result = false;
                    result = USBPrinting.class.getName().equals(printerManager.IO.getClass().getName()) ? true
                            : printerManager.POS_QueryOnline(1000);
                    Message msgSend = callbackHandler.obtainMessage(100109);

                    if (result) {
                        // arg1 comes only from the second check, so with a non-USB IO each picture
                        // costs two POS_QueryOnline calls.
                        printerManager.POS_PrintPicture(parce1, intpara1, intpara2);
                        if (USBPrinting.class.getName()
                                .equals(printerManager.IO.getClass().getName()) ? true
                                : printerManager.POS_QueryOnline(1000)) {
                            msgSend.arg1 = 1;
                        } else {
                            msgSend.arg1 = 0;
                        }
                    } else {
                        msgSend.arg1 = 0;
                    }
                    callbackHandler.sendMessage(msgSend);
                    break;
                }

                case 100110: {// text
                    Bundle bundle = msg.getData();
                    String strpara1 = bundle.getString("strpara1");
                    String strpara2 = bundle.getString("strpara2");
                    int intpara1 = bundle.getInt("intpara1");
                    int intpara2 = bundle.getInt("intpara2");
                    int intpara3 = bundle.getInt("intpara3");
                    int intpara4 = bundle.getInt("intpara4");
                    int intpara5 = bundle.getInt("intpara5");
                    boolean result = false;
                    result = USBPrinting.class.getName().equals(printerManager.IO.getClass().getName()) ? true
                            : printerManager.POS_QueryOnline(1000);
                    Message msgSend = callbackHandler.obtainMessage(100111);

                    if (result) {
                        // Here and in the alignment, line-height, spacing, code-page, barcode and
                        // QR cases below, arg1 reflects only the readiness check, because the
                        // call's outcome is never examined.
                        printerManager.POS_S_TextOut(strpara1, strpara2, intpara1, intpara2, intpara3, intpara4, intpara5);
                        msgSend.arg1 = 1;
                    } else {
                        msgSend.arg1 = 0;
                    }
                    callbackHandler.sendMessage(msgSend);
                    break;
                }

                case 100112: {
                    Bundle bundle = msg.getData();
                    int intpara1 = bundle.getInt("intpara1");
                    boolean result = false;
                    result = USBPrinting.class.getName().equals(printerManager.IO.getClass().getName()) ? true
                            : printerManager.POS_QueryOnline(1000);
                    Message msgSend = callbackHandler.obtainMessage(100113);

                    if (result) {
                        // intpara1 reaches POS_S_Align unchanged; a missing key arrives as 0.
                        printerManager.POS_S_Align(intpara1);
                        msgSend.arg1 = 1;
                    } else {
                        msgSend.arg1 = 0;
                    }
                    callbackHandler.sendMessage(msgSend);
                    break;
                }

                case 100114: {
                    Bundle bundle = msg.getData();
                    int intpara1 = bundle.getInt("intpara1");
                    boolean result = false;
                    result = USBPrinting.class.getName().equals(printerManager.IO.getClass().getName()) ? true
                            : printerManager.POS_QueryOnline(1000);
                    Message msgSend = callbackHandler.obtainMessage(100115);

                    if (result) {
                        // Same pattern as the alignment case, with one int handed to
                        // POS_SetLineHeight.
                        printerManager.POS_SetLineHeight(intpara1);
                        msgSend.arg1 = 1;
                    } else {
                        msgSend.arg1 = 0;
                    }
                    callbackHandler.sendMessage(msgSend);
                    break;
                }

                case 100116: {
                    Bundle bundle = msg.getData();
                    int intpara1 = bundle.getInt("intpara1");
                    boolean result = false;
                    result = USBPrinting.class.getName().equals(printerManager.IO.getClass().getName()) ? true
                            : printerManager.POS_QueryOnline(1000);
                    Message msgSend = callbackHandler.obtainMessage(100117);

                    if (result) {
                        printerManager.POS_SetRightSpacing(intpara1);
                        msgSend.arg1 = 1;
                    } else {
                        msgSend.arg1 = 0;
                    }
                    callbackHandler.sendMessage(msgSend);
                    break;
                }

                case 100118: {
                    Bundle bundle = msg.getData();
                    int intpara1 = bundle.getInt("intpara1");
                    int intpara2 = bundle.getInt("intpara2");
                    boolean result = false;
                    result = USBPrinting.class.getName().equals(printerManager.IO.getClass().getName()) ? true
                            : printerManager.POS_QueryOnline(1000);
                    Message msgSend = callbackHandler.obtainMessage(100119);

                    if (result) {
                        // intpara1 and intpara2 are passed in that order, unchecked, to
                        // POS_SetCharSetAndCodePage.
                        printerManager.POS_SetCharSetAndCodePage(intpara1, intpara2);
                        msgSend.arg1 = 1;
                    } else {
                        msgSend.arg1 = 0;
                    }
                    callbackHandler.sendMessage(msgSend);
                    break;
                }

                case 100120: {
                    Bundle bundle = msg.getData();
                    String strpara1 = bundle.getString("strpara1");
                    int intpara1 = bundle.getInt("intpara1");
                    int intpara2 = bundle.getInt("intpara2");
                    int intpara3 = bundle.getInt("intpara3");
                    int intpara4 = bundle.getInt("intpara4");
                    int intpara5 = bundle.getInt("intpara5");
                    int intpara6 = bundle.getInt("intpara6");

                    boolean result = false;
                    result = USBPrinting.class.getName().equals(printerManager.IO.getClass().getName()) ? true
                            : printerManager.POS_QueryOnline(1000);
                    Message msgSend = callbackHandler.obtainMessage(100121);

                    if (result) {
                        // The string and six ints go to POS_S_SetBarcode in the order they were
                        // read.
                        printerManager.POS_S_SetBarcode(strpara1, intpara1, intpara2, intpara3, intpara4, intpara5, intpara6);
                        msgSend.arg1 = 1;
                    } else {
                        msgSend.arg1 = 0;
                    }
                    callbackHandler.sendMessage(msgSend);
                    break;
                }

                case 100122: {
                    Bundle bundle = msg.getData();
                    String strpara1 = bundle.getString("strpara1");
                    int intpara1 = bundle.getInt("intpara1");
                    int intpara2 = bundle.getInt("intpara2");
                    int intpara3 = bundle.getInt("intpara3");
                    boolean result = false;
                    result = USBPrinting.class.getName().equals(printerManager.IO.getClass().getName()) ? true
                            : printerManager.POS_QueryOnline(1000);
                    Message msgSend = callbackHandler.obtainMessage(100123);

                    if (result) {
                        // A reply of 1 here only means the readiness check passed before
                        // POS_S_SetQRcode ran.
                        printerManager.POS_S_SetQRcode(strpara1, intpara1, intpara2, intpara3);
                        msgSend.arg1 = 1;
                    } else {
                        msgSend.arg1 = 0;
                    }
                    callbackHandler.sendMessage(msgSend);
                    break;
                }

                // This request code is the same number as the previous case's reply; requests
                // arrive on workHandler and replies go to callbackHandler.
                case 100123: {
                    Bundle bundle = msg.getData();
                    String strpara1 = bundle.getString("strpara1");
                    int intpara1 = bundle.getInt("intpara1");
                    int intpara2 = bundle.getInt("intpara2");
                    int intpara3 = bundle.getInt("intpara3");
                    boolean result = false;
                    result = USBPrinting.class.getName().equals(printerManager.IO.getClass().getName()) ? true
                            : printerManager.POS_QueryOnline(1000);
                    Message msgSend = callbackHandler.obtainMessage(100124);

                    if (result) {
                        // Same Bundle keys as case 100122, but the data goes to
                        // POS_EPSON_SetQRCode instead of POS_S_SetQRcode.
                        printerManager.POS_EPSON_SetQRCode(strpara1, intpara1, intpara2, intpara3);
                        msgSend.arg1 = 1;
                    } else {
                        msgSend.arg1 = 0;
                    }
                    callbackHandler.sendMessage(msgSend);
                    break;
                }

                case 100304: {// write raw bytes without an online check
                    Bundle bundle = msg.getData();
                    // Apart from the missing readiness check, this matches case 100100; with a USB
                    // IO, where that check passes at once, the two behave the same.
                    byte[] bytespara1 = bundle.getByteArray("bytespara1");
                    int intpara1 = bundle.getInt("intpara1");
                    int intpara2 = bundle.getInt("intpara2");
                    Message msgSend = callbackHandler.obtainMessage(100305);
                    // There is no readiness check here; the reply depends only on Write returning
                    // exactly intpara2.
                    int ret = printerManager.IO.Write(bytespara1, intpara1, intpara2);
                    if (ret == intpara2) {
                        msgSend.arg1 = 1;
                    } else {
                        msgSend.arg1 = 0;
                    }
                    callbackHandler.sendMessage(msgSend);
                    break;
                }

                case 100306: {// bitmap, then check the printer is still online
                    Bundle bundle = msg.getData();
                    Bitmap parce1 = bundle.getParcelable("parce1");
                    int intpara1 = bundle.getInt("intpara1");
                    int intpara2 = bundle.getInt("intpara2");

                    boolean result = false;
                    result = USBPrinting.class.getName().equals(printerManager.IO.getClass().getName()) ? true
                            : printerManager.POS_QueryOnline(1000);
                    // Reuses 100109, the reply code of the 100108 picture case, so the receiver
                    // cannot tell the two picture paths apart by what.
                    Message msgSend = callbackHandler.obtainMessage(100109);

                    if (result) {
                        // Calls POS_PrintBWPic rather than POS_PrintPicture; otherwise the flow,
                        // including the second check, matches case 100108.
                        printerManager.POS_PrintBWPic(parce1, intpara1, intpara2);
                        if (USBPrinting.class.getName()
                                .equals(printerManager.IO.getClass().getName()) ? true
                                : printerManager.POS_QueryOnline(1000)) {
                            msgSend.arg1 = 1;
                        } else {
                            msgSend.arg1 = 0;
                        }
                    } else {
                        msgSend.arg1 = 0;
                    }
                    callbackHandler.sendMessage(msgSend);
                    break;
                }

                case 100312: {
                    Bundle bundle = msg.getData();
                    byte[] bytespara1 = bundle.getByteArray("bytespara1");
                    int intpara1 = bundle.getInt("intpara1");
                    int intpara2 = bundle.getInt("intpara2");
                    boolean result = false;
                    Message msgSend = callbackHandler.obtainMessage(100313);
                    // The reply comes straight from printerManager.EMBEDDED_WriteToUart(...), with no readiness
                    // check.
                    result = printerManager.EMBEDDED_WriteToUart(bytespara1, intpara1, intpara2);

                    // arg1 is simply the boolean from EMBEDDED_WriteToUart, as 1 or 0, for any IO
                    // type.
                    if (result) {
                        msgSend.arg1 = 1;
                    } else {
                        msgSend.arg1 = 0;
                    }
                    callbackHandler.sendMessage(msgSend);
                    break;
                }

                // Unknown codes are dropped without any reply to callbackHandler.
                default:
                    break;
            }
        }
    }
}
