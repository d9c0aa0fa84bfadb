/*
 * Drives the other mBayar wallet jobs through Robolectric screens, dialogs and key-pad fragments:
 * cash-in, bonus exchange, password and PIN changes, scan to pay, scan to withdraw cash, wallet
 * linking, merchant top-up and both identity upgrades. Each test opens the dashboard on a tab for
 * one of four seeded phone numbers and follows the screens in order. It then checks balances and
 * statuses in the accounts kept by StubServer. Money moves only after a key pad is filled through
 * typeOn or typePassword, which wait for the dialog fragment and then for its answer. The asserted
 * balances fit one seed across tests: 750,000 for the merchant's wallet and 250,000 for the
 * customer's.
 */
package id.co.tortevo.fragment.mbayar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.query.Select;
import com.budiyev.android.codescanner.CodeScanner;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.activity.NewDashboardActivity;
import id.co.tortevo.fragment.mbayar.connect.ConnectIntroMBayarAC;
import id.co.tortevo.fragment.mbayar.kyccustomer.AccountReviewMBayarAC;
import id.co.tortevo.fragment.mbayar.kyccustomer.UpgradeAccountMBayarAC;
import id.co.tortevo.fragment.mbayar.kycmerchant.VerificationGuideanceMBayarAC;
import id.co.tortevo.fragment.mbayar.connect.LoginMBayarAC;
import id.co.tortevo.fragment.mbayar.historymerchant.HistoryMerchantMBayarAC;
import id.co.tortevo.fragment.mbayar.scanpay.ScanPayMBayarAC;
import id.co.tortevo.fragment.mbayar.scanpay.ScanPayWalletToCashMBayarAC;
import id.co.tortevo.fragment.mbayar.setting.ExchangeBonusSuccessMBayarAC;
import id.co.tortevo.fragment.mbayar.setting.WPointMBayarAC;
import id.co.tortevo.fragment.mbayar.topupwmerchant.TopUpConfirmationWMerchantAC;
import id.co.tortevo.fragment.mbayar.topupwmerchant.TopUpOptionsWMerchantAC;
import id.co.tortevo.location.User;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.widget.DialogPassword;
import id.co.tortevo.widget.DialogPin;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The mBayar wallet's other jobs, each from its way in, to the ledger the stand-in server keeps. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    /**
     * Shows as Budi Santoso on the cash-in inquiry.
     */
    private static final String CUSTOMER = "081234567801";
    private static final String MERCHANT = "081234567811";
    /**
     * Account whose wallet starts unregistered, for the linking test.
     */
    private static final String UNLINKED = "081234567871";
    /**
     * Merchant whose identity check is still to be sent, for the verification test.
     */
    private static final String UNVERIFIED_MERCHANT = "081234567881";

    @After
    public void tearDown() {
        // Runs after every test, pass or fail; these tests have no @Before, so each test signs in
        // through WalletTest.openDashboard.
        AppTestSupport.stopServer();
    }

    /** Types the password on the key pad of the password dialog the activity shows. */
    static void typePassword(Activity activity, String password) throws Exception {
        typeOn(activity, DialogPassword.class, password);
    }

    /** Types on the key pad of the newest dialog of that kind the activity shows, then lets the answer arrive. */
    static void typeOn(Activity activity, Class<? extends Fragment> pad, String digits) throws Exception {
        // Waits for a key-pad fragment of that class that is attached and not being removed, so
        // one still closing from an earlier step is never typed on.
        AppTestSupport.waitFor(() -> activity.getFragmentManager().getFragments().stream().anyMatch(f -> pad.isInstance(f) && f.isAdded() && !f.isRemoving()));
        Fragment newest = null;
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            // The loop keeps the last live match in the fragment manager's list as the newest
            // dialog.
            if (pad.isInstance(f) && f.isAdded() && !f.isRemoving()) newest = f;
        }
        AppTestSupport.typeOnPad(newest.getView(), digits);
        // The returned intent is ignored: the call is only a wait of up to 1.5 seconds for the
        // server's answer and any screen it opens.
        AppTestSupport.waitForNextActivity(activity, 1500);
    }

    /** Home tab, top up, "user": the merchant types the customer's phone, then the amount, then the wallet password. */
    private static void cashIn(NewDashboardActivity dashboard, String phone, String amount) throws Exception {
        dashboard.findViewById(R.id.topUpLayout).performClick();
        // The top-up chooser is a dialog; its user button opens the phone-number dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnUser).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((TextInputLayout) input.findViewById(R.id.tilNoHp)).getEditText().setText(phone);
        input.findViewById(R.id.btnNext).performClick();
        // The amount field only appears once the phone has been looked up, so the test waits for a
        // dialog that has it.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tilAmount) != null);
        Dialog inquiry = ShadowDialog.getLatestDialog();
        // The inquiry must name the account holder of the phone typed.
        assertTrue(AppTestSupport.shownTexts(inquiry.getWindow().getDecorView()).contains("Budi Santoso"));
        ((TextInputLayout) inquiry.findViewById(R.id.tilAmount)).getEditText().setText(amount);
        // When the balance is enough, this step leads to the password pad; when it is not, it ends
        // with a toast and no pad.
        inquiry.findViewById(R.id.btnNext).performClick();
    }

    @Test
    public void aMerchantMovesCashIntoACustomersWallet() throws Exception {
        NewDashboardActivity dashboard = WalletTest.openDashboard(MERCHANT, R.id.home);
        cashIn(dashboard, CUSTOMER, "800000");
        // 800,000 is more than the merchant's 750,000 wallet, so it is refused with a toast and no
        // password is asked.
        assertEquals("Saldo tidak mencukupi", ShadowToast.getTextOfLatestToast());
        cashIn(dashboard, CUSTOMER, "100000");
        typePassword(dashboard, "123456");
        // 750,000 - 100,000 = 650,000 for the merchant, and the customer's 250,000 + 100,000 =
        // 350,000.
        assertEquals(650000, StubServer.account(MERCHANT).get("wallet_balance").getAsLong());
        assertEquals(350000, StubServer.account(CUSTOMER).get("wallet_balance").getAsLong());

        // The merchant's wallet history names the customer on the cash-in's row.
        ((BottomNavigationView) dashboard.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.wallet);
        AppTestSupport.waitFor(() -> dashboard.findViewById(R.id.btnHistoryMerchant).isShown());
        dashboard.findViewById(R.id.btnHistoryMerchant).performClick();
        // The history screen is built from the intent the dashboard started, since Robolectric
        // does not start it by itself.
        HistoryMerchantMBayarAC history = Robolectric.buildActivity(HistoryMerchantMBayarAC.class, AppTestSupport.waitForNextActivity(dashboard, 1000)).setup().get();
        // The history loads asynchronously; the "Cash In" label marks that rows are shown.
        AppTestSupport.waitFor(() -> AppTestSupport.shownTexts(history).contains("Cash In"));
        String shown = AppTestSupport.shownTexts(history);
        assertTrue(shown, shown.contains("Isi saldo sebesar Rp 100,000 di Budi Santoso"));
    }

    @Test
    public void theBonusIsExchangedIntoTheWalletAndThePointsAreListed() throws Exception {
        NewDashboardActivity dashboard = WalletTest.openDashboard(CUSTOMER, R.id.profile);
        dashboard.findViewById(R.id.buttonExchangePoint).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((TextInputLayout) sheet.findViewById(R.id.til_amount_exchange)).getEditText().setText("5000");
        sheet.findViewById(R.id.btn_exchange_wcash).performClick();
        // 5,000 is refused with the app's minimum-exchange message, and no request is sent.
        assertEquals(dashboard.getString(R.string.text_min_wcash_transfer), ShadowToast.getTextOfLatestToast());
        ((TextInputLayout) sheet.findViewById(R.id.til_amount_exchange)).getEditText().setText("10000");
        sheet.findViewById(R.id.btn_exchange_wcash).performClick();
        Intent next = AppTestSupport.waitForNextActivity(dashboard, 5000);
        assertEquals(ExchangeBonusSuccessMBayarAC.class.getName(), next.getComponent().getClassName());
        ExchangeBonusSuccessMBayarAC success = Robolectric.buildActivity(ExchangeBonusSuccessMBayarAC.class, next).setup().get();
        assertEquals("Rp 10,000", ((TextView) success.findViewById(R.id.tvAmount)).getText().toString());
        // Exchanging 10,000 leaves 5,000 bonus and raises the wallet from 250,000 to 260,000.
        assertEquals(5000, StubServer.account(CUSTOMER).get("total_bonus").getAsLong());
        assertEquals(260000, StubServer.account(CUSTOMER).get("wallet_balance").getAsLong());

        dashboard.findViewById(R.id.layoutWPoint).performClick();
        next = AppTestSupport.waitForNextActivity(dashboard, 2000);
        WPointMBayarAC points = Robolectric.buildActivity(WPointMBayarAC.class, next).setup().get();
        AppTestSupport.waitForNextActivity(points, 2000);
        // layOut forces a pass so all rows of the points list are drawn before their texts are
        // read.
        String shown = AppTestSupport.shownTexts(AppTestSupport.layOut(points.getWindow().getDecorView()));
        // Checks the points total and the row order: the PLN bill must be listed before the phone
        // credit purchase.
        assertTrue(shown, shown.contains("WPoint 120") && shown.indexOf("Pembayaran tagihan PLN") < shown.indexOf("Pembelian pulsa"));
    }

    private static void fill(Dialog dialog, int field, String text) {
        ((TextInputLayout) dialog.findViewById(field)).getEditText().setText(text);
    }

    @Test
    public void aMerchantResetsTheWalletPasswordWithTheCodeSentToThePhone() throws Exception {
        NewDashboardActivity dashboard = WalletTest.openDashboard(MERCHANT, R.id.profile);
        dashboard.findViewById(R.id.layoutResetPin).performClick();
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tilOTP) != null);
        Dialog change = ShadowDialog.getLatestDialog();
        // The real code is read from the server so the test can send a wrong one first.
        String code = StubServer.lastOtp(MERCHANT);
        fill(change, R.id.tilPassword, "654321");
        fill(change, R.id.tilConfirmPassword, "654321");
        // The wrong code is chosen to differ from the real one: if the real code is 000000 the
        // test sends 000001, and otherwise 000000.
        fill(change, R.id.tilOTP, code.equals("000000") ? "000001" : "000000");
        change.findViewById(R.id.btnSubmit).performClick();
        AppTestSupport.waitFor(() -> "Kode OTP salah".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code keeps the dialog open for another try.
        assertTrue(change.isShowing());
        fill(change, R.id.tilOTP, code);
        change.findViewById(R.id.btnSubmit).performClick();
        AppTestSupport.waitFor(() -> !change.isShowing());
        assertEquals("Password mBayar berhasil diubah", ShadowToast.getTextOfLatestToast());

        cashIn(dashboard, CUSTOMER, "100000");
        // The cash-in only goes through with the new password: the merchant's wallet drops from
        // 750,000 to 650,000.
        typePassword(dashboard, "654321");
        assertEquals(650000, StubServer.account(MERCHANT).get("wallet_balance").getAsLong());
    }

    @Test
    public void theAppPinIsChangedFromTheProfileAfterTheOldOneIsChecked() throws Exception {
        NewDashboardActivity dashboard = WalletTest.openDashboard(CUSTOMER, R.id.profile);
        // The stored PIN hash is kept to show that a refused change leaves it as it was.
        String kept = StubServer.account(CUSTOMER).get("app_pin_md5").getAsString();
        dashboard.findViewById(R.id.layoutWallet).performClick();
        // The dialog asks three times: the old PIN, the new one and its confirmation; 1111 is not
        // the current PIN.
        typeOn(dashboard, DialogPin.class, "1111");
        typeOn(dashboard, DialogPin.class, "5678");
        typeOn(dashboard, DialogPin.class, "5678");
        AppTestSupport.waitFor(() -> "PIN lama salah".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("PIN lama salah", ShadowToast.getTextOfLatestToast());
        assertEquals(kept, StubServer.account(CUSTOMER).get("app_pin_md5").getAsString());
        // The refused confirmation stays open: the user closes it.
        for (Fragment f : dashboard.getFragmentManager().getFragments()) {
            // The confirmation pad left open is dismissed so the next typeOn can't pick it as the
            // newest pad.
            if (f instanceof DialogPin) ((DialogPin) f).dismiss();
        }
        // Runs the dismiss transactions now, so the fragment list is clean before the next
        // attempt.
        dashboard.getFragmentManager().executePendingTransactions();

        dashboard.findViewById(R.id.layoutWallet).performClick();
        // 1234 is the current PIN, so the same three steps now change it to 5678.
        typeOn(dashboard, DialogPin.class, "1234");
        typeOn(dashboard, DialogPin.class, "5678");
        typeOn(dashboard, DialogPin.class, "5678");
        AppTestSupport.waitFor(() -> "PIN berhasil diubah".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("PIN berhasil diubah", ShadowToast.getTextOfLatestToast());
        // The server stores the MD5 hex of the PIN; the compare ignores case, since the hex
        // letters may be upper or lower.
        assertTrue(GlobalFunction.md5("5678").equalsIgnoreCase(StubServer.account(CUSTOMER).get("app_pin_md5").getAsString()));
    }

    /** Shows the code to the scan screen's camera: one preview frame (NV21) of the QR image of that text. */
    private static void showToCamera(ScanPayMBayarAC scan, String text) throws Exception {
        // codeScanner is private in the activity and mCamera is private in the library's
        // CodeScanner, so both are read by reflection to reach the open Camera.
        Field scannerField = ScanPayMBayarAC.class.getDeclaredField("codeScanner"), cameraField = CodeScanner.class.getDeclaredField("mCamera");
        scannerField.setAccessible(true);
        cameraField.setAccessible(true);
        Camera camera = (Camera) cameraField.get(scannerField.get(scan));
        AppTestSupport.showQrCode(camera, text);
        // Runs the main-thread work that hands the decoded text to the activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aCustomerScansAMerchantsCodeAndPaysFromTheWallet() throws Exception {
        // The camera must be added before the scan screen opens, or the scanner has no back camera
        // to open.
        AppTestSupport.addBackCamera();
        NewDashboardActivity dashboard = WalletTest.openDashboard(CUSTOMER, R.id.home);
        ((BottomNavigationView) dashboard.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.action_item2);
        Intent next = AppTestSupport.waitForNextActivity(dashboard, 1000);
        ScanPayMBayarAC scan = Robolectric.buildActivity(ScanPayMBayarAC.class, next).setup().get();

        // The merchant's own wallet code is not a payment code.
        showToCamera(scan, StubServer.account(MERCHANT).get("default_qr_content").getAsString());
        // The merchant's default wallet code is refused with a toast and opens no amount dialog.
        assertEquals("QR Code tidak sesuai", ShadowToast.getTextOfLatestToast());

        // The payment code the merchant's scan screen draws for its wallet.
        showToCamera(scan, "{\"name\":\"Toko Sinar Jaya\",\"phoneNumber\":\"081234567811\",\"transactionCode\":\"04\",\"accountId\":\"MB1011\"}");
        Dialog amount = ShadowDialog.getLatestDialog();
        assertTrue(AppTestSupport.shownTexts(amount.getWindow().getDecorView()).contains("Toko Sinar Jaya"));
        fill(amount, R.id.tilAmount, "50000");
        amount.findViewById(R.id.btnSend).performClick();
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tilPassword) != null);
        // The password dialog's send button opens the key pad that typePassword fills.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSend).performClick();
        typePassword(scan, "123456");
        // A dialog with a done button marks the end of the payment.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btnDone) != null);
        // 50,000 moves from the customer's 250,000 to the merchant's 750,000, giving 200,000 and
        // 800,000.
        assertEquals(200000, StubServer.account(CUSTOMER).get("wallet_balance").getAsLong());
        assertEquals(800000, StubServer.account(MERCHANT).get("wallet_balance").getAsLong());
    }

    @Test
    public void anUnlinkedAccountLinksItsWalletThroughTheAuthorizationPage() throws Exception {
        NewDashboardActivity dashboard = WalletTest.openDashboard(UNLINKED, R.id.wallet);
        dashboard.findViewById(R.id.btnConnect).performClick();
        Intent next = AppTestSupport.waitForNextActivity(dashboard, 2000);
        ConnectIntroMBayarAC intro = Robolectric.buildActivity(ConnectIntroMBayarAC.class, next).setup().get();
        intro.findViewById(R.id.btnConnect).performClick();
        next = AppTestSupport.waitForNextActivity(intro, 1000);
        LoginMBayarAC login = Robolectric.buildActivity(LoginMBayarAC.class, next).setup().get();
        WebView web = login.findViewById(R.id.webView);
        String page;
        // The page the web view was sent to is fetched over a real connection from that URL, since
        // the Robolectric web view renders nothing.
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page, page.contains("Rina Wulandari"));
        // The greedy leading .* makes the regex keep the last href on the page, not the first.
        String link = page.replaceAll("(?s).*href=\"([^\"]+)\".*", "$1");
        WebViewClient client = shadowOf(web).getWebViewClient();

        // Everything from the first code= onwards is replaced, so the forged link keeps the path
        // but carries the code forged; the client is called directly because the web view does not
        // follow links.
        client.shouldOverrideUrlLoading(web, link.replaceAll("code=.*", "code=forged"));
        assertNull(AppTestSupport.waitForNextActivity(login, 1500));
        // A forged code opens no screen and leaves the wallet unlinked.
        assertFalse(StubServer.account(UNLINKED).get("wallet_registered").getAsBoolean());

        client.shouldOverrideUrlLoading(web, link);
        next = AppTestSupport.waitForNextActivity(login, 3000);
        assertEquals(NewDashboardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Akun mBayar berhasil dihubungkan", ShadowToast.getTextOfLatestToast());
        assertTrue(StubServer.account(UNLINKED).get("wallet_registered").getAsBoolean());
        // After linking, the local ActiveAndroid table must hold exactly one User, the linked
        // phone.
        List<User> users = new Select().from(User.class).execute();
        assertEquals(1, users.size());
        assertEquals(UNLINKED, users.get(0).getPhoneNumber());
    }

    /** Clicks the view of that id in the list row that shows the text. */
    static void clickRow(RecyclerView list, String text, int clickable) {
        // A RecyclerView only binds rows near the screen, so each position is scrolled to and laid
        // out before its children are searched.
        for (int row = 0; row < list.getAdapter().getItemCount(); row++) {
            list.scrollToPosition(row);
            AppTestSupport.layOut(list);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (AppTestSupport.findText(list.getChildAt(i), text) != null) {
                    // Only the first row showing the text is clicked; if none shows it, the method
                    // returns without clicking.
                    list.getChildAt(i).findViewById(clickable).performClick();
                    return;
                }
            }
        }
    }

    @Test
    public void aMerchantTopsUpWMerchantAtAlfamartAndThePaymentNoticeCreditsIt() throws Exception {
        NewDashboardActivity dashboard = WalletTest.openDashboard(MERCHANT, R.id.home);
        dashboard.findViewById(R.id.topUpLayout).performClick();
        // The chooser's merchant button opens the top-up options screen, not a dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnMerchant).performClick();
        Intent next = AppTestSupport.waitForNextActivity(dashboard, 1000);
        TopUpOptionsWMerchantAC options = Robolectric.buildActivity(TopUpOptionsWMerchantAC.class, next).setup().get();
        clickRow(options.findViewById(R.id.recycler_options), "Alfamart", R.id.container);
        Dialog sheet = ShadowDialog.getLatestDialog();
        fill(sheet, R.id.tilAmount, "5000");
        sheet.findViewById(R.id.btnNext).performClick();
        // 5,000 is under the 10,000 minimum, so the sheet answers with a toast.
        AppTestSupport.waitFor(() -> "Minimal nominal Top Up adalah Rp 10.000".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Minimal nominal Top Up adalah Rp 10.000", ShadowToast.getTextOfLatestToast());

        fill(sheet, R.id.tilAmount, "50000");
        sheet.findViewById(R.id.btnNext).performClick();
        next = AppTestSupport.waitForNextActivity(options, 3000);
        TopUpConfirmationWMerchantAC confirmation = Robolectric.buildActivity(TopUpConfirmationWMerchantAC.class, next).setup().get();
        // The payment code is read from the confirmation screen, so the notice below pays for
        // exactly this top-up.
        String code = ((TextView) confirmation.findViewById(R.id.va_number_text)).getText().toString();
        assertEquals("50,000", ((TextView) confirmation.findViewById(R.id.amount_text)).getText().toString());
        // The payment notice is posted to the server as the payment point would send it; the app
        // takes no part in this step.
        AppTestSupport.post("/v3/topup_payments/notify", "{\"payment_code\":\"" + code + "\",\"amount\":50000}");
        // 1,250,000 + 50,000 = 1,300,000 once the notice credits the merchant.
        assertEquals(1300000, StubServer.account(MERCHANT).get("total_balance").getAsLong());
    }

    /** The camera stand-in's answer to the page's photo request: a small thumbnail, as a camera returns it. */
    private static void takePhoto(Activity upgrade) {
        // The capture request the screen started for a result is the one answered.
        Intent asked = shadowOf(upgrade).getNextStartedActivityForResult().intent;
        // The next plain started intent is also taken off Robolectric's queue; its value is not
        // used.
        shadowOf(upgrade).getNextStartedActivity();
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff3366cc);
        // The photo comes back as the data extra, the key a camera app uses for a thumbnail when
        // no output file is given.
        shadowOf(upgrade).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // Lets the screen handle the photo on the main thread before the next tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aCustomerAsksForAnUpgradeWithIdPhotos() throws Exception {
        NewDashboardActivity dashboard = WalletTest.openDashboard(CUSTOMER, R.id.home);
        dashboard.findViewById(R.id.transferLayout).performClick();
        // The transfer button opens a dialog whose update button leads to the upgrade screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.updatebtn).performClick();
        Intent next = AppTestSupport.waitForNextActivity(dashboard, 1000);
        UpgradeAccountMBayarAC upgrade = Robolectric.buildActivity(UpgradeAccountMBayarAC.class, next).setup().get();
        // Three taps on next go past the intro slides, and submit then opens the form.
        for (int slide = 0; slide < 3; slide++) upgrade.findViewById(R.id.nextbtn).performClick();
        upgrade.findViewById(R.id.submitbtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        String[][] page1 = {{"BirthDate", "1985-04-12"}, {"BirthPlace", "Bandung"}, {"MotherName", "Islam"}, {"Phone", "WNI"},
                {"Occupation", "Wiraswasta"}, {"Income", "Siti"}, {"FundSource", "Jl. Merdeka No. 10"}, {"Purpose", "Jawa Barat"},
                {"PostalCode", "Bandung"}, {"Province", "Sumur Bandung"}, {"City", "Braga"}, {"Address", "40111"}};
        for (String[] field : page1) {
            // Each field's layout id is looked up by name, built as "layoutUpgradeAccountPage1"
            // plus the key, for example layoutUpgradeAccountPage1City.
            TextInputLayout layout = upgrade.findViewById(upgrade.getResources().getIdentifier("layoutUpgradeAccountPage1" + field[0], "id", upgrade.getPackageName()));
            layout.getEditText().setText(field[1]);
        }
        ((TextInputLayout) upgrade.findViewById(R.id.layoutUpgradeAccountPage1MaritalStatus)).getEditText().performClick();
        // Marital status is a pick list in an alert dialog; the item at position 1 is chosen.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        upgrade.findViewById(R.id.btnUpgradeAccountPage1Next).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ((TextInputLayout) upgrade.findViewById(R.id.layoutUpgradeAccountPage2KtpNumber)).getEditText().setText("3273011204850001");
        upgrade.findViewById(R.id.btnUpgradeAccountPage2Next).performClick();
        // Next without photos is refused with a toast and the page does not move on.
        assertEquals("Foto identitas harus diisi.", ShadowToast.getTextOfLatestToast());
        upgrade.findViewById(R.id.btnUpgradeAccountPage2KtpPhoto).performClick();
        takePhoto(upgrade);
        upgrade.findViewById(R.id.btnUpgradeAccountPage2SelfPhoto).performClick();
        takePhoto(upgrade);
        upgrade.findViewById(R.id.btnUpgradeAccountPage2Next).performClick();
        next = AppTestSupport.waitForNextActivity(upgrade, 3000);
        assertEquals(AccountReviewMBayarAC.class.getName(), next.getComponent().getClassName());
        // The request leaves the customer's identity check pending on the server.
        assertEquals("pending", StubServer.account(CUSTOMER).get("kyc_status").getAsString());
    }

    @Test
    public void aMerchantSendsItsVerificationFromTheProfile() throws Exception {
        NewDashboardActivity dashboard = WalletTest.openDashboard(UNVERIFIED_MERCHANT, R.id.profile);
        dashboard.findViewById(R.id.layoutIdCard).performClick();
        Intent next = AppTestSupport.waitForNextActivity(dashboard, 2000);
        VerificationGuideanceMBayarAC guide = Robolectric.buildActivity(VerificationGuideanceMBayarAC.class, next).setup().get();
        guide.findViewById(R.id.next_btn).performClick();
        next = AppTestSupport.waitForNextActivity(guide, 1000);
        // The merchant's upgrade screens share simple names with the customer's ones imported
        // above, so they are written out in full.
        id.co.tortevo.fragment.mbayar.kycmerchant.UpgradeAccountMBayarAC upgrade =
                Robolectric.buildActivity(id.co.tortevo.fragment.mbayar.kycmerchant.UpgradeAccountMBayarAC.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen has its own hidden button of that id: page one's is the one in the page.
        View page1 = upgrade.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof id.co.tortevo.fragment.mbayar.kycmerchant.UpgradeAccountPage1MBayarFC).findFirst().get().getView();
        page1.findViewById(R.id.button_previous).performClick();
        // On page one the button_previous view moves forward; with no level chosen, it is refused
        // with a toast that starts with Level.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Level"));
        ((TextInputLayout) upgrade.findViewById(R.id.layout_level)).getEditText().performClick();
        // The level is picked from an alert list at position 1.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        ((TextInputLayout) upgrade.findViewById(R.id.layout_name)).getEditText().setText("Warung Maju");
        ((TextInputLayout) upgrade.findViewById(R.id.layout_phone)).getEditText().setText("081234567881");
        page1.findViewById(R.id.button_previous).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Back to page one and on again: each field still goes once.
        upgrade.onBackPressed();
        page1.findViewById(R.id.button_previous).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        int[] page2 = {R.id.owner_name_input, R.id.owner_position_input, R.id.street_input, R.id.province_input, R.id.city_input,
                R.id.sub_district_input, R.id.village_input, R.id.post_code_input};
        String[] values = {"Asep Sunandar", "Pemilik", "Jl. Cihampelas No. 8", "Jawa Barat", "Bandung", "Coblong", "Cipaganti", "40131"};
        for (int i = 0; i < page2.length; i++) ((TextInputLayout) upgrade.findViewById(page2[i])).getEditText().setText(values[i]);
        // By SIM: its tab shows the SIM number, refused below 12 characters.
        ((TabLayout) upgrade.findViewById(R.id.tab_layout)).getTabAt(1).view.performClick();
        TextInputLayout sim = upgrade.findViewById(R.id.sim_number_input);
        sim.getEditText().setText("88030312345");
        upgrade.findViewById(R.id.next_btn).performClick();
        // 88030312345 has 11 characters, so it is refused with the field's hint followed by
        // minimal 12 digit.
        assertEquals(sim.getHint() + " minimal 12 digit", ShadowToast.getTextOfLatestToast());
        // 880303123456 has 12 characters and is accepted.
        sim.getEditText().setText("880303123456");
        upgrade.findViewById(R.id.take_ktp_btn).performClick();
        takePhoto(upgrade);
        upgrade.findViewById(R.id.take_selfie_btn).performClick();
        takePhoto(upgrade);
        upgrade.findViewById(R.id.next_btn).performClick();
        next = AppTestSupport.waitForNextActivity(upgrade, 3000);
        assertEquals(id.co.tortevo.fragment.mbayar.kycmerchant.AccountReviewMBayarAC.class.getName(), next.getComponent().getClassName());
        // The merchant's verification is pending on the server after sending.
        assertEquals("pending", StubServer.account(UNVERIFIED_MERCHANT).get("kyc_status").getAsString());
    }

    @Test
    public void aCustomerScansAMerchantsCashCodeAndTakesCashFromTheWallet() throws Exception {
        AppTestSupport.addBackCamera();
        NewDashboardActivity dashboard = WalletTest.openDashboard(CUSTOMER, R.id.home);
        ((BottomNavigationView) dashboard.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.action_item2);
        ScanPayMBayarAC scan = Robolectric.buildActivity(ScanPayMBayarAC.class, AppTestSupport.waitForNextActivity(dashboard, 1000)).setup().get();
        // The code the merchant's cash-withdrawal screen draws.
        showToCamera(scan, "{\"authToken\":\"-\",\"transactionCode\":\"22\",\"name\":\"Toko Sinar Jaya\",\"phoneNumber\":\"081234567811\",\"accountId\":\"MB1011\"}");
        Intent next = AppTestSupport.waitForNextActivity(scan, 1000);
        ScanPayWalletToCashMBayarAC cash = Robolectric.buildActivity(ScanPayWalletToCashMBayarAC.class, next).setup().get();
        assertEquals("Toko Sinar Jaya", ((TextView) cash.findViewById(R.id.txtName)).getText().toString());
        ((TextInputLayout) cash.findViewById(R.id.tilAmount)).getEditText().setText("40000");
        // Two rounds: first a wrong password, then the right one, 123456.
        for (String password : new String[]{"654321", "123456"}) {
            cash.findViewById(R.id.btnSend).performClick();
            // Waits for a shown dialog with the name field, the confirmation, before its send
            // button is tapped.
            AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.tilName) != null);
            ShadowDialog.getLatestDialog().findViewById(R.id.btnSend).performClick();
            typePassword(cash, password);
            if (password.equals("654321")) {
                assertEquals("Password mBayar salah", ShadowToast.getTextOfLatestToast());
                // A wrong password moves no money: the customer's wallet stays at 250,000.
                assertEquals(250000, StubServer.account(CUSTOMER).get("wallet_balance").getAsLong());
                // The dialog left open is closed so the next round's wait finds the new
                // confirmation.
                ShadowDialog.getLatestDialog().dismiss();
            }
        }
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tilTransactionId) != null);
        assertEquals(210000, StubServer.account(CUSTOMER).get("wallet_balance").getAsLong());
        // 40,000 moves from the customer's 250,000 to the merchant's 750,000, giving 210,000 and
        // 790,000.
        assertEquals(790000, StubServer.account(MERCHANT).get("wallet_balance").getAsLong());
    }
}
