/*
 * Lets the user top up their balance by card, using the amount saved in the "nominal" preference.
 * loadData binds the views and setupViews fills and wires them, so loadData has to run first.
 * Tapping the expiry text opens a month/year picker that writes the expiry as YYMM and records the
 * chosen year and month. Tapping pay runs validateInput, then asks for the PIN, and only then runs
 * submitCardTopUp. That method builds a CcTopUpRequest and posts it; on success it notifies
 * EventBus subscribers and shows a dialog that leads to the transactions screen.
 */
package id.co.tortevo.activity.transaksi;

import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.model.ResultMessage;
import id.co.tortevo.location.User;
import id.co.tortevo.model.request.topup.CcTopUpRequest;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.widget.DialogMessage2;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

import retrofit.RetrofitError;

public class TopUpFinpayCc extends ActivityUserTorteVoND implements View.OnClickListener {

    //Data Component
    private int selectedYear = 0;
    /**
     * Full year and 1-based month set by the expiry picker. validateInput reads these fields, not
     * the YYMM text, to build the expiry moment; until a date is picked both stay 0.
     */
    private int selectedMonth = 0;


    //UI Component

    private TextView amountText;
    private EditText cardNumberField;
    private EditText nameField;
    private EditText cvvField;
    private EditText hiddenInput;
    private EditText phoneField;
    private TextView expiryText;
    private Button payButton;

