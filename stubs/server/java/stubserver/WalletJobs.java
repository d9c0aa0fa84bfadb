/*
 * Stands in for the mBayar wallet service's other jobs, over the wallet ledger that
 * Wallet.java keeps ("wallet_ledger" lists in Backend, balances in each account's wallet_balance):
 * A merchant's cash into a customer's wallet, and the reverse: a customer scans the merchant's
 * cash-withdrawal code and pays the merchant from the wallet for cash (code 22); bonus exchanged into the wallet (W-Cash) or
 * the agent balance (W-Merchant), and the WPoint ledger seeded from "wallet_jobs"."wpoints";
 * The merchant's wallet password reset with a code sent to the phone, and the app PIN change;
 * Linking a wallet: the authorization page (an HTML page under /mbayar/, outside the JSON
 * envelope) hands out a one-time code, which receive_authorization_code exchanges for the link.
 * A customer's upgrade (KYC) request, kept with its ID photos, which puts the account's
 * kyc_status to "pending"; a merchant's KYC upload (multipart), kept the same way.
 * Accounts under "wallet_jobs"."accounts" join the server's accounts.
 * Wallet passwords are the MD5s under "purchases"."wallet_passwords_md5" of data.json.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class WalletJobs {

    private final Backend backend;
    private final JsonObject passwords;
    private final Map<String, String> cashOuts = new HashMap<>(); // client_ref -> account_dest/amount
    private final Map<String, Long> authCodes = new HashMap<>(); // authorization code -> account id
    private final Map<Long, String> resetCodes = new HashMap<>(); // account id -> prefix and code
    private final SecureRandom random = new SecureRandom();
    private long lastId = 770000;

    WalletJobs(Backend backend) {
        this.backend = backend;
        passwords = backend.data().getAsJsonObject("purchases").getAsJsonObject("wallet_passwords_md5");
        JsonObject seed = backend.data().getAsJsonObject("wallet_jobs");
        for (JsonElement a : seed.getAsJsonArray("accounts")) backend.addAccount(a.getAsJsonObject());
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("wpoints").entrySet()) {
            backend.list("wpoints", Long.parseLong(e.getKey())).addAll(e.getValue().getAsJsonArray().deepCopy());
        }
    }

    // ---- link the wallet ----

    /** Serves the authorization page: GET /mbayar/authorize?auth_token=..., whose link carries a new code for the session's account. */
    void servePages(HttpServer server, String base) {
        server.createContext("/mbayar/authorize", ex -> {
            String token = null;
            for (String pair : String.valueOf(ex.getRequestURI().getRawQuery()).split("&")) {
                if (pair.startsWith("auth_token=")) token = URLDecoder.decode(pair.substring(11), StandardCharsets.UTF_8);
            }
            String page;
            synchronized (StubServer.class) {
                JsonObject acc = token == null ? null : backend.account(tokenReq(token));
                if (acc == null) {
                    page = "<html><body><p>Sesi tidak valid</p></body></html>";
                } else {
                    String code = String.format("%032x", new BigInteger(128, random));
                    authCodes.put(code, acc.get("id").getAsLong());
                    page = "<html><body><p>Hubungkan akun mBayar " + acc.get("name").getAsString() + " (" + acc.get("phone_number").getAsString()
                            + ")</p><a id=\"allow\" href=\"" + base + "/mbayar/authorized?code=" + code + "\">Hubungkan</a></body></html>";
                }
            }
            byte[] bytes = page.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        });
    }

    private static Req tokenReq(String token) {
        Req r = new Req(new com.sun.net.httpserver.Headers());
        r.params.addProperty("auth_token", token);
        return r;
    }

    /** GET /v1/customers|merchants/receive_authorization_code?code=: the code from the page links its account's wallet, once. */
    Reply receiveAuthorizationCode(Req r) {
        Long id = authCodes.remove(String.valueOf(r.str("code")));
        if (id == null) return Reply.err(400, "Kode otorisasi tidak valid");
        JsonObject acc = backend.account(id);
        acc.addProperty("wallet_registered", true);
        return Reply.ok(null, "Akun mBayar berhasil dihubungkan");
    }

    // ---- cash-in: the merchant takes cash and moves that much of its wallet into the customer's ----

    /** POST /v1/merchants/cash_to_wallet_inquiry: the customer's wallet by phone number. */
    Reply cashInInquiry(Req r) {
        if (backend.account(r) == null) return Backend.unauthorized();
        JsonObject to = linked(backend.find(r.str("phone_number")));
        if (to == null) return Reply.err(404, "Nomor " + r.str("phone_number") + " tidak terdaftar di mBayar");
        JsonObject d = new JsonObject();
        d.addProperty("accountId", "MB" + to.get("id").getAsString());
        d.add("accountName", to.get("name"));
        d.add("phone", to.get("phone_number"));
        return Reply.ok(d);
    }

    /** POST /v1/merchants/cash_to_wallet_process: account_dest, amount and the wallet password. */
    Reply cashIn(Req r) {
        JsonObject acc = backend.account(r);
        if (acc == null) return Backend.unauthorized();
        JsonObject to = byAccountId(r.str("account_dest"));
        long amount = amount(r);
        String refused = to == null ? "Akun tujuan tidak terdaftar di mBayar" : to == acc ? "Tidak dapat mengisi akun sendiri" : refusal(acc, amount, r.str("password"));
        if (refused != null) return Reply.err(400, refused);
        String ref = "CI" + (++lastId);
        JsonObject paid = record(acc, -amount, "21", "Cash In", "Isi saldo", ref);
        JsonObject got = record(to, amount, "21", "Cash In", "Isi saldo dari " + acc.get("name").getAsString(), ref);
        for (JsonObject row : new JsonObject[]{paid, got}) Wallet.name(row, acc, to);
        return Reply.ok(receipt(paid.get("journalId").getAsString(), ref));
    }

    /** POST /v1/customers/wallet_to_cash_inquiry: the merchant's wallet (account_dest) and the amount, checked; a reference to process. */
    Reply cashOutInquiry(Req r) {
        JsonObject acc = backend.account(r);
        if (acc == null) return Backend.unauthorized();
        JsonObject to = byAccountId(r.str("account_dest"));
        String refused = to == null || !to.get("is_merchant").getAsBoolean() ? "Merchant tidak terdaftar di mBayar" : refusal(acc, amount(r), null);
        if (refused != null) return Reply.err(400, refused);
        String ref = "WC" + (++lastId);
        cashOuts.put(ref, r.str("account_dest") + "/" + amount(r));
        JsonObject d = new JsonObject();
        d.addProperty("client_ref", ref);
        d.add("accountName", to.get("name"));
        return Reply.ok(d);
    }

    /** POST /v1/customers/wallet_to_cash_process: the inquired withdrawal, with the wallet password. */
    Reply cashOut(Req r) {
        JsonObject acc = backend.account(r);
        if (acc == null) return Backend.unauthorized();
        String ref = String.valueOf(r.str("client_ref"));
        if (!(r.str("account_dest") + "/" + amount(r)).equals(cashOuts.get(ref))) return Reply.err(404, "Permintaan tarik tunai tidak ditemukan");
        JsonObject to = byAccountId(r.str("account_dest"));
        String refused = refusal(acc, amount(r), r.str("password"));
        if (refused != null) return Reply.err(400, refused);
        cashOuts.remove(ref);
        String journal = record(acc, -amount(r), "22", "Tarik Tunai", "Tarik tunai di " + to.get("name").getAsString(), ref).get("journalId").getAsString();
        record(to, amount(r), "22", "Tarik Tunai", "Tarik tunai oleh " + acc.get("name").getAsString(), ref);
        return Reply.ok(receipt(journal, ref));
    }

    // ---- bonus exchange and WPoint ----

    /** POST /v1/bonus_exchanges_with_option: nominal of the account's bonus into its wallet (w-cash) or balance (w-merchant). */
    Reply exchangeBonus(Req r) {
        JsonObject acc = backend.account(r);
        if (acc == null) return Backend.unauthorized();
        long amount = r.get("nominal") == null ? 0 : r.get("nominal").getAsLong();
        String type = String.valueOf(r.str("bonus_type"));
        if (amount <= 0) return Reply.err(422, "Nominal tidak boleh kosong");
        if (!type.equals("w-cash") && !(type.equals("w-merchant") && acc.get("is_merchant").getAsBoolean())) return Reply.err(422, "Jenis penukaran tidak dikenal");
        if (acc.get("total_bonus").getAsLong() < amount) return Reply.err(400, "Bonus tidak mencukupi");
        if (type.equals("w-cash") && linked(acc) == null) return Reply.err(400, "Akun mBayar belum terhubung");
        acc.addProperty("total_bonus", acc.get("total_bonus").getAsLong() - amount);
        if (type.equals("w-cash")) record(acc, amount, "08", "Tukar Bonus", "Penukaran bonus", "BN" + (++lastId));
        else acc.addProperty("total_balance", acc.get("total_balance").getAsLong() + amount);
        return Reply.ok(null, "Bonus berhasil ditukar");
    }

    /** GET /v1/transaction_wpoints: the account's point transactions, newest first. */
    Reply wpoints(Req r) {
        JsonObject acc = backend.account(r);
        if (acc == null) return Backend.unauthorized();
        JsonArray out = new JsonArray();
        JsonArray all = backend.list("wpoints", acc.get("id").getAsLong());
        for (int i = all.size() - 1; i >= 0; i--) out.add(all.get(i));
        return Reply.ok(out);
    }

    // ---- wallet password reset (merchants) and app PIN change ----

    /** POST /v1/merchants/reset_password_request: a code for the phone; the app shows the prefix, the user types the rest. */
    Reply resetPasswordRequest(Req r) {
        JsonObject acc = backend.account(r);
        if (acc == null) return Backend.unauthorized();
        if (!acc.get("is_merchant").getAsBoolean() || linked(acc) == null) return Reply.err(404, "Akun merchant mBayar tidak ditemukan");
        StringBuilder prefix = new StringBuilder();
        for (int i = 0; i < 4; i++) prefix.append((char) ('A' + random.nextInt(26)));
        resetCodes.put(acc.get("id").getAsLong(), prefix + backend.sendNewCode(acc, "Reset password code " + prefix));
        JsonObject d = new JsonObject();
        d.addProperty("tokenPrefix", prefix.toString());
        return Reply.ok(d, "Kode OTP telah dikirim ke " + acc.get("phone_number").getAsString());
    }

    /** POST /v1/merchants/reset_password_confirm: the prefixed code and the new password's MD5. */
    Reply resetPasswordConfirm(Req r) {
        JsonObject acc = backend.account(r);
        if (acc == null) return Backend.unauthorized();
        String code = resetCodes.get(acc.get("id").getAsLong()), password = r.str("new_password");
        if (code == null || !code.equalsIgnoreCase(String.valueOf(r.str("otp")))) return Reply.err(400, "Kode OTP salah");
        if (password == null || !password.matches("[0-9A-Fa-f]{32}")) return Reply.err(422, "Password baru wajib diisi");
        resetCodes.remove(acc.get("id").getAsLong());
        passwords.addProperty(acc.get("id").getAsString(), password.toUpperCase());
        return Reply.ok(null, "Password mBayar berhasil diubah");
    }

    /** POST /v1/users/{user_id}/set_pin: the old app PIN against the kept MD5, then the new one. */
    Reply setPin(Req r) {
        JsonObject acc = backend.account(r);
        if (acc == null) return Backend.unauthorized();
        if (!r.pathParams.get("user_id").equals(acc.get("id").getAsString())) return Reply.err(403, "Akses ditolak");
        String old = r.str("old_pin"), pin = r.str("pin");
        if (old == null || !acc.has("app_pin_md5") || !Home.md5(old).equals(acc.get("app_pin_md5").getAsString())) return Reply.err(400, "PIN lama salah");
        if (pin == null || !pin.matches("\\d{4}")) return Reply.err(422, "PIN baru harus 4 angka");
        acc.addProperty("app_pin_md5", Home.md5(pin));
        return Reply.ok(null, "PIN berhasil diubah");
    }

    // ---- customer KYC ----

    /** POST /v1/customers/upgrade_account: the form of both pages with the ID photo and the selfie (Base64). */
    Reply upgradeAccount(Req r) {
        JsonObject acc = backend.account(r);
        if (acc == null) return Backend.unauthorized();
        if (linked(acc) == null) return Reply.err(404, "Akun mBayar belum terhubung");
        String type = String.valueOf(r.str("identity_type")), number = String.valueOf(r.str("identity_number"));
        if (!(type.equals("KTP") && number.matches("\\d{16}")) && !(type.equals("SIM") && number.matches("\\d{12,}"))) return Reply.err(422, "Nomor identitas tidak valid");
        for (String photo : new String[]{"identity_file", "pic_file"}) {
            if (r.str(photo) == null || r.str(photo).isEmpty()) return Reply.err(422, "Foto identitas dan foto diri wajib diunggah");
        }
        if (acc.get("kyc_status").getAsString().matches("pending|approved")) return Reply.err(400, "Akun sudah dalam proses atau sudah premium");
        JsonObject upload = r.params.deepCopy();
        upload.remove("auth_token");
        backend.list("kyc_uploads", acc.get("id").getAsLong()).add(upload);
        acc.addProperty("kyc_status", "pending");
        return Reply.ok(null, "Data upgrade akun berhasil dikirim");
    }

    // ---- merchant KYC ----

    /** POST /v1/merchants/kyc_uploads: the multipart form of both pages, parts named [merchant_kyc][...]. */
    Reply merchantKyc(Req r) {
        JsonObject acc = backend.account(r);
        if (acc == null) return Backend.unauthorized();
        if (!acc.get("is_merchant").getAsBoolean()) return Reply.err(403, "Hanya untuk merchant");
        JsonObject upload = new JsonObject();
        for (Map.Entry<String, JsonElement> e : r.params.entrySet()) {
            if (e.getKey().startsWith("[merchant_kyc][")) upload.add(e.getKey().substring(15, e.getKey().length() - 1), e.getValue());
        }
        for (String k : new String[]{"merchant_level", "merchant_name", "phone_number", "owner_fullname"}) {
            if (!upload.has(k) || upload.get(k).getAsString().isEmpty()) return Reply.err(422, k + " wajib diisi");
        }
        if (!upload.has("owner_id_number") || !upload.get("owner_id_number").getAsString().matches("\\d{12,16}")) return Reply.err(422, "Nomor identitas tidak valid");
        if (!upload.has("id_front_image") || !upload.has("id_selfie_image")) return Reply.err(422, "Foto KTP / SIM dan foto diri wajib diunggah");
        if (acc.get("kyc_status").getAsString().matches("pending|approved")) return Reply.err(400, "Verifikasi sedang diproses atau sudah diterima");
        backend.list("kyc_uploads", acc.get("id").getAsLong()).add(upload);
        acc.addProperty("kyc_status", "pending");
        return Reply.ok(null, "Data verifikasi merchant berhasil dikirim");
    }

    // ---- shared ----

    /** The wallet of an account id as the service shows it ("MB1001"), or null. */
    private JsonObject byAccountId(String accountId) {
        if (accountId == null || !accountId.matches("MB\\d+")) return null;
        return linked(backend.account(Long.parseLong(accountId.substring(2))));
    }

    private static JsonObject linked(JsonObject acc) {
        return acc == null || !acc.get("wallet_registered").getAsBoolean() ? null : acc;
    }

    private static long amount(Req r) {
        return r.get("amount") == null || r.str("amount").isEmpty() ? 0 : (long) Double.parseDouble(r.str("amount"));
    }

    /** Why the wallet can't pay that amount, or null; the password is checked when given. */
    private String refusal(JsonObject from, long amount, String passwordMd5) {
        if (amount <= 0) return "Nominal tidak boleh kosong";
        String kept = passwords.has(from.get("id").getAsString()) ? passwords.get(from.get("id").getAsString()).getAsString() : "";
        if (passwordMd5 != null && !passwordMd5.equalsIgnoreCase(kept)) return "Password mBayar salah";
        if (from.get("wallet_balance").getAsLong() < amount) return "Saldo mBayar tidak mencukupi";
        return null;
    }

    /** Changes the balance and adds the ledger row; returns that row (its journal id under "journalId"). */
    private JsonObject record(JsonObject acc, long change, String code, String name, String description, String ref) {
        Date now = new Date();
        String journal = "JRN" + new SimpleDateFormat("yyyyMMddHHmmss").format(now) + (++lastId);
        return Wallet.record(backend, acc, change, code, name, description, ref, journal, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
    }

    private static JsonObject receipt(String journal, String ref) {
        JsonObject d = new JsonObject();
        d.addProperty("journalId", journal);
        d.addProperty("clientRef", ref);
        d.addProperty("transactionTimestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return d;
    }
}
