/*
 * Quotes a shipping fee. The user searches an origin and a destination postal code, picks one from
 * each result list, picks a letter or parcel item type, and enters weight, sizes, goods value and
 * item name. Search results fill fromPostalList or toPostalList and a new AdapterPostalCode is
 * attached; its selection callbacks store the chosen ids in fromPostalId and toPostalId and in
 * shippingData. submitCheckOngkir builds a ParcelRequest from these fields. On success it saves
 * the request and shippingData under BARANG and EXTRA_DATA, opens ActivitySendTypeAC with the
 * response data, and finishes this screen.
 */
package id.co.tortevo.activity;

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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.request.payment.PaymentRequest;
import id.co.tortevo.model.OfficeTransfer;
import id.co.tortevo.model.ParcelRequest;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.AdapterPostalCode;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class MLoketCheckOngkirAC extends ActivityUserTorteVoND  implements View.OnClickListener, AdapterPostalCode.AdapterPostalCodeListener{

    CardView cardFromPostal, cardToPostal;
    EditText etFromSearch, etToSearch, etItemName, etGoodsValue, etWidth, etHeight;
    Button btnSearchFrom, btnSearchTo, btnCheckOngkir;
    RecyclerView rvFromPostal, rvToPostal;
    /**
     * Replaced by each search result, so it refers to whichever list, from or to, was built last.
     */
    AdapterPostalCode postalAdapter;
    MyApplication app;
    TextView tvFromPostal, tvToPostal;
    Button btnFromPostal, btnToPostal;

    Spinner spinnerItemType;
    EditText etWeight, etLength;

    /**
     * Filled by searchPostalCode and cleared by onClick just before a new search, so results from
     * earlier searches never pile up.
     */
    List<JSONObject> fromPostalList = new ArrayList<>();
    List<JSONObject> toPostalList = new ArrayList<>();
    List<String> itemTypes = new ArrayList<>();
    /**
     * -1 means nothing chosen yet, and onClick refuses to submit while any of them is -1.
     * itemTypeId holds the spinner position: 0 for Surat, 1 for Paket.
     */
    long fromPostalId = -1, toPostalId = -1, itemTypeId = -1;
    /**
     * Collects the zip codes, postal ids, office names and date that are saved as EXTRA_DATA for
     * the next screen.
     */
    OfficeTransfer shippingData = new OfficeTransfer();

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_userrest_checkongkir;
    }

    /**
     * Left empty because all views and listeners are bound in loadData.
     */
    @Override
    protected void setupViews() {

    }

    @Override
    protected void loadData() {

        setTitle("CHECK ONGKIR");

        app = ((MyApplication) getApplication());

        tvFromPostal = findViewById(R.id.tvFromPostal);
        tvToPostal = findViewById(R.id.tvToPostal);

        btnFromPostal = findViewById(R.id.btnFromPostal);
        btnFromPostal.setOnClickListener(this);
        btnToPostal = findViewById(R.id.btnToPostal);
        btnToPostal.setOnClickListener(this);

        spinnerItemType = findViewById(R.id.spinnerItemType);
        etWeight = findViewById(R.id.etWeight);
        etLength = findViewById(R.id.etLength);
        etWidth = findViewById(R.id.etWidth);
        etHeight = findViewById(R.id.etHeight);

        etGoodsValue = findViewById(R.id.etGoodsValue);
        // The watcher keeps goodsValue in step with the field, and submitCheckOngkir reads that
        // field rather than reparsing the text.
        etGoodsValue.addTextChangedListener(moneyWatcher);

        cardFromPostal = findViewById(R.id.cardFromPostal);
        cardToPostal = findViewById(R.id.cardToPostal);
        etFromSearch = findViewById(R.id.etFromSearch);
        etToSearch = findViewById(R.id.etToSearch);
        btnSearchFrom = findViewById(R.id.btnSearchFrom);
        btnSearchFrom.setOnClickListener(this);
        btnSearchTo = findViewById(R.id.btnSearchTo);
        btnSearchTo.setOnClickListener(this);

        rvFromPostal = findViewById(R.id.rvFromPostal);
        rvToPostal = findViewById(R.id.rvToPostal);

        etItemName = findViewById(R.id.etItemName);

        btnCheckOngkir = findViewById(R.id.btnCheckOngkir);
        btnCheckOngkir.setOnClickListener(this);

        // Fills the item types once; calling it again would append duplicate entries to itemTypes.
        setupItemTypeSpinner();
    }

    /**
     * Checks run in a fixed order, and only the first failure is shown. The weight is parsed as a
     * Long, so text that is not a number throws NumberFormatException. With type Surat (position
     * 0) a weight of 2000 or more is refused: 1999 passes, 2000 is rejected, and Paket at 5000
     * passes.
     */
    @Override
    public void onClick(View v) {
        // These buttons only reveal the search cards; each card is hidden again when a postal code
        // is chosen.
        if (v == btnToPostal) {
            cardToPostal.setVisibility(View.VISIBLE);
        } else if (v == btnFromPostal) {
            cardFromPostal.setVisibility(View.VISIBLE);
        } else if (v == btnSearchFrom){
            if (etFromSearch.getText().toString().equals("")) {
                Toast.makeText(this, "Kolom Pencarian tidak boleh Kosong", Toast.LENGTH_SHORT).show();
            } else {
                fromPostalList.clear();
                searchPostalCode("from");
            }
        } else if (v == btnSearchTo) {
            if (etToSearch.getText().toString().equals("")) {
                Toast.makeText(this, "Kolom Pencarian tidak boleh Kosong", Toast.LENGTH_SHORT).show();
            } else {
                toPostalList.clear();
                searchPostalCode("to");
            }
        } else if (v == btnCheckOngkir) {
            if (fromPostalId == -1) {
                Toast.makeText(this, "Silahkan Pilih Alamat Asal Pengiriman", Toast.LENGTH_SHORT).show();
            } else if (toPostalId == -1) {
                Toast.makeText(this, "Silahkan Pilih Alamat Tujuan Pengiriman", Toast.LENGTH_SHORT).show();
            } else if (itemTypeId == -1) {
                Toast.makeText(this, "Silahkan Pilih Tipe Barang yg akan Dikirim", Toast.LENGTH_SHORT).show();
            } else if (etWeight.getText().toString().equals("")) {
                Toast.makeText(this, "Silahkan Isi berat barang yg akan Dikirim.", Toast.LENGTH_SHORT).show();
            } else if (Long.valueOf(etWeight.getText().toString()) >= 2000 && itemTypeId == 0){
                Toast.makeText(this, "Kiriman dengan Tipe Surat tidak boleh melebihi 2 KG", Toast.LENGTH_SHORT).show();
            }  else if (etItemName.getText().toString().equals("")) {
                Toast.makeText(this, "Nama Barang tidak boleh Kosong.", Toast.LENGTH_SHORT).show();
            } else {
                submitCheckOngkir();
            }
        }
    }

    /**
     * Keeps the id both as a long for the ParcelRequest and as a string in shippingData, and hides
     * the search card.
     */
    @Override
    public void onFromPostalCodeSelected(long postalCodeId, String detailPostal, String postalCode) {
        tvFromPostal.setText(detailPostal);
        fromPostalId = postalCodeId;
        cardFromPostal.setVisibility(View.GONE);
        shippingData.setFromZipCode(postalCode);
        shippingData.setFromPostalId(postalCodeId+"");
    }

    /**
     * Mirrors onFromPostalCodeSelected for the destination.
     */
    @Override
    public void onTOPostalCodeSelected(long postalCodeId, String detailPostal, String postalCode) {
        tvToPostal.setText(detailPostal);
        toPostalId = postalCodeId;
        cardToPostal.setVisibility(View.GONE);
        shippingData.setToZipCode(postalCode);
        shippingData.setToPostalId(postalCodeId+"");
    }

    /**
     * Builds a new adapter, layout manager and animator over fromPostalList on every call, instead
     * of notifying the existing adapter.
     */
    public void setupFromRecycler(){
        postalAdapter = new AdapterPostalCode(this, fromPostalList, "from");
        postalAdapter.setListener(this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        rvFromPostal.setNestedScrollingEnabled(true);
        rvFromPostal.setLayoutManager(layoutManager);
        rvFromPostal.setItemAnimator(new DefaultItemAnimator());
        rvFromPostal.setAdapter(postalAdapter);
    }

    public void setupToRecycler(){
        postalAdapter = new AdapterPostalCode(this, toPostalList, "to");
        postalAdapter.setListener(this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        rvToPostal.setNestedScrollingEnabled(true);
        rvToPostal.setLayoutManager(layoutManager);
        rvToPostal.setItemAnimator(new DefaultItemAnimator());
        rvToPostal.setAdapter(postalAdapter);
    }

    /**
     * itemTypeId takes the selected position directly, so the order of these two adds fixes the
     * ids: Surat is 0 and Paket is 1.
     */
    public void setupItemTypeSpinner() {
        itemTypes.add("Surat");
        itemTypes.add("Paket");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, itemTypes);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerItemType.setAdapter(dataAdapter);

        spinnerItemType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                itemTypeId = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * The same search text is sent as both city and address. Results are read from
     * rs_postcode.r_postcode and appended to the list chosen by fromOrTo. The finally block
     * rebuilds that list's recycler even when parsing fails, so a partial or empty list is still
     * shown. The other callbacks only dismiss the loading dialog.
     */
    public void searchPostalCode(final String fromOrTo) {

        GlobalFunction.showLoading(this, R.string.loading);
        PaymentRequest request = new PaymentRequest();
        request.setToken(getSessionInfo().getToken());

        if (fromOrTo.equals("from")) {
            request.setCity(etFromSearch.getText().toString());
            request.setAddress(etFromSearch.getText().toString());
        } else {
            request.setCity(etToSearch.getText().toString());
            request.setAddress(etToSearch.getText().toString());
        }

        app.getLoginApi().getPostalCodeMloket(GlobalFunction.getApiKey(),
                new TypedString(request.toString()), new ApiCallback<ApiResponse>() {
                    @Override
                    public void errorCodeResponse(ApiResponse model) {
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
                        try {
                            JSONObject json = new JSONObject(apiResponse.getData());
                            // A missing rs_postcode object or r_postcode array throws and is only
                            // printed, leaving the list empty.
                            JSONArray postalCodes = json.getJSONObject("rs_postcode").getJSONArray("r_postcode");
                            for (int i = 0; i < postalCodes.length(); i++) {
                                if (fromOrTo.equals("from")) {
                                    fromPostalList.add(postalCodes.getJSONObject(i));
                                } else {
                                    toPostalList.add(postalCodes.getJSONObject(i));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }finally {
                            if (fromOrTo.equals("from")) {
                                setupFromRecycler();
                            } else {
                                setupToRecycler();
                            }
                        }
                    }
                });
    }

    /**
     * The date is formatted as dd-MM-yyyy. The item type is sent as position plus one, so Surat
     * becomes 1 and Paket becomes 2. Length, width and height become 0 when empty, and extra fee
     * is always 0. onClick has already checked that the weight is present, so the weight parse
     * here only fails on text that is not a number.
     */
    public void submitCheckOngkir(){
        String agentName = getSessionInfo().getName();
        shippingData.setOfficeName("Loket "+agentName);
        shippingData.setOfficerName(agentName);
        shippingData.trxDate = new java.text.SimpleDateFormat("dd-MM-yyyy").format(new java.util.Date());

        final ParcelRequest param = new ParcelRequest();
        param.setAuthToken(getSessionInfo().getToken());
        param.setNote("");
        param.setStatus("0");
        param.setItemTypeID(itemTypeId+1);
        param.setSenderPostalCode(fromPostalId);
        param.setReceiverPostalCode(toPostalId);
        param.setBerat(Long.valueOf(etWeight.getText().toString()));

        // Each size field is parsed with Integer.valueOf, so text that is not a number or too
        // large for an int throws NumberFormatException.
        if (etLength.getText().toString().equals("")) {
            param.setPanjang(0);
        } else {
            param.setPanjang(Integer.valueOf(etLength.getText().toString()));
        }

        if (etWidth.getText().toString().equals("")) {
            param.setLebar(0);
        } else {
            param.setLebar(Integer.valueOf(etWidth.getText().toString()));
        }

        if (etHeight.getText().toString().equals("")) {
            param.setTinggi(0);
        } else {
            param.setTinggi(Integer.valueOf(etHeight.getText().toString()));
        }

        param.setExtraFee(0);

        // An empty field sends 0 even if goodsValue still holds an earlier number, because the
        // watcher leaves goodsValue unchanged when the text is cleared.
        if (etGoodsValue.getText().toString().equals("")) {
            param.setNilaiBarang(0.0F);
        } else {
            param.setNilaiBarang(goodsValue);
        }

        param.setNamaBarang(etItemName.getText().toString());

        GlobalFunction.showLoading(this, R.string.loading);
        app.getLoginApi().getOngkirMloket(GlobalFunction.getApiKey(),
                new TypedString(param.toString()), new ApiCallback<ApiResponse>() {
                    @Override
                    public void errorCodeResponse(ApiResponse model) {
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

                        // Both payloads are saved before the next screen starts, so it can read
                        // them from preferences along with the data extra.
                        saveString("BARANG", param.toString());
                        saveString("EXTRA_DATA", shippingData.toString());
                        Intent intent = new Intent(MLoketCheckOngkirAC.this, ActivitySendTypeAC.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra(ActivityCore.EXTRA_CALLER, getClass().getName());
                        intent.putExtra("data", apiResponse.getData());
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        finish();
                    }
                });
    }

    /**
     * Last value parsed by moneyWatcher; 0 until the user types.
     */
    long goodsValue = 0;
    // Reformats the goods value with thousand separators while typing
    private TextWatcher moneyWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // The listener is removed before setText and added back afterwards, so the reformatting
        // does not trigger this method again. Only commas are stripped before parsing: typing
        // "1,5000" gives 15000, which is then passed to formatLong. Text longer than a long can
        // hold makes Long.valueOf throw.
        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                etGoodsValue.removeTextChangedListener(moneyWatcher);
                goodsValue = Long.valueOf(s.toString().replace(",", ""));

                String formattedGoodsValue = GlobalFunction.formatLong(goodsValue);
                etGoodsValue.setText(formattedGoodsValue);
                // Moves the cursor to the end, since setText would otherwise leave it at the
                // start.
                etGoodsValue.setSelection(formattedGoodsValue.length());

                etGoodsValue.addTextChangedListener(moneyWatcher);
            }
        }
    };
}