    //Lifecycle
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_top_up_finpay_cc;
    }

    @Override
    protected void setupViews() {
        // The preference text is shown as stored, with only the "Rp. " prefix added. A missing
        // value shows "Rp. 0".
        String price = getPreferenceString("nominal", "0");
        amountText.setText("Rp. " + price);

        expiryText.setOnClickListener(this);
        payButton.setOnClickListener(this);

    }

    /**
     * Binds every view field; setupViews and validateInput both dereference them, so this must run
     * before either.
     */
    @Override
    protected void loadData() {
        amountText = findViewById(R.id.amountText);
        cardNumberField = findViewById(R.id.cardNumberField);
        nameField = findViewById(R.id.nameField);
        cvvField = findViewById(R.id.cvvField);
        hiddenInput = findViewById(R.id.hiddenInput);
        phoneField = findViewById(R.id.phoneField);
        expiryText = findViewById(R.id.expiryText);
        payButton = findViewById(R.id.payButton);

        // hiddenInput is hidden here and no other code in this class reads or writes it.
        hiddenInput.setVisibility(View.GONE);
    }

    /**
     * Runs only from the PIN callback, after validateInput has passed, so the card number is known
     * to be at least 11 characters long for the substring calls below.
     */
    private void submitCardTopUp(){
        final MyApplication myApp = (MyApplication) getApplication();
        // The anonymous ApiModule subclass supplies the success and error handlers for
        // postTopUpBalance. Both handlers dismiss the loading dialog that is shown after the
        // request is issued.
        ApiModule apiModule = new ApiModule(this, myApp) {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                dismissLoading();

                Toast.makeText(TopUpFinpayCc.this, apiResponse.joinMessages(""), Toast.LENGTH_SHORT).show();
                // Re-running setupViews re-reads "nominal" into the amount label and registers the
                // same click listeners again.
                setupViews();
                // Broadcasts a ResultMessage tagged "TRANSAKSI" on the default EventBus so that
                // other subscribed screens can react to the finished transaction.
                EventBus.getDefault().post(new ResultMessage("TRANSAKSI"));

                // With two or more server messages, only the second one is shown; otherwise all
                // messages are joined with ". ". For example, messages [A, B, C] show "B", and [A]
                // shows "A".
                final String message = (apiResponse.getMessages().size() > 1)
                        ? apiResponse.getMessages().get(1) : apiResponse.joinMessages(". ");
                GlobalFunction.showMessageDialog(TopUpFinpayCc.this, getString(R.string.info_message), message,
                        new DialogMessage2.OnClick() {
                            @Override
                            public void onClick(DialogFragment fragment) {
                                fragment.dismiss();
                                // The transactions screen opens only after the user dismisses the
                                // dialog.
                                openTransactions();
                            }
                        });
            }

            @Override
            public void onError(RetrofitError error) {
                dismissLoading();
                super.onError(error);
            }
        };

        // Thousands separators are removed before parsing, commas first and then dots. For
        // example, "1.500.000" becomes "1500000" and "250,000" becomes "250000".
        String harga = getPreferenceString("nominal","0");
        if(harga.contains(",")) {
            harga = harga.replaceAll(",", "");
        }
        GlobalFunction.log("harga 1 : "+harga);

        if(harga.contains(".")){
            harga = harga.replaceAll("\\.", "");
        }

        User user = getSessionInfo();

        GlobalFunction.log("Amount " + harga);

        // An empty string after stripping is treated as an amount of 0.
        long amount = Long.valueOf(harga.isEmpty() ? "0" : harga);
        String name = nameField.getText().toString();
        String username = user.getName();
        // The text typed into phoneField is passed as the email argument of the request.
        String email =  phoneField.getText().toString();
        String expiryDate = expiryText.getText().toString();
        String number = cardNumberField.getText().toString();
        // The first four digits and everything from index 11 on stay visible, and seven X's
        // replace indices 4 to 10. A 16-digit number keeps its last five digits. A number shorter
        // than 11 characters is rejected earlier by validateInput().
        String maskedNumber = number.substring(0,4) + "XXXXXXX" + number.substring(11);
        String secureCode = cvvField.getText().toString();
        // The session user's phone number fills both of the last two request arguments.
        String phone = user.getPhoneNumber();


        // The auth token is read from a fresh getSessionInfo call; the card number is sent both in
        // full and masked.
        CcTopUpRequest request = new CcTopUpRequest(getSessionInfo().getToken(), amount, name, username, email, expiryDate, number, maskedNumber, secureCode, phone, phone);

        GlobalFunction.log("cc send");

        try {
            // toPayload can throw UnsupportedEncodingException. In that case nothing is posted and
            // the loading dialog is dismissed, or never shown, because showLoadingWithText comes
            // after the post call.
            apiModule.postTopUpBalance(request.toPayload());
            showLoadingWithText(R.string.requesting_message);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            dismissLoading();
        }
    }



    @Override
    public void onClick(View v) {
        if (v == expiryText) {
            // The picker opens at fixed initial values, with the day spinner hidden and the month
            // and year spinners visible.
            DatePickerDialog dialog = createDatePicker(
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            // DatePicker months are 0-based, so one is added and the result is
                            // padded to two digits. For example, month index 8 becomes "09". The
                            // last two digits of the year go first, so the label reads YYMM.
                            String monthText = ((month + 1) < 10 ? "0" : "") + "" + (month + 1);
                            selectedYear = year;
                            selectedMonth = (month + 1);
                            String yearText = year + "";
                            yearText = yearText.substring(yearText.length() - 2);
                            expiryText.setText(yearText + monthText);
                        }
                    }, 2017, 7, 25, View.GONE, View.VISIBLE, View.VISIBLE
            );
            dialog.show();
        } else if (v == payButton) {
            // The PIN prompt appears only when validation passes, and submission happens only
            // after a successful PIN.
            if (validateInput()) {
                requirePin(
                        new ActivityCore.OnPinSuccess() {
                            @Override
                            public void pinSuccess() {
                                submitCardTopUp();
                            }
                        }
                );
            }
        }
    }


    /**
     * Checks the fields in a fixed order and stops at the first failure, which gets a toast and,
     * except for the expiry label, focus. It returns true only when every field is filled and the
     * chosen expiry moment is later than now.
     */
    private boolean validateInput() {
        if (cardNumberField.getText().toString().length() < 11) {
            cardNumberField.requestFocus();
            Toast.makeText(TopUpFinpayCc.this, R.string.message_card_number_empty, Toast.LENGTH_SHORT).show();
        }else if (nameField.getText().toString().isEmpty()) {
            nameField.requestFocus();
            Toast.makeText(TopUpFinpayCc.this, R.string.message_name_number_empty, Toast.LENGTH_SHORT).show();
        } else if (cvvField.getText().toString().isEmpty()) {
            cvvField.requestFocus();
            Toast.makeText(TopUpFinpayCc.this, R.string.message_cvv_empty, Toast.LENGTH_SHORT).show();
        } else if (expiryText.getText().toString().isEmpty()) {
            Toast.makeText(TopUpFinpayCc.this, R.string.message_expired_date_empty, Toast.LENGTH_SHORT).show();
        } else if(phoneField.getText().toString().isEmpty()){
            phoneField.requestFocus();
            Toast.makeText(TopUpFinpayCc.this, R.string.message_email_empty, Toast.LENGTH_SHORT).show();
        } else if (!expiryText.getText().toString().isEmpty()) {
            Calendar cal1 = Calendar.getInstance();
            Calendar cal2 = Calendar.getInstance();
            // The expiry moment uses the picked year and month, and takes its day as the number of
            // days in the current month (from cal1), not in the picked month. The time of day is
            // the current time, because cal2 comes from getInstance.
            cal2.set(selectedYear, selectedMonth - 1, cal1.getActualMaximum(Calendar.DAY_OF_MONTH));

            // The formatted dates are used only in log output.
            SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy");
            GlobalFunction.log("now " + dateFormat.format(cal1.getTime()));
            GlobalFunction.log("choose " +dateFormat.format(cal2.getTime()));
            if(cal2.compareTo(cal1) > 0)
                return true;
            else {
                GlobalFunction.log("log = "+cal2.compareTo(cal1));
                Toast.makeText(TopUpFinpayCc.this, R.string.message_expired_date_error, Toast.LENGTH_SHORT).show();
            }
        }
        return false;
    }

    /**
     * Builds a holo-themed spinner DatePickerDialog. The three show arguments are View visibility
     * constants applied to the platform's day, month and year spinners.
     */
    private DatePickerDialog createDatePicker(
            DatePickerDialog.OnDateSetListener onDateSet
            , int initialYear
            , int initialMonth
            , int initialDay
            , final int showDay
            , final int showMonth
            , final int showYear
    ) {
        DatePickerDialog dateDialog = new DatePickerDialog(
                TopUpFinpayCc.this
                , DatePickerDialog.THEME_HOLO_LIGHT
                , onDateSet
                , initialYear
                , initialMonth
                , initialDay
        ) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // getIdentifier returns 0 when the platform has no such id, and findViewById may
                // return null. Both cases are checked, so that spinner simply keeps its default
                // visibility.
                int day = getContext().getResources().getIdentifier("android:id/day", null, null);
                if (day != 0) {
                    View dayPicker = findViewById(day);
                    if (dayPicker != null) {
                        dayPicker.setVisibility(showDay);
                    }
                }
                int month = getContext().getResources().getIdentifier("android:id/month", null, null);
                if (month != 0) {
                    View monthPicker = findViewById(month);
                    if (monthPicker != null) {
                        monthPicker.setVisibility(showMonth);
                    }
                }
                int year = getContext().getResources().getIdentifier("android:id/year", null, null);
                if (year != 0) {
                    View yearPicker = findViewById(year);
                    if (yearPicker != null) {
                        yearPicker.setVisibility(showYear);
                    }
                }
            }
        };
        // Turns off the calendar view and shows spinners only, so the picker matches the spinner
        // layout whose parts were hidden above.
        dateDialog.getDatePicker().setCalendarViewShown(false);
        dateDialog.getDatePicker().setSpinnersShown(true);
        return dateDialog;
    }

}
