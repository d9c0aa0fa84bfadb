/*
 * Activity that inflates its own layout, builds a BPJSMBayar helper with this activity, and sets
 * up a toolbar whose close icon leaves the screen. setupViews is empty, so all of this happens in
 * loadData.
 */
package id.co.tortevo.activity.transaksi.ppob;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.activityhelper.BPJSMBayar;

public class TransaksiBpjsKesWKA extends ActivityUserTorteVoND {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_transaksibpjs_kes_wka;
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void loadData() {
        // The helper is created with this activity and its result is not stored in any field.
        new BPJSMBayar(this);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getToolbar().setNavigationIcon(R.drawable.ic_ion_close_circle_outline);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close icon acts the same as the system back action.
                onBackPressed();
            }
        });
    }


}
