/*
 * Shows a product screen with a toolbar whose navigation icon goes back, and creates a PGNAyoPop
 * helper bound to this activity. setupViews does nothing.
 */
package id.co.tortevo.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.activityhelper.PGNAyoPop;

public class PGNProductAC extends ActivityUserTorteVoND {

    @Override
    protected void setupViews() {

    }

    @Override
    protected void loadData() {

        // No reference to the helper is kept here.
        new PGNAyoPop(this);

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        getToolbar().setNavigationIcon(2131231025);

        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                onBackPressed();
            }

        });

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.pgnproduct_ac;
    }
}
