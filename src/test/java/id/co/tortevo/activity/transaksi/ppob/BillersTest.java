/*
 * Runs the remaining billers through the same path as BillPaymentTest, from the dashboard to
 * payment, and borrows its static helpers for opening screens, typing, waiting on sheets and
 * fragments, and paying from the wallet. setUp and tearDown repeat that class's server start and
 * sign-in, and seeded again marks the transaction count before the test. Most of these billers
 * share one inquiry sheet, so payTheInquiredBill covers their common inquiry-and-pay sequence.
 * Leasing and cable TV share one screen, where pickAndType chooses a product from a sideways list
 * before the number is entered. The tests check the success toast, the wallet debit, the recorded
 * transaction fields, and refusals made on the screen, by the server, or at payment.
 */
package id.co.tortevo.activity.transaksi.ppob;

import static id.co.tortevo.activity.transaksi.ppob.BillPaymentTest.assertNoSheet;
import static id.co.tortevo.activity.transaksi.ppob.BillPaymentTest.fragment;
import static id.co.tortevo.activity.transaksi.ppob.BillPaymentTest.openFromHome;
import static id.co.tortevo.activity.transaksi.ppob.BillPaymentTest.payFromWallet;
import static id.co.tortevo.activity.transaksi.ppob.BillPaymentTest.serverMessage;
import static id.co.tortevo.activity.transaksi.ppob.BillPaymentTest.sheet;
import static id.co.tortevo.activity.transaksi.ppob.BillPaymentTest.text;
import static id.co.tortevo.activity.transaksi.ppob.BillPaymentTest.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.activity.HPPascaBayarAC;
import id.co.tortevo.activity.PGNProductAC;
import id.co.tortevo.activity.LoginWithMBayarAC;
import id.co.tortevo.activity.NewDashboardActivity;
import id.co.tortevo.activity.SplashScreenAC;
import id.co.tortevo.activity.transaksi.BuySportHeroTicketWKATest;
import id.co.tortevo.fragment.mbayar.transaction.TransactionInquiryBPJSMBayarBottomSheet;
import id.co.tortevo.fragment.sakalaguna.InquirySakalagunaBottomSheet;
import id.co.tortevo.fragment.mbayar.transaction.TransactionPaymentMBayarBottomSheet;
import id.co.tortevo.widget.DialogMessage;
import id.co.tortevo.widget.DialogMessage2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The other billers from the home tab's "Tagihan" menu: PDAM, Telkom, leasing, cable TV, PGN, postpaid mobile. */
@RunWith(RobolectricTestRunner.class)
public class BillersTest {

    private static final String AGENT = "081234567801"; // wallet 250,000, wallet PIN 123456
    /**
     * Transaction count at the end of setUp; paid() expects exactly one more than this.
     */
    private int seeded;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        // As in BillPaymentTest, the splash screen must reach the login screen within 20 seconds
        // before the agent is stored as signed in.
        Intent login = AppTestSupport.waitForNextActivity(Robolectric.buildActivity(SplashScreenAC.class).setup().get(), 20000);
        assertEquals(LoginWithMBayarAC.class.getName(), login.getComponent().getClassName());
        AppTestSupport.storeSignedInUser(AGENT);
        seeded = StubServer.transactions(AGENT).size();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    private static long wallet() {
        // Read from the stub server's account, so it reflects the server's deduction and not what
        // the screen displays.
        return StubServer.account(AGENT).get("wallet_balance").getAsLong();
    }

    /** The one transaction recorded since the agent signed in. */
    private JsonObject paid() {
        JsonArray all = StubServer.transactions(AGENT);
        // Fails unless exactly one transaction was added, so a missing or duplicate record stops
        // the test here. With seeded at 4, the list must hold 5 entries, and entry 4 is returned.
        assertEquals(seeded + 1, all.size());
        return all.get(seeded).getAsJsonObject();
    }

