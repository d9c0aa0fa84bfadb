/*
 * Tests prepaid purchases from the home tab's purchase strip on NewDashboardActivity against
 * StubServer. openTab signs in, records in seeded how many transactions the server already holds,
 * and builds the dashboard; bought() later uses seeded to return only what the test added. A
 * purchase test types a number, waits for the catalog, chooses a product in the sheet with pick,
 * and pays with payWithWCash. assertBought then checks the server and the toast, and purchaseRow
 * finds the sale in the Transactions tab. payWithWCash and purchaseRow both use the dashboard
 * field that openTab sets, so openTab must run first.
 */
package id.co.tortevo.fragment.fragmenthome;

import static id.co.tortevo.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.activity.NewDashboardActivity;
import id.co.tortevo.activity.SendBuktiWKA;
import id.co.tortevo.adapter.HistoryTabAdapter;
import id.co.tortevo.api.transfer.Product;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.widget.DialogMessage;
import id.co.tortevo.widget.DialogPassword;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import stubserver.StubServer;

/** Prepaid purchases from the home tab's purchase strip: phone credit, data package, PLN token, each with its row and receipt in the Transactions tab; and their refusals. */
@RunWith(RobolectricTestRunner.class)
public class PrepaidPurchaseTest {

    private static final String AGENT = "081234567801";
    /**
     * Index of the first transaction made by this test; transactions below it were seeded by the
     * server.
     */
    private int seeded;
    private NewDashboardActivity dashboard;

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    /** Signs the agent in, opens the dashboard and taps the home tab's purchase tab; returns that tab's screen. */
    private View openTab(int tab) throws Exception {
        AppTestSupport.signIn(AGENT);
        // Counted before the dashboard exists, so any transaction the test causes lands at an
        // index of at least seeded.
        seeded = StubServer.transactions(AGENT).size();
        dashboard = Robolectric.buildActivity(NewDashboardActivity.class).setup().get();
        // Waits until the cached account balance has loaded before a tab is tapped.
        waitFor(() -> dashboard.getCachedAccount().getBalance() > 0);
        ((TabLayout) dashboard.findViewById(R.id.voucherTabs)).getTabAt(tab).view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tab's fragment is taken from the pager's adapter at the same index, and its view
        // serves as the screen.
        View screen = ((HistoryTabAdapter) ((ViewPager) dashboard.findViewById(R.id.historyPager)).getAdapter()).getItem(tab).getView();
        // On tab 2, the PLN tab, btnLanjut gets its click listener only after loading, so the test
        // waits for it.
        if (tab == 2) waitFor(() -> screen.findViewById(R.id.btnLanjut).hasOnClickListeners());
        return screen;
    }

    /** Types into the field and waits until the view that the loaded catalog shows (the operator's logo) is shown. */
    private static void type(View screen, int field, String text, int shownWhenLoaded) throws InterruptedException {
        ((EditText) screen.findViewById(field)).setText(text);
        // The field and the view awaited differ by tab: logoImage for credit, operator_logo for
        // data, btnLanjut for PLN.
        waitFor(() -> screen.findViewById(shownWhenLoaded).getVisibility() == View.VISIBLE);
    }

