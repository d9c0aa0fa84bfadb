/*
 * Stands in for the app's backend: the in-memory state and the answers of the stand-in server
 * (see StubServer). Accounts, banners and products come from stubs/server/data.json; sessions,
 * one-time codes and per-user lists are made by the calls. One-time codes are printed on
 * System.out ("OTP for 0812...: 123456") in place of the SMS that a real backend would send.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class Backend {

    /** A login, registration or activation waiting for its one-time code. */
    private static final class Pending {
        final long account;
        String code;
        String prefix;
        Boolean approved;

        Pending(long account, String code) {
            this.account = account;
            this.code = code;
        }
    }

    private final JsonObject data;
    private final String base;
    private final SecureRandom random = new SecureRandom();
    private final Map<Long, JsonObject> accounts = new LinkedHashMap<>();
    private final Map<String, long[]> sessions = new HashMap<>(); // token -> {account id, created at}
    private final Map<String, Pending> logins = new LinkedHashMap<>();
    private final Map<String, Pending> registrations = new HashMap<>();
    private final Map<String, Pending> activations = new HashMap<>();
    private final Map<Long, String> lastCodes = new HashMap<>();
    private final Map<String, Map<Long, JsonArray>> lists = new HashMap<>(); // messages, markups, transactions
    final Home home;

    Backend(JsonObject data, String base) {
        this.data = data;
        this.base = base;
        for (JsonElement a : data.getAsJsonArray("accounts")) {
            accounts.put(a.getAsJsonObject().get("id").getAsLong(), a.getAsJsonObject().deepCopy());
        }
        home = new Home(this, data.getAsJsonObject("home"));
    }

    /** For the area handlers (Home, ...): an account by id, and the account of a request's session. */
    JsonObject account(long id) {
        return accounts.get(id);
    }

    JsonObject signedIn(Req r) {
        return session(r);
    }

    // ---- start ----

    Reply advertises(String key) {
        return Reply.ok(withBase(data.get(key)));
    }

    Reply merchantRelation(Req r) {
        JsonObject acc = session(r);
        if (acc == null) return unauthorized();
        JsonObject d = new JsonObject();
        d.add("is_merchant", acc.get("is_merchant"));
        return Reply.ok(d);
    }

    // ---- log in (phone or e-mail, then OTP), approve, log out ----

    Reply login(Req r) {
        String ident = r.str("email");
        if (blank(ident)) ident = r.str("phone_number", "phone", "username");
        if (blank(ident)) return Reply.err(422, "Nomor HP atau email wajib diisi");
        JsonObject acc = find(ident);
        if (acc == null) return Reply.err(404, "Nomor HP atau email belum terdaftar");
        if (!acc.get("is_verified").getAsBoolean()) return Reply.err(403, "Akun belum aktif, silakan aktivasi akun Anda");
        long id = acc.get("id").getAsLong();
        String token = newToken();
        logins.put(token, new Pending(id, newCode()));
        send(acc, "OTP", logins.get(token).code);
        if (sessions.values().stream().anyMatch(s -> s[0] == id)) {
            System.out.println("Push (type 9) to " + s(acc, "phone_number") + ": approve login from a new device");
        }
        JsonObject d = new JsonObject();
        d.addProperty("auth_token", token);
        for (String k : new String[]{"phone_number", "email", "name", "is_merchant"}) d.add(k, acc.get(k));
        return Reply.ok(d, "Kode OTP telah dikirim ke " + s(acc, "phone_number"));
    }

    Reply resendOtp(Req r) {
        Pending p = logins.get(r.token());
        if (p == null) return Reply.err(402, "Sesi login tidak ditemukan, silakan login ulang");
        p.code = newCode();
        send(accounts.get(p.account), "OTP", p.code);
        return Reply.ok(null, "Kode OTP baru telah dikirim");
    }

    Reply loginOtp(Req r) {
        String token = r.token();
        Pending p = logins.get(token);
        if (p == null) return Reply.err(402, "Sesi login tidak ditemukan, silakan login ulang");
        if (Boolean.FALSE.equals(p.approved)) {
            logins.remove(token);
            return Reply.err(402, "Login ditolak dari perangkat lain");
        }
        if (!p.code.equals(r.str("code", "otp"))) return Reply.err(400, "Kode OTP salah");
        logins.remove(token);
        JsonObject acc = accounts.get(p.account);
        return Reply.ok(user(acc, newSession(p.account)), "Login berhasil");
    }

    Reply approveLogin(Req r) {
        JsonObject acc = session(r);
        if (acc == null) return unauthorized();
        Boolean approve = null;
        for (JsonPrimitive v : r.values()) {
            if (v.isBoolean() || v.getAsString().matches("true|false")) {
                approve = Boolean.valueOf(v.getAsString());
                break;
            }
        }
        if (approve == null) return Reply.err(422, "Keputusan persetujuan wajib diisi");
        Pending latest = null;
        for (Pending p : logins.values()) if (p.account == acc.get("id").getAsLong()) latest = p;
        if (latest == null) return Reply.err(404, "Tidak ada permintaan login yang menunggu");
        latest.approved = approve;
        return Reply.ok(null, approve ? "Login disetujui" : "Login ditolak");
    }

    Reply logout(Req r) {
        if (sessions.remove(r.token()) == null) return unauthorized();
        return Reply.ok(null, "Logout berhasil");
    }

    /** Answers 405 with the new token: the code NewHomeFC.refreshToken reads as "token renewed". */
    Reply refreshToken(Req r) {
        long[] old = sessions.remove(r.token());
        if (old == null) return unauthorized();
        JsonObject d = new JsonObject();
        d.addProperty("auth_token", newSession(old[0]));
        return new Reply(405, d, "Token diperbarui");
    }

    // ---- register, then complete: "prefix" holds the token prefix followed by the OTP, "password" the upper-case MD5 of the chosen PIN ----

    Reply register(Req r) {
        String name = r.str("name"), phone = r.str("phone_number"), email = r.str("email");
        if (blank(name) || blank(phone)) return Reply.err(422, "Nama dan nomor HP wajib diisi");
        if (find(phone) != null) return Reply.err(422, "Nomor HP sudah terdaftar");
        if (!blank(email) && find(email) != null) return Reply.err(422, "Email sudah terdaftar");
        long id = accounts.keySet().stream().mapToLong(Long::longValue).max().orElse(1000) + 1;
        JsonObject acc = data.getAsJsonObject("new_account").deepCopy();
        for (String k : new String[]{"name", "email", "phone_number", "parent_referral", "birth_place", "birth_date", "gender", "address"}) {
            if (r.get(k) != null && r.get(k).isJsonPrimitive()) acc.add(k, r.get(k));
        }
        acc.addProperty("id", id);
        acc.addProperty("referral", (name.replaceAll("[^A-Za-z]", "") + "XXXX").substring(0, 4).toUpperCase() + id);
        acc.addProperty("agen_id", "AG" + id);
        acc.addProperty("is_verified", false);
        acc.addProperty("wallet_registered", false);
        accounts.put(id, acc);
        String token = newToken();
        Pending p = new Pending(id, newCode());
        p.prefix = newPrefix();
        registrations.put(token, p);
        send(acc, "Registration OTP", p.prefix + "-" + p.code);
        JsonObject d = new JsonObject();
        d.add("is_merchant", acc.get("is_merchant"));
        d.addProperty("auth_token", token);
        d.addProperty("redirect_uri", base + "/v2/customers/complete_registration");
        d.addProperty("login_redirect_uri", base + "/v3/sessions");
        d.addProperty("tokenPrefix", p.prefix);
        d.add("accountGroupId", acc.get("account_group_id"));
        return new Reply(201, d, "Registrasi berhasil, masukkan kode OTP");
    }

    Reply completeRegistration(Req r) {
        String token = r.token();
        Pending p = registrations.get(token);
        if (p == null) return unauthorized();
        if (!(p.prefix + p.code).equalsIgnoreCase(String.valueOf(r.str("prefix")))) return Reply.err(400, "Kode OTP salah");
        if (!String.valueOf(r.str("password")).matches("[0-9A-Fa-f]{32}")) return Reply.err(422, "PIN wajib diisi");
        registrations.remove(token);
        JsonObject acc = accounts.get(p.account);
        acc.addProperty("pin_md5", r.str("password").toUpperCase());
        acc.addProperty("is_verified", true);
        acc.addProperty("wallet_registered", true);
        sessions.put(token, new long[]{p.account, System.currentTimeMillis()});
        JsonObject d = new JsonObject();
        d.add("errors", new JsonArray());
        return Reply.ok(d, "Registrasi selesai");
    }

    Reply resendRegistrationOtp(Req r) {
        Pending p = registrations.get(r.token());
        if (p == null) return unauthorized();
        p.code = newCode();
        p.prefix = newPrefix();
        send(accounts.get(p.account), "Registration OTP", p.prefix + "-" + p.code);
        JsonObject d = new JsonObject();
        d.addProperty("prefix", p.prefix);
        return Reply.ok(d, "Kode OTP baru telah dikirim");
    }

    // ---- activation: a code to the phone, then /v1/users/{id}/activation with code and token ----

    Reply resendConfirmation(Req r) {
        JsonObject acc = null;
        for (JsonPrimitive v : r.values()) if (acc == null && !blank(v.getAsString())) acc = find(v.getAsString());
        if (acc == null) return Reply.err(404, "Nomor HP atau email tidak terdaftar");
        long id = acc.get("id").getAsLong();
        activations.values().removeIf(p -> p.account == id);
        String token = newToken();
        activations.put(token, new Pending(id, newCode()));
        send(acc, "Activation code", activations.get(token).code);
        return Reply.ok(user(acc, token), "Kode aktivasi telah dikirim ke " + s(acc, "phone_number"));
    }

    Reply activate(Req r) {
        JsonObject acc = accounts.get(Long.valueOf(r.pathParams.get("user_id")));
        if (acc == null) return Reply.err(404, "Pengguna tidak ditemukan");
        String token = null;
        for (Map.Entry<String, Pending> e : activations.entrySet()) {
            if (e.getValue().account == acc.get("id").getAsLong() && hasValue(r, e.getKey())) token = e.getKey();
        }
        if (token == null) return unauthorized();
        if (!hasValue(r, activations.get(token).code)) return Reply.err(400, "Kode aktivasi salah");
        activations.remove(token);
        acc.addProperty("is_verified", true);
        return Reply.ok(user(acc, newSession(acc.get("id").getAsLong())), "Akun berhasil diaktivasi");
    }

    Reply userList(Req r, String list) {
        JsonObject acc = session(r);
        if (acc == null) return unauthorized();
        return Reply.ok(lists.computeIfAbsent(list, k -> new HashMap<>())
                .getOrDefault(acc.get("id").getAsLong(), new JsonArray()).deepCopy());
    }

    Reply titles(Req r) {
        return session(r) == null ? unauthorized() : Reply.ok(data.get("message_titles"));
    }

    Reply downlines(Req r) {
        JsonObject acc = session(r);
        if (acc == null) return unauthorized();
        if (!r.pathParams.get("user_id").equals(s(acc, "id"))) return Reply.err(403, "Akses ditolak");
        JsonArray out = new JsonArray();
        for (JsonObject a : accounts.values()) {
            if (!s(acc, "referral").equalsIgnoreCase(s(a, "parent_referral"))) continue;
            JsonObject d = new JsonObject();
            for (String k : new String[]{"id", "name", "email", "phone_number", "referral", "is_verified", "status_id", "type_id"}) d.add(k, a.get(k));
            out.add(d);
        }
        return Reply.ok(out);
    }

    // ---- home dashboard ----

    Reply profile(Req r) {
        JsonObject acc = session(r);
        return acc == null ? unauthorized() : Reply.ok(user(acc, r.token()));
    }

    Reply walletStatus(Req r) {
        JsonObject acc = session(r);
        if (acc == null) return unauthorized();
        JsonObject d = new JsonObject();
        for (String k : new String[]{"name", "phone_number", "email"}) d.add(k, acc.get(k));
        d.add("is_registered", acc.get("wallet_registered"));
        d.addProperty("exists", true);
        d.addProperty("show_upgrade_dialog", false);
        d.addProperty("access_token", r.token());
        // the stand-in's mBayar authorization page (WalletJobs) and the address it sends the code back to
        d.addProperty("login_redirect_uri", base + "/mbayar/authorize?auth_token=" + r.token());
        d.addProperty("redirect_uri", base + "/mbayar/authorized");
        return Reply.ok(d);
    }

    /** The mBayar wallet as AccountInfo reads it. */
    Reply walletAccount(Req r) {
        JsonObject acc = session(r);
        if (acc == null) return unauthorized();
        if (!acc.get("wallet_registered").getAsBoolean()) return Reply.err(404, "Akun mBayar belum terhubung");
        String kyc = s(acc, "kyc_status");
        JsonObject d = new JsonObject();
        d.add("balance", acc.get("wallet_balance"));
        d.addProperty("error", false);
        d.add("accountName", acc.get("name"));
        d.addProperty("accountId", "MB" + s(acc, "id"));
        d.add("phone", acc.get("phone_number"));
        d.add("accountGroupId", acc.get("account_group_id"));
        d.add("accountGroupName", acc.get("account_group_id"));
        d.addProperty("accountTypeName", kyc.equals("approved") ? "PREMIUM" : "REGULAR");
        d.addProperty("is_kyc", kyc.equals("none") ? "false" : kyc);
        d.addProperty("upgradeStatus", kyc.equals("approved") ? "APPROVED" : kyc.equals("pending") ? "SUBMITED" : kyc.equals("rejected") ? "REJECTED" : "");
        return Reply.ok(d);
    }

    Reply kycStatus(Req r) {
        JsonObject acc = session(r);
        if (acc == null) return unauthorized();
        JsonObject d = new JsonObject();
        String k = s(acc, "kyc_status"); // in the words the profile tab compares with
        d.addProperty("name", k.equals("approved") ? "Approved" : k.equals("pending") ? "Waiting Approval" : k.equals("rejected") ? "Rejected" : "Empty");
        return Reply.ok(d);
    }

    Reply myPoint(Req r) {
        JsonObject acc = session(r);
        if (acc == null) return unauthorized();
        JsonObject d = new JsonObject();
        d.addProperty("point_amount", acc.get("total_point").getAsDouble());
        d.add("user_id", acc.get("id"));
        return Reply.ok(d);
    }

    Reply recommendedProducts() {
        JsonArray out = new JsonArray();
        for (JsonElement p : data.getAsJsonArray("products")) {
            if (p.getAsJsonObject().get("stock_available").getAsInt() > 0) out.add(withBase(p));
        }
        return Reply.ok(out);
    }

    Reply checkReferral(Req r) {
        String code = r.str("referral");
        for (JsonObject a : accounts.values()) {
            if (s(a, "referral").equalsIgnoreCase(String.valueOf(code))) {
                JsonObject d = new JsonObject();
                d.add("is_cr", a.get("is_cr"));
                d.add("name", a.get("name"));
                return Reply.ok(d);
            }
        }
        return Reply.err(404, "Kode referral tidak ditemukan");
    }

    // ---- helpers ----

    /** The data file's section under that key. */
    JsonObject section(String key) {
        return data.getAsJsonObject(key);
    }

    /** The account's live list of that name (messages, markups, transactions). */
    JsonArray list(String name, JsonObject acc) {
        return list(name, acc.get("id").getAsLong());
    }

    /** A new transaction's id: a number, as the app's history models read it (a long), unique across the accounts. */
    long newTransactionId() {
        long id = 1;
        for (JsonArray list : lists.getOrDefault("transactions", new HashMap<>()).values()) {
            for (JsonElement t : list) id = Math.max(id, t.getAsJsonObject().get("id").getAsLong() + 1);
        }
        return id;
    }

    JsonElement data(String key) {
        return data.get(key);
    }

    java.util.Collection<JsonObject> accounts() {
        return accounts.values();
    }

    /** The account by phone (0812.., 62812.., +62812..) or e-mail. */
    JsonObject find(String ident) {
        if (ident == null) return null;
        String phone = phone(ident);
        for (JsonObject a : accounts.values()) {
            if (ident.contains("@") ? ident.trim().equalsIgnoreCase(s(a, "email")) : !phone.isEmpty() && phone.equals(phone(s(a, "phone_number")))) return a;
        }
        return null;
    }

    String lastCode(String ident) {
        JsonObject a = find(ident);
        return a == null ? null : lastCodes.get(a.get("id").getAsLong());
    }

    private static String phone(String s) {
        String digits = s.replaceAll("\\D", "");
        return digits.startsWith("62") ? "0" + digits.substring(2) : digits;
    }

    /** The account of a live session token, or null (unknown, logged out or expired). */
    JsonObject session(Req r) {
        long[] s = sessions.get(r.token());
        if (s == null || s[1] == EXPIRED) return null;
        return accounts.get(s[0]);
    }

    /** For the area handlers (Bills): the data file, the account of a live session, an account by id, a per-user list. */
    JsonObject data() {
        return data;
    }

    JsonObject account(Req r) {
        return session(r);
    }

    JsonArray list(String list, long account) {
        return lists.computeIfAbsent(list, k -> new HashMap<>()).computeIfAbsent(account, k -> new JsonArray());
    }

    private static final long EXPIRED = -1;

    /** Every session open now expires: it is refused until the app renews it with refresh_token. */
    void expireSessions() {
        for (long[] s : sessions.values()) s[1] = EXPIRED;
    }

    static Reply unauthorized() {
        return Reply.err(401, "Sesi tidak valid atau sudah berakhir, silakan login ulang");
    }

    /** The account as the app's User model reads it, plus the token it should store. */
    static JsonObject user(JsonObject acc, String token) {
        JsonObject u = acc.deepCopy();
        u.addProperty("auth_token", token);
        u.add("user_id", acc.get("id"));
        u.add("user_type", acc.get("type_id"));
        return u;
    }

    private String newSession(long account) {
        String token = newToken();
        sessions.put(token, new long[]{account, System.currentTimeMillis()});
        return token;
    }

    private void send(JsonObject acc, String what, String code) {
        lastCodes.put(acc.get("id").getAsLong(), code.replaceFirst("^[A-Z]+-", ""));
        System.out.println(what + " for " + s(acc, "phone_number") + ": " + code);
    }

    private String newToken() {
        return String.format("%032x", new BigInteger(128, random));
    }

    private String newCode() {
        return String.format("%06d", random.nextInt(1_000_000));
    }

    private String newPrefix() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 4; i++) b.append((char) ('A' + random.nextInt(26)));
        return b.toString();
    }

    private static boolean hasValue(Req r, String value) {
        return r.values().stream().anyMatch(v -> v.getAsString().equals(value));
    }

    private static String s(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** For the area handlers (WalletJobs, Downlines): an account from their own part of the data file. */
    void addAccount(JsonObject acc) {
        accounts.put(acc.get("id").getAsLong(), acc.deepCopy());
    }

    /** For LegacyAccount: the account whose activation waits on that token (a new registration's), or null. */
    JsonObject activating(String token) {
        Pending p = token == null ? null : activations.get(token);
        return p == null ? null : accounts.get(p.account);
    }

    /** For the area handlers (WalletJobs): sends the account a new one-time code (kept for lastOtp) and returns it. */
    String sendNewCode(JsonObject acc, String what) {
        String code = newCode();
        send(acc, what, code);
        return code;
    }

    /** Data-file paths such as "/static/x.png" become addresses on this server. */
    JsonElement withBase(JsonElement e) {
        JsonElement c = e.deepCopy();
        if (c.isJsonPrimitive() && c.getAsString().startsWith("/static/")) return new JsonPrimitive(base + c.getAsString());
        if (c.isJsonArray()) {
            JsonArray a = new JsonArray();
            c.getAsJsonArray().forEach(x -> a.add(withBase(x)));
            return a;
        }
        if (c.isJsonObject()) c.getAsJsonObject().entrySet().forEach(en -> en.setValue(withBase(en.getValue())));
        return c;
    }

    /** For the area handlers (WalletBank): this server's own address, for the pages it serves. */
    String base() {
        return base;
    }
}
