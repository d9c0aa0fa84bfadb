/*
 * Opens the older PLN token confirmation with an intent holding the meter, a nominal label and the
 * sale serialized as JSON; after opening, the screen is given up to two seconds to show the meter
 * inquiry result. For a known meter, the test checks the owner, power and product shown, pays with
 * the PIN, and expects the dashboard and a 21,500 debit both on the stub server and in the locally
 * stored user. For an unknown meter, a failure dialog appears and its button closes the screen.
 * dialog finds a shown fragment of a given class. setUp signs in and tearDown stops the server.
 */
package id.co.tortevo.activity.transaksi.ppob;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.google.gson.JsonObject;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.activity.NewDashboardActivity;
import id.co.tortevo.api.request.detail.TopUpRequest;
import id.co.tortevo.api.request.payload.TopUpTransaction;
import id.co.tortevo.location.User;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.widget.DialogMessage;
import id.co.tortevo.widget.DialogPin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The older PLN token confirmation (started by its intent with the meter, nominal and the sale it posts): the meter's owner, then the sale after the PIN. */
@RunWith(RobolectricTestRunner.class)
public class TransaksiDetailPPOBWKATest {

    private static final String AGENT = "081234567801"; // balance 500,000, PIN 1234
    private User user;

    @Before
    public void setUp() throws Exception {
        user = AppTestSupport.signIn(AGENT);
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    /** The screen for that meter and the 20,000 token (product 301 of PLN, provider 9), with the sale as the old purchase form builds it. */
    private TransaksiDetailPPOBWKA open(String meter) throws InterruptedException {
        TopUpTransaction sale = new TopUpTransaction();
        sale.setRequest(new TopUpRequest(user.getIdApi(), "TopUp PLN 20.000", meter, 301, 1, 9));
        sale.setToken(user.getToken());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransaksiDetailPPOBWKA.class).putExtra("id_pelanggan", meter)
                .putExtra("nominal", "Rp. 20,000").putExtra("param", GlobalFunction.createGson().toJson(sale));
        TransaksiDetailPPOBWKA detail = Robolectric.buildActivity(TransaksiDetailPPOBWKA.class, intent).setup().get();
        // Used as a bounded two-second wait for the inquiry reply; the returned intent is ignored.
        AppTestSupport.waitForNextActivity(detail, 2000);
        return detail;
    }

    private static Fragment dialog(TransaksiDetailPPOBWKA screen, Class<?> kind) {
        // The first fragment of that class with a view is returned, and null if none is shown.
        for (Fragment f : screen.getFragmentManager().getFragments()) if (kind.isInstance(f) && f.getView() != null) return f;
        return null;
    }

    @Test
    public void theTokenIsSoldForTheInquiredMeter() throws Exception {
        TransaksiDetailPPOBWKA detail = open("532110457823");
        assertEquals("SITI AMINAH", ((TextView) detail.findViewById(R.id.tvCustomerName)).getText().toString());
        assertEquals("R1/1300VA", ((TextView) detail.findViewById(R.id.tvPower)).getText().toString());
        assertEquals("PLN20", ((TextView) detail.findViewById(R.id.tvProvider)).getText().toString());
        detail.findViewById(R.id.payButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Idling above attached the PIN dialog opened by the pay click, so it can be found here.
        AppTestSupport.typeOnPad(dialog(detail, DialogPin.class).getView(), "1234");
        Intent next = AppTestSupport.waitForNextActivity(detail, 5000);
        assertEquals(NewDashboardActivity.class.getName(), next.getComponent().getClassName());
        // The 20,000 token costs 21,500: 500,000 - 21,500 = 478,500.
        assertEquals(500000 - 21500, StubServer.account(AGENT).get("total_balance").getAsLong());
        JsonObject sold = StubServer.transactions(AGENT).get(StubServer.transactions(AGENT).size() - 1).getAsJsonObject();
        assertEquals("532110457823", sold.get("customer_number").getAsString());
        // The user row stored locally through ActiveAndroid has the same new balance.
        assertEquals(500000 - 21500, new Select().from(User.class).<User>executeSingle().getTotalBalance());
    }

    @Test
    public void anUnknownMeterIsReportedAndTheScreenLeft() throws Exception {
        TransaksiDetailPPOBWKA detail = open("999");
        Fragment failed = dialog(detail, DialogMessage.class);
        assertEquals(detail.getString(R.string.inquiryplndata_failed_text), ((TextView) failed.getView().findViewById(R.id.textView5)).getText().toString());
        // The failure dialog's button closes the screen without a sale, so the balance stays at
        // 500,000.
        failed.getView().findViewById(R.id.button_topup).performClick();
        assertEquals(true, detail.isFinishing());
        assertEquals(500000, StubServer.account(AGENT).get("total_balance").getAsLong());
    }
}
