/*
 * Screen that asks the user to update the app. Its single button opens the store listing for the
 * app's package through a market: URI and then closes the screen. Back and redirectToLogin only
 * finish the screen. setupViews uses the button bound in loadData, so loadData must run first.
 */
package id.co.tortevo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;

public class UpdateAC extends ActivityCore  {
    private Button updateButton;

    /**
     * FLAG_ACTIVITY_NEW_TASK opens the store in its own task. finish then removes this screen from
     * the back stack.
     */
    private void openPlayStore() {
        Intent playStoreOpen = new Intent("android.intent.action.VIEW");
        playStoreOpen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        playStoreOpen.setData(Uri.parse("market://details?id=id.co.tortevo"));
        startActivity(playStoreOpen);
        finish();
    }

    @Override
    protected void setupViews() {
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlayStore();
            }
        });
    }

    @Override
    protected void loadData() {
        updateButton = findViewById(R.id.update_button);
    }

    @Override
    public void redirectToLogin() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back closes this screen instead of returning to the screen underneath.
        redirectToLogin();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_update_ac;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so this call comes
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
