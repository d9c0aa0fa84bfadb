// Stand-in for OneSignal 3.x com.onesignal.OSNotification (its 3.x artifacts need support-library and firebase versions no registry serves).
package com.onesignal;

public class OSNotification {
    public boolean isAppInFocus;
    public OSNotificationPayload payload;
}
