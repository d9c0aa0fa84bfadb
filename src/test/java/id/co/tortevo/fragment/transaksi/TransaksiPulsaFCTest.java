/*
 * Tests the pulsa panel on the old dashboard. fill builds the dashboard, waits for the nominal
 * list to download, lays it out, picks a nominal by its position, types the phone number and
 * clears earlier toasts. One test ticks the save box, buys with the PIN and expects the receipt
 * screen with the sale's ID, the debit on both the server and the session, and the number
 * prefilled. The other picks a nominal above the balance and checks that nothing is sold. setUp
 * signs in and tearDown stops the stub server.
 */
package id.co.tortevo.fragment.transaksi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.activity.SendBuktiWKA;
import id.co.tortevo.activity.menu.DashboardWKA;
import id.co.tortevo.widget.DialogPin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The old dashboard's pulsa panel (DashboardWKA, started by its own intent, home tab): operators and nominals downloaded, the credit sold after the PIN. */
@RunWith(RobolectricTestRunner.class)
public class TransaksiPulsaFCTest {

    private static final String AGENT = "081234567801"; // balance 500,000, PIN 1234

    @Before
    public void setUp() throws Exception {
        AppTestSupport.signIn(AGENT);
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    /** The dashboard with the panel's nominal (Telkomsel's products in catalog order) chosen and the number typed. */
    private static DashboardWKA fill(int nominal, String phone) throws InterruptedException {
        DashboardWKA dashboard = Robolectric.buildActivity(DashboardWKA.class).setup().get();
        Spinner nominals = dashboard.findViewById(R.id.spinnerNominal);
        // The adapter is set only after the download finishes, so the wait ends once there are
        // nominals to pick.
        AppTestSupport.waitFor(() -> nominals.getAdapter() != null);
        // Laying out the whole window measures the spinner before a selection is made on it.
        AppTestSupport.layOut(dashboard.getWindow().getDecorView());
        nominals.setSelection(nominal);
        AppTestSupport.layOut(nominals);
        // Idling runs the selection listener before the number is typed.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) dashboard.findViewById(R.id.etPhone)).setText(phone);
        // Clearing the toasts means the refusal check later sees only toasts raised by the buy
        // click.
        ShadowToast.reset();
        return dashboard;
    }

    @Test
    public void theCreditIsSoldAndItsReceiptOpened() throws Exception {
        DashboardWKA dashboard = fill(1, "081298765432");
        ((CheckBox) dashboard.findViewById(R.id.cbSaveTransaction)).setChecked(true);
        dashboard.findViewById(R.id.btnBuy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment pin = null;
        // If several PIN dialogs are attached, the last one is used.
        for (Fragment f : dashboard.getFragmentManager().getFragments()) if (f instanceof DialogPin) pin = f;
        AppTestSupport.typeOnPad(pin.getView(), "1234");
        Intent next = AppTestSupport.waitForNextActivity(dashboard, 5000);
        assertEquals(SendBuktiWKA.class.getName(), next.getComponent().getClassName());
        JsonArray sales = StubServer.transactions(AGENT);
        JsonObject sold = sales.get(sales.size() - 1).getAsJsonObject();
        assertEquals("Pulsa Telkomsel 50.000", sold.get("product_name").getAsString());
        assertEquals("081298765432", sold.get("customer_number").getAsString());
        // The -1 default makes a missing ID extra fail against the stub's transaction ID.
        assertEquals(sold.get("id").getAsLong(), next.getLongExtra("ID_TRANSAKSI", -1));
        // The 50,000 credit costs 49,800 here: 500,000 - 49,800 = 450,200.
        assertEquals(500000 - 49800, StubServer.account(AGENT).get("total_balance").getAsLong());
        // The dashboard's session holds the new balance as well as the server.
        assertEquals(500000 - 49800, dashboard.getSessionInfo().getTotalBalance());
        // The receipt screen has the number the credit went to.
        SendBuktiWKA send = Robolectric.buildActivity(SendBuktiWKA.class, next).setup().get();
        // Built from the same intent, the receipt screen prefills the number the credit went to.
        assertEquals("081298765432", ((EditText) send.findViewById(R.id.input_id)).getText().toString());
    }

    @Test
    public void aNominalAboveTheBalanceIsRefused() throws Exception {
        DashboardWKA dashboard = fill(2, "081298765432");
        // The number of sales is counted before the click, so a sale added by mistake would show.
        int sales = StubServer.transactions(AGENT).size();
        dashboard.findViewById(R.id.btnBuy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The refusal is the "balance_tidak_cukup" string shown as a toast, while the sales count
        // and the 500,000 balance stay as they were.
        assertEquals(dashboard.getString(R.string.balance_tidak_cukup), ShadowToast.getTextOfLatestToast());
        assertEquals(sales, StubServer.transactions(AGENT).size());
        assertEquals(500000, StubServer.account(AGENT).get("total_balance").getAsLong());
    }
}
