/*
 * Forwards a click on the first AdapterMenuCore2 cell to openOrderStarterPack, which replaces the
 * host with the order screen.
 */
package id.co.tortevo.adapter;

import android.view.View;

class AdapterMenuCore2OrderListener implements View.OnClickListener {

    AdapterMenuCore2 adapter;

    AdapterMenuCore2OrderListener( AdapterMenuCore2 adapter ){
        this.adapter = adapter;
    }
    @Override
    public void onClick(View view) {
        adapter.openOrderStarterPack();
    }

}
