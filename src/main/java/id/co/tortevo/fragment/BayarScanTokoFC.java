/*
 * Runs a camera code scanner inside a pager page and hands the decoded text to the store payment
 * screen. The scanner is built in initViews, started in onPageVisible and released in onPause.
 * After a pause, the preview runs again only when onPageVisible is called again.
 */
package id.co.tortevo.fragment;

import android.content.Intent;
import android.view.View;

import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.budiyev.android.codescanner.DecodeCallback;
import com.google.zxing.Result;

import id.co.tortevo.R;
import id.co.tortevo.activity.PaymentTokoManualAC;
import id.co.tortevo.activity.core.ActivityCore;

/**
 * Scanner page of Scan Bayar Toko: the camera starts when the page becomes visible; the scanned
 * store code (the store's merchant data) opens the store payment form.
 */
public class BayarScanTokoFC extends BaseFC {

    /**
     * Created in initViews, so onPageVisible and onPause depend on the view having been built
     * first.
     */
    private CodeScanner codeScanner;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bayar_scan_toko;
    }

    @Override
    protected void initViews(View view) {
        codeScanner = new CodeScanner(coreActivity, (CodeScannerView) view.findViewById(R.id.scannerView));
        codeScanner.setDecodeCallback(new DecodeCallback() {
            @Override
            public void onDecoded(final Result result) {
                // The decode callback is not assumed to run on the UI thread, so starting the next
                // activity is posted to it.
                coreActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(coreActivity, PaymentTokoManualAC.class);
                        intent.putExtra("merchant_data", result.getText());
                        intent.putExtra(ActivityCore.classNameExtra, coreActivity.getClass().getName());
                        startActivity(intent);
                        // Finishing the host removes the scanner screen from the back stack, so
                        // back from the payment form does not return to the camera.
                        coreActivity.finish();
                    }
                });
            }
        });
    }

    /**
     * Called by the pager host when this page is shown, not by the fragment lifecycle.
     */
    public void onPageVisible() {
        codeScanner.startPreview();
    }

    @Override
    public void onPause() {
        codeScanner.releaseResources();
        super.onPause();
    }

    @Override
    public void refreshData() {
    }
}
