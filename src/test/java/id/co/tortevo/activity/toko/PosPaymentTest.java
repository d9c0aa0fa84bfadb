/*
 * Pays a cashier's bill from the agent's wallet. Each bill is built by the stub server, placed in
 * a push payload, and opened by calling the push-open handler the app registered with OneSignal,
 * as a tapped notification would. The activity that handler starts is then built, and its pay
 * button runs the balance check, the PIN dialog and the payment. One bill over the wallet and one
 * within it cover both outcomes.
 */
package id.co.tortevo.activity.toko;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.activity.NewDashboardActivity;
import id.co.tortevo.activity.PaymentWcashAC;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** A store's cashier bills the agent (POS confirmation): the type-14 push opens the bill, paid from the wallet after the PIN. */
@RunWith(RobolectricTestRunner.class)
public class PosPaymentTest {

    private static final String AGENT = "081234567801"; // wallet 250,000, app PIN 1234
    private static final String STORE = "081234567811";

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.storeSignedInUser(AGENT);
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    /** The cashier's bill reaches the agent as a type-14 push, opened through the app's handler. */
    private static PaymentWcashAC openBill(String items) throws Exception {
        // The open result and its notification and payload are filled in by hand, with the bill
        // under "data" in the payload's additional data.
        OSNotificationOpenResult push = new OSNotificationOpenResult();
        push.notification = new OSNotification();
        push.notification.payload = new OSNotificationPayload();
        push.notification.payload.additionalData = new JSONObject().put("type_id", 14).put("data", StubServer.posBill(STORE, 1, items));
        // Reads OneSignal's private static sOpenedHandler by reflection to get the handler
        // instance the app registered.
        Field registered = OneSignal.class.getDeclaredField("sOpenedHandler");
        registered.setAccessible(true);
        ((OneSignal.NotificationOpenedHandler) registered.get(null)).notificationOpened(push);
        // The handler starts its activity from the application context, so the intent is taken
        // from the application's shadow rather than from an activity's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(PaymentWcashAC.class, next).setup().get();
    }

    @Test
    public void theCashiersBillIsPaidFromTheWallet() throws Exception {
        // A 300,000 bill is more than the 250,000 wallet, so pay is refused with a toast and no
        // PIN.
        PaymentWcashAC big = openBill("[{\"name\":\"Kulkas\",\"price\":300000,\"qty\":1}]");
        big.findViewById(R.id.payButton).performClick();
        assertEquals("Saldo anda tidak Cukup", ShadowToast.getTextOfLatestToast());

        PaymentWcashAC bill = openBill("[{\"name\":\"Beras 5 kg\",\"price\":65000,\"qty\":1},{\"name\":\"Telur 1 kg\",\"price\":28000,\"qty\":2}]");
        // 65,000 + 2 × 28,000 = 121,000, shown with a comma separator.
        assertEquals("RP. 121,000", ((android.widget.TextView) bill.findViewById(R.id.fullPrice)).getText().toString());
        bill.findViewById(R.id.payButton).performClick();
        // Idling lets the PIN dialog attach before its pad is typed on.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : bill.getFragmentManager().getFragments()) {
            if (f instanceof id.co.tortevo.widget.DialogPin) AppTestSupport.typeOnPad(f.getView(), "1234");
        }
        Intent next = AppTestSupport.waitForNextActivity(bill, 5000);
        assertEquals(NewDashboardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Pembayaran telah Berhasil, Silahkan Ambil Struk pembayaran di Kasir", ShadowToast.getTextOfLatestToast());
        // 250,000 − 121,000 leaves 129,000 in the wallet, and the newest store payment is marked
        // "w-cash pos" and keeps the bill's two lines.
        assertEquals(129000, StubServer.account(AGENT).get("wallet_balance").getAsLong());
        JsonObject paid = StubServer.storePayments().get(StubServer.storePayments().size() - 1).getAsJsonObject();
        assertEquals("w-cash pos", paid.get("payment").getAsString());
        assertEquals(2, paid.getAsJsonArray("items").size());
    }
}
