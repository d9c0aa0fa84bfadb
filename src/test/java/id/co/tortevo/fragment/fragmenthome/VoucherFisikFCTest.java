/*
 * Tests the home tab's fourth tab, physical vouchers, on NewDashboardActivity against StubServer.
 * setUp signs in, stores the seeded transaction count, opens the tab through the pager's adapter,
 * and waits for the product list to fill. One test buys a listed voucher through the payment sheet
 * and the wallet password pad; the other taps buy with nothing chosen. tearDown stops the server.
 */
package id.co.tortevo.fragment.fragmenthome;

import static id.co.tortevo.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.activity.NewDashboardActivity;
import id.co.tortevo.adapter.HistoryTabAdapter;
import id.co.tortevo.widget.DialogPassword;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Physical vouchers from the home tab's "Voucher Fisik" tab, paid from the mBayar wallet. */
@RunWith(RobolectricTestRunner.class)
public class VoucherFisikFCTest {

    private static final String AGENT = "081234567801"; // wallet 250,000, wallet PIN 123456
    private NewDashboardActivity dashboard;
    private View tab;
    private int seeded;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.signIn(AGENT);
        // Taken before any purchase, so the new transaction is expected at index seeded.
        seeded = StubServer.transactions(AGENT).size();
        dashboard = Robolectric.buildActivity(NewDashboardActivity.class).setup().get();
        waitFor(() -> dashboard.getCachedAccount().getBalance() > 0);
        ((TabLayout) dashboard.findViewById(R.id.voucherTabs)).getTabAt(3).view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tab = ((HistoryTabAdapter) ((ViewPager) dashboard.findViewById(R.id.historyPager)).getAdapter()).getItem(3).getView();
        RecyclerView products = tab.findViewById(R.id.rv_products);
        // Tests start only once the products have loaded.
        waitFor(() -> products.getAdapter().getItemCount() > 0);
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    @Test
    public void buysAPhysicalVoucherFromTheWallet() throws Exception {
        // Rows are found by their shown text after layout; the text view itself has no listener.
        View item = AppTestSupport.findText(AppTestSupport.layOut(tab.findViewById(R.id.rv_products)), "Telkomsel 10.000 - Rp 10,500");
        while (!item.hasOnClickListeners()) item = (View) item.getParent();
        item.performClick();
        // With a voucher chosen, buy opens the payment sheet, where W-Cash is chosen and paid.
        tab.findViewById(R.id.btn_buy).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.btnContinueWCash).performClick();
        sheet.findViewById(R.id.btnBuy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : dashboard.getFragmentManager().getFragments()) {
            if (f instanceof DialogPassword) AppTestSupport.typeOnPad(f.getView(), "123456");
        }
        ShadowToast.reset();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Transaksi Berhasil", ShadowToast.getTextOfLatestToast());
        // The wallet is checked on the server, down 11,000 from 250,000.
        assertEquals(250000 - 11000, StubServer.account(AGENT).get("wallet_balance").getAsLong());
        JsonArray all = StubServer.transactions(AGENT);
        // Exactly one transaction was added, so the purchase was not sent twice.
        assertEquals(seeded + 1, all.size());
        JsonObject bought = all.get(seeded).getAsJsonObject();
        assertEquals("PPOB Voucher Fisik", bought.get("transaction_name").getAsString());
        // The customer number recorded is the agent's own.
        assertEquals(AGENT, bought.get("customer_number").getAsString());
    }

    @Test
    public void buyingWithoutAVoucherPickedIsRefused() throws Exception {
        tab.findViewById(R.id.btn_buy).performClick();
        // With no voucher chosen, buy shows a toast and sends nothing, so the count stays at
        // seeded.
        assertEquals("Silahkan pilih voucher", ShadowToast.getTextOfLatestToast());
        assertEquals(seeded, StubServer.transactions(AGENT).size());
    }
}
