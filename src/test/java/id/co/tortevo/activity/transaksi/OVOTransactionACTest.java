/*
 * Tests the OVO top-up screen as a push notification opens it. setUp starts the stub server,
 * stores the signed-in agent, turns the push payload into an intent, builds the activity from it
 * and waits until the nominal spinner holds its three products. One test sells the second nominal
 * and checks the redirect to the dashboard, the toast, the debit and the recorded sale; the other
 * checks that an empty phone number is refused. tearDown stops the server.
 */
package id.co.tortevo.activity.transaksi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.activity.NewDashboardActivity;
import id.co.tortevo.receiver.Pushes;
import id.co.tortevo.widget.DialogPin;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The "grab_ovo" push opens OVOTransactionAC, which sells an OVO top-up from the agent's balance. */
@RunWith(RobolectricTestRunner.class)
public class OVOTransactionACTest {

    private static final String AGENT = "081234567801"; // balance 500,000, PIN 1234
    private OVOTransactionAC ovo;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.storeSignedInUser(AGENT);
        Intent intent = Pushes.open(new JSONObject().put("type_id", 12).put("category", "grab_ovo"));
        // Asserting the route here makes a change in push routing fail in setUp, before any screen
        // check runs.
        assertEquals(OVOTransactionAC.class.getName(), intent.getComponent().getClassName());
        ovo = Robolectric.buildActivity(OVOTransactionAC.class, intent).setup().get();
        // The products load asynchronously; setSelection(1) later needs at least two entries in
        // the spinner.
        AppTestSupport.waitFor(() -> ((Spinner) ovo.findViewById(R.id.nominal)).getCount() == 3);
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    @Test
    public void sellsTheChosenOvoTopUp() throws Exception {
        ((Spinner) ovo.findViewById(R.id.nominal)).setSelection(1);
        // Idling lets the spinner's selection listener run, which fills in the price label.
        shadowOf(Looper.getMainLooper()).idle();
        // trim drops the line break that shownTexts leaves after the text.
        assertEquals("Harga Jual : Rp. 51,000", AppTestSupport.shownTexts(ovo.findViewById(R.id.harga)).trim());
        ((EditText) ovo.findViewById(R.id.nomor_hp)).setText("081355556666");
        ovo.findViewById(R.id.beli).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Each PIN dialog found gets the agent's PIN typed on its pad.
        for (Fragment f : ovo.getFragmentManager().getFragments()) if (f instanceof DialogPin) AppTestSupport.typeOnPad(f.getView(), "1234");
        Intent next = AppTestSupport.waitForNextActivity(ovo, 5000);
        assertEquals(NewDashboardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Transaksi Berhasil", ShadowToast.getTextOfLatestToast());
        // The sell price shown above is what is debited: 500,000 - 51,000 = 449,000.
        assertEquals(500000 - 51000, StubServer.account(AGENT).get("total_balance").getAsLong());
        // The last entry in the agent's transactions is the sale just made.
        JsonObject sold = StubServer.transactions(AGENT).get(StubServer.transactions(AGENT).size() - 1).getAsJsonObject();
        assertEquals("081355556666", sold.get("customer_number").getAsString());
        assertEquals("GOVO50", sold.get("product_code").getAsString());
    }

    @Test
    public void anEmptyNumberIsRefusedOnTheScreen() throws Exception {
        ovo.findViewById(R.id.beli).performClick();
        assertEquals("Nomor HP Tidak boleh kosong", ShadowToast.getTextOfLatestToast());
        // The wait gives the screen a second to start anything; its result is ignored, and the
        // untouched balance shows that no sale went through.
        AppTestSupport.waitForNextActivity(ovo, 1000);
        assertEquals(500000, StubServer.account(AGENT).get("total_balance").getAsLong());
    }
}
