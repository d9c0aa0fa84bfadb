/*
 * Passes a click to the owning adapter's listener, along with the position captured when the row
 * was bound.
 */
package id.co.tortevo.adapter;

import android.view.View;

class ProfileItemClickHandler implements View.OnClickListener {
    final int position;
    AdapterProfileItem owner;
    ProfileItemClickHandler(AdapterProfileItem owner, int position) {
        this.position = position;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.listener.onItemClickOnPosition(position);
    }
}
