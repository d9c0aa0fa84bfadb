/*
 * Runs a store deposit in two server calls. The button sends the parsed store id to
 * inquireDeposit, whose answer fills a dialog. Choosing Setor passes that answer's data to
 * ConfirmDepositListener, which checks the balance and asks for the PIN; a correct PIN calls
 * submitDeposit with the inquiry key. submitDeposit reads the id field again and shows the
 * server's reply in a one-button dialog. Both calls use a DepositCallback, and each of its four
 * handlers closes the loading dialog opened before the call.
 */
package id.co.tortevo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.model.InquiryRequest;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.widget.DialogMessage;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

/**
 * Store deposit screen: an empty user id is rejected; otherwise the id is parsed as a long, and
 * input that does not parse is rejected with a message.
 */
public class SetoranTokoAC extends ActivityUserTorteVoND {

    Button submitButton;
    EditText userIdInput;

    @Override
    protected void setupViews() {
    }

    @Override
    protected void loadData() {
        setTitle("Setoran Toko");

        userIdInput = findViewById(R.id.input_deposit_id);
        submitButton = findViewById(R.id.button_deposit);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty field is caught here; spaces or letters fall through to
                // the parse below.
                if (userIdInput.getText().toString().equals("")) {
                     Toast.makeText(SetoranTokoAC.this, "User ID Tortevo tidak boleh kosong", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        // Input such as "12a", or a value beyond the long range, throws
                        // NumberFormatException and gets the invalid message.
                        inquireDeposit(Long.valueOf(userIdInput.getText().toString()));
                    } catch (NumberFormatException e) {
                        Toast.makeText(SetoranTokoAC.this, "User ID Tortevo tidak valid", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * Asks the server what the store's deposit comes to; its answer is confirmed in a dialog.
     */
    public void inquireDeposit(long tokoId) {
        // Opened before the call; DepositCallback closes it through GlobalFunction.loadingDialog
        // in each of its handlers.
        GlobalFunction.showLoading(this, R.string.msg_loading);
        ((MyApplication) getApplication()).getMartApi().inquiryKasToko(GlobalFunction.getApiKey(), getSessionInfo().getAuthToken(), tokoId, new DepositCallback() {
            @Override
            void answered(ApiResponse response) throws JSONException {
                // A new dialog is made for each answer, and both buttons get this same dialog so
                // they can dismiss it.
                DialogMessage dialog = new DialogMessage();
                dialog.setTittle("Setoran Toko");
                dialog.setMessage(response.joinMessages("\n"));
                dialog.setTextLeft("Setor");
                // response.getData() must parse as a JSON object. If it does not, the
                // JSONException reaches afterSuccess, which only prints it, and no dialog appears.
                dialog.setOnClickLeft(new ConfirmDepositListener(SetoranTokoAC.this, dialog, new JSONObject(response.getData())));
                dialog.setTextRight("Batal");
                dialog.setOnClickRight(new CancelDialogListener(SetoranTokoAC.this, dialog));
                dialog.show(getFragmentManager(), null);
            }
        });
    }

    /**
     * Sends the deposit of the confirmed inquiry (its key) for the entered store id, parsed again here.
     */
    public void submitDeposit(String inqKey) {
        GlobalFunction.showLoading(this, R.string.msg_loading);
        InquiryRequest inquiry = new InquiryRequest();
        inquiry.setAuthToken(getSessionInfo().getAuthToken());
        inquiry.setInqKey(inqKey);
        // The id is parsed from the field as it is now, so any edit made while the inquiry dialog
        // or PIN prompt was open is what gets sent.
        inquiry.setTokoID(Long.valueOf(userIdInput.getText().toString()));
        ((MyApplication) getApplication()).getMartApi().paymentKasToko(GlobalFunction.getApiKey(), new TypedString(inquiry.toString()), new DepositCallback() {
            @Override
            void answered(ApiResponse response) {
                DialogMessage dialog = new DialogMessage();
                dialog.setTittle("Setoran Toko");
                dialog.setMessage(response.joinMessages("\n"));
                dialog.setTextLeft("Tutup");
                dialog.setOnClickLeft(new DismissDialogListener(SetoranTokoAC.this, dialog));
                // Only the left Tutup button is shown, because this dialog just reports the
                // result.
                dialog.setButtonLayout(DialogMessage.VIEWBUTTON_LEFT);
                dialog.show(getFragmentManager(), null);
            }
        });
    }

    /** Closes the loading dialog; a refusal is shown as the server words it. */
    abstract class DepositCallback extends ApiCallback<ApiResponse> {
        /**
         * Each call implements this to build its dialog; a JSONException thrown here is caught by
         * afterSuccess.
         */
        abstract void answered(ApiResponse response) throws JSONException;

        @Override
        public void afterSuccess(ApiResponse response, Response raw) {
            GlobalFunction.loadingDialog.dismiss();
            try {
                answered(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void errorCodeResponse(ApiResponse response) {
            GlobalFunction.loadingDialog.dismiss();
            Toast.makeText(SetoranTokoAC.this, response.joinMessages("\n"), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError406(String message, String data) {
            GlobalFunction.loadingDialog.dismiss();
            Toast.makeText(SetoranTokoAC.this, message, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onFailure(RetrofitError error) {
            // A transport failure only closes the loading dialog; nothing is shown to the user.
            GlobalFunction.loadingDialog.dismiss();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setoran_toko;
    }
}
