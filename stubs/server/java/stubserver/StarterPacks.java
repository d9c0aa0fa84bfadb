/*
 * Stands in for the starter-pack (SIM card) supplier's catalog and orders:
 * providers, their categories with products and stock from the "starter_packs" key of
 * data.json; an order (POST /v3/transaction_sp) is paid from the agent's balance, takes the
 * stock, and waits for delivery until the agent confirms receipt.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class StarterPacks {

    private final Backend b;
    private final JsonArray providers, categories;
    private final List<JsonObject> orders = new ArrayList<>();
    private long nextOrder = 910001;

    StarterPacks(Backend b) {
        this.b = b;
        JsonObject seed = b.data().getAsJsonObject("starter_packs").deepCopy();
        providers = seed.getAsJsonArray("providers");
        categories = seed.getAsJsonArray("categories");
    }

    /** GET /providers.json */
    Reply providers() {
        return Reply.ok(b.withBase(providers));
    }

    /** GET /categories.json?provider_id=&products_count=: the provider's categories, each with its first products. */
    Reply categories(Req r) {
        return Reply.ok(providerCategories(r));
    }

    /** GET /categories/{category_id}.json?provider_id=&products_count=: that category of the provider, with its first products. */
    Reply category(Req r) {
        for (JsonElement c : providerCategories(r)) {
            if (c.getAsJsonObject().get("id").getAsString().equals(r.pathParams.get("category_id"))) return Reply.ok(c);
        }
        return Reply.err(404, "Kategori tidak ditemukan");
    }

    private JsonArray providerCategories(Req r) {
        int count = Integer.parseInt(r.str("products_count"));
        JsonArray out = new JsonArray();
        for (JsonElement e : categories) {
            JsonObject c = e.getAsJsonObject();
            if (!c.get("provider_id").getAsString().equals(r.str("provider_id"))) continue;
            JsonObject copy = c.deepCopy();
            JsonArray products = new JsonArray();
            for (JsonElement p : c.getAsJsonArray("products")) if (products.size() < count) products.add(p);
            copy.add("products", products);
            out.add(b.withBase(copy));
        }
        return out;
    }

    /** POST /v3/transaction_sp {auth_token, items: [{product_id, quantity, notes}]}: at least 3 pieces, within stock, paid from the balance. */
    Reply order(Req r) {
        JsonObject acc = b.session(r);
        if (acc == null) return Backend.unauthorized();
        JsonArray asked = r.get("items") == null ? new JsonArray() : r.get("items").getAsJsonArray();
        long total = 0, pieces = 0;
        JsonArray items = new JsonArray();
        for (JsonElement e : asked) {
            JsonObject i = e.getAsJsonObject(), product = product(i.get("product_id").getAsString());
            long qty = i.get("quantity").getAsLong();
            if (product == null) return Reply.err(404, "Produk tidak ditemukan");
            if (qty < 1 || qty > product.get("qty").getAsLong()) return Reply.err(422, "Stok " + product.get("name").getAsString() + " tidak mencukupi");
            JsonObject item = new JsonObject();
            item.add("product", product.deepCopy());
            item.addProperty("qty", qty);
            item.add("price", product.get("price"));
            item.addProperty("notes", i.has("notes") ? i.get("notes").getAsString() : "");
            items.add(item);
            total += qty * product.get("price").getAsLong();
            pieces += qty;
        }
        if (pieces < 3) return Reply.err(422, "Minimal Order StarterPack adalah 3 pcs akumulasi semua produk");
        if (acc.get("total_balance").getAsLong() < total) return Reply.err(400, "Saldo tidak mencukupi");
        acc.addProperty("total_balance", acc.get("total_balance").getAsLong() - total);
        for (JsonElement e : items) {
            JsonObject product = product(e.getAsJsonObject().getAsJsonObject("product").get("id").getAsString());
            product.addProperty("qty", product.get("qty").getAsLong() - e.getAsJsonObject().get("qty").getAsLong());
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", nextOrder++);
        o.addProperty("code", "SP-" + o.get("id").getAsString());
        o.add("user_id", acc.get("id"));
        o.addProperty("status", "Menunggu Pengiriman");
        o.addProperty("total_payment", total);
        o.add("items", items);
        o.addProperty("created_at", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.US).format(new java.util.Date()));
        orders.add(o);
        return Reply.ok(o, "Pesanan starter pack berhasil");
    }

    /** POST /v3/transaction_sp_list {auth_token}: the caller's orders, newest first. */
    Reply list(Req r) {
        JsonObject acc = b.session(r);
        if (acc == null) return Backend.unauthorized();
        JsonArray out = new JsonArray();
        for (int i = orders.size() - 1; i >= 0; i--) if (orders.get(i).get("user_id").equals(acc.get("id"))) out.add(orders.get(i).deepCopy());
        return Reply.ok(out);
    }

    /** The supplier sends the order: it is on delivery until the agent confirms receipt. */
    boolean ship(long id) {
        JsonObject o = byId(String.valueOf(id));
        if (o == null || !o.get("status").getAsString().equals("Menunggu Pengiriman")) return false;
        o.addProperty("status", "Delivery");
        return true;
    }

    /** POST /orders/{order_id}/received.json: the agent has the order on delivery. */
    Reply received(Req r) {
        JsonObject o = byId(r.pathParams.get("order_id"));
        if (o == null) return Reply.err(404, "Pesanan tidak ditemukan");
        if (!o.get("status").getAsString().equals("Delivery")) return Reply.err(422, "Pesanan belum dikirim");
        o.addProperty("status", "Diterima");
        return Reply.ok(o.deepCopy(), "Pesanan telah diterima");
    }

    private JsonObject byId(String id) {
        for (JsonObject o : orders) if (o.get("id").getAsString().equals(id)) return o;
        return null;
    }

    JsonArray orders() {
        JsonArray out = new JsonArray();
        orders.forEach(o -> out.add(o.deepCopy()));
        return out;
    }

    private JsonObject product(String id) {
        for (JsonElement c : categories) {
            for (JsonElement p : c.getAsJsonObject().getAsJsonArray("products")) {
                if (p.getAsJsonObject().get("id").getAsString().equals(id)) return p.getAsJsonObject();
            }
        }
        return null;
    }
}
