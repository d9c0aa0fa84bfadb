/*
 * Drives a top-up request form with two request types. The amount is prefilled from the "nominal"
 * preference and locked, and the radio pair is kept exclusive by hand. Submit runs validateInput
 * and then submitTopUp, which builds a CcTopUpRequest and posts it through an anonymous ApiModule.
 * On success that ApiModule resets the form, posts TRANSAKSI on the EventBus and shows a result
 * dialog. Confirming the dialog can post LOAD DATA and move a TopUpBalanceWKA to page 1. A button
 * that opens the URL of a locally stored Tutorial row is shown only when that row has a URL.
 */
package id.co.tortevo.fragment.SlideTopUpBalance;

import android.app.DialogFragment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Select;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.activity.transaksi.TopUpBalanceWKA;
import id.co.tortevo.model.request.topup.CcTopUpRequest;
import id.co.tortevo.api.voice.Tutorial;
import id.co.tortevo.fragment.BaseFC;
import id.co.tortevo.model.ResultMessage;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.utils.ThousandsTextWatcher;
import id.co.tortevo.widget.DialogMessage2;

import java.io.UnsupportedEncodingException;

import org.greenrobot.eventbus.EventBus;

import retrofit.RetrofitError;

public class RequestBalanceFC extends BaseFC implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Clickable rows around the radio buttons; onClick routes a tap on either row to the matching
     * radio.
     */
    private LinearLayout layoutTypeOne, layoutTypeTwo;
    /**
     * labelType shows the label for the selected type; buttonSavedAccount is shown or hidden in
     * initViews.
     */
    private TextView labelType, buttonSubmit,buttonSavedAccount;;
    private EditText editAccountNumber, editName, editAmount;
    /**
     * Exactly one of the pair is meant to be checked; submitTopUp sends type 1 when radioTypeOne
     * is checked and 2 otherwise.
     */
    private RadioButton radioTypeTwo, radioTypeOne;
    /**
     * Created once in initViews; the overridden callbacks dismiss loading and handle the result.
     */
    private ApiModule api;
    /**
     * Null when the query finds no row or throws, which hides the saved-account button.
     */
    private Tutorial savedAccount;

    /**
     * Checks the fields in order name, account number, amount, and stops at the first failure. It
     * focuses a field, shows one toast and returns false. An amount of exactly "0" fails the same
     * way as an empty one.
     */
    private boolean validateInput(){
        boolean isValid = true;

        if(editName.getText().toString().isEmpty()){
            isValid = false;
            editName.requestFocus();
            Toast.makeText(coreActivity, R.string.error_request_balance_name_field, Toast.LENGTH_SHORT).show();
        }else if(editAccountNumber.getText().toString().isEmpty()){
            isValid = false;
            editAccountNumber.requestFocus();
            Toast.makeText(coreActivity, R.string.error_phone_number_field, Toast.LENGTH_SHORT).show();
        }else if(editAmount.getText().toString().isEmpty() || editAmount.getText().toString().equals("0")){
            isValid = false;
            editAccountNumber.requestFocus();
            Toast.makeText(coreActivity, R.string.error_top_up_amount, Toast.LENGTH_SHORT).show();
        }

        return isValid;
    }

    /**
     * Turns the formatted amount back into digits before building the request. For example,
     * "1.500.000" or "1,500,000" both become "1500000" and then the long 1500000.
     */
    private void submitTopUp(){
        String amount = editAmount.getText().toString();

        if (amount.contains(",")) {
            amount = amount.replaceAll(",","");
        }
        GlobalFunction.log("harga 1 : " + amount);
        if(amount.contains(".")){
           amount =  amount.replaceAll("\\.","");
        }

        GlobalFunction.log("Amount " + amount);

        // Empty text falls back to 0. Any other non-digit character left here makes Long.valueOf
        // throw NumberFormatException.
        long nominal_balance  = Long.valueOf(amount.isEmpty() ? "0" : amount);
        int requestType = radioTypeOne.isChecked() ? 1: 2 ;
        // The token comes from the account in BaseFC, while account number and name are read
        // straight from the fields.
        CcTopUpRequest request = new CcTopUpRequest(account.getAuthToken(),nominal_balance,editAccountNumber.getText().toString(),editName.getText().toString(),requestType,1);

        try {
            // If encode() throws, neither the post nor the loading dialog happens, and the catch
            // block calls dismissLoading.
            api.postTopUpBalance(request.encode());
            coreActivity.showLoadingWithText(R.string.info_top_up_submitting);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            coreActivity.dismissLoading();
        }
    }

    /**
     * Clears only the account and name fields. The amount stays as it is, because it comes from
     * the preference and is not editable.
     */
    @Override
    public void refreshData() {
        editAccountNumber.setText("");
        editName.setText("");
        // Checking radioTypeTwo fires onCheckedChanged, which unchecks radioTypeOne and sets the
        // bank label.
        radioTypeTwo.setChecked(true);
    }

    @Override
    protected void initViews(View root) {
        // The "nominal" preference, with "0" when it is not set, becomes the amount; "0" would
        // fail validateInput.
        String nominalAmount = coreActivity.getPreferenceString("nominal", "0");
        layoutTypeOne = root.findViewById(R.id.requestBalance_layoutTypeEmoney);
        layoutTypeTwo = root.findViewById(R.id.requestBalance_layoutTypeCash);
        radioTypeOne = root.findViewById(R.id.requestBalance_radioTypeEmoney);
        radioTypeTwo = root.findViewById(R.id.requestBalance_radioTypeCash);

        labelType = root.findViewById(R.id.requestBalance_tagType);

        editAccountNumber = root.findViewById(R.id.requestBalance_editAccountNumber);
        editName = root.findViewById(R.id.requestBalance_editName);
        editAmount = root.findViewById(R.id.requestBalance_editAmount);

        buttonSubmit = root.findViewById(R.id.btn_submit);
        buttonSavedAccount = root.findViewById(R.id.requestBalance_textSelectSavedAccount);

        // The watcher is attached before setText, so the stored nominal is formatted as well.
        editAmount.addTextChangedListener(new ThousandsTextWatcher(editAmount));

        editAmount.setText(nominalAmount);
        editAmount.setEnabled(false);

        // Row taps go through onClick; the radio listeners keep the pair exclusive and update the
        // label.
        layoutTypeTwo.setOnClickListener(this);
        layoutTypeOne.setOnClickListener(this);

        radioTypeOne.setOnCheckedChangeListener(this);
        radioTypeTwo.setOnCheckedChangeListener(this);

        buttonSubmit.setOnClickListener(this);

        MyApplication application = (MyApplication) coreActivity.getApplication();
        // Both callbacks dismiss the loading shown in submitTopUp before doing anything else.
        api = new ApiModule(coreActivity, application) {
            @Override
            public void onError(RetrofitError error) {
                coreActivity.dismissLoading();
                super.onError(error);
            }

            @Override
            public void onSuccess(ApiResponse response) {
                coreActivity.dismissLoading();
                Toast.makeText(coreActivity, response.joinMessages(""), Toast.LENGTH_SHORT).show();

                // The form is reset before TRANSAKSI is posted and the result dialog opens.
                refreshData();

                EventBus.getDefault().post(new ResultMessage("TRANSAKSI"));
                String message;
                // The second server message is used as the dialog text when there is one. For
                // example, messages ["OK", "Request sent"] give "Request sent"; a single message
                // falls back to the string resource.
                if(response.getMessages().size()>1){
                    message = response.getMessages().get(1);
                }else{
                    message = getString(R.string.request_balance_success_description);
                }
                GlobalFunction.showMessageDialog(coreActivity, coreActivity.getString(R.string.request_balance_success_title), message, new DialogMessage2.OnClick() {
                    @Override
                    public void onClick(DialogFragment dialog) {
                        dialog.dismiss();
                        // Only a TopUpBalanceWKA host gets the LOAD DATA post and the move to page
                        // 1; any other host just sees the dialog close.
                        if(coreActivity instanceof TopUpBalanceWKA){
                            EventBus.getDefault().post(new ResultMessage("LOAD DATA"));
                            ((TopUpBalanceWKA)coreActivity).setCurrentPage(1);
                        }
                    }
                });
            }
        };
        try {
            // Any exception from the lookup is caught and ignored, leaving savedAccount null.
            savedAccount = new Select().from(Tutorial.class).where("id_api = ?", 8).executeSingle();
        }catch (Exception e){

        }

        // Like the click handler, this check null-checks getImageUrl().
        if(savedAccount != null && savedAccount.getImageUrl() != null && !savedAccount.getImageUrl().isEmpty()){
            buttonSavedAccount.setVisibility(View.VISIBLE);
        }else{
            buttonSavedAccount.setVisibility(View.GONE);
        }
        buttonSavedAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The condition is checked again at click time, so openUrl only ever gets a
                // non-empty URL.
                if(savedAccount != null && savedAccount.getImageUrl() != null && !savedAccount.getImageUrl().isEmpty()){
                    coreActivity.openUrl(savedAccount.getImageUrl());
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fc_request_balance;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Exclusivity is kept by hand. Unchecking the other radio calls this listener again with
        // isChecked false, which matches neither branch and so does not loop.
        if(compoundButton == radioTypeOne && isChecked){
            radioTypeTwo.setChecked(false);
            labelType.setText(R.string.request_balance_label_emoney);
        }else if(compoundButton == radioTypeTwo && isChecked){
            radioTypeOne.setChecked(false);
            labelType.setText(R.string.request_balance_label_bank);
        }
    }

    @Override
    public void onClick(View view) {
        if(view == layoutTypeOne || view == radioTypeOne){
            radioTypeOne.setChecked(true);
        } else if(view == layoutTypeTwo || view == radioTypeTwo){
            radioTypeTwo.setChecked(true);
        }else if(view == buttonSubmit && validateInput()){
            submitTopUp();
        }
    }
}
