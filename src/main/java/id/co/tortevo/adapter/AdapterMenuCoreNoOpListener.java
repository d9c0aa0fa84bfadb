/*
 * Click handler for the third AdapterMenuCore cell; it holds the adapter but does nothing on
 * click.
 */
package id.co.tortevo.adapter;

import android.view.View;

class AdapterMenuCoreNoOpListener implements View.OnClickListener {

    AdapterMenuCore adapter;

    AdapterMenuCoreNoOpListener( AdapterMenuCore adapter ){
        this.adapter = adapter;
    }
    @Override
    public void onClick(View view) {

    }
}
