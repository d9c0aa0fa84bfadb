/*
 * Forwards a click on the fourth AdapterMenuCore2 cell to showPromoDialog, which shows the
 * not-ready message in a dialog.
 */
package id.co.tortevo.adapter;

import android.view.View;

class AdapterMenuCore2PromoListener implements View.OnClickListener {

    AdapterMenuCore2 adapter;

    AdapterMenuCore2PromoListener( AdapterMenuCore2 adapter ){
        this.adapter = adapter;
    }
    @Override
    public void onClick(View view) {
        adapter.showPromoDialog();
    }
}
