/*
 * Sends proof of one past transaction to a phone number or an email address. loadTransaction, run
 * from loadData, takes the transaction id from the launching intent and looks up the row in the
 * local TransactionHistory table. For pulsa transactions it also prefills the phone number from
 * the row's message. The two radio buttons are kept exclusive by hand and switch the input's hint
 * and type. Submitting validates the fields, strips separators from the amount and posts a
 * SendPriceRequest, then opens the transactions screen when the server answers.
 */
package id.co.tortevo.activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.google.android.material.textfield.TextInputLayout;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.api.request.SendPriceRequest;
import id.co.tortevo.api.voice.TransactionHistory;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiModuleCore;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.utils.ThousandsTextWatcher;

import java.io.UnsupportedEncodingException;

import retrofit.RetrofitError;

public class SendBuktiWKA extends ActivityUserTorteVoND implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private RadioButton phoneOption, emailOption;
    private EditText idInput, amountInput;
    private Button submitButton;
    private TextInputLayout inputLayout;
    /**
     * Set from the ID_TRANSAKSI extra; it stays 0 if there is none.
     */
    private long transactionId;
    /**
     * Set from the intent's is_games extra; getInt gives 0 when that extra is absent.
     */
    private int isGame = 0;

    /**
     * Checks run in order, and each one after the first runs only while passed is still true, so
     * at most one toast is shown. The id field is checked first (empty, or a malformed email),
     * then the amount, but only when that field is enabled.
     */
    private boolean validateInput() {
        boolean passed = true;
        // Any state other than email checked, including neither option checked, is validated as a
        // phone number.
        if(emailOption.isChecked()) {
            if(idInput.getText().toString().isEmpty()) {
                Toast.makeText(this, R.string.msg_email_req, Toast.LENGTH_SHORT).show();
                idInput.requestFocus();
                passed = false;
            }
            else if (!GlobalFunction.isValidEmail(idInput.getText().toString())) {
                Toast.makeText(this, R.string.msg_invalid_email, Toast.LENGTH_SHORT).show();
                idInput.requestFocus();
                passed = false;
            }
        }
        else {
            if(idInput.getText().toString().isEmpty()) {
                Toast.makeText(this, R.string.phone_number_req, Toast.LENGTH_SHORT).show();
                idInput.requestFocus();
                passed = false;
            }
        }
        if(passed && amountInput.isEnabled() && amountInput.getText().toString().isEmpty()) {
            Toast.makeText(this, R.string.msg_amount, Toast.LENGTH_SHORT).show();
            amountInput.requestFocus();
            passed = false;
        }

        return passed;
    }

    @Override
    protected void setupViews() {
        setTitle(R.string.send_proof_bukti);
        // submitButton is assigned in loadData, so this line relies on loadData having run first.
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        phoneOption = findViewById(R.id.radio_send_bukti_1);
        emailOption = findViewById(R.id.radio_send_bukti_2);
        idInput = findViewById(R.id.input_id);
        amountInput = findViewById(R.id.input_price);
        submitButton = findViewById(R.id.button_submit);
        inputLayout = findViewById(R.id.inputLayoutId);

        loadTransaction();

        // A prefilled phone number is cleared as soon as either option becomes checked, since both
        // branches of onCheckedChanged empty idInput.
        emailOption.setOnCheckedChangeListener(this);
        phoneOption.setOnCheckedChangeListener(this);

        // onClick removes commas and dots from this field, whatever the watcher leaves in it.
        amountInput.addTextChangedListener(new ThousandsTextWatcher(amountInput));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Unchecking a button also fires this, but only a newly checked button acts: it unchecks
        // the other option, sets the hint and input type, and clears what was typed.
        if(buttonView == emailOption && isChecked) {
            phoneOption.setChecked(false);
            inputLayout.setHint(getString(R.string.label_email));
            idInput.setText("");
            idInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
        else if(buttonView == phoneOption && isChecked) {
            emailOption.setChecked(false);
            inputLayout.setHint(getString(R.string.label_phone_number));
            idInput.setText("");
            idInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_CLASS_PHONE);
        }
    }

    @Override
    public void onClick(View v) {
        if(v == submitButton && validateInput()) {
            int layoutType = phoneOption.isChecked() ? 1 : 2;
            String recipient = idInput.getText().toString();
            // Stays "0" when the amount field is disabled, so the request always carries a price.
            String price = "0";
            String authToken = getSessionInfo().getAuthToken();

            if(amountInput.isEnabled()) {
                price = amountInput.getText().toString();
                // Both separators are removed; for example, "1.250.000" and "1,250,000" both
                // become "1250000".
                if (amountInput.getText().toString().contains(",")) {
                    price = amountInput.getText().toString().replaceAll(",", "");
                }

                GlobalFunction.log("harga 1 : "+price);

                if (price.contains(".")) {
                    price = price.replaceAll("\\.", "");
                }

                GlobalFunction.log("harga 2 : "+price);
            }

            // layout 1 untuk phone, 2 untuk email, 11 untuk games
            if(isGame == 1) {
                layoutType = 11;
            }
            sendProof(new SendPriceRequest(layoutType, recipient, price, transactionId, authToken).toJsonString());
        }
    }

    /**
     * A new ApiModule is made for each submission. Success shows the server's messages and opens
     * the transactions screen; errors close the loading indicator and go to the module's own
     * handling.
     */
    public void sendProof(String data) {
        MyApplication app = (MyApplication) getApplication();
        ApiModuleCore apiModule = new ApiModule(this, app) {
            @Override
            public void onSuccess(ApiResponse object) {
                dismissLoading();
                Toast.makeText(SendBuktiWKA.this, object.joinMessages(""), Toast.LENGTH_SHORT).show();
                openTransactions();
            }

            @Override
            public void onError(RetrofitError error) {
                dismissLoading();
                super.onError(error);
            }
        };
        try {
            showLoadingWithText(R.string.loading);
            apiModule.postSendBukti(data);
        } catch (UnsupportedEncodingException e) {
            dismissLoading();
            e.printStackTrace();
        }
    }

    public void loadTransaction(){
        Bundle extras = getIntent().getExtras();

        if(extras != null) {
            extras.getInt("LAYOUT_TYPE", 1);
            transactionId = extras.getLong("ID_TRANSAKSI", 0);
            isGame = extras.getInt("is_games");
        }

        // A missing extra leaves the id at 0, which counts as not found here.
        if(transactionId <= 0) {
            Toast.makeText(this, R.string.data_not_found, Toast.LENGTH_SHORT).show();
            openDashboardIfNeeded();
        }

        From query = new Select().from(TransactionHistory.class);
        // The long id is concatenated into the where clause to match the row whose id_api equals
        // it; executeSingle yields null when no row matches.
        query.where("id_api == " + transactionId);

        TransactionHistory item = query.executeSingle();

        // The field is emptied before the row check, so a failed lookup leaves it blank.
        idInput.setText("");

        if (item == null) {
            Toast.makeText(this, R.string.data_not_found, Toast.LENGTH_SHORT).show();
            openDashboardIfNeeded();
            return;
        }
        // For pulsa transactions, characters 15 to 34 of the message are taken and everything but
        // digits and dots is removed to prefill the phone number, for example "to 0812-345"
        // becomes "0812345"; a shorter message is taken only up to its end.
        if(item.getTransactionName().toLowerCase().equalsIgnoreCase("pulsa")){
            String message = item.getMessages();
            message = message.substring(Math.min(15, message.length()), Math.min(35, message.length()));
            GlobalFunction.log(message);
            String phone = message.replaceAll("[^\\d.]", "");
            idInput.setText(phone);
        }

        // Both options are enabled only once a row has been found, since the not-found path
        // returns before this point.
        phoneOption.setEnabled(true);
        emailOption.setEnabled(true);


    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_transaction_send_bukti;
    }
}