    /** Taps the product of that name in the product sheet. */
    private static void pick(String name) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list_item);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each product whose name matches is clicked with a null view and the position as id;
            // if two share a name, both are clicked.
            if (((Product) list.getAdapter().getItem(i)).getName().equals(name)) list.performItemClick(null, i, i);
        }
        // Idled so the item click's follow-up dialog, the payment sheet or PLN inquiry, is showing
        // before the caller reads the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** In the payment sheet: W-Cash, Pay, then the wallet password on the app's PIN pad; waits for the answer. */
    private void payWithWCash(String password) throws InterruptedException {
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Cleared so the wait below sees only this payment's answer and not a toast left from
        // earlier steps.
        ShadowToast.reset();
        sheet.findViewById(R.id.btnContinueWCash).performClick();
        sheet.findViewById(R.id.btnBuy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The password pad is an app fragment; the password is typed into every DialogPassword
        // found.
        for (Fragment f : dashboard.getFragmentManager().getFragments()) {
            if (!(f instanceof DialogPassword)) continue;
            AppTestSupport.typeOnPad(f.getView(), password);
        }
        // Returns on the first toast after the pad, success or refusal; callers assert its text.
        waitFor(() -> ShadowToast.getLatestToast() != null);
    }

    private void assertBought(String product, String number, long price, long walletLeft) {
        JsonArray trx = bought();
        // Exactly one transaction since sign-in, so a repeated or lost request fails here.
        assertEquals(1, trx.size());
        JsonObject t = trx.get(0).getAsJsonObject();
        assertEquals(product, t.get("product_name").getAsString());
        assertEquals(number, t.get("identifier_number").getAsString());
        assertEquals(price, t.get("amount").getAsLong());
        // The balance is read from the server, so it checks the real deduction rather than the
        // screen.
        assertEquals(walletLeft, StubServer.account(AGENT).get("wallet_balance").getAsLong());
        assertEquals("Transaksi Berhasil", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buysPhoneCredit() throws Exception {
        View screen = openTab(0);
        type(screen, R.id.phoneInput, "081298765432", R.id.logoImage);
        screen.findViewById(R.id.productSelectorContainer).performClick();
        pick("10.000");
        assertEquals("Pulsa Telkomsel 10.000", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtProduct)).getText().toString());
        payWithWCash("123456");
        // The 10.000 credit costs 11,000, so the wallet goes from 250,000 to 239,000.
        assertBought("Telkomsel 10.000", "081298765432", 11000, 250000 - 11000);
        // The Transactions tab lists the purchase beside the older ones; its receipt goes to the number bought for.
        View row = purchaseRow();
        // The row's parent is the list itself, so the texts of all bound rows are read, old and
        // new.
        String shown = AppTestSupport.shownTexts((View) row.getParent());
        // The new row shows serial, "Pulsa" and "Rp 11,000" on separate lines; TRX5001 is a seeded
        // older transaction shown alongside it.
        assertTrue(shown, shown.contains(bought().get(0).getAsJsonObject().get("serial_number").getAsString() + "\nPulsa\nRp 11,000") && shown.contains("TRX5001"));
        // The badge opens SendBuktiWKA, prefilled with the number the credit was bought for.
        row.findViewById(R.id.tv_badge).performClick();
        SendBuktiWKA send = AppTestSupport.openNext(dashboard, SendBuktiWKA.class);
        assertEquals("081298765432", ((EditText) send.findViewById(R.id.input_id)).getText().toString());
        // Pulled to refresh while its next page is still asked for, the pending choice lists its one sale once.
        RecyclerView list = (RecyclerView) row.getParent();
        ((Spinner) dashboard.findViewById(R.id.filter_spinner)).setSelection(1);
        waitFor(() -> AppTestSupport.shownTexts(AppTestSupport.layOut(list)).contains("TRX5003"));
        // Reads RecyclerView's private mScrollListeners and fires onScrolled by hand, which sets
        // off the request for the next page.
        for (RecyclerView.OnScrollListener l : ReflectionHelpers.<List<RecyclerView.OnScrollListener>>getField(list, "mScrollListeners")) l.onScrolled(list, 0, 0);
        // Calls SwipeRefreshLayout's private mListener directly, as a pull-to-refresh would, while
        // that page request is still running.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(((View) list.getParent()).findViewById(R.id.refresh_layout), "mListener").onRefresh();
        // The refresh installs a new adapter, so the old one is kept to tell when the refresh has
        // finished.
        Object before = list.getAdapter();
        waitFor(() -> list.getAdapter() != before && !GlobalFunction.loadingDialog.isShowing());
        // Laying the list out binds its rows, which triggers the next-page request again; the wait
        // below lets it finish.
        AppTestSupport.layOut(list); // laid out, the list asks for its next page
        waitFor(() -> !GlobalFunction.loadingDialog.isShowing());
        String pending = AppTestSupport.shownTexts(AppTestSupport.layOut(list));
        // Equal first and last indexes mean TRX5003 is not listed twice after the refresh and the
        // page load.
        assertEquals(pending, pending.indexOf("TRX5003"), pending.lastIndexOf("TRX5003"));
    }

    @Test
    public void aNumberTypedWithTheCountryCodeLoadsItsOperator() throws Exception {
        View screen = openTab(0);
        EditText phone = screen.findViewById(R.id.phoneInput);
        // Typed key by key: at its fourth key "6281" reads as "081", still too short for a prefix.
        for (char c : "6281298765432".toCharArray()) phone.append(String.valueOf(c));
        waitFor(() -> screen.findViewById(R.id.logoImage).getVisibility() == View.VISIBLE);
    }

    @Test
    public void buysADataPackage() throws Exception {
        View screen = openTab(1);
        // The data tab uses inputPhone and shows operator_logo once the operator's catalog has
        // loaded.
        type(screen, R.id.inputPhone, "085712345678", R.id.operator_logo);
        screen.findViewById(R.id.btnLanjut).performClick();
        pick("Freedom 10GB");
        payWithWCash("123456");
        // Freedom 10GB costs 61,000, which leaves 189,000 of the 250,000 wallet.
        assertBought("Indosat Freedom 10GB", "085712345678", 61000, 250000 - 61000);
        View row = purchaseRow();
        assertEquals("Kirim bukti", ((TextView) row.findViewById(R.id.tv_badge)).getText().toString());
        // Data rows show tv_symbol and the "Kirim bukti" receipt badge.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_symbol).getVisibility());
    }

    @Test
    public void buysAPlnToken() throws Exception {
        View screen = openTab(2);
        // For PLN the meter number goes in the same inputPhone id, and the wait is for btnLanjut
        // to be visible.
        type(screen, R.id.inputPhone, "532110457823", R.id.btnLanjut);
        screen.findViewById(R.id.btnLanjut).performClick();
        pick("50.000");
        // Choosing a product runs the meter inquiry; its dialog is recognised by text_name
        // appearing.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.text_name) != null);
        Dialog inquiry = ShadowDialog.getLatestDialog();
        assertEquals("SITI AMINAH", ((TextView) inquiry.findViewById(R.id.text_name)).getText().toString());
        // Confirming the inquiry opens the payment sheet, which is ready after the looper idles.
        inquiry.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        payWithWCash("123456");
        // The 50.000 token costs 52,500, which leaves 197,500.
        assertBought("PLN 50.000", "532110457823", 52500, 250000 - 52500);
        String token = bought().get(0).getAsJsonObject().get("token").getAsString();
        // The server's token is 20 characters; the row must show exactly that string.
        assertEquals(20, token.length());
        // Its row shows the token cut out of the message, and offers the receipt.
        View row = purchaseRow();
        assertEquals(token, ((TextView) row.findViewById(R.id.tv_profile_price)).getText().toString());
        assertEquals("Kirim bukti", ((TextView) row.findViewById(R.id.tv_badge)).getText().toString());
    }

    @Test
    public void aPurchaseAboveTheWalletBalanceIsRefused() throws Exception {
        View screen = openTab(0);
        type(screen, R.id.phoneInput, "081298765432", R.id.logoImage);
        screen.findViewById(R.id.productSelectorContainer).performClick();
        // The 1.000.000 credit costs more than the 250,000 wallet, so the server refuses it.
        pick("1.000.000");
        payWithWCash("123456");
        assertEquals("Saldo tidak mencukupi untuk transaksi ini", ShadowToast.getTextOfLatestToast());
        // Nothing is recorded and the balance is unchanged after the refusal.
        assertEquals(0, bought().size());
        assertEquals(250000, StubServer.account(AGENT).get("wallet_balance").getAsLong());
    }

    @Test
    public void aNumberOfNoKnownOperatorLoadsNoProducts() throws Exception {
        View screen = openTab(0);
        ShadowToast.reset();
        ((EditText) screen.findViewById(R.id.phoneInput)).setText("080012345678");
        // The operator lookup runs on text change and shows a toast for the unknown prefix 0800.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Operator untuk nomor 0800 tidak dikenal", ShadowToast.getTextOfLatestToast());
        // The field is emptied after the unknown prefix.
        assertEquals("", ((EditText) screen.findViewById(R.id.phoneInput)).getText().toString());
        // Typed again, no products are loaded for it: the product list says there is nothing to pick.
        ((EditText) screen.findViewById(R.id.phoneInput)).setText("080012345678");
        // With no catalog loaded, opening the selector gives a toast instead of a product sheet.
        screen.findViewById(R.id.productSelectorContainer).performClick();
        assertEquals("Produk tidak tersedia", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnknownMeterFailsTheInquiry() throws Exception {
        View screen = openTab(2);
        // A meter number the server does not know; the inquiry after choosing 20.000 must fail.
        type(screen, R.id.inputPhone, "999999999999", R.id.btnLanjut);
        screen.findViewById(R.id.btnLanjut).performClick();
        pick("20.000");
        // The failure is shown in a DialogMessage fragment, which the test waits for before
        // reading its text.
        waitFor(() -> dashboard.getFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DialogMessage));
        DialogMessage error = (DialogMessage) dashboard.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogMessage).findFirst().get();
        assertEquals(dashboard.getString(R.string.text_failed_pln_inquiry),
                ((TextView) error.getView().findViewById(R.id.textView5)).getText().toString());
        // A failed inquiry records no transaction.
        assertEquals(0, bought().size());
    }

    /** Opens the Transactions tab and waits for the purchase's row (its serial number); returns it. */
    private View purchaseRow() throws InterruptedException {
        // R.id.activity is the button that opens the Transactions tab.
        dashboard.findViewById(R.id.activity).performClick();
        RecyclerView list = dashboard.findViewById(R.id.recylerview);
        String serial = bought().get(0).getAsJsonObject().get("serial_number").getAsString();
        // layOut is needed to bind the recycler's rows; without layout no row view holds the
        // serial.
        waitFor(() -> AppTestSupport.findText(AppTestSupport.layOut(list), serial) != null);
        View row = AppTestSupport.findText(list, serial);
        while (row.getParent() != list) row = (View) row.getParent();
        // The view found is a text inside the row; it is walked up until its parent is the list,
        // so the caller gets the row itself.
        return row;
    }

    /** The transactions recorded since the agent signed in (the server holds earlier ones too). */
    private JsonArray bought() {
        // transactions(AGENT) returns every transaction; only those from index seeded on are
        // copied.
        JsonArray all = StubServer.transactions(AGENT), recorded = new JsonArray();
        for (int i = seeded; i < all.size(); i++) recorded.add(all.get(i));
        return recorded;
    }
}
