/*
 * Checks the login-approval flow end to end against the stub server. setUp signs in a user and
 * opens a second session for the same phone, whose token plays the other device. openPush hands a
 * type-9 payload to the opened-notification handler the app registered with OneSignal, then builds
 * the activity that handler started and checks its description. Each test clicks approve or reject
 * on that screen and then sends the latest OTP with the second token, so the server's answer shows
 * whether the choice reached it.
 */
package id.co.tortevo.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.activity.NewDashboardActivity;
import id.co.tortevo.activity.PushInfoDetailNotifWKA;
import id.co.tortevo.retrofit.ApiResponse;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** A login from another device: the type-9 push opens the confirmation, whose answer decides that login. */
@RunWith(RobolectricTestRunner.class)
public class OpenedNotificationHandlerTest {

    private static final String PHONE = "081234567801";
    private String otherDevice;
    private PushInfoDetailNotifWKA confirm;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.storeSignedInUser(PHONE);
        // The second session's auth_token, read from the envelope's data, is the token the later
        // OTP call sends.
        otherDevice = new JSONObject(new ApiResponse(AppTestSupport.post("/v3/sessions",
                "{\"session\":{\"phone_number\":\"" + PHONE + "\"}}")).getData()).getString("auth_token");
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    /** Opens the push as OneSignal would, through the handler that the app registered. */
    private void openPush() throws Exception {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        // The data value is passed as a JSON string, not as a nested object.
        result.notification.payload.additionalData = new JSONObject().put("type_id", 9)
                .put("data", "{\"id\":1,\"title\":\"Login\",\"description\":\"Login dari perangkat lain\"}");
        // The handler sits in a private static field; if the app has not registered one, get(null)
        // gives null and the call below throws NullPointerException.
        Field registered = OneSignal.class.getDeclaredField("sOpenedHandler");
        registered.setAccessible(true);
        ((OneSignal.NotificationOpenedHandler) registered.get(null)).notificationOpened(result);
        // Takes the intent the handler started; Robolectric removes it from the queue, so it can
        // be read only once.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        confirm = Robolectric.buildActivity(PushInfoDetailNotifWKA.class, next).setup().get();
        assertEquals("Login dari perangkat lain", ((TextView) confirm.findViewById(R.id.text_desc)).getText().toString());
    }

    /** The other device's answer when it sends the code it got. */
    private ApiResponse otherDeviceSendsItsCode() throws Exception {
        return new ApiResponse(AppTestSupport.post("/v2/sessions/login_otp",
                "{\"code\":\"" + StubServer.lastOtp(PHONE) + "\",\"auth_token\":\"" + otherDevice + "\"}"));
    }

    @Test
    public void approvingLetsTheOtherDeviceIn() throws Exception {
        openPush();
        confirm.findViewById(R.id.button_aprove).performClick();
        // Waits up to 2000 ms for the screen to start its next activity, which lets the approval
        // finish before the checks.
        Intent next = AppTestSupport.waitForNextActivity(confirm, 2000);
        assertEquals(NewDashboardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Login disetujui", ShadowToast.getTextOfLatestToast());
        assertEquals(200, otherDeviceSendsItsCode().getStatusCode());
    }

    @Test
    public void rejectingRefusesTheOtherDevice() throws Exception {
        openPush();
        confirm.findViewById(R.id.button_reject).performClick();
        // The started intent is not checked here; the wait only gives the rejection time to finish
        // before the toast and server checks.
        AppTestSupport.waitForNextActivity(confirm, 2000);
        assertEquals("Login ditolak", ShadowToast.getTextOfLatestToast());
        ApiResponse answer = otherDeviceSendsItsCode();
        assertEquals(402, answer.getStatusCode());
        assertEquals("Login ditolak dari perangkat lain", answer.joinMessages(""));
    }
}
