/*
 * Tests the mBayar wallet's bank flows against StubServer, mostly on screens that open web pages.
 * The test fetches the page the WebView was told to load by opening the same URL, and with the
 * same Authorization header where one was sent. It posts the form answers to the server itself,
 * then hands the page's redirect or link to the WebView's client as if the page had navigated.
 * Each test signs in one of three seeded users: a merchant, a customer, and a user whose wallet is
 * not linked. Balances are then read back from the server. tearDown stops the server after each
 * test.
 */
package id.co.tortevo.fragment.mbayar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.query.Delete;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.activity.NewDashboardActivity;
import id.co.tortevo.fragment.mbayar.connect.LoginMBayarAC;
import id.co.tortevo.fragment.mbayar.connect.RegisterMBayarAC;
import id.co.tortevo.fragment.mbayar.connect.VerificationLinkMBayarAC;
import id.co.tortevo.fragment.mbayar.topup.TopupDetailsMBayarAC;
import id.co.tortevo.fragment.mbayar.topup.TopupOptionsMBayarAC;
import id.co.tortevo.fragment.mbayar.topup.TopupPaymentGatewayMBayarAC;
import id.co.tortevo.fragment.mbayar.topupwmerchant.TopUpBankWMerchantAC;
import id.co.tortevo.fragment.mbayar.topupwmerchant.TopUpConfirmationWMerchantAC;
import id.co.tortevo.fragment.mbayar.topupwmerchant.TopUpOptionsWMerchantAC;
import id.co.tortevo.fragment.mbayar.withdraw.WithdrawConfirmMBayarAC;
import id.co.tortevo.fragment.mbayar.withdraw.WithdrawMBayarAC;
import id.co.tortevo.location.User;
import id.co.tortevo.widget.DialogPassword;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The mBayar wallet's bank side: withdrawal to a bank account, top-up through the payment gateway, W-Merchant top-up by bank virtual account, the wallet's verification link and registration page. */
@RunWith(RobolectricTestRunner.class)
public class WalletBankTest {

    private static final String MERCHANT = "081234567811";
    private static final String CUSTOMER = "081234567801";
    private static final String UNLINKED = "081234567871";

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    private static String text(Dialog dialog, int field) {
        // Reads the text of a TextInputLayout's inner EditText inside a dialog.
        return ((TextInputLayout) dialog.findViewById(field)).getEditText().getText().toString();
    }

    private static String fetch(URLConnection connection) throws Exception {
        // Reading the stream makes the request, so fetching a page can change server state, as the
        // top-up test shows; try-with-resources closes the stream, and the whole body is decoded
        // as UTF-8.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Types the amount, sends it, and types the wallet password when the pad comes; the screen started next, if any. */
    private static Intent withdraw(WithdrawMBayarAC withdraw, String amount, String password) throws Exception {
        ((TextInputLayout) withdraw.findViewById(R.id.tilAmount)).getEditText().setText(amount);
        withdraw.findViewById(R.id.btnNext).performClick();
        // An empty amount is refused on the screen before any pad opens, so nothing waits for it.
        if (amount.isEmpty()) return null;
        // Only added DialogPassword fragments count, so a pad left from an earlier call is not
        // typed into again.
        AppTestSupport.waitFor(() -> withdraw.getFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DialogPassword && f.isAdded()));
        Fragment pad = withdraw.getFragmentManager().getFragments().stream().filter(f -> f instanceof DialogPassword && f.isAdded()).findFirst().get();
        AppTestSupport.typeOnPad(pad.getView(), password);
        // Waits up to 1.5 seconds for the screen the withdrawal starts; on a refusal there is
        // none, and the toast is checked by the caller.
        return AppTestSupport.waitForNextActivity(withdraw, 1500);
    }

