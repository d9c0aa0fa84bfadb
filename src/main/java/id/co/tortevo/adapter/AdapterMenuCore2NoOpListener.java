/*
 * Click handler for the fifth AdapterMenuCore2 cell; it keeps the adapter reference but does
 * nothing on click.
 */
package id.co.tortevo.adapter;

import android.view.View;

class AdapterMenuCore2NoOpListener implements View.OnClickListener {

    AdapterMenuCore2 adapter;

    AdapterMenuCore2NoOpListener( AdapterMenuCore2 adapter ){
        this.adapter = adapter;
    }
    @Override
    public void onClick(View view) {

    }
}
