/*
 * Collects identity verification data: an ID number, an address, a city picked from a server list,
 * and two camera photos (the ID card and a selfie holding it). It then uploads them all in one
 * multipart request. setupViews loads the cities, which uses app and cityInput, both assigned in
 * loadData, so loadData must run first. Each photo button opens the camera with its own request
 * code. onActivityResult gets that code back as the image type, shows a preview and stores a
 * compressed file. validateForm gates the upload, and a successful upload opens the dashboard
 * wallet tab and finishes.
 */
package id.co.tortevo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

public class NewKYCVerification extends ActivityUserTorteVoND implements View.OnClickListener {
    EditText idNumberInput, addressInput;
    AutoCompleteTextView cityInput;

    Button submitButton;

    LinearLayout idCardButton, selfieButton;

    ImageView idCardPreview, selfiePreview;
    /**
     * Set only when a city suggestion is tapped, never from typed text.
     */
    int cityId;

    /**
     * Parallel lists filled by loadCities: the same index gives a city's name and its id.
     */
    ArrayList<String> cityNames = new ArrayList<String>();
    ArrayList<Integer> cityIds = new ArrayList<Integer>();

    /**
     * Becomes true when a suggestion is tapped; validateForm rejects the form while it is false.
     */
    boolean  cityValid = false;

    MyApplication app;

    /**
     * Compressed copies of the captured photos, which are the files uploaded. They stay null until
     * compression succeeds.
     */
    private File idCardFile, selfieFile;

    /**
     * Passed to EasyImage and returned as the picked image's type, which tells the two photos
     * apart.
     */
    private int idCardRequestCode = 11;
    private int selfieRequestCode = 12;

    private void pickImage(int requestCode) {

        EasyImage.openCamera(this, requestCode);

    }

    private TypedFile createTypedFile(String path) {

        File file = new File(path);

        return new TypedFile("image/*", file);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.new_kycverification;
    }

    @Override
    protected void setupViews() {

        loadCities();

    }

