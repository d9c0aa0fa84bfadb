/*
 * Click handler that calls openQrScannerScreen on the TokokuMenuAdapter it was built with; it
 * holds no other state.
 */
package id.co.tortevo.adapter;

import android.view.View;

class TokokuMenuAdapterQrListener implements View.OnClickListener {

    TokokuMenuAdapter adapter;

    TokokuMenuAdapterQrListener( TokokuMenuAdapter adapter ){
        this.adapter = adapter;
    }
    @Override
    public void onClick(View view) {
        adapter.openQrScannerScreen();
    }
}
