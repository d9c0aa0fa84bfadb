/*
 * Shows the outcome of a payment transaction and lets the user ask the server for a newer status.
 * loadData reads the transaction JSON from the intent extra "data", binds the views, wires the
 * check button to checkStatus and renders once through showResult. showResult picks one of three
 * screens from the shared fields statusCode and message: pending, success or failed. checkStatus
 * sends the transaction's refNumber with the session token. On a successful reply it overwrites
 * statusCode, message and jsonData and calls showResult again, so those three fields are the only
 * state passed between the two methods.
 */
package id.co.tortevo.activity;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class TransactionResultAC extends ActivityUserTorteVoND {

    MyApplication app;
    ImageView statusIcon;
    TextView statusText, dashText, productNameText, amountText, accountNumberText, tokenLabel, tokenText, messageLabel, refNumberText;
    Button checkButton;

    /**
     * Transaction JSON, first taken from the intent and later replaced by the server's data.
     * showResult reads productName, amount, accountNumber, refNumber and token from it, and
     * checkStatus reads refNumber.
     */
    String jsonData = "";
    /**
     * Status from the last server check. The starting value -1 means no check has been made yet,
     * and showResult treats it as pending.
     */
    int statusCode = -1;
    /**
     * The server's messages joined with no separator. showResult compares this text with an exact
     * English sentence to decide on success.
     */
    String message = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_transaction_result;
    }

    @Override
    protected void loadData() {
        setTitle("Result");

        app = (MyApplication) getApplication();
        // If this cannot be parsed as JSON, showResult's catch leaves the views as the layout
        // defines them.
        jsonData = getIntent().getStringExtra("data");

        statusIcon = findViewById(R.id.status_image);
        statusText = findViewById(R.id.status_text);
        dashText = findViewById(R.id.stroom_token_label);
        productNameText = findViewById(R.id.product_name_text);
        amountText = findViewById(R.id.amount_text);
        TextView infoText = findViewById(R.id.tvLabelNoPelanggan);
        accountNumberText = findViewById(R.id.account_number_text);
        tokenLabel = findViewById(R.id.token_label);
        tokenText = findViewById(R.id.token_text);
        messageLabel = findViewById(R.id.description_label);
        refNumberText = findViewById(R.id.description_text);
        checkButton = findViewById(R.id.status_button);
        // The check button is visible only on the pending screens, so a status check can only be
        // started from there.
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkStatus();
            }
        });

        // statusCode is still -1 here, so the first render is always the pending screen.
        showResult();
    }

    /**
     * Redraws the screen from jsonData, statusCode and message. A 200 status alone is not enough
     * for success: the message must also match exactly.
     */
    public void showResult() {
        try {
            JSONObject transaction = new JSONObject(jsonData);
            // Pending screen: reference, token and message rows are hidden and the check button is
            // shown so the user can poll again.
            if (statusCode == -1) {
                statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_pending_white_24dp));
                statusIcon.setColorFilter(ContextCompat.getColor(this, R.color.Orange), PorterDuff.Mode.MULTIPLY);
                statusText.setText("SEDANG DALAM PROSES");
                dashText.setText("-");
                productNameText.setText(transaction.getString("productName"));
                // The amount is read as a long, formatted by GlobalFunction.formatLong and
                // prefixed with "Rp. ".
                amountText.setText("Rp. " + GlobalFunction.formatLong(transaction.getLong("amount")));
                accountNumberText.setText(transaction.getString("accountNumber"));
                tokenLabel.setVisibility(View.GONE);
                tokenText.setVisibility(View.GONE);
                messageLabel.setVisibility(View.GONE);
                refNumberText.setVisibility(View.GONE);
                checkButton.setVisibility(View.VISIBLE);
            } else if (statusCode == 200) {
                // This is an exact, case-sensitive comparison. A 200 with any other message text
                // falls through to the pending screen below.
                if (message.equals("Your transaction was successful")) {
                    statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_white_24dp));
                    statusIcon.setColorFilter(ContextCompat.getColor(this, R.color.Turquoise), PorterDuff.Mode.MULTIPLY);
                    statusText.setText("TRANSAKSI SUKSES");
                    dashText.setText("-");
                    productNameText.setText(transaction.getString("productName"));
                    amountText.setText("Rp. " + GlobalFunction.formatLong(transaction.getLong("amount")));
                    accountNumberText.setText(transaction.getString("accountNumber"));
                    // On success, refNumberText shows the reference number. On failure the same
                    // view shows the server message instead.
                    refNumberText.setText(transaction.getString("refNumber"));
                    tokenLabel.setVisibility(View.VISIBLE);
                    tokenText.setVisibility(View.VISIBLE);
                    messageLabel.setVisibility(View.VISIBLE);
                    refNumberText.setVisibility(View.VISIBLE);
                    checkButton.setVisibility(View.GONE);
                    // The token row depends on the lowercased product name, and the first match
                    // wins. For example, "PLN Prepaid 50K" contains "pln prepaid" and gets the
                    // Stroom / Token label. A name containing "gas" hides the row. Any other name
                    // shows the token as a serial number.
                    if (transaction.getString("productName").toLowerCase().contains("pln prepaid")) {
                        tokenLabel.setText("Stroom / Token :");
                        tokenText.setText(transaction.getString("token"));
                    } else if (transaction.getString("productName").toLowerCase().contains("gas")) {
                        tokenLabel.setVisibility(View.GONE);
                        tokenText.setVisibility(View.GONE);
                    } else {
                        tokenLabel.setText("Serial Number :");
                        tokenText.setText(transaction.getString("token"));
                    }
                } else {
                    statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_pending_white_24dp));
                    statusIcon.setColorFilter(ContextCompat.getColor(this, R.color.Orange), PorterDuff.Mode.MULTIPLY);
                    statusText.setText("SEDANG DALAM PROSES");
                    dashText.setText("-");
                    productNameText.setText(transaction.getString("productName"));
                    amountText.setText("Rp. " + GlobalFunction.formatLong(transaction.getLong("amount")));
                    accountNumberText.setText(transaction.getString("accountNumber"));
                    tokenLabel.setVisibility(View.GONE);
                    tokenText.setVisibility(View.GONE);
                    messageLabel.setVisibility(View.GONE);
                    refNumberText.setVisibility(View.GONE);
                    checkButton.setVisibility(View.VISIBLE);
                }
            } else {
                statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_close_white_24dp));
                statusIcon.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimaryBlack), PorterDuff.Mode.MULTIPLY);
                statusText.setText("TRANSAKSI GAGAL");
                dashText.setText("-");
                productNameText.setText(transaction.getString("productName"));
                amountText.setText("Rp. " + GlobalFunction.formatLong(transaction.getLong("amount")));
                accountNumberText.setText(transaction.getString("accountNumber"));
                tokenLabel.setVisibility(View.GONE);
                tokenText.setVisibility(View.GONE);
                messageLabel.setVisibility(View.VISIBLE);
                refNumberText.setVisibility(View.VISIBLE);
                messageLabel.setText("Pesan :");
                refNumberText.setText(message);
                checkButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling so the dashboard can be opened when this screen
        // closes.
        openDashboardIfNeeded();
    }

    /**
     * Asks the server for the status of the transaction identified by its refNumber. A newer
     * status is applied only through the success callback.
     */
    public void checkStatus() {
        // Every callback below dismisses this dialog.
        GlobalFunction.showLoading(TransactionResultAC.this, R.string.please_wait);
        try {
            JSONObject transaction = new JSONObject(jsonData);
            // refNumber comes from the current jsonData. After a check, the server's data must
            // still hold refNumber for the next check to work.
            app.getStockApi().checkData(transaction.getString("refNumber"), getSessionInfo().getToken(), new ApiCallback<ApiResponse>() {

                @Override
                public void afterSuccess(ApiResponse apiResponse, Response response) {
                    // Only success copies the reply into the fields. The other callbacks just
                    // close the dialog and leave the screen as it was.
                    GlobalFunction.loadingDialog.dismiss();
                }

                @Override
                public void onFailure(RetrofitError error) {
                    GlobalFunction.loadingDialog.dismiss();
                }

                @Override
                public void errorCodeResponse(ApiResponse apiResponse) {
                    GlobalFunction.loadingDialog.dismiss();
                }

                @Override
                public void onError406(String errorMessage, String data) {
                    GlobalFunction.loadingDialog.dismiss();
                }

                @Override
                public void success(ApiResponse apiResponse, Response response) {
                    super.success(apiResponse, response);
                    GlobalFunction.loadingDialog.dismiss();
                    // The fields must be assigned before showResult runs, because it reads all
                    // three of them.
                    statusCode = apiResponse.getStatusCode();
                    message = apiResponse.joinMessages("");
                    jsonData = apiResponse.getData();
                    showResult();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setupViews() {

    }

}
