/*
 * Premium upgrade and ID card verification. The premium fee is paid like a top-up (an
 * Alfamart payment code or a bank virtual account, from the payment gateway the stand-in plays)
 * and kept as a pending "Upgrade Premium" transaction; the payment notice
 * (POST /v3/premium_payments/notify {payment_code, amount}, which Alfamart or the bank would send
 * and the tests send) pays it and the account becomes premium (type_id of data.json "premium").
 * Only an account whose ID card is approved may upgrade. An ID card upload (PUT /v3/users/{token})
 * keeps the fields and photo names sent and puts the account's KYC in review ("pending").
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class Premium {

    private final Backend backend;
    private final JsonObject conf;
    private final Map<String, JsonObject> pending = new HashMap<>(); // payment code or VA number -> transaction (with "account")

    Premium(Backend backend) {
        this.backend = backend;
        this.conf = backend.data().getAsJsonObject("premium");
    }

    private Reply refusal(JsonObject acc) {
        if (acc.get("type_id").getAsInt() == conf.get("type_id").getAsInt()) return Reply.err(422, "Akun Anda sudah premium");
        if (!"approved".equals(acc.get("kyc_status").getAsString())) return Reply.err(403, "Verifikasi ID Card Anda terlebih dahulu");
        return null;
    }

    /** A pending "Upgrade Premium" transaction payable under that code. */
    private JsonObject bill(JsonObject acc, String code, long amount, String description) {
        pending.values().removeIf(t -> t.get("account").equals(acc.get("id")));
        JsonObject t = new JsonObject();
        long id = backend.newTransactionId();
        t.addProperty("id", id);
        t.addProperty("transaction_name", "Upgrade Premium");
        t.addProperty("description", description);
        t.addProperty("payment_code", code);
        t.addProperty("serial_number", "PR" + id);
        t.addProperty("sale_price", amount);
        t.addProperty("status_code", "07");
        t.addProperty("status_name", "Menunggu Pembayaran");
        t.add("customer_number", acc.get("phone_number"));
        t.addProperty("messages", "Upgrade akun premium Rp " + amount);
        t.addProperty("created_at", System.currentTimeMillis());
        t.add("updated_at", t.get("created_at"));
        backend.list("transactions", acc).add(t);
        JsonObject p = t.deepCopy();
        p.add("account", acc.get("id"));
        p.addProperty("pay_amount", amount);
        pending.put(code, p);
        return t;
    }

    private JsonObject gateway(JsonObject t, String method, String dateKey, String timeKey) {
        Date until = new Date(System.currentTimeMillis() + conf.get("valid_hours").getAsLong() * 3_600_000L);
        JsonObject d = new JsonObject();
        d.addProperty("tXid", "TRP" + t.get("serial_number").getAsString());
        d.add("referenceNo", t.get("serial_number"));
        d.addProperty("payMethod", method);
        d.addProperty("currency", "IDR");
        d.addProperty("goodsNm", "Upgrade Premium");
        d.addProperty("resultCd", "0000");
        d.addProperty("resultMsg", "SUCCESS");
        d.addProperty(dateKey, new SimpleDateFormat("yyyyMMdd").format(until));
        d.addProperty(timeKey, new SimpleDateFormat("HHmmss").format(until));
        return d;
    }

    private static long amount(Req r) {
        String a = r.str("amount");
        return a == null || !a.matches("\\d+") ? 0 : Long.parseLong(a);
    }

    /** POST /v3/register_premium_payment_alma {amount}: an Alfamart payment code for the premium fee. */
    Reply alfamart(Req r) {
        JsonObject acc = backend.session(r);
        if (acc == null) return Backend.unauthorized();
        Reply no = refusal(acc);
        if (no != null) return no;
        long fee = conf.get("fee").getAsLong();
        if (amount(r) != fee) return Reply.err(422, "Biaya upgrade premium Rp " + fee);
        String code = conf.get("alfamart_prefix").getAsString() + acc.get("id").getAsString() + String.format("%04d", backend.newTransactionId() % 10000);
        JsonObject t = bill(acc, code, fee, "Alfamart");
        JsonObject d = gateway(t, "03", "payValidDt", "payValidTm");
        d.addProperty("mitraCd", "ALMA");
        d.addProperty("payNo", code);
        d.addProperty("amount", String.valueOf(fee));
        d.add("billingNm", acc.get("name"));
        return Reply.ok(d, "Kode pembayaran Alfamart berhasil dibuat");
    }

    /** POST /v3/register_va_premium_user {bank_code, amount}: a virtual account for the fee plus the bank's admin fee. */
    Reply virtualAccount(Req r) {
        JsonObject acc = backend.session(r);
        if (acc == null) return Backend.unauthorized();
        Reply no = refusal(acc);
        if (no != null) return no;
        JsonObject bank = null;
        for (JsonElement b : backend.data().getAsJsonObject("topup").getAsJsonArray("banks")) {
            if (b.getAsJsonObject().get("bankCd").getAsString().equals(r.str("bank_code"))) bank = b.getAsJsonObject();
        }
        if (bank == null) return Reply.err(422, "Bank tidak tersedia");
        long asked = conf.get("fee").getAsLong() + bank.get("admin_fee").getAsLong();
        if (amount(r) != asked) return Reply.err(422, "Biaya upgrade premium Rp " + asked);
        String va = bank.get("prefix").getAsString() + "9" + acc.get("phone_number").getAsString().replaceAll("\\D", "").replaceFirst("^(62|0)", "");
        JsonObject t = bill(acc, va, asked, "Virtual Account " + bank.get("bankCd").getAsString());
        JsonObject d = gateway(t, "02", "vacctValidDt", "vacctValidTm");
        d.add("bankCd", bank.get("bankCd"));
        d.addProperty("vacctNo", va);
        d.addProperty("amt", String.valueOf(asked));
        return Reply.ok(d, "Virtual account berhasil dibuat");
    }

    /** POST /v3/premium_payments/notify {payment_code, amount}: the fee is paid; the account becomes premium. */
    Reply paid(Req r) {
        JsonObject p = pending.get(String.valueOf(r.str("payment_code")));
        if (p == null) return Reply.err(404, "Tagihan tidak ditemukan atau sudah dibayar");
        if (amount(r) != p.get("pay_amount").getAsLong()) return Reply.err(422, "Nominal pembayaran harus Rp " + p.get("pay_amount").getAsLong());
        pending.remove(r.str("payment_code"));
        JsonObject acc = backend.account(p.get("account").getAsLong());
        acc.add("type_id", conf.get("type_id"));
        for (JsonElement e : backend.list("transactions", acc)) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("id").equals(p.get("id"))) {
                t.addProperty("status_code", "03");
                t.addProperty("status_name", "Sukses");
                t.addProperty("updated_at", System.currentTimeMillis());
            }
        }
        return Reply.ok(null, "Pembayaran diterima");
    }

    /** GET /v3/cities: the cities an ID card's address may name. */
    Reply cities(Req r) {
        return Reply.ok(conf.get("cities").deepCopy());
    }

    /** PUT /v3/users/{auth_token} (multipart): the ID card's fields and photos; the KYC goes into review. */
    Reply uploadIdCard(Req r) {
        JsonObject acc = backend.session(r);
        if (acc == null) return Backend.unauthorized();
        if ("approved".equals(acc.get("kyc_status").getAsString())) return Reply.err(422, "ID Card Anda sudah terverifikasi");
        JsonArray missing = new JsonArray();
        JsonObject card = new JsonObject();
        for (JsonElement f : conf.getAsJsonArray("id_card_fields")) {
            String v = r.str(f.getAsString());
            if (v == null || v.trim().isEmpty()) missing.add(f);
            else card.addProperty(f.getAsString(), v);
        }
        if (missing.size() > 0) return Reply.err(422, "Data belum lengkap: " + missing);
        boolean city = false;
        for (JsonElement c : conf.getAsJsonArray("cities")) city |= c.getAsJsonObject().get("id").getAsString().equals(r.str("user[city_id]"));
        if (!city) return Reply.err(422, "Kota tidak dikenal");
        acc.add("id_card", card);
        acc.addProperty("kyc_status", "pending");
        return Reply.ok(Backend.user(acc, r.token()), "Data verifikasi ID Card terkirim, menunggu persetujuan");
    }
}
