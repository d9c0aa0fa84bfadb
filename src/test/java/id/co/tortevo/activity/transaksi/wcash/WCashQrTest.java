/*
 * Robolectric tests drive the W-Cash QR screens against StubServer. setUp signs the agent in and
 * adds a back camera before each test, and tearDown stops the server and clears camera info, so
 * every test starts from the same seeded account. The first test goes from the top-up intro
 * through amount entry and the PIN pad to the issued voucher, then feeds that voucher's code to
 * the merchant scanner through the ZBar shadow. The second test hands a hand-built push to the
 * handler the app registered with OneSignal and builds the payment screen from the intent it
 * starts. The helpers idle the main looper so that dialogs and started activities exist before
 * anything is asserted.
 */
package id.co.tortevo.activity.transaksi.wcash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.ShadowZBarScannerView;
import id.co.tortevo.activity.PaymentWcashAC;
import id.co.tortevo.activity.TopUpGVMoneyAC;
import id.co.tortevo.widget.DialogImagePopup;
import id.co.tortevo.widget.DialogPin;

import java.lang.reflect.Field;

import me.dm7.barcodescanner.zbar.ZBarScannerView;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** W-Cash: the QR screens of the legacy GV e-money, started by their own intents (nothing in the app leads to them), and a store's bill pushed while the app is open. */
@RunWith(RobolectricTestRunner.class)
public class WCashQrTest {

    private static final String AGENT = "081234567801"; // user 1001: balance 500,000, wallet 250,000, app PIN 1234

    @Before
    public void setUp() throws Exception {
        AppTestSupport.signIn(AGENT);
        // The scanner built in scan opens a camera preview, so a back camera is registered here;
        // tearDown clears it with ShadowCamera.clearCameraInfo so cameras don't pile up across
        // tests.
        AppTestSupport.addBackCamera();
    }

    @After
    public void tearDown() {
        // Stopped after every test, so the next signIn gets fresh seeded balances rather than
        // those this test changed.
        AppTestSupport.stopServer();
        ShadowCamera.clearCameraInfo();
    }

