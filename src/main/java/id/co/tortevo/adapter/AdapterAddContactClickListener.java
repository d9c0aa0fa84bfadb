/*
 * Row click handler that gives its contact to the adapter's ContactListener through
 * onClickedContact, reading the listener at click time.
 */
package id.co.tortevo.adapter;

import android.view.View;

import id.co.tortevo.model.UserProfile2;

class AdapterAddContactClickListener implements View.OnClickListener {

    AdapterAddContact adapter;
    final UserProfile2 data;

    AdapterAddContactClickListener(AdapterAddContact adapter, UserProfile2 data) {
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onClickedContact(data);
    }
}
