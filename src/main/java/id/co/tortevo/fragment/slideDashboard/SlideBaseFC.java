package id.co.tortevo.fragment.slideDashboard;

import android.view.View;

import id.co.tortevo.adapter.AdapterNewHomeItem;
import id.co.tortevo.fragment.BaseFC;

/**
 * Base for dashboard slides. Subclasses must override both methods below, because calling the base
 * versions throws at run time.
 */
public class SlideBaseFC extends BaseFC implements AdapterNewHomeItem.AdapterNewHomeItemClickListener {

    // Must be supplied by a subclass.
    protected int getLayoutId() {
        throw new AbstractMethodError();
    }

    // Must be supplied by a subclass.
    protected void initViews(View v) {
        throw new AbstractMethodError();
    }

    @Override
    public void refreshData() {
    }

    @Override
    public void onItemClicketOnPosition(int position) {
    }

}
