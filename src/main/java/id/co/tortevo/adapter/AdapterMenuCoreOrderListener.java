/*
 * Forwards a click on the first AdapterMenuCore cell to openOrderStarterPack, which replaces the
 * host with the order screen.
 */
package id.co.tortevo.adapter;

import android.view.View;

class AdapterMenuCoreOrderListener implements View.OnClickListener {

    AdapterMenuCore adapter;

    AdapterMenuCoreOrderListener( AdapterMenuCore adapter ){
        this.adapter = adapter;
    }
    @Override
    public void onClick(View v) {
        adapter.openOrderStarterPack();
    }
}