    @Test
    public void aMerchantSavesABankAccountAndWithdrawsToItWithTheCodeOnTheConfirmationPage() throws Exception {
        NewDashboardActivity dashboard = WalletTest.openDashboard(MERCHANT, R.id.home);
        dashboard.findViewById(R.id.withdrawLayout).performClick();
        // The withdraw dialog's bank option leads to WithdrawMBayarAC.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_withdraw_bank).performClick();
        WithdrawMBayarAC withdraw = AppTestSupport.openNext(dashboard, WithdrawMBayarAC.class);
        // The result is ignored; the call serves only as a pause of up to a second while the
        // screen loads.
        AppTestSupport.waitForNextActivity(withdraw, 1000);

        withdraw.findViewById(R.id.btnAddAccount).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((Spinner) sheet.findViewById(R.id.spinnerBank)).setSelection(0);
        ((TextInputLayout) sheet.findViewById(R.id.tilNoRek)).getEditText().setText("1234567890");
        // The first Next looks the account up; the name comes back from the server as "Toko Sinar
        // Jaya".
        sheet.findViewById(R.id.btnNext).performClick();
        AppTestSupport.waitFor(() -> text(sheet, R.id.tilName).equals("Toko Sinar Jaya"));
        // The second Next saves the account, after which the screen's spinner should hold exactly
        // one entry.
        sheet.findViewById(R.id.btnNext).performClick();
        Spinner accounts = withdraw.findViewById(R.id.spinnerAccount);
        AppTestSupport.waitFor(() -> accounts.getCount() == 1);
        assertEquals("BCA - 1234567890 - Toko Sinar Jaya", accounts.getSelectedItem());

        withdraw(withdraw, "", null);
        assertEquals("Nominal harus diisi", ShadowToast.getTextOfLatestToast());
        // A wrong wallet password, then 750,000, which is above the merchant's 750,000 wallet once
        // the fee is added; both are refused without a next screen.
        withdraw(withdraw, "100000", "654321");
        assertEquals("Password mBayar salah", ShadowToast.getTextOfLatestToast());
        withdraw(withdraw, "750000", "123456");
        assertEquals("Saldo mBayar tidak mencukupi", ShadowToast.getTextOfLatestToast());
        // 100,000 with the right password moves on to the confirmation page.
        Intent next = withdraw(withdraw, "100000", "123456");
        assertEquals(WithdrawConfirmMBayarAC.class.getName(), next.getComponent().getClassName());
        WithdrawConfirmMBayarAC confirm = Robolectric.buildActivity(WithdrawConfirmMBayarAC.class, next).setup().get();

        // The confirmation page the screen loaded, with the authorization it sent; its script posts the code sent to the phone.
        WebView web = confirm.findViewById(R.id.webView);
        URLConnection connection = new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        // The WebView sent an Authorization header with its load; the same header is sent here, so
        // the fetched page matches the one shown.
        connection.setRequestProperty("Authorization", shadowOf(web).getLastAdditionalHttpHeaders().get("Authorization"));
        String page = fetch(connection);
        assertTrue(page, page.contains("Tarik saldo Rp 100,000 ke BCA 1234567890 a.n. Toko Sinar Jaya, biaya Rp 2,500"));
        // The withdrawal's id is everything after "id=" in the loaded URL.
        String id = shadowOf(web).getLastLoadedUrl().replaceAll(".*id=", "");
        // A wrong code is refused with meta code 400, and the balance stays at 750,000.
        JsonObject refused = JsonParser.parseString(AppTestSupport.post("/mbayar/withdraw/confirm", "{\"id\":\"" + id + "\",\"otp\":\"x\"}")).getAsJsonObject();
        assertEquals(400, refused.getAsJsonObject("meta").get("code").getAsInt());
        assertEquals(750000, StubServer.account(MERCHANT).get("wallet_balance").getAsLong());
        // The code the server last sent to the merchant's phone is posted, as the page's script
        // would post it.
        JsonObject done = JsonParser.parseString(AppTestSupport.post("/mbayar/withdraw/confirm",
                "{\"id\":\"" + id + "\",\"otp\":\"" + StubServer.lastOtp(MERCHANT) + "\"}")).getAsJsonObject();
        // The server's redirect is passed to the WebViewClient, which is how the screen learns the
        // withdrawal is done and shows the receipt dialog.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, done.getAsJsonObject("data").get("redirect").getAsString());

        Dialog receipt = ShadowDialog.getLatestDialog();
        assertEquals("Toko Sinar Jaya\n1234567890\nBCA", text(receipt, R.id.til_transfer_to));
        assertEquals("Rp 100,000", text(receipt, R.id.til_amount));
        assertEquals("Rp 2,500", text(receipt, R.id.til_admin_fee));
        // 750,000 − 100,000 − 2,500 fee = 647,500.
        assertEquals(647500, StubServer.account(MERCHANT).get("wallet_balance").getAsLong());
    }

