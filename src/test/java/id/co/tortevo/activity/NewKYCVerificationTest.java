/*
 * Walks the ID-card verification flow that starts from a push. setUp starts the stub server,
 * stores the signed-in agent directly, turns the push payload into an intent, taps through the
 * explanation screen to the form and waits for the city suggestions to load. takePhoto answers
 * each camera request with a small bitmap. The tests fill the form, submit, and check the
 * kyc_status and card fields the stub server keeps.
 */
package id.co.tortevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.receiver.Pushes;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** From the "id_card_verification" push: the explanation, then the form with the ID card, a selfie and the address's city. */
@RunWith(RobolectricTestRunner.class)
public class NewKYCVerificationTest {

    private static final String AGENT = "081234567801"; // ID card not verified yet
    private NewKYCVerification form;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.storeSignedInUser(AGENT);
        // The intent comes from the push handler rather than a tap, so its target screen is
        // checked before it is built.
        Intent intent = Pushes.open(new JSONObject().put("type_id", 12).put("category", "id_card_verification"));
        assertEquals(KYCExplanationWKA.class.getName(), intent.getComponent().getClassName());
        KYCExplanationWKA explanation = Robolectric.buildActivity(KYCExplanationWKA.class, intent).setup().get();
        explanation.findViewById(R.id.button_next).performClick();
        intent = shadowOf(explanation).getNextStartedActivity();
        assertEquals(NewKYCVerification.class.getName(), intent.getComponent().getClassName());
        form = Robolectric.buildActivity(NewKYCVerification.class, intent).setup().get();
        // City suggestions come from the server after setup, and picking one needs them loaded.
        AppTestSupport.waitFor(() -> ((AutoCompleteTextView) form.findViewById(R.id.city_input)).getAdapter().getCount() > 0);
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    /** Taps the photo button and hands the camera's picture back to the screen. */
    private void takePhoto(int button) {
        form.findViewById(button).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        // A 64×40 ARGB_8888 bitmap goes back in the "data" extra of a RESULT_OK result.
        Intent picture = new Intent().putExtra("data", Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888));
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, picture);
        // Drains the started activities, so the camera intent is not later taken for the screen
        // that submitting starts.
        while (shadowOf(form).getNextStartedActivity() != null) {
            // the camera, already answered
        }
    }

    private static String kyc() {
        return StubServer.account(AGENT).get("kyc_status").getAsString();
    }

    @Test
    public void theIdCardIsSentForReview() throws Exception {
        takePhoto(R.id.button_id_image);
        takePhoto(R.id.button_selfie_id_image);
        ((EditText) form.findViewById(R.id.id_number_input)).setText("3273011204850001");
        ((EditText) form.findViewById(R.id.address_input)).setText("Jl. Merdeka No. 10");
        AutoCompleteTextView city = form.findViewById(R.id.city_input);
        // The item-click listener needs an AdapterView, so a throwaway ListView over the same
        // adapter is passed, and position 0 picks the first suggestion.
        ListView suggestions = new ListView(form);
        suggestions.setAdapter(city.getAdapter());
        city.getOnItemClickListener().onItemClick(suggestions, null, 0, 0);
        form.findViewById(R.id.submit_button).performClick();
        Intent next = AppTestSupport.waitForNextActivity(form, 5000);
        assertEquals(NewDashboardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("pending", kyc());
        JsonObject card = StubServer.account(AGENT).getAsJsonObject("id_card");
        assertEquals("3273011204850001", card.get("user[id_card_no]").getAsString());
        // The city id sent is the one belonging to that first suggestion.
        assertEquals("22", card.get("user[city_id]").getAsString());
        // The image at index 1 is sent with a file name ending in .jpg.
        assertTrue(card.get("user[user_images_attributes][1][filename]").getAsString().endsWith(".jpg"));
    }

    @Test
    public void withoutTheIdCardPhotoNothingIsSent() throws Exception {
        ((EditText) form.findViewById(R.id.id_number_input)).setText("3273011204850001");
        form.findViewById(R.id.submit_button).performClick();
        // Without the card photo the form stops at this toast before any request.
        assertEquals("Silahkan pilih file KTP terlebih dahulu", ShadowToast.getTextOfLatestToast());
        AppTestSupport.waitForNextActivity(form, 1000);
        // The one-second wait above gives any request time to land; the status is still "none".
        assertEquals("none", kyc());
    }
}
