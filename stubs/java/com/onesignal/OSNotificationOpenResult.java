// Stand-in for OneSignal 3.x com.onesignal.OSNotificationOpenResult (its 3.x artifacts need support-library and firebase versions no registry serves).
package com.onesignal;

import org.json.JSONException;
import org.json.JSONObject;

public class OSNotificationOpenResult {
    public OSNotification notification;

    /**
     * {"notification": {"isAppInFocus": .., "payload": {"additionalData": {..}}}}
     */
    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            if (notification != null) {
                JSONObject payload = new JSONObject();
                if (notification.payload != null) {
                    payload.put("additionalData", notification.payload.additionalData);
                }
                json.put("notification", new JSONObject()
                        .put("isAppInFocus", notification.isAppInFocus)
                        .put("payload", payload));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