    @Test
    public void aCustomerTopsUpTheWalletOnTheGatewaysCheckoutPage() throws Exception {
        NewDashboardActivity dashboard = WalletTest.openDashboard(CUSTOMER, R.id.home);
        dashboard.findViewById(R.id.topUpLayout).performClick();
        TopupOptionsMBayarAC options = AppTestSupport.openNext(dashboard, TopupOptionsMBayarAC.class);
        AppTestSupport.waitForNextActivity(options, 1000);
        // The gateway's "Bank Lainnya" comes last, after the app's own; each row fills the plain layout's height.
        RecyclerView list = options.findViewById(R.id.recycler_view);
        // Scrolled to the end so the last row, the gateway's "Bank Lainnya", is bound before it is
        // tapped.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppTestSupport.tapRow(list, "Bank Lainnya", R.id.container);
        TopupDetailsMBayarAC details = AppTestSupport.openNext(options, TopupDetailsMBayarAC.class);
        TextInputLayout amount = details.findViewById(R.id.tilAmountTopUp);
        amount.getEditText().setText("5000");
        // 5,000 is below the gateway's minimum, so tapping the bank gives the toast ending
        // "minimal harus 10000" and no next screen.
        AppTestSupport.tapRow(details.findViewById(R.id.membershipRecyclerView), "CIMB Niaga Virtual Account", R.id.view_header);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("minimal harus 10000"));
        amount.getEditText().setText("100000");
        AppTestSupport.tapRow(details.findViewById(R.id.membershipRecyclerView), "CIMB Niaga Virtual Account", R.id.view_header);
        TopupPaymentGatewayMBayarAC gateway = AppTestSupport.openNext(details, TopupPaymentGatewayMBayarAC.class);

