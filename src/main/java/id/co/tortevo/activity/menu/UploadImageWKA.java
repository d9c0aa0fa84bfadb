/*
 * Captures two outlet photos with the camera and hands them to UploadingService. Pressing upload
 * stores each photo path as an OutboxImage row tagged with the outlet id and session token, then
 * starts the service with that outlet id. The service's result comes back as a local broadcast,
 * which this screen listens for from initViews until onDestroy. On start, rows already queued for
 * the outlet are loaded as previews and then deleted, so a later upload queues them afresh. Back
 * is blocked except through the success dialog.
 */
package id.co.tortevo.activity.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.activeandroid.query.Delete;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.bumptech.glide.Glide;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.location.User;
import id.co.tortevo.api.request.model.OutboxImage;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.service.UploadingService;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.widget.DialogMessage;

import java.io.File;
import java.util.List;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

public class UploadImageWKA extends ActivityUserTorteVoND
	implements View.OnClickListener
{
	private LinearLayout photoOneLayout, photoTwoLayout;
	private ImageView photoOneView, photoTwoView, placeholderOne, placeholderTwo;
	private Button uploadButton;

	/**
	 * Each is null until a photo is picked or restored from the outbox; validatePhotos refuses to
	 * upload while either is null.
	 */
	private File photoFile1, photoFile2;

	/**
	 * Passed to EasyImage as the type and handed back in onImagePicked, which is how a camera
	 * result is matched to photo slot one or two.
	 */
	private int photoOneRequestCode = 11;
	private int photoTwoRequestCode = 12;

	List<OutboxImage> pendingImages = null;
	User outlet = null;
	/**
	 * Holds a success message whose dialog could not be shown, so that onPostResume can show it
	 * later.
	 */
	private String pendingSuccessMessage = null;

	BroadcastReceiver refreshReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			dismissLoading();
			String notifRefresh = intent.getStringExtra("IMAGE_REFRESH");
			// IMAGE_FINISH shows the success dialog. IMAGE_FAILED deletes the queued rows for this
			// outlet and re-enables the upload button that onClick disabled, so the user can try
			// again. Any other value only dismisses the loading indicator.
			if (notifRefresh.equals("IMAGE_FINISH"))
			{
				showSuccessDialog(getString(R.string.upload_image_success));
			}
			else if (notifRefresh.equals("IMAGE_FAILED"))
			{
				Toast.makeText(UploadImageWKA.this, "Kirim Image gagal", Toast.LENGTH_SHORT).show();
				clearPendingUploads();
				uploadButton.setEnabled(true);
			}
		}
	};

	@Override
	public void onBackPressed()
	{
		// Back navigation is disabled on this screen.
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.wka_upload_image;
	}

	@Override
	protected void initViews()
	{
		LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, new IntentFilter("IMAGE_REFRESH"));

		photoOneLayout  = findViewById(R.id.photoOneLayout);
		photoOneView    = findViewById(R.id.photoOneView);
		placeholderOne  = findViewById(R.id.placeholderOne);

		photoTwoLayout  = findViewById(R.id.photoTwoLayout);
		photoTwoView    = findViewById(R.id.photoTwoView);
		placeholderTwo  = findViewById(R.id.placeholderTwo);

		uploadButton    = findViewById(R.id.buttonUpload);

		photoOneLayout.setOnClickListener(this);
		photoTwoLayout.setOnClickListener(this);
		uploadButton.setOnClickListener(this);

	}

	/**
	 * Photo one is checked before photo two, so with both missing only the first toast appears.
	 * isValid starts true and is flipped at most once, giving false whenever either file is null.
	 */
	private boolean validatePhotos()
	{
		boolean isValid = true;

		if (photoFile1 == null){
			Toast.makeText(this, getString(R.string.image_empty) + "(" + getString(R.string.takePhoto1) + ")", Toast.LENGTH_SHORT).show();
			isValid = !isValid;
		}
		else if (photoFile2 == null){
			Toast.makeText(this, getString(R.string.image_empty) + "(" + getString(R.string.takePhoto2) + ")", Toast.LENGTH_SHORT).show();
			isValid = !isValid;
		}

		return isValid;
	}


	/**
	 * Loads every OutboxImage row for the current outlet into pendingImages and deletes each one
	 * by its uri. Afterwards pendingImages holds rows that are no longer in the table. It needs
	 * outlet to be set, which initData does.
	 */
	private void clearPendingUploads()
	{
		String where = "outlet_id = " + outlet.getIdApi();

		From sql = new Select().from(OutboxImage.class);
		sql.where(where);
		pendingImages = sql.execute();

		for (OutboxImage file : pendingImages)
		{
			From queryDelete = new Delete().from(OutboxImage.class);
			// Quotes in the path are doubled so they stay inside the SQL literal
			queryDelete.where("uri = '" + String.valueOf(file.getUri()).replace("'", "''") + "'");
			queryDelete.execute();
		}
	}


	private void saveOutboxAndUpload(long outletId, String token)
	{
		// The loading indicator stays up until the broadcast receiver dismisses it when the
		// service reports back.
		showLoadingWithText(R.string.str_loading1);

		OutboxImage file1 = new OutboxImage();
		file1.setOutletId(outletId);
		file1.setToken(token);
		// Both photos are queued under the same outlet and session token before the service
		// starts, so the service finds the full pair and sends them with the token.
		file1.setUri(photoFile1.getPath());
		file1.save();

		OutboxImage file2 = new OutboxImage();
		file2.setOutletId(outletId);
		file2.setUri(photoFile2.getPath());
		file2.setToken(token);
		file2.save();

		GlobalFunction.showMessage(this, getString(R.string.str_info), "Foto outlet akan dikirim otomatis");
		Intent service = new Intent(getApplicationContext(), UploadingService.class);
		// The service receives the outlet id as a long under SERVICE_OUTBOX.
		service.putExtra("SERVICE_OUTBOX", outletId);
		startService(service);
	}

	private void pickImage(int requestCode)
	{
		EasyImage.openCamera(this, requestCode);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);

		// EasyImage handles the camera result and passes back the file with the type given to
		// openCamera. A type matching neither request code is ignored.
		EasyImage.handleActivityResult(requestCode, resultCode, intent, this, new DefaultCallback(){
			@Override
			public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type)
			{
				if (type == photoOneRequestCode)
				{
					Glide.with(UploadImageWKA.this).load(imageFile).into(photoOneView);
					placeholderOne.setVisibility(View.GONE);
					photoFile1 = imageFile;
				}
				else if (type == photoTwoRequestCode)
				{
					Glide.with(UploadImageWKA.this).load(imageFile).into(photoTwoView);
					placeholderTwo.setVisibility(View.GONE);
					photoFile2 = imageFile;
				}
			}
		});
	}

	@Override
	public void onClick(View view)
	{
		if (view == uploadButton)
		{

            // The button stays disabled while the upload runs; only an IMAGE_FAILED broadcast
            // enables it again.
            if(validatePhotos()){
                showLoadingWithText(R.string.wait);
                uploadButton.setEnabled(false);
                saveOutboxAndUpload(outlet.getIdApi(),outlet.getToken());
            }

        }
		else if (view == photoOneLayout)
		{
			pickImage(photoOneRequestCode);
		}
		else if (view == photoTwoLayout)
		{
			pickImage(photoTwoRequestCode);
		}
	}

	@Override
	protected void initData()
	{
		// outlet comes from the session and must be set before clearPendingUploads or onClick uses
		// it.
		outlet = getSessionInfo();
		String where = "outlet_id = " + outlet.getIdApi();

		From sql = new Select().from(OutboxImage.class);
		sql.where(where);
		pendingImages = sql.execute();

		if (pendingImages != null && pendingImages.size() > 0)
		{
			// A single queued row fills only slot one. Two or more rows fill both slots from the
			// first two, in query order.
			if (pendingImages.size() == 1)
			{
				Glide.with(this).load(pendingImages.get(0).getUri()).into(photoOneView);
				placeholderOne.setVisibility(View.GONE);
				photoFile1 = new File(pendingImages.get(0).getUri());
			}
			else
			{
				Glide.with(this).load(pendingImages.get(0).getUri()).into(photoOneView);
				Glide.with(this).load(pendingImages.get(1).getUri()).into(photoTwoView);
				placeholderOne.setVisibility(View.GONE);
				photoFile1 = new File(pendingImages.get(0).getUri());

				placeholderTwo.setVisibility(View.GONE);
				photoFile2 = new File(pendingImages.get(1).getUri());
			}
		}

		// The restored rows are deleted right after being read. Their files stay referenced by
		// photoFile1 and photoFile2, so pressing upload queues them again as new rows.
		clearPendingUploads();
	}

	@Override
	protected void onPostResume()
	{
		super.onPostResume();
		// The message is cleared before the dialog is shown, so it is stored again only if
		// showSuccessDialog fails once more.
		if (pendingSuccessMessage != null)
		{
			String message = pendingSuccessMessage;
			pendingSuccessMessage = null;
			showSuccessDialog(message);
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Pairs with the registration in initViews, so the receiver does not outlive the activity.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
	}

	public void showSuccessDialog(String message)
	{
		try{
			final DialogMessage dialogMessage = new DialogMessage();
			dialogMessage.setTittle(MyApplication.getInstance().getString(R.string.str_info));
			dialogMessage.setMessage(message);
			dialogMessage.setOnClickLeft(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Calls the base onBackPressed directly, since this class's own override does
					// nothing. This button is the way out of the screen after a successful upload.
					UploadImageWKA.super.onBackPressed();
					dialogMessage.dismiss();
				}
			});
			dialogMessage.setTextLeft(MyApplication.getInstance().getString(R.string.str_back));
			dialogMessage.setButtonLayout(DialogMessage.VIEWBUTTON_LEFT);
			dialogMessage.show(getFragmentManager(), null);
		}catch (Exception e){
			// If showing the dialog throws, for example because the activity's state is already
			// saved, the message is kept and shown from onPostResume.
			pendingSuccessMessage = message;
		}
	}

}
