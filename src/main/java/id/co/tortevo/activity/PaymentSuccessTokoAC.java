/*
 * Shows a payment success screen: the formatted total from the "total_payment" extra and a message
 * naming the merchant from the "merchant_data" JSON extra. Both the done button and the back
 * button open the dashboard.
 */
package id.co.tortevo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.utils.GlobalFunction;

import org.json.JSONObject;

public class PaymentSuccessTokoAC extends ActivityUserTorteVoND {

    TextView totalPaymentView, messageView;
    Button doneButton;
    String merchantData;
    Long totalPayment;

    @Override
    protected void setupViews() {



    }

    @Override
    protected void loadData() {

        merchantData = getIntent().getStringExtra("merchant_data");
        // Defaults to 0 when the extra is absent.
        totalPayment = getIntent().getLongExtra("total_payment", 0L);

        totalPaymentView = findViewById(R.id.total_payment_view);
        messageView = findViewById(R.id.message_view);

        doneButton = findViewById(R.id.done_button);

        doneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                openDashboardIfNeeded();

            }

        });

        // The total is set before the JSON is parsed, so it still shows when parsing fails.
        totalPaymentView.setText("Rp. " + GlobalFunction.formatLong(totalPayment));

        // If "merchant_data" is missing, is not JSON or lacks "merchantName", the exception is
        // only printed and the message view keeps its layout text.
        try {

            JSONObject data = new JSONObject(merchantData);

            messageView.setText("Pembayaran sebesar Rp. " + GlobalFunction.formatLong(totalPayment) + " dari " + data.getString("merchantName") + " berhasil dilakukan.");

        }

        catch (Exception e){

            e.printStackTrace();

        }

    }

    @Override
    public void onBackPressed() {

        // The default back handling runs first, then the dashboard is opened.
        super.onBackPressed();

        openDashboardIfNeeded();

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.payment_success_toko_ac;
    }
}
