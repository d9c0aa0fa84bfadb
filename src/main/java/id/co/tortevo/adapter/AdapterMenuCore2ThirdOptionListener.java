/*
 * Forwards a click on the third AdapterMenuCore2 cell to the adapter's onThirdOption hook, whose
 * empty body leaves the click without effect.
 */
package id.co.tortevo.adapter;

import android.view.View;

class AdapterMenuCore2ThirdOptionListener implements View.OnClickListener {

    AdapterMenuCore2 adapter;

    AdapterMenuCore2ThirdOptionListener( AdapterMenuCore2 adapter ){
        this.adapter = adapter;
    }
    @Override
    public void onClick(View view) {
        adapter.onThirdOption();
    }
}
