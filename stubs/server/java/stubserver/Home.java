/*
 * The stand-in server's home-tab area: the PIN check and the cash collections (setoran) that a
 * sales collector picks up from an agent's outlet. Seeds come from the "home" key of data.json:
 * each agent's PIN and what the outlet owes (its AR balance), and which collector visits it.
 * A day's collection exists for an outlet that owes money; the agent enters the cash deposit
 * (paid_by_user), shows the collector a one-time code (generate_otp_code), the collector checks
 * out with it (collectorCheckout, which sends the agent the type-13 push) and the agent confirms
 * (confirm_checkout): only then does the payment lower what the outlet owes.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class Home {

    private static final long OTP_MILLIS = 15 * 60 * 1000;
    private final Backend backend;
    private final JsonObject collectors;
    private final Map<Long, JsonObject> today = new HashMap<>(); // outlet id -> today's collection
    private final Map<Long, JsonArray> paid = new HashMap<>(); // outlet id -> confirmed payments, oldest first
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1;

    Home(Backend backend, JsonObject seed) {
        this.backend = backend;
        this.collectors = seed.getAsJsonObject("collectors");
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("agents").entrySet()) {
            JsonObject acc = backend.account(Long.parseLong(e.getKey())), s = e.getValue().getAsJsonObject();
            acc.addProperty("app_pin_md5", md5(s.get("pin").getAsString()));
            acc.add("ar_balance", s.get("ar_balance"));
        }
    }

    /** POST /v1/users/{user_id}/get_pin: the PIN typed, against the MD5 kept for the account. */
    Reply checkPin(Req r) {
        JsonObject acc = backend.signedIn(r);
        if (acc == null) return Backend.unauthorized();
        if (!r.pathParams.get("user_id").equals(acc.get("id").getAsString())) return Reply.err(403, "Akses ditolak");
        String pin = r.str("pin");
        if (pin == null || !acc.has("app_pin_md5") || !md5(pin).equals(acc.get("app_pin_md5").getAsString())) return Reply.err(400, "PIN salah");
        return Reply.ok(null, "PIN benar");
    }

    /** GET my_collection_today: a collection is due today while the outlet owes money to its collector. */
    Reply todayCollection(Req r) {
        JsonObject c = collection(r);
        if (c == null) return Reply.err(404, "Outlet tidak ditemukan");
        JsonObject d = new JsonObject();
        d.addProperty("collection", c.has("collection_id"));
        if (c.has("collection_id")) for (String k : new String[]{"collection_id", "is_paid", "paid_amount", "collection_date", "collector_name"}) if (c.has(k)) d.add(k, c.get(k));
        return Reply.ok(d);
    }

    /** GET last_payment_user: the last deposit the outlet confirmed. */
    Reply lastPayment(Req r) {
        JsonArray list = paid.get(outlet(r));
        if (list == null || list.size() == 0) return Reply.err(404, "Belum ada setoran");
        return Reply.ok(list.get(list.size() - 1));
    }

    /** GET /v3/history_collections: the signed-in agent's confirmed deposits. */
    Reply history(Req r) {
        JsonObject acc = backend.signedIn(r);
        if (acc == null) return Backend.unauthorized();
        return Reply.ok(paid.getOrDefault(acc.get("id").getAsLong(), new JsonArray()).deepCopy());
    }

    /** POST paid_by_user: the agent enters the cash handed to the collector (at most what is owed). */
    Reply payByUser(Req r) {
        JsonObject c = byId(r.str("collection_id"));
        if (c == null) return Reply.err(404, "Setoran hari ini tidak ditemukan");
        if (c.get("is_paid").getAsBoolean()) return Reply.err(422, "Anda telah Menginput Setoran");
        long amount = r.get("paid_amount") == null ? 0 : r.get("paid_amount").getAsLong();
        long owed = backend.account(c.get("outlet_id").getAsLong()).get("ar_balance").getAsLong();
        if (amount <= 0 || amount > owed) return Reply.err(422, "Jumlah setoran harus antara 1 dan " + owed);
        c.addProperty("paid_amount", amount);
        c.addProperty("is_paid", true);
        return Reply.ok(null, "Setoran Rp. " + amount + " tercatat, tunjukkan kode OTP ke sales anda");
    }

    /** POST generate_otp_code: the code the agent shows the collector for today's entered deposit. */
    Reply generateOtp(Req r) {
        JsonObject acc = backend.signedIn(r);
        if (acc == null) return Backend.unauthorized();
        JsonObject c = today.get(acc.get("id").getAsLong());
        if (c == null || !c.has("collection_id") || !c.get("is_paid").getAsBoolean() || c.has("confirmed")) {
            return Reply.err(404, "Belum ada setoran hari ini");
        }
        c.addProperty("otp_code", String.format("%04d", random.nextInt(10_000)));
        c.addProperty("otp_expired_at", date(System.currentTimeMillis() + OTP_MILLIS));
        c.addProperty("otp_expires", System.currentTimeMillis() + OTP_MILLIS);
        JsonObject d = new JsonObject();
        for (String k : new String[]{"collection_date", "collection_id", "collector_name", "otp_code", "otp_expired_at", "paid_amount"}) d.add(k, c.get(k));
        return Reply.ok(d);
    }

    /** The collector's app checks out with the agent's code; the push data (type 13) sent to the agent, or null. */
    String collectorCheckout(String otp) {
        for (Map.Entry<Long, JsonObject> e : today.entrySet()) {
            JsonObject c = e.getValue();
            if (!c.has("otp_code") || !c.get("otp_code").getAsString().equals(otp) || c.get("otp_expires").getAsLong() < System.currentTimeMillis()) continue;
            c.remove("otp_code");
            c.addProperty("checked_out", true);
            JsonObject d = new JsonObject();
            d.add("collection_id", c.get("collection_id"));
            d.add("nominal", c.get("paid_amount"));
            d.add("device_id_cr", c.get("device_id_cr"));
            System.out.println("Push (type 13) to " + backend.account(e.getKey()).get("phone_number").getAsString() + ": " + d);
            return d.toString();
        }
        return null;
    }

    /** POST confirm_checkout: the agent confirms the collector's checkout; the payment lowers what is owed. */
    Reply confirmCheckout(Req r) {
        JsonObject c = byId(r.str("collection_id"));
        if (c == null || !c.has("checked_out")) return Reply.err(404, "Setoran belum diambil sales");
        if (c.has("confirmed")) return Reply.err(422, "Setoran sudah dikonfirmasi");
        if (!c.get("device_id_cr").getAsString().equals(r.str("device_id")) || c.get("paid_amount").getAsLong() != r.get("nominal").getAsLong()) {
            return Reply.err(422, "Data setoran tidak sesuai");
        }
        JsonObject acc = backend.account(c.get("outlet_id").getAsLong());
        acc.addProperty("ar_balance", acc.get("ar_balance").getAsLong() - c.get("paid_amount").getAsLong());
        c.addProperty("confirmed", true);
        JsonObject p = new JsonObject();
        p.add("collection_id", c.get("collection_id"));
        p.add("paid_amount", c.get("paid_amount"));
        p.add("collection_date", c.get("collection_date"));
        p.add("collector_name", c.get("collector_name"));
        paid.computeIfAbsent(c.get("outlet_id").getAsLong(), k -> new JsonArray()).add(p);
        return Reply.ok(p, "Konfirmasi setoran berhasil");
    }

    private Long outlet(Req r) {
        String id = r.str("outlet_tortevo_id");
        return id == null || !id.matches("\\d+") ? null : Long.valueOf(id);
    }

    /** Today's collection of the outlet asked for, made on first ask; {} when nothing is due; null for no such outlet. */
    private JsonObject collection(Req r) {
        Long id = outlet(r);
        JsonObject acc = id == null ? null : backend.account(id);
        if (acc == null) return null;
        return today.computeIfAbsent(id, k -> {
            JsonObject c = new JsonObject(), who = collectors.getAsJsonObject(String.valueOf(k));
            if (who == null || !acc.has("ar_balance") || acc.get("ar_balance").getAsLong() <= 0) return c;
            c.addProperty("collection_id", nextId++);
            c.addProperty("outlet_id", k);
            c.addProperty("is_paid", false);
            c.addProperty("collection_date", date(System.currentTimeMillis()));
            c.add("collector_name", who.get("name"));
            c.add("device_id_cr", who.get("device_id"));
            return c;
        });
    }

    private JsonObject byId(String id) {
        for (JsonObject c : today.values()) if (c.has("collection_id") && c.get("collection_id").getAsString().equals(id)) return c;
        return null;
    }

    private static String date(long millis) {
        return new SimpleDateFormat("dd MMMM yyyy HH:mm", Locale.ENGLISH).format(new Date(millis));
    }

    static String md5(String s) {
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
