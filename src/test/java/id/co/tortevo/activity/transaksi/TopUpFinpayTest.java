/*
 * Drives the card top-up form and the payment-code screen opened from the reminder through
 * Robolectric against the stub server. It then checks the server's ledger and the app's local
 * records. Each test signs the agent in first and stops the server afterwards. The card tests
 * share one helper that stores the amount, fills every field, picks an expiry and presses pay;
 * they differ only in what the PIN pad, toasts and balances show next. The reminder test seeds a
 * waiting top-up on the server, copies it into the local history and cancels it from the opened
 * screen.
 */
package id.co.tortevo.activity.transaksi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.google.gson.JsonObject;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.activity.NewDashboardActivity;
import id.co.tortevo.api.voice.TransactionHistory;
import id.co.tortevo.location.User;
import id.co.tortevo.utils.AppPreferences;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.widget.DialogActivity;
import id.co.tortevo.widget.DialogMessage;
import id.co.tortevo.widget.DialogMessage2;
import id.co.tortevo.widget.DialogPin;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Finpay top-ups, started by their intents: the credit-card form, and the reminder's Finpay page for a top-up waiting with its payment code. */
@RunWith(RobolectricTestRunner.class)
public class TopUpFinpayTest {

    private static final String AGENT = "081234567801"; // balance 500,000, PIN 1234
    /**
     * Kept from sign-in because the reminder test puts its auth token into a direct request to the
     * stub server.
     */
    private User user;