        // The checkout page the screen loaded, its pay link followed inside the page, and the shop's address the paid page sends it to.
        WebView web = gateway.findViewById(R.id.webView);
        String page = fetch(new URL(shadowOf(web).getLastLoadedUrl()).openConnection());
        // 100,000 plus the fee shows as a total of 106,500 on the checkout page.
        assertTrue(page, page.contains("Top Up mBayar Budi Santoso Rp 100,000") && page.contains("total Rp 106,500"));
        WebViewClient client = shadowOf(web).getWebViewClient();
        // (?s) lets . cross newlines, and the greedy .* before href makes the regex keep the
        // page's last link; that link is handed to the client as a tap inside the page.
        client.shouldOverrideUrlLoading(web, page.replaceAll("(?s).*href=\"([^\"]+)\".*", "$1"));
        // Fetching the pay page pays the top-up: the customer's 250,000 wallet becomes 350,000.
        page = fetch(new URL(shadowOf(web).getLastLoadedUrl()).openConnection());
        assertEquals(350000, StubServer.account(CUSTOMER).get("wallet_balance").getAsLong());
        // The paid page's last link leads back to the app, and the client opens
        // NewDashboardActivity.
        client.shouldOverrideUrlLoading(web, page.replaceAll("(?s).*href=\"([^\"]+)\".*", "$1"));
        AppTestSupport.openNext(gateway, NewDashboardActivity.class);
    }

    @Test
    public void aMerchantTopsUpWMerchantByBankVirtualAccountAndTheBanksNoticeCreditsIt() throws Exception {
        NewDashboardActivity dashboard = WalletTest.openDashboard(MERCHANT, R.id.home);
        dashboard.findViewById(R.id.topUpLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnMerchant).performClick();
        TopUpOptionsWMerchantAC options = AppTestSupport.openNext(dashboard, TopUpOptionsWMerchantAC.class);
        WalletJobsTest.clickRow(options.findViewById(R.id.recycler_options), "Top Up via Transfer Bank", R.id.container);
        TopUpBankWMerchantAC bank = AppTestSupport.openNext(options, TopUpBankWMerchantAC.class);
        RecyclerView banks = bank.findViewById(R.id.rvBankList);
        AppTestSupport.waitFor(() -> banks.getAdapter().getItemCount() > 0);
        ((TextInputLayout) bank.findViewById(R.id.tilAmount)).getEditText().setText("50000");
        bank.findViewById(R.id.btnNext).performClick();
        // Next with an amount but no bank chosen is refused with a toast.
        assertEquals("Bank Tujuan harus dipilih", ShadowToast.getTextOfLatestToast());

        // The bank is chosen by its radio button in the MANDIRI row.
        AppTestSupport.tapRow(banks, "MANDIRI", R.id.rb_bank);
        bank.findViewById(R.id.btnNext).performClick();
        TopUpConfirmationWMerchantAC confirmation = AppTestSupport.openNext(bank, TopUpConfirmationWMerchantAC.class);
        // The confirmation shows 54,000 to transfer for the 50,000 typed, and the virtual account
        // number to pay into.
        assertEquals("54,000", ((TextView) confirmation.findViewById(R.id.amount_text)).getText().toString());
        String va = ((TextView) confirmation.findViewById(R.id.va_number_text)).getText().toString();
        // The bank's payment notice is posted to the server with that virtual account and the
        // 54,000 shown.
        AppTestSupport.post("/v3/topup_payments/notify", "{\"payment_code\":\"" + va + "\",\"amount\":54000}");
        // The notice alone credits the merchant; the screen takes no part in it.
        assertEquals(1300000, StubServer.account(MERCHANT).get("total_balance").getAsLong());
    }

    /** Started by its own intent: nothing in the app leads to it. */
    @Test
    public void theWalletsVerificationLinkIsSentAgainUntilTheWalletIsLinked() throws Exception {
        AppTestSupport.signIn(UNLINKED);
        VerificationLinkMBayarAC screen = Robolectric.buildActivity(VerificationLinkMBayarAC.class).setup().get();
        // The screen shows the unlinked user's email and phone number.
        assertEquals("rina.wulandari@example.com", ((TextView) screen.findViewById(R.id.tvPrimaryText)).getText().toString());
        assertEquals(UNLINKED, ((TextView) screen.findViewById(R.id.tvSecondaryText)).getText().toString());
        screen.findViewById(R.id.btnResendLink).performClick();
        AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Link verifikasi telah dikirim ke rina.wulandari@example.com", ShadowToast.getTextOfLatestToast());

        // Another user, whose wallet is linked, signs in on this phone.
        new Delete().from(User.class).execute();
        // All User rows are deleted first, so the merchant is the only stored user, and the screen
        // built next reads the merchant.
        AppTestSupport.storeSignedInUser(MERCHANT);
        Robolectric.buildActivity(VerificationLinkMBayarAC.class).setup().get().findViewById(R.id.btnResendLink).performClick();
        // Waits until the toast is no longer the earlier "Link verifikasi" one, since the first
        // toast stays latest until a new one shows.
        AppTestSupport.waitFor(() -> !ShadowToast.getTextOfLatestToast().startsWith("Link"));
        assertEquals("Akun mBayar sudah terverifikasi", ShadowToast.getTextOfLatestToast());
    }

    /** Started by its own intent, with the registration page's address as the code names it ("url_otp"). */
    @Test
    public void aWalletIsOpenedOnTheRegistrationPageAndTheLoginFollows() throws Exception {
        User user = AppTestSupport.signIn(UNLINKED);
        // The registration address is built from the server's port and the user's token, which the
        // page reads from auth_token.
        String url = "http://127.0.0.1:" + StubServer.port() + "/mbayar/register?auth_token=" + user.getToken();
        RegisterMBayarAC register = Robolectric.buildActivity(RegisterMBayarAC.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterMBayarAC.class).putExtra("data", "{\"url_otp\":\"" + url + "\"}")).setup().get();
        WebView web = register.findViewById(R.id.webView);
        String page = fetch(new URL(shadowOf(web).getLastLoadedUrl()).openConnection());
        // The page fetched from that address names the user and the phone number.
        assertTrue(page, page.contains("Daftar mBayar Rina Wulandari (081234567871)"));
        JsonObject refused = JsonParser.parseString(AppTestSupport.post("/mbayar/register/confirm", "{\"auth_token\":\"" + user.getToken() + "\",\"otp\":\"x\"}")).getAsJsonObject();
        // A wrong code is refused with "Kode OTP salah" in meta.messages.
        assertEquals("Kode OTP salah", refused.getAsJsonObject("meta").getAsJsonArray("messages").get(0).getAsString());
        JsonObject done = JsonParser.parseString(AppTestSupport.post("/mbayar/register/confirm",
                "{\"auth_token\":\"" + user.getToken() + "\",\"otp\":\"" + StubServer.lastOtp(UNLINKED) + "\"}")).getAsJsonObject();
        // The right code opens the wallet on the server before the app is told anything.
        assertTrue(StubServer.account(UNLINKED).get("wallet_opened").getAsBoolean());
        // Handing the redirect to the client makes the screen open LoginMBayarAC next.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, done.getAsJsonObject("data").get("redirect").getAsString());
        AppTestSupport.openNext(register, LoginMBayarAC.class);
    }
}
