/*
 * Transaction history and downline bonus list, transaction status check.
 * Transactions live in Backend's per-account list "transactions" (seeded from data.json
 * "history"."transactions", ages in days turned into created_at at start); purchases add to it.
 * A record has the app's TransactionHistory fields: id, transaction_name, description,
 * status_name (success|pending|failed|refund), status_code, serial_number, sale_price,
 * customer_number, messages, created_at/updated_at (epoch ms). The stand-in provider settles a
 * pending transaction when its status is asked for.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class History {

    private static final long DAY = 86_400_000L;

    private History() {
    }

    static void seed(Backend b) {
        JsonObject seeds = b.data("history").getAsJsonObject().getAsJsonObject("transactions");
        long now = System.currentTimeMillis();
        for (String id : seeds.keySet()) {
            for (JsonElement e : seeds.getAsJsonArray(id)) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                t.addProperty("created_at", now - t.remove("age_days").getAsLong() * DAY);
                t.add("updated_at", t.get("created_at"));
                b.list("transactions", Long.parseLong(id)).add(t);
            }
        }
    }

    /** GET /v3/transaction_users?type=&page=&limit=: the caller's transactions of that status, newest first. */
    static Reply transactions(Backend b, Req r) {
        JsonObject acc = b.session(r);
        if (acc == null) return Backend.unauthorized();
        String type = r.str("type");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : b.list("transactions", acc.get("id").getAsLong())) {
            JsonObject t = e.getAsJsonObject();
            if (type == null || type.isEmpty() || type.equalsIgnoreCase(status(t))) rows.add(t);
        }
        rows.sort((x, y) -> Long.compare(y.get("created_at").getAsLong(), x.get("created_at").getAsLong()));
        int limit = Integer.parseInt(r.str("limit")), from = (Integer.parseInt(r.str("page")) - 1) * limit;
        JsonArray out = new JsonArray();
        for (int i = Math.max(from, 0); i < rows.size() && i < from + limit; i++) out.add(rows.get(i).deepCopy());
        return Reply.ok(out);
    }

    /** GET /v1/transactions (the old dashboard's history, page and limit as above): the old status codes, 03 success, 02 pending, 04 failed. */
    static Reply legacyTransactions(Backend b, Req r) {
        Reply page = transactions(b, r);
        if (page.data == null || !page.data.isJsonArray()) return page;
        for (JsonElement e : page.data.getAsJsonArray()) {
            JsonObject t = e.getAsJsonObject();
            String status = status(t), code = t.get("status_code").getAsString();
            if (status.equals("success") && !code.equals("06")) t.addProperty("status_code", "03");
            else if (status.equals("pending") && !code.matches("0[257]")) t.addProperty("status_code", "02");
            else if (status.equals("failed")) t.addProperty("status_code", "04");
        }
        return page;
    }

    /** success, pending, failed or refund; a top-up waiting for payment (07) is pending, paid (03) success, cancelled (04) failed. */
    private static String status(JsonObject t) {
        String code = t.get("status_code").getAsString();
        return code.equals("07") ? "pending" : code.equals("03") ? "success" : code.equals("04") ? "failed" : t.get("status_name").getAsString();
    }

    /** GET /v3/list_downline_bonus_transactions: per downline, the bonus its successful pulsa sales earned today and this month. */
    static Reply downlineBonus(Backend b, Req r) {
        JsonObject acc = b.session(r);
        if (acc == null) return Backend.unauthorized();
        long rate = b.data("history").getAsJsonObject().get("bonus_per_pulsa").getAsLong();
        LocalDate today = LocalDate.now();
        JsonArray out = new JsonArray();
        for (JsonObject d : b.accounts()) {
            if (!acc.get("referral").getAsString().equalsIgnoreCase(d.get("parent_referral").getAsString())) continue;
            long day = 0, month = 0;
            for (JsonElement e : b.list("transactions", d.get("id").getAsLong())) {
                JsonObject t = e.getAsJsonObject();
                if (!"success".equalsIgnoreCase(t.get("status_name").getAsString())
                        || !t.get("transaction_name").getAsString().toLowerCase().contains("pulsa")) continue;
                LocalDate on = Instant.ofEpochMilli(t.get("created_at").getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate();
                if (on.equals(today)) day += rate;
                if (on.withDayOfMonth(1).equals(today.withDayOfMonth(1))) month += rate;
            }
            JsonObject row = new JsonObject();
            row.add("user_id", d.get("id"));
            row.add("name", d.get("name"));
            row.addProperty("today_bonus_trx_pulsa", day);
            row.addProperty("this_month_bonus_trx_pulsa", month);
            out.add(row);
        }
        return Reply.ok(out);
    }

    /** GET /v1/call_topup_inquiry?id=: asks the provider about one of the caller's transactions; answers it as a one-row list. */
    static Reply inquiry(Backend b, Req r) {
        JsonObject acc = b.session(r);
        if (acc == null) return Backend.unauthorized();
        JsonObject t = settled(b, acc, "id", r.str("id"));
        if (t == null) return Reply.err(404, "Transaksi tidak ditemukan");
        JsonArray out = new JsonArray();
        out.add(t.deepCopy());
        return Reply.ok(out, "Status transaksi " + t.get("serial_number").getAsString() + ": " + t.get("status_name").getAsString());
    }

    /** GET /v2/transactions/check_status?ref_number=: the result screen's view of one of the caller's transactions. */
    static Reply checkStatus(Backend b, Req r) {
        JsonObject acc = b.session(r);
        if (acc == null) return Backend.unauthorized();
        JsonObject t = settled(b, acc, "serial_number", r.str("ref_number"));
        if (t == null) return Reply.err(404, "Transaksi tidak ditemukan");
        JsonObject d = new JsonObject();
        d.add("productName", t.get("description"));
        d.add("amount", t.get("sale_price"));
        d.add("accountNumber", t.get("customer_number"));
        d.add("refNumber", t.get("serial_number"));
        d.add("token", t.get("serial_number"));
        String status = t.get("status_name").getAsString();
        if (status.equals("success")) return Reply.ok(d, "Your transaction was successful");
        return status.equals("pending") ? Reply.ok(d, "Transaksi sedang diproses") : new Reply(400, d, t.get("messages").getAsString());
    }

    /** The caller's transaction whose key has that value, a pending one settled by the provider first; or null. */
    private static JsonObject settled(Backend b, JsonObject acc, String key, String value) {
        for (JsonElement e : b.list("transactions", acc.get("id").getAsLong())) {
            JsonObject t = e.getAsJsonObject();
            if (value == null || !value.equals(t.get(key).getAsString())) continue;
            if (t.get("status_name").getAsString().equals("pending")) {
                t.addProperty("status_name", "success");
                t.addProperty("status_code", "00");
                t.addProperty("updated_at", System.currentTimeMillis());
            }
            return t;
        }
        return null;
    }
}
