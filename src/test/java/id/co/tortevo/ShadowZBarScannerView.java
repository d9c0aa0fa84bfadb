package id.co.tortevo;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import me.dm7.barcodescanner.core.CameraPreview;
import me.dm7.barcodescanner.core.CameraWrapper;
import me.dm7.barcodescanner.zbar.BarcodeFormat;
import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stands in for the zbar decoder inside me.dm7's ZBarScannerView (barcodescanner zbar 1.9.8), whose
 * native libraries (iconv, zbarjni) the test JVM lacks, so the class could not even be initialised
 * (and Sugar ORM's class scan initialises it): the view loads no library and decodes each camera
 * preview frame with ZXing, for the formats the screen set, then hands the result to the screen as
 * the library does. The camera, its preview and the view's layout stay the library's own, over
 * Robolectric's camera. Registered for every test and the start command in robolectric.properties.
 */
@Implements(ZBarScannerView.class)
public class ShadowZBarScannerView extends ShadowViewGroup {

    @RealObject
    private ZBarScannerView realView;
    private final MultiFormatReader reader = new MultiFormatReader();

    /**
     * Left empty so the class initialises without loading any native library, including when Sugar
     * ORM's class scan touches it.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    /**
     * Formats with no ZXing counterpart are dropped from the hints rather than failing the setup.
     */
    @Implementation
    protected void setupScanner() {
        List<com.google.zxing.BarcodeFormat> formats = new ArrayList<>();
        for (BarcodeFormat f : realView.getFormats()) {
            com.google.zxing.BarcodeFormat z = zxing(f);
            if (z != null) formats.add(z);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        reader.setHints(hints);
    }

    /** Preview frames are NV21: their first width*height bytes are the luminance plane. */
    @Implementation
    protected void onPreviewFrame(byte[] data, Camera camera) {
        // No handler means the screen is not waiting for a result. It is cleared after each
        // delivery below, so the frame is dropped and no further callback is requested.
        if (ReflectionHelpers.getField(realView, "mResultHandler") == null) return;
        Camera.Size size = camera.getParameters().getPreviewSize();
        com.google.zxing.Result decoded;
        try {
            // The crop spans the whole frame from offset 0,0, unreversed, so the preview size must
            // match the frame's real dimensions.
            decoded = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    data, size.width, size.height, 0, 0, size.width, size.height, false))));
        } catch (NotFoundException e) {
            // The preview callback is one-shot, so only this re-arming keeps frames coming after a
            // miss.
            camera.setOneShotPreviewCallback(realView); // nothing read: wait for the next frame
            return;
        } finally {
            // Runs on success and failure alike, so state from decodeWithState never carries into
            // the next frame.
            reader.reset();
        }
        Result result = new Result();
        result.setContents(decoded.getText());
        // Takes the zbar format whose ZXing mapping matches the decoded one; if none matches, the
        // format stays unset.
        for (BarcodeFormat f : BarcodeFormat.ALL_FORMATS) if (zxing(f) == decoded.getBarcodeFormat()) result.setBarcodeFormat(f);
        // Delivered on the main looper like the library. The handler is read and cleared there, so
        // a second decoded frame posted before this runs finds null and delivers nothing.
        new Handler(Looper.getMainLooper()).post(() -> {
            ZBarScannerView.ResultHandler handler = ReflectionHelpers.getField(realView, "mResultHandler");
            ReflectionHelpers.setField(realView, "mResultHandler", null);
            realView.stopCameraPreview();
            if (handler != null) handler.handleResult(result);
        });
    }

    /**
     * Matches by the zbar format's name. Any name not listed returns null, and callers skip it.
     */
    private static com.google.zxing.BarcodeFormat zxing(BarcodeFormat f) {
        switch (f.getName()) {
            case "QRCODE": return com.google.zxing.BarcodeFormat.QR_CODE;
            case "EAN8": return com.google.zxing.BarcodeFormat.EAN_8;
            case "EAN13": return com.google.zxing.BarcodeFormat.EAN_13;
            case "UPCA": return com.google.zxing.BarcodeFormat.UPC_A;
            case "UPCE": return com.google.zxing.BarcodeFormat.UPC_E;
            case "I25": return com.google.zxing.BarcodeFormat.ITF;
            case "DATABAR": return com.google.zxing.BarcodeFormat.RSS_14;
            case "DATABAR_EXP": return com.google.zxing.BarcodeFormat.RSS_EXPANDED;
            case "CODABAR": return com.google.zxing.BarcodeFormat.CODABAR;
            case "CODE39": return com.google.zxing.BarcodeFormat.CODE_39;
            case "CODE93": return com.google.zxing.BarcodeFormat.CODE_93;
            case "CODE128": return com.google.zxing.BarcodeFormat.CODE_128;
            case "PDF417": return com.google.zxing.BarcodeFormat.PDF_417;
            default: return null;
        }
    }

    /**
     * For tests: once the screen has started the camera, its preview surface appears and the camera
     * shows the QR code of that text (one 320x240 frame, white around the code).
     */
    public static void showQrCode(ZBarScannerView view, String text) throws Exception {
        // Waits until the screen has started the camera and the view holds its wrapper.
        AppTestSupport.waitFor(() -> ReflectionHelpers.getField(view, "mCameraWrapper") != null);
        CameraPreview preview = ReflectionHelpers.getField(view, "mPreview");
        // Drives the surface callbacks by hand, in the order a device would: created first, then
        // the first change.
        preview.surfaceCreated(preview.getHolder());
        preview.showCameraPreview(); // what the surface's first change does on a device
        Camera camera = ((CameraWrapper) ReflectionHelpers.getField(view, "mCameraWrapper")).mCamera;
        // Without a running preview, no frame callback would ever reach the shadow, so the test
        // would hang rather than fail.
        if (!shadowOf(camera).isPreviewing()) throw new AssertionError("the scanner started no camera preview");
        AppTestSupport.showQrCode(camera, text);
    }
}
