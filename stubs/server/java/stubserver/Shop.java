/*
 * Stands in for the Tokoku online shop service (E1 browse and cart). The catalog (categories,
 * branches, products with their stock) and the running text come from the "shop" key of
 * data.json. Each account keeps a cart: one cart per branch, its lines each holding a product and
 * a quantity. Adding to the cart checks the product's stock.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class Shop {

    final Backend backend;
    final JsonObject data;
    final Map<Integer, JsonObject> products = new LinkedHashMap<>(); // id -> product, stock kept live
    private final Map<Long, JsonArray> carts = new LinkedHashMap<>(); // account -> cart lines
    private int lastLine = 7000;

    Shop(Backend backend) {
        this.backend = backend;
        this.data = backend.data().getAsJsonObject("shop");
        for (JsonElement p : data.getAsJsonArray("products")) products.put(p.getAsJsonObject().get("id").getAsInt(), p.getAsJsonObject().deepCopy());
    }

    Reply categories() {
        return Reply.ok(backend.withBase(data.get("categories")));
    }

    Reply runningText() {
        JsonObject d = new JsonObject();
        d.add("content", data.get("running_text"));
        return Reply.ok(d);
    }

    /** Each branch with its products in stock. */
    Reply recommendations() {
        JsonArray out = new JsonArray();
        for (JsonElement b : data.getAsJsonArray("branches")) {
            JsonObject branch = b.getAsJsonObject().deepCopy();
            JsonArray list = new JsonArray();
            for (JsonObject p : products.values()) {
                if (p.get("branch").equals(branch.get("branch_name")) && p.get("stock_available").getAsInt() > 0) list.add(p);
            }
            branch.add("products", list);
            out.add(backend.withBase(branch));
        }
        return Reply.ok(out);
    }

    /** The products of a category, a branch and a price range whose name holds the query, sorted as asked. */
    Reply products(Req r) {
        String category = r.str("category"), query = r.str("query"), branch = r.str("branch"), sort = r.str("sort");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : products.values()) {
            if (category != null && !category.isEmpty() && !category.equals(categoryName(p))) continue;
            if (branch != null && !branch.isEmpty() && !branch.equals(p.get("branch").getAsString())) continue;
            if (query != null && !p.get("name").getAsString().toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT))) continue;
            long price = unitPrice(p);
            if (r.str("from_price") != null && price < Long.parseLong(r.str("from_price"))) continue;
            if (r.str("to_price") != null && price > Long.parseLong(r.str("to_price"))) continue;
            found.add(p);
        }
        Comparator<JsonObject> order = sort != null && sort.startsWith("price") ? Comparator.comparingLong(Shop::unitPrice)
                : Comparator.comparing(p -> p.get("name").getAsString());
        found.sort(sort != null && sort.endsWith("desc") ? order.reversed() : order);
        JsonArray out = new JsonArray();
        found.forEach(p -> out.add(backend.withBase(p)));
        return Reply.ok(out);
    }

    private String categoryName(JsonObject p) {
        for (JsonElement c : data.getAsJsonArray("categories")) {
            if (c.getAsJsonObject().get("id").equals(p.get("category_id"))) return c.getAsJsonObject().get("name").getAsString();
        }
        return "";
    }

    /** What a unit costs: the sale price when there is one. */
    static long unitPrice(JsonObject p) {
        long sale = p.get("sale_price").getAsLong();
        return sale > 0 ? sale : p.get("price").getAsLong();
    }

    JsonArray cart(JsonObject acc) {
        return carts.computeIfAbsent(acc.get("id").getAsLong(), k -> new JsonArray());
    }

    /** Adds the quantity to the product's line in the cart, as far as the stock goes. */
    Reply addToCart(Req r) {
        JsonObject acc = backend.account(r);
        if (acc == null) return Backend.unauthorized();
        JsonObject p = products.get(Integer.parseInt(r.str("product_id")));
        if (p == null) return Reply.err(404, "Produk tidak ditemukan");
        int qty = Integer.parseInt(r.str("qty"));
        JsonObject line = null;
        for (JsonElement l : cart(acc)) if (l.getAsJsonObject().get("product_id").equals(p.get("id"))) line = l.getAsJsonObject();
        int had = line == null ? 0 : line.get("qty").getAsInt();
        if (qty < 1 || had + qty > p.get("stock_available").getAsInt()) {
            return Reply.err(422, "Stok " + p.get("name").getAsString() + " tidak mencukupi");
        }
        if (line == null) {
            line = new JsonObject();
            line.addProperty("line_item_id", ++lastLine);
            line.add("product_id", p.get("id"));
            cart(acc).add(line);
        }
        line.addProperty("qty", had + qty);
        return Reply.ok(line);
    }

    /** The cart by branch: each branch's lines, each line its product with the line's ids and quantity. */
    Reply listCart(Req r) {
        JsonObject acc = backend.account(r);
        if (acc == null) return Backend.unauthorized();
        JsonArray out = new JsonArray();
        for (JsonElement b : data.getAsJsonArray("branches")) {
            JsonObject branch = b.getAsJsonObject(), entry = new JsonObject();
            entry.add("branch", branch.get("branch_name"));
            entry.add("image", branch.get("image"));
            entry.add("description", branch.get("category_branch_name"));
            JsonArray lists = new JsonArray();
            for (JsonElement l : cart(acc)) {
                JsonObject p = products.get(l.getAsJsonObject().get("product_id").getAsInt());
                if (!p.get("branch").equals(branch.get("branch_name"))) continue;
                JsonObject line = p.deepCopy();
                line.add("line_item_id", l.getAsJsonObject().get("line_item_id"));
                line.add("cart_id", branch.get("id"));
                line.add("qty", l.getAsJsonObject().get("qty"));
                line.add("cost_of_good", p.get("cost_of_good"));
                lists.add(line);
            }
            entry.add("lists", lists);
            out.add(backend.withBase(entry));
        }
        return Reply.ok(out);
    }

    /** Takes one line out of the cart. */
    Reply deleteLine(Req r) {
        JsonObject acc = backend.account(r);
        if (acc == null) return Backend.unauthorized();
        JsonArray cart = cart(acc);
        for (int i = 0; i < cart.size(); i++) {
            if (cart.get(i).getAsJsonObject().get("line_item_id").getAsString().equals(r.pathParams.get("line_item_id"))) return Reply.ok(cart.remove(i));
        }
        return Reply.err(404, "Barang tidak ada di keranjang");
    }

    /** Takes the listed lines (line item ids) out of the cart. */
    Reply deleteByBranch(Req r) {
        JsonObject acc = backend.account(r);
        if (acc == null) return Backend.unauthorized();
        JsonElement ids = r.get("ids");
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) return Reply.err(422, "Pilih barang yang akan dihapus");
        JsonArray cart = cart(acc);
        for (int i = cart.size() - 1; i >= 0; i--) {
            if (ids.getAsJsonArray().contains(cart.get(i).getAsJsonObject().get("line_item_id"))) cart.remove(i);
        }
        return Reply.ok(cart);
    }

    /** What the shop keeps for the account. */
    JsonObject state(JsonObject acc) {
        JsonObject d = new JsonObject();
        d.add("cart", cart(acc));
        return d;
    }
}
