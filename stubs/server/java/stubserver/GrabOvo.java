/*
 * The "grab_ovo" push: the OVO top-up products of the stock service (GET /v1/list_products?cat=ovo)
 * and their sale (POST /v1/create_vouchers): the agent's balance pays the product's sale price for
 * an OVO number that the data file's pattern accepts, and the sale is recorded in the agent's
 * transactions with a numeric id. Products and the pattern come from data.json "grab_ovo".
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class GrabOvo {

    private final Backend backend;
    private final JsonObject conf;

    GrabOvo(Backend backend) {
        this.backend = backend;
        this.conf = backend.data().getAsJsonObject("grab_ovo");
    }

    Reply products(Req r) {
        JsonObject d = new JsonObject();
        d.add("products", "ovo".equals(r.str("cat")) ? conf.get("products").deepCopy() : new com.google.gson.JsonArray());
        return Reply.ok(d);
    }

    Reply buy(Req r) {
        JsonObject acc = backend.session(r);
        if (acc == null) return Backend.unauthorized();
        JsonObject product = null;
        for (JsonElement p : conf.getAsJsonArray("products")) {
            JsonObject o = p.getAsJsonObject();
            if (o.get("id").getAsString().equals(r.str("product_price_id")) && o.get("kodeproduct").getAsString().equals(r.str("product_code"))) product = o;
        }
        if (product == null) return Reply.err(404, "Produk tidak ditemukan");
        String phone = String.valueOf(r.str("phonenumber"));
        if (!phone.matches(conf.get("number_pattern").getAsString())) return Reply.err(422, "Nomor OVO " + phone + " tidak valid");
        long price = product.get("sale_price").getAsLong(), balance = acc.get("total_balance").getAsLong();
        if (balance < price) return Reply.err(402, "Saldo tidak mencukupi untuk transaksi ini");
        acc.addProperty("total_balance", balance - price);
        JsonObject t = new JsonObject();
        long id = backend.newTransactionId();
        t.addProperty("id", id);
        t.addProperty("transaction_name", "GRAB OVO");
        t.add("description", product.get("product_name"));
        t.add("product_code", product.get("kodeproduct"));
        t.addProperty("customer_number", phone);
        t.addProperty("sale_price", price);
        t.addProperty("status_code", "00");
        t.addProperty("status_name", "success");
        t.addProperty("serial_number", "OVO" + id);
        t.addProperty("messages", product.get("product_name").getAsString() + " ke " + phone + " sukses");
        t.addProperty("created_at", System.currentTimeMillis());
        t.add("updated_at", t.get("created_at"));
        backend.list("transactions", acc).add(t);
        return Reply.ok(t, "Transaksi Berhasil");
    }
}
