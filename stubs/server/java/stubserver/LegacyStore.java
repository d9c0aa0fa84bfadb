/*
 * Stands in for the backend of the old dashboard's location tracking (issue 15): the dashboard's
 * location service reports the device's fix (POST /v2/trackings/update_location) and the server
 * keeps the agent's last known location on the account.
 */
package stubserver;

import com.google.gson.JsonObject;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class LegacyStore {

    private LegacyStore() {
    }

    /** POST /v2/trackings/update_location {auth_token, latitude, longitude, altitude}: the agent's last location. */
    static Reply updateLocation(Backend b, Req r) {
        JsonObject acc = b.session(r);
        if (acc == null) return Backend.unauthorized();
        if (r.get("latitude") == null || r.get("longitude") == null) return Reply.err(422, "Lokasi tidak valid");
        JsonObject at = new JsonObject();
        for (String k : new String[]{"latitude", "longitude", "altitude"}) if (r.get(k) != null) at.add(k, r.get(k));
        at.addProperty("updated_at", System.currentTimeMillis());
        acc.add("last_location", at);
        return Reply.ok(at.deepCopy(), "Lokasi diperbarui");
    }
}
