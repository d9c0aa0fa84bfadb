/*
 * Opens the wcash confirmation screens as soon as a push of type 13 or 14 arrives while the app is
 * in the foreground. It reads type_id and data from the payload's additionalData, and any other
 * push only produces a log entry.
 */
package id.co.tortevo.receiver;

import android.content.Context;
import android.content.Intent;

import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

import id.co.tortevo.activity.ConfirmCollectionAC;
import id.co.tortevo.activity.PaymentWcashAC;
import id.co.tortevo.utils.GlobalFunction;

import org.json.JSONObject;

/**
 * Runs when a notification arrives, before any tap. Only types 13 and 14 start a screen straight
 * away, and only when isAppInFocus is true. They open the same screens that OpenedNotificationHandler opens
 * for those types. setContext must be called first.
 */
public class ReceivedNotificationHandler implements OneSignal.NotificationReceivedHandler {
    /**
     * Used to build and start the intents. It stays null until setContext is called.
     */
    Context context;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void notificationReceived(OSNotification notification) {
        if(notification.isAppInFocus){
            try {
                // The has check keeps pushes without type_id from throwing. A null additionalData
                // or a missing data key still ends in the catch, which only prints the trace.
                if(notification.payload.additionalData.has("type_id")){

                    if (notification.payload.additionalData.getInt("type_id") == 13) {
                        //Konfirmasi penarikan wcash
                        String data = notification.payload.additionalData.getString("data");
                        Intent intent = new Intent(getContext(), ConfirmCollectionAC.class);
                        intent.putExtra("data", data);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent);
                    } else if(notification.payload.additionalData.getInt("type_id") == 14){
                        //Confirm pemindah bukuan wcash
                        String data = notification.payload.additionalData.getString("data");
                        Intent intent = new Intent(getContext(), PaymentWcashAC.class);
                        intent.putExtra("data", data);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            // Out of focus, nothing is started here. Opening a screen is left to
            // OpenedNotificationHandler when the user taps.
            JSONObject data = notification.payload.additionalData;
            GlobalFunction.log("ANJING");

        }
        // Runs for every received notification, whether the app is in focus or not.
        GlobalFunction.log("ANJING");
    }
}
