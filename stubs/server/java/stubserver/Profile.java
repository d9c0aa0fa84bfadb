/*
 * Profile edit, inbox and complaints, and the security screen's password change. The edited
 * name, address and e-mail are kept on the account (POST /v2/users/profile then shows them). Messages live in Backend's per-account list
 * "messages" (seeded from data.json "profile"."messages" by account id, ages in days turned into
 * created_at); a sent complaint is added to it with the service's answer in reply_message.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class Profile {

    private Profile() {
    }

    static void seed(Backend b) {
        JsonObject seeds = b.data("profile").getAsJsonObject().getAsJsonObject("messages");
        for (String id : seeds.keySet()) {
            for (JsonElement e : seeds.getAsJsonArray(id)) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                m.addProperty("created_at", System.currentTimeMillis() - m.remove("age_days").getAsLong() * 86_400_000L);
                b.list("messages", Long.parseLong(id)).add(m);
            }
        }
    }

    /** POST /v4/users/profile/change {auth_token, id, user:{name, address, email}}: name and e-mail are required. */
    static Reply change(Backend b, Req r) {
        JsonObject acc = b.session(r);
        if (acc == null) return Backend.unauthorized();
        String name = r.str("name"), address = r.str("address"), email = r.str("email");
        if (name == null || name.trim().isEmpty()) return Reply.err(422, "Nama tidak boleh kosong");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return Reply.err(422, "Email tidak valid");
        acc.addProperty("name", name.trim());
        acc.addProperty("address", address == null ? "" : address.trim());
        acc.addProperty("email", email.trim());
        return Reply.ok(acc.deepCopy(), "Profil berhasil diubah");
    }

    /** PUT /v1/users/update_profile {user:{auth_token, password, password_confirmation}}: the account's new password. */
    static Reply changePassword(Backend b, Req r) {
        JsonObject acc = b.session(r);
        if (acc == null) return Backend.unauthorized();
        String password = r.str("password");
        if (password == null || password.trim().isEmpty()) return Reply.err(422, "Password tidak boleh kosong");
        if (!password.equals(r.str("password_confirmation"))) return Reply.err(422, "Konfirmasi password tidak sama");
        acc.addProperty("password_md5", Home.md5(password));
        return Reply.ok(null, "Password berhasil diubah");
    }

    /** POST /v1/send_messages {customer_voice:{title_id, messages, auth_token}}: recorded in the inbox and answered. */
    static Reply sendMessage(Backend b, Req r) {
        JsonObject acc = b.session(r);
        if (acc == null) return Backend.unauthorized();
        String text = r.str("messages"), titleId = r.str("title_id");
        if (text == null || text.trim().isEmpty()) return Reply.err(422, "Pesan tidak boleh kosong");
        String title = null;
        for (JsonElement t : b.data("message_titles").getAsJsonArray()) {
            if (t.getAsJsonObject().get("id").getAsString().equals(titleId)) title = t.getAsJsonObject().get("title").getAsString();
        }
        if (title == null) return Reply.err(422, "Judul pesan tidak dikenal");
        long id = 1;
        for (JsonObject a : b.accounts()) for (JsonElement m : b.list("messages", a.get("id").getAsLong())) id = Math.max(id, m.getAsJsonObject().get("message_id").getAsLong() + 1);
        JsonObject m = new JsonObject();
        m.addProperty("message_id", id);
        m.addProperty("title", title);
        m.addProperty("message", text.trim());
        m.addProperty("from", acc.get("name").getAsString());
        m.addProperty("reply_message", "Keluhan #" + id + " (" + title + ") kami terima dan sedang diproses");
        m.addProperty("created_at", System.currentTimeMillis());
        b.list("messages", acc.get("id").getAsLong()).add(m);
        return Reply.ok(m.deepCopy(), "Pesan terkirim");
    }
}
