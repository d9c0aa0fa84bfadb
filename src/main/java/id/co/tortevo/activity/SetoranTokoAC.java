package id.co.tortevo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.model.InquiryRequest;
import id.co.tortevo.utils.GlobalFunction;

/**
 * Store deposit screen: an empty user id is rejected; otherwise the id is parsed as a long, so
 * non-numeric input throws NumberFormatException.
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
        MyApplication app = (MyApplication) getApplication();

        userIdInput = (EditText)findViewById(R.id.input_deposit_id);
        submitButton = (Button)findViewById(R.id.button_deposit);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userIdInput.getText().toString().equals("")) {
                     Toast.makeText(SetoranTokoAC.this, "User ID Tortevo tidak boleh kosong", Toast.LENGTH_LONG).show();
                } else {
                    showLoading(Long.valueOf(userIdInput.getText().toString()));
                }
            }
        });
    }

    /**
     * tokoId is accepted but not used; only the loading dialog is shown.
     */
    public void showLoading(long tokoId) {
        GlobalFunction.showLoading(this, R.string.msg_loading);
    }

    /**
     * Builds an inquiry from the auth token, the inquiry key and the entered id; the entered id is
     * parsed again here.
     */
    public void submitDeposit(String inqKey) {
        GlobalFunction.showLoading(this, R.string.msg_loading);
        InquiryRequest inquiry = new InquiryRequest();
        inquiry.setAuthToken(getSessionInfo().getAuthToken());
        inquiry.setInqKey(inqKey);
        inquiry.setTokoID(Long.valueOf(userIdInput.getText().toString()));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setoran_toko;
    }
}
