/*
 * Drives the store deposit screen against the stub server: the agent signs in, is granted store
 * credit, spends part of it at store 1011 through the API, and then pays that amount back through
 * the screen and the PIN dialog. dialogShowing polls the screen's fragments until a message dialog
 * shows a given text, so each step waits for the asynchronous server reply before it goes on.
 * tearDown stops the stub server after each test.
 */
package id.co.tortevo.activity.toko;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.widget.EditText;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.activity.SetoranTokoAC;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.widget.DialogMessage;
import id.co.tortevo.widget.DialogPin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The store deposit (SetoranTokoAC, started by its own intent): the W-Cash Toko credit spent at a store, paid back from the balance. */
@RunWith(RobolectricTestRunner.class)
public class SetoranTokoACTest {

    private static final String AGENT = "081234567801"; // balance 500,000, app PIN 1234

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    /** The dialog showing that text, once it is shown. */
    private static DialogMessage dialogShowing(SetoranTokoAC screen, String text) throws InterruptedException {
        // A one-element array lets the lambda, which can only capture effectively final locals,
        // hand the matching dialog back out.
        DialogMessage[] found = new DialogMessage[1];
        AppTestSupport.waitFor(() -> {
            for (Fragment f : screen.getFragmentManager().getFragments()) {
                // A dialog fragment that is added but not yet laid out has no view, so it is
                // skipped until a later poll; if several dialogs match, the last one in the list
                // is kept.
                if (f instanceof DialogMessage && f.getView() != null && AppTestSupport.shownTexts(f.getView()).contains(text)) found[0] = (DialogMessage) f;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void theCreditSpentAtTheStoreIsPaidBackAfterThePin() throws Exception {
        String token = AppTestSupport.signIn(AGENT).getAuthToken();
        StubServer.decideStoreCredit(AGENT, true); // 1,000,000 of W-Cash Toko
        // The spend of 40,000 is paid with "w-cash toko" at store 1011, so the store carries a
        // 40,000 amount for the screen to settle.
        String spend = "{\"auth_token\":\"" + token + "\",\"store_id\":1011,\"amount\":40000,\"items\":[],\"payment_method\":\"w-cash toko\"}";
        assertEquals(200, new ApiResponse(AppTestSupport.post("/v3/trx/walletkumart", spend)).getStatusCode());
        SetoranTokoAC screen = Robolectric.buildActivity(SetoranTokoAC.class).setup().get();

        screen.findViewById(R.id.button_deposit).performClick();
        // With the ID field empty, clicking deposit shows this toast.
        assertEquals("User ID Tortevo tidak boleh kosong", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.input_deposit_id)).setText("1011");
        screen.findViewById(R.id.button_deposit).performClick();
        DialogMessage confirm = dialogShowing(screen, "Setoran W-Cash Toko ke Toko Sinar Jaya: Rp 40,000");
        AppTestSupport.findText(confirm.getView(), "Setor").performClick();
        // Idling the main looper runs the queued work from the Setor click, so the PIN dialog is
        // attached before the fragments are searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : screen.getFragmentManager().getFragments()) {
            if (f instanceof DialogPin) AppTestSupport.typeOnPad(f.getView(), "1234");
        }
        dialogShowing(screen, "Setoran Rp 40,000 ke Toko Sinar Jaya berhasil");
        // 500,000 - 40,000 = 460,000 comes off the main balance, while the store credit of
        // 1,000,000 is left as it was.
        assertEquals(460000, StubServer.account(AGENT).get("total_balance").getAsLong());
        assertEquals(1000000, StubServer.account(AGENT).get("balance_toko").getAsLong());
    }
}
