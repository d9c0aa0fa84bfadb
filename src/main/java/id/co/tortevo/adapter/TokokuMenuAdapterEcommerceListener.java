/*
 * Click handler that calls openEcommerceScreen on the TokokuMenuAdapter it was built with; it
 * holds no other state.
 */
package id.co.tortevo.adapter;

import android.view.View;

class TokokuMenuAdapterEcommerceListener implements View.OnClickListener {

    TokokuMenuAdapter adapter;

    TokokuMenuAdapterEcommerceListener( TokokuMenuAdapter adapter ){
        this.adapter = adapter;
    }
    @Override
    public void onClick(View view) {
        adapter.openEcommerceScreen();
    }
}
