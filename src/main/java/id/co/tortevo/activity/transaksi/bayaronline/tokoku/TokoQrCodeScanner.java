/*
 * Opens the camera over the layout's scanner view and hands the first decoded text to
 * PaymentTokoManualAC. The scanner is created once in loadData. onResume starts the camera preview
 * and onPause releases the camera. So loadData must have run before the first onResume, or
 * codeScanner is still null.
 */
package id.co.tortevo.activity.transaksi.bayaronline.tokoku;

import android.content.Intent;

import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.budiyev.android.codescanner.DecodeCallback;
import com.google.zxing.Result;

import id.co.tortevo.R;
import id.co.tortevo.activity.PaymentTokoManualAC;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;

/**
 * Scans a store's QR code; its text (the store's merchant data) opens the store payment form.
 */
public class TokoQrCodeScanner extends ActivityUserTorteVoND {

    private CodeScanner codeScanner;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_toko_qr_scanner;
    }

    @Override
    protected void loadData() {
        setTitle("Scan QR Toko");
        codeScanner = new CodeScanner(this, (CodeScannerView) findViewById(R.id.scannerView));
        codeScanner.setDecodeCallback(new DecodeCallback() {
            @Override
            public void onDecoded(final Result result) {
                // The scanner library reports decodes off the main thread. Starting the next
                // screen and finishing this one are moved to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(TokoQrCodeScanner.this, PaymentTokoManualAC.class);
                        intent.putExtra("merchant_data", result.getText());
                        // The payment form gets this class's full name under classNameExtra.
                        intent.putExtra(classNameExtra, TokoQrCodeScanner.this.getClass().getName());
                        startActivity(intent);
                        // The scanner closes once a code is read, so it does not stay on the back
                        // stack behind the payment form.
                        finish();
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        codeScanner.startPreview();
    }

    @Override
    protected void onPause() {
        // The camera is freed before super.onPause. The next onResume starts the preview again.
        codeScanner.releaseResources();
        super.onPause();
    }
}
