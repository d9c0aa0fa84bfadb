/*
 * Printed receipts and receipts sent to the customer, for the caller's recorded
 * transactions (Backend's list "transactions"). The receipt (GET /v4/transactions/{id}/print)
 * has the fields of the app's BillingDetail, computed from the transaction: product, number,
 * serial number, total (the sale price), the price the agent marked it up to, and the footer
 * line of data.json "receipts". A mark-up (POST /v4/transactions/{id}/markup, the price the
 * customer pays) is kept on the transaction and can't go below the sale price. A receipt sent
 * (POST /v1/transactions/order_receipt) is kept in the transaction's "receipts_sent" list.
 * The receipt page (GET /send_receipt?id=&auth_token=, the address the print screen's PDF button
 * opens) shows the same receipt.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class Receipts {

    private Receipts() {
    }

    /** GET /v4/transactions/{id}/print?auth_token=: the receipt of one of the caller's transactions. */
    static Reply print(Backend b, Req r) {
        JsonObject acc = b.session(r);
        if (acc == null) return Backend.unauthorized();
        JsonObject t = find(b, acc, r.pathParams.get("id"));
        if (t == null) return Reply.err(404, "Transaksi tidak ditemukan");
        JsonObject d = new JsonObject();
        d.add("id", t.get("id"));
        d.add("product", t.get("description"));
        d.add("phone_number", t.get("customer_number"));
        d.add("cust_id", t.get("customer_number"));
        d.add("serial_number", t.get("serial_number"));
        d.add("no_ref", t.get("serial_number"));
        d.add("total", t.get("sale_price"));
        d.add("tagihan", t.get("sale_price"));
        d.addProperty("service_fee", 0);
        d.add("enduser_price", t.has("markup") ? t.get("markup") : t.get("sale_price"));
        d.add("iklan", b.data("receipts").getAsJsonObject().get("footer"));
        return Reply.ok(d);
    }

    /** POST /v4/transactions/{id}/markup {auth_token, markup}: the price the customer pays. */
    static Reply markup(Backend b, Req r) {
        JsonObject acc = b.session(r);
        if (acc == null) return Backend.unauthorized();
        JsonObject t = find(b, acc, r.pathParams.get("id"));
        if (t == null) return Reply.err(404, "Transaksi tidak ditemukan");
        long price = (long) Double.parseDouble(r.str("markup"));
        if (price < t.get("sale_price").getAsLong()) return Reply.err(400, "Harga tidak boleh kurang dari harga transaksi");
        t.addProperty("markup", price);
        return Reply.ok(new JsonObject(), "Markup tersimpan");
    }

    /** POST /v1/transactions/order_receipt {send_type 1 phone|2 e-mail|11 game, send_to, price, transaction_id}. */
    static Reply send(Backend b, Req r) {
        JsonObject acc = b.session(r);
        if (acc == null) return Backend.unauthorized();
        JsonObject t = find(b, acc, r.str("transaction_id"));
        if (t == null) return Reply.err(404, "Transaksi tidak ditemukan");
        String to = r.str("send_to"), type = r.str("send_type");
        if (to == null || to.trim().isEmpty()) return Reply.err(400, "Tujuan pengiriman harus diisi");
        if ("2".equals(type) ? !to.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") : !to.matches("\\+?\\d{9,15}")) {
            return Reply.err(400, "Tujuan pengiriman tidak valid");
        }
        JsonObject sent = new JsonObject();
        sent.addProperty("send_type", Integer.parseInt(type));
        sent.addProperty("send_to", to.trim());
        sent.addProperty("price", Long.parseLong(r.str("price")));
        sent.addProperty("sent_at", System.currentTimeMillis());
        if (!t.has("receipts_sent")) t.add("receipts_sent", new JsonArray());
        t.getAsJsonArray("receipts_sent").add(sent);
        return Reply.ok(new JsonObject(), "Bukti transaksi " + t.get("serial_number").getAsString() + " terkirim ke " + to.trim());
    }

    /** GET /send_receipt?id=&auth_token=: the receipt as a page. */
    static Reply page(Backend b, Req r) {
        r.pathParams.put("id", r.str("id"));
        Reply receipt = print(b, r);
        if (receipt.code != 200) return Reply.page("<html><body><p>" + receipt.messages.get(0) + "</p></body></html>").http(receipt.code);
        JsonObject d = receipt.data.getAsJsonObject();
        StringBuilder html = new StringBuilder("<html><body><h1>Bukti Transaksi</h1><table>");
        String[][] rows = {{"Produk", "product"}, {"Nomor", "phone_number"}, {"SN", "serial_number"}, {"Total Bayar", "enduser_price"}};
        for (String[] row : rows) html.append("<tr><td>").append(row[0]).append("</td><td>").append(d.get(row[1]).getAsString()).append("</td></tr>");
        return Reply.page(html.append("</table><p>").append(d.get("iklan").getAsString()).append("</p></body></html>").toString());
    }

    private static JsonObject find(Backend b, JsonObject acc, String id) {
        for (JsonElement e : b.list("transactions", acc.get("id").getAsLong())) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }
}
