/*
 * Lets the signed-in user set a new password. Save runs validateInputs and then asks the activity
 * for the PIN. Only after the PIN succeeds does updateProfile post the session token and both
 * password fields. On success the new password is written into the session loaded by refreshData,
 * the session is saved, the inputs are cleared and the server's messages are toasted.
 */
package id.co.tortevo.fragment.SlideSecurity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.location.User;
import id.co.tortevo.api.request.UserRequest;
import id.co.tortevo.api.request.model.UserProfile;
import id.co.tortevo.fragment.BaseFC;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiModuleCore;
import id.co.tortevo.retrofit.ApiResponse;

import java.io.UnsupportedEncodingException;

import retrofit.RetrofitError;

public class PasswordFC extends BaseFC {
  private Button saveButton;
  private EditText newPasswordInput;
  private EditText confirmPasswordInput;

  @Override protected int getLayoutId() {
    return R.layout.password_fc;
  }

  /**
   * Checks run in order and only the first failure is toasted: empty new password, then empty
   * confirmation, then mismatch. Emptiness is judged after trimming, but the match compares the
   * untrimmed text, so "abc " against "abc" passes the empty checks and fails as a mismatch.
   */
  private boolean validateInputs() {
    boolean valid = false;
    if (newPasswordInput.getText().toString().trim().isEmpty()) {
      Toast.makeText(coreActivity, 2131886497, Toast.LENGTH_SHORT).show();
    } else if (confirmPasswordInput.getText().toString().trim().isEmpty()) {
      Toast.makeText(coreActivity, 2131886496, Toast.LENGTH_SHORT).show();
    } else if (!newPasswordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
      Toast.makeText(coreActivity, 2131886499, Toast.LENGTH_SHORT).show();
    } else {
      valid = true;
    }

    return valid;
  }

  /**
   * Set by refreshData. updateProfile reads its token and writes the new password into it, so
   * refreshData must have run before save is pressed.
   */
  private User session;

  @Override public void refreshData() {
    session = coreActivity.getSessionInfo();
  }

  @Override protected void initViews(View view) {
    EditText email = view.findViewById(R.id.email);

    newPasswordInput = view.findViewById(R.id.newPasswordInput);
    confirmPasswordInput = view.findViewById(R.id.confirm);

    saveButton = view.findViewById(R.id.saveButton);
    saveButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        if (validateInputs()) {
          // The PIN prompt sits between validation and the request, so nothing is sent unless both
          // pass.
          coreActivity.requirePin(new ActivityCore.OnPinSuccess() {
            @Override public void pinSuccess() {
              updateProfile();
            }
          });
        }
      }
    });
  }

  private void updateProfile() {
    MyApplication app = (MyApplication) coreActivity.getApplication();
    ApiModuleCore api = new ApiModule(coreActivity, app) {
      @Override public void onSuccess(ApiResponse receiveDTO) {
        coreActivity.dismissLoading();

        // Reads the inputs before they are cleared below. The session copy changes only after the
        // server accepts the update.
        session.setPassword(newPasswordInput.getText().toString());
        getUserLogin().setPasswordConfirmation(confirmPasswordInput.getText().toString());
        session.save();

        newPasswordInput.setText("");
        confirmPasswordInput.setText("");

        Toast.makeText(coreActivity, receiveDTO.joinMessages(""), Toast.LENGTH_SHORT).show();
      }

      @Override public void onError(RetrofitError error) {
        coreActivity.dismissLoading();
        super.onError(error);
      }
    };

    // The request uses the field contents at the moment the PIN succeeded, and onSuccess later
    // reads the same fields to update the session.
    UserProfile requestUpdateProfile =
        new UserProfile(session.getToken(), newPasswordInput.getText().toString(), confirmPasswordInput.getText().toString());
    String json = new UserRequest(requestUpdateProfile).toJsonString();

    try {
      coreActivity.showLoadingWithText(2131886440);
      api.postUpdateProfile(json);
    } catch (UnsupportedEncodingException e) {
      // Encoding failed, so no request went out and no callback will hide the loader.
      coreActivity.dismissLoading();
      e.printStackTrace();
    }
  }
}
