/*
 * Profile editor. loadData binds the name, address and email inputs and the save button, and
 * setupViews calls loadProfile, which needs the app reference and input fields that loadData
 * assigns. loadProfile posts the session auth token and app version, then fills the inputs from
 * the JSON data of a successful reply. Save posts the session token, the login id and the three
 * typed values, shows a loading dialog that every callback dismisses, and on success opens the
 * dashboard's MY_WALLET tab.
 */
package id.co.tortevo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.model.LoginResult;
import id.co.tortevo.model.UserProfile;
import id.co.tortevo.location.AuthRequest;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.utils.GlobalFunction;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class EditProfileNewWKA extends ActivityUserTorteVoND {

    EditText nameField, addressField, emailField;
    Button saveButton;
    /**
     * Set in loadData; both API calls in this class go through it.
     */
    MyApplication app;

    @Override
    protected void setupViews() {
        loadProfile();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.edit_profile_new;
    }

    @Override
    protected void loadData() {
        setTitle("Edit Profile");
        app = (MyApplication) getApplication();
        nameField = findViewById(R.id.name_txt);
        addressField = findViewById(R.id.address_txt);
        emailField = findViewById(R.id.email_txt);

        saveButton = findViewById(R.id.btn_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values are sent as typed with no validation, so empty inputs go out as empty
                // strings.
                LoginResult loginResult = new LoginResult();
                // The session is read on each click, and getSessionInfo() is dereferenced
                // directly, so a session must exist here.
                loginResult.setAuthToken(getSessionInfo().getAuthToken());
                loginResult.setLoginId(getSessionInfo().getLoginId());
                UserProfile userProfile = new UserProfile();
                userProfile.setName(nameField.getText().toString());
                userProfile.setAddress(addressField.getText().toString());
                userProfile.setEmail(emailField.getText().toString());

                loginResult.setUsers(userProfile);

                GlobalFunction.showLoading(EditProfileNewWKA.this, R.string.loading_please_wait);
                // The request body is the string form of loginResult, sent with the app's API key.
                app.getApi().updateProfile(GlobalFunction.getApiKey(), new TypedString(loginResult.toString()), new ApiCallback<ApiResponse>() {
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
                        // Only this callback tells the user about the update and leaves the
                        // screen.
                        Toast.makeText(EditProfileNewWKA.this, "Update Profile Success", Toast.LENGTH_LONG).show();
                        openDashboardWithTab("MY_WALLET");
                    }

                    @Override
                    public void success(ApiResponse apiResponse, Response response) {
                        // super.success is called first; it dispatches to the other callbacks,
                        // which also dismiss the dialog; only afterSuccess reports the update.
                        super.success(apiResponse, response);
                        GlobalFunction.loadingDialog.dismiss();
                    }
                });
            }
        });
    }

    public void loadProfile() {
        AuthRequest authRequest = new AuthRequest();
        authRequest.setAuthToken(getSessionInfo().getAuthToken());
        authRequest.setVersion(app.getAppVersion());
        // Only the success callback acts; every failure path leaves the inputs as they were.
        app.getLoginApi().getProfileUser(GlobalFunction.getApiKey(),
                new TypedString(authRequest.toString()), new ApiCallback<ApiResponse>() {
                    @Override
                    public void onError406(String message, String data) {

                    }

                    @Override
                    public void onFailure(RetrofitError error) {

                    }

                    @Override
                    public void errorCodeResponse(ApiResponse apiResponse) {

                    }

                    @Override
                    public void afterSuccess(ApiResponse apiResponse, Response response) {

                    }

                    @Override
                    public void success(ApiResponse apiResponse, Response response) {
                        super.success(apiResponse, response);

                        try {
                            // getData() is parsed as a JSON object; an unparsable body lands in
                            // the catch block with the inputs unchanged.
                            JSONObject jsonObject = new JSONObject(apiResponse.getData());
                            GlobalFunction.log("JUMLAH " + jsonObject);

                            // Now, we want to retrieve specific data
                            nameField.setText(jsonObject.getString("name"));
                            // getString throws when a key is absent, so filling stops at the first
                            // missing key. For example, without "address" only the name set just
                            // above is filled.
                            addressField.setText(jsonObject.getString("address"));
                            emailField.setText(jsonObject.getString("email"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        openDashboardIfNeeded();
    }
}
