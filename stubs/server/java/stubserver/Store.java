/*
 * Stands in for the store and partner channels' backend (issue 11): the ledger web page
 * (mutasi transaksi, G2) and the receivables pages (utang toko, G8), computed from the
 * account's transactions and from what its outlet owes and has paid its sales collector (Home).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.NumberFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class Store {

    private Store() {
    }

    /** GET /history?auth_token=&start_date=&end_date= (yyyy-MM-dd): the ledger of those days, oldest first. */
    static Reply ledger(Backend b, Req r) {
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
    static Reply debts(Backend b, Req r) {
        JsonObject acc = b.session(r);
        if (acc == null) return page("Utang Saya", "<p>Sesi tidak valid, silakan login ulang</p>");
        long paid = 0;
        for (JsonElement p : payments(b, r)) paid += p.getAsJsonObject().get("paid_amount").getAsLong();
        long owed = acc.has("ar_balance") ? acc.get("ar_balance").getAsLong() : 0;
        return page("Utang Saya", "<table>" + row("Sisa utang", rupiah(owed)) + row("Sudah dibayar", rupiah(paid)) + "</table>");
    }

    /** GET /payment_user_ar?auth_token=: the deposits the outlet's sales collector took and it confirmed. */
    static Reply arPayments(Backend b, Req r) {
        if (b.session(r) == null) return page("History Pembayaran", "<p>Sesi tidak valid, silakan login ulang</p>");
        StringBuilder table = new StringBuilder("<table>");
        for (JsonElement e : payments(b, r)) {
            JsonObject p = e.getAsJsonObject();
            table.append(row(s(p, "collection_date"), s(p, "collector_name"), rupiah(p.get("paid_amount").getAsLong())));
        }
        return page("History Pembayaran", table.length() == 7 ? "<p>Belum ada pembayaran</p>" : table + "</table>");
    }

    private static Iterable<JsonElement> payments(Backend b, Req r) {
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
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
