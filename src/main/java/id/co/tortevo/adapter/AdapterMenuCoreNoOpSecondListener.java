/*
 * Click handler for the fourth AdapterMenuCore cell; it holds the adapter but does nothing on
 * click.
 */
package id.co.tortevo.adapter;

import android.view.View;

class AdapterMenuCoreNoOpSecondListener implements View.OnClickListener {

    AdapterMenuCore adapter;

    AdapterMenuCoreNoOpSecondListener( AdapterMenuCore adapter ){
        this.adapter = adapter;
    }
    @Override
    public void onClick(View view) {

    }
}
