/*
 * Stands in for the store and partner channels' backend: the ledger web page
 * (mutasi transaksi) and the receivables pages (utang toko), computed from the
 * account's transactions and from what its outlet owes and has paid its sales collector (Home);
 * store credit (W-Cash Toko): applications kept until the back office decides, then the
 * approved credit. Payments to stores ("walletkumart") are seeded from the "store" key of
 * data.json (ages in days become dates).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Locale;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class Store {

    private static final long DAY = 86_400_000L;
    private final Backend b;
    private final JsonObject seed;
    private final List<JsonObject> payments = new ArrayList<>(); // walletkumart payments, oldest first
    private final Map<Long, JsonObject> applications = new HashMap<>(); // account id -> credit application
    private final Map<String, JsonObject> partners = new HashMap<>(); // tortevo id -> partner (store) registration
    private final Map<String, JsonObject> posBills = new HashMap<>(); // transaction code -> a store's POS bill waiting for its customer

    Store(Backend b) {
        this.b = b;
        seed = b.data().getAsJsonObject("store");
        long now = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray("payments")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            p.addProperty("at", now - p.remove("age_days").getAsLong() * DAY);
            payments.add(p);
        }
        for (Map.Entry<String, JsonElement> a : seed.getAsJsonObject("applications").entrySet()) {
            applications.put(Long.valueOf(a.getKey()), a.getValue().getAsJsonObject().deepCopy());
        }
    }

    /** POST /v3/users/{auth_token}/activate_wcash_toko (multipart ktp, kk, other, refer_user_id): kept until the back office decides. */
    Reply applyCredit(Req r) {
        JsonObject acc = b.session(r);
        if (acc == null) return Backend.unauthorized();
        if ("Waiting Approval".equals(s(acc, "balance_toko_status"))) return Reply.err(422, "Pengajuan modal anda sedang diproses");
        if (s(r.params, "refer_user_id").trim().isEmpty()) return Reply.err(422, "Nomor referensi tidak boleh kosong");
        if (s(r.params, "ktp").isEmpty() || s(r.params, "kk").isEmpty()) return Reply.err(422, "Foto KTP dan Kartu Keluarga wajib diunggah");
        JsonObject a = new JsonObject();
        for (String k : new String[]{"ktp", "kk", "other", "refer_user_id"}) if (r.params.has(k)) a.add(k, r.params.get(k));
        applications.put(acc.get("id").getAsLong(), a);
        acc.addProperty("balance_toko_status", "Waiting Approval");
        return Reply.ok(null, "Pengajuan modal telah dikirim");
    }

    /** The back office decides the waiting application: approved, the credit limit becomes the store credit balance. */
    JsonObject decideCredit(JsonObject acc, boolean approve) {
        JsonObject a = applications.get(acc.get("id").getAsLong());
        if (a == null || !"Waiting Approval".equals(s(acc, "balance_toko_status"))) return null;
        acc.addProperty("balance_toko_status", approve ? "Approved" : "Rejected");
        if (approve) acc.add("balance_toko", seed.get("credit_limit"));
        return a.deepCopy();
    }

    /** GET /v3/trx/walletkumart: the caller's payments to stores, or a store owner's incoming ones, newest first. */
    Reply creditHistory(Req r) {
        JsonObject acc = b.session(r);
        if (acc == null) return Backend.unauthorized();
        JsonArray out = new JsonArray();
        for (JsonObject p : mine(acc, 0)) out.add(row(p));
        return Reply.ok(out);
    }

    /** GET /v3/trx/walletkumart/summary/: a store owner's takings of the last 30 days, by wallet and by store credit. */
    Reply summary(Req r) {
        JsonObject acc = b.session(r);
        if (acc == null) return Backend.unauthorized();
        if (acc.get("type_id").getAsInt() != 11) return Reply.err(403, "Hanya untuk pemilik toko");
        long wcash = 0, credit = 0, now = System.currentTimeMillis();
        for (JsonObject p : mine(acc, now - 30 * DAY)) {
            if (s(p, "payment").startsWith("w-cash toko")) credit += p.get("amount").getAsLong();
            else wcash += p.get("amount").getAsLong();
        }
        SimpleDateFormat f = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        JsonObject d = new JsonObject();
        d.addProperty("periode", f.format(new Date(now - 30 * DAY)) + " - " + f.format(new Date(now)));
        d.addProperty("wcash", wcash);
        d.addProperty("wcash_toko", credit);
        return Reply.ok(d);
    }

    /** GET /v3/trx/walletkumart/toko/?page=: a store owner's incoming payments, ten a page, newest first. */
    Reply storeTransactions(Req r) {
        JsonObject acc = b.session(r);
        if (acc == null) return Backend.unauthorized();
        if (acc.get("type_id").getAsInt() != 11) return Reply.err(403, "Hanya untuk pemilik toko");
        List<JsonObject> rows = mine(acc, 0);
        JsonArray out = new JsonArray();
        int from = (Integer.parseInt(r.str("page")) - 1) * 10;
        for (int i = Math.max(from, 0); i < rows.size() && i < from + 10; i++) out.add(row(rows.get(i)));
        return Reply.ok(out);
    }

    /** The payments the account made, or (a store) received, since that time, newest first. */
    private List<JsonObject> mine(JsonObject acc, long since) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = payments.size() - 1; i >= 0; i--) {
            JsonObject p = payments.get(i);
            if ((p.get("user_id").equals(acc.get("id")) || p.get("store_id").equals(acc.get("id"))) && p.get("at").getAsLong() >= since) out.add(p);
        }
        return out;
    }

    /**
     * POST /v3/trx/walletkumart {auth_token, store_id, payment_method, amount, items}: the caller pays a
     * store from the mBayar wallet ("w-cash", "w-cash pos") or from store credit ("w-cash toko", "w-cash toko pos");
     * the store's wallet receives it.
     */
    Reply pay(Req r) {
        JsonObject acc = b.session(r);
        if (acc == null) return Backend.unauthorized();
        JsonObject store = r.get("store_id") == null ? null : b.account(r.get("store_id").getAsLong());
        if (store == null || store.get("type_id").getAsInt() != 11) return Reply.err(404, "Toko tidak ditemukan");
        String code = r.str("transaction_code");
        JsonObject bill = code == null ? null : posBills.get(code);
        if (code != null && (bill == null || !bill.get("store_id").equals(store.get("id")))) return Reply.err(404, "Transaksi kasir tidak ditemukan");
        long amount = bill != null ? bill.get("amount").getAsLong() : r.get("amount") == null ? 0 : r.get("amount").getAsLong();
        if (amount <= 0) return Reply.err(422, "Nominal pembayaran harus diisi");
        String method = s(r.params, "payment_method");
        String balance = method.startsWith("w-cash toko") ? "balance_toko" : method.startsWith("w-cash") ? "wallet_balance" : null;
        if (balance == null) return Reply.err(422, "Metode pembayaran tidak dikenal");
        if (acc.get(balance).getAsLong() < amount) return Reply.err(400, "Saldo tidak mencukupi");
        acc.addProperty(balance, acc.get(balance).getAsLong() - amount);
        store.addProperty("wallet_balance", store.get("wallet_balance").getAsLong() + amount);
        JsonObject p = new JsonObject();
        p.addProperty("id", payments.get(payments.size() - 1).get("id").getAsLong() + 1);
        p.add("store_id", store.get("id"));
        p.add("user_id", acc.get("id"));
        p.addProperty("amount", amount);
        p.addProperty("payment", method);
        p.addProperty("at", System.currentTimeMillis());
        if (r.get("items") != null) p.add("items", r.get("items"));
        if (bill != null) p.add("transaction_code", posBills.remove(code).get("transaction_code"));
        payments.add(p);
        return Reply.ok(row(p), "Pembayaran berhasil");
    }

    /** A store's cashier bills a customer: the bill waits for the customer's payment; the type-14 push data it is sent. */
    String posBill(JsonObject store, int method, JsonArray items) {
        long amount = 0;
        for (JsonElement i : items) amount += i.getAsJsonObject().get("price").getAsLong() * i.getAsJsonObject().get("qty").getAsLong();
        JsonObject bill = new JsonObject();
        bill.addProperty("id", posBills.size() + 1);
        bill.addProperty("transaction_code", "POS-" + store.get("id").getAsString() + "-" + (System.nanoTime() % 1_000_000));
        bill.add("store_id", store.get("id"));
        bill.addProperty("payment_method", method);
        bill.addProperty("amount", amount);
        bill.add("items", items);
        posBills.put(bill.get("transaction_code").getAsString(), bill);
        return bill.toString();
    }

    /** POST /partners (multipart "[partner][...]" fields and photos): one registration per account, the store's details required. */
    Reply registerPartner(Req r) {
        JsonObject p = new JsonObject();
        for (Map.Entry<String, JsonElement> e : r.params.entrySet()) {
            if (e.getKey().startsWith("[partner][")) p.add(e.getKey().substring(10).replace("][]", "").replace("]", ""), e.getValue());
        }
        for (String k : new String[]{"tortevo_id", "name", "owner", "phone", "address", "city_name", "no_identity", "images", "latitude", "longitude"}) {
            if (s(p, k).trim().isEmpty()) return Reply.err(422, "Data " + k + " wajib diisi");
        }
        if (partners.containsKey(s(p, "tortevo_id"))) return Reply.err(422, "Akun ini sudah mendaftarkan toko");
        p.addProperty("status", "Menunggu Verifikasi");
        partners.put(s(p, "tortevo_id"), p);
        return Reply.ok(p.deepCopy(), "Pendaftaran toko " + s(p, "name") + " telah dikirim");
    }

    JsonObject partner(long tortevoId) {
        JsonObject p = partners.get(String.valueOf(tortevoId));
        return p == null ? null : p.deepCopy();
    }

    JsonArray payments() {
        JsonArray out = new JsonArray();
        payments.forEach(p -> out.add(p.deepCopy()));
        return out;
    }

    /** A payment as the app's history rows read it. */
    private JsonObject row(JsonObject p) {
        JsonObject o = new JsonObject();
        o.add("id", p.get("id"));
        o.addProperty("code", "WKT-" + p.get("id").getAsString());
        o.add("amount", p.get("amount"));
        o.add("payment", p.get("payment"));
        JsonObject store = b.account(p.get("store_id").getAsLong()), payer = b.account(p.get("user_id").getAsLong());
        o.addProperty("messages", "Pembayaran " + s(payer, "name") + " ke " + s(store, "name"));
        o.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(p.get("at").getAsLong())));
        return o;
    }

    /** GET /history?auth_token=&start_date=&end_date= (yyyy-MM-dd): the ledger of those days, oldest first. */
    Reply ledger( Req r) {
        JsonObject acc = b.session(r);
        if (acc == null) return page("Mutasi Transaksi", "<p>Sesi tidak valid, silakan login ulang</p>");
        LocalDate from = LocalDate.parse(r.str("start_date")), to = LocalDate.parse(r.str("end_date"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : b.list("transactions", acc.get("id").getAsLong())) {
            JsonObject t = e.getAsJsonObject();
            LocalDate day = day(t.get("created_at").getAsLong());
            if (!day.isBefore(from) && !day.isAfter(to)) rows.add(t);
        }
        rows.sort((x, y) -> Long.compare(x.get("created_at").getAsLong(), y.get("created_at").getAsLong()));
        StringBuilder table = new StringBuilder("<p>" + from + " s/d " + to + "</p><table>");
        long total = 0;
        for (JsonObject t : rows) {
            boolean success = "success".equals(s(t, "status_name"));
            if (success) total += t.get("sale_price").getAsLong();
            table.append(row(day(t.get("created_at").getAsLong()).toString(), s(t, "transaction_name"), s(t, "description"),
                    s(t, "customer_number"), rupiah(t.get("sale_price").getAsLong()), s(t, "status_name")));
        }
        table.append("</table><p>Total transaksi sukses: ").append(rupiah(total)).append("</p>");
        return page("Mutasi Transaksi", rows.isEmpty() ? "<p>Tidak ada transaksi</p>" : table.toString());
    }

    /** GET /detail_report_ar_user?auth_token=: what the outlet owes now and what it has paid. */
    Reply debts( Req r) {
        JsonObject acc = b.session(r);
        if (acc == null) return page("Utang Saya", "<p>Sesi tidak valid, silakan login ulang</p>");
        long paid = 0;
        for (JsonElement p : collections(r)) paid += p.getAsJsonObject().get("paid_amount").getAsLong();
        long owed = acc.has("ar_balance") ? acc.get("ar_balance").getAsLong() : 0;
        return page("Utang Saya", "<table>" + row("Sisa utang", rupiah(owed)) + row("Sudah dibayar", rupiah(paid)) + "</table>");
    }

    /** GET /payment_user_ar?auth_token=: the deposits the outlet's sales collector took and it confirmed. */
    Reply arPayments( Req r) {
        if (b.session(r) == null) return page("History Pembayaran", "<p>Sesi tidak valid, silakan login ulang</p>");
        StringBuilder table = new StringBuilder("<table>");
        for (JsonElement e : collections(r)) {
            JsonObject p = e.getAsJsonObject();
            table.append(row(s(p, "collection_date"), s(p, "collector_name"), rupiah(p.get("paid_amount").getAsLong())));
        }
        return page("History Pembayaran", table.length() == 7 ? "<p>Belum ada pembayaran</p>" : table + "</table>");
    }

    private Iterable<JsonElement> collections(Req r) {
        return b.home.history(r).data.getAsJsonArray();
    }

    private static LocalDate day(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static String row(String... cells) {
        return "<tr><td>" + String.join("</td><td>", cells) + "</td></tr>";
    }

    static String rupiah(long amount) {
        return "Rp " + NumberFormat.getIntegerInstance(Locale.US).format(amount);
    }

    static Reply page(String title, String body) {
        return Reply.page("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>");
    }

    private static String s(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? (o.get(key).isJsonArray() ? o.get(key).toString() : o.get(key).getAsString()) : "";
    }
}
