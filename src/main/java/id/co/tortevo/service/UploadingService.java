/*
 * Uploads queued images from the local OutboxImage table one at a time, each as a multipart POST.
 * The uploads can be limited to the outlet id passed in the start intent. onStartCommand counts
 * the matching rows, prepares the notification and calls uploadImage with index 0. Each success
 * deletes the sent row and calls uploadImage with the next index until that count is reached. The
 * end of a chain is announced through a local IMAGE_REFRESH broadcast carrying IMAGE_FINISH or
 * IMAGE_FAILED.
 */
package id.co.tortevo.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.api.request.model.OutboxImage;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiModuleCore;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.AppPreferences;
import id.co.tortevo.utils.GlobalFunction;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

public class UploadingService extends Service{

    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    private int notificationId = R.string.upload_picture;

    private ApiModule apiModule;

    /**
     * Zero means every queued image; any other value limits both queries to that outlet.
     */
    private long outletId;

    private TypedFile toTypedFile(String fileUri)
    {
        File image = new File (fileUri);
        return new TypedFile("image/*", image);
    }

    /**
     * idx is zero-based but shown one-based, so idx 0 of 3 images gives the title "Upload (1/3)".
     * This method needs notificationBuilder, which onStartCommand builds first.
     */
    public void uploadImage(final int jumlahImage, final int idx){
        String message = "Upload (" + (idx + 1) + "/" + jumlahImage + ")";
        GlobalFunction.log(message);
        notificationBuilder.setContentTitle(message);
        notificationManager.notify(11, notificationBuilder.build());
        MyApplication application = (MyApplication) getApplication();
        OutboxImage finalOutboxImageAttachment = null;

        try {
            String where = "";
            if (outletId != 0)
                where = "outlet_id = " + outletId;
            // Takes a single matching row. Each uploaded row is deleted before the next step, so
            // every call picks a row not yet sent, and idx serves only as a counter.
            finalOutboxImageAttachment = new Select().from(OutboxImage.class).where(where).executeSingle();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no row found, nothing is sent and the chain ends without a broadcast.
        if(finalOutboxImageAttachment!=null){

            final File file = new File(finalOutboxImageAttachment.getUri());
            MultipartTypedOutput multipartTypedOutput = new MultipartTypedOutput();
            multipartTypedOutput.addPart("auth_token", new TypedString(finalOutboxImageAttachment.getAuthToken()));
            multipartTypedOutput.addPart("user[user_id]", new TypedString("" + finalOutboxImageAttachment.getUserId()));
            multipartTypedOutput.addPart("user[filename]", toTypedFile(finalOutboxImageAttachment.getUri()));
            // A final copy, so the anonymous callback can read the row.
            final OutboxImage finalOutboxImageAttachment1 = finalOutboxImageAttachment;
            // Kept in the field so the check in onStartCommand skips starting a second chain while
            // this one runs; it is cleared when the chain ends.
            apiModule = new ApiModule(this, application) {
                @Override
                public void onError(RetrofitError error) {
                    // Clearing the field lets a later start retry. The failed row and any rows
                    // after it stay in the table.
                    apiModule = null;
                    notificationBuilder.setContentText("Upload Failed");
                    notificationBuilder.setProgress( 0,0,false);
                    notificationManager.notify(11, notificationBuilder.build());

                    Intent intent = new Intent("IMAGE_REFRESH");
                    intent.putExtra("IMAGE_REFRESH", "IMAGE_FAILED");
                    LocalBroadcastManager.getInstance(UploadingService.this.getApplicationContext()).sendBroadcast(intent);
                }

                @Override
                public void onSuccess(ApiResponse apiResponse) {
                    File file2 = new File(finalOutboxImageAttachment1.getUri());

                    // the path is bound as an argument so quotes in it cannot break the query
                    new Delete()
                            .from(OutboxImage.class)
                            .where("uri = ?", file2.getPath())
                            .execute();
                    // Cleared before the next step, which sets it again for its own request.
                    apiModule = null;

                    // With 3 images, successes at idx 0 and 1 go on to idx 1 and 2, and a success
                    // at idx 2 finishes the chain.
                    if(idx + 1 < jumlahImage){
                        uploadImage(jumlahImage, idx + 1);
                    }else{
                        notificationBuilder.setContentText("Upload Finish");
                        notificationBuilder.setProgress( 0,0,false);
                        notificationManager.notify(11,notificationBuilder.build());

                        Intent intent = new Intent("IMAGE_REFRESH");
                        intent.putExtra("IMAGE_REFRESH", "IMAGE_FINISH");
                        LocalBroadcastManager.getInstance(UploadingService.this.getApplicationContext()).sendBroadcast(intent);
                        outletId = 0;
                    }

                }
            };
            try{
                apiModule.postSendAttachment(multipartTypedOutput);
            }catch (UnsupportedEncodingException e){
                // The request never left, so the field is cleared to let a later start try again.
                // No broadcast is sent.
                apiModule = null;
                e.printStackTrace();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null gives bound clients no interface, though the outlet id from the binding
        // intent is still stored.
        outletId = intent.getIntExtra("SERVICE_OUTBOX", 0);
        return null;
    }

    @Override
    public void onCreate() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        SharedPreferences prefs = AppPreferences.getPrefs();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing extra gives 0, which means no outlet filter.
        outletId = intent.getLongExtra("SERVICE_OUTBOX", 0);

        List<OutboxImage> listOutletAttchment = null;
        try {
            String where = "";
            if (outletId != 0)
                where = "outlet_id = " + outletId;
            // The list is used only for its size, which sets how many steps the chain runs.
            listOutletAttchment = new Select().from(OutboxImage.class).where(where).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

        GlobalFunction.log("Checking Service");

        if (listOutletAttchment != null) {
            GlobalFunction.log("Have Outbox");
            if (apiModule == null) {
                GlobalFunction.log("Call send ooutbox");
                notificationManager = (NotificationManager)MyApplication.getInstance().getSystemService(NOTIFICATION_SERVICE);

                notificationBuilder = new NotificationCompat.Builder(MyApplication.getInstance());
                notificationBuilder.setContentTitle("Upload")
                        .setContentText("Upload in progress")
                        .setSmallIcon(2131689473);
                // Shows a determinate bar at 0 of 100. The later setProgress(0, 0, false) calls
                // remove the bar.
                notificationBuilder.setProgress( 100,0,false);

                uploadImage(listOutletAttchment.size(),0);
            }
        }

        // With START_NOT_STICKY, the system does not recreate the service after killing it unless
        // a new start request arrives.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        notificationManager.cancel(notificationId);
        Toast.makeText(this, 2131886304, Toast.LENGTH_SHORT).show();
    }

}
