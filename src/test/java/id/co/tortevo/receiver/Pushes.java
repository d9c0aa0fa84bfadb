/*
 * Lets tests open a push with any payload the way OneSignal would. It calls the
 * opened-notification handler that the app stored in OneSignal's private static field, then
 * returns the next activity intent the app started, or null if none.
 */
package id.co.tortevo.receiver;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** Opens a push as OneSignal would, through the handler that the app registered; returns the screen it starts, or null. */
public final class Pushes {

    private Pushes() {
    }

    public static Intent open(JSONObject additionalData) throws Exception {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        result.notification.payload.additionalData = additionalData;
        // The handler is read by reflection from a private field; with none registered, the call
        // below throws NullPointerException.
        Field registered = OneSignal.class.getDeclaredField("sOpenedHandler");
        registered.setAccessible(true);
        ((OneSignal.NotificationOpenedHandler) registered.get(null)).notificationOpened(result);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
