/*
 * Stands in for the Tokoku online shop service (browse and cart). The catalog (categories,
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
    private long lastOrder = 95000;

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

    /** Each branch with its products in stock, each under sale_price at the price it is sold for. */
    Reply recommendations() {
        JsonArray out = new JsonArray();
        for (JsonElement b : data.getAsJsonArray("branches")) {
            JsonObject branch = b.getAsJsonObject().deepCopy();
            JsonArray list = new JsonArray();
            for (JsonObject p : products.values()) {
                if (p.get("branch").equals(branch.get("branch_name")) && p.get("stock_available").getAsInt() > 0) {
                    JsonObject shown = p.deepCopy();
                    shown.addProperty("sale_price", unitPrice(p));
                    list.add(shown);
                }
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
        d.add("addresses", addresses(acc));
        d.add("orders", backend.list("shop_orders", acc));
        d.add("vouchers", backend.list("shop_vouchers", acc));
        JsonArray selling = new JsonArray();
        for (JsonObject p : products.values()) if (p.has("seller_id") && p.get("seller_id").equals(acc.get("id"))) selling.add(p);
        d.add("selling", selling);
        return d;
    }

    // ---- checkout ----

    /** The account's shipping addresses, seeded from data.json. */
    JsonArray addresses(JsonObject acc) {
        JsonArray own = backend.list("shop_addresses", acc);
        if (own.size() == 0 && !acc.has("shop_addresses_seeded")) {
            acc.addProperty("shop_addresses_seeded", true);
            JsonElement seed = data.getAsJsonObject("addresses").get(acc.get("id").getAsString());
            if (seed != null) own.addAll(seed.getAsJsonArray().deepCopy());
        }
        return own;
    }

    Reply listAddresses(Req r) {
        JsonObject acc = backend.account(r);
        return acc == null ? Backend.unauthorized() : Reply.ok(addresses(acc));
    }

    private JsonObject address(JsonObject acc, String id) {
        for (JsonElement a : addresses(acc)) if (a.getAsJsonObject().get("id").getAsString().equals(id)) return a.getAsJsonObject();
        return null;
    }

    Reply selfPickup() {
        return Reply.ok(data.get("self_pickup"));
    }

    /** The seller's pickup by its sales person, offered to merchants. */
    Reply salesRates(Req r) {
        JsonObject acc = backend.account(r);
        return acc == null ? Backend.unauthorized() : Reply.ok(data.get("sales_pickup"));
    }

    /** Each courier's rate for the weight to the address: its price per started kilogram, with insurance of the goods' value where it is compulsory. */
    Reply rates(Req r) {
        JsonObject acc = backend.account(r);
        if (acc == null) return Backend.unauthorized();
        JsonObject to = address(acc, String.valueOf(r.str("merchant_address_id")));
        if (to == null) return Reply.err(404, "Alamat pengiriman tidak ditemukan");
        int weight = Integer.parseInt(r.str("weight_products"));
        long value = r.str("total_price_products") == null ? 0 : Long.parseLong(r.str("total_price_products"));
        JsonObject logistic = new JsonObject();
        for (String type : new String[]{"express", "instant", "regular", "same day", "trucking"}) logistic.add(type, new JsonArray());
        for (JsonElement c : data.getAsJsonArray("couriers")) {
            JsonObject rate = rate(c.getAsJsonObject(), weight, value);
            logistic.getAsJsonArray(c.getAsJsonObject().get("type").getAsString()).add(rate);
        }
        JsonObject d = new JsonObject(), rates = new JsonObject();
        rates.add("logistic", logistic);
        d.addProperty("weight_package", weight / 1000.0);
        d.addProperty("length_package", 30);
        d.addProperty("width_package", 20);
        d.addProperty("height_package", 15);
        d.addProperty("packaging_id", 1);
        d.addProperty("originArea", String.valueOf(r.str("branch")));
        d.add("destinationArea", to.get("area_name"));
        d.add("rates", rates);
        return Reply.ok(d);
    }

    private JsonObject rate(JsonObject courier, int grams, long value) {
        JsonObject rate = new JsonObject();
        for (String k : new String[]{"rate_id", "name", "rate_name", "min_day", "max_day", "logo_url", "compulsory_insurance"}) rate.add(k, courier.get(k));
        long kilos = Math.max(1, (grams + 999) / 1000);
        rate.addProperty("finalRate", kilos * courier.get("per_kg").getAsLong());
        rate.addProperty("insuranceRate", courier.get("compulsory_insurance").getAsInt() == 1 ? (value + 999) / 1000 * 2 : 0);
        rate.addProperty("finalWeight", kilos);
        return rate;
    }

    private JsonObject courier(int rateId) {
        for (JsonElement c : data.getAsJsonArray("couriers")) if (c.getAsJsonObject().get("rate_id").getAsInt() == rateId) return c.getAsJsonObject();
        return null;
    }

    /**
     * Makes and pays the orders (one per branch): each product at its catalog price, the courier's
     * rate for the weight, less a voucher the account redeemed. The wallet password and balance are
     * checked, the stock taken and the lines leave the cart.
     */
    Reply createOrder(Req r) {
        JsonObject acc = backend.account(r);
        if (acc == null) return Backend.unauthorized();
        JsonElement list = r.get("orders");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) return Reply.err(422, "Keranjang belanja kosong");
        List<JsonObject> made = new ArrayList<>();
        long due = 0;
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject req = e.getAsJsonObject(), order = new JsonObject();
            JsonObject to = address(acc, req.has("merchant_address_id") ? req.get("merchant_address_id").getAsString() : "");
            if (to == null) return Reply.err(422, "Alamat pengiriman belum dipilih");
            JsonArray items = new JsonArray();
            long goods = 0;
            int grams = 0;
            JsonArray asked = req.has("order_items_attributes") ? req.getAsJsonArray("order_items_attributes") : new JsonArray();
            for (JsonElement i : asked) {
                JsonObject p = products.get(i.getAsJsonObject().get("product_id").getAsInt());
                int qty = i.getAsJsonObject().get("qty").getAsInt();
                if (p == null || !inCart(acc, p, qty)) return Reply.err(422, "Keranjang belanja kosong");
                if (qty > p.get("stock_available").getAsInt()) return Reply.err(422, "Stok " + p.get("name").getAsString() + " tidak mencukupi");
                JsonObject item = new JsonObject();
                item.add("product", backend.withBase(p));
                item.addProperty("qty", qty);
                item.addProperty("price", unitPrice(p));
                item.add("notes", i.getAsJsonObject().get("notes"));
                items.add(item);
                goods += unitPrice(p) * qty;
                grams += p.get("weight").getAsInt() * qty;
            }
            if (items.size() == 0) return Reply.err(422, "Keranjang belanja kosong");
            long shipping = 0, insurance = 0;
            String courierName = req.has("courier_name") ? req.get("courier_name").getAsString() : "";
            if (req.has("rate_id") && !req.get("rate_id").isJsonNull()) {
                JsonObject courier = courier(req.get("rate_id").getAsInt());
                if (courier == null) return Reply.err(422, "Kurir tidak tersedia");
                JsonObject rate = rate(courier, grams, goods);
                shipping = rate.get("finalRate").getAsLong();
                insurance = rate.get("insuranceRate").getAsLong();
            } else if (!courierName.equals("Self Pickup")) {
                return Reply.err(422, "Silahkan pilih opsi pengiriman");
            }
            order.add("branch_name", req.get("branch"));
            order.add("address", to);
            order.addProperty("courier_name", courierName);
            order.add("rate_id", req.get("rate_id"));
            order.add("shopping_note", req.get("shopping_note"));
            order.add("items", items);
            order.addProperty("total_branch", goods);
            order.addProperty("shipping_charges", shipping);
            order.addProperty("insurance_charges", insurance);
            order.addProperty("total_weight", grams);
            due += charges(order);
            made.add(order);
        }
        long discount = 0;
        JsonObject voucher = null;
        String code = r.str("voucher_code");
        if (code != null) {
            voucher = redeemed(acc, code);
            if (voucher == null) return Reply.err(422, "Voucher " + code + " tidak dapat digunakan");
            long goods = 0;
            for (JsonObject order : made) goods += order.get("total_branch").getAsLong();
            if (goods < voucher(code).get("minimal_payment").getAsLong()) return Reply.err(422, "Belanja belum memenuhi ketentuan voucher " + code);
            discount = Math.min(due, voucher.get("amount").getAsLong());
        }
        String method = String.valueOf(r.str("payment_code"));
        if (!method.equals("wcash")) return Reply.err(422, "Metode pembayaran tidak tersedia");
        String md5 = backend.data().getAsJsonObject("purchases").getAsJsonObject("wallet_passwords_md5").has(acc.get("id").getAsString())
                ? backend.data().getAsJsonObject("purchases").getAsJsonObject("wallet_passwords_md5").get(acc.get("id").getAsString()).getAsString() : null;
        if (md5 == null || !md5.equalsIgnoreCase(String.valueOf(r.str("password")))) return Reply.err(401, "PIN salah");
        long balance = acc.get("wallet_balance").getAsLong();
        if (balance < due - discount) return Reply.err(402, "Saldo tidak mencukupi");
        acc.addProperty("wallet_balance", balance - (due - discount));
        JsonArray out = new JsonArray();
        for (JsonObject order : made) {
            long share = discount * charges(order) / due;
            long id = ++lastOrder;
            order.addProperty("id", id);
            order.addProperty("code", "TK" + id);
            order.addProperty("status", "Requested");
            order.addProperty("payment_code", method);
            order.addProperty("refund_amount", 0);
            order.addProperty("total_discount", share);
            order.add("total_payment", order.get("total_branch")); // the goods' total: the order's screens add shipping and insurance, less the voucher
            if (voucher != null) {
                order.add("voucher_code", voucher.get("code"));
                order.add("voucher_type", voucher(code).get("voucher_type"));
                order.addProperty("voucher_amount", share);
            }
            order.addProperty("created_at", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new java.util.Date()));
            order.add("updated_at", order.get("created_at"));
            for (JsonElement i : order.getAsJsonArray("items")) {
                JsonObject item = i.getAsJsonObject(), p = products.get(item.getAsJsonObject("product").get("id").getAsInt());
                p.addProperty("stock_available", p.get("stock_available").getAsInt() - item.get("qty").getAsInt());
                takeFromCart(acc, p, item.get("qty").getAsInt());
            }
            backend.list("shop_orders", acc).add(order);
            out.add(order);
        }
        if (voucher != null) voucher.addProperty("used", true);
        JsonObject d = new JsonObject();
        d.add("orders", out);
        d.addProperty("total_payment", due - discount);
        return Reply.ok(d);
    }

    private boolean inCart(JsonObject acc, JsonObject p, int qty) {
        for (JsonElement l : cart(acc)) {
            if (l.getAsJsonObject().get("product_id").equals(p.get("id"))) return l.getAsJsonObject().get("qty").getAsInt() >= qty;
        }
        return false;
    }

    private void takeFromCart(JsonObject acc, JsonObject p, int qty) {
        JsonArray cart = cart(acc);
        for (int i = cart.size() - 1; i >= 0; i--) {
            JsonObject l = cart.get(i).getAsJsonObject();
            if (!l.get("product_id").equals(p.get("id"))) continue;
            if (l.get("qty").getAsInt() > qty) l.addProperty("qty", l.get("qty").getAsInt() - qty);
            else cart.remove(i);
        }
    }

    // ---- vouchers ----

    /** The voucher with that code the account redeemed and has not used yet, or null. */
    JsonObject redeemed(JsonObject acc, String code) {
        for (JsonElement v : backend.list("shop_vouchers", acc)) {
            JsonObject red = v.getAsJsonObject();
            if (red.get("code").getAsString().equalsIgnoreCase(code) && !red.get("used").getAsBoolean()) return red;
        }
        return null;
    }

    private JsonObject voucher(String code) {
        for (JsonElement v : data.getAsJsonArray("vouchers")) if (v.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(String.valueOf(code))) return v.getAsJsonObject();
        return null;
    }

    /** How many of the voucher have been redeemed, by anyone. */
    private int redemptions(String code) {
        int n = 0;
        for (JsonObject a : backend.accounts()) {
            for (JsonElement v : backend.list("shop_vouchers", a)) if (v.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code)) n++;
        }
        return n;
    }

    /** The voucher as the app reads it, with whether the account holds it redeemed. */
    private JsonObject shown(JsonObject acc, JsonObject v) {
        JsonObject out = v.deepCopy();
        out.remove("product_ids");
        out.addProperty("used_code_voucher", redeemed(acc, v.get("code").getAsString()) != null);
        return out;
    }

    /** The vouchers for the products asked about (a voucher without products is for any) that the account has not used and that are not all redeemed. */
    Reply vouchers(Req r) {
        JsonObject acc = backend.account(r);
        if (acc == null) return Backend.unauthorized();
        List<String> ids = r.str("product_ids") == null ? new ArrayList<>() : java.util.Arrays.asList(r.str("product_ids").split(","));
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("vouchers")) {
            JsonObject v = e.getAsJsonObject();
            boolean fits = !v.has("product_ids");
            for (int i = 0; !fits && i < v.getAsJsonArray("product_ids").size(); i++) fits = ids.contains(v.getAsJsonArray("product_ids").get(i).getAsString());
            if (fits && !usedBy(acc, v) && redemptions(v.get("code").getAsString()) < v.get("limit").getAsInt()) out.add(shown(acc, v));
        }
        return Reply.ok(out);
    }

    private boolean usedBy(JsonObject acc, JsonObject v) {
        for (JsonElement red : backend.list("shop_vouchers", acc)) {
            if (red.getAsJsonObject().get("code").equals(v.get("code")) && red.getAsJsonObject().get("used").getAsBoolean()) return true;
        }
        return false;
    }

    /** The voucher with the code typed. */
    Reply searchVoucher(Req r) {
        JsonObject acc = backend.account(r);
        if (acc == null) return Backend.unauthorized();
        JsonObject v = voucher(r.str("code"));
        if (v == null) return Reply.err(404, "Kode voucher " + r.str("code") + " tidak ditemukan");
        JsonArray out = new JsonArray();
        out.add(shown(acc, v));
        return Reply.ok(out);
    }

    /** Holds the voucher for the account's next order: refused for an unknown code, one the account used, or one all redeemed. */
    Reply redeem(Req r) {
        JsonObject acc = backend.account(r);
        if (acc == null) return Backend.unauthorized();
        JsonObject v = voucher(r.str("code"));
        if (v == null) return Reply.err(404, "Kode voucher " + r.str("code") + " tidak ditemukan");
        if (usedBy(acc, v)) return Reply.err(422, "Voucher " + v.get("code").getAsString() + " sudah digunakan");
        if (redeemed(acc, v.get("code").getAsString()) != null) return Reply.ok(shown(acc, v));
        if (redemptions(v.get("code").getAsString()) >= v.get("limit").getAsInt()) return Reply.err(422, "Kuota voucher " + v.get("code").getAsString() + " sudah habis");
        JsonObject red = new JsonObject();
        red.add("code", v.get("code"));
        red.add("amount", v.get("amount"));
        red.addProperty("used", false);
        backend.list("shop_vouchers", acc).add(red);
        return Reply.ok(shown(acc, v));
    }

    /** Gives back a voucher redeemed and not used. */
    Reply cancelRedeem(Req r) {
        JsonObject acc = backend.account(r);
        if (acc == null) return Backend.unauthorized();
        JsonObject red = redeemed(acc, String.valueOf(r.str("code")));
        if (red == null) return Reply.err(404, "Voucher " + r.str("code") + " tidak sedang dipakai");
        backend.list("shop_vouchers", acc).remove(red);
        return Reply.ok(shown(acc, voucher(r.str("code"))));
    }

    // ---- orders ----

    private static final String[] STATUSES = {"Waiting for payment", "Requested", "On Process", "Ready to pickup", "Deliver", "Done", "Cancelled"};

    /** How many of the account's orders are in each status. */
    Reply countByStatus(Req r) {
        JsonObject acc = backend.account(r);
        if (acc == null) return Backend.unauthorized();
        JsonObject d = new JsonObject();
        for (String st : STATUSES) d.addProperty(st, 0);
        for (JsonElement o : backend.list("shop_orders", acc)) {
            String st = o.getAsJsonObject().get("status").getAsString();
            d.addProperty(st, d.get(st).getAsInt() + 1);
        }
        return Reply.ok(d);
    }

    /** The account's orders in the statuses asked for, newest first. */
    Reply byStatus(Req r) {
        JsonObject acc = backend.account(r);
        if (acc == null) return Backend.unauthorized();
        JsonElement asked = r.get("status");
        JsonArray orders = backend.list("shop_orders", acc), out = new JsonArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonElement st = orders.get(i).getAsJsonObject().get("status");
            if (asked == null || !asked.isJsonArray() || asked.getAsJsonArray().contains(st)) out.add(orders.get(i));
        }
        return Reply.ok(out);
    }

    private JsonObject order(JsonObject acc, String id) {
        for (JsonElement o : backend.list("shop_orders", acc)) if (o.getAsJsonObject().get("id").getAsString().equals(id)) return o.getAsJsonObject();
        return null;
    }

    /** The shipment of an order the seller sent: its waybill and tracking history. */
    Reply shipperDetail(Req r) {
        JsonObject acc = backend.account(r);
        if (acc == null) return Backend.unauthorized();
        JsonObject o = order(acc, r.pathParams.get("orders_id"));
        if (o == null) return Reply.err(404, "Pesanan tidak ditemukan");
        if (!o.has("resi")) return Reply.err(422, "Pesanan belum dikirim");
        JsonObject detail = new JsonObject(), shipment = new JsonObject(), d = new JsonObject();
        detail.add("awbNumber", o.get("resi"));
        detail.add("creationDate", o.get("shipped_at"));
        shipment.add("detail", detail);
        shipment.add("tracking", o.get("tracking"));
        d.add("order", shipment);
        return Reply.ok(d);
    }

    /** The buyer confirms receipt of a delivered order. */
    Reply done(Req r) {
        JsonObject acc = backend.account(r);
        if (acc == null) return Backend.unauthorized();
        JsonObject o = order(acc, r.pathParams.get("orders_id"));
        if (o == null) return Reply.err(404, "Pesanan tidak ditemukan");
        if (!o.get("status").getAsString().equals("Deliver")) return Reply.err(422, "Pesanan belum dikirim");
        o.addProperty("status", "Done");
        return Reply.ok(o);
    }

    /** An order's goods, shipping and insurance, before its share of a voucher. */
    private static long charges(JsonObject order) {
        return order.get("total_branch").getAsLong() + order.get("shipping_charges").getAsLong() + order.get("insurance_charges").getAsLong();
    }

    /** The money of a cancelled order goes back to the buyer's wallet, once. */
    Reply refund(Req r) {
        JsonObject acc = backend.account(r);
        if (acc == null) return Backend.unauthorized();
        JsonObject o = order(acc, r.pathParams.get("orders_id"));
        if (o == null) return Reply.err(404, "Pesanan tidak ditemukan");
        long paid = charges(o) - o.get("total_discount").getAsLong(), back = o.has("refund_amount") ? o.get("refund_amount").getAsLong() : 0;
        if (!o.get("status").getAsString().equals("Cancelled") || back > 0) return Reply.err(422, "Pesanan tidak dapat direfund");
        acc.addProperty("wallet_balance", acc.get("wallet_balance").getAsLong() + paid);
        o.add("refund_amount", o.get("total_payment")); // refunded whole: the order's screens compare it with the goods' total
        return Reply.ok(o);
    }

    /** The seller sends the order (with a waybill) or cancels it; the type-15 push data the buyer gets. */
    String sellerUpdates(JsonObject acc, long id, boolean ship) {
        JsonObject o = order(acc, String.valueOf(id));
        if (o == null || !o.get("status").getAsString().equals("Requested")) return null;
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new java.util.Date());
        if (ship) {
            o.addProperty("status", "Deliver");
            o.addProperty("resi", "JNE" + (1000000000L + id));
            o.addProperty("shipped_at", now);
            JsonArray tracking = new JsonArray();
            JsonObject picked = new JsonObject();
            picked.addProperty("orderID", String.valueOf(id));
            picked.addProperty("createdDate", now);
            tracking.add(picked);
            o.add("tracking", tracking);
        } else {
            o.addProperty("status", "Cancelled");
        }
        o.addProperty("updated_at", now);
        JsonObject push = new JsonObject();
        push.addProperty("data_order", o.toString());
        return push.toString();
    }

    // ---- addresses ----

    /** The provinces, a province's cities, a city's suburbs or a suburb's areas (with postal codes), from data.json. */
    Reply locations(Req r, String level) {
        String[] levels = {"provinces", "cities", "suburbs", "areas"}, parents = {null, "province_id", "city_id", "suburb_id"};
        List<JsonArray> lists = new ArrayList<>();
        lists.add(data.getAsJsonArray("locations"));
        int target = java.util.Arrays.asList(levels).indexOf(level);
        for (int depth = 0; depth < target; depth++) {
            // the level above the one asked for is chosen by its id; the ones above it are all searched
            String parent = depth == target - 1 ? String.valueOf(r.str(parents[target])) : null;
            List<JsonArray> next = new ArrayList<>();
            for (JsonArray list : lists) {
                for (JsonElement p : list) {
                    if (parent == null || p.getAsJsonObject().get("id").getAsString().equals(parent)) next.add(p.getAsJsonObject().getAsJsonArray(levels[depth + 1]));
                }
            }
            if (next.isEmpty()) return Reply.err(404, "Wilayah tidak ditemukan");
            lists = next;
        }
        JsonArray out = new JsonArray();
        for (JsonElement p : lists.get(0)) {
            JsonObject place = new JsonObject();
            for (String k : new String[]{"id", "name", "postal_code"}) if (p.getAsJsonObject().has(k)) place.add(k, p.getAsJsonObject().get(k));
            out.add(place);
        }
        return Reply.ok(out);
    }

    /** A new address, or the changes to one of the account's addresses; refused without the receiver, street, area or map pin. */
    Reply saveAddress(Req r) {
        JsonObject acc = backend.account(r);
        if (acc == null) return Backend.unauthorized();
        JsonElement sent = r.params.get("merchant_address");
        if (sent == null || !sent.isJsonObject()) return Reply.err(422, "Data alamat belum diisi");
        JsonObject in = sent.getAsJsonObject();
        String id = r.pathParams.get("address");
        JsonObject a = id == null ? new JsonObject() : address(acc, id);
        if (a == null) return Reply.err(404, "Alamat tidak ditemukan");
        for (String k : new String[]{"receiver_name", "address", "area_id"}) {
            if (!in.has(k) || in.get(k).isJsonNull() || in.get(k).getAsString().trim().isEmpty()) return Reply.err(422, "Alamat belum lengkap: " + k);
        }
        if (!in.has("latitude") || in.get("latitude").getAsDouble() == 0 || in.get("longitude").getAsDouble() == 0) return Reply.err(422, "Koordinat lokasi belum di atur");
        for (java.util.Map.Entry<String, JsonElement> e : in.entrySet()) if (!e.getKey().equals("id")) a.add(e.getKey(), e.getValue());
        if (id == null) {
            int next = 800;
            for (JsonElement o : addresses(acc)) next = Math.max(next, o.getAsJsonObject().get("id").getAsInt());
            a.addProperty("id", next + 1);
            a.addProperty("is_main", addresses(acc).size() == 0 ? 1 : 0);
            addresses(acc).add(a);
        }
        return Reply.ok(a);
    }

    Reply deleteAddress(Req r) {
        JsonObject acc = backend.account(r);
        if (acc == null) return Backend.unauthorized();
        JsonObject a = address(acc, r.pathParams.get("address"));
        if (a == null) return Reply.err(404, "Alamat tidak ditemukan");
        addresses(acc).remove(a);
        return Reply.ok(a);
    }

    // ---- seller menu ----

    /** A seller's new product, for sale in the sellers' branch (Jajaner); refused without a name, price or stock. */
    Reply sellerProduct(Req r) {
        JsonObject acc = backend.account(r);
        if (acc == null) return Backend.unauthorized();
        String name = r.str("name");
        if (name == null || name.trim().isEmpty() || r.str("price") == null || r.str("stock") == null) return Reply.err(422, "Nama, harga dan stok produk harus diisi");
        JsonObject p = new JsonObject();
        int id = 700;
        for (int known : products.keySet()) id = Math.max(id, known);
        p.addProperty("id", id + 1);
        p.addProperty("name", name.trim());
        p.addProperty("price", Long.parseLong(r.str("price")));
        p.addProperty("sale_price", 0);
        p.addProperty("discount_price", 0);
        p.addProperty("cashback", 0);
        p.addProperty("stock", Integer.parseInt(r.str("stock")));
        p.addProperty("stock_available", Integer.parseInt(r.str("stock")));
        p.addProperty("weight", 500);
        p.addProperty("category_id", 0);
        p.add("branch", data.get("seller_branch"));
        p.addProperty("status", "active");
        p.addProperty("description", String.valueOf(r.str("description")));
        p.add("seller_id", acc.get("id"));
        products.put(id + 1, p);
        return Reply.ok(p);
    }

    // The older shop screens (ProductsEcommerceKuGogobliWKAND, CartEcommerceKuWKAND and the order it pays) use the v1 cart:
    // the same lines, listed flat, cleared by branch, and one order per checkout.

    /** GET /v1/line_items/list_product_by_cart: each line of the cart, its product with the line's ids and quantity. */
    Reply legacyCart(Req r) {
        JsonObject acc = backend.account(r);
        if (acc == null) return Backend.unauthorized();
        JsonArray out = new JsonArray();
        for (JsonElement l : cart(acc)) {
            JsonObject p = products.get(l.getAsJsonObject().get("product_id").getAsInt()), line = backend.withBase(p).deepCopy().getAsJsonObject();
            line.add("line_item_id", l.getAsJsonObject().get("line_item_id"));
            line.add("qty", l.getAsJsonObject().get("qty"));
            line.add("discount_price", p.get("sale_price")); // the older cart reads the sale price under this name
            for (JsonElement b : data.getAsJsonArray("branches")) {
                if (b.getAsJsonObject().get("branch_name").equals(p.get("branch"))) line.add("cart_id", b.getAsJsonObject().get("id"));
            }
            out.add(line);
        }
        return Reply.ok(out);
    }

    /** POST /v1/line_items/delete_cart {cart_id}: empties that branch's part of the cart. */
    Reply legacyClearCart(Req r) {
        JsonObject acc = backend.account(r);
        if (acc == null) return Backend.unauthorized();
        String branch = null;
        for (JsonElement b : data.getAsJsonArray("branches")) {
            if (b.getAsJsonObject().get("id").getAsString().equals(r.str("cart_id"))) branch = b.getAsJsonObject().get("branch_name").getAsString();
        }
        if (branch == null) return Reply.err(404, "Keranjang tidak ditemukan");
        JsonArray cart = cart(acc);
        for (int i = cart.size() - 1; i >= 0; i--) {
            if (products.get(cart.get(i).getAsJsonObject().get("product_id").getAsInt()).get("branch").getAsString().equals(branch)) cart.remove(i);
        }
        return Reply.ok(cart);
    }

    /** POST /v1/orders/create_new {cart_id, orders:{...}}: the one order of the checkout, made and paid as the newer checkout's orders. */
    Reply legacyCreateOrder(Req r) {
        JsonElement one = r.params.get("orders");
        if (one != null && one.isJsonObject()) {
            for (String k : new String[]{"payment_code", "password", "voucher_code"}) {
                if (!r.params.has(k) && one.getAsJsonObject().has(k)) r.params.add(k, one.getAsJsonObject().get(k));
            }
            JsonArray list = new JsonArray();
            list.add(one);
            r.params.add("orders", list);
        }
        return createOrder(r);
    }
}
