/*
 * Shows a full-screen PIN pad that collects four digits and submits them. Key presses append to or
 * trim the text of an EditText. A TextWatcher colours one dot per digit and, at four digits,
 * submits the PIN and clears the field. Submission goes to a CheckingPin listener if one was set.
 * Otherwise it goes to a server check through ApiModule, using the activity's auth token, and
 * setBlocked chooses between the normal and the blocked check. The host activity must be an
 * ActivityCore, because onAttach casts it.
 */
package id.co.tortevo.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.api.request.PinRequest;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiModuleCore;
import id.co.tortevo.retrofit.ApiResponse;

import retrofit.RetrofitError;

public class DialogPin extends DialogFragment implements View.OnClickListener {
    /**
     * In submitPin, blocked selects checkingPinBlocked with blockedTime instead of checkingPin;
     * both are set together through setBlocked.
     */
    private boolean blocked;
    /**
     * Set in onAttach; supplies the application, the session token and the Toast context.
     */
    private ActivityCore activity;
    /**
     * When set, it replaces the built-in server check.
     */
    private CheckingPin checkingPinListener;
    /**
     * Holds the digits typed so far; every change to it runs the watcher.
     */
    private EditText pinInput;
    private long blockedTime;
    private ImageView keyDigit1;
    private ImageView keyDigit2;
    private ImageView keyDigit3;
    private ImageView keyDigit4;
    private ImageView keyDigit5;
    private ImageView keyDigit6;
    private ImageView keyDigit7;
    private ImageView keyDigit8;
    private ImageView keyDigit9;
    private ImageView keyDigit0;
    private ImageView backspaceKey;
    private ImageView pinDot1;
    private ImageView pinDot2;
    private ImageView pinDot3;
    private ImageView pinDot4;
    private ImageView pinDot5;
    private ImageView pinDot6;
    private TextView titleView;
    private TextView messageView;
    private String title;

    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View v) {
        // Each key rebuilds the text with setText, firing the watcher once per press; for example,
        // "1" plus key 7 gives "17".
        if (v == keyDigit0) pinInput.setText(pinInput.getText().toString() + "0");
        else if (v == keyDigit1) pinInput.setText(pinInput.getText().toString() + "1");
        else if (v == keyDigit2) pinInput.setText(pinInput.getText().toString() + "2");
        else if (v == keyDigit3) pinInput.setText(pinInput.getText().toString() + "3");
        else if (v == keyDigit4) pinInput.setText(pinInput.getText().toString() + "4");
        else if (v == keyDigit5) pinInput.setText(pinInput.getText().toString() + "5");
        else if (v == keyDigit6) pinInput.setText(pinInput.getText().toString() + "6");
        else if (v == keyDigit7) pinInput.setText(pinInput.getText().toString() + "7");
        else if (v == keyDigit8) pinInput.setText(pinInput.getText().toString() + "8");
        else if (v == keyDigit9) pinInput.setText(pinInput.getText().toString() + "9");
        else if (v == backspaceKey) {
            // Backspace on empty text does nothing; otherwise it drops the last character.
            if (!pinInput.getText().toString().isEmpty()) {
                String pin = pinInput.getText().toString();
                pinInput.setText(pin.substring(0, pin.length() - 1));
            }
        }
    }

    /**
     * Factory without arguments; title, blocked state and listener are applied through the setters
     * afterwards.
     */
    public static DialogPin newInstance() {
        return new DialogPin();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The FullScreenDialog theme is paired with onStart, which also stretches the window to
        // the full screen.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container without attaching it, as a fragment view must be.
        View view = inflater.inflate(R.layout.dialog_pin, container, false);
        pinInput = view.findViewById(R.id.editTextPin);
        titleView = view.findViewById(R.id.textViewPinTitle);
        // The title is applied without a check; setText with null shows an empty title.
        titleView.setText(title);
        messageView = view.findViewById(R.id.textViewPinMessage);
        // The message line starts empty on every view creation, clearing text from any earlier
        // setMessage call.
        messageView.setText("");
        pinDot1 = view.findViewById(R.id.imageViewPinDot1);
        pinDot2 = view.findViewById(R.id.imageViewPinDot2);
        pinDot3 = view.findViewById(R.id.imageViewPinDot3);
        pinDot4 = view.findViewById(R.id.imageViewPinDot4);
        pinDot5 = view.findViewById(R.id.imageViewPinDot5);
        pinDot6 = view.findViewById(R.id.imageViewPinDot6);
        keyDigit1 = view.findViewById(R.id.imageViewKey1);
        keyDigit2 = view.findViewById(R.id.imageViewKey2);
        keyDigit3 = view.findViewById(R.id.imageViewKey3);
        keyDigit4 = view.findViewById(R.id.imageViewKey4);
        keyDigit5 = view.findViewById(R.id.imageViewKey5);
        keyDigit6 = view.findViewById(R.id.imageViewKey6);
        keyDigit7 = view.findViewById(R.id.imageViewKey7);
        keyDigit8 = view.findViewById(R.id.imageViewKey8);
        keyDigit9 = view.findViewById(R.id.imageViewKey9);
        keyDigit0 = view.findViewById(R.id.imageViewKey0);
        backspaceKey = view.findViewById(R.id.imageViewKeyBackspace);
        // All eleven keys share this fragment as their listener, and onClick tells them apart by
        // object identity.
        keyDigit0.setOnClickListener(this);
        keyDigit1.setOnClickListener(this);
        keyDigit2.setOnClickListener(this);
        keyDigit3.setOnClickListener(this);
        keyDigit4.setOnClickListener(this);
        keyDigit5.setOnClickListener(this);
        keyDigit6.setOnClickListener(this);
        keyDigit7.setOnClickListener(this);
        keyDigit8.setOnClickListener(this);
        keyDigit9.setOnClickListener(this);
        backspaceKey.setOnClickListener(this);
        setupPinWatcher();
        return view;
    }

    private void setupPinWatcher() {
        pinInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();
                // All six dots are reset to silver first and the switch then colours the first n,
                // so deleting a digit also greys its dot.
                pinDot1.setColorFilter(ContextCompat.getColor(getActivity(), R.color.color_silver));
                pinDot2.setColorFilter(ContextCompat.getColor(getActivity(), R.color.color_silver));
                pinDot3.setColorFilter(ContextCompat.getColor(getActivity(), R.color.color_silver));
                pinDot4.setColorFilter(ContextCompat.getColor(getActivity(), R.color.color_silver));
                pinDot5.setColorFilter(ContextCompat.getColor(getActivity(), R.color.color_silver));
                pinDot6.setColorFilter(ContextCompat.getColor(getActivity(), R.color.color_silver));
                // The cases have no break until case 1, so a length of n colours dots n down to 1;
                // for example, length 3 colours dots 3, 2 and 1.
                switch (input.length()) {
                    case 6:
                        pinDot6.setColorFilter(ContextCompat.getColor(getActivity(), R.color.color_blue_light));
                    case 5:
                        pinDot5.setColorFilter(ContextCompat.getColor(getActivity(), R.color.color_blue_light));
                    case 4:
                        pinDot4.setColorFilter(ContextCompat.getColor(getActivity(), R.color.color_blue_light));
                    case 3:
                        pinDot3.setColorFilter(ContextCompat.getColor(getActivity(), R.color.color_blue_light));
                    case 2:
                        pinDot2.setColorFilter(ContextCompat.getColor(getActivity(), R.color.color_blue_light));
                    case 1:
                        pinDot1.setColorFilter(ContextCompat.getColor(getActivity(), R.color.color_blue_light));
                        break;
                }
                // Submission happens at four digits and the field is then cleared, so in practice
                // dots 5 and 6 stay silver; setText("") re-enters the watcher with length 0 and
                // greys all dots.
                if (input.length() == 4) {
                    submitPin(input);
                    pinInput.setText("");
                }
            }
        });
    }

    private void submitPin(String pin) {
        // If a listener exists it handles the PIN and no request is made here.
        if (checkingPinListener == null) {
            MyApplication myApplication = (MyApplication) activity.getApplication();
            // The anonymous ApiModule supplies the callbacks: onSuccess shows all response
            // messages joined with an empty separator as a short Toast, and onError keeps the base
            // handling.
            ApiModuleCore apiModuleCore = new ApiModule(activity, myApplication) {
                @Override
                public void onSuccess(ApiResponse response) {
                    Toast.makeText(DialogPin.this.activity, response.joinMessages(""), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(RetrofitError error) {
                    super.onError(error);
                }
            };
            // The request pairs the session's auth token with the PIN and is sent as a JSON
            // string.
            PinRequest request = new PinRequest(activity.getSessionInfo().getAuthToken(), pin);
            if (blocked) apiModuleCore.checkingPinBlocked(request.toJsonString(), blockedTime);
            else  apiModuleCore.checkingPin(request.toJsonString());
        } else checkingPinListener.checkingPin(pin);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity is not an ActivityCore.
        this.activity = (ActivityCore) activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Each start stretches the window to fill the screen in both directions.
        if (dialog != null) dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Read only when a PIN is submitted, so it applies to any PIN completed after the call.
     */
    public void setBlocked(boolean blocked, long blockedTime) {
        this.blocked = blocked;
        this.blockedTime = blockedTime;
    }

    /**
     * Must be set before the fourth digit is typed to take effect for that PIN.
     */
    public void setCheckingPinListener(CheckingPin checkingPinListener) {
        this.checkingPinListener = checkingPinListener;
    }

    /**
     * Writes straight to the view, so it works only after onCreateView has run and messageView is
     * assigned.
     */
    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * Read only in onCreateView, so it must be called before the dialog is shown.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Receives the four-digit string; the field is cleared right after this call returns.
     */
    public interface CheckingPin {
        void checkingPin(String pin);
    }
}
