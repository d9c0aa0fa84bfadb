package id.co.tortevo.fragment;

import android.view.View;

import id.co.tortevo.R;
import id.co.tortevo.activity.ScanBayarTokoAC;

/**
 * First page of Scan Bayar Toko: explains paying a store by its code; "next" turns to the
 * scanner page.
 */
public class BayarScanExplanationFC extends BaseFC {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bayar_scan_explanation;
    }

    @Override
    protected void initViews(View view) {
        // Page 1 of the viewPager is the scanner. The cast requires the host to be
        // ScanBayarTokoAC.
        view.findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ScanBayarTokoAC) coreActivity).viewPager.setCurrentItem(1);
            }
        });
    }

    /**
     * This page has no data to reload.
     */
    @Override
    public void refreshData() {
    }
}
