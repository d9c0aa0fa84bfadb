/*
 * Walks RegisterNewAC, the older sign-up wizard, one field per step. Each value goes into the
 * shown field and Next moves on, so the order of next() calls must match the wizard's step order.
 * Robolectric does not run the screens the wizard starts for a result, the area search and the
 * camera. The helpers pop those intents and feed results back with receiveResult. The full test
 * then checks the account StubServer created, the two photos queued in the local outbox, and that
 * the upload service sends them.
 */
package id.co.tortevo.activity.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.query.Select;
import com.google.gson.JsonObject;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.activity.ActivasiAccountAC;
import id.co.tortevo.activity.LocationRegisterSAC;
import id.co.tortevo.api.request.model.OutboxImage;
import id.co.tortevo.service.UploadingService;
import id.co.tortevo.widget.DialogTermPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The old registration wizard, started by its own intent: one step a field, the area search, two photos, the terms. */
@RunWith(RobolectricTestRunner.class)
public class RegisterNewACTest {

    private static final String PHONE = "081200001281";
    /**
     * Built fresh in setUp for each test, with choice_one_layout already tapped so the field steps
     * are showing.
     */
    private RegisterNewAC form;

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        form = Robolectric.buildActivity(RegisterNewAC.class, new Intent(RuntimeEnvironment.getApplication(), RegisterNewAC.class)).setup().get();
        form.findViewById(R.id.choice_one_layout).performClick();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    /** Types the step's value (a password step has its own field) and goes on. */
    private void next(String value) {
        // A password step shows password_edittext and every other step uses input_edittext, so the
        // shown field decides where the value goes.
        EditText field = form.findViewById(form.findViewById(R.id.password_edittext).isShown() ? R.id.password_edittext : R.id.input_edittext);
        field.setText(value);
        // Cleared so that a toast read after the click comes from this step's validation.
        ShadowToast.reset();
        form.findViewById(R.id.next_button).performClick();
    }

    private String step() {
        // The title names the current step, and the empty-field toast repeats that same text.
        return ((TextView) form.findViewById(R.id.title_text)).getText().toString();
    }

    /** The area search: types the sub-district's name and taps the one area found (shown by its province); the form gets it back. */
    private void pickArea(String name, String province) throws InterruptedException {
        form.findViewById(R.id.city_layout).performClick();
        // The area search is started for a result. Its intent also sits on the plain started list,
        // and it is popped next so openNext later sees the activation screen first.
        Intent asked = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).getNextStartedActivity();
        LocationRegisterSAC search = Robolectric.buildActivity(LocationRegisterSAC.class, asked).setup().get();
        RecyclerView found = search.findViewById(R.id.locationRecyclerView);
        ((SearchView) ((Toolbar) search.findViewById(R.id.toolbar3)).getMenu().findItem(R.id.action_search).getActionView()).setQuery(name, false);
        AppTestSupport.waitFor(() -> found.getAdapter().getItemCount() > 0);
        AppTestSupport.layOut(found);
        AppTestSupport.tapRow(found, province, R.id.lnly_airport);
        // The search's result code and intent are handed back to the form as if the search had
        // finished.
        shadowOf(form).receiveResult(asked, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    /** Taps the photo frame and hands the camera's picture back. */
    private void takePhoto() {
        form.findViewById(R.id.image_layout).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).getNextStartedActivity(); // the camera's intent stays on the started list too, ahead of the activation screen's
        // The picture travels in the data extra as a small bitmap, the shape a camera thumbnail
        // result takes.
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888)));
        form.findViewById(R.id.next_button).performClick();
    }

    @Test
    public void registersTheAccountWhichWaitsForItsActivation() throws Exception {
        next("budi@example.com");
        next(PHONE);
        next("3273011204850001");
        next("Budi Santoso");
        next("Jl. Braga No. 5");
        pickArea("Braga", "Jawa Barat");
        // The area step has no text field, so only Next is tapped.
        form.findViewById(R.id.next_button).performClick();
        next("rahasia99");
        next("rahasia99");
        next("081234567801"); // the upline's number, checked with the server before the photos
        // The upline check is a server call, so the test waits until the photo step shows.
        AppTestSupport.waitFor(() -> form.findViewById(R.id.image_layout).isShown());
        takePhoto();
        Location fix = new Location("fused");
        fix.setLatitude(-6.9175);
        fix.setLongitude(107.6191);
        // The location fix is delivered between the two photos, straight to the form's listener
        // method.
        form.onLocationChanged(fix);
        takePhoto();
        // Lets the terms dialog fragment attach. Tapping its button_topup accepts the terms, after
        // which the activation screen opens.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : form.getFragmentManager().getFragments()) {
            if (f instanceof DialogTermPolicy) f.getView().findViewById(R.id.button_topup).performClick();
        }
        ActivasiAccountAC activation = AppTestSupport.openNext(form, ActivasiAccountAC.class);
        assertEquals("budi@example.com", ((EditText) activation.findViewById(R.id.emailInput)).getText().toString());
        JsonObject account = StubServer.account(PHONE);
        assertEquals("Budi Santoso", account.get("name").getAsString());
        // The area ID comes from the sub-district picked in the search.
        assertEquals(32730101, account.get("area_id").getAsInt());
        assertEquals("081234567801", account.get("parent_referral").getAsString());
        assertFalse(account.get("is_verified").getAsBoolean());
        // both photos wait in the outbox for the upload service, which Android starts: it sends them
        assertEquals(2, new Select().from(OutboxImage.class).where("outlet_id = ?", account.get("id").getAsLong()).execute().size());
        // The form started UploadingService, but Robolectric does not run it. So the service is
        // built from that intent and given one start command.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(UploadingService.class, upload).create().startCommand(0, 1);
        // Uploads run asynchronously. Two images on StubServer means both outbox entries were
        // sent.
        AppTestSupport.waitFor(() -> StubServer.userImages(PHONE).size() == 2);
        assertEquals(2, StubServer.userImages(PHONE).size());
    }

    @Test
    public void anEmptyPhoneNumberIsRefused() throws Exception {
        next("budi@example.com");
        String phoneStep = step();
        next("");
        // An empty field is refused with Masukan followed by the step title. The wizard stays on
        // the phone step, and no account is created.
        assertEquals("Masukan " + phoneStep, ShadowToast.getTextOfLatestToast());
        assertEquals(phoneStep, step());
        assertNull(StubServer.account(PHONE));
    }
}
