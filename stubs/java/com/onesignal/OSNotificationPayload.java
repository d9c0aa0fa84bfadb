// Stand-in for OneSignal 3.x com.onesignal.OSNotificationPayload (its 3.x artifacts need support-library and firebase versions no registry serves).
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public JSONObject additionalData;
}
