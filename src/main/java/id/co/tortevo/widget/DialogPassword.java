/*
 * Shows a full-screen PIN pad that collects six digits and submits them. Each key press appends to
 * or trims the text of an EditText. A TextWatcher on that field colours one dot per digit and, at
 * six digits, submits the PIN and clears the field. Submission goes to a CheckingPin listener if
 * one was set, otherwise to a server check through ApiModule using the host activity's auth token,
 * whose success messages appear in a Toast. The host activity must be an ActivityCore, because
 * onAttach casts it.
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

public class DialogPassword extends DialogFragment implements View.OnClickListener {
    /**
     * In submitPin, blocked selects checkingPinBlocked with blockedTime instead of checkingPin.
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
     * Holds the digits typed so far; it is the only store of the PIN, and every change to it runs
     * the watcher.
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
        // Each key rebuilds the text with setText, which fires the watcher once per press; for
        // example, "12" plus key 3 gives "123" and colours three dots.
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
            // Backspace on empty text does nothing; otherwise it drops the last character, so
            // "123" becomes "12".
            if (!pinInput.getText().toString().isEmpty()) {
                String pin = pinInput.getText().toString();
                pinInput.setText(pin.substring(0, pin.length() - 1));
            }
        }
    }

    /**
     * Factory without arguments; title and listener are applied through the setters afterwards.
     */
    public static DialogPassword newInstance() {
        return new DialogPassword();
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
        View view = inflater.inflate(R.layout.dialog_password, container, false);
        pinInput = view.findViewById(R.id.editTextPin);
        titleView = view.findViewById(R.id.textViewPinTitle);
        // A null or empty title leaves the layout's own title text.
        if (title != null && !title.isEmpty())
            titleView.setText(title);
        messageView = view.findViewById(R.id.textViewPinMessage);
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
        // Added after all views are found, because the watcher reads the dot views.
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
                // for example, length 4 colours dots 4, 3, 2 and 1, while length 0 matches no case
                // and leaves every dot silver.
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
                // The PIN is passed on before the field is cleared; setText("") re-enters this
                // watcher with length 0, which greys every dot.
                if (input.length() == 6) {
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
                    Toast.makeText(DialogPassword.this.activity, response.joinMessages(""), Toast.LENGTH_SHORT).show();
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
            else apiModuleCore.checkingPin(request.toJsonString());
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
     * Must be set before the sixth digit is typed to take effect for that PIN.
     */
    public void setCheckingPinListener(CheckingPin checkingPinListener) {
        this.checkingPinListener = checkingPinListener;
    }

    /**
     * Read only in onCreateView, so it must be called before the dialog is shown.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Receives the six-digit string; the field is cleared right after this call returns.
     */
    public interface CheckingPin {
        void checkingPin(String pin);
    }
}
