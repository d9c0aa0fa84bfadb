/*
 * Tests two actions on a row of the dashboard's transactions tab: sending a receipt to a number
 * and printing one. transactionRow signs in, waits for the home list to show TRX5001, switches
 * tabs and waits for a new adapter holding that row. The print test pairs a printer through
 * BTDeviceList, whose result is handed back to PrinterPageAC by hand. It then reads the bytes
 * captured by AppTestSupport.pairedPrinter and the page opened by the PDF button.
 */
package id.co.tortevo.activity;

import static id.co.tortevo.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.printing.BTDeviceList;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.widget.DialogMessageInput;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Sending a transaction's receipt to the customer, printing it, both from a row of the transactions tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ReceiptTest {

    /**
     * Kept so tests can wait for the screens that the row's buttons start from the dashboard.
     */
    private NewDashboardActivity dashboard;

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    /** The seeded agent signed in after a first run, on the transactions tab; returns the row of TRX5001. */
    private View transactionRow() throws Exception {
        AppTestSupport.signIn("081234567801");
        dashboard = Robolectric.buildActivity(NewDashboardActivity.class).setup().get();
        RecyclerView list = dashboard.findViewById(R.id.recylerview);
        waitFor(() -> AppTestSupport.shownTexts(list).contains("TRX5001"));
        // The view with id activity switches the dashboard to the transactions tab.
        dashboard.findViewById(R.id.activity).performClick();
        Object before = list.getAdapter();
        // The same id is already shown before the switch, so the wait also requires a new adapter;
        // otherwise the row found could belong to the old list.
        waitFor(() -> list.getAdapter() != before && AppTestSupport.findText(AppTestSupport.layOut(list), "TRX5001") != null);
        // The first child is taken as the row and then checked to hold the id.
        View row = list.getChildAt(0);
        assertNotNull(AppTestSupport.findText(row, "TRX5001"));
        return row;
    }

    @Test
    public void aReceiptGoesToTheNumberTheAgentTypes() throws Exception {
        transactionRow().findViewById(R.id.tv_badge).performClick();
        Intent next = AppTestSupport.waitForNextActivity(dashboard, 2000);
        assertEquals(SendBuktiWKA.class.getName(), next.getComponent().getClassName());
        SendBuktiWKA send = Robolectric.buildActivity(SendBuktiWKA.class, next).setup().get();
        EditText to = send.findViewById(R.id.input_id);
        // The number is empty first: the screen must refuse with the phone_number_req string and
        // send nothing.
        to.setText("");
        ((EditText) send.findViewById(R.id.input_price)).setText("12,000");
        send.findViewById(R.id.button_submit).performClick();
        assertEquals(send.getString(R.string.phone_number_req), ShadowToast.getTextOfLatestToast());

        to.setText("081399998888");
        send.findViewById(R.id.button_submit).performClick();
        Intent back = AppTestSupport.waitForNextActivity(send, 20000);
        assertEquals(NewDashboardActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("Bukti transaksi TRX5001 terkirim ke 081399998888", ShadowToast.getTextOfLatestToast());
        // The receipt is recorded on the agent's first transaction, in its receipts_sent array.
        JsonObject sent = StubServer.transactions("081234567801").get(0).getAsJsonObject()
                .getAsJsonArray("receipts_sent").get(0).getAsJsonObject();
        assertEquals("081399998888", sent.get("send_to").getAsString());
        assertEquals(1, sent.get("send_type").getAsInt());
        assertEquals(12000, sent.get("price").getAsLong());
    }

    /** Taps pairing on the print screen and picks the printer at that place in the list, or backs out (-1). */
    private static void pair(PrinterPageAC page, int choice) {
        page.findViewById(R.id.pairButton).performClick();
        // pairButton starts the device list for a result; the test builds that screen itself from
        // the captured intent.
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        BTDeviceList list = Robolectric.buildActivity(BTDeviceList.class, pick).setup().get();
        ListView devices = list.findViewById(R.id.device_list);
        // Backing out or clicking the row at that place sets the list's result code, which is then
        // passed to the print page with no data.
        if (choice < 0) list.onBackPressed();
        else devices.performItemClick(null, choice, choice);
        shadowOf(page).receiveResult(pick, shadowOf(list).getResultCode(), null);
    }

    @Test
    public void aReceiptPrintsOnThePairedPrinterWithTheMarkedUpPrice() throws Exception {
        // Bytes the app writes to the paired printer collect in this stream.
        ByteArrayOutputStream printed = AppTestSupport.pairedPrinter();
        transactionRow().findViewById(R.id.tv_symbol).performClick();
        Intent print = AppTestSupport.waitForNextActivity(dashboard, 2000);
        PrinterPageAC page = Robolectric.buildActivity(PrinterPageAC.class, print).setup().get();
        // Before any pairing the status says so and the print button is hidden.
        assertEquals("< Not Pairing to Bluetooth Printer >", ((TextView) page.findViewById(R.id.statusText)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.printButton).getVisibility());
        pair(page, -1);
        assertEquals("Cancel Pairing", ShadowToast.getTextOfLatestToast());

        // A new page is built after the cancel; choosing the first device then makes that page
        // finish.
        page = Robolectric.buildActivity(PrinterPageAC.class, print).setup().get();
        pair(page, 0);
        assertTrue(page.isFinishing());

        // A third page shows the pairing kept from the second one, with the printer's name in the
        // status.
        PrinterPageAC again = Robolectric.buildActivity(PrinterPageAC.class, print).setup().get();
        assertEquals("CONNECTED TO : RPP02N", ((TextView) again.findViewById(R.id.statusText)).getText().toString());
        // Printing waits until the loading dialog has closed.
        waitFor(() -> !GlobalFunction.loadingDialog.isShowing());
        again.findViewById(R.id.printButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = null;
        for (Fragment f : again.getFragmentManager().getFragments()) if (f instanceof DialogMessageInput) dialog = f.getView();
        View message = dialog.findViewById(R.id.textView5);
        ViewGroup box = (ViewGroup) message.getParent();
        // The price field is the view right after the message textView5 in the dialog's layout.
        EditText price = (EditText) box.getChildAt(box.indexOfChild(message) + 1);
        // It starts at 10500, which is also the lowest price accepted: 9000 is refused with a
        // toast, and 12500 goes through.
        assertEquals("10500", price.getText().toString());
        price.setText("9000");
        dialog.findViewById(R.id.button_topup).performClick();
        assertEquals("Harga tidak boleh kurang dari 10,500", ShadowToast.getTextOfLatestToast());
        price.setText("12500");
        dialog.findViewById(R.id.button_topup).performClick();
        // The receipt reaches the stream only after the tap has been handled, so the test waits
        // for the total line in the captured bytes.
        waitFor(() -> new String(printed.toByteArray(), StandardCharsets.UTF_8).contains("Total Bayar"));

        String receipt = new String(printed.toByteArray(), StandardCharsets.UTF_8);
        assertTrue(receipt, receipt.contains("Budi Santoso\n"));
        assertTrue(receipt, receipt.contains("Jl. Merdeka No. 10, Bandung\n"));
        assertTrue(receipt, receipt.contains("Nomor        : 081311112222\n"));
        assertTrue(receipt, receipt.contains("Produk       : Telkomsel 10.000\n"));
        assertTrue(receipt, receipt.contains("SN           : TRX5001\n"));
        assertTrue(receipt, receipt.contains("Total Bayar  : Rp 12,500\n"));
        // The accepted price is stored as the transaction's markup, 12,500.
        assertEquals(12500, StubServer.transactions("081234567801").get(0).getAsJsonObject().get("markup").getAsLong());

        // The PDF button opens the receipt page at the address the screen builds.
        again.findViewById(R.id.printer_pdf).performClick();
        Intent pdf = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        // The receipt page's address is fetched directly; its table holds the same serial and the
        // unformatted total 12500.
        String html = new String(new URL(pdf.getData().toString()).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("<td>SN</td><td>TRX5001</td></tr><tr><td>Total Bayar</td><td>12500</td>"));
    }
}
