/*
 * Collects a train ticket search and sends it to the API. Origin and destination come back from
 * StasiunSAC (request codes 100 and 99) and dates from DateChooserWKA (98 and 97). Each chosen
 * Station object is kept as the field's view tag. Submit checks both stations, builds a
 * TrainSearchRequest, saves its JSON under TICKET_REQ_SAVE_TRAIN and posts it. A 200 reply that
 * has a departure schedule is saved under TICKET_RESULT_TRAIN, and the screen hands over to
 * ScheduleTrainGoWKAND and finishes. loadData binds the views and watchers that setupViews then
 * writes into, so loadData must run first.
 */
package id.co.tortevo.activity.transaksi.booking.train;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.google.android.material.textfield.TextInputLayout;

import id.co.tortevo.R;
import id.co.tortevo.api.voice.Tutorial;
import id.co.tortevo.model.train.schedule.ScheduleResponse;
import id.co.tortevo.model.train.schedule.Station;
import id.co.tortevo.model.train.schedule.TrainSearchRequest;
import id.co.tortevo.activity.DateChooserWKA;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.activity.core.SearchActivityCore;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.utils.TextWatcherCustome;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class TiketKeretaWKA extends ActivityUserTorteVoND implements View.OnClickListener {
    /**
     * Shows placeholder text until a station is chosen; the chosen Station itself is kept as the
     * view's tag.
     */
    private EditText originField;
    private EditText destinationField;
    private EditText departureDateField;
    private EditText returnDateField;
    private EditText passengerCountField;
    private EditText infantCountField;
    private Spinner tripTypeSpinner;
    private ArrayList<String> tripTypes;
    private Button submitButton;
    private TextWatcher infantCountWatcher;
    private TextWatcher passengerCountWatcher;
    private TextInputLayout returnDateLayout;
    private TextView infoLink;
    private Tutorial savedTrain;

    public TiketKeretaWKA() {
    }

    /**
     * Request code 100 means origin and 99 means destination; any other code opens the picker with
     * a blank title.
     */
    private void openStationPicker(int requestCode) {
        Intent intent = new Intent(this, id.co.tortevo.activity.transaksi.booking.train.StasiunSAC.class);
        String title = "";

        if (requestCode == 100) {
            title = "Stasiun Keberangkatan";
        } else if (requestCode == 99) {
            title = "Stasiun Tujuan";
        }

        intent.putExtra(SearchActivityCore.TITLE_EXTRA, title);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.out_to_left, R.anim.in_to_left);
    }

    private void submitSearch() {
        ApiModule module = new ApiModule(this, getApplication()) {

            @Override
            public void onSuccess(ApiResponse responseObject) {
                super.onSuccess(responseObject);

                // Non-200 replies show nothing; only the loading indicator is closed below.
                if (responseObject.getStatusCode() == 200) {
                    ScheduleResponse scheduleResponse = GlobalFunction.createGson().fromJson(responseObject.getData(), ScheduleResponse.class);
                    // Either an empty body or a parsed schedule with no departure list counts as
                    // no result, and the server messages are shown joined with no separator.
                    if (responseObject.getData() == null ||
                            responseObject.getData().isEmpty() ||
                            scheduleResponse.getSchedule().getDepart() == null) {
                        Toast.makeText(TiketKeretaWKA.this, responseObject.joinMessages(""), Toast.LENGTH_SHORT).show();
                    } else {
                        saveString("TICKET_RESULT_TRAIN", responseObject.getData());
                        openScheduleScreen();
                    }
                }

                // Reached for every status, so the indicator set up in submitSearch always closes
                // once a response arrives.
                dismissLoading();
            }
        };

        // The tags are set only in onActivityResult; validateStations has already confirmed the
        // placeholder texts were replaced.
        Station origin = (Station) originField.getTag();
        Station destination = (Station) destinationField.getTag();

        // An empty field counts as 0 instead of failing to parse.
        int adult = Integer.valueOf(passengerCountField.getText().toString().isEmpty() ? "0" : passengerCountField.getText().toString());
        int infant = Integer.valueOf(infantCountField.getText().toString().isEmpty() ? "0" : infantCountField.getText().toString());

        // For one-way trips (tripTypeIndex 0) the return date goes out empty. Counts are sent as
        // strings, with a fixed "0" between the adult and infant values. The token comes from the
        // TOKEN_TIKET preference, and the spinner position picks "oneway" or "return".
        TrainSearchRequest trainSearchRequest = new TrainSearchRequest(
                getSessionInfo().getAuthToken(),
                origin.getStationCode(),
                destination.getStationCode(),
                departureDateField.getText().toString(),
                tripTypeIndex == 0 ? "" : returnDateField.getText().toString(),
                "" + adult,
                "0",
                "" + infant,
                "all",
                getPreferenceString("TOKEN_TIKET", ""),
                tripTypeSpinner.getSelectedItemPosition() == 0 ? "oneway" : "return"
        );

        showLoadingWithText(R.string.data_absen_please_wait);

        try {
            saveString("TICKET_REQ_SAVE_TRAIN", trainSearchRequest.toJsonString());
            module.callPostSearchTiketTrain(trainSearchRequest.toJsonString());
        } catch (UnsupportedEncodingException e) {
            // Closes the indicator opened above, because the post was not made.
            e.printStackTrace();
            dismissLoading();
        }
    }


    /**
     * Keeps adults between 1 and 4. Example: typing 7 sets "4" with a toast, 0 sets "1", and
     * non-numeric text sets "0". The setText calls fire the watcher again, and the last-text check
     * in textChangeListener ends that loop.
     */
    private void clampPassengerCount(String newText) {
        try {
            int value = Integer.valueOf(newText);
            if (value < 1) {
                passengerCountField.setText("1");
                Toast.makeText(TiketKeretaWKA.this, R.string.send_can_t_empty, Toast.LENGTH_SHORT).show();
            } else if (value > 4) {
                passengerCountField.setText("4");
                Toast.makeText(TiketKeretaWKA.this, R.string.max_4_passanger, Toast.LENGTH_SHORT).show();
            } else {
                passengerCountField.setText(newText);
            }
        } catch (Exception err) {
            passengerCountField.setText("0");
        }

        // setText puts the cursor at the start, so it is moved back to the end for further typing.
        passengerCountField.setSelection(passengerCountField.getText().length());
    }

    /**
     * Keeps infants between 0 and the adult count now in passengerCountField. Example: with 2
     * adults, typing 3 sets "2" with a toast. If the adult field does not parse, the infant field
     * becomes "0".
     */
    private void clampInfantCount(String newText) {
        try {
            int value = Integer.valueOf(newText);
            int maxValue = Integer.valueOf(passengerCountField.getText().toString());
            if (value < 1) {
                infantCountField.setText("0");
            } else if (value > maxValue) {
                infantCountField.setText(maxValue + "");
                Toast.makeText(TiketKeretaWKA.this, R.string.max_infant_equal_adult, Toast.LENGTH_SHORT).show();
            } else {
                infantCountField.setText(newText);
            }
        } catch (Exception err) {
            infantCountField.setText("0");
        }
        infantCountField.setSelection(infantCountField.getText().length());
    }

    /**
     * Called after each edit of either count field. Each field's last text is remembered, so the
     * same text set again by a clamp method is not clamped a second time. Empty text is ignored,
     * so clearing a field leaves it blank instead of resetting it.
     */
    public TextWatcherCustome.AfterTextChange textChangeListener = new TextWatcherCustome.AfterTextChange() {
        String lastPassengerText = "";
        String lastInfantText = "";

        @Override
        public void afterTextChanged(Editable s, View view) {
            if (view == passengerCountField) {
                if (!s.toString().isEmpty() && !lastPassengerText.equals(s.toString())) {
                    lastPassengerText = s.toString();
                    clampPassengerCount(lastPassengerText);
                }
            } else if (view == infantCountField) {
                if (!s.toString().isEmpty() && !lastInfantText.equals(s.toString())) {
                    lastInfantText = s.toString();
                    clampInfantCount(lastInfantText);
                }
            }
        }
    };
    private TextWatcher emptyTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    /**
     * The first unchosen field found gets the toast, origin before destination, so at most one
     * message shows per submit.
     */
    private boolean validateStations() {
        if (originField.getText().toString().equals("Stasiun (Keberangkatan)")) {
            Toast.makeText(TiketKeretaWKA.this, R.string.place_of_departure_station_is_empty, Toast.LENGTH_SHORT).show();
        } else if (destinationField.getText().toString().equals("Stasiun (Tujuan)")) {
            Toast.makeText(TiketKeretaWKA.this, R.string.destination_station_is_empty, Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }

        return false;
    }

    /**
     * Looks up the Tutorial row whose id_api is 5. A query failure is swallowed and leaves
     * savedTrain as it was, so the link stays hidden while it is null.
     */
    private void loadSavedTrainInfo() {
        try {
            From query = new Select().from(Tutorial.class);
            query.where("id_api = ?", 5);
            savedTrain = query.executeSingle();
        } catch (Exception err) {

        }

        if (savedTrain == null || savedTrain.getImageUrl() == null || savedTrain.getImageUrl().isEmpty()) {
            infoLink.setVisibility(View.GONE);
        } else {
            infoLink.setVisibility(View.VISIBLE);
        }

        infoLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked again on click because the link is just as clickable whenever it is
                // visible.
                if (savedTrain != null && savedTrain.getImageUrl() != null && !savedTrain.getImageUrl().isEmpty()) {
                    openUrl(savedTrain.getImageUrl());
                }
            }
        });
    }

    /**
     * Position 0 is one-way and position 1 is round trip. Each selection stores the index used by
     * submitSearch and shows or hides the return date.
     */
    private void setupTripTypeSpinner() {
        tripTypes = new ArrayList<>();
        tripTypes.add("Sekali jalan");
        tripTypes.add("Pulang Pergi");
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(
                this, R.layout.spinner_item, tripTypes);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        tripTypeSpinner.setAdapter(spinnerArrayAdapter);
        tripTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                tripTypeIndex = position;
                updateReturnDateVisibility();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });
    }

    /**
     * Request code 98 means departure date and 97 means return date; any other code opens the
     * picker with a blank title.
     */
    private void openDatePicker(int requestCode) {
        Intent intent = new Intent(this, DateChooserWKA.class);
        String title = "";

        if (requestCode == 98) {
            title = "Tanggal Keberangkatan";
        } else if (requestCode == 97) {
            title = "Tanggal Tujuan";
        }

        intent.putExtra(DateChooserWKA.TITLE_EXTRA_KEY, title);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.out_to_left, R.anim.in_to_left);
    }

    /**
     * This screen's class name goes along as an extra, and finish removes the form from the back
     * stack.
     */
    private void openScheduleScreen() {
        Intent intent = new Intent(this, ScheduleTrainGoWKAND.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(ActivityCore.classNameExtra, getClass().getName());
        startActivity(intent);
        overridePendingTransition(R.anim.out_to_left, R.anim.in_to_left);
        finish();
    }

    protected void updateReturnDateVisibility() {
        if (tripTypeIndex == 0) { // Sekali Perjalanan
            returnDateLayout.setVisibility(View.GONE);
        } else { // Pulang Pergi
            returnDateLayout.setVisibility(View.VISIBLE);
        }
    }

    private int tripTypeIndex = 0;

    @Override
    protected void setupViews() {
        // The train booking preference keys are blanked so a new search starts with nothing from
        // an earlier one.
        saveString("TICKET_RESULT_TRAIN", "");
        saveString("TICKET_TRAIN_GO", "");
        saveString("TICKET_TRAIN_RETURN", "");
        saveString("TICKET_RESULT_TRAIN_DETAIL", "");
        saveString("TICKET_BOOK_TRAIN_RESPONSE", "");
        saveString("TICKET_TRAIN_RETURN_SEAT", "");
        saveString("TICKET_TRAIN_GO_SEAT", "");

        // These placeholder strings must match the ones validateStations compares against.
        originField.setText("Stasiun (Keberangkatan)");
        destinationField.setText("Stasiun (Tujuan)");
        infantCountField.setText("0");

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        // Defaults the departure to today and the return to the next day, both as yyyy-MM-dd.
        departureDateField.setText(dateFormat.format(c.getTime()));
        c.add(Calendar.DATE, 1);
        returnDateField.setText(dateFormat.format(c.getTime()));
        c.add(Calendar.DATE, 1);

        loadSavedTrainInfo();
        setupTripTypeSpinner();
    }

    @Override
    protected void loadData() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getToolbar().setNavigationIcon(R.drawable.ic_back);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        originField = findViewById(R.id.originField);
        destinationField = findViewById(R.id.destinationField);
        infantCountField = findViewById(R.id.infantCountField);
        passengerCountField = findViewById(R.id.passengerCountField);
        departureDateField = findViewById(R.id.departureDateField);
        returnDateLayout = findViewById(R.id.returnDateLayout);
        returnDateField = findViewById(R.id.returnDateField);
        infoLink = findViewById(R.id.infoLink);
        tripTypeSpinner = findViewById(R.id.tripTypeSpinner);
        submitButton = findViewById(R.id.submitButton);

        originField.setOnClickListener(this);
        destinationField.setOnClickListener(this);
        departureDateField.setOnClickListener(this);
        returnDateField.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Each watcher is created once and removed before being added, so calling loadData again
        // does not attach it twice.
        if (passengerCountWatcher == null) {
            passengerCountWatcher = new TextWatcherCustome(passengerCountField, textChangeListener) {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    GlobalFunction.log(s.toString());
                }
            };
        }
        passengerCountField.removeTextChangedListener(passengerCountWatcher);
        passengerCountField.addTextChangedListener(passengerCountWatcher);

        if (infantCountWatcher == null) {
            infantCountWatcher = new TextWatcherCustome(infantCountField, textChangeListener) {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    GlobalFunction.log(s.toString());
                }
            };
        }
        infantCountField.removeTextChangedListener(infantCountWatcher);
        infantCountField.addTextChangedListener(infantCountWatcher);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A station comes back as JSON and is shown as name(city), and the decoded object goes in
        // the tag for submitSearch. An empty string, as sent on back, leaves the field unchanged.
        if (requestCode == 100) { // Origin Train Station
            String dataStr = data.getExtras().getString(StasiunSAC.stationExtraKey, "");
            if (!dataStr.isEmpty()) {
                Station station = GlobalFunction.createGson().fromJson(dataStr, Station.class);
                originField.setText(station.getStationName() + "(" + station.getCityName() + ")");
                originField.setTag(station);
            }
        } else if (requestCode == 99) { // Train destination
            String dataStr = data.getExtras().getString(StasiunSAC.stationExtraKey, "");
            if (!dataStr.isEmpty()) {
                Station station = GlobalFunction.createGson().fromJson(dataStr, Station.class);
                destinationField.setText(station.getStationName() + "(" + station.getCityName() + ")");
                destinationField.setTag(station);
            }
        } else if (requestCode == 98) { // Departure
            // Dates arrive as text and replace the field only when non-empty.
            String dataStr = data.getExtras().getString(DateChooserWKA.RESULT_DATE_KEY, "");
            if (!dataStr.isEmpty()) {
                departureDateField.setText(dataStr);
            }
        } else if (requestCode == 97) { // Return departure
            String dataStr = data.getExtras().getString(DateChooserWKA.RESULT_DATE_KEY, "");
            if (!dataStr.isEmpty()) {
                returnDateField.setText(dataStr);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == originField) {
            openStationPicker(100);
        } else if (view == destinationField) {
            openStationPicker(99);
        } else if (view == departureDateField) {
            openDatePicker(98);
        } else if (view == returnDateField) {
            openDatePicker(97);
        } else if (view == submitButton) {
            // The search is sent only when both stations have been chosen.
            if (validateStations()) {
                submitSearch();
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_tiket_kereta_wka;
    }

}
