/*
 * A waiting screen whose button opens the photo upload screen. It keeps a contact list fragment in
 * place and sends back navigation to the dashboard's wallet tab.
 */
package id.co.tortevo.activity.menu;

import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentTransaction;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.fragment.SlideHubungiKami.ContactListFC;

public class UploadWaitingWKA extends ActivityUserTorteVoND
		implements View.OnClickListener
{
	private Button uploadButton;

	@Override
	protected int getLayoutId()
	{
		return R.layout.wka_upload_file_waiting;
	}

	@Override
	protected void initViews()
	{
		uploadButton = findViewById(R.id.buttonUpload);

		uploadButton.setOnClickListener(this);
	}

	public void onBackPressed()
	{
		super.onBackPressed();
		openDashboardWithTab("MY_WALLET");
	}

	@Override
	public void onClick(View view)
	{
		if (view == uploadButton)
		{
			openActivityNoFinish(UploadImageWKA.class);
		}
	}

    @Override
    protected void onResume()
    {
        super.onResume();

        // replace is used rather than add, so each resume swaps in a fresh ContactListFC instead
        // of stacking another one on top.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.contactFragment, new ContactListFC());
        ft.commit();
    }

    @Override
	protected void initData()
	{
		//nothing to do here
	}
}
