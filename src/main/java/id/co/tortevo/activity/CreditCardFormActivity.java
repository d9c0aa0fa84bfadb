/*
 * Card entry form. loadData binds the four card inputs and the holder-name input, and chains them
 * with text watchers so that focus jumps to the next field once a field reaches its expected
 * length. It also wires the submit button to check that no field is blank. Submission stops at the
 * first blank field in on-screen order and shows that field's message; when none are blank it
 * shows a success toast.
 */
package id.co.tortevo.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;

public class CreditCardFormActivity extends ActivityUserTorteVoND {
    // Add Credit Card Form

    EditText cardNumberField, expiryMonthField, expiryYearField, cvvField, cardHolderNameField;
    Button submitButton;

    @Override
    protected void setupViews() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.credit_card_form;
    }

    @Override
    protected void loadData() {

        // cardImage is looked up but not used in this method.
        ImageView cardImage = findViewById(R.id.fm_credit_card_img);
        cardNumberField = findViewById(R.id.et_credit_card_number);
        expiryMonthField = findViewById(R.id.et_expiry_month);
        expiryYearField = findViewById(R.id.et_expiry_year);
        cvvField = findViewById(R.id.et_cvv);
        cardNumberField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // if max 16 digit, then focus change
                if (s.length() == 16){
                    // The test is equality, not at-least, so focus moves only when an edit leaves
                    // exactly 16 characters, for example on typing the 16th digit. A paste that
                    // takes the length from 10 straight to 20 leaves focus here.
                    expiryMonthField.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        expiryMonthField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // if max 2 digit, then focus change
                if (s.length() == 2){
                    // The same exact-length rule applies with 2 characters: a month of "1" keeps
                    // focus until a second digit arrives, and "123" pasted at once does not move
                    // it.
                    expiryYearField.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        expiryYearField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // if max 2 digit, then focus change
                if (s.length() == 2){
                    // Typing the second year digit moves focus to the CVV field under the same
                    // exact-length rule.
                    cvvField.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        cvvField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // if max 3 digit, then focus change
                if (s.length() == 3){
                    // cardHolderNameField is read only when text changes. It is assigned further
                    // down in loadData, which has finished before any typing can fire this
                    // watcher.
                    cardHolderNameField.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        cardHolderNameField = findViewById(R.id.et_card_holder_name);
        submitButton = findViewById(R.id.btn_submit_credit_card);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked, so "12" as a card number or "99" as a month passes.
                // The chain stops at the first blank field: with card number and CVV both empty,
                // only the card-number message shows.
                if(cardNumberField.getText().toString().equals("")){
                    Toast.makeText(CreditCardFormActivity.this, "Credit Card Number should not be blank", Toast.LENGTH_LONG).show();
                } else if(expiryMonthField.getText().toString().equals("")){
                    Toast.makeText(CreditCardFormActivity.this, "Card Expiry Month should not be blank", Toast.LENGTH_LONG).show();
                } else if(expiryYearField.getText().toString().equals("")){
                    Toast.makeText(CreditCardFormActivity.this, "Card Expiry Year should not be blank", Toast.LENGTH_LONG).show();
                } else if(cvvField.getText().toString().equals("")){
                    Toast.makeText(CreditCardFormActivity.this, "Card CVV Number should not be blank", Toast.LENGTH_LONG).show();
                } else if(cardHolderNameField.getText().toString().equals("")){
                    Toast.makeText(CreditCardFormActivity.this, "Card Holder Name should not be blank", Toast.LENGTH_LONG).show();
                } else {
                    // Reached only when all five fields hold text; this branch shows the toast and
                    // does nothing more.
                    Toast.makeText(CreditCardFormActivity.this, "Success", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

}
