/*
 * Handles the second AdapterMenuCore cell. It reads the coming-soon and not-found strings through
 * the adapter's package-private activity field, joins them with a space, and shows the result with
 * an info icon in the adapter's dialog.
 */
package id.co.tortevo.adapter;

import android.view.View;

import id.co.tortevo.R;

class AdapterMenuCoreMessageListener implements View.OnClickListener {

    AdapterMenuCore adapter;

    AdapterMenuCoreMessageListener( AdapterMenuCore adapter ){
        this.adapter = adapter;
    }
    @Override
    public void onClick(View v) {
        adapter.showMessageDialog(adapter.activity.getString( R.string.text_coming_soon ) + " " + adapter.activity.getString( R.string.text_not_found ), R.drawable.ic_info_circle);
    }
}