    /** The inquiry sheet shows the customer; the bill is paid from the mBayar wallet and the screen returns to the dashboard. */
    private static void payTheInquiredBill(Activity screen, String customer) throws Exception {
        // Every biller that uses this helper shows TransactionInquiryBPJSMBayarBottomSheet, with
        // the name in text_name and the button btn_submit.
        Dialog inquiry = sheet(TransactionInquiryBPJSMBayarBottomSheet.class);
        assertEquals(customer, text(inquiry, R.id.text_name));
        inquiry.findViewById(R.id.btn_submit).performClick();
        // Always pays with the agent's correct wallet PIN.
        payFromWallet(screen, sheet(TransactionPaymentMBayarBottomSheet.class), "123456");
        // A return to the dashboard within 5 seconds is the success signal here; callers then
        // check the toast, the balance and the record.
        Intent next = AppTestSupport.waitForNextActivity(screen, 5000);
        assertEquals(NewDashboardActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void paysAPdamBillFromTheHomeTab() throws Exception {
        TransaksiPdamWKA pdam = openFromHome("PDAM", TransaksiPdamWKA.class);
        type(pdam, R.id.input_customer_number, "0110012345");
        pdam.findViewById(R.id.button_next).performClick();
        payTheInquiredBill(pdam, "Bambang Wijaya");
        assertEquals("Pembayaran PDAM 0110012345 berhasil", ShadowToast.getTextOfLatestToast());
        // 159,500 is expected: 250,000 minus the 87,500 bill, minus 3,000 more.
        assertEquals(250000 - 87500 - 3000, wallet());
        assertEquals("0110012345", paid().get("customer_number").getAsString());
    }

    @Test
    public void anEmptyPdamNumberIsRefusedOnTheScreen() throws Exception {
        TransaksiPdamWKA pdam = openFromHome("PDAM", TransaksiPdamWKA.class);
        // Tapped with no customer number typed.
        pdam.findViewById(R.id.button_next).performClick();
        assertEquals("Nomor pelanggan tidak boleh Kosong", ShadowToast.getTextOfLatestToast());
        assertNoSheet();
    }

    @Test
    public void paysAPostpaidMobileBillFromTheHomeTab() throws Exception {
        HPPascaBayarAC mobile = openFromHome("HP\nPascabayar", HPPascaBayarAC.class);
        type(mobile, R.id.input_customer_number, "081198765432");
        mobile.findViewById(R.id.button_next).performClick();
        payTheInquiredBill(mobile, "Dian Pratama");
        assertEquals("Pembayaran HP Pascabayar 081198765432 berhasil", ShadowToast.getTextOfLatestToast());
        // 97,500 is expected: 250,000 minus 150,000, minus 2,500 more.
        assertEquals(250000 - 150000 - 2500, wallet());
        assertEquals("PPOB HP Pascabayar", paid().get("transaction_name").getAsString());
    }

    @Test
    public void anUnknownPostpaidNumberShowsTheServersMessage() throws Exception {
        HPPascaBayarAC mobile = openFromHome("HP\nPascabayar", HPPascaBayarAC.class);
        type(mobile, R.id.input_customer_number, "081100000000");
        mobile.findViewById(R.id.button_next).performClick();
        // Here the server's refusal arrives as a toast rather than a dialog, so the test waits
        // until some toast exists before reading it.
        AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Nomor pelanggan 081100000000 tidak ditemukan", ShadowToast.getTextOfLatestToast());
        assertNoSheet();
    }

    @Test
    public void paysATelkomBillFromTheHomeTab() throws Exception {
        TransaksiTelkomWKA telkom = openFromHome("Telepon", TransaksiTelkomWKA.class);
        type(telkom, R.id.input_number, "0215551234");
        telkom.findViewById(R.id.button_next).performClick();
        payTheInquiredBill(telkom, "Lestari Dewi");
        assertEquals("Pembayaran Telkom / IndiHome 0215551234 berhasil", ShadowToast.getTextOfLatestToast());
        // 72,000 is expected: 250,000 minus 175,000, minus 3,000 more.
        assertEquals(250000 - 175000 - 3000, wallet());
        assertEquals("0215551234", paid().get("customer_number").getAsString());
    }

    @Test
    public void aTelkomBillAboveTheWPointsIsRefused() throws Exception {
        TransaksiTelkomWKA telkom = openFromHome("Telepon", TransaksiTelkomWKA.class);
        type(telkom, R.id.input_number, "0215551234");
        telkom.findViewById(R.id.button_next).performClick();
        sheet(TransactionInquiryBPJSMBayarBottomSheet.class).findViewById(R.id.btn_submit).performClick();
        Dialog payment = sheet(TransactionPaymentMBayarBottomSheet.class);
        // Points are chosen instead of the wallet, and no PIN is typed on this path.
        payment.findViewById(R.id.btnContinueWPoint).performClick();
        payment.findViewById(R.id.btnBuy).performClick();
        // A first message dialog is closed before the server's message is read; serverMessage then
        // waits for a DialogMessage fragment again.
        fragment(telkom, DialogMessage.class).getView().findViewById(R.id.button_close).performClick();
        assertEquals("Saldo tidak mencukupi", serverMessage(telkom));
        // total_point must read 120 afterwards, and the transaction count must equal seeded, so
        // the refusal recorded nothing.
        assertEquals(120, StubServer.account(AGENT).get("total_point").getAsLong());
        assertEquals(seeded, StubServer.transactions(AGENT).size());
    }

    @Test
    public void paysAPgnBillFromTheHomeTab() throws Exception {
        PGNProductAC pgn = openFromHome("PGN", PGNProductAC.class);
        type(pgn, R.id.til_customer_code, "3100123456");
        pgn.findViewById(R.id.btnSubmit).performClick();
        payTheInquiredBill(pgn, "Sri Wahyuni");
        assertEquals("Pembayaran PGN 3100123456 berhasil", ShadowToast.getTextOfLatestToast());
        // 183,500 is expected: 250,000 minus 64,000, minus 2,500 more.
        assertEquals(250000 - 64000 - 2500, wallet());
        assertEquals("3100123456", paid().get("customer_number").getAsString());
    }

    @Test
    public void aWrongWalletPinIsRefusedAtPgnPayment() throws Exception {
        PGNProductAC pgn = openFromHome("PGN", PGNProductAC.class);
        type(pgn, R.id.til_customer_code, "3100123456");
        pgn.findViewById(R.id.btnSubmit).performClick();
        sheet(TransactionInquiryBPJSMBayarBottomSheet.class).findViewById(R.id.btn_submit).performClick();
        // A PIN other than the agent's; the wallet and the transaction count must both stay as
        // they were.
        payFromWallet(pgn, sheet(TransactionPaymentMBayarBottomSheet.class), "654321");
        assertEquals("PIN salah", serverMessage(pgn));
        assertEquals(250000, wallet());
        assertEquals(seeded, StubServer.transactions(AGENT).size());
    }

    /** Waits for the product list, scrolls to the product with that name and types the customer number. */
    private static void pickAndType(TransaksiLeasingWKA screen, String product, String number) throws Exception {
        RecyclerView products = screen.findViewById(R.id.rvProducts);
        // The loop below runs only once the adapter holds at least one product.
        AppTestSupport.waitFor(() -> products.getAdapter().getItemCount() > 0);
        View item = null;
        // Scrolls to each position in turn and searches the laid-out list for the name, stopping
        // at the first match.
        for (int i = 0; item == null && i < products.getAdapter().getItemCount(); i++) {
            products.scrollToPosition(i); // the list scrolls sideways, one product at a time in the plain layout
            item = AppTestSupport.findText(AppTestSupport.layOut(products), product);
        }
        while (!item.hasOnClickListeners()) item = (View) item.getParent();
        item.performClick();
        ((EditText) screen.findViewById(R.id.etAccountNumber)).setText(number);
    }

    @Test
    public void paysALeasingInstalmentFromTheHomeTab() throws Exception {
        TransaksiLeasingWKA leasing = openFromHome("Leasing", TransaksiLeasingWKA.class);
        pickAndType(leasing, "Adira Finance", "1020304051");
        leasing.findViewById(R.id.btnSubmit).performClick();
        Dialog inquiry = sheet(InquirySakalagunaBottomSheet.class);
        assertEquals("Yuni Astuti", text(inquiry, R.id.txt_name));
        inquiry.findViewById(R.id.btn_proccess).performClick();
        payFromWallet(leasing, sheet(TransactionPaymentMBayarBottomSheet.class), "123456");
        Intent next = AppTestSupport.waitForNextActivity(leasing, 5000);
        assertEquals(NewDashboardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Pembayaran Angsuran Leasing 1020304051 berhasil", ShadowToast.getTextOfLatestToast());
        // 124,000 is expected: 250,000 minus the 120,000 instalment, minus 5,000 and 1,000 more.
        assertEquals(250000 - 120000 - 5000 - 1000, wallet());
        assertEquals("Angsuran 3/12", paid().get("description").getAsString());
    }

    @Test
    public void aLeasingInstalmentWithoutANumberIsRefusedOnTheScreen() throws Exception {
        TransaksiLeasingWKA leasing = openFromHome("Leasing", TransaksiLeasingWKA.class);
        // A product is picked but the number is left empty, so only the number check can refuse.
        pickAndType(leasing, "FIF Group", "");
        leasing.findViewById(R.id.btnSubmit).performClick();
        // Compared with the app's validation_text string resource rather than with a literal.
        assertEquals(leasing.getString(R.string.validation_text), ShadowToast.getTextOfLatestToast());
        assertNoSheet();
    }

    @Test
    public void paysACableTvBillFromTheHomeTab() throws Exception {
        // Cable TV opens the same screen class as leasing; only the tapped label differs.
        TransaksiLeasingWKA tv = openFromHome("TV\nBerlangganan", TransaksiLeasingWKA.class);
        pickAndType(tv, "Indovision", "8001234567");
        tv.findViewById(R.id.btnSubmit).performClick();
        Dialog inquiry = sheet(InquirySakalagunaBottomSheet.class);
        assertEquals("Hendra Gunawan", text(inquiry, R.id.txt_name));
        inquiry.findViewById(R.id.btn_proccess).performClick();
        payFromWallet(tv, sheet(TransactionPaymentMBayarBottomSheet.class), "123456");
        Intent next = AppTestSupport.waitForNextActivity(tv, 5000);
        assertEquals(NewDashboardActivity.class.getName(), next.getComponent().getClassName());
        // 48,500 is expected: 250,000 minus 199,000, minus 2,500 more.
        assertEquals(250000 - 199000 - 2500, wallet());
        assertEquals("PPOB TV Berlangganan", paid().get("transaction_name").getAsString());
    }

    @Test
    public void anUnknownCableTvNumberShowsTheServersMessage() throws Exception {
        TransaksiLeasingWKA tv = openFromHome("TV\nBerlangganan", TransaksiLeasingWKA.class);
        pickAndType(tv, "Transvision", "8009999999");
        tv.findViewById(R.id.btnSubmit).performClick();
        // This refusal appears in DialogMessage2, read from textViewMessage, unlike the
        // DialogMessage that serverMessage reads.
        View message = fragment(tv, DialogMessage2.class).getView();
        assertEquals("Nomor pelanggan 8009999999 tidak ditemukan", ((TextView) message.findViewById(R.id.textViewMessage)).getText().toString());
    }

    @Test
    public void aCableTvPushOpensTheTvBillsForTheSignedInAgent() throws Exception {
        // Opened from a push with the tv_berlangganan key, through the helper in
        // BuySportHeroTicketWKATest, rather than from the dashboard.
        TransaksiLeasingWKA tv = BuySportHeroTicketWKATest.openPush("tv_berlangganan", TransaksiLeasingWKA.class);
        pickAndType(tv, "Transvision", "8001234567");
        // On this path the list must hold exactly two products.
        assertEquals(2, ((RecyclerView) tv.findViewById(R.id.rvProducts)).getAdapter().getItemCount());
        tv.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Hendra Gunawan", text(sheet(InquirySakalagunaBottomSheet.class), R.id.txt_name));
    }
}
