/*
 * Stands in for the mBayar wallet service's bank side, over the wallet ledger that
 * Wallet.java keeps ("wallet_ledger" lists in Backend, balances in each account's wallet_balance):
 * Withdrawal to a bank account. The banks and the holders of their accounts (whom an inquiry
 * finds by bank and number) are the "wallet_bank" key of data.json. An account's saved bank
 * accounts are kept per category; a withdrawal checks the wallet password (MD5 under
 * "purchases"."wallet_passwords_md5") and the balance for the amount and the fee, then waits for
 * the one-time code sent to the phone, typed on the confirmation page (an HTML page under
 * /mbayar/withdraw, outside the JSON envelope); the code charges the wallet and the page sends the
 * app to the result address (journal_id, client_ref, trx_timestamp).
 * Top-up through the payment gateway: its payment methods, and its checkout page (at the
 * address the app's setting tortevo.checkout.base_url names) whose pay link credits the wallet,
 * once, and sends the buyer to the shop's return address ("wallet_bank"."return_url").
 * The wallet's verification link (VerificationLinkMBayarAC) sent again to the e-mail of an account
 * whose wallet is not linked yet: the link is the wallet's authorization page (WalletJobs). The
 * wallet's registration page (RegisterMBayarAC) of such an account: the code sent to the phone,
 * posted by the page's script, opens the wallet ("wallet_opened"), and the page goes back to its
 * own address, where the app goes on to the login that links it.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class WalletBank {

    private final Backend backend;
    private final JsonObject seed, passwords;
    private final Map<String, JsonObject> withdrawals = new HashMap<>(); // page id -> waiting withdrawal
    private final Map<String, JsonObject> orders = new HashMap<>(); // checkout order id -> top-up
    private final Map<Long, String> registrationCodes = new HashMap<>(); // account id -> code sent for the registration page
    private final SecureRandom random = new SecureRandom();
    private long lastId = 660000;

    WalletBank(Backend backend) {
        this.backend = backend;
        seed = backend.data().getAsJsonObject("wallet_bank");
        passwords = backend.data().getAsJsonObject("purchases").getAsJsonObject("wallet_passwords_md5");
    }

    // ---- withdrawal to a bank account ----

    /** GET /v1/customers/bank_list: the banks money can be sent to. */
    Reply banks(Req r) {
        if (backend.account(r) == null) return Backend.unauthorized();
        return Reply.ok(seed.getAsJsonArray("banks").deepCopy());
    }

    /** POST /v1/merchants/transfer_out_inquiry: the holder of that number at that bank. */
    Reply inquiry(Req r) {
        if (backend.account(r) == null) return Backend.unauthorized();
        String holder = holder(r.str("bank_id"), r.str("account_id"));
        if (holder == null) return Reply.err(404, "Rekening tidak ditemukan");
        JsonObject d = new JsonObject();
        d.addProperty("name", holder);
        return Reply.ok(d);
    }

    /** POST /v1/merchants/save_bank_account: an account the bank knows, under its holder's name, kept in its category. */
    Reply save(Req r) {
        JsonObject acc = backend.account(r);
        if (acc == null) return Backend.unauthorized();
        String holder = holder(r.str("bank_id"), r.str("account_id"));
        if (holder == null || !holder.equalsIgnoreCase(String.valueOf(r.str("account_name")))) return Reply.err(404, "Rekening tidak ditemukan");
        String category = r.str("category") == null ? "withdrawal" : r.str("category");
        if (saved(acc, r.str("bank_id"), r.str("account_id"), category) == null) {
            JsonObject a = new JsonObject();
            a.addProperty("bank_id", r.str("bank_id"));
            a.addProperty("bank_name", bank(r.str("bank_id")).get("name").getAsString());
            a.addProperty("account_id", r.str("account_id"));
            a.addProperty("account_name", holder);
            a.addProperty("category", category);
            backend.list("bank_accounts", acc.get("id").getAsLong()).add(a);
        }
        return Reply.ok(null, "Rekening berhasil disimpan");
    }

    /** GET /v1/merchants/registered_bank_accounts?category=: the saved accounts of that category. */
    Reply savedAccounts(Req r) {
        JsonObject acc = backend.account(r);
        if (acc == null) return Backend.unauthorized();
        JsonArray out = new JsonArray();
        for (JsonElement a : backend.list("bank_accounts", acc.get("id").getAsLong())) {
            if (a.getAsJsonObject().get("category").getAsString().equals(r.str("category"))) out.add(a);
        }
        return Reply.ok(out);
    }

    /** POST /v1/customers|merchants/transfer_out_process: checked, then waiting for the code on the confirmation page. */
    Reply process(Req r) {
        JsonObject acc = backend.account(r);
        if (acc == null) return Backend.unauthorized();
        long amount = r.get("amount") == null ? 0 : (long) r.get("amount").getAsDouble(), fee = seed.get("fee").getAsLong();
        JsonObject to = saved(acc, r.str("bank_id"), r.str("account_dest"), null);
        String kept = passwords.has(acc.get("id").getAsString()) ? passwords.get(acc.get("id").getAsString()).getAsString() : "";
        if (amount <= 0) return Reply.err(422, "Nominal tidak boleh kosong");
        if (to == null) return Reply.err(404, "Rekening tujuan belum disimpan");
        if (!kept.equalsIgnoreCase(String.valueOf(r.str("password")))) return Reply.err(400, "Password mBayar salah");
        if (acc.get("wallet_balance").getAsLong() < amount + fee) return Reply.err(400, "Saldo mBayar tidak mencukupi");
        String id = String.format("%032x", new BigInteger(128, random)), authorization = "Bearer " + String.format("%032x", new BigInteger(128, random));
        JsonObject d = new JsonObject();
        d.addProperty("url_transfer", backend.base() + "/mbayar/withdraw?id=" + id);
        d.addProperty("authorization", authorization);
        d.addProperty("amount", String.valueOf(amount));
        d.addProperty("feeAmount", String.valueOf(fee));
        JsonObject custom = new JsonObject();
        custom.add("accountDst", to.get("account_id"));
        custom.add("accountDstName", to.get("account_name"));
        custom.add("bankName", to.get("bank_name"));
        d.add("customData", custom);
        JsonObject w = d.deepCopy();
        w.add("account", acc.get("id"));
        w.addProperty("code", backend.sendNewCode(acc, "Withdrawal code"));
        withdrawals.put(id, w);
        return Reply.ok(d);
    }

    /** GET /mbayar/withdraw?id=: the confirmation page, for the authorization the withdrawal was given; its script posts the code. */
    Reply page(Req r) {
        JsonObject w = withdrawals.get(String.valueOf(r.str("id")));
        if (w == null || !w.get("authorization").getAsString().equals(r.headers.getFirst("Authorization"))) {
            return Reply.page("<html><body><p>Sesi tidak valid</p></body></html>");
        }
        JsonObject to = w.getAsJsonObject("customData");
        return Reply.page("<html><body><p>Tarik saldo Rp " + String.format("%,d", w.get("amount").getAsLong()) + " ke " + to.get("bankName").getAsString()
                + " " + to.get("accountDst").getAsString() + " a.n. " + to.get("accountDstName").getAsString() + ", biaya Rp "
                + String.format("%,d", w.get("feeAmount").getAsLong()) + "</p><p>Masukkan kode OTP yang dikirim ke nomor Anda</p>"
                + "<input id=\"otp\" inputmode=\"numeric\"><button onclick=\"send()\">Konfirmasi</button><p id=\"msg\"></p><script>function send(){"
                + "fetch('/mbayar/withdraw/confirm',{method:'POST',headers:{'Content-Type':'application/json'},body:JSON.stringify({id:'" + r.str("id")
                + "',otp:document.getElementById('otp').value})}).then(function(a){return a.json();}).then(function(a){if(a.meta.code==200)"
                + "location.href=a.data.redirect;else document.getElementById('msg').textContent=a.meta.messages[0];});}</script></body></html>");
    }

    /** POST /mbayar/withdraw/confirm {id, otp}: the code charges the wallet (amount and fee); the answer is the address the page goes to. */
    Reply confirm(Req r) {
        JsonObject w = withdrawals.get(String.valueOf(r.str("id")));
        if (w == null) return Reply.err(404, "Penarikan tidak ditemukan");
        if (!w.get("code").getAsString().equals(r.str("otp"))) return Reply.err(400, "Kode OTP salah");
        JsonObject acc = backend.account(w.get("account").getAsLong());
        long amount = w.get("amount").getAsLong(), fee = w.get("feeAmount").getAsLong();
        if (acc.get("wallet_balance").getAsLong() < amount + fee) return Reply.err(400, "Saldo mBayar tidak mencukupi");
        withdrawals.remove(r.str("id"));
        Date now = new Date();
        String at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now), ref = "WD" + (++lastId);
        String journal = "JRN" + new SimpleDateFormat("yyyyMMddHHmmss").format(now) + (++lastId);
        JsonObject to = w.getAsJsonObject("customData");
        JsonObject row = Wallet.record(backend, acc, -amount, "14", "Tarik Saldo", "Tarik saldo ke " + to.get("bankName").getAsString() + " " + to.get("accountDst").getAsString(), ref, journal, at);
        row.add("receiverAccountName", to.get("accountDstName"));
        row.add("customData", to);
        row.addProperty("feeAmount", String.valueOf(fee));
        if (fee > 0) Wallet.record(backend, acc, -fee, "08", "Biaya Transaksi", "Biaya tarik saldo", ref, journal, at);
        JsonObject d = new JsonObject();
        d.addProperty("redirect", backend.base() + "/mbayar/withdraw/done?journal_id=" + journal + "&client_ref=" + ref + "&trx_timestamp=" + encode(at));
        return Reply.ok(d);
    }

    // ---- top-up through the payment gateway ----

    /** GET /v1/payment_gateways/lists: the gateway's payment methods. */
    Reply paymentMethods(Req r) {
        if (backend.account(r) == null) return Backend.unauthorized();
        return Reply.ok(seed.getAsJsonArray("payment_methods").deepCopy());
    }

    /** GET /api/v1/payment_gateways/checkout?auth_token=&payment_id=&amount=&prod_desc=: the checkout page of a new order, with its pay link. */
    Reply checkout(Req r) {
        JsonObject acc = backend.account(r), method = null;
        for (JsonElement m : seed.getAsJsonArray("payment_methods")) {
            if (m.getAsJsonObject().get("payment_id").getAsString().equals(r.str("payment_id"))) method = m.getAsJsonObject();
        }
        long amount = r.str("amount") == null ? 0 : Long.parseLong(r.str("amount")), fee = seed.get("topup_admin_fee").getAsLong();
        String refused = acc == null ? "Sesi tidak valid" : linked(acc) == null ? "Akun mBayar belum terhubung"
                : method == null ? "Metode pembayaran tidak dikenal" : amount < 10000 ? "Nominal minimal Rp 10,000" : null;
        if (refused != null) return Reply.page("<html><body><p>" + refused + "</p></body></html>");
        String id = String.format("%032x", new BigInteger(128, random));
        JsonObject order = new JsonObject();
        order.add("account", acc.get("id"));
        order.addProperty("amount", amount);
        order.addProperty("description", r.str("prod_desc") + " via " + method.get("payment_gateway").getAsString());
        orders.put(id, order);
        return Reply.page("<html><body><p>" + r.str("prod_desc") + " mBayar " + acc.get("name").getAsString() + " Rp " + String.format("%,d", amount)
                + "</p><p>" + method.get("payment_gateway").getAsString() + ", biaya admin Rp " + String.format("%,d", fee) + ", total Rp "
                + String.format("%,d", amount + fee) + "</p><a id=\"pay\" href=\"" + backend.base() + "/api/v1/payment_gateways/pay?order=" + id + "\">Bayar</a></body></html>");
    }

    /** GET /api/v1/payment_gateways/pay?order=: the order paid credits the wallet once; the page sends the buyer back to the shop. */
    Reply pay(Req r) {
        JsonObject order = orders.remove(String.valueOf(r.str("order")));
        if (order == null) return Reply.page("<html><body><p>Pesanan tidak ditemukan atau sudah dibayar</p></body></html>");
        Date now = new Date();
        String ref = "TU" + (++lastId), journal = "JRN" + new SimpleDateFormat("yyyyMMddHHmmss").format(now) + (++lastId);
        Wallet.record(backend, backend.account(order.get("account").getAsLong()), order.get("amount").getAsLong(), "07", "Top Up", order.get("description").getAsString(),
                ref, journal, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
        String back = seed.get("return_url").getAsString() + "?order=" + r.str("order") + "&status=paid";
        return Reply.page("<html><body><p>Pembayaran berhasil</p><a id=\"back\" href=\"" + back + "\">Kembali ke toko</a></body></html>");
    }

    // ---- the wallet's verification link ----

    /** POST /v1/customers/resend_registration_email: the link to the authorization page, to the e-mail of an account not linked yet; kept per account. */
    Reply resendVerificationLink(Req r) {
        JsonObject acc = backend.account(r);
        if (acc == null) return Backend.unauthorized();
        if (linked(acc) != null) return Reply.err(422, "Akun mBayar sudah terverifikasi");
        String email = acc.get("email").getAsString(), link = backend.base() + "/mbayar/authorize?auth_token=" + r.token();
        if (email.isEmpty()) return Reply.err(422, "Email belum terdaftar");
        backend.list("verification_links", acc.get("id").getAsLong()).add(link);
        System.out.println("Verification link for " + email + ": " + link);
        return Reply.ok(null, "Link verifikasi telah dikirim ke " + email);
    }

    /** GET /mbayar/register?auth_token=: the registration page of a wallet not linked yet; a code goes to the phone. */
    Reply registrationPage(Req r) {
        JsonObject acc = backend.account(r);
        if (acc == null || linked(acc) != null) return Reply.page("<html><body><p>" + (acc == null ? "Sesi tidak valid" : "Akun mBayar sudah terdaftar") + "</p></body></html>");
        registrationCodes.put(acc.get("id").getAsLong(), backend.sendNewCode(acc, "mBayar registration code"));
        return Reply.page("<html><body><p>Daftar mBayar " + acc.get("name").getAsString() + " (" + acc.get("phone_number").getAsString()
                + ")</p><p>Masukkan kode OTP yang dikirim ke nomor Anda</p><input id=\"otp\" inputmode=\"numeric\"><button onclick=\"send()\">Daftar</button>"
                + "<p id=\"msg\"></p><script>function send(){fetch('/mbayar/register/confirm',{method:'POST',headers:{'Content-Type':'application/json'},"
                + "body:JSON.stringify({auth_token:'" + r.token() + "',otp:document.getElementById('otp').value})}).then(function(a){return a.json();})"
                + ".then(function(a){if(a.meta.code==200)location.href=a.data.redirect;else document.getElementById('msg').textContent=a.meta.messages[0];});}</script></body></html>");
    }

    /** POST /mbayar/register/confirm {auth_token, otp}: the code opens the wallet; the answer is the page's own address. */
    Reply confirmRegistration(Req r) {
        JsonObject acc = backend.account(r);
        if (acc == null) return Backend.unauthorized();
        String code = registrationCodes.get(acc.get("id").getAsLong());
        if (code == null || !code.equals(r.str("otp"))) return Reply.err(400, "Kode OTP salah");
        registrationCodes.remove(acc.get("id").getAsLong());
        acc.addProperty("wallet_opened", true);
        JsonObject d = new JsonObject();
        d.addProperty("redirect", backend.base() + "/mbayar/register?auth_token=" + r.token());
        return Reply.ok(d, "Akun mBayar berhasil dibuat");
    }

    // ---- shared ----

    private JsonObject bank(String code) {
        for (JsonElement b : seed.getAsJsonArray("banks")) {
            if (b.getAsJsonObject().get("bank_code").getAsString().equals(code)) return b.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject linked(JsonObject acc) {
        return acc.get("wallet_registered").getAsBoolean() ? acc : null;
    }

    private String holder(String bank, String number) {
        JsonObject holders = bank == null ? null : seed.getAsJsonObject("holders").getAsJsonObject(bank);
        return holders == null || number == null || !holders.has(number) ? null : holders.get(number).getAsString();
    }

    /** The account's saved bank account of that bank and number (in that category, or any when null), or null. */
    private JsonObject saved(JsonObject acc, String bank, String number, String category) {
        for (JsonElement e : backend.list("bank_accounts", acc.get("id").getAsLong())) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("bank_id").getAsString().equals(bank) && a.get("account_id").getAsString().equals(number)
                    && (category == null || a.get("category").getAsString().equals(category))) return a;
        }
        return null;
    }

    private static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
    }
}
