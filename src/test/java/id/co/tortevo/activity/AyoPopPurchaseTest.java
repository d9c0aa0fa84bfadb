/*
 * Drives two bill-payment screens against a stub server that plays the backend: a product list
 * opened with a category extra, and a pulsa screen with a product spinner. Each test signs in
 * first, and the server is stopped after each test. payInquiry carries either screen through its
 * inquiry dialog, the PIN pad and the screen closing itself, and returns the inquiry's text.
 * Results are read from the toast and from the stub server's balance and transaction list, so the
 * checks cover what the backend recorded as well as what the agent saw.
 */
package id.co.tortevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.widget.DialogMessage;
import id.co.tortevo.widget.DialogPin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The legacy bill list (ProductListAyoPopAC) and pulsa screen (AyopopPulsaAC), each started by its intent: inquiry, PIN, payment. */
@RunWith(RobolectricTestRunner.class)
public class AyoPopPurchaseTest {

    private static final String AGENT = "081234567801"; // balance 500,000, PIN 1234

    /**
     * Runs before each test, so every screen is opened by an agent who is already signed in.
     */
    @Before
    public void setUp() throws Exception {
        AppTestSupport.signIn(AGENT);
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    /** Confirms the inquiry dialog (its message returned) and types the PIN. */
    private static String payInquiry(Activity screen) throws InterruptedException {
        // The inquiry answer arrives asynchronously, so the dialog is looked up only once one with
        // a view is attached.
        AppTestSupport.waitFor(() -> dialog(screen, DialogMessage.class) != null);
        Fragment inquiry = dialog(screen, DialogMessage.class);
        String shown = AppTestSupport.shownTexts(inquiry.getView());
        inquiry.getView().findViewById(R.id.button_topup).performClick();
        // Running the main looper's queued work lets the PIN dialog attach; without it the lookup
        // on the next line would return null.
        shadowOf(Looper.getMainLooper()).idle();
        AppTestSupport.typeOnPad(dialog(screen, DialogPin.class).getView(), "1234");
        // The screen finishes itself once payment goes through, so callers can check the toast and
        // balance as soon as this returns.
        AppTestSupport.waitFor(screen::isFinishing);
        return shown;
    }

    /**
     * Returns the first fragment of that class whose view exists, or null while none is shown;
     * waitFor polls it until it is not null.
     */
    private static Fragment dialog(Activity screen, Class<?> kind) {
        for (Fragment f : screen.getFragmentManager().getFragments()) if (kind.isInstance(f) && f.getView() != null) return f;
        return null;
    }

    /** The list of that category, its first product (of that many) as named. */
    private static ProductListAyoPopAC openList(String category, int count, String first) throws InterruptedException {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ProductListAyoPopAC.class).putExtra("product_name", category);
        ProductListAyoPopAC list = Robolectric.buildActivity(ProductListAyoPopAC.class, intent).setup().get();
        RecyclerView products = list.findViewById(R.id.product_recycler);
        // Products load from the stub server, so waiting on the adapter count both paces the test
        // and checks how many products the category has.
        AppTestSupport.waitFor(() -> products.getAdapter().getItemCount() == count);
        // Laying out creates the rows, so getChildAt(0) is not null.
        AppTestSupport.layOut(products);
        assertEquals(first, ((TextView) products.getChildAt(0).findViewById(R.id.tv_branch_name)).getText().toString());
        return list;
    }

    private static ProductListAyoPopAC openBillList(String meter) throws InterruptedException {
        ProductListAyoPopAC list = openList("token listrik", 3, "Token listrik 20.000");
        RecyclerView products = list.findViewById(R.id.product_recycler);
        // A product must be picked before the meter number is typed and pay is tapped.
        products.getChildAt(0).performClick();
        ((EditText) list.findViewById(R.id.idPel)).setText(meter);
        list.findViewById(R.id.paybutton).performClick();
        return list;
    }

    @Test
    public void theBillListSellsAPlnTokenToTheMetersOwner() throws Exception {
        // A named category lists the products of the category that it stands for.
        assertEquals("Pembayaran Voucher Digital", openList("Voucher Digital", 6, "Pulsa Telkomsel 10.000").getTitle().toString());
        ProductListAyoPopAC list = openBillList("532110457823");
        assertTrue(payInquiry(list).contains("Nama Pelanggan : SITI AMINAH"));
        assertEquals("Pembelian Token listrik 20.000 untuk 532110457823 berhasil", ShadowToast.getTextOfLatestToast());
        // Only a successful sale is charged: 500,000 less 21,500 leaves 478,500.
        assertEquals(500000 - 21500, StubServer.account(AGENT).get("total_balance").getAsLong());
        JsonArray sold = StubServer.transactions(AGENT);
        assertEquals("SITI AMINAH", sold.get(sold.size() - 1).getAsJsonObject().get("customer_name").getAsString());
    }

    @Test
    public void anUnknownMeterIsRefused() throws Exception {
        ProductListAyoPopAC list = openBillList("999");
        // The refusal is reported only by toast, so the test waits for one to appear.
        AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("ID pelanggan tidak ditemukan", ShadowToast.getTextOfLatestToast());
        assertEquals(500000, StubServer.account(AGENT).get("total_balance").getAsLong());
    }

    @Test
    public void thePulsaScreenSellsPulsaOfTheNumbersOperator() throws Exception {
        AyopopPulsaAC pulsa = Robolectric.buildActivity(AyopopPulsaAC.class).setup().get();
        Spinner products = pulsa.findViewById(R.id.product_spinner);
        // Index 1 can be selected only after the six products arrive; the inquiry text then
        // confirms that it is the Telkomsel 50.000 pulsa.
        AppTestSupport.waitFor(() -> products.getCount() == 6);
        products.setSelection(1);
        ((EditText) pulsa.findViewById(R.id.phone_input)).setText("081355556666");
        pulsa.findViewById(R.id.pay_button).performClick();
        assertTrue(payInquiry(pulsa).contains("Produk : Pulsa Telkomsel 50.000"));
        // 500,000 less 49,800 leaves 450,200, and the last transaction carries the typed phone
        // number.
        assertEquals(500000 - 49800, StubServer.account(AGENT).get("total_balance").getAsLong());
        JsonObject sold = StubServer.transactions(AGENT).get(StubServer.transactions(AGENT).size() - 1).getAsJsonObject();
        assertEquals("081355556666", sold.get("customer_number").getAsString());
    }
}
