/*
 * Stands in for the backend's older bill and pulsa channel that the legacy screens call:
 * ProductListAyoPopAC and AyopopPulsaAC sell the prepaid catalog of Purchases (data.json
 * "purchases"); "legacy_purchases"."categories" names the catalog each list category shows
 * (token listrik: the PLN tokens, token and pulsa: pulsa). An inquiry finds the customer (the PLN
 * meter's owner, or a number of the product's operator) and is kept under an inquiry id; its payment
 * charges the agent's balance the inquired amount and is kept in the account's transactions list.
 * The older sale without inquiry (POST /v1/transactions, TransaksiDetailPPOBWKA) is kept the same way.
 * The old dashboard checks the agent's ID photos (asked again once rejected, 402) and loads the
 * categories of the supplier in "legacy_purchases"."supplier", which its bill menu offers.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class LegacyPurchases {

    private LegacyPurchases() {
    }

    /** GET /v1/product_lists?category=, GET /v1/list_ayopop?category=: [{product_id, product_code, name, product_price}]. */
    static Reply products(Backend b, Req r) {
        JsonElement category = b.section("legacy_purchases").getAsJsonObject("categories").get(r.str("category"));
        if (category == null) return Reply.err(404, "Kategori " + r.str("category") + " tidak tersedia");
        JsonArray out = new JsonArray();
        for (JsonElement e : catalog(b).getAsJsonArray(category.getAsString())) {
            JsonObject p = e.getAsJsonObject(), item = new JsonObject();
            item.add("product_id", p.get("id"));
            item.addProperty("product_code", p.get("id").getAsString());
            item.add("name", p.get("description"));
            item.addProperty("product_price", p.get("sale_price").getAsString());
            out.add(item);
        }
        return Reply.ok(out);
    }

    /** GET /v2/user/check_images?auth_token=: 402 when the agent's ID photos were rejected and must be sent again. */
    static Reply checkImages(Backend b, Req r) {
        JsonObject acc = b.session(r);
        if (acc == null) return Backend.unauthorized();
        if ("rejected".equals(acc.get("kyc_status").getAsString())) return Reply.err(402, "Foto ID Anda ditolak, silakan unggah ulang");
        JsonObject d = new JsonObject();
        d.add("kyc_status", acc.get("kyc_status"));
        return Reply.ok(d);
    }

    /** GET /v2/suppliers: the supplier and its product categories. */
    static Reply supplier(Backend b) {
        return Reply.ok(b.section("legacy_purchases").get("supplier").deepCopy());
    }

    /** POST /v2/transactions/inquiry_pgn {auth_token, product_code, id_pel}: the customer and amount, under a new inquiryId. */
    static Reply inquiry(Backend b, Req r) {
        JsonObject acc = b.session(r);
        if (acc == null) return Backend.unauthorized();
        JsonObject product = product(b, r.str("product_code"));
        String number = String.valueOf(r.str("id_pel")).trim();
        if (product == null) return Reply.err(404, "Silahkan pilih produk");
        Reply refused = customer(b, product, number);
        if (refused.code != 200) return refused;
        JsonArray inquiries = b.list("legacy_inquiries", acc);
        JsonObject d = new JsonObject();
        d.addProperty("inquiryId", inquiries.size() + 1);
        d.add("customerName", refused.data);
        d.addProperty("accountNumber", number);
        d.add("productName", product.get("description"));
        d.add("productCode", product.get("id"));
        d.add("amount", product.get("sale_price"));
        inquiries.add(d);
        return Reply.ok(d.deepCopy());
    }

    /** POST /v2/transactions/pay_pgn, /v2/transactions/create_pulsa_paket_data_token {product_code, id_pel, inr_id, amount}. */
    static Reply pay(Backend b, Req r) {
        JsonObject acc = b.session(r);
        if (acc == null) return Backend.unauthorized();
        JsonObject inquiry = null;
        for (JsonElement e : b.list("legacy_inquiries", acc)) {
            JsonObject q = e.getAsJsonObject();
            if (q.get("inquiryId").getAsString().equals(r.str("inr_id")) && q.get("productCode").getAsString().equals(r.str("product_code"))
                    && q.get("accountNumber").getAsString().equals(String.valueOf(r.str("id_pel")).trim())) inquiry = q;
        }
        if (inquiry == null) return Reply.err(404, "Inquiry tidak ditemukan");
        if (inquiry.has("paid")) return Reply.err(422, "Tagihan ini sudah dibayar");
        if (!inquiry.get("amount").getAsString().equals(r.str("amount"))) return Reply.err(422, "Jumlah tidak sesuai dengan inquiry");
        Reply sold = sell(b, acc, product(b, r.str("product_code")), inquiry.get("accountNumber").getAsString(), inquiry.get("customerName"));
        if (sold.code == 200) inquiry.add("paid", sold.data.getAsJsonObject().get("id"));
        return sold;
    }

    /** POST /v1/transactions {auth_token, transaction: {product_price_id, identifier_number, ...}}: the older sale, paid from the balance (the app checked the PIN). */
    static Reply transaction(Backend b, Req r) {
        JsonObject acc = b.session(r);
        if (acc == null) return Backend.unauthorized();
        JsonObject product = product(b, r.str("product_price_id")), t = r.params.getAsJsonObject("transaction");
        if (product == null) return Reply.err(404, "Produk tidak ditemukan");
        String number = t.has("identifier_number") ? t.get("identifier_number").getAsString().trim() : "";
        Reply customer = customer(b, product, number);
        if (customer.code != 200) return customer;
        Reply sold = sell(b, acc, product, number, customer.data);
        if (sold.code != 200) return sold;
        JsonObject d = sold.data.getAsJsonObject();
        d.add("total_balance", acc.get("total_balance"));
        d.add("balance_toko", acc.get("balance_toko"));
        d.addProperty("auth_token", r.token());
        return sold;
    }

    /** The name of the product's customer behind that number (the PLN meter's owner, else a number of the product's operator), or the refusal. */
    private static Reply customer(Backend b, JsonObject product, String number) {
        JsonObject provider = Purchases.provider(b, product.get("provider_id").getAsInt());
        if (provider.getAsJsonArray("prefixes").size() == 0) {
            JsonObject meter = Purchases.plnCustomer(b, number);
            return meter == null ? Reply.err(404, "ID pelanggan tidak ditemukan") : Reply.ok(meter.get("name"));
        }
        if (!provider.equals(Purchases.operator(b, number))) return Reply.err(422, "Nomor " + number + " bukan nomor " + provider.get("name").getAsString());
        JsonObject owner = b.find(number);
        return Reply.ok(owner != null ? owner.get("name") : new JsonPrimitive("Pelanggan " + provider.get("name").getAsString()));
    }

    /** Charges the agent's balance the product's price and keeps the sale in the account's transactions. */
    private static Reply sell(Backend b, JsonObject acc, JsonObject product, String number, JsonElement customer) {
        long amount = product.get("sale_price").getAsLong(), balance = acc.get("total_balance").getAsLong();
        if (balance < amount) return Reply.err(402, "Saldo tidak mencukupi");
        acc.addProperty("total_balance", balance - amount);
        boolean pln = Purchases.provider(b, product.get("provider_id").getAsInt()).getAsJsonArray("prefixes").size() == 0;
        JsonObject t = new JsonObject();
        t.addProperty("id", b.newTransactionId());
        t.add("product_price_id", product.get("id"));
        t.add("product_name", product.get("description"));
        t.add("description", product.get("description"));
        t.addProperty("customer_number", number);
        Purchases.describe(t, pln ? "PPOB TOKEN PLN" : "Pulsa");
        t.add("customer_name", customer);
        t.addProperty("sale_price", amount);
        t.addProperty("amount", amount);
        t.addProperty("payment_code", "");
        t.addProperty("status", "success");
        t.addProperty("status_name", "success");
        t.addProperty("status_code", "00");
        t.addProperty("serial_number", "TRX" + t.get("id").getAsString());
        t.addProperty("created_at", System.currentTimeMillis());
        t.add("balance_after", acc.get("total_balance"));
        b.list("transactions", acc).add(t);
        return Reply.ok(t.deepCopy(), "Pembelian " + product.get("description").getAsString() + " untuk " + number + " berhasil");
    }

    private static JsonObject catalog(Backend b) {
        return b.section("purchases").getAsJsonObject("products");
    }

    /** The catalog's product of that code (its id), or null. */
    private static JsonObject product(Backend b, String code) {
        for (String c : Purchases.CATEGORIES) {
            for (JsonElement p : catalog(b).getAsJsonArray(c)) {
                if (p.getAsJsonObject().get("id").getAsString().equals(code)) return p.getAsJsonObject();
            }
        }
        return null;
    }
}
