/*
 * Delete icon handler that gives its contact to the adapter's ContactListener through
 * onClickedDelete, reading the listener at click time.
 */
package id.co.tortevo.adapter;

import android.view.View;

import id.co.tortevo.model.UserProfile2;

class AdapterAddContactDeleteListener implements View.OnClickListener {

    AdapterAddContact adapter;
    final UserProfile2 data;

    AdapterAddContactDeleteListener(AdapterAddContact adapter, UserProfile2 data) {
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onClickedDelete(data);
    }
}
