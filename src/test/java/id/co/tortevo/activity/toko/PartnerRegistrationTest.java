/*
 * Walks through store partner registration end to end. The intro activity is clicked through until
 * it starts the form, the form's three ViewPager pages are looked up as fragments and filled in,
 * and four real JPEG files are returned as picked photos before upload. Pages are found by
 * fragment class, so a page can only be reached once the pager has created it. The stub server
 * records the submission under the agent's user id, and the final asserts read that record back.
 */
package id.co.tortevo.activity.toko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.activity.InputMitraBaruAC;
import id.co.tortevo.activity.NewDashboardActivity;
import id.co.tortevo.activity.OpenMitraIntroAC;
import id.co.tortevo.fragment.ProfileImageFC;
import id.co.tortevo.fragment.ProfileRetailFC;
import id.co.tortevo.fragment.ProfileTokoFC;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Store partner registration, started by its own intent: the intro slides, then the three form pages, sent with four photos. */
@RunWith(RobolectricTestRunner.class)
public class PartnerRegistrationTest {

    private static final String AGENT = "081234567801"; // user 1001

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.storeSignedInUser(AGENT);
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    /**
     * Returns the view of the first attached fragment of the given class. The pager's pages live
     * in the support fragment manager, not in the platform one where the other tests find their
     * PIN dialogs.
     */
    private static <F extends Fragment> View page(InputMitraBaruAC form, Class<F> kind) {
        for (Fragment f : form.getSupportFragmentManager().getFragments()) if (kind.isInstance(f)) return f.getView();
        throw new AssertionError("no " + kind.getSimpleName());
    }

    private static void type(View page, int field, String text) {
        ((EditText) page.findViewById(field)).setText(text);
    }

    @Test
    public void theFormIsSentWithFourPhotos() throws Exception {
        Activity intro = Robolectric.buildActivity(OpenMitraIntroAC.class).setup().get();
        ViewGroup slides = (ViewGroup) intro.findViewById(android.R.id.content);
        // The intro's next button is taken by position: the third child of the content view's
        // first child.
        Button next = (Button) ((ViewGroup) slides.getChildAt(0)).getChildAt(2);
        Intent started = null;
        // Clicks up to six times, idling after each click, until the intro starts an activity;
        // that intent is then used to launch the form.
        for (int i = 0; started == null && i < 6; i++) {
            next.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(intro).getNextStartedActivity();
        }
        InputMitraBaruAC form = Robolectric.buildActivity(InputMitraBaruAC.class, started).setup().get();
        // Waits until the form's latitude is no longer -1.0 before any field is touched.
        AppTestSupport.waitFor(() -> form.latitude != -1.0);

        View toko = page(form, ProfileTokoFC.class);
        // Submitting the empty first page is refused with the store-name toast.
        toko.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Nama Toko Tidak Boleh Kosong", ShadowToast.getTextOfLatestToast());
        type(toko, R.id.editTextStoreName, "Toko Berkah");
        type(toko, R.id.editTextOwnerName, "Budi Santoso");
        type(toko, R.id.editTextPhone, "081234567801");
        type(toko, R.id.editTextAlamatToko, "Jl. Merdeka No. 10");
        type(toko, R.id.editTextKotaTokoName, "Bandung");
        type(toko, R.id.editTextStoreArea, "24");
        toko.findViewById(R.id.btnSubmit).performClick();
        // With every field filled in, the pager moves to the second page, index 1.
        assertEquals(1, form.viewPager.getCurrentItem());

        View owner = page(form, ProfileRetailFC.class);
        type(owner, R.id.editTextKTP, "3273011204850001");
        type(owner, R.id.editTextTempatLahir, "Bandung");
        // Tapping the birth-date field opens a DatePickerDialog; its month argument is zero-based,
        // so 3 selects the fourth month.
        owner.findViewById(R.id.editTextTanggalLahir).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1985, 3, 12);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling delivers the positive button's callback, so the date is set before the page is
        // submitted.
        shadowOf(Looper.getMainLooper()).idle();
        ((CheckBox) owner.findViewById(R.id.checkboxPasar)).setChecked(true);
        owner.findViewById(R.id.btnSubmit).performClick();
        assertEquals(2, form.viewPager.getCurrentItem());

        View photos = page(form, ProfileImageFC.class);
        for (int i = 0; i < 4; i++) {
            // Each photo is a real 64 × 48 JPEG in the cache directory, so whatever the form does
            // with the chosen uri reads actual image bytes.
            File photo = new File(form.getCacheDir(), "toko" + i + ".jpg");
            try (OutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            photos.findViewById(R.id.cardProfileImage).performClick();
            // Clicking the card starts an activity for result; that intent is answered below with
            // RESULT_OK and the file's uri.
            Intent gallery = shadowOf(form).getNextStartedActivityForResult().intent;
            // Also takes one intent off the plain started-activity queue, so the queue does not
            // keep an intent from this click.
            shadowOf(form).getNextStartedActivity();
            shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            // Idling lets each result be handled before the next card click, so all four photos
            // are in place when upload is pressed.
            shadowOf(Looper.getMainLooper()).idle();
        }
        photos.findViewById(R.id.btnUpload).performClick();
        // Upload returns to the dashboard with a toast naming the store.
        Intent home = AppTestSupport.waitForNextActivity(form, 5000);
        assertEquals(NewDashboardActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("Pendaftaran toko Toko Berkah telah dikirim", ShadowToast.getTextOfLatestToast());
        JsonObject sent = StubServer.partner(1001);
        assertNotNull(sent);
        assertEquals("3273011204850001", sent.get("no_identity").getAsString());
        // Checking the single market box is sent as its label followed by a comma.
        assertEquals("Pasar,", sent.get("around_store").getAsString());
        assertEquals("Menunggu Verifikasi", sent.get("status").getAsString());
        // The record's JSON serves as the failure message, so a wrong image count shows what was
        // actually sent.
        assertEquals(sent.toString(), 4, sent.getAsJsonArray("images").size());
    }
}
