/*
 * Buys e-money top-ups through the full payment flow. openFromHome signs in, records in seeded how
 * many transactions the agent already has, opens the dashboard, waits for its server answers, taps
 * the home menu item with the given label and returns NewEmoneyAC once its product list is filled.
 * buy picks a product, types the number, pays through the wallet bottom sheet and the password
 * pad, then waits for a toast. bought returns only transactions added after seeded, so the seeded
 * history never counts.
 */
package id.co.tortevo.activity;

import static id.co.tortevo.AppTestSupport.findText;
import static id.co.tortevo.AppTestSupport.layOut;
import static id.co.tortevo.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.fragment.mbayar.transaction.TransactionPaymentMBayarBottomSheet;
import id.co.tortevo.widget.DialogPassword;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** E-money top-ups from the home tab's "E-Money" menu, paid from the mBayar wallet. */
@RunWith(RobolectricTestRunner.class)
public class NewEmoneyACTest {

    private static final String AGENT = "081234567801"; // wallet 250,000, wallet PIN 123456
    /**
     * Number of the agent's transactions at sign-in; bought skips that many from the front.
     */
    private int seeded;

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    /** First run, sign in, tap the home tab's menu item with that label; returns its screen with the products loaded. */
    private NewEmoneyAC openFromHome(String label) throws Exception {
        AppTestSupport.signIn(AGENT);
        seeded = StubServer.transactions(AGENT).size();
        NewDashboardActivity dashboard = Robolectric.buildActivity(NewDashboardActivity.class).setup().get();
        // the dashboard's answers have all run, so the account that the wallet payment reads is stored
        AppTestSupport.waitForAnswers();
        View item = AppTestSupport.homeMenuItem(dashboard, label);
        while (!item.hasOnClickListeners()) item = (View) item.getParent();
        item.performClick();
        Intent next = AppTestSupport.waitForNextActivity(dashboard, 5000);
        assertEquals(NewEmoneyAC.class.getName(), next.getComponent().getClassName());
        NewEmoneyAC screen = Robolectric.buildActivity(NewEmoneyAC.class, next).setup().get();
        RecyclerView products = screen.findViewById(R.id.product_list);
        // Products arrive from the server after setup, so the screen is returned only once the
        // list has items.
        waitFor(() -> products.getAdapter().getItemCount() > 0);
        return screen;
    }

    /** Picks the product, types the number, pays from the wallet with its PIN on the password pad; waits for the answer. */
    private static void buy(Activity screen, String product, String number) throws InterruptedException {
        // The product's text view sits inside its row; the row, its parent, is what takes the
        // click.
        View row = findText(layOut(screen.findViewById(R.id.product_list)), product);
        ((View) row.getParent()).performClick();
        ((TextInputLayout) screen.findViewById(R.id.phone_input)).getEditText().setText(number);
        screen.findViewById(R.id.pay_button).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet shown is a subclass of TransactionPaymentMBayarBottomSheet, so its superclass
        // is compared.
        assertEquals(TransactionPaymentMBayarBottomSheet.class, sheet.getClass().getSuperclass());
        // Clearing toasts makes the wait at the end see only the toast this purchase causes.
        ShadowToast.reset();
        // Picks paying from the wallet before tapping buy.
        sheet.findViewById(R.id.btnContinueWCash).performClick();
        sheet.findViewById(R.id.btnBuy).performClick();
        // Runs queued fragment work so a DialogPassword, if the app shows one, is in the manager;
        // the PIN is typed only in that case.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : screen.getFragmentManager().getFragments()) {
            if (f instanceof DialogPassword) AppTestSupport.typeOnPad(f.getView(), "123456");
        }
        // Success and refusal both end in a toast, so the wait ends on either outcome.
        waitFor(() -> ShadowToast.getLatestToast() != null);
    }

    private long wallet() {
        return StubServer.account(AGENT).get("wallet_balance").getAsLong();
    }

    /** The transactions recorded since the agent signed in. */
    private JsonArray bought() {
        JsonArray all = StubServer.transactions(AGENT), recorded = new JsonArray();
        for (int i = seeded; i < all.size(); i++) recorded.add(all.get(i));
        return recorded;
    }

    @Test
    public void topsUpAnOvoAccountFromTheHomeTab() throws Exception {
        NewEmoneyAC ovo = openFromHome("OVO");
        buy(ovo, "20.000", "081298765432");
        assertEquals("Top up OVO 20.000 ke 081298765432 berhasil", ShadowToast.getTextOfLatestToast());
        assertEquals(NewDashboardActivity.class.getName(), AppTestSupport.waitForNextActivity(ovo, 5000).getComponent().getClassName());
        JsonObject t = bought().get(0).getAsJsonObject();
        // Exactly one new record, whose fields match the chosen product and the typed number.
        assertEquals(1, bought().size());
        assertEquals("OVO 20.000", t.get("product_name").getAsString());
        assertEquals("081298765432", t.get("identifier_number").getAsString());
        // The 20,000 product is recorded at 21,500, and the wallet drops by the same amount:
        // 250,000 − 21,500 = 228,500.
        assertEquals(21500, t.get("amount").getAsLong());
        assertEquals(250000 - 21500, wallet());
    }

    @Test
    public void aCardNumberOfAnotherIssuerIsRefused() throws Exception {
        NewEmoneyAC emoney = openFromHome("E-Money");
        buy(emoney, "50.000", "6013000011112222");
        assertEquals("Nomor 6013000011112222 tidak sesuai dengan operator produk", ShadowToast.getTextOfLatestToast());
        // The refused purchase records nothing and leaves the wallet at 250,000.
        assertEquals(0, bought().size());
        assertEquals(250000, wallet());
    }
}
