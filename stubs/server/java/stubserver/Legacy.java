/*
 * Screens that nothing in the app opens, each started by its own intent. Voucher
 * redeem: the codes in data.json "redeem_vouchers" each credit their amount once to the balance of
 * the agent who redeems them. The old dashboard's wallet tab: a cash top-up moves the amount from
 * the agent's balance to the user's. The forgotten-password screen: a reset code is sent to the
 * account of that phone or e-mail.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class Legacy {

    private Legacy() {
    }

    /** POST /v2/transactions/send_balance {auth_token, downline_id, nominal}: the cash top-up's confirmation. */
    static Reply sendBalance(Backend b, Req r) {
        JsonObject acc = b.session(r);
        if (acc == null) return Backend.unauthorized();
        JsonObject to = receiver(b, acc, r);
        long nominal = r.get("nominal").getAsLong();
        String refused = to == null ? "ID Tortevo tidak ditemukan" : move(acc, to, nominal);
        if (refused != null) return Reply.err(422, refused);
        JsonObject d = new JsonObject();
        d.add("tortevo_id", to.get("id"));
        d.add("name", to.get("name"));
        d.addProperty("nominal", nominal);
        d.add("balance_after", acc.get("total_balance"));
        return Reply.ok(d, "Top up tunai Rp " + nominal + " ke " + to.get("name").getAsString() + " berhasil");
    }

    /** Another account of that id, or null. */
    private static JsonObject receiver(Backend b, JsonObject acc, Req r) {
        JsonObject to = b.account(r.get("downline_id").getAsLong());
        return to == acc ? null : to;
    }

    /** Moves the amount from the agent's balance to the user's; the refusal, or null. */
    private static String move(JsonObject from, JsonObject to, long nominal) {
        if (nominal <= 0) return "Nominal tidak valid";
        if (from.get("total_balance").getAsLong() < nominal) return "Saldo tidak mencukupi";
        from.addProperty("total_balance", from.get("total_balance").getAsLong() - nominal);
        to.addProperty("total_balance", to.get("total_balance").getAsLong() + nominal);
        return null;
    }

    /** POST /v1/users/forgot_password {user:{type (1 e-mail, 2 phone), value}}: a reset code for a known account. */
    static Reply forgotPassword(Backend b, Req r) {
        JsonObject acc = b.find(r.str("value"));
        if (acc == null) return Reply.err(404, "Email atau nomor HP tidak terdaftar");
        b.sendNewCode(acc, "Password reset code");
        return Reply.ok(null, "Kode reset password telah dikirim ke " + r.str("value"));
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