    @Override
    protected void loadData() {

        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                onBackPressed();

            }

        });

        app = (MyApplication) getApplication();

        idCardButton = findViewById(R.id.button_id_image);
        selfieButton = findViewById(R.id.button_selfie_id_image);

        idCardPreview = findViewById(R.id.image_id_preview);
        selfiePreview = findViewById(R.id.image_selfie_id_preview);

        idNumberInput = findViewById(R.id.id_number_input);
        addressInput = findViewById(R.id.address_input);
        cityInput = findViewById(R.id.city_input);

        submitButton = findViewById(R.id.submit_button);
        submitButton.setOnClickListener(this);

        idCardButton.setOnClickListener(this);
        selfieButton.setOnClickListener(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // EasyImage turns the camera result into a File and reports the original request code as
        // the type.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {

            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {

                if (type == idCardRequestCode) {

                    Glide.with(NewKYCVerification.this)
                            .load(imageFile)
                            .into(idCardPreview);

                    try {

                        // The preview shows the original image, while the compressed copy is what
                        // gets uploaded. If compression throws, the field keeps its previous
                        // value, which is null on a first attempt.
                        idCardFile = new Compressor(NewKYCVerification.this).compressToFile(imageFile);

                    } catch (IOException e) {

                        e.printStackTrace();

                    }

                } else if (type == selfieRequestCode) {

                    Glide.with(NewKYCVerification.this)
                            .load(imageFile)
                            .into(selfiePreview);

                    try {

                        selfieFile = new Compressor(NewKYCVerification.this).compressToFile(imageFile);

                    } catch (IOException e) {

                        e.printStackTrace();

                    }

                }

            }

        });

    }

    @Override
    public void onClick(final View view) {
        if(view==idCardButton){

            pickImage(idCardRequestCode);

        }else if(view==selfieButton){

            pickImage(selfieRequestCode);

        }else if(view == submitButton){

            // Field names use nested user[...] form keys. The two photos are indexed 0 and 1 under
            // user_images_attributes.
            if(validateForm()) {

                GlobalFunction.showLoading(this, 2131886441);

                MultipartTypedOutput multipartTypedOutput = new MultipartTypedOutput();

                multipartTypedOutput.addPart("user[address]", new TypedString(addressInput.getText().toString()));
                multipartTypedOutput.addPart("user[id_card_no]",new TypedString(idNumberInput.getText().toString()));
                multipartTypedOutput.addPart("user[user_images_attributes][0][filename]",createTypedFile(idCardFile.getPath()));
                multipartTypedOutput.addPart("user[user_images_attributes][1][filename]",createTypedFile(selfieFile.getPath()));
                multipartTypedOutput.addPart("user[city_id]",new TypedString(String.valueOf(cityId)));

                // Each callback dismisses the loading dialog. Only success shows the confirmation,
                // opens the MY_WALLET dashboard tab and finishes this screen.
                app.getApi().uploadKYC(GlobalFunction.getApiKey(), getSessionInfo().getAuthToken(), multipartTypedOutput, new ApiCallback<ApiResponse>() {
                    @Override
                    public void errorCodeResponse(ApiResponse response) {
                        GlobalFunction.loadingDialog.dismiss();
                    }

                    @Override
                    public void onError406(String status, String message) {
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

                        Toast.makeText(NewKYCVerification.this, "Data anda telah di upload\nTortevo akan memverifikasi data anda telebih dahulu", Toast.LENGTH_LONG).show();
                        NewKYCVerification.this.openDashboardWithTab("MY_WALLET");
                        NewKYCVerification.this.finish();
                    }

                });

            }


        }
    }

    /**
     * On a tap, the id is found by looking up the chosen name in cityNames and reading the same
     * index in cityIds. With names ["A","B"] and ids [10,20], choosing "B" gives index 1 and id
     * 20. A name that appears twice always resolves to its first index.
     */
    public void setupCityAdapter(){
        ArrayAdapter<String> cityNameAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cityNames);
        cityInput.setAdapter(cityNameAdapter);
        cityInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cityInput.setText(parent.getItemAtPosition(position).toString());

                cityId = cityIds.get( cityNames.indexOf(parent.getItemAtPosition(position).toString()) );

                GlobalFunction.log("SELECTED CODE "+ cityId + "\nList City : " + parent.getItemAtPosition(position).toString());

                cityValid = true;
            }
        });
    }


    /**
     * Parses a JSON array of objects with "name" and "id" and appends them to the two lists
     * without clearing them first.
     */
    public void loadCities(){

        GlobalFunction.showLoading(this,2131886441);
        app.getApi().getCities(GlobalFunction.getApiKey(), new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse response) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onError406(String status, String message) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onFailure(RetrofitError error) {
                GlobalFunction.log("RESPONSE KYC"+ error.getMessage());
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

                GlobalFunction.log("RESPONSE KYC"+ apiResponse.getData());

                try {
                    JSONArray cities = new JSONArray(apiResponse.getData());
                    for(int i = 0; i< cities.length(); i++)
                    {
                        JSONObject city = cities.getJSONObject(i);
                        cityNames.add(city.getString("name"));
                        cityIds.add(city.getInt("id"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // In finally, so the dropdown is built even after a parse error, holding
                    // whatever cities were read before the error.
                    setupCityAdapter();
                }
            }
        });
    }

    /**
     * The checks run in order and stop at the first failure: photos, ID number, address, city
     * text, then city selection. A failure shows a toast and returns false.
     */
    public boolean validateForm(){
        if(idCardFile==null){
            Toast.makeText(this,"Silahkan pilih file KTP terlebih dahulu", Toast.LENGTH_LONG).show();
        }else if(selfieFile==null){
            Toast.makeText(this,"Silahkan pilih file Selfie dengan KTP terlebih dahulu", Toast.LENGTH_LONG).show();
        }else if(idNumberInput.getText().toString().equals("")){
            Toast.makeText(this,"Silahkan masukan No KTP terlebih dahulu", Toast.LENGTH_LONG).show();
        }else if(addressInput.getText().toString().equals("")){
            Toast.makeText(this,"Silahkan masukan Alamat terlebih dahulu", Toast.LENGTH_LONG).show();
        }else if(cityInput.getText().toString().equals("")){
            Toast.makeText(this,"Silahkan pilih Kota terlebih dahulu", Toast.LENGTH_LONG).show();
        }else if(!cityValid){
            Toast.makeText(this,"Kota yg Anda masukan tidak valid.", Toast.LENGTH_LONG).show();
        }
        else{
            return true;
        }

        return false;
    }

}
