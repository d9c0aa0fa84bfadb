/*
 * Pays a store by scanning its QR code. The dashboard's scan button opens the scanner, a QR image
 * is fed into the scanner's camera as a preview frame, and the decoded JSON names the store on the
 * manual payment screen. The amount is checked against the wallet before the PIN, and a paid
 * amount moves from the agent's wallet to the store's. Each test signs in and registers a back
 * camera first, and clears the camera info along with stopping the server so it does not carry
 * into other tests.
 */
package id.co.tortevo.activity.toko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.activity.NewDashboardActivity;
import id.co.tortevo.activity.PaymentSuccessTokoAC;
import id.co.tortevo.activity.PaymentTokoManualAC;
import id.co.tortevo.activity.ScanBayarTokoAC;
import id.co.tortevo.fragment.BayarScanTokoFC;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Scan Bayar Toko: from the home tab, the scanner reads the store's code and the agent pays it from the mBayar wallet. */
@RunWith(RobolectricTestRunner.class)
public class ScanPayStoreTest {

    private static final String AGENT = "081234567801"; // wallet 250,000, app PIN 1234
    private static final String STORE = "081234567811"; // Toko Sinar Jaya, user 1011

    @Before
    public void setUp() throws Exception {
        AppTestSupport.signIn(AGENT);
        // The scanner can only open a camera once a back camera is registered with the camera
        // shadow.
        AppTestSupport.addBackCamera();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
        ShadowCamera.clearCameraInfo();
    }

    /** The camera shows the QR code of that text: one preview frame's luminance plane, white around the code. */
    private static void showToCamera(ScanBayarTokoAC scan, String text) throws Exception {
        BayarScanTokoFC page = null;
        // Finds the scan page among the support fragments, then reaches its private codeScanner
        // and that scanner's private mCamera by reflection, which is the camera the code is shown
        // to.
        for (androidx.fragment.app.Fragment f : scan.getSupportFragmentManager().getFragments()) if (f instanceof BayarScanTokoFC) page = (BayarScanTokoFC) f;
        Field scanner = BayarScanTokoFC.class.getDeclaredField("codeScanner");
        scanner.setAccessible(true);
        Object codeScanner = scanner.get(page);
        Field opened = codeScanner.getClass().getDeclaredField("mCamera");
        opened.setAccessible(true);
        Camera camera = (Camera) opened.get(codeScanner);
        AppTestSupport.showQrCode(camera, text);
    }

    private static void typePin(PaymentTokoManualAC screen, String pin) {
        // Idles first so the PIN dialog has attached to the platform fragment manager before its
        // pad is typed on.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : screen.getFragmentManager().getFragments()) {
            if (f instanceof id.co.tortevo.widget.DialogPin) AppTestSupport.typeOnPad(f.getView(), pin);
        }
    }

    @Test
    public void theScannedStoreIsPaidFromTheWallet() throws Exception {
        NewDashboardActivity home = Robolectric.buildActivity(NewDashboardActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.scanBayarButton).performClick();
        // Waits up to two seconds for the intent the scan button starts, and builds the scanner
        // from it.
        ScanBayarTokoAC scan = Robolectric.buildActivity(ScanBayarTokoAC.class, AppTestSupport.waitForNextActivity(home, 2000)).setup().get();
        scan.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Shown only after btn_next is pressed and the looper idled, because showToCamera needs
        // the scan page's scanner to hold an opened camera; the JSON carries user 1011 and the
        // name the payment screen displays.
        showToCamera(scan, "{\"userID\":1011,\"merchantName\":\"Toko Sinar Jaya\",\"merchantAddress\":\"Jl. Asia Afrika 5, Bandung\"}");
        PaymentTokoManualAC pay = Robolectric.buildActivity(PaymentTokoManualAC.class, AppTestSupport.waitForNextActivity(scan, 2000)).setup().get();
        assertEquals("Toko Sinar Jaya", ((TextView) pay.findViewById(R.id.merchantNamet)).getText().toString());

        // More than the wallet holds: refused on the screen, before the PIN.
        ((EditText) pay.findViewById(R.id.amount)).setText("300000");
        // 300,000 is over the 250,000 wallet.
        pay.findViewById(R.id.creditCard).performClick();
        assertEquals("Saldo anda tidak cukup untuk melakukan transaksi ini", ShadowToast.getTextOfLatestToast());

        // The store's balance is read before paying, so the credit is checked as an increase
        // whatever the stub's starting value.
        long storeWallet = StubServer.account(STORE).get("wallet_balance").getAsLong();
        ((EditText) pay.findViewById(R.id.amount)).setText("50000");
        pay.findViewById(R.id.creditCard).performClick();
        typePin(pay, "1234");
        // The success screen is built from the intent the payment starts, allowing up to five
        // seconds, and its message repeats the amount and the store name.
        PaymentSuccessTokoAC done = Robolectric.buildActivity(PaymentSuccessTokoAC.class, AppTestSupport.waitForNextActivity(pay, 5000)).setup().get();
        assertEquals("Pembayaran sebesar Rp. 50,000 dari Toko Sinar Jaya berhasil dilakukan.",
                ((TextView) done.findViewById(R.id.message_view)).getText().toString());
        // 250,000 − 50,000 leaves 200,000 for the agent, and the store gains exactly 50,000.
        assertEquals(200000, StubServer.account(AGENT).get("wallet_balance").getAsLong());
        assertEquals(storeWallet + 50000, StubServer.account(STORE).get("wallet_balance").getAsLong());
        JsonObject paid = StubServer.storePayments().get(StubServer.storePayments().size() - 1).getAsJsonObject();
        // The newest store payment must be from user 1001 with method "w-cash", not the "w-cash
        // pos" used for a cashier's bill; the record's JSON serves as the failure message.
        assertTrue(paid.toString(), paid.get("user_id").getAsLong() == 1001 && paid.get("payment").getAsString().equals("w-cash"));
    }
}
