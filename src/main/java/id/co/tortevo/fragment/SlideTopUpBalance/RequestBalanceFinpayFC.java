/*
 * A BaseFC fragment and click listener whose coreActivity and refreshData are used by
 * FinpayApiCallback and FinpayDialogListener.
 */
package id.co.tortevo.fragment.SlideTopUpBalance;

import android.view.View;

import id.co.tortevo.fragment.BaseFC;

public class RequestBalanceFinpayFC extends BaseFC implements View.OnClickListener {



    @Override
    protected int getLayoutId() {
        throw new AbstractMethodError();
    }

    @Override
    protected void initViews(View root) {
        throw new AbstractMethodError();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void refreshData() {
        throw null;
    }
}
