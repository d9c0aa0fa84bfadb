/*
 * Centered dialog form of the upgrade prompt, with the same two abstract callbacks as the bottom
 * sheet and a full-width, transparent window.
 */
package id.co.tortevo.fragment.mbayar.kyccustomer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import id.co.tortevo.R;

public abstract class UpgradeAccountMBayarDialog extends Dialog {
    public UpgradeAccountMBayarDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upgrade_account_mbayar);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent window background leaves only the layout's own drawing visible and hides
        // the default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        findViewById(R.id.updatebtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickUpdate();
            }
        });
        findViewById(R.id.laterbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickRemindMeLater();
            }
        });
    }

    /**
     * Clicks do not dismiss the dialog here; implementations choose whether to close it.
     */
    public abstract void onClickUpdate();

    public abstract void onClickRemindMeLater();
}
