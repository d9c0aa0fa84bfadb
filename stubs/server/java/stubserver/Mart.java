/*
 * Stands in for the Tortevo Mart partner stores: the stores, their categories and
 * products with stock from the "mart" key of data.json; each account's carts of line items
 * (POST /v1/line_items, GET /v1/line_items/list_product_by_cart); and the store order
 * (POST /v3/trx/leumart), paid from the agent's balance, which takes the stock, empties the cart
 * and is kept with a transaction in the account's history.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class Mart {

    private final Backend b;
    private final JsonArray stores;
    private final Map<Long, JsonObject> carts = new HashMap<>(); // {id, user_id, store, line_items}
    private final List<JsonObject> orders = new ArrayList<>();
    private long nextCart = 1, nextLine = 1;

    Mart(Backend b) {
        this.b = b;
        stores = b.data().getAsJsonObject("mart").getAsJsonArray("stores").deepCopy();
    }

    /** GET /v1/stores: code, name and address of each store. */
    Reply stores() {
        JsonArray out = new JsonArray();
        for (JsonElement e : stores) {
            JsonObject s = new JsonObject();
            for (String k : new String[]{"code", "name", "address"}) s.add(k, e.getAsJsonObject().get(k));
            out.add(s);
        }
        return Reply.ok(out);
    }

    /** GET /v1/stores/{code}/categories: each category with the number of its products. */
    Reply categories(Req r) {
        JsonObject store = store(r.pathParams.get("cat_id"));
        if (store == null) return Reply.err(404, "Toko tidak ditemukan");
        JsonArray out = new JsonArray();
        for (JsonElement e : store.getAsJsonArray("categories")) {
            JsonObject c = new JsonObject();
            c.add("id", e.getAsJsonObject().get("id"));
            c.add("name", e.getAsJsonObject().get("name"));
            c.addProperty("products_count", e.getAsJsonObject().getAsJsonArray("products").size());
            out.add(c);
        }
        return Reply.ok(out);
    }

    /** GET /v1/stores/{code}/products?category_id=: the category's products. */
    Reply products(Req r) {
        JsonObject store = store(r.pathParams.get("cat_id"));
        if (store == null) return Reply.err(404, "Toko tidak ditemukan");
        for (JsonElement e : store.getAsJsonArray("categories")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(r.str("category_id"))) return Reply.ok(b.withBase(e.getAsJsonObject().get("products")));
        }
        return Reply.err(404, "Kategori tidak ditemukan");
    }

    /** POST /v1/line_items {auth_token, cart_id (0: a new cart), product_id, qty (added; 0 takes the line out), store}: the cart. */
    Reply addToCart(Req r) {
        JsonObject acc = b.session(r);
        if (acc == null) return Backend.unauthorized();
        long cartId = r.get("cart_id") == null ? 0 : r.get("cart_id").getAsLong();
        JsonObject cart = cartId == 0 ? null : carts.get(cartId);
        if (cartId != 0 && (cart == null || !cart.get("user_id").equals(acc.get("id")))) return Reply.err(404, "Keranjang tidak ditemukan");
        String storeCode = cart == null ? r.str("store") : cart.get("store").getAsString();
        JsonObject product = product(storeCode, r.str("product_id"));
        if (product == null) return Reply.err(404, "Produk tidak ditemukan di toko ini");
        if (cart == null) {
            cart = new JsonObject();
            cart.addProperty("id", nextCart++);
            cart.add("user_id", acc.get("id"));
            cart.addProperty("store", storeCode);
            cart.add("line_items", new JsonArray());
            carts.put(cart.get("id").getAsLong(), cart);
        }
        JsonArray lines = cart.getAsJsonArray("line_items");
        JsonObject line = null;
        for (JsonElement e : lines) if (e.getAsJsonObject().get("id").equals(product.get("id"))) line = e.getAsJsonObject();
        int qty = r.get("qty").getAsInt(), now = (line == null ? 0 : line.get("qty").getAsInt()) + qty;
        if (now > product.get("stock").getAsInt()) return Reply.err(422, "Stok " + product.get("name").getAsString() + " tidak mencukupi");
        if (line != null && (qty == 0 || now <= 0)) lines.remove(line);
        else if (line != null) line.addProperty("qty", now);
        else if (now > 0) {
            line = new JsonObject();
            line.addProperty("line_item_id", nextLine++);
            line.add("cart_id", cart.get("id"));
            for (String k : new String[]{"id", "code", "name", "price"}) line.add(k, product.get(k));
            line.addProperty("qty", now);
            lines.add(line);
        }
        return Reply.ok(view(cart));
    }

    /** GET /v1/line_items/list_product_by_cart?cart_id=&auth_token=: the cart (cart 0 is none yet: empty). */
    Reply cart(Req r) {
        JsonObject acc = b.session(r);
        if (acc == null) return Backend.unauthorized();
        long cartId = Long.parseLong(r.str("cart_id"));
        JsonObject cart = carts.get(cartId);
        if (cartId == 0) return Reply.ok(view(null));
        if (cart == null || !cart.get("user_id").equals(acc.get("id"))) return Reply.err(404, "Keranjang tidak ditemukan");
        return Reply.ok(view(cart));
    }

    /**
     * POST /v3/trx/leumart {auth_token, orders: {cart_id, store, address, shipping_method, payment_method,
     * total_payment, order_items_attributes}}: the cart's items at the store's prices, paid from the balance.
     * The answer's data is the store's own answer ({meta, data: order}), which the cart screen reads.
     */
    Reply order(Req r) {
        JsonObject acc = b.session(r);
        if (acc == null) return Backend.unauthorized();
        JsonObject o = r.params.getAsJsonObject("orders");
        JsonObject cart = carts.get(o.get("cart_id").getAsLong());
        if (cart == null || !cart.get("user_id").equals(acc.get("id")) || cart.getAsJsonArray("line_items").size() == 0) return Reply.err(422, "Keranjang belanja kosong");
        if (!o.has("address") || o.get("address").getAsString().trim().isEmpty()) return Reply.err(422, "Alamat tidak boleh kosong");
        if (!o.has("shipping_method")) return Reply.err(422, "Silahkan pilih metode pengiriman");
        long total = 0;
        for (JsonElement e : cart.getAsJsonArray("line_items")) {
            JsonObject line = e.getAsJsonObject(), product = product(cart.get("store").getAsString(), line.get("id").getAsString());
            if (line.get("qty").getAsInt() > product.get("stock").getAsInt()) return Reply.err(422, "Stok " + product.get("name").getAsString() + " tidak mencukupi");
            total += line.get("qty").getAsLong() * product.get("price").getAsLong();
        }
        if (acc.get("total_balance").getAsLong() < total) return Reply.err(402, "Saldo tidak mencukupi");
        acc.addProperty("total_balance", acc.get("total_balance").getAsLong() - total);
        for (JsonElement e : cart.getAsJsonArray("line_items")) {
            JsonObject product = product(cart.get("store").getAsString(), e.getAsJsonObject().get("id").getAsString());
            product.addProperty("stock", product.get("stock").getAsInt() - e.getAsJsonObject().get("qty").getAsInt());
        }
        carts.remove(cart.get("id").getAsLong());
        JsonObject order = new JsonObject();
        order.addProperty("id", b.newTransactionId());
        order.add("user_id", acc.get("id"));
        order.add("store", cart.get("store"));
        order.add("address", o.get("address"));
        order.add("shipping_method", o.get("shipping_method"));
        order.addProperty("status", "Diproses");
        order.addProperty("total_payment", total);
        order.add("items", cart.get("line_items"));
        orders.add(order);
        JsonObject t = new JsonObject();
        t.add("id", order.get("id"));
        t.addProperty("transaction_name", "Tortevo Mart " + store(cart.get("store").getAsString()).get("name").getAsString());
        t.add("product_code", cart.get("store"));
        t.addProperty("sale_price", total);
        t.add("balance_after", acc.get("total_balance"));
        t.addProperty("status_code", "00");
        t.addProperty("status_name", "success");
        t.addProperty("created_at", System.currentTimeMillis());
        t.addProperty("messages", "Pesanan Tortevo Mart berhasil");
        b.list("transactions", acc.get("id").getAsLong()).add(t);
        JsonObject meta = new JsonObject(), answer = new JsonObject();
        meta.addProperty("code", 201);
        JsonArray messages = new JsonArray();
        messages.add("Pesanan dibuat");
        meta.add("messages", messages);
        answer.add("meta", meta);
        answer.add("data", order.deepCopy());
        return Reply.ok(answer, "Pesanan Tortevo Mart berhasil");
    }

    JsonArray orders() {
        JsonArray out = new JsonArray();
        orders.forEach(o -> out.add(o.deepCopy()));
        return out;
    }

    private static JsonObject view(JsonObject cart) {
        JsonObject v = new JsonObject();
        v.addProperty("cart_id", cart == null ? 0 : cart.get("id").getAsLong());
        v.add("line_items", cart == null ? new JsonArray() : cart.getAsJsonArray("line_items").deepCopy());
        return v;
    }

    private JsonObject store(String code) {
        for (JsonElement e : stores) if (e.getAsJsonObject().get("code").getAsString().equals(code)) return e.getAsJsonObject();
        return null;
    }

    private JsonObject product(String storeCode, String id) {
        JsonObject store = store(storeCode);
        if (store == null || id == null) return null;
        for (JsonElement c : store.getAsJsonArray("categories")) {
            for (JsonElement p : c.getAsJsonObject().getAsJsonArray("products")) if (p.getAsJsonObject().get("id").getAsString().equals(id)) return p.getAsJsonObject();
        }
        return null;
    }
}
