/*
 * Stands in for the backend's oldest catalog calls that the legacy screens read:
 * the old dashboard's pulsa panel (TransaksiPulsaFC) caches the phone operators (GET /v1/providers:
 * the providers of data.json "purchases" that own number prefixes) and the pulsa catalog of
 * Purchases (GET /v1/products?type_id=, under the "Pulsa" key the app reads); its sale is
 * LegacyPurchases' POST /v1/transactions. GET /v1/products without type_id is the shop's call:
 * this answers null, and the router passes it on to the next route of that path.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class LegacyRest {

    private LegacyRest() {
    }

    /** GET /v1/providers: [{id, name, description}] of the phone operators. */
    static Reply providers(Backend b) {
        JsonArray out = new JsonArray();
        for (JsonElement e : b.section("purchases").getAsJsonArray("providers")) {
            JsonObject p = e.getAsJsonObject();
            if (p.getAsJsonArray("prefixes").size() == 0) continue;
            JsonObject item = new JsonObject();
            item.add("id", p.get("id"));
            item.add("name", p.get("name"));
            item.addProperty("description", "Pulsa " + p.get("name").getAsString());
            out.add(item);
        }
        return Reply.ok(out);
    }

    /** GET /v1/products?type_id=&auth_token=: {"Pulsa": [{id, provider_id, name, sale_price}]}. */
    static Reply products(Backend b, Req r) {
        if (b.session(r) == null) return Backend.unauthorized();
        JsonArray pulsa = new JsonArray();
        for (JsonElement e : b.section("purchases").getAsJsonObject("products").getAsJsonArray("pulsa")) {
            JsonObject p = e.getAsJsonObject(), item = new JsonObject();
            item.add("id", p.get("id"));
            item.add("provider_id", p.get("provider_id"));
            item.add("name", p.get("description"));
            item.add("sale_price", p.get("sale_price"));
            pulsa.add(item);
        }
        JsonObject d = new JsonObject();
        d.add("Pulsa", pulsa);
        return Reply.ok(d);
    }
}