    @Before
    public void setUp() throws Exception {
        user = AppTestSupport.signIn(AGENT);
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    /**
     * Returns the first framework fragment of that class whose view exists, or null when none is
     * attached. A fragment without a view has not been shown yet, so it is passed over. Tests use
     * the null result to prove a dialog never appeared.
     */
    private static Fragment dialog(Activity screen, Class<?> kind) {
        for (Fragment f : screen.getFragmentManager().getFragments()) if (kind.isInstance(f) && f.getView() != null) return f;
        return null;
    }

    /** The card form with the amount the top-up chooser stored, filled in, its expiry picked that many months from now. */
    private static TopUpFinpayCc cardForm(int monthsAhead) {
        return cardForm("4111111111111111", monthsAhead);
    }

    private static TopUpFinpayCc cardForm(String cardNumber, int monthsAhead) {
        // Stored before the activity is built, so the form already has the amount when it starts:
        // "100.000" here is shown as "Rp. 100.000" and the top-up credits 100,000.
        AppPreferences.getEditor().putString("nominal", "100.000").commit();
        TopUpFinpayCc form = Robolectric.buildActivity(TopUpFinpayCc.class).setup().get();
        ((EditText) form.findViewById(R.id.cardNumberField)).setText(cardNumber);
        ((EditText) form.findViewById(R.id.nameField)).setText("BUDI SANTOSO");
        ((EditText) form.findViewById(R.id.cvvField)).setText("123");
        ((EditText) form.findViewById(R.id.phoneField)).setText("budi.agen@example.com");
        // Tapping the expiry text opens a date picker, which then becomes the latest dialog.
        form.findViewById(R.id.expiryText).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar expiry = Calendar.getInstance();
        expiry.add(Calendar.MONTH, monthsAhead);
        // Calendar months are zero-based, as DatePickerDialog expects, so the month passes
        // straight through, and the day is fixed at 1. With monthsAhead -2 the expiry is the first
        // of the month two months back, which the form refuses.
        picker.updateDate(expiry.get(Calendar.YEAR), expiry.get(Calendar.MONTH), 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the date-set callback queued by the OK button, so the form holds the expiry before
        // pay is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.payButton).performClick();
        // Lets the pay click's checks finish: either a PIN pad appears or a toast refuses the
        // form.
        shadowOf(Looper.getMainLooper()).idle();
        return form;
    }

    @Test
    public void aCardTopUpCreditsTheBalance() throws Exception {
        TopUpFinpayCc form = cardForm(24);
        // The stored "100.000" keeps its dot separator and gains the "Rp. " prefix.
        assertEquals("Rp. 100.000", ((TextView) form.findViewById(R.id.amountText)).getText().toString());
        // The PIN pad is a DialogPin fragment, and typing the agent's four-digit PIN submits the
        // payment.
        AppTestSupport.typeOnPad(dialog(form, DialogPin.class).getView(), "1234");
        // The answer arrives off the main thread, so the test polls for the result dialog instead
        // of idling once.
        AppTestSupport.waitFor(() -> dialog(form, DialogMessage2.class) != null);
        dialog(form, DialogMessage2.class).getView().findViewById(R.id.textViewBtnRight).performClick();
        // The result dialog's right button leads back to the dashboard.
        assertEquals(NewDashboardActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        // 500,000 before, plus the 100,000 top-up.
        assertEquals(600000, StubServer.account(AGENT).get("total_balance").getAsLong());
        JsonObject paid = StubServer.transactions(AGENT).get(0).getAsJsonObject();
        // The card number is masked to its first four and last five digits with seven X's between,
        // so all 16 positions are kept.
        assertEquals("Kartu kredit 4111XXXXXXX11111", paid.get("description").getAsString());
        // The local history row is looked up by the server's transaction id, which ties the app's
        // record to the server's.
        TransactionHistory kept = new Select().from(TransactionHistory.class).where("id_api = ?", paid.get("id").getAsLong()).executeSingle();
        assertEquals(100000L, kept.getSalePrice().longValue());
    }

    @Test
    public void anExpiredCardIsRefusedOnTheScreen() throws Exception {
        TopUpFinpayCc form = cardForm(-2);
        // A past expiry is refused by a toast before any PIN pad appears, so nothing is sent and
        // the balance stays at 500,000.
        assertEquals(form.getString(R.string.message_expired_date_error), ShadowToast.getTextOfLatestToast());
        assertEquals(null, dialog(form, DialogPin.class));
        assertEquals(500000, StubServer.account(AGENT).get("total_balance").getAsLong());
    }

    @Test
    public void aShortCardNumberIsRefusedOnTheScreen() throws Exception {
        // An eight-digit number is refused with the card-number message, and no PIN pad follows.
        TopUpFinpayCc form = cardForm("41111111", 24);
        assertEquals(form.getString(R.string.message_card_number_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(null, dialog(form, DialogPin.class));
        assertEquals(500000, StubServer.account(AGENT).get("total_balance").getAsLong());
    }

    @Test
    public void theReminderOpensTheWaitingFinpayTopUpWhichIsCancelled() throws Exception {
        // Registers a 50,000 top-up directly on the server with the signed-in token, so it waits
        // there with a payment code.
        AppTestSupport.post("/v3/register_topup_alma", "{\"auth_token\":\"" + user.getToken() + "\",\"amount\":\"50000\"}");
        // the history sync keeps the waiting top-up as the app's TransactionHistory row
        JsonObject waiting = StubServer.transactions(AGENT).get(0).getAsJsonObject();
        // The app's own Gson maps the server's JSON fields onto TransactionHistory, and the row is
        // saved before the reminder screen is built.
        GlobalFunction.createGson().fromJson(waiting, TransactionHistory.class).save();
        DialogActivity reminder = Robolectric.buildActivity(DialogActivity.class).setup().get();
        reminder.findViewById(R.id.button_topup).performClick();
        // The reminder only starts the next screen, so that screen is built here from the started
        // intent and receives its extras.
        TopUpBalanceFinpayWKA finpay = Robolectric.buildActivity(TopUpBalanceFinpayWKA.class, shadowOf(reminder).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String shown = AppTestSupport.shownTexts(finpay);
        // This screen formats 50,000 with a comma separator, unlike the card form's dot. The
        // failure message lists every text shown if either part is missing.
        assertTrue(shown, shown.contains(waiting.get("payment_code").getAsString()) && shown.contains("Rp. 50,000"));
        finpay.findViewById(R.id.btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The cancel is confirmed through the DialogMessage's button_topup view.
        dialog(finpay, DialogMessage.class).getView().findViewById(R.id.button_topup).performClick();
        // The cancel answers asynchronously, so the next activity is awaited for up to five
        // seconds.
        Intent next = AppTestSupport.waitForNextActivity(finpay, 5000);
        assertEquals(NewDashboardActivity.class.getName(), next.getComponent().getClassName());
        // The top-up the reminder showed is still the agent's first transaction on the server, now
        // with the cancelled status code.
        assertEquals("04", StubServer.transactions(AGENT).get(0).getAsJsonObject().get("status_code").getAsString());
        assertEquals("Top up dibatalkan", ShadowToast.getTextOfLatestToast());
    }
}
