/*
 * Tests the two-photo upload of the outlet pictures. setUp signs in, opens the waiting screen and
 * follows its upload button to the photo screen. takePhoto() answers the camera request the screen
 * starts with a small bitmap. The upload then starts a service that the test runs itself, since
 * Robolectric records started services without running them. Success is read from the newest
 * message dialog and from the images the stub server holds; a missing photo must be refused before
 * any service starts.
 */
package id.co.tortevo.activity.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.service.UploadingService;
import id.co.tortevo.widget.DialogMessage;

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

/** The outlet photos, from the waiting screen (started by its own intent): two pictures taken, sent by the upload service. */
@RunWith(RobolectricTestRunner.class)
public class UploadImageWKATest {

    private static final String AGENT = "081234567801";
    private UploadImageWKA screen;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.signIn(AGENT);
        UploadWaitingWKA waiting = Robolectric.buildActivity(UploadWaitingWKA.class, new Intent(RuntimeEnvironment.getApplication(), UploadWaitingWKA.class)).setup().get();
        waiting.findViewById(R.id.buttonUpload).performClick();
        screen = AppTestSupport.openNext(waiting, UploadImageWKA.class);
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    /** Taps the photo's frame and hands the camera's picture back. */
    private void takePhoto(int frame) {
        screen.findViewById(frame).performClick();
        // The frame click starts the camera for a result, and the shadow hands back that request.
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        // The camera returns its picture as a Bitmap in the "data" extra, which is how the result
        // is fed back here.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void bothPhotosReachTheServer() throws Exception {
        takePhoto(R.id.photoOneLayout);
        takePhoto(R.id.photoTwoLayout);
        screen.findViewById(R.id.buttonUpload).performClick();
        // Android starts the service the screen asked for
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Creates the service and delivers that intent with flags 0 and start id 1.
        Robolectric.buildService(UploadingService.class, service).create().startCommand(0, 1);
        String success = screen.getString(R.string.upload_image_success);
        // The upload answers asynchronously, so the test polls the dialog text until the success
        // message shows.
        AppTestSupport.waitFor(() -> dialogText().contains(success));
        assertTrue(dialogText().contains(success));
        // The server must hold exactly two images for the agent.
        assertEquals(2, StubServer.userImages(AGENT).size());
    }

    @Test
    public void theSecondPhotoMissingIsRefused() throws Exception {
        takePhoto(R.id.photoOneLayout);
        screen.findViewById(R.id.buttonUpload).performClick();
        // The refusal toast joins the empty-image text and the missing photo's label in brackets.
        assertEquals(screen.getString(R.string.image_empty) + "(" + screen.getString(R.string.takePhoto2) + ")", ShadowToast.getTextOfLatestToast());
        // No service started means nothing was sent.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    /** The texts of the newest message dialog on the screen ("" when none is shown). */
    private String dialogText() {
        // Idling first lets a posted dialog attach before the search. The last DialogMessage
        // listed is taken as the newest.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment found = null;
        for (Fragment f : screen.getFragmentManager().getFragments()) if (f instanceof DialogMessage) found = f;
        return found == null ? "" : AppTestSupport.shownTexts(found.getView());
    }
}
