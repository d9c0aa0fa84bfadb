/*
 * Fills a single passenger detail form from the session user. The user's name goes into
 * fullNameField and the phone number into idNumberField, and both fields are then locked. The
 * email goes into phoneField, and the title spinner gets a blank entry plus Mr, Mrs and Ms.
 * fillPassenger later copies the form into a PassengerData. initViews must run before refreshData,
 * and refreshData before fillPassenger reads the spinner.
 */
package id.co.tortevo.fragment.passenger;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import id.co.tortevo.R;
import id.co.tortevo.api.request.order.PassengerData;
import id.co.tortevo.fragment.BaseFC;
import id.co.tortevo.location.User;

import java.util.ArrayList;
import java.util.List;

public class PassengerDetailFragment extends BaseFC {

    private EditText fullNameField,idNumberField,phoneField;

    private Spinner titleSpinner;
    private User userProfile;
    private List<String> titleOptions;
    @Override
    public void refreshData(){
        // The options are rebuilt on every refresh. The blank first entry means the spinner starts
        // with no title chosen.
        titleOptions = new ArrayList<>();
        titleOptions.add("");
        titleOptions.add("Mr");
        titleOptions.add("Mrs");
        titleOptions.add("Ms");
        userProfile = coreActivity.getSessionInfo();
        fullNameField.setText(userProfile.getName());
        idNumberField.setText(userProfile.getPhoneNumber());
        fullNameField.setEnabled(false);
        idNumberField.setEnabled(false);

        phoneField.setText(userProfile.getEmail());

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(coreActivity, android.R.layout.simple_spinner_item,titleOptions);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        titleSpinner.setAdapter(spinnerAdapter);

    }


    @Override
    protected void initViews(View root) {
        TextView titleTextView = root.findViewById(R.id.passengerDetail_titleTextView);
        titleSpinner = root.findViewById(R.id.passengerDetail_SpinnerTitle);
        fullNameField = root.findViewById(R.id.bookingDetail_editFullName);
        idNumberField = root.findViewById(R.id.bookingDetail_nationId);
        phoneField = root.findViewById(R.id.bookingDetail_EditPhoneNumber);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fc_passenger_detail;
    }

    public Spinner getTitleSpinner() {
        return titleSpinner;
    }

    public void fillPassenger(PassengerData passengerData){
        passengerData.setEmail(phoneField.getText().toString());
        // Splits on single spaces. For "A B C" the first name is "A" and the last name "B C " with
        // a trailing space. "A" alone gives last name "", and empty text gives first name "". A
        // double space leaves an empty part that adds an extra space to the last name.
        String []  strings = fullNameField.getText().toString().split(" ");
        if(strings.length == 1){
            passengerData.setFirstName(strings[0]);
        }

        if (strings.length > 1){
            passengerData.setFirstName(strings[0]);
            String newString = "";
            for (int i = 1; i < strings.length; i++) {
                newString = newString + strings[i] + " ";
            }
            passengerData.setLastName(newString);
        }else{
            passengerData.setLastName("");
        }

        passengerData.setIdNumber(idNumberField.getText().toString());

        passengerData.setAdditionalInfo("");
        // The selected option string, which is "" while the blank first entry is chosen.
        passengerData.setTitle((String) titleSpinner.getSelectedItem());
    }



}
