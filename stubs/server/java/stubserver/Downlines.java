/*
 * Downlines (verify one paid in cash, activate a new one, transfer balance to one), the
 * downline bonus summary, referral codes (check a code's owner, set one's parent referral).
 * A downline is an account whose parent_referral is the upline's referral code. The upline pays
 * from its total_balance; the fees, the bonus rule and extra accounts come from data.json
 * "downline" (accounts there start from "new_account"). What moves money is recorded in the
 * payer's transactions with a numeric id.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class Downlines {

    private final Backend backend;
    private final JsonObject seed;

    Downlines(Backend backend) {
        this.backend = backend;
        this.seed = backend.data().getAsJsonObject("downline");
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            JsonObject acc = backend.data().getAsJsonObject("new_account").deepCopy();
            e.getAsJsonObject().entrySet().forEach(en -> acc.add(en.getKey(), en.getValue()));
            backend.addAccount(acc);
        }
    }

    /** The caller's downline by id, or null. */
    private JsonObject downline(JsonObject upline, JsonElement id) {
        JsonObject d = id == null ? null : backend.account(id.getAsLong());
        return d != null && upline.get("referral").getAsString().equalsIgnoreCase(d.get("parent_referral").getAsString()) ? d : null;
    }

    /** Takes the amount from the payer's balance and records it; false when the balance is short. */
    private boolean charge(JsonObject payer, long amount, String name, JsonObject to) {
        long balance = payer.get("total_balance").getAsLong();
        if (amount <= 0 || balance < amount) return false;
        payer.addProperty("total_balance", balance - amount);
        JsonObject t = new JsonObject();
        long id = backend.newTransactionId();
        t.addProperty("id", id);
        t.addProperty("transaction_name", name);
        t.addProperty("description", to.get("name").getAsString());
        t.add("customer_number", to.get("phone_number"));
        t.addProperty("sale_price", amount);
        t.addProperty("status_code", "00");
        t.addProperty("status_name", "success");
        t.addProperty("serial_number", "DL" + id);
        t.addProperty("messages", name + " " + to.get("name").getAsString());
        t.addProperty("created_at", System.currentTimeMillis());
        t.add("updated_at", t.get("created_at"));
        backend.list("transactions", payer).add(t);
        return true;
    }

    /** POST /v3/referral_cash_payment {user_id, amount}: the upline pays a downline's verification fee from its balance. */
    Reply cashPayment(Req r) {
        JsonObject acc = backend.session(r);
        if (acc == null) return Backend.unauthorized();
        JsonObject d = downline(acc, r.get("user_id"));
        if (d == null) return Reply.err(404, "Downline tidak ditemukan");
        if (d.get("is_verified").getAsBoolean()) return Reply.err(422, "Downline sudah terverifikasi");
        long fee = seed.get("verify_fee").getAsLong();
        if (r.get("amount") == null || r.get("amount").getAsLong() != fee) return Reply.err(422, "Biaya verifikasi Rp. " + fee);
        if (!charge(acc, fee, "Verifikasi Downline", d)) return Reply.err(402, "Saldo tidak mencukupi");
        d.addProperty("is_verified", true);
        return Reply.ok(Backend.user(acc, r.token()), "Downline " + d.get("name").getAsString() + " terverifikasi");
    }

    /** POST /v1/users/downline_activation {downline_id}: a new downline (status 5) becomes active; the upline pays the activation fee. */
    Reply activate(Req r) {
        JsonObject acc = backend.session(r);
        if (acc == null) return Backend.unauthorized();
        JsonObject d = downline(acc, r.get("downline_id"));
        if (d == null) return Reply.err(404, "Downline tidak ditemukan");
        if (d.get("status_id").getAsInt() != 5) return Reply.err(422, "Downline sudah aktif");
        if (!charge(acc, seed.get("activation_fee").getAsLong(), "Aktivasi Downline", d)) return Reply.err(402, "Saldo tidak mencukupi");
        d.addProperty("status_id", 1);
        return Reply.ok(Backend.user(acc, r.token()), "Downline " + d.get("name").getAsString() + " berhasil diaktivasi");
    }

    /** POST /v2/transactions/direct_transfer {downline_id, nominal}: balance moves from the upline to its downline. */
    Reply transfer(Req r) {
        JsonObject acc = backend.session(r);
        if (acc == null) return Backend.unauthorized();
        JsonObject d = downline(acc, r.get("downline_id"));
        if (d == null) return Reply.err(404, "Downline tidak ditemukan");
        long amount = r.get("nominal") == null ? 0 : r.get("nominal").getAsLong();
        if (!charge(acc, amount, "Transfer Saldo", d)) return Reply.err(402, "Saldo tidak mencukupi");
        d.addProperty("total_balance", d.get("total_balance").getAsLong() + amount);
        return Reply.ok(Backend.user(acc, r.token()), "Transfer Saldo", "Saldo Rp. " + amount + " terkirim ke " + d.get("name").getAsString());
    }

    /** GET /v3/calculation_downline_bonus_transactions?month=MM: this year's month of the downlines' successful sales and the bonus on their pulsa sales. */
    Reply bonus(Req r) {
        JsonObject acc = backend.session(r);
        if (acc == null) return Backend.unauthorized();
        int month = Integer.parseInt(r.str("month"));
        long rate = backend.data("history").getAsJsonObject().get("bonus_per_pulsa").getAsLong(), sum = 0, bonus = 0;
        int downlines = 0;
        for (JsonObject d : backend.accounts()) {
            if (downline(acc, d.get("id")) == null) continue;
            downlines++;
            for (JsonElement e : backend.list("transactions", d)) {
                JsonObject t = e.getAsJsonObject();
                LocalDate on = Instant.ofEpochMilli(t.get("created_at").getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate();
                if (!"success".equalsIgnoreCase(t.get("status_name").getAsString()) || on.getMonthValue() != month || on.getYear() != LocalDate.now().getYear()) continue;
                sum += t.get("sale_price").getAsLong();
                if (t.get("transaction_name").getAsString().toLowerCase().contains("pulsa")) bonus += rate;
            }
        }
        JsonArray out = new JsonArray();
        if (downlines == 0) return Reply.ok(out);
        JsonObject row = new JsonObject();
        row.addProperty("downlines", downlines);
        row.addProperty("sum_transactions", sum);
        row.addProperty("count_bonus", bonus);
        out.add(row);
        return Reply.ok(out);
    }

    /** The account whose referral code (or phone number) that is, or null. */
    private JsonObject owner(String code) {
        if (code == null || code.trim().isEmpty()) return null;
        for (JsonObject a : backend.accounts()) if (a.get("referral").getAsString().equalsIgnoreCase(code.trim())) return a;
        return code.matches("[0-9+]+") ? backend.find(code) : null;
    }

    /** POST /v3/check_verified_referral {referral}: the verdict is data.code, 200 for a verified owner. */
    Reply checkVerified(Req r) {
        JsonObject o = owner(r.str("referral"));
        JsonObject d = new JsonObject();
        d.addProperty("code", o == null ? 404 : o.get("is_verified").getAsBoolean() ? 200 : 403);
        if (o != null) d.add("name", o.get("name"));
        return Reply.ok(d, o == null ? "Kode referral tidak ditemukan" : "Kode referral milik " + o.get("name").getAsString());
    }

    /** PUT /v3/users/{auth_token}/update_referral {user:{parent_referral}}: sets the caller's upline once. */
    Reply updateReferral(Req r) {
        JsonObject acc = backend.session(r);
        if (acc == null) return Backend.unauthorized();
        JsonObject o = owner(r.str("parent_referral"));
        if (o == null || !o.get("is_verified").getAsBoolean()) return Reply.err(404, "Kode referral tidak ditemukan");
        if (o == acc) return Reply.err(422, "Tidak bisa memakai kode referral sendiri");
        String now = acc.get("parent_referral").getAsString();
        if (!now.isEmpty() && !now.equals("-")) return Reply.err(422, "Referral sudah terdaftar");
        acc.add("parent_referral", o.get("referral"));
        acc.add("parent_name", o.get("name"));
        return Reply.ok(Backend.user(acc, r.token()), "Referral " + o.get("referral").getAsString() + " tersimpan");
    }
}
