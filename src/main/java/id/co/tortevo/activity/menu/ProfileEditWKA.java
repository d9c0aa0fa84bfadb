/*
 * Lets the signed-in user edit name, email and phone, and ask for an account upgrade with a
 * referral code. The fields are filled from userSession in initData. The save button and the
 * referral dialog each build a ProfileRequest with the session token, wrap it in a
 * UserStatusRequest and post its JSON through an ApiModule subclass. Both calls show a loading
 * indicator first and dismiss it in onError, in onSuccess, or when encoding fails. Only onSuccess
 * writes the new values back into userSession and saves it.
 */
package id.co.tortevo.activity.menu;

import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.api.request.UserStatusRequest;
import id.co.tortevo.api.request.model.ProfileRequest;
import id.co.tortevo.activity.core.ActivityUserTorteVo;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiModuleCore;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.widget.DialogMessageInput;

import java.io.UnsupportedEncodingException;

import retrofit.RetrofitError;

public class ProfileEditWKA extends ActivityUserTorteVo
{
	private EditText emailField, nameField, phoneField, userIdField;
	private TextView statusText, userNameText, saveButton, referralButton;
	private LinearLayout salesCodeLayout;

	@Override
	protected int getLayoutId()
	{
		return R.layout.wka_edit_profile;
	}

	@Override
	protected void initViews()
	{
		setTitle(R.string.str_edit_profile);

		userNameText 	= findViewById(R.id.textUserName);
		statusText 		= findViewById(R.id.textStatus);

		nameField 		= findViewById(R.id.nameField);
		userIdField 	= findViewById(R.id.idField);
		phoneField 		= findViewById(R.id.phoneField);
		emailField 		= findViewById(R.id.emailField);
		salesCodeLayout = findViewById(R.id.salesCodeLayout);
		referralButton 	= findViewById(R.id.buttonDm);
		saveButton 		= findViewById(R.id.buttonSimpan);

		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateProfile();
			}
		});

		referralButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showReferralDialog();
			}
		});

		// The sales code row depends on the type id, while the status text in initData depends on
		// the role id. Only type 2 shows the row; every other type hides it.
		if (userSession.getTypeId() == 2)
		{
			salesCodeLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			salesCodeLayout.setVisibility(View.GONE);
		}

	}

	@Override
	protected void initData()
	{
		userNameText.setText(userSession.getName());
		// Role id 2 gets the title plus " Sales", with a second line holding the sales code only
		// when that code is non-null and non-empty. Other roles get the bare title resource.
		if(userSession.getRoleId()==2) {
			statusText.setText(getString(userSession.getTitleResourceId()) + " Sales");
			if(userSession.getSalesCode()!=null&& !userSession.getSalesCode().isEmpty()) {
				statusText.setText(getString(userSession.getTitleResourceId()) + " Sales\n" + userSession.getSalesCode() + " (Kode Sales )");
			}
		}
		else {
			statusText.setText(userSession.getTitleResourceId());
		}

		userIdField.setText(userSession.getReferral());
		phoneField.setText(userSession.getPhoneNumber());
		nameField.setText(userSession.getName());
		emailField.setText(userSession.getEmail());

		// The referral field only displays the stored referral and cannot be edited here; a new
		// code is entered through the referral dialog instead.
		userIdField.setEnabled(false);
	}

	/**
	 * Posts an upgrade request carrying the code typed in the dialog. On success the code is
	 * stored only if it is non-null, and the type id is set to 1 either way. The session is saved
	 * before the server's messages are shown in a toast, joined with no separator.
	 */
	private void upgradeUser(final String referralCode)
	{
        MyApplication application = (MyApplication) getApplication();
        final ApiModuleCore core = new ApiModule(ProfileEditWKA.this, application) {
            @Override
            public void onError(RetrofitError error) {
                dismissLoading();
                super.onError(error);
            }

            @Override
            public void onSuccess(ApiResponse response) {
                dismissLoading();
				if(referralCode!=null) {
					userSession.setReferral(referralCode);
				}
				userSession.setTypeId(1);
				userSession.save();
                Toast.makeText(ProfileEditWKA.this, response.joinMessages(""), Toast.LENGTH_SHORT).show();
            }
        };

		ProfileRequest profileRequest = new ProfileRequest(userSession.getToken(), referralCode);
		UserStatusRequest request = new UserStatusRequest(profileRequest);
        String jsonRequest = request.toJsonString();
        try {
            showLoadingWithText(R.string.lab_loading);
            // If building the request body throws UnsupportedEncodingException, the loading
            // indicator is dismissed in the catch, because neither callback will run.
            core.postUpgradeUser(jsonRequest);
        }catch (UnsupportedEncodingException e){
            dismissLoading();
            e.printStackTrace();
        }
	}

	/**
	 * Sends the current name, email and phone together with the token, and copies them into the
	 * session only after the server answers with success.
	 */
	private void updateProfile()
	{
        MyApplication application = (MyApplication) getApplication();
        final ApiModuleCore core = new ApiModule(ProfileEditWKA.this, application) {
            @Override
            public void onError(RetrofitError error) {
                dismissLoading();
                super.onError(error);
            }

            @Override
            public void onSuccess(ApiResponse response) {
                dismissLoading();
				// The fields are read again when the response arrives. The session therefore gets
				// whatever they hold at that moment, which can differ from what was sent if the
				// user kept typing.
				userSession.setName(nameField.getText().toString());
				userSession.setEmail(emailField.getText().toString());
				userSession.setPhoneNumber(phoneField.getText().toString());
				userSession.save();
                Toast.makeText(ProfileEditWKA.this, response.joinMessages(""), Toast.LENGTH_SHORT).show();
            }
        };

		ProfileRequest profileRequest = new ProfileRequest(userSession.getToken(), nameField.getText().toString(),
				emailField.getText().toString(), phoneField.getText().toString());
		UserStatusRequest request = new UserStatusRequest(profileRequest);
        String jsonRequest = request.toJsonString();
        try {
            showLoadingWithText(R.string.lab_loading);
            core.postUpdateProfile(jsonRequest);
        }catch (UnsupportedEncodingException e){
            dismissLoading();
            e.printStackTrace();
        }
	}

	private void showReferralDialog()
	{
		// Its buttons are listeners: the fragment manager shows no anonymous dialog subclass.
		final DialogMessageInput dialog = new DialogMessageInput();
		// The left button submits: the dialog is dismissed first, then its current input is passed
		// to upgradeUser. The right button only closes it.
		dialog.setOnClickLeft(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				upgradeUser(dialog.getValue());
			}
		});
		dialog.setOnClickRight(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.onAttach(this);
		dialog.setTittle(getString(R.string.str_info));
		// The three strings are joined with newlines. The middle one is parsed as HTML, but string
		// concatenation turns the result into plain text, so only its text, not its styling,
		// reaches the dialog.
		dialog.setMessage(getString(R.string.str_dialog_upgrade_content) + "\n" + Html.fromHtml(getString(R.string.str_dialog_upgrade_content2))
                + "\n" + getString(R.string.hint_test));
		dialog.setTextLeft(getString(R.string.lab_submit));
		dialog.setTextRight(getString(R.string.lab_close));
		dialog.show(getFragmentManager(), null);
	}
}
