/*
 * M-Loket (postal counter) registration. The regions come from data.json "mloket"."provinces":
 * provinces hold regencies, regencies districts, districts villages with their postal codes.
 * A registration (POST /v3/mlokets {auth_token, user:{merchant_name, merchant_owner, address,
 * kelurahan, sub_district, district, postal_code, phone, email, latitude, longitude, ...}})
 * names the regency (district), district (sub_district) and village (kelurahan) by name; it is
 * refused when a field is missing, the village is not in that district and regency, or the postal
 * code is not the village's. An accepted one is kept on the account as "mloket_registration",
 * waiting for verification; a second one is refused while the first waits.
 *
 * Parcels at the counter of an agent listed in "mloket"."agents". A manifest (the pick-up
 * batch) is created, takes parcels while open and is closed for the pick-up. Postal codes are
 * searched by village, district or regency name. The fee of each service in "mloket"."services"
 * is its rate for the zone (same regency, same province, elsewhere) per started kilogram of the
 * heavier of the weight and the volumetric weight (length x width x height / 6 grams per cm3),
 * plus fee_tax_percent of it; insurance is insurance_permil of the goods' value plus
 * insurance_tax_percent of that. A parcel (POST /v3/pos_transactions) needs the open manifest,
 * a named sender and receiver and known postal codes; it gets a receipt number (resi) and can
 * be cancelled while its manifest is open.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class MLoket {

    private MLoket() {
    }

    private static JsonArray provinces(Backend b) {
        return b.data().getAsJsonObject("mloket").getAsJsonArray("provinces");
    }

    /** GET /v3/mlokets/get_provinces. */
    static Reply provinces(Backend b, Req r) {
        return b.session(r) == null ? Backend.unauthorized() : Reply.ok(names(provinces(b)));
    }

    /** GET get_regencies_by_province?province_id=, get_districts_by_regency?regency_id=, get_villages_by_district?district_id=. */
    static Reply children(Backend b, Req r, String idKey, String childKey) {
        if (b.session(r) == null) return Backend.unauthorized();
        JsonObject parent = byId(provinces(b), r.str(idKey));
        return parent == null ? Reply.err(404, "Wilayah tidak ditemukan") : Reply.ok(names(parent.getAsJsonArray(childKey)));
    }

    /** POST /v3/mlokets: the counter's registration, kept on the account until it is verified. */
    static Reply register(Backend b, Req r) {
        JsonObject acc = b.session(r);
        if (acc == null) return Backend.unauthorized();
        if (acc.has("mloket_registration")) return Reply.err(400, "Pendaftaran M-Loket sedang diverifikasi");
        JsonElement u = r.get("user");
        if (u == null || !u.isJsonObject()) return Reply.err(400, "Data toko harus diisi");
        JsonObject user = u.getAsJsonObject();
        for (String k : new String[]{"merchant_name", "merchant_owner", "phone", "email", "address", "district", "sub_district", "kelurahan", "postal_code"}) {
            if (!user.has(k) || user.get(k).getAsString().trim().isEmpty()) return Reply.err(400, k + " harus diisi");
        }
        JsonObject village = village(b, user.get("district").getAsString(), user.get("sub_district").getAsString(), user.get("kelurahan").getAsString());
        if (village == null) return Reply.err(400, "Kelurahan tidak ditemukan di kecamatan dan kota itu");
        if (!village.get("postal_code").getAsString().equals(user.get("postal_code").getAsString().trim())) {
            return Reply.err(400, "Kode pos tidak sesuai dengan kelurahan");
        }
        JsonObject kept = user.deepCopy();
        kept.addProperty("status", "pending_verification");
        acc.add("mloket_registration", kept);
        return new Reply(201, kept, "Pendaftaran M-Loket diterima, menunggu verifikasi");
    }

    /** The village of that name in that district of that regency, or null. */
    private static JsonObject village(Backend b, String regency, String district, String name) {
        for (JsonElement p : provinces(b)) {
            for (JsonElement g : p.getAsJsonObject().getAsJsonArray("regencies")) {
                if (!named(g, regency)) continue;
                for (JsonElement d : g.getAsJsonObject().getAsJsonArray("districts")) {
                    if (!named(d, district)) continue;
                    for (JsonElement v : d.getAsJsonObject().getAsJsonArray("villages")) if (named(v, name)) return v.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static boolean named(JsonElement e, String name) {
        return e.getAsJsonObject().get("name").getAsString().equalsIgnoreCase(name.trim());
    }

    /** The region with that id at any level under these, or null. */
    private static JsonObject byId(JsonArray regions, String id) {
        for (JsonElement e : regions) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("id").getAsString().equals(id)) return o;
            for (String k : new String[]{"regencies", "districts", "villages"}) {
                JsonObject found = o.has(k) ? byId(o.getAsJsonArray(k), id) : null;
                if (found != null) return found;
            }
        }
        return null;
    }

    private static JsonArray names(JsonArray regions) {
        JsonArray out = new JsonArray();
        for (JsonElement e : regions) {
            JsonObject o = new JsonObject();
            o.add("id", e.getAsJsonObject().get("id"));
            o.add("name", e.getAsJsonObject().get("name"));
            if (e.getAsJsonObject().has("postal_code")) o.add("postal_code", e.getAsJsonObject().get("postal_code"));
            out.add(o);
        }
        return out;
    }

    // ---- parcels and manifests ----

    private static JsonObject agent(Backend b, JsonObject acc) {
        JsonObject agents = b.data().getAsJsonObject("mloket").getAsJsonObject("agents");
        return acc == null ? null : agents.getAsJsonObject(acc.get("id").getAsString());
    }

    /** The agent's manifests, kept on the account. */
    private static JsonArray manifests(JsonObject acc) {
        if (!acc.has("mloket_manifests")) acc.add("mloket_manifests", new JsonArray());
        return acc.getAsJsonArray("mloket_manifests");
    }

    private static JsonObject openManifest(Backend b, JsonObject acc) {
        for (JsonElement m : manifests(acc)) if (m.getAsJsonObject().get("status").getAsString().equals("open")) return m.getAsJsonObject();
        return null;
    }

    /** GET /v3/pos_transactions/dashboard: the agent's counter and its open manifest with the parcels not cancelled. */
    static Reply dashboard(Backend b, Req r) {
        JsonObject acc = b.session(r), agent = agent(b, acc);
        if (acc == null) return Backend.unauthorized();
        if (agent == null) return Reply.err(403, "Akun ini bukan agen M-Loket");
        JsonObject d = agent.deepCopy(), m = openManifest(b, acc);
        d.addProperty("manifestnumber", m == null ? "" : m.get("manifestnumber").getAsString());
        d.addProperty("transdocid", m == null ? 0 : m.get("transdocid").getAsLong());
        d.addProperty("transref", m == null ? 0 : m.get("transref").getAsLong());
        JsonArray parcels = new JsonArray();
        if (m != null) for (JsonElement p : m.getAsJsonArray("transactions")) if (!p.getAsJsonObject().get("status").getAsString().equals("cancelled")) parcels.add(p.deepCopy());
        d.add("transactions", parcels);
        return Reply.ok(d);
    }

    /** POST create_manifest {auth_token, uniquemainagenid}: refused while one is open. */
    static Reply createManifest(Backend b, Req r) {
        JsonObject acc = b.session(r), agent = agent(b, acc);
        if (acc == null) return Backend.unauthorized();
        if (agent == null || !agent.get("uniquemainagenid").getAsString().equals(r.str("uniquemainagenid"))) return Reply.err(403, "Agen M-Loket tidak dikenal");
        if (openManifest(b, acc) != null) return Reply.err(400, "Masih ada manifest yang belum ditutup");
        JsonArray all = manifests(acc);
        JsonObject m = new JsonObject();
        int n = all.size() + 1;
        m.addProperty("manifestnumber", "MNF" + agent.get("agen_id").getAsString() + String.format("%04d", n));
        m.addProperty("transref", agent.get("uniquemainagenid").getAsLong() * 1000 + n);
        m.addProperty("transdocid", agent.get("uniquemainagenid").getAsLong() * 1000 + 500 + n);
        m.addProperty("status", "open");
        m.addProperty("created_at", System.currentTimeMillis());
        m.add("transactions", new JsonArray());
        all.add(m);
        return Reply.ok(m.deepCopy(), "Manifest " + m.get("manifestnumber").getAsString() + " dibuat");
    }

    /** POST close_manifest {auth_token, uniquemainagenid, manifestnumber}: the open manifest goes to the pick-up. */
    static Reply closeManifest(Backend b, Req r) {
        JsonObject acc = b.session(r);
        if (acc == null) return Backend.unauthorized();
        JsonObject m = openManifest(b, acc);
        if (m == null || !m.get("manifestnumber").getAsString().equals(r.str("manifestnumber"))) return Reply.err(404, "Manifest aktif tidak ditemukan");
        m.addProperty("status", "closed");
        m.addProperty("closed_at", System.currentTimeMillis());
        return Reply.ok(m.deepCopy(), "Manifest " + m.get("manifestnumber").getAsString() + " ditutup");
    }

    /** GET get_manifests: the agent's manifests, newest first, as the list shows them: status 1 open with its parcels, 2 closed with their count. */
    static Reply manifests(Backend b, Req r) {
        JsonObject acc = b.session(r);
        if (acc == null) return Backend.unauthorized();
        JsonArray out = new JsonArray();
        JsonArray all = manifests(acc);
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject m = all.get(i).getAsJsonObject(), row = new JsonObject();
            JsonArray parcels = new JsonArray();
            for (JsonElement p : m.getAsJsonArray("transactions")) if (!p.getAsJsonObject().get("status").getAsString().equals("cancelled")) parcels.add(p.deepCopy());
            boolean open = m.get("status").getAsString().equals("open");
            row.add("manifest_number", m.get("manifestnumber"));
            row.add("sheet_number", m.get("transdocid"));
            row.addProperty("status", open ? 1 : 2);
            if (open) row.add("transactions", parcels);
            else row.addProperty("transactions", parcels.size());
            out.add(row);
        }
        return Reply.ok(out);
    }

    /** POST cancel_transaction {auth_token, uniquemainagenid, transdocid, resi}: a parcel of the open manifest. */
    static Reply cancel(Backend b, Req r) {
        JsonObject acc = b.session(r);
        if (acc == null) return Backend.unauthorized();
        JsonObject m = openManifest(b, acc);
        if (m != null) {
            for (JsonElement e : m.getAsJsonArray("transactions")) {
                JsonObject p = e.getAsJsonObject();
                if (!p.get("resi").getAsString().equals(r.str("resi")) || p.get("status").getAsString().equals("cancelled")) continue;
                p.addProperty("status", "cancelled");
                return Reply.ok(new JsonObject(), "Transaksi " + r.str("resi") + " dibatalkan");
            }
        }
        return Reply.err(404, "Transaksi tidak ditemukan di manifest aktif");
    }

    /** The village with that postal code with its district, regency and province, or null. */
    private static JsonObject postal(Backend b, String code) {
        for (JsonElement p : provinces(b)) {
            for (JsonElement g : p.getAsJsonObject().getAsJsonArray("regencies")) {
                for (JsonElement d : g.getAsJsonObject().getAsJsonArray("districts")) {
                    for (JsonElement v : d.getAsJsonObject().getAsJsonArray("villages")) {
                        if (!v.getAsJsonObject().get("postal_code").getAsString().equals(code == null ? "" : code.trim())) continue;
                        JsonObject o = new JsonObject();
                        o.addProperty("posCode", v.getAsJsonObject().get("postal_code").getAsLong());
                        o.addProperty("address", v.getAsJsonObject().get("name").getAsString() + ", " + d.getAsJsonObject().get("name").getAsString());
                        o.add("city", g.getAsJsonObject().get("name"));
                        o.add("regency", g.getAsJsonObject().get("id"));
                        o.add("province", p.getAsJsonObject().get("id"));
                        o.add("office", g.getAsJsonObject().get("office"));
                        o.addProperty("words", (v.getAsJsonObject().get("name").getAsString() + " " + d.getAsJsonObject().get("name").getAsString()
                                + " " + g.getAsJsonObject().get("name").getAsString()).toLowerCase());
                        return o;
                    }
                }
            }
        }
        return null;
    }

    /** POST get_postal_code {city, address}: postal codes whose village, district or regency name holds the text. */
    static Reply searchPostal(Backend b, Req r) {
        if (b.session(r) == null) return Backend.unauthorized();
        String text = r.str("city") == null ? "" : r.str("city").trim().toLowerCase();
        JsonArray found = new JsonArray();
        for (JsonElement p : provinces(b)) {
            for (JsonElement g : p.getAsJsonObject().getAsJsonArray("regencies")) {
                for (JsonElement d : g.getAsJsonObject().getAsJsonArray("districts")) {
                    for (JsonElement v : d.getAsJsonObject().getAsJsonArray("villages")) {
                        JsonObject o = postal(b, v.getAsJsonObject().get("postal_code").getAsString());
                        if (text.isEmpty() || !o.get("words").getAsString().contains(text)) continue;
                        JsonObject row = new JsonObject();
                        for (String k : new String[]{"posCode", "address", "city"}) row.add(k, o.get(k));
                        found.add(row);
                    }
                }
            }
        }
        if (found.size() == 0) return Reply.err(404, "Kode pos untuk \"" + text + "\" tidak ditemukan");
        JsonObject list = new JsonObject(), d = new JsonObject();
        list.add("r_postcode", found);
        d.add("rs_postcode", list);
        return Reply.ok(d);
    }

    /** POST get_fee {shipperzipcode, receiverzipcode, weight, length, width, height, valuegoods}: each service's fee. */
    static Reply fee(Backend b, Req r) {
        if (b.session(r) == null) return Backend.unauthorized();
        JsonObject from = postal(b, r.str("shipperzipcode")), to = postal(b, r.str("receiverzipcode"));
        if (from == null || to == null) return Reply.err(400, "Kode pos " + (from == null ? r.str("shipperzipcode") : r.str("receiverzipcode")) + " tidak dikenal");
        JsonObject cfg = b.data().getAsJsonObject("mloket");
        long grams = Math.max(num(r, "weight"), num(r, "length") * num(r, "width") * num(r, "height") / 6);
        if (grams <= 0) return Reply.err(400, "Berat kiriman harus diisi");
        long kg = (grams + 999) / 1000;
        String zone = from.get("regency").equals(to.get("regency")) ? "regency" : from.get("province").equals(to.get("province")) ? "province" : "national";
        long insurance = Math.round(num(r, "valuegoods") * cfg.get("insurance_permil").getAsDouble() / 1000);
        long insuranceTax = Math.round(insurance * cfg.get("insurance_tax_percent").getAsDouble() / 100);
        JsonArray rows = new JsonArray();
        for (JsonElement e : cfg.getAsJsonArray("services")) {
            JsonObject s = e.getAsJsonObject(), row = new JsonObject();
            long fee = kg * s.getAsJsonObject("rates").get(zone).getAsLong();
            long feeTax = Math.round(fee * cfg.get("fee_tax_percent").getAsDouble() / 100);
            row.add("serviceCode", s.get("code"));
            row.add("serviceName", s.get("name"));
            row.addProperty("fee", fee);
            row.addProperty("feeTax", feeTax);
            row.addProperty("insurance", insurance);
            row.addProperty("insuranceTax", insuranceTax);
            row.addProperty("totalFee", fee + feeTax + insurance + insuranceTax);
            rows.add(row);
        }
        JsonObject list = new JsonObject(), d = new JsonObject();
        list.add("r_fee", rows);
        d.add("rs_fee", list);
        return Reply.ok(d);
    }

    private static long num(Req r, String key) {
        String v = r.str(key);
        return v == null || v.isEmpty() ? 0 : (long) Double.parseDouble(v);
    }

    /** POST get_office {receiverzipcode}: the post office that delivers to that postal code. */
    static Reply office(Backend b, Req r) {
        if (b.session(r) == null) return Backend.unauthorized();
        JsonObject to = postal(b, r.str("receiverzipcode"));
        if (to == null) return Reply.err(400, "Kode pos " + r.str("receiverzipcode") + " tidak dikenal");
        JsonObject d = new JsonObject(), office = new JsonObject();
        office.add("destoffice", to.get("office"));
        d.add("response", office);
        return Reply.ok(d);
    }

    /** POST /v3/pos_transactions {uniquemainagenid, transdocid, shipper, receiver, item, detail, processing, extra_data}: a parcel into the open manifest. */
    static Reply parcel(Backend b, Req r) {
        JsonObject acc = b.session(r);
        if (acc == null) return Backend.unauthorized();
        JsonObject m = openManifest(b, acc);
        JsonElement processing = r.params.get("processing");
        if (m == null || processing == null || !processing.getAsJsonObject().has("uniquemanifestid")
                || m.get("transref").getAsLong() != processing.getAsJsonObject().get("uniquemanifestid").getAsLong()) {
            return Reply.err(400, "Tidak ada manifest aktif untuk kiriman ini");
        }
        for (String side : new String[]{"shipper", "receiver"}) {
            JsonObject o = r.params.has(side) && r.params.get(side).isJsonObject() ? r.params.getAsJsonObject(side) : new JsonObject();
            for (String k : new String[]{"name", "phone", "address", "zipcode"}) {
                if (!o.has(k) || o.get(k).getAsString().trim().isEmpty()) return Reply.err(400, "Data " + (side.equals("shipper") ? "pengirim" : "penerima") + " belum lengkap");
            }
            if (postal(b, o.get("zipcode").getAsString()) == null) return Reply.err(400, "Kode pos " + o.get("zipcode").getAsString() + " tidak dikenal");
        }
        JsonObject p = new JsonObject();
        for (String k : new String[]{"shipper", "receiver", "item", "detail", "extra_data"}) p.add(k, r.params.get(k) == null ? new JsonObject() : r.params.get(k).deepCopy());
        int n = 0;
        for (JsonElement e : manifests(acc)) n += e.getAsJsonObject().getAsJsonArray("transactions").size();
        p.addProperty("resi", "P" + m.get("transref").getAsString() + String.format("%04d", n + 1));
        p.addProperty("status", "open");
        p.addProperty("created_at", System.currentTimeMillis());
        m.getAsJsonArray("transactions").add(p);
        return Reply.ok(p.deepCopy(), "Kiriman " + p.get("resi").getAsString() + " tercatat");
    }
}
