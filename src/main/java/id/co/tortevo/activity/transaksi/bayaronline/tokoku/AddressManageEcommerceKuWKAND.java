/*
 * Edits a merchant delivery address held in AppPreferences and sends it to the e-commerce API as a
 * new or updated address. setupViews copies the stored MerchantAddress into the form, keeping each
 * region id in its field's tag, and then starts a chain: loadProvinces, loadCities, loadDistricts
 * and loadVillages. Each step runs on its own when the level above already has an id. Every level
 * turns its list into a sorted picker on its field; picking a value stores its id, clears the
 * levels below as needed and loads the next level. The map button hands off to the location
 * screen, and save validates the form and then adds or updates depending on whether the address
 * has an id.
 */
package id.co.tortevo.activity.transaksi.bayaronline.tokoku;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.mart.order.MerchantAddress;
import id.co.tortevo.mart.order.MerchantRegistration;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.AppPreferences;
import id.co.tortevo.utils.FormValidator;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class AddressManageEcommerceKuWKAND extends ActivityUserTorteVoND {

    private TextView titleText;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Each region field shows a name while its tag holds the matching numeric id, set by
     * setupViews or by a picker.
     */
    private EditText recipientNameField, streetField, noteField, phoneField,
            provinceField, cityField, districtField, villageField, postalCodeField;
    /**
     * Carries the id and coordinates between steps; form texts and tag ids are copied into it only
     * when saving, so replacing it after the map screen keeps what the user typed.
     */
    private MerchantAddress addressModel;

    /**
     * Copies every field into addressModel and posts it inside a MerchantRegistration that also
     * carries the session token, using its toString output as the request body. The field mapping
     * matches setupViews: noteField text becomes the phone number and phoneField text the receiver
     * name.
     */
    private void addAddress() {
        // Shows the shared loading dialog; each callback below dismisses it before it reports
        // anything.
        GlobalFunction.showLoading(this, R.string.memuat_data);
        MyApplication application = (MyApplication) getApplication();
        MerchantRegistration registration = new MerchantRegistration();
        registration.setAuthToken(getSessionInfo().getAuthToken());
        addressModel.setName(recipientNameField.getText().toString());
        addressModel.setPostalCode(postalCodeField.getText().toString());
        addressModel.setPhoneNumber(noteField.getText().toString());
        addressModel.setAddress(streetField.getText().toString());
        addressModel.setReceiverName(phoneField.getText().toString());
        addressModel.setProvinceName(provinceField.getText().toString());
        // A region with no selection has a null tag, because pickers higher up reset the tags of
        // lower levels to null.
        addressModel.setProvinceId((Integer) provinceField.getTag());
        addressModel.setCityName(cityField.getText().toString());
        addressModel.setCityId((Integer) cityField.getTag());
        addressModel.setSuburbName(districtField.getText().toString());
        addressModel.setSuburbId((Integer) districtField.getTag());
        addressModel.setAreaName(villageField.getText().toString());
        addressModel.setAreaId((Integer) villageField.getTag());
        registration.setMerchantAddress(addressModel);
        application.getEcommerceApi().addressAdd(
                new TypedString(registration.toString()),
                new ApiCallback<ApiResponse>() {
                    // Each error path shows a message through FormValidator.showError and leaves
                    // the form open for another attempt.
                    @Override
                    public void errorCodeResponse(ApiResponse model) {
                        GlobalFunction.loadingDialog.dismiss();
                        FormValidator.showError(model.joinMessages(""));
                    }

                    @Override
                    public void onError406(String message, String responsecode) {
                        GlobalFunction.loadingDialog.dismiss();
                        FormValidator.showError(message);
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        GlobalFunction.loadingDialog.dismiss();
                        FormValidator.showError(error.getMessage());
                    }

                    @Override
                    public void afterSuccess(ApiResponse apiResponse, Response response) {
                        GlobalFunction.loadingDialog.dismiss();
                        // Only status 200 in the response body counts as success; the success text
                        // is also shown through showError, then onBackPressed leaves the form.
                        if (apiResponse.getStatusCode() == 200) {
                            FormValidator.showError("Alamat berhasil ditambahkan");
                            onBackPressed();
                        } else {
                            FormValidator.showError(apiResponse.joinMessages(""));
                        }
                    }
                }
        );
    }

    /**
     * Copies the fields and handles callbacks exactly as addAddress does, but sends the existing
     * addressModel id with the body, so the save button calls it only when that id is non-null.
     */
    private void updateAddress() {
        GlobalFunction.showLoading(this, R.string.memuat_data);
        MyApplication application = (MyApplication) getApplication();
        MerchantRegistration registration = new MerchantRegistration();
        registration.setAuthToken(getSessionInfo().getAuthToken());
        addressModel.setName(recipientNameField.getText().toString());
        addressModel.setPostalCode(postalCodeField.getText().toString());
        addressModel.setPhoneNumber(noteField.getText().toString());
        addressModel.setAddress(streetField.getText().toString());
        addressModel.setReceiverName(phoneField.getText().toString());
        addressModel.setProvinceName(provinceField.getText().toString());
        addressModel.setProvinceId((Integer) provinceField.getTag());
        addressModel.setCityName(cityField.getText().toString());
        addressModel.setCityId((Integer) cityField.getTag());
        addressModel.setSuburbName(districtField.getText().toString());
        addressModel.setSuburbId((Integer) districtField.getTag());
        addressModel.setAreaName(villageField.getText().toString());
        addressModel.setAreaId((Integer) villageField.getTag());
        registration.setMerchantAddress(addressModel);
        application.getEcommerceApi().addressUpdate(addressModel.getId(),
                new TypedString(registration.toString()),
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void errorCodeResponse(ApiResponse model) {
                        GlobalFunction.loadingDialog.dismiss();
                        FormValidator.showError(model.joinMessages(""));
                    }

                    @Override
                    public void onError406(String message, String responsecode) {
                        GlobalFunction.loadingDialog.dismiss();
                        FormValidator.showError(message);
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        GlobalFunction.loadingDialog.dismiss();
                        FormValidator.showError(error.getMessage());
                    }

                    @Override
                    public void afterSuccess(ApiResponse apiResponse, Response response) {
                        GlobalFunction.loadingDialog.dismiss();
                        if (apiResponse.getStatusCode() == 200) {
                            FormValidator.showError("Alamat berhasil diupdate");
                            onBackPressed();
                        } else {
                            FormValidator.showError(apiResponse.joinMessages(""));
                        }
                    }
                }
        );
    }

    /**
     * Submission needs every listed field non-empty and both coordinates non-zero. For example, a
     * fully typed form whose address still has latitude 0 shows the coordinates message and
     * returns false; the coordinates come from the map screen through onActivityResult.
     */
    private boolean validateForm() {
        boolean canSubmit = false;
        // checkRequiredFields returns true when a required field is still empty
        if (!FormValidator.checkRequiredFields(
                new EditText[]{recipientNameField, postalCodeField, noteField, streetField,
                        phoneField, provinceField, cityField, districtField, villageField})) {
            if (addressModel.getLatitude() != 0 && addressModel.getLongitude() != 0) {
                canSubmit = true;
            } else {
                FormValidator.showError("Koordinat lokasi belum di atur");
            }
        }
        return canSubmit;
    }

    /**
     * Fetches the areas of one district and, on status 200, makes the village field open a picker
     * over them. The listener keeps the fetched list, so reopening the picker sends no new
     * request; a failure leaves any earlier listener unchanged.
     */
    private void loadVillages(int districtId) {
        GlobalFunction.showLoading(this, R.string.memuat_data);
        MyApplication application = (MyApplication) getApplication();
        application.getEcommerceApi().areas(districtId, new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse model) {
                GlobalFunction.loadingDialog.dismiss();
                FormValidator.showError(model.joinMessages(""));
            }

            @Override
            public void onError406(String message, String responsecode) {
                GlobalFunction.loadingDialog.dismiss();
                FormValidator.showError(message);
            }

            @Override
            public void onFailure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
                FormValidator.showError(error.getMessage());
            }

            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();
                if (apiResponse.getStatusCode() == 200) {
                    // The data payload is parsed as a list of MerchantAddress records, here used
                    // as region entries with an id, a name and, for areas, a postal code.
                    Gson gson = GlobalFunction.createGson();
                    final List<MerchantAddress> data = gson.fromJson(apiResponse.getData(),
                            new TypeToken<List<MerchantAddress>>(){}.getType()
                    );
                    villageField.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Sorting data itself before building names keeps each row
                                    // index equal to its position in data, which the item click
                                    // relies on; fetched [C, A] becomes [A, C], and tapping row 1
                                    // picks C.
                                    Collections.sort(data, ((o1, o2) -> o1.getName().compareTo(o2.getName())));
                                    List<String> names = new ArrayList<>();
                                    for (MerchantAddress obj : data) {
                                        names.add(obj.getName());
                                    }
                                    final AlertDialog.Builder builder = new AlertDialog.Builder(AddressManageEcommerceKuWKAND.this)
                                            .setTitle("Pilih Kelurahan")
                                            .setItems(
                                                    names.toArray(new String[0]),
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                            // Choosing a village also overwrites the postal code
                                                            // with that area's code.
                                                            villageField.setText(data.get(which).getName());
                                                            villageField.setTag(data.get(which).getId());
                                                            postalCodeField.setText(data.get(which).getPostalCode());
                                                        }
                                                    }
                                            );
                                    // A new dialog is built on every tap from the list captured
                                    // when the request succeeded.
                                    AlertDialog dialog = builder.create();
                                    dialog.show();
                                }
                            }
                    );
                } else {
                    FormValidator.showError(apiResponse.joinMessages(""));
                }
            }
        });
    }

    /**
     * Fetches the cities of a province and wires the city picker, keeping the fetched list in the
     * listener the same way loadVillages does.
     */
    private void loadCities(int provinceId) {
        GlobalFunction.showLoading(this, R.string.memuat_data);
        MyApplication application = (MyApplication) getApplication();
        application.getEcommerceApi().cities(provinceId, new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse model) {
                GlobalFunction.loadingDialog.dismiss();
                FormValidator.showError(model.joinMessages(""));
            }

            @Override
            public void onError406(String message, String responsecode) {
                GlobalFunction.loadingDialog.dismiss();
                FormValidator.showError(message);
            }

            @Override
            public void onFailure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
                FormValidator.showError(error.getMessage());
            }

            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();
                if (apiResponse.getStatusCode() == 200) {
                    Gson gson = GlobalFunction.createGson();
                    final List<MerchantAddress> data = gson.fromJson(apiResponse.getData(),
                            new TypeToken<List<MerchantAddress>>(){}.getType()
                    );
                    cityField.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Sorted in place on every open, so the tapped index maps
                                    // straight back into data.
                                    Collections.sort(data, ((o1, o2) -> o1.getName().compareTo(o2.getName())));
                                    List<String> names = new ArrayList<>();
                                    for (MerchantAddress obj : data) {
                                        names.add(obj.getName());
                                    }
                                    final AlertDialog.Builder builder = new AlertDialog.Builder(AddressManageEcommerceKuWKAND.this)
                                            .setTitle("Pilih Kota/Kabupaten")
                                            .setItems(
                                                    names.toArray(new String[0]),
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                            cityField.setText(data.get(which).getName());
                                                            cityField.setTag(data.get(which).getId());
                                                            // A new city makes the old district and village ids
                                                            // invalid, so both are cleared before that city's
                                                            // districts are requested.
                                                            districtField.setText("");
                                                            districtField.setTag(null);
                                                            villageField.setText("");
                                                            villageField.setTag(null);
                                                            loadDistricts(data.get(which).getId());
                                                        }
                                                    }
                                            );
                                    AlertDialog dialog = builder.create();
                                    dialog.show();
                                }
                            }
                    );
                    // Removing the district listener stops a list from another city being opened
                    // before this city's districts arrive; if a city id is already stored, its
                    // districts load at once and the chain continues.
                    districtField.setOnClickListener(null);
                    if (cityField.getTag() != null) {
                        loadDistricts((Integer) cityField.getTag());
                    }
                } else {
                    FormValidator.showError(apiResponse.joinMessages(""));
                }
            }
        });
    }

    /**
     * First step of the region chain, run from setupViews and on swipe refresh. On status 200 it
     * wires the province picker and continues to loadCities when a province id is already in the
     * tag.
     */
    private void loadProvinces() {
        GlobalFunction.showLoading(this, R.string.memuat_data);
        MyApplication application = (MyApplication) getApplication();
        application.getEcommerceApi().provinces(new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse model) {
                GlobalFunction.loadingDialog.dismiss();
                FormValidator.showError(model.joinMessages(""));
            }

            @Override
            public void onError406(String message, String responsecode) {
                GlobalFunction.loadingDialog.dismiss();
                FormValidator.showError(message);
            }

            @Override
            public void onFailure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
                FormValidator.showError(error.getMessage());
            }

            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();
                if (apiResponse.getStatusCode() == 200) {
                    Gson gson = GlobalFunction.createGson();
                    final List<MerchantAddress> data = gson.fromJson(apiResponse.getData(),
                            new TypeToken<List<MerchantAddress>>(){}.getType()
                    );
                    provinceField.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The same in-place sort as the other pickers keeps row
                                    // indexes aligned with data.
                                    Collections.sort(data, ((o1, o2) -> o1.getName().compareTo(o2.getName())));
                                    List<String> names = new ArrayList<>();
                                    for (MerchantAddress obj : data) {
                                        names.add(obj.getName());
                                    }
                                    final AlertDialog.Builder builder = new AlertDialog.Builder(AddressManageEcommerceKuWKAND.this)
                                            .setTitle("Pilih Provinsi")
                                            .setItems(
                                                    names.toArray(new String[0]),
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                            provinceField.setText(data.get(which).getName());
                                                            provinceField.setTag(data.get(which).getId());
                                                            // A new province clears every lower level, including
                                                            // the village listener, because the success path of
                                                            // loadCities removes only the district listener.
                                                            cityField.setText("");
                                                            cityField.setTag(null);
                                                            districtField.setText("");
                                                            districtField.setTag(null);
                                                            villageField.setText("");
                                                            villageField.setTag(null);
                                                            villageField.setOnClickListener(null);
                                                            loadCities(data.get(which).getId());
                                                        }
                                                    }
                                            );
                                    AlertDialog dialog = builder.create();
                                    dialog.show();
                                }
                            }
                    );
                    // Pickers built from lists for an earlier province must not stay open to the
                    // user; loadCities and loadDistricts install new ones when they succeed.
                    cityField.setOnClickListener(null);
                    districtField.setOnClickListener(null);
                    // The tag is null for a new address with no province yet, which ends the chain
                    // here until the user picks one.
                    if (provinceField.getTag() != null) {
                        loadCities((Integer) provinceField.getTag());
                    }
                } else {
                    FormValidator.showError(apiResponse.joinMessages(""));
                }
            }
        });
    }

    /**
     * Fetches the suburbs of a city into the district picker; choosing one stores its id and loads
     * its villages, while the village text and tag stay as they were until a village is picked.
     */
    private void loadDistricts(int cityId) {
        GlobalFunction.showLoading(this, R.string.memuat_data);
        MyApplication application = (MyApplication) getApplication();
        application.getEcommerceApi().suburbs(cityId, new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse model) {
                GlobalFunction.loadingDialog.dismiss();
                FormValidator.showError(model.joinMessages(""));
            }

            @Override
            public void onError406(String message, String responsecode) {
                GlobalFunction.loadingDialog.dismiss();
                FormValidator.showError(message);
            }

            @Override
            public void onFailure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
                FormValidator.showError(error.getMessage());
            }

            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();
                if (apiResponse.getStatusCode() == 200) {
                    Gson gson = GlobalFunction.createGson();
                    final List<MerchantAddress> data = gson.fromJson(apiResponse.getData(),
                            new TypeToken<List<MerchantAddress>>(){}.getType()
                    );
                    districtField.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Collections.sort(data, ((o1, o2) -> o1.getName().compareTo(o2.getName())));
                                    List<String> names = new ArrayList<>();
                                    for (MerchantAddress obj : data) {
                                        names.add(obj.getName());
                                    }
                                    final AlertDialog.Builder builder = new AlertDialog.Builder(AddressManageEcommerceKuWKAND.this)
                                            .setTitle("Pilih Kecamatan")
                                            .setItems(
                                                    names.toArray(new String[0]),
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                            districtField.setText(data.get(which).getName());
                                                            districtField.setTag(data.get(which).getId());
                                                            loadVillages(data.get(which).getId());
                                                        }
                                                    }
                                            );
                                    AlertDialog dialog = builder.create();
                                    dialog.show();
                                }
                            }
                    );
                    // The village field has no picker until villages for this list load; a stored
                    // district id loads them right away.
                    villageField.setOnClickListener(null);
                    if (districtField.getTag() != null) {
                        loadVillages((Integer) districtField.getTag());
                    }
                } else {
                    FormValidator.showError(apiResponse.joinMessages(""));
                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.al_address_manage_ecommerceku_wk;
    }

    /**
     * Fills the form from the stored address and starts the region chain; whether the address has
     * an id decides both the title and, at save time, update versus add.
     */
    @Override
    protected void setupViews() {
        addressModel = AppPreferences.getObject(MerchantAddress.class, new MerchantAddress());
        if (addressModel.getId() != null) {
            titleText.setText("Edit Alamat");
        } else {
            titleText.setText("Tambah Alamat Baru");
        }
        recipientNameField.setText(addressModel.getName());
        // Reads back the same cross mapping that addAddress writes: receiver name into phoneField
        // and phone number into noteField.
        phoneField.setText(addressModel.getReceiverName());
        streetField.setText(addressModel.getAddress());
        noteField.setText(addressModel.getPhoneNumber());
        provinceField.setText(addressModel.getProvinceName());
        // Tags hold the stored region ids so loadProvinces can follow the chain down to the saved
        // selections without user input.
        provinceField.setTag(addressModel.getProvinceId());
        cityField.setText(addressModel.getCityName());
        cityField.setTag(addressModel.getCityId());
        districtField.setText(addressModel.getSuburbName());
        districtField.setTag(addressModel.getSuburbId());
        villageField.setText(addressModel.getAreaName());
        villageField.setTag(addressModel.getAreaId());
        postalCodeField.setText(addressModel.getPostalCode());
        loadProvinces();
    }

    @Override
    protected void loadData() {
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleText = findViewById(R.id.title_text);
        swipeRefresh = findViewById(R.id.swipe_refresh);
        // setupViews writes to these views, so they must be bound before it runs.
        recipientNameField = findViewById(R.id.recipient_name_field);
        phoneField = findViewById(R.id.phone_number_field);
        streetField = findViewById(R.id.street_name_field);
        noteField = findViewById(R.id.note_field);
        provinceField = findViewById(R.id.province_field);
        cityField = findViewById(R.id.city_field);
        districtField = findViewById(R.id.district_field);
        villageField = findViewById(R.id.village_field);
        postalCodeField = findViewById(R.id.postal_code_field);

        // Stops the indicator at once and reloads from provinces; the tags are kept, so the lists
        // are fetched again down to the current selections.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefresh.setRefreshing(false);
                loadProvinces();
            }
        });

        findViewById(R.id.maps_button).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Request code 0 is the one onActivityResult checks; the location screen
                        // reads the address from preferences, not from the fields of this form.
                        Intent intent = new Intent(AddressManageEcommerceKuWKAND.this,
                                AddressLocationEcommerceKuWKAND.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivityForResult(intent, 0);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                }
        );

        findViewById(R.id.save_button).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An id in addressModel selects updateAddress; without one, addAddress is
                        // used.
                        if (validateForm()) {
                            if (addressModel.getId() != null) {
                                updateAddress();
                            } else {
                                addAddress();
                            }
                        }
                    }
                }
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On RESULT_OK from the map screen, the model is reloaded to pick up the saved
        // coordinates; the form texts are not refreshed, but saving copies them back into the
        // model anyway.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                addressModel = AppPreferences.getObject(MerchantAddress.class, new MerchantAddress());
            }
        }
    }
}
