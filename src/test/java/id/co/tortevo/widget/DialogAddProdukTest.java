/*
 * Opens the product dialog over the seller's new-product screen and drives its barcode scanner
 * through ShadowZBarScannerView. Two products are saved as the device's stock before the dialog
 * opens. The dialog fills its search suggestions from that stock asynchronously, each as "barcode
 * - name". The toggle button shows or hides the scanner. A scanned code that matches a stock
 * barcode fills the name field and the selected product, and a code that matches nothing changes
 * neither. setUp registers a back camera that tearDown clears, and tearDown also stops the stub
 * server.
 */
package id.co.tortevo.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.ShadowZBarScannerView;
import id.co.tortevo.activity.transaksi.bayaronline.tokoku.TokokuCreateProduct;
import id.co.tortevo.model.StockProduct;

import me.dm7.barcodescanner.zbar.ZBarScannerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

/**
 * The seller's product dialog: nothing in the app opens it, so it is shown over the seller's
 * new-product screen (started by its own intent); it picks a product of the device's stock list by
 * its barcode, read by the zbar scanner. Its action button runs what its opener sets, and no opener
 * exists: nothing is sent to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogAddProdukTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.signIn("081234567801");
        // Registers a back camera with Robolectric's camera shadow so the scanner has a camera to
        // open. tearDown clears it so it does not carry into other tests.
        AppTestSupport.addBackCamera();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
        ShadowCamera.clearCameraInfo();
    }

    /**
     * Each product is saved before the dialog is shown, since the dialog reads the stock list when
     * it opens.
     */
    private static StockProduct stock(String barcode, String name, long count) {
        StockProduct p = new StockProduct();
        p.barcode = barcode;
        p.name = name;
        p.stock = count;
        p.save();
        return p;
    }

    @Test
    public void aScannedBarcodePicksTheProductFromTheStock() throws Exception {
        // The device's stock list (nothing in the app fills it).
        stock("8991002101234", "Kopi Bubuk 200 g", 10);
        // This is saved second, and the assertion below expects it at adapter index 1, so the
        // order of these saves matters.
        stock("8992761111106", "Teh Celup isi 25", 4);
        TokokuCreateProduct seller = Robolectric.buildActivity(TokokuCreateProduct.class).setup().get();
        DialogAddProduk dialog = new DialogAddProduk();
        // The parent activity is set before show, so the dialog already has it when its view is
        // built.
        dialog.setParentActivity(seller);
        dialog.show(seller.getSupportFragmentManager(), null);
        // Idling the main looper runs the fragment transaction, so getView is no longer null
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        AutoCompleteTextView search = dialog.getView().findViewById(R.id.product_search);
        AppTestSupport.waitFor(() -> search.getAdapter() != null);
        assertEquals("8992761111106 - Teh Celup isi 25", search.getAdapter().getItem(1));

        TextView name = dialog.getView().findViewById(R.id.product_name);
        // The scanner is not declared in the layout; it is the first child that the dialog puts
        // into content_frame.
        ZBarScannerView scanner = (ZBarScannerView) ((ViewGroup) dialog.getView().findViewById(R.id.content_frame)).getChildAt(0);
        View toggle = dialog.getView().findViewById(R.id.bt_toggle);
        // The first click shows the scanner and starts the camera, so codes can be read from here
        // on.
        toggle.performClick();
        // A barcode that is not in the stock is passed over.
        ShadowZBarScannerView.showQrCode(scanner, "8990000000000");
        shadowOf(Looper.getMainLooper()).idle();
        // After a code with no match, the name stays empty and no product is selected.
        assertEquals("", name.getText().toString());
        assertEquals(null, dialog.getSelectedProduct());
        // The scanner reads on without being turned off and on.
        ShadowZBarScannerView.showQrCode(scanner, "8991002101234");
        // The match is filled in later rather than within the idle, so the test polls until the
        // name appears.
        AppTestSupport.waitFor(() -> name.length() > 0);
        assertEquals("Kopi Bubuk 200 g", name.getText().toString());

        // Two clicks hide and then show the scanner, which checks that reading still works after
        // the camera restarts.
        toggle.performClick(); // hidden, then shown again: the camera restarts
        toggle.performClick();
        ShadowZBarScannerView.showQrCode(scanner, "8992761111106");
        AppTestSupport.waitFor(() -> name.getText().toString().startsWith("Teh"));
        assertEquals("Teh Celup isi 25", name.getText().toString());
        // The selected product carries the stock count saved for it: 4 for this barcode.
        assertEquals(4, dialog.getSelectedProduct().getStock());
    }
}
