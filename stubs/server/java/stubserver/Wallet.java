/*
 * Stands in for the mBayar wallet service (balance and history, wallet-to-wallet transfer).
 * The balance is the account's wallet_balance; each account keeps a wallet ledger, seeded from the
 * "wallet" key of data.json. A transfer finds the receiver by phone, checks the sender's wallet
 * password (MD5 under "purchases"."wallet_passwords_md5") and balance, moves the money and records
 * it in both ledgers. Customers ask (transfer_inquiry), get a request id (transfer_request) and
 * confirm it with the password (transfer_confirm); merchants send in one step (transfer_process).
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

final class Wallet {

    private static final String LEDGER = "wallet_ledger";
    private final Backend backend;
    private final JsonObject passwords;
    private final Map<String, JsonObject> requests = new HashMap<>(); // transaction request id -> request
    private long lastId = 880000;

    Wallet(Backend backend) {
        this.backend = backend;
        passwords = backend.data().getAsJsonObject("purchases").getAsJsonObject("wallet_passwords_md5");
        for (Map.Entry<String, JsonElement> e : backend.data().getAsJsonObject("wallet").getAsJsonObject("ledger").entrySet()) {
            backend.list(LEDGER, Long.parseLong(e.getKey())).addAll(e.getValue().getAsJsonArray().deepCopy());
        }
    }

    /** The ledger, newest first, of the given transaction code and time range; the limit caps the rows. */
    Reply history(Req r) {
        JsonObject acc = backend.account(r);
        if (acc == null) return Backend.unauthorized();
        String code = r.str("transaction_code"), from = r.str("transaction_timestamp_from"), until = r.str("transaction_timestamp_until");
        int limit = r.str("limit") == null ? Integer.MAX_VALUE : Integer.parseInt(r.str("limit"));
        JsonArray rows = new JsonArray();
        JsonArray ledger = backend.list(LEDGER, acc.get("id").getAsLong());
        for (int i = ledger.size() - 1; i >= 0 && rows.size() < limit; i--) {
            JsonObject t = ledger.get(i).getAsJsonObject();
            String at = t.get("transactionTimestamp").getAsString();
            if ((code == null || code.equals(t.get("transactionCode").getAsString()))
                    && (from == null || at.compareTo(from) >= 0) && (until == null || at.compareTo(until) <= 0)) rows.add(t);
        }
        JsonObject d = new JsonObject();
        d.addProperty("rowCount", rows.size());
        d.add("data", rows);
        return Reply.ok(d);
    }

    /** The wallet account with the phone number asked for (customer inquiry, merchant inquiry and lookup). */
    Reply inquiry(Req r) {
        if (backend.account(r) == null) return Backend.unauthorized();
        JsonObject to = receiver(r);
        if (to == null) return Reply.err(404, "Nomor " + r.str("phone_number") + " tidak terdaftar di mBayar");
        JsonObject d = new JsonObject();
        d.addProperty("accountId", "MB" + to.get("id").getAsString());
        d.add("accountName", to.get("name"));
        return Reply.ok(d);
    }

    /** Customer step 2: a request id for the receiver and amount, confirmed later with the password. */
    Reply request(Req r) {
        JsonObject acc = backend.account(r);
        if (acc == null) return Backend.unauthorized();
        String refused = refusal(acc, receiver(r), r.get("amount").getAsLong(), null);
        if (refused != null) return Reply.err(400, refused);
        JsonObject q = new JsonObject();
        q.add("from", acc.get("id"));
        q.add("to", receiver(r).get("id"));
        q.add("amount", r.get("amount"));
        String id = String.valueOf(++lastId);
        requests.put(id, q);
        JsonObject d = new JsonObject();
        d.addProperty("transactionRequestId", id);
        d.addProperty("client_ref", "TRF" + id);
        return Reply.ok(d);
    }

    /** Customer step 3: the app reads refusals here from data.errors of an answer with code 200. */
    Reply confirm(Req r) {
        JsonObject acc = backend.account(r), q = requests.get(r.str("transaction_request_id"));
        if (acc == null) return Backend.unauthorized();
        if (q == null || q.get("from").getAsLong() != acc.get("id").getAsLong()) return Reply.err(404, "Permintaan transfer tidak ditemukan");
        JsonObject to = backend.account(q.get("to").getAsLong());
        String refused = refusal(acc, to, q.get("amount").getAsLong(), r.str("password"));
        JsonObject d = refused == null ? move(acc, to, q.get("amount").getAsLong(), "TRF" + r.str("transaction_request_id")) : new JsonObject();
        JsonArray errors = new JsonArray();
        if (refused != null) errors.add(refused);
        else requests.remove(r.str("transaction_request_id"));
        d.add("errors", errors);
        return Reply.ok(d);
    }

    /** Merchant: checks and moves in one step. */
    Reply process(Req r) {
        JsonObject acc = backend.account(r);
        if (acc == null) return Backend.unauthorized();
        long amount = r.get("amount").getAsLong();
        String refused = refusal(acc, receiver(r), amount, r.str("password"));
        return refused != null ? Reply.err(400, refused) : Reply.ok(move(acc, receiver(r), amount, "TRF" + (++lastId)));
    }

    private JsonObject receiver(Req r) {
        JsonObject to = backend.find(r.str("phone_number"));
        return to == null || !to.get("wallet_registered").getAsBoolean() ? null : to;
    }

    /** Why the transfer can't be made, or null; the password is checked when given (null: not asked yet). */
    private String refusal(JsonObject from, JsonObject to, long amount, String passwordMd5) {
        if (to == null) return "Nomor tujuan tidak terdaftar di mBayar";
        if (to == from) return "Tidak dapat mengirim ke akun sendiri";
        if (amount <= 0) return "Nominal tidak valid";
        if (passwordMd5 != null && !passwordMd5.equalsIgnoreCase(passwords.has(from.get("id").getAsString())
                ? passwords.get(from.get("id").getAsString()).getAsString() : "")) return "Password mBayar salah";
        if (from.get("wallet_balance").getAsLong() < amount) return "Saldo mBayar tidak mencukupi";
        return null;
    }

    /** Moves the money, records it in both ledgers; the answer carries the journal id, time and reference. */
    private JsonObject move(JsonObject from, JsonObject to, long amount, String ref) {
        Date now = new Date();
        // The service's journal ids are long (the success dialog breaks them after 16 characters).
        String at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now), journal = "JRN" + new SimpleDateFormat("yyyyMMddHHmmss").format(now) + (++lastId);
        record(from, -amount, from, to, ref, journal, at);
        record(to, amount, from, to, ref, journal, at);
        JsonObject d = new JsonObject();
        d.addProperty("journalId", journal);
        d.addProperty("transactionTimestamp", at);
        d.addProperty("clientRef", ref);
        return d;
    }

    private void record(JsonObject acc, long change, JsonObject from, JsonObject to, String ref, String journal, String at) {
        name(record(backend, acc, change, "04", "Transfer", null, ref, journal, at), from, to);
    }

    /** Names the sender and the receiver on a ledger row (a transfer's or a cash-in's), as the history shows them. */
    static void name(JsonObject t, JsonObject from, JsonObject to) {
        t.addProperty("senderAccountName", from.get("name").getAsString());
        t.addProperty("receiverAccountName", to.get("name").getAsString());
    }

    /** Changes the account's wallet balance and adds its ledger row (returned); the wallet's other jobs record through it too. */
    static JsonObject record(Backend backend, JsonObject acc, long change, String code, String name, String description, String ref, String journal, String at) {
        long before = acc.get("wallet_balance").getAsLong();
        acc.addProperty("wallet_balance", before + change);
        JsonObject t = new JsonObject();
        t.addProperty("transactionCode", code);
        t.addProperty("transactionName", name);
        t.addProperty("amount", String.valueOf(change));
        t.addProperty("balanceBefore", String.valueOf(before));
        t.addProperty("balance", String.valueOf(before + change));
        if (description != null) t.addProperty("description", description);
        t.addProperty("clientRef", ref);
        t.addProperty("journalId", journal);
        t.addProperty("transactionTimestamp", at);
        backend.list(LEDGER, acc.get("id").getAsLong()).add(t);
        return t;
    }
}