    private static void typePin(ActivityWashInputAmount screen, String pin) {
        // The PIN dialog shown by the confirm tap is attached only once queued main-thread work
        // runs, so the looper is idled before the fragments are searched; if no DialogPin has a
        // view, nothing is typed and the caller's wait for a toast fails.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : screen.getFragmentManager().getFragments()) {
            if (f instanceof DialogPin && f.getView() != null) AppTestSupport.typeOnPad(f.getView(), pin);
        }
    }

    /** The merchant's scanner reads the voucher's QR code; the receive-payment screen gets that code. */
    private static ActivityWcashReceivePayment scan(String code) throws Exception {
        ActivityWcashQrCodeScanner scanner = Robolectric.buildActivity(ActivityWcashQrCodeScanner.class,
                new Intent().putExtra("isFromUpdateLocation", false)).setup().get();
        // The camera preview holds the ZBar view as its first child; showQrCode makes the shadow
        // report the code as if the camera had read it.
        ShadowZBarScannerView.showQrCode((ZBarScannerView) ((ViewGroup) scanner.findViewById(R.id.cameraPreview)).getChildAt(0), code);
        // Waits up to 5 seconds for the scanner to start its next screen; the receive-payment
        // activity is then built from that same intent, so it gets exactly the "qrCode" extra the
        // scanner put in.
        Intent next = AppTestSupport.waitForNextActivity(scanner, 5000);
        assertEquals(code, next.getStringExtra("qrCode"));
        return Robolectric.buildActivity(ActivityWcashReceivePayment.class, next).setup().get();
    }

    @Test
    public void aVoucherIssuedFromTheWalletIsScannedForPayment() throws Exception {
        // The intro's button hands over to the top-up screen and closes.
        ActivityGVTopupIntro intro = Robolectric.buildActivity(ActivityGVTopupIntro.class).setup().get();
        intro.findViewById(R.id.topupSagivaButton).performClick();
        assertTrue(intro.isFinishing());
        // The intro's next intent is read from its shadow, since Robolectric does not start the
        // top-up activity itself.
        assertEquals(TopUpGVMoneyAC.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());

        ActivityWashInputAmount input = Robolectric.buildActivity(ActivityWashInputAmount.class).setup().get();
        TextView balance = input.findViewById(R.id.tvSisaSaldo);
        // The balance text is filled only after the account loads, so the test waits for it before
        // asserting the wallet's 250,000.
        AppTestSupport.waitFor(() -> balance.length() > 0);
        assertEquals("Rp. 250,000,00", balance.getText().toString());
        // The keys array maps '5' to index 1 and any other digit to index 0, so "500000" taps 5
        // and then five zeros: 500,000, twice what the wallet holds.
        int[] keys = {R.id.KeyPad_BtnKey0, R.id.KeyPad_BtnKey5};
        for (char digit : "500000".toCharArray()) input.findViewById(keys[digit == '5' ? 1 : 0]).performClick();
        // More than the wallet holds: refused on the screen, before the PIN.
        input.findViewById(R.id.wcash_input_amount_confirm).performClick();
        assertEquals("Saldo anda tidak mencukupi", ShadowToast.getTextOfLatestToast());
        // Backspace drops the last zero: 500,000 becomes 50,000, shown as "Rp. 50,000,00".
        input.findViewById(R.id.KeyPad_BtnKeyBackspace).performClick();
        assertEquals("Rp. 50,000,00", ((TextView) input.findViewById(R.id.amountText)).getText().toString());
        input.findViewById(R.id.wcash_input_amount_confirm).performClick();
        typePin(input, "9999");
        AppTestSupport.waitFor(() -> "PIN salah".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("PIN salah", ShadowToast.getTextOfLatestToast());
        assertEquals(0, StubServer.gvVouchers(AGENT).size());
        typePin(input, "1234"); // the PIN pad stays open after a wrong PIN
        // With the right PIN the issuer screen opens; the server records one voucher of 50,000 and
        // the wallet drops from 250,000 to 200,000.
        ActivityWcashQRIssuer issued = AppTestSupport.openNext(input, ActivityWcashQRIssuer.class);
        JsonObject voucher = StubServer.gvVouchers(AGENT).get(0).getAsJsonObject();
        assertEquals(50000, voucher.get("amount").getAsLong());
        assertEquals(200000, StubServer.account(AGENT).get("wallet_balance").getAsLong());
        assertEquals(voucher.get("trxid").getAsString(), ((TextView) issued.findViewById(R.id.trxId)).getText().toString());
        // The voucher layout is tapped before the code is read, and the code shown must equal the
        // server's vouchercode.
        issued.findViewById(R.id.voucherLayout).performClick();
        String code = ((TextView) issued.findViewById(R.id.voucherCodeText)).getText().toString();
        assertEquals(voucher.get("vouchercode").getAsString(), code);
        // The code enlarged at full brightness; closed by back, the screen's own brightness returns.
        issued.findViewById(R.id.qrView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // While the enlarged QR popup is open the window's brightness override is 1f, full
        // brightness.
        assertEquals(1f, issued.getWindow().getAttributes().screenBrightness, 0f);
        // Back is sent straight to each DialogImagePopup's dialog, as a back press would close it.
        for (Fragment f : issued.getFragmentManager().getFragments()) if (f instanceof DialogImagePopup) ((DialogImagePopup) f).getDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // -1f is BRIGHTNESS_OVERRIDE_NONE, so the window falls back to the user's own brightness
        // setting.
        assertEquals(-1f, issued.getWindow().getAttributes().screenBrightness, 0f);

        // The code read off the issuer screen is passed through the merchant's scanner into the
        // receive-payment screen.
        ActivityWcashReceivePayment receive = scan(code);
        assertEquals("Rp. 500,000,00", ((TextView) receive.findViewById(R.id.amount_text)).getText().toString());
    }

    /** A store's W-Cash bill (type 14) that arrives while the app is open starts its payment at once, without a tap. */
    @Test
    public void aWcashBillArrivingInFocusOpensItsPayment() throws Exception {
        // The notification is built by hand with isAppInFocus true, which is the case this test
        // covers: a bill that arrives while the app is open.
        OSNotification push = new OSNotification();
        push.isAppInFocus = true;
        push.payload = new OSNotificationPayload();
        // posBill builds the bill's data for the store number; its one item, 65,000 × 2, totals
        // 130,000.
        push.payload.additionalData = new JSONObject().put("type_id", 14)
                .put("data", StubServer.posBill("081234567811", 1, "[{\"name\":\"Beras 5 kg\",\"price\":65000,\"qty\":2}]"));
        // Reads OneSignal's private static sReceivedHandler, the handler the app registered, and
        // calls it directly in place of a real push; if none was registered, get returns null and
        // the call throws.
        Field registered = OneSignal.class.getDeclaredField("sReceivedHandler");
        registered.setAccessible(true);
        ((OneSignal.NotificationReceivedHandler) registered.get(null)).notificationReceived(push);
        // The payment screen is started without a tap, so its intent is taken from the
        // application's shadow.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PaymentWcashAC pay = Robolectric.buildActivity(PaymentWcashAC.class, next).setup().get();
        // The 130,000 total from the bill's item shows as "RP. 130,000".
        assertEquals("RP. 130,000", ((TextView) pay.findViewById(R.id.fullPrice)).getText().toString());
    }
}
