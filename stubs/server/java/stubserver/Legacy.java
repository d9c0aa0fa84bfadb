/*
 * Screens that nothing in the app opens, each started by its own intent (issue 15). M1 voucher
 * redeem: the codes in data.json "redeem_vouchers" each credit their amount once to the balance of
 * the agent who redeems them.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class Legacy {

    private Legacy() {
    }

    /** POST /vouchers/{code}/redeem {auth_token}: an unknown or used code is refused. */
    static Reply redeem(Backend b, Req r) {
        JsonObject acc = b.session(r);
        if (acc == null) return Backend.unauthorized();
        String code = r.pathParams.get("code").trim().toUpperCase(java.util.Locale.ROOT);
        for (JsonElement e : b.data("redeem_vouchers").getAsJsonArray()) {
            JsonObject v = e.getAsJsonObject();
            if (!v.get("code").getAsString().equals(code)) continue;
            if (v.has("redeemed_by")) return Reply.err(422, "Voucher " + code + " sudah digunakan");
            v.add("redeemed_by", acc.get("id"));
            acc.addProperty("total_balance", acc.get("total_balance").getAsLong() + v.get("amount").getAsLong());
            return Reply.ok(v.deepCopy(), "Voucher " + code + " berhasil ditukar, saldo bertambah Rp " + v.get("amount").getAsLong());
        }
        return Reply.err(404, "Voucher " + code + " tidak ditemukan");
    }
}
