/*
 * Stands in for the backend of the legacy store screens. The old dashboard's location
 * service reports the device's fix (POST /v2/trackings/update_location) and the server keeps the
 * agent's last known location on the account. The store deposit (setoran toko): the W-Cash Toko
 * credit an agent spent at a store (Store's payments) is paid back from the agent's balance after
 * an inquiry, and the credit is free again.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class LegacyStore {

    private LegacyStore() {
    }

    /**
     * POST /v2/trackings/update_location {auth_token, latitude, longitude, altitude}: the agent's last location.
     * The token is the one the old dashboard keeps for tracking (PJP_AUTH_TOKEN); a report without a
     * known one (the M-Loket form starts the service before any dashboard) is refused, not a session end.
     */
    static Reply updateLocation(Backend b, Req r) {
        JsonObject acc = b.session(r);
        if (acc == null) return Reply.err(422, "Token tracking tidak dikenal");
        if (r.get("latitude") == null || r.get("longitude") == null) return Reply.err(422, "Lokasi tidak valid");
        JsonObject at = new JsonObject();
        for (String k : new String[]{"latitude", "longitude", "altitude"}) if (r.get(k) != null) at.add(k, r.get(k));
        at.addProperty("updated_at", System.currentTimeMillis());
        acc.add("last_location", at);
        return Reply.ok(at.deepCopy(), "Lokasi diperbarui");
    }

    /** GET /v1/inq_kas_toko?auth_token=&toko_id=: the credit the agent spent at that store and has not paid back, under a new inquiry key. */
    static Reply inquireDeposit(Backend b, Store store, Req r) {
        JsonObject acc = b.session(r);
        if (acc == null) return Backend.unauthorized();
        String id = r.str("toko_id");
        JsonObject toko = id == null || !id.matches("\\d+") ? null : b.account(Long.parseLong(id));
        if (toko == null || toko.get("type_id").getAsInt() != 11) return Reply.err(404, "Toko tidak ditemukan");
        JsonArray settled = acc.has("kas_toko_settled") ? acc.getAsJsonArray("kas_toko_settled") : new JsonArray(), owed = new JsonArray();
        long total = 0;
        for (JsonElement e : store.payments()) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("user_id").equals(acc.get("id")) && p.get("store_id").equals(toko.get("id"))
                    && p.get("payment").getAsString().startsWith("w-cash toko") && !settled.contains(p.get("id"))) {
                owed.add(p.get("id"));
                total += p.get("amount").getAsLong();
            }
        }
        String name = toko.get("name").getAsString();
        if (total == 0) return Reply.err(422, "Tidak ada setoran untuk " + name);
        JsonObject inq = new JsonObject();
        inq.addProperty("inq_key", UUID.randomUUID().toString());
        inq.add("toko_id", toko.get("id"));
        inq.addProperty("name", name);
        inq.addProperty("total", total);
        inq.add("payment_ids", owed);
        acc.add("kas_toko_inquiry", inq);
        return Reply.ok(inq.deepCopy(), "Setoran W-Cash Toko ke " + name + ": " + Store.rupiah(total));
    }

    /** POST /v1/payment_kas_toko {auth_token, inq_key, toko_id}: the inquired total from the agent's balance back to its store credit. */
    static Reply payDeposit(Backend b, Req r) {
        JsonObject acc = b.session(r);
        if (acc == null) return Backend.unauthorized();
        JsonObject inq = acc.getAsJsonObject("kas_toko_inquiry");
        if (inq == null || !inq.get("inq_key").getAsString().equals(r.str("inq_key")) || !inq.get("toko_id").getAsString().equals(r.str("toko_id"))) {
            return Reply.err(404, "Inquiry setoran tidak ditemukan");
        }
        long total = inq.get("total").getAsLong();
        if (acc.get("total_balance").getAsLong() < total) return Reply.err(400, "Saldo tidak mencukupi");
        acc.addProperty("total_balance", acc.get("total_balance").getAsLong() - total);
        acc.addProperty("balance_toko", acc.get("balance_toko").getAsLong() + total);
        if (!acc.has("kas_toko_settled")) acc.add("kas_toko_settled", new JsonArray());
        acc.getAsJsonArray("kas_toko_settled").addAll(inq.getAsJsonArray("payment_ids"));
        acc.remove("kas_toko_inquiry");
        return Reply.ok(inq, "Setoran " + Store.rupiah(total) + " ke " + inq.get("name").getAsString() + " berhasil");
    }
}
