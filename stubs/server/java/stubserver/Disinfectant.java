/*
 * Stands in for the disinfectant spraying service's backend: its categories with
 * their services (GET /v2/ecommerce/product_categories) and the cities it serves (GET /cities/),
 * from the "disinfectant" key of data.json; an order (POST /v3/transaction/desinfectant/) is paid
 * from the agent's balance, recorded in the agent's transactions with a numeric id and kept per
 * account, listed or shown by id with GET /v3/transaction/desinfectant/.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class Disinfectant {

    private final Backend b;
    private final JsonObject conf;

    Disinfectant(Backend b) {
        this.b = b;
        this.conf = b.data().getAsJsonObject("disinfectant");
    }

    /** GET /v2/ecommerce/product_categories: the category tree, each leaf with its services. */
    Reply categories() {
        return Reply.ok(b.withBase(conf.get("categories").deepCopy()));
    }

    /** GET /cities/: the cities served, the first one the "choose a city" entry (code "--"). */
    Reply cities() {
        return Reply.ok(conf.get("cities").deepCopy());
    }

    /** POST /v3/transaction/desinfectant/ {auth_token, orders: {address, city, order_items_attributes: [{code, qty, notes}], ...}}. */
    Reply order(Req r) {
        JsonObject acc = b.session(r);
        if (acc == null) return Backend.unauthorized();
        JsonObject in = r.get("orders") != null && r.get("orders").isJsonObject() ? r.get("orders").getAsJsonObject() : new JsonObject();
        String address = in.has("address") ? in.get("address").getAsString().trim() : "", city = in.has("city") ? in.get("city").getAsString() : "";
        if (address.isEmpty()) return refused(422, "Alamat pengiriman harus diisi");
        JsonObject cityInfo = null;
        for (JsonElement c : conf.getAsJsonArray("cities")) if (!city.equals("--") && c.getAsJsonObject().get("code").getAsString().equals(city)) cityInfo = c.getAsJsonObject();
        if (cityInfo == null) return refused(422, "Kota pengiriman tidak dilayani");
        JsonArray items = new JsonArray();
        long total = 0;
        JsonArray asked = in.has("order_items_attributes") ? in.getAsJsonArray("order_items_attributes") : new JsonArray();
        for (JsonElement e : asked) {
            JsonObject i = e.getAsJsonObject(), product = product(i.has("code") ? i.get("code").getAsString() : "");
            long qty = i.has("qty") ? i.get("qty").getAsLong() : 0;
            if (product == null) return refused(404, "Layanan tidak ditemukan");
            if (qty < 1) return refused(422, "Jumlah " + product.get("name").getAsString() + " tidak valid");
            JsonObject item = new JsonObject();
            item.add("product", b.withBase(product.deepCopy()));
            item.addProperty("qty", qty);
            item.add("price", product.get("price"));
            item.addProperty("notes", i.has("notes") ? i.get("notes").getAsString() : "");
            items.add(item);
            total += qty * product.get("price").getAsLong();
        }
        if (items.size() == 0) return refused(422, "Tidak ada layanan yang dipesan");
        long balance = acc.get("total_balance").getAsLong();
        if (balance < total) return refused(402, "Saldo anda tidak mencukupi");
        acc.addProperty("total_balance", balance - total);
        long id = b.newTransactionId();
        JsonObject t = new JsonObject();
        t.addProperty("id", id);
        t.addProperty("transaction_name", "DISINFEKTAN");
        t.addProperty("description", "Penyemprotan disinfektan, " + cityInfo.get("name").getAsString());
        t.addProperty("sale_price", total);
        t.addProperty("status_code", "00");
        t.addProperty("status_name", "success");
        t.addProperty("created_at", System.currentTimeMillis());
        t.add("updated_at", t.get("created_at"));
        b.list("transactions", acc).add(t);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("code", "DSF" + id);
        o.addProperty("address", address);
        o.addProperty("city", city);
        o.add("shipping_method", in.get("shipping_method"));
        o.add("payment_method", in.get("payment_method"));
        o.addProperty("status", "Menunggu Jadwal");
        o.addProperty("total_payment", total);
        o.add("items", items);
        o.addProperty("created_at", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.US).format(new java.util.Date()));
        b.list("desinfectant_orders", acc).add(o);
        JsonObject answer = new JsonObject();
        answer.addProperty("msg", "success");
        answer.add("order_id", o.get("code"));
        return Reply.ok(wrap(answer), "Pesanan berhasil");
    }

    /** GET /v3/transaction/desinfectant/?auth_token=[&order_id=]: the caller's orders, newest first, or the one with that id. */
    Reply orders(Req r) {
        JsonObject acc = b.session(r);
        if (acc == null) return Backend.unauthorized();
        JsonArray kept = b.list("desinfectant_orders", acc), out = new JsonArray();
        for (int i = kept.size() - 1; i >= 0; i--) {
            JsonObject o = kept.get(i).getAsJsonObject();
            if (r.str("order_id") == null) out.add(o.deepCopy());
            else if (o.get("id").getAsString().equals(r.str("order_id"))) return Reply.ok(o.deepCopy());
        }
        return r.str("order_id") == null ? Reply.ok(out) : Reply.err(404, "Pesanan tidak ditemukan");
    }

    /** The cart screen reads the answer's data.msg and shows any msg but "success" to the user. */
    private static Reply refused(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("msg", message);
        return new Reply(code, wrap(answer), message);
    }

    private static JsonObject wrap(JsonObject answer) {
        JsonObject data = new JsonObject();
        data.add("data", answer);
        return data;
    }

    private JsonObject product(String code) {
        return find(conf.getAsJsonArray("categories"), code);
    }

    private static JsonObject find(JsonArray categories, String code) {
        for (JsonElement e : categories) {
            JsonObject c = e.getAsJsonObject();
            for (JsonElement p : c.has("products") ? c.getAsJsonArray("products") : new JsonArray()) {
                if (p.getAsJsonObject().get("code").getAsString().equals(code)) return p.getAsJsonObject();
            }
            JsonObject found = c.has("children") ? find(c.getAsJsonArray("children"), code) : null;
            if (found != null) return found;
        }
        return null;
    }
}
