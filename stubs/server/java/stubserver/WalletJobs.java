/*
 * Stands in for the mBayar wallet service's other jobs (issue 12), over the wallet ledger that
 * Wallet.java keeps ("wallet_ledger" lists in Backend, balances in each account's wallet_balance):
 * H4 a merchant's cash into a customer's wallet; H12 bonus exchanged into the wallet (W-Cash) or
 * the agent balance (W-Merchant), and the WPoint ledger seeded from "wallet_jobs"."wpoints".
 * Wallet passwords are the MD5s under "purchases"."wallet_passwords_md5" of data.json.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class WalletJobs {

    private final Backend backend;
    private final JsonObject passwords;
    private long lastId = 770000;

    WalletJobs(Backend backend) {
        this.backend = backend;
        passwords = backend.data().getAsJsonObject("purchases").getAsJsonObject("wallet_passwords_md5");
        JsonObject seed = backend.data().getAsJsonObject("wallet_jobs");
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("wpoints").entrySet()) {
            backend.list("wpoints", Long.parseLong(e.getKey())).addAll(e.getValue().getAsJsonArray().deepCopy());
        }
    }

    // ---- H4 cash-in: the merchant takes cash and moves that much of its wallet into the customer's ----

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
        String journal = record(acc, -amount, "21", "Cash In", "Isi saldo " + to.get("name").getAsString(), ref);
        record(to, amount, "21", "Cash In", "Isi saldo dari " + acc.get("name").getAsString(), ref);
        return Reply.ok(receipt(journal, ref));
    }

    // ---- H12 bonus exchange and WPoint ----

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

    /** Changes the balance and adds the ledger row; returns the journal id. */
    private String record(JsonObject acc, long change, String code, String name, String description, String ref) {
        Date now = new Date();
        String journal = "JRN" + new SimpleDateFormat("yyyyMMddHHmmss").format(now) + (++lastId);
        long before = acc.get("wallet_balance").getAsLong();
        acc.addProperty("wallet_balance", before + change);
        JsonObject t = new JsonObject();
        t.addProperty("transactionCode", code);
        t.addProperty("transactionName", name);
        t.addProperty("amount", String.valueOf(change));
        t.addProperty("balanceBefore", String.valueOf(before));
        t.addProperty("balance", String.valueOf(before + change));
        t.addProperty("description", description);
        t.addProperty("clientRef", ref);
        t.addProperty("journalId", journal);
        t.addProperty("transactionTimestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
        backend.list("wallet_ledger", acc.get("id").getAsLong()).add(t);
        return journal;
    }

    private static JsonObject receipt(String journal, String ref) {
        JsonObject d = new JsonObject();
        d.addProperty("journalId", journal);
        d.addProperty("clientRef", ref);
        d.addProperty("transactionTimestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return d;
    }
}
