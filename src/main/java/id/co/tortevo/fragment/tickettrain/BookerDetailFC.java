/*
 * Shows the booker section of a train booking, filled from the signed-in user's session profile.
 * refreshData builds the title choices and copies profile values into the three text fields. It
 * locks the two name fields, so only the remaining field and the title can be edited. initViews
 * must have run first to bind the views.
 */
package id.co.tortevo.fragment.tickettrain;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import id.co.tortevo.R;
import id.co.tortevo.fragment.BaseFC;
import id.co.tortevo.location.User;

import java.util.ArrayList;
import java.util.List;

public class BookerDetailFC extends BaseFC {

    private Spinner			titleSpinner;
    private EditText		firstNameField;
    private EditText		lastNameField;
    private EditText		phoneField;

    private List<String> 	titles;
    private User			profile;

    @Override
    protected int getLayoutId() {
        return R.layout.fc_booker_detail;
    }

    @Override
    public void refreshData() {
        titles = new ArrayList<>();

        // The empty first entry leaves the spinner with no title chosen until the user picks one.
        titles.add("");
        titles.add("Mr");
        titles.add("Mrs");
        titles.add("Ms");

        profile = coreActivity.getSessionInfo();

        firstNameField.setText(profile.getName());
        lastNameField.setText(profile.getPhoneNumber());
        // Locking happens after the text is set, so these fields always show the profile values.
        firstNameField.setEnabled(false);
        lastNameField.setEnabled(false);
        phoneField.setText(profile.getEmail());

        ArrayAdapter<String> titleAdapter = new ArrayAdapter<>(coreActivity, android.R.layout.simple_spinner_item, titles);
        titleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        titleSpinner.setAdapter(titleAdapter);
    }

    @Override
    protected void initViews(View view) {
        TextView title = view.findViewById(R.id.bookerTitle);

        titleSpinner	= view.findViewById(R.id.titleSpinner);
        firstNameField	= view.findViewById(R.id.firstNameField);
        lastNameField	= view.findViewById(R.id.lastNameField);
        phoneField		= view.findViewById(R.id.phoneField);
    }

    /**
     * Hands out the live EditText, so callers see whatever the user has typed since refreshData
     * filled it.
     */
    public EditText getPhoneField() {
        return phoneField;
    }
}
