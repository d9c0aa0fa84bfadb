/*
 * Shows a limit notice with a top-up button and a close button, reading transaction state from
 * MyApplication. loadData looks up the views and fills in the title and message text. setupViews
 * then attaches listeners to the buttons found there, so it relies on loadData having run first.
 * The top-up button picks one of two top-up screens depending on whether a pending top-up
 * transaction exists, then closes this screen.
 */
package id.co.tortevo.widget;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.transaksi.TopUpBalanceFinpayWKA;
import id.co.tortevo.activity.transaksi.TopUpBalanceWKA;
import id.co.tortevo.api.voice.TransactionHistory;

public class DialogActivity extends ActivityCore {

    TextView topUpButton;
    TextView closeButton;
    TextView titleText;
    TextView messageText;
    TransactionHistory topUpTransaction;

    @Override
    protected void setupViews() {
        topUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent;
                // A pending transaction opens the Finpay top-up screen; otherwise the plain top-up
                // screen opens.
                if(((MyApplication) getApplication()).getPendingTopUpTransaction() != null){
                    intent = new Intent(DialogActivity.this, TopUpBalanceFinpayWKA.class);
                }else{
                    intent = new Intent(DialogActivity.this, TopUpBalanceWKA.class);
                }

                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_out_up, R.anim.slide_in_down);
                finish();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void loadData() {
        topUpTransaction = ((MyApplication)getApplication()).getTopUpTransaction();
        // With no top-up transaction the back action is requested, but the view lookups below
        // still run.
        if(topUpTransaction == null) onBackPressed();

        titleText = findViewById(R.id.title);
        messageText = findViewById(R.id.textView5);
        closeButton = findViewById(R.id.button_close);
        topUpButton = findViewById(R.id.button_topup);

        titleText.setText(R.string.title_dialog_limit);
        messageText.setText(R.string.message_dialog_limit);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_dialog;
    }

}
