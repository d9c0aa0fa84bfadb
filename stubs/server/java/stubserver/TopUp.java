/*
 * Stands in for the top-up side of the app's backend and its payment gateways: an
 * Alfamart payment code, a bank virtual account or a transfer request is issued for the asked
 * amount and kept as a pending "Top Up" transaction (status 07) in the agent's transaction list;
 * the gateway's or bank's payment notice (POST /v3/topup_payments/notify, which a bank would call
 * and the tests call) marks it paid (status 03) and credits the agent's balance. Numbers, banks,
 * admin fees and the minimum come from the "topup" entry of data.json. A top-up by credit card
 * is charged by the card gateway and credited at once.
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

final class TopUp {

    /** A top-up waiting for its money: the account, its transaction and what reaches the balance. */
    private static final class Pending {
        final JsonObject account, transaction;
        final long credit;

        Pending(JsonObject account, JsonObject transaction, long credit) {
            this.account = account;
            this.transaction = transaction;
            this.credit = credit;
        }
    }

    private final Backend backend;
    private final JsonObject conf;
    private final Map<String, Pending> pending = new HashMap<>(); // payment code, VA number or serial number

    TopUp(Backend backend) {
        this.backend = backend;
        this.conf = backend.section("topup");
    }

    /** The answer to one of the routes StubServer registers for this area. */
    Reply handle(String path, Req r) {
        switch (path) {
            case "/v3/register_topup_alma": return alfamart(r);
            case "/v3/get_va_user": return vaList(r);
            case "/v3/register_va_user": return registerVa(r);
            case "/v2/topup_balance": return transferRequest(r);
            case "/v1/confirm_topup": return confirm(r);
            case "/v2/transactions/cancel_topup": return cancel(r);
            default: return paid(r);
        }
    }

    /** POST /v3/register_topup_alma: a payment code to pay at an Alfamart till. */
    Reply alfamart(Req r) {
        JsonObject acc = backend.session(r);
        if (acc == null) return unauthorized();
        long amount = amount(r);
        if (amount < conf.get("min_amount").getAsLong()) return tooLow();
        JsonObject tx = transaction(acc, amount, 0, "Alfamart");
        String code = conf.get("alfamart_prefix").getAsString() + acc.get("id").getAsString() + String.format("%04d", tx.get("id").getAsLong());
        tx.addProperty("payment_code", code);
        pending.put(code, new Pending(acc, tx, amount));
        JsonObject d = gateway(tx, "03", "payValidDt", "payValidTm");
        d.addProperty("mitraCd", "ALMA");
        d.addProperty("payNo", code);
        d.addProperty("amount", String.valueOf(amount));
        return Reply.ok(d, "Kode pembayaran Alfamart berhasil dibuat");
    }

    /** GET /v3/get_va_user: the agent's virtual account at each bank, with that bank's admin fee. */
    Reply vaList(Req r) {
        JsonObject acc = backend.session(r);
        if (acc == null) return unauthorized();
        JsonArray list = new JsonArray();
        for (JsonElement b : conf.getAsJsonArray("banks")) {
            JsonObject va = new JsonObject();
            va.add("bankCd", b.getAsJsonObject().get("bankCd"));
            va.addProperty("vacctNo", vaNumber(b.getAsJsonObject(), acc));
            va.add("admin_fee", b.getAsJsonObject().get("admin_fee"));
            list.add(va);
        }
        JsonObject d = new JsonObject();
        d.add("customerId", acc.get("agen_id"));
        d.add("customerNm", acc.get("name"));
        d.addProperty("resultCd", "0000");
        d.addProperty("resultMsg", "SUCCESS");
        d.add("vacctInfoList", list);
        return Reply.ok(d);
    }

    /** POST /v3/register_va_user: the amount asked includes the bank's admin fee; the rest reaches the balance. */
    Reply registerVa(Req r) {
        JsonObject acc = backend.session(r);
        if (acc == null) return unauthorized();
        JsonObject bank = null;
        for (JsonElement b : conf.getAsJsonArray("banks")) {
            if (b.getAsJsonObject().get("bankCd").getAsString().equals(r.str("bank_code"))) bank = b.getAsJsonObject();
        }
        if (bank == null) return Reply.err(422, "Bank tidak tersedia");
        long amount = amount(r), credit = amount - bank.get("admin_fee").getAsLong();
        if (credit < conf.get("min_amount").getAsLong()) return tooLow();
        String va = vaNumber(bank, acc);
        Pending old = pending.remove(va);
        if (old != null) settle(old, "04", "Dibatalkan, diganti tagihan baru");
        JsonObject tx = transaction(acc, credit, 0, "Virtual Account " + bank.get("bankCd").getAsString());
        tx.addProperty("payment_code", va);
        pending.put(va, new Pending(acc, tx, credit));
        tx.addProperty("pay_amount", amount);
        JsonObject d = gateway(tx, "02", "vacctValidDt", "vacctValidTm");
        d.add("bankCd", bank.get("bankCd"));
        d.addProperty("vacctNo", va);
        d.addProperty("amt", String.valueOf(amount));
        return Reply.ok(d, "Virtual account berhasil dibuat");
    }

    /** POST /v2/topup_balance: a transfer to the company's account, checked when the bank reports it. */
    Reply transferRequest(Req r) {
        JsonObject acc = backend.session(r);
        if (acc == null) return unauthorized();
        long amount = amount(r);
        if (amount < conf.get("min_amount").getAsLong()) return tooLow();
        if (r.str("card_number") != null) return card(acc, amount, r);
        if (blank(r.str("account_number")) || blank(r.str("account_name"))) return Reply.err(422, "Nama dan nomor rekening pengirim wajib diisi");
        int type = r.get("request_type") == null ? 2 : r.get("request_type").getAsInt();
        JsonObject tx = transaction(acc, amount, type, "Transfer dari " + r.str("account_name") + " (" + r.str("account_number") + ")");
        pending.put(tx.get("serial_number").getAsString(), new Pending(acc, tx, amount));
        JsonObject to = conf.getAsJsonObject("transfer_account");
        tx.addProperty("messages", "Transfer Rp " + String.format("%,d", amount).replace(',', '.') + " ke " + to.get("bank").getAsString()
                + " " + to.get("number").getAsString() + " a.n. " + to.get("name").getAsString());
        return Reply.ok(tx.deepCopy(), "Permintaan top up " + tx.get("serial_number").getAsString() + " diterima");
    }

    /** The card form's top-up (TopUpFinpayCc): the card gateway takes a valid card (number, YYMM expiry not past, 3-digit CVV) and the balance is credited at once. */
    private Reply card(JsonObject acc, long amount, Req r) {
        String number = r.str("card_number"), expiry = String.valueOf(r.str("expiry_date"));
        int sum = 0;
        for (int i = 0; number.matches("\\d{12,19}") && i < number.length(); i++) {
            int d = (number.charAt(number.length() - 1 - i) - '0') * (i % 2 + 1);
            sum += d > 9 ? d - 9 : d;
        }
        if (sum == 0 || sum % 10 != 0 || !String.valueOf(r.str("secure_code")).matches("\\d{3}") || !expiry.matches("\\d{4}")
                || expiry.compareTo(new SimpleDateFormat("yyMM").format(new Date())) < 0) return Reply.err(422, "Kartu kredit ditolak oleh bank penerbit");
        Pending p = new Pending(acc, transaction(acc, amount, 0, "Kartu kredit " + r.str("masked_card_number")), amount);
        long balance = acc.get("total_balance").getAsLong() + amount;
        acc.addProperty("total_balance", balance);
        p.transaction.addProperty("balance_after", balance);
        settle(p, "03", "Sukses");
        return Reply.ok(p.transaction.deepCopy(), "Top up berhasil", "Saldo bertambah Rp " + String.format("%,d", amount).replace(',', '.') + " dari kartu " + r.str("masked_card_number"));
    }

    /** POST /v1/confirm_topup: the agent says the transfer is made; the top-up waits for the bank's notice. */
    Reply confirm(Req r) {
        Pending p = own(r);
        if (p == null) return backend.session(r) == null ? unauthorized() : Reply.err(404, "Top up tidak ditemukan atau sudah selesai");
        p.transaction.addProperty("status_name", "Menunggu Verifikasi");
        return Reply.ok(null, "Konfirmasi diterima", "Konfirmasi top up " + p.transaction.get("serial_number").getAsString()
                + " diterima. Saldo bertambah setelah transfer diterima bank.");
    }

    /** POST /v2/transactions/cancel_topup: the cancelled transaction, whose status the app copies to its own row. */
    Reply cancel(Req r) {
        Pending p = own(r);
        if (p == null) return backend.session(r) == null ? unauthorized() : Reply.err(404, "Top up tidak ditemukan atau sudah selesai");
        pending.values().remove(p);
        settle(p, "04", "Dibatalkan");
        return Reply.ok(p.transaction.deepCopy(), "Top up dibatalkan");
    }

    /** POST /v3/topup_payments/notify {payment_code, amount}: the gateway or bank reports the money in. */
    Reply paid(Req r) {
        Pending p = pending.get(String.valueOf(r.str("payment_code")));
        if (p == null) return Reply.err(404, "Tagihan tidak ditemukan atau sudah dibayar");
        long asked = p.transaction.get("pay_amount").getAsLong();
        if (amount(r) != asked) return Reply.err(422, "Nominal pembayaran harus Rp " + asked);
        pending.remove(r.str("payment_code"));
        long balance = p.account.get("total_balance").getAsLong() + p.credit;
        p.account.addProperty("total_balance", balance);
        p.transaction.addProperty("balance_after", balance);
        settle(p, "03", "Sukses");
        return Reply.ok(null, "Pembayaran diterima");
    }

    // ---- helpers ----

    /** The caller's pending top-up named by transaction id or serial number. */
    private Pending own(Req r) {
        JsonObject acc = backend.session(r);
        for (Pending p : pending.values()) {
            if (p.account == acc && (p.transaction.get("id").getAsString().equals(r.str("transaction_id", "id"))
                    || p.transaction.get("serial_number").getAsString().equals(r.str("serial_number")))) return p;
        }
        return null;
    }

    /** A new "Top Up" transaction, status 07, first in the agent's list. */
    private JsonObject transaction(JsonObject acc, long amount, int bankId, String description) {
        JsonArray list = backend.list("transactions", acc);
        long id = backend.newTransactionId();
        JsonObject tx = new JsonObject();
        tx.addProperty("id", id);
        tx.addProperty("transaction_name", "Top Up");
        tx.addProperty("product_code", "TOPUP");
        tx.addProperty("serial_number", "TU" + acc.get("id").getAsString() + String.format("%04d", id));
        tx.addProperty("status_code", "07");
        tx.addProperty("status_name", "Menunggu Pembayaran");
        tx.addProperty("sale_price", amount);
        tx.addProperty("pay_amount", amount);
        tx.addProperty("bank_id", bankId);
        tx.addProperty("description", description);
        tx.addProperty("messages", "Top up saldo Rp " + amount);
        tx.add("user_name", acc.get("name"));
        tx.add("customer_name", acc.get("name"));
        tx.add("customer_number", acc.get("phone_number"));
        tx.add("balance_after", acc.get("total_balance"));
        tx.addProperty("created_at", System.currentTimeMillis());
        JsonArray sorted = new JsonArray();
        sorted.add(tx);
        sorted.addAll(list);
        while (list.size() > 0) list.remove(0);
        list.addAll(sorted);
        return tx;
    }

    /** The gateway's answer: ids, method, currency and the expiry under the given date/time keys. */
    private JsonObject gateway(JsonObject tx, String method, String dateKey, String timeKey) {
        Date until = new Date(System.currentTimeMillis() + conf.get("valid_hours").getAsLong() * 3_600_000L);
        JsonObject d = new JsonObject();
        d.addProperty("tXid", "TRT" + tx.get("serial_number").getAsString());
        d.add("referenceNo", tx.get("serial_number"));
        d.addProperty("payMethod", method);
        d.addProperty("currency", "IDR");
        d.addProperty("goodsNm", "Top Up Saldo");
        d.add("billingNm", tx.get("customer_name"));
        d.addProperty("resultCd", "0000");
        d.addProperty("resultMsg", "SUCCESS");
        d.addProperty(dateKey, new SimpleDateFormat("yyyyMMdd").format(until));
        d.addProperty(timeKey, new SimpleDateFormat("HHmmss").format(until));
        return d;
    }

    private static void settle(Pending p, String code, String name) {
        p.transaction.addProperty("status_code", code);
        p.transaction.addProperty("status_name", name);
        p.transaction.addProperty("updated_at", System.currentTimeMillis());
    }

    private static String vaNumber(JsonObject bank, JsonObject acc) {
        return bank.get("prefix").getAsString() + acc.get("phone_number").getAsString().replaceAll("\\D", "").replaceFirst("^(62|0)", "");
    }

    private static long amount(Req r) {
        String a = r.str("amount");
        return a == null || !a.matches("\\d+") ? 0 : Long.parseLong(a);
    }

    private Reply tooLow() {
        return Reply.err(422, "Minimal nominal Top Up adalah Rp " + String.format("%,d", conf.get("min_amount").getAsLong()).replace(',', '.'));
    }

    private static Reply unauthorized() {
        return Reply.err(401, "Sesi tidak valid atau sudah berakhir, silakan login ulang");
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
