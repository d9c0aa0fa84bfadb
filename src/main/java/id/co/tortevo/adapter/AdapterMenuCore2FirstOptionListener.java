/*
 * Forwards a click on the second AdapterMenuCore2 cell to the adapter's empty onFirstOption hook.
 */
package id.co.tortevo.adapter;

import android.view.View;

class AdapterMenuCore2FirstOptionListener implements View.OnClickListener {

    AdapterMenuCore2 adapter;

    AdapterMenuCore2FirstOptionListener(AdapterMenuCore2 adapter ){
        this.adapter = adapter;
    }
    @Override
    public void onClick(View view) {
        adapter.onFirstOption();
    }
}
