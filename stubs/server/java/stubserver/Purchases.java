/*
 * Stands in for the backend's prepaid purchases: the operator's products for a
 * number's prefix, the PLN meter inquiry and POST /v3/transactions. Products, operators, PLN
 * customers and the seeded accounts' wallet passwords come from the "purchases" section of
 * stubs/server/data.json. A purchase checks the password, charges the wallet that its payment
 * code names (W-Cash: the mBayar wallet, W-Point: the points, none: the agent's balance) with the
 * price for that wallet, and is kept in the account's transactions list. E-money top-ups
 * (one category per wallet, e.g. "ovo") and game vouchers (category "voucher_game", its
 * providers are the game categories) take a number (the game id) that matches their provider's number_pattern;
 * so do physical vouchers (category "voucher_data", sold for the agent's phone number).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class Purchases {

    static final String[] CATEGORIES = {"pulsa", "transfer_pulsa", "paket", "gift_data", "pln", "ovo", "dana", "emoney_mandiri", "tapcash", "linkaja", "shopeepay", "gopay", "voucher_game", "voucher_data"};
    private static final SecureRandom RANDOM = new SecureRandom();

    private Purchases() {
    }

    /** POST /v3/{category}/products: the PLN or e-money catalog, or the catalog of the operator that owns the prefix. */
    static Reply products(Backend b, Req r, String category) {
        if (b.session(r) == null) return Backend.unauthorized();
        JsonArray all = b.section("purchases").getAsJsonObject("products").getAsJsonArray(category);
        JsonObject provider = provider(b, all.get(0).getAsJsonObject().get("provider_id").getAsInt());
        if (r.params.has("category_id")) provider = provider(b, r.params.get("category_id").getAsInt());
        else if (!category.equals("pln") && !provider.has("number_pattern")) provider = operator(b, r.str("prefix"));
        if (provider == null) return Reply.err(404, "Operator untuk nomor " + r.str("prefix") + " tidak dikenal");
        JsonArray products = new JsonArray();
        for (JsonElement p : all) {
            if (p.getAsJsonObject().get("provider_id").equals(provider.get("id"))) products.add(p);
        }
        JsonObject shown = new JsonObject();
        shown.add("name", provider.get("name"));
        shown.add("image", b.withBase(provider.get("image")));
        if (provider.has("background")) shown.add("background", b.withBase(provider.get("background")));
        JsonObject d = new JsonObject();
        d.add("provider", shown);
        d.add("products", products);
        return Reply.ok(d);
    }

    /** POST /v3/voucher_game/categories: the game providers, each with the description its row shows. */
    static Reply voucherGameCategories(Backend b, Req r) {
        if (b.session(r) == null) return Backend.unauthorized();
        JsonArray games = new JsonArray();
        for (JsonElement o : b.section("purchases").getAsJsonArray("providers")) {
            if (o.getAsJsonObject().has("voucher_game")) games.add(b.withBase(o));
        }
        return Reply.ok(games);
    }

    /** POST /v1/inq_token_pln_vsi: the customer behind a meter number (id_pelanggan). */
    static Reply inquirePln(Backend b, Req r) {
        if (b.session(r) == null) return Backend.unauthorized();
        JsonObject customer = plnCustomer(b, r.str("id_pelanggan"));
        return customer == null ? Reply.err(404, "ID pelanggan tidak ditemukan") : Reply.ok(customer.deepCopy());
    }

    /** POST /v3/transactions: {"auth_token","password","transaction":{product_price_id, identifier_number, payment_code, ...}}. */
    static Reply transaction(Backend b, Req r) {
        JsonObject acc = b.session(r);
        if (acc == null) return Backend.unauthorized();
        JsonObject t = r.params.getAsJsonObject("transaction");
        String category = null, number = t.has("identifier_number") ? t.get("identifier_number").getAsString().replaceAll("[\\s-]", "") : "";
        JsonObject product = null;
        for (String c : CATEGORIES) {
            for (JsonElement p : b.section("purchases").getAsJsonObject("products").getAsJsonArray(c)) {
                if (p.getAsJsonObject().get("id").getAsInt() == t.get("product_price_id").getAsInt()) {
                    product = p.getAsJsonObject();
                    category = c;
                }
            }
        }
        if (product == null) return Reply.err(404, "Produk tidak ditemukan");
        JsonObject customer = category.equals("pln") ? plnCustomer(b, number) : null;
        JsonElement pattern = provider(b, product.get("provider_id").getAsInt()).get("number_pattern");
        if (pattern != null ? !number.matches(pattern.getAsString()) : category.equals("pln") ? customer == null : !product.get("provider_id").equals(idOf(operator(b, number)))) {
            return Reply.err(422, category.equals("pln") ? "ID pelanggan tidak ditemukan" : "Nomor " + number + " tidak sesuai dengan operator produk");
        }
        String code = t.has("payment_code") ? t.get("payment_code").getAsString() : "";
        String wallet = code.equals("w-cash m-bayar") ? "wallet_balance" : code.equals("wpoint") ? "total_point" : "total_balance";
        long price = product.get(code.equals("w-cash m-bayar") ? "sale_price_customer" : code.equals("wpoint") ? "sale_price_wpoint" : "sale_price").getAsLong();
        if (!code.equals("wpoint") && !passwordOk(b, acc, code, r.str("password"))) return Reply.err(403, "PIN atau password salah");
        long balance = acc.get(wallet).getAsLong();
        if (balance < price) return Reply.err(402, "Saldo tidak mencukupi untuk transaksi ini");
        acc.addProperty(wallet, balance - price);
        JsonArray list = b.list("transactions", acc);
        JsonObject trx = new JsonObject();
        trx.addProperty("id", b.newTransactionId());
        trx.addProperty("transaction_type_id", product.has("type") ? product.get("type").getAsInt() : category.equals("pln") ? 3 : 1);
        trx.addProperty("category", category);
        trx.add("product_price_id", product.get("id"));
        trx.add("provider_id", product.get("provider_id"));
        trx.addProperty("product_name", provider(b, product.get("provider_id").getAsInt()).get("name").getAsString() + " " + product.get("name").getAsString());
        trx.addProperty("identifier_number", number);
        trx.addProperty("amount", price);
        trx.addProperty("payment_code", code);
        trx.addProperty("status", "success");
        trx.addProperty("created_at", System.currentTimeMillis());
        // the fields the history list (History.java) serves as the app's TransactionHistory
        trx.add("description", trx.get("product_name"));
        trx.addProperty("customer_number", number);
        trx.addProperty("serial_number", "TRX" + trx.get("id").getAsString());
        trx.addProperty("sale_price", price);
        trx.addProperty("status_name", "success");
        trx.addProperty("status_code", "00");
        describe(trx, category.equals("pln") ? "PPOB TOKEN PLN" : category.equals("voucher_game") ? "Voucher Game" : category.equals("voucher_data") ? "PPOB Voucher Fisik" : pattern != null ? "PPOB E-Money" : "Pulsa");
        if (customer != null) trx.add("customer_name", customer.get("name"));
        list.add(trx);
        JsonObject d = trx.deepCopy();
        d.add("total_balance", acc.get("total_balance"));
        d.add("balance_toko", acc.get("balance_toko"));
        d.add("wallet_balance", acc.get("wallet_balance"));
        d.addProperty("auth_token", r.token());
        return new Reply(201, d, "Transaksi berhasil");
    }

    /**
     * Names the sale's family and words its message as the Transactions tab reads them (AdapterHistorySuccess,
     * SendBuktiWKA): a PLN token sale gets a new 20-digit token inside its message, which the row cuts out;
     * a pulsa sale's number follows "Pengisian untuk ", so that characters 15 to 35 of the message, from which
     * the receipt screen fills in the number, hold nothing else.
     */
    static void describe(JsonObject trx, String family) {
        String number = trx.get("customer_number").getAsString(), product = trx.get("description").getAsString();
        trx.addProperty("transaction_name", family);
        if (family.equals("PPOB TOKEN PLN")) {
            StringBuilder token = new StringBuilder();
            for (int i = 0; i < 20; i++) token.append(RANDOM.nextInt(10));
            trx.addProperty("token", token.toString());
            trx.addProperty("messages", "Topup PLN ke " + number + " berhasil: " + product + ", token " + token);
        } else if (family.equals("Pulsa")) {
            trx.addProperty("messages", "Pengisian untuk " + number + " berhasil, produk " + product);
        } else {
            trx.addProperty("messages", "Top up " + product + " ke " + number + " berhasil");
        }
    }

    /** W-Cash sends the upper-case MD5 of the wallet password; W-Merchant the app's 4-digit PIN. */
    private static boolean passwordOk(Backend b, JsonObject acc, String code, String password) {
        JsonObject p = b.section("purchases");
        String id = acc.get("id").getAsString();
        JsonElement want = code.equals("w-cash m-bayar")
                ? (acc.has("pin_md5") ? acc.get("pin_md5") : p.getAsJsonObject("wallet_passwords_md5").get(id))
                : p.getAsJsonObject("app_pins").get(id);
        return want != null && password != null && want.getAsString().equalsIgnoreCase(password);
    }

    /** The operator whose prefixes start the number (0812..., 62812..., +62812...), or null. */
    static JsonObject operator(Backend b, String number) {
        if (number == null) return null;
        String n = number.replaceAll("\\D", "").replaceFirst("^62", "0");
        for (JsonElement o : b.section("purchases").getAsJsonArray("providers")) {
            for (JsonElement prefix : o.getAsJsonObject().getAsJsonArray("prefixes")) {
                if (n.length() >= 4 && n.startsWith(prefix.getAsString())) return o.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject provider(Backend b, int id) {
        for (JsonElement o : b.section("purchases").getAsJsonArray("providers")) {
            if (o.getAsJsonObject().get("id").getAsInt() == id) return o.getAsJsonObject();
        }
        return null;
    }

    static JsonObject plnCustomer(Backend b, String idpel) {
        for (JsonElement c : b.section("purchases").getAsJsonArray("pln_customers")) {
            if (c.getAsJsonObject().get("idpel").getAsString().equals(idpel)) return c.getAsJsonObject();
        }
        return null;
    }

    private static JsonElement idOf(JsonObject o) {
        return o == null ? null : o.get("id");
    }
}
