/*
 * Shows a bottom sheet with the details of a collection OTP: the collector name and paid amount,
 * the date and time taken from the collection date, the four OTP digits in separate boxes, and a
 * live countdown to the OTP expiry. onCreate inflates the layout, expands the sheet and looks up
 * every view. showDetails then fills those views from a CollectionDetail and starts the timer. The
 * view fields are only assigned in onCreate, which Dialog runs on create or first show, so
 * showDetails must be called after that.
 */
package id.co.tortevo.fragment.slideDashboard.CollectionOTP;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import id.co.tortevo.R;
import id.co.tortevo.model.collection.CollectionDetail;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.utils.GlobalFunction;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CollectionGetDetailOTP extends BottomSheetDialog {

    private ActivityCore activity;
    //Profile
    private TextView referenceText, amountText;
    //Validity
    private TextView dateText, timeText;
    //OTP
    private TextView digit1Text, digit2Text, digit3Text, digit4Text;
    //Timer
    private TextView countdownText;
    //Button
    private Button closeButton;

    public CollectionGetDetailOTP(@NonNull Context context) {
        super(context);
        // The context is cast to ActivityCore, so this dialog can only be built from that activity
        // type; the activity is later used as the context for toasts.
        activity = ((ActivityCore) context);
    }

    //Timer Method
    private void startCountdown(Date expiredDate) {
        long end = expiredDate.getTime();
        long interval = 1 * 1000;
        Date serverDate = new Date(System.currentTimeMillis());
        // Remaining time is the expiry minus the device clock now. If the expiry has already
        // passed, the value is zero or negative and CountDownTimer finishes at once without a
        // tick, so the label keeps the text set in showDetails.
        long minute = end - serverDate.getTime();
        CountDownTimer countDownTimer = new CountDownTimer(minute, interval) {
            @Override
            public void onTick(long milisUntilFinished) {
                // Minutes are not wrapped at an hour: 125000 ms prints 02:05, while 3700000 ms
                // prints 61:40.
                String hms = String.format("%02d:%02d",
                        milisUntilFinished / 60000L,
                        milisUntilFinished % 60000L / 1000L);
                countdownText.setText("Batas Waktu " + hms);
            }

            @Override
            public void onFinish() {

            }
        };
        countDownTimer.start();
    }

    public void showDetails(CollectionDetail detail) {
        //Parse Date and Time
        try {
            // The collection date is parsed as day, full English month name, year and hour:minute,
            // then split into a date part and a time part. If parsing fails, both labels keep
            // their layout text and a toast is shown.
            Date date = new SimpleDateFormat("dd MMMM yyyy hh:mm", Locale.ENGLISH).parse(detail.getCollectionDate());
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM", Locale.ENGLISH);
            SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm", Locale.ENGLISH);
            dateText.setText(""+dateFormat.format(date));
            timeText.setText(""+timeFormat.format(date));
        } catch (ParseException e) {
            Toast.makeText(activity, "Error parsing date", Toast.LENGTH_SHORT).show();
        }
        //Profile
        referenceText.setText(detail.getCollectorName());
        amountText.setText("Rp. " + GlobalFunction.formatNumericString(detail.getPaidAmount()));
        //OTP
        digit1Text.setText(""+detail.getOtpCode().charAt(0));
        digit2Text.setText(""+detail.getOtpCode().charAt(1));
        digit3Text.setText(""+detail.getOtpCode().charAt(2));
        digit4Text.setText(""+detail.getOtpCode().charAt(3));
        //Timer
        countdownText.setText("Batas Waktu : ");
        //TimeStamp
        try {
            // The expiry uses the same pattern as the collection date. Its own try means a bad
            // expiry only skips the timer, while the rest of the sheet stays filled.
            Date expiredDate = new SimpleDateFormat("dd MMMM yyyy hh:mm", Locale.ENGLISH).parse(detail.getOtpExpired());
            startCountdown(expiredDate);
        } catch (ParseException ignored) {
            Toast.makeText(activity, "Error in initiating timer", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.bottom_dialog_pjp_detail_history);
        // The window is widened to full width and the sheet container made transparent so the
        // layout's own background shows; forcing STATE_EXPANDED opens the sheet fully instead of
        // at its peek height.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        BottomSheetBehavior.from(getWindow().findViewById(R.id.design_bottom_sheet)).setState(BottomSheetBehavior.STATE_EXPANDED);
        //Profile
        referenceText = findViewById(R.id.txt_reference);
        amountText = findViewById(R.id.txt_amount);
        //Validity
        dateText = findViewById(R.id.txt_date);
        timeText = findViewById(R.id.txt_time);
        //OTP
        digit1Text = findViewById(R.id.txt_digit1);
        digit2Text = findViewById(R.id.txt_digit2);
        digit3Text = findViewById(R.id.txt_digit3);
        digit4Text = findViewById(R.id.txt_digit4);
        //Timer
        countdownText = findViewById(R.id.tv_countdown);
        //Button
        closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
