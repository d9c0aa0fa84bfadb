/*
 * Click listener that reports a fixed cell index to the clickListener of an AdapterNewHomeItem,
 * reading that field when the tap happens.
 */
package id.co.tortevo.adapter;

import android.view.View;

class PositionClickListener implements View.OnClickListener {
    final int position;
    AdapterNewHomeItem adapter;

    PositionClickListener(AdapterNewHomeItem adapter, int pos) {
        this.adapter = adapter;
        this.position = pos;
    }

    @Override
    public void onClick(View v) {
        adapter.clickListener.onItemClicketOnPosition(position);
    }
}
