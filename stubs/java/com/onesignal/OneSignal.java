// Stand-in for OneSignal 3.x com.onesignal.OneSignal (its 3.x artifacts need support-library and firebase versions no registry serves).
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Push is not available here: the player id is generated locally once and kept in the
 * "OneSignal" preferences after init (in memory before that); the registration id (the push
 * token a registered device holds) is a local one made from it.
 */
public class OneSignal {
    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public static class Builder {
        private final Context mContext;
        private NotificationOpenedHandler mOpenedHandler;
        private NotificationReceivedHandler mReceivedHandler;

        Builder(Context context) {
            mContext = context;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            mOpenedHandler = handler;
            return this;
        }

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            mReceivedHandler = handler;
            return this;
        }

        public void init() {
            synchronized (OneSignal.class) {
                sContext = mContext.getApplicationContext() != null ? mContext.getApplicationContext() : mContext;
                sOpenedHandler = mOpenedHandler;
                sReceivedHandler = mReceivedHandler;
                sUserId = null;
            }
        }
    }

    private static Context sContext;
    private static String sUserId;
    static NotificationOpenedHandler sOpenedHandler;
    static NotificationReceivedHandler sReceivedHandler;

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static void idsAvailable(IdsAvailableHandler handler) {
        handler.idsAvailable(getUserId(), "local-" + getUserId());
    }

    private static synchronized String getUserId() {
        if (sUserId == null) {
            SharedPreferences prefs = sContext != null ? sContext.getSharedPreferences("OneSignal", Context.MODE_PRIVATE) : null;
            sUserId = prefs != null ? prefs.getString("player_id", null) : null;
            if (sUserId == null) {
                sUserId = UUID.randomUUID().toString();
                if (prefs != null) {
                    prefs.edit().putString("player_id", sUserId).apply();
                }
            }
        }
        return sUserId;
    }
}
