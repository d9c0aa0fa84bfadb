/*
 * Collects an M-Loket merchant registration and posts it, then opens the pending-verification
 * screen. The form holds store and owner details, a province, city, district and village address
 * picked from cascading server lists, and the device location. Each region list is fetched with
 * the id of the item picked one level up, and a successful fetch rebuilds the next dropdown, whose
 * item click starts the next fetch. Names and ids sit in parallel lists, so a picked name maps
 * back to its id by index. Submitting needs a location first: button taps call checkLocation until
 * coordinates are stored, and only later taps validate and post the form.
 */
package id.co.tortevo.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.model.MerchantData;
import id.co.tortevo.model.MloketRegistration;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.core.ActivityPermission;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.service.LocationService;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.utils.RuntimePermissionHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class MLoketFormRegistrationAC extends ActivityUserTorteVoND {

    MyApplication app;

    EditText storeName, ownerName, ownerPhone, identityNumber;
    EditText email, storeAddress, postalCode, taxNumber;
    AutoCompleteTextView province, city, district, village;
    /**
     * Each names list pairs with the ids list under it by position: names.get(i) is the label
     * shown for ids.get(i), and the load methods always add to both in the same loop step.
     */
    List<String> provinceNames = new ArrayList<>();
    List<Integer> provinceIds = new ArrayList<>();
    List<String> cityNames = new ArrayList<>();
    List<Integer> cityIds = new ArrayList<>();
    List<String> districtNames = new ArrayList<>();
    List<Integer> districtIds = new ArrayList<>();
    List<String> villageNames = new ArrayList<>();
    List<Integer> villageIds = new ArrayList<>();
    /**
     * Minus one in either coordinate means no location has been captured yet; the submit click
     * handler tests for this before it validates anything.
     */
    double latitude = -1, longitude = -1;

    Button submitButton;

    /**
     * Chooses what createPermissionHelper prepares: at 0 it asks for location and phone-state
     * access, any other value hands the setup to configurePermissions.
     */
    private int permissionStage = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mloket_form;
    }

    @Override
    protected void setupViews() {
        // The province list is fetched as soon as the views are set up, which starts the cascade
        // that fills the other three dropdowns.
        loadProvinces();
    }

    @Override
    protected void loadData() {
        setTitle("Registrasi M-Loket");
        app = (MyApplication) getApplication();


        storeName = findViewById(R.id.edittext_mloket_form_storename);
        ownerName = findViewById(R.id.edittext_mloket_form_ownername);
        ownerPhone = findViewById(R.id.edittext_mloket_form_phone);
        email = findViewById(R.id.edittext_mloket_form_email);
        identityNumber = findViewById(R.id.edittext_mloket_form_identityNumber);
        taxNumber = findViewById(R.id.edittext_mloket_form_taxNumber);
        storeAddress = findViewById(R.id.edittext_mloket_form_storeaddress);
        province = findViewById(R.id.autocomplete_mloket_form_province);
        city = findViewById(R.id.autocomplete_mloket_form_city);
        district = findViewById(R.id.autocomplete_mloket_form_district);
        village = findViewById(R.id.autocomplete_mloket_form_village);
        postalCode = findViewById(R.id.edittext_mloket_form_postcode);
        submitButton = findViewById(R.id.button_mloket_form_submit);


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first taps only try to capture a location. checkLocation can start the
                // location service before a reading exists, so the user may need several taps
                // before a later tap finds both coordinates set and validates and submits.
                if (latitude == -1 || longitude == -1) {
                    checkLocation();
                } else {
                    if (validateForm()) {
                        submitRegistration();
                    }
                }
            }
        });
    }

    @Override
    public RuntimePermissionHelper createPermissionHelper() {
        RuntimePermissionHelper permissionHelper = new RuntimePermissionHelper(this) {
            @Override
            public Dialog initPermissionDetailDialog(String title, String description, int icon, int style) {
                Dialog dialog = super.initPermissionDetailDialog(title, description, icon, R.style.CustomDialogStyle);
                dialog.setTitle(R.string.text_permissions_required);
                return dialog;
            }
        };
        permissionHelper.setDetailDialogPositiveButton(R.string.text_i_got_it);

        RuntimePermissionHelper runtimePermissionHelper = new RuntimePermissionHelper(this);

        // The three permissions and their explanation strings are paired by array index, so both
        // arrays must keep the same order and length.
        if (permissionStage == 0) {
            runtimePermissionHelper.setPermissions(
                    new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.READ_PHONE_STATE
                    },
                    new String[]{
                            getResources().getString(R.string.text_permission_access_fine_location),
                            getResources().getString(R.string.text_permission_access_coarse_location),
                            getResources().getString(R.string.text_permission_access_read_phone_state)
                    });
        } else {
            configurePermissions(runtimePermissionHelper);
        }
        return runtimePermissionHelper;
    }

    /**
     * Rebuilds the city dropdown from cityNames after each city response, so it matches the
     * current list. Choosing a city starts the district fetch for it.
     */
    public void setupCityAdapter() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                this,
                android.R.layout.simple_dropdown_item_1line,
                cityNames);
        city.setAdapter(adapter);
        city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                loadDistricts();
            }
        });
    }

    /**
     * Rebuilds the district dropdown from districtNames; choosing a district starts the village
     * fetch.
     */
    public void setupDistrictAdapter() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                this,
                android.R.layout.simple_dropdown_item_1line,
                districtNames);
        district.setAdapter(adapter);
        district.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                loadVillages();
            }
        });
    }

    /**
     * Top of the cascade: choosing a province starts the city fetch for that province.
     */
    public void setupProvinceAdapter() {

        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                this,
                android.R.layout.simple_dropdown_item_1line,
                provinceNames);
        province.setAdapter(adapter);
        province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                loadCities();
            }
        });
    }

    /**
     * End of the cascade: villages get no click listener, since no further list depends on them.
     */
    public void setupVillageAdapter() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                this,
                android.R.layout.simple_dropdown_item_1line,
                villageNames);
        village.setAdapter(adapter);
    }

    /**
     * Stores coordinates only when every permission is granted, GPS is on and a usable reading
     * already exists. In all other cases it shows a message or dialog and leaves latitude and
     * longitude at -1.
     */
    public void checkLocation() {
        ActivityPermission.OnPermissionCheckedListener permissionCheckedListener = new ActivityPermission.OnPermissionCheckedListener() {
            @Override
            public void onAllPermissionGranted() {
                final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

                // With GPS off, the user is offered the location settings screen and no coordinate
                // is stored.
                if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    GlobalFunction.log("Start Service");
                    startService(new Intent(getApplicationContext(), LocationService.class));

                    // The service has only just been started, so its static currentLocation can
                    // still be null here; the toast asks the user to retry.
                    Location recentLocation = LocationService.currentLocation;

                    if (recentLocation == null) {
                        Toast.makeText(MLoketFormRegistrationAC.this, "Lokasi blm diketahui, silahkan coba lagi", Toast.LENGTH_LONG).show();
                    } else {
                        // A reading with either coordinate exactly 0.0 is handled like a null
                        // reading: nothing is stored and the same retry message is shown.
                        if (recentLocation.getLongitude() != 0.0 && recentLocation.getLatitude() != 0.0) {
                            latitude = recentLocation.getLatitude();
                            longitude = recentLocation.getLongitude();
                            GlobalFunction.log("BERHASIL LOKASI " + latitude + " LONG : " + longitude);
                        } else {
                            Toast.makeText(MLoketFormRegistrationAC.this, "Lokasi blm diketahui, silahkan coba lagi", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    showGpsDisabledDialog();
                }

            }

            @Override
            public void onSomePermissionDenied() {
                // On a denied permission the form stays without a location, so submit keeps
                // returning here.
                Toast.makeText(getApplicationContext(), R.string.must_accept_permission, Toast.LENGTH_LONG).show();
            }
        };

        checkPermissions(permissionCheckedListener);

    }

    /**
     * Fetches the cities of the chosen province. The id comes from finding the province field's
     * text in provinceNames and reading provinceIds at that index; for example, picking the second
     * name gives index 1 and sends provinceIds.get(1). If two names are equal, indexOf returns the
     * first one's id.
     */
    public void loadCities() {

        GlobalFunction.showLoading(this, R.string.text_loading);

        app.getApi().getCities(GlobalFunction.getApiKey(), getSessionInfo().getAuthToken(), provinceIds.get(provinceNames.indexOf(province.getText().toString())), new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
                // Every outcome callback dismisses the shared loading dialog shown above.
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onFailure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void success(ApiResponse apiResponse, Response response) {
                super.success(apiResponse, response);
                GlobalFunction.loadingDialog.dismiss();
                try {
                    JSONArray array = new JSONArray(apiResponse.getData());
                    // Both lists are cleared first, so picking another province replaces the
                    // cities instead of adding to them.
                    cityNames.clear();
                    cityIds.clear();
                    for (int i = 0; i < array.length(); i++) {
                        cityNames.add(array.getJSONObject(i).getString("name"));
                        cityIds.add(array.getJSONObject(i).getInt("id"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // In finally, so the dropdown is rebuilt even when parsing stops partway; it
                    // then shows the entries read up to that point.
                    setupCityAdapter();
                }
            }

            @Override
            public void onError406(String message, String data) {

            }
        });
    }

    public void loadDistricts() {

        GlobalFunction.showLoading(this, R.string.text_loading);

        // Same lookup as for cities, one level down: the city field's text is found in cityNames
        // and the matching cityIds entry is sent.
        app.getApi().getKecamatan(GlobalFunction.getApiKey(), getSessionInfo().getAuthToken(), cityIds.get(cityNames.indexOf(city.getText().toString())), new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onFailure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void success(ApiResponse apiResponse, Response response) {
                super.success(apiResponse, response);
                GlobalFunction.loadingDialog.dismiss();
                try {
                    JSONArray array = new JSONArray(apiResponse.getData());
                    // Cleared first, so choosing another city replaces the districts.
                    districtNames.clear();
                    districtIds.clear();
                    for (int i = 0; i < array.length(); i++) {
                        districtNames.add(array.getJSONObject(i).getString("name"));
                        districtIds.add(array.getJSONObject(i).getInt("id"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    setupDistrictAdapter();
                }
            }

            @Override
            public void onError406(String message, String data) {

            }
        });
    }

    public void loadProvinces() {

        GlobalFunction.showLoading(this, R.string.text_loading);

        // Unlike the lower levels, the province lists are added to without being cleared first.
        app.getApi().getProvinces(GlobalFunction.getApiKey(), getSessionInfo().getAuthToken(), new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onFailure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void success(ApiResponse apiResponse, Response response) {
                super.success(apiResponse, response);
                GlobalFunction.loadingDialog.dismiss();
                try {
                    JSONArray array = new JSONArray(apiResponse.getData());
                    for (int i = 0; i < array.length(); i++) {
                        provinceNames.add(array.getJSONObject(i).getString("name"));
                        provinceIds.add(array.getJSONObject(i).getInt("id"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Rebuilt in finally for the same reason as the city dropdown.
                    setupProvinceAdapter();
                }
            }

            @Override
            public void onError406(String message, String data) {

            }
        });
    }

    public void loadVillages() {

        GlobalFunction.showLoading(this, R.string.text_loading);

        // The district field's text selects the districtIds entry at the same index in
        // districtNames.
        app.getApi().getKelurahan(GlobalFunction.getApiKey(), getSessionInfo().getAuthToken(), districtIds.get(districtNames.indexOf(district.getText().toString())), new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onFailure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void success(ApiResponse apiResponse, Response response) {
                super.success(apiResponse, response);
                GlobalFunction.loadingDialog.dismiss();
                try {
                    JSONArray array = new JSONArray(apiResponse.getData());
                    // Cleared first, so choosing another district replaces the villages.
                    villageNames.clear();
                    villageIds.clear();
                    for (int i = 0; i < array.length(); i++) {
                        villageNames.add(array.getJSONObject(i).getString("name"));
                        villageIds.add(array.getJSONObject(i).getInt("id"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    setupVillageAdapter();
                }
            }

            @Override
            public void onError406(String message, String data) {

            }
        });
    }

    /**
     * Builds the request from the current field texts without validating again; the click handler
     * runs validateForm first. Region fields are sent as their visible names, not as the ids kept
     * in the parallel lists.
     */
    public void submitRegistration() {
        GlobalFunction.showLoading(this, R.string.text_loading);

        MloketRegistration registration = new MloketRegistration();

        registration.setAuthToken(getSessionInfo().getAuthToken());
        MerchantData merchantData = new MerchantData();
        merchantData.setMerchantName(storeName.getText().toString());
        merchantData.setMerchantOwner(ownerName.getText().toString());
        merchantData.setAddress(storeAddress.getText().toString());
        // Field mapping: the village field goes to kelurahan, the district field to subDistrict,
        // the city field to district, and the identity number to domisili. The province is not
        // sent.
        merchantData.setKelurahan(village.getText().toString());
        merchantData.setSubDistrict(district.getText().toString());
        merchantData.setDistrict(city.getText().toString());
        merchantData.setPostalCode(postalCode.getText().toString());
        merchantData.setPhone(ownerPhone.getText().toString());
        merchantData.setEmail(email.getText().toString());
        merchantData.setNpwp(taxNumber.getText().toString());
        merchantData.setDomisili(identityNumber.getText().toString());
        // Coordinates are sent as strings, so a latitude of -6.2 becomes "-6.2".
        merchantData.setLatitude(String.valueOf(latitude));
        merchantData.setLongitude(String.valueOf(longitude));


        registration.setUser(merchantData);
        GlobalFunction.showLoading(this, R.string.text_loading);
        // The request body is the registration's string form wrapped in a TypedString.
        app.getApi().postMLoketRegistration(GlobalFunction.getApiKey(), new TypedString(registration.toString()), new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onError406(String message, String data) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onFailure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void success(ApiResponse apiResponse, Response response) {
                super.success(apiResponse, response);
                GlobalFunction.loadingDialog.dismiss();
                // Both 200 and 201 count as accepted. The class name is passed to the next screen,
                // and finish() closes the form so it is not left behind it. Any other code leaves
                // the user on the form with the fields as they were.
                if(apiResponse.getStatusCode() == 200 || apiResponse.getStatusCode() == 201) {
                    Intent intent = new Intent(MLoketFormRegistrationAC.this, PendingVerificationMLoket.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra(ActivityCore.classNameExtra, getClass().getName());
                    startActivity(intent);
                    overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
                    finish();
                }
            }
        });
    }

    /**
     * Yes opens the system location settings. The user then has to come back and tap submit again
     * before a location is read.
     */
    public void showGpsDisabledDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("GPS is not Enabled!");
        builder.setMessage("Do you want to turn on GPS?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });

        builder.show();
    }

    /**
     * Checks the required fields from top to bottom and reports only the first empty one; tax and
     * identity numbers may stay empty. Only an exact empty string fails, so a field holding just
     * spaces passes.
     */
    public boolean validateForm() {

        boolean validated = false;

        if (storeName.getText().toString().equals("")) {
            Toast.makeText(this, "Nama Toko tidak boleh kosong", Toast.LENGTH_LONG).show();
        } else if (ownerName.getText().toString().equals("")) {
            Toast.makeText(this, "Nama Pemilik Toko tidak boleh kosong", Toast.LENGTH_LONG).show();
        } else if (ownerPhone.getText().toString().equals("")) {
            Toast.makeText(this, "No Handphone Pemilik tidak boleh kosong", Toast.LENGTH_LONG).show();
        } else if (email.getText().toString().equals("")) {
            Toast.makeText(this, "Email tidak boleh kosong", Toast.LENGTH_LONG).show();
        } else if (storeAddress.getText().toString().equals("")) {
            Toast.makeText(this, "Alamat Toko tidak boleh kosong", Toast.LENGTH_LONG).show();
        } else if (province.getText().toString().equals("")) {
            Toast.makeText(this, "Silahkan Pilih Provinsi", Toast.LENGTH_LONG).show();
        } else if (city.getText().toString().equals("")) {
            Toast.makeText(this, "Silahkan Pilih Kota", Toast.LENGTH_LONG).show();
        } else if (district.getText().toString().equals("")) {
            Toast.makeText(this, "Silahkan Pilih Kecamatan", Toast.LENGTH_LONG).show();
        } else if (village.getText().toString().equals("")) {
            Toast.makeText(this, "Silahkan Pilih Kelurahan", Toast.LENGTH_LONG).show();
        } else if (postalCode.getText().toString().equals("")) {
            Toast.makeText(this, "Kode Pos tidak boleh kosong.", Toast.LENGTH_LONG).show();
        } else {
            validated = true;
        }

        return validated;
    }
}
