package id.co.tortevo.activity.transaksi.wcash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.ShadowZBarScannerView;

import me.dm7.barcodescanner.zbar.ZBarScannerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import stubserver.StubServer;

/** W-Cash QR (H13, legacy GV e-money), started by its own intents: nothing in the app leads to these screens. */
@RunWith(RobolectricTestRunner.class)
public class WCashQrTest {

    private static final String AGENT = "081234567801"; // user 1001: balance 500,000, wallet 250,000, app PIN 1234

    @Before
    public void setUp() throws Exception {
        AppTestSupport.signIn(AGENT);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
    }

    @After
    public void tearDown() {
        StubServer.stop();
        ShadowCamera.clearCameraInfo();
    }

    /** The merchant's scanner reads a voucher's QR code and the receive-payment screen shows that code beside the balance. */
    private static ActivityWcashReceivePayment scan(String code) throws Exception {
        ActivityWcashQrCodeScanner scanner = Robolectric.buildActivity(ActivityWcashQrCodeScanner.class,
                new Intent().putExtra("isFromUpdateLocation", false)).setup().get();
        ShadowZBarScannerView.showQrCode((ZBarScannerView) ((ViewGroup) scanner.findViewById(R.id.cameraPreview)).getChildAt(0), code);
        Intent next = AppTestSupport.waitForNextActivity(scanner, 5000);
        assertEquals(code, next.getStringExtra("qrCode"));
        return Robolectric.buildActivity(ActivityWcashReceivePayment.class, next).setup().get();
    }

    @Test
    public void aScannedVoucherIsShownForPayment() throws Exception {
        ActivityWcashReceivePayment receive = scan("GV0000123456");
        assertEquals("Rp. 500,000,00", ((TextView) receive.findViewById(R.id.amount_text)).getText().toString());
    }
}
