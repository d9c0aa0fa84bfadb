/*
 * The old account screens that nothing in the app opens, each started by its own intent.
 * The old registration form (RegisterNewAC): POST /v1/users makes an account that waits for its
 * activation code, in the area the user picked from GET /v2/areas (data.json "legacy_account").
 * The old profile edit (ProfileEditWKA): PUT /v1/users/update_profile keeps the new name, e-mail and
 * phone (the same call with a password is the security screen's password change, Profile.java);
 * its upgrade (POST /v1/users/premium_upgrade) makes a member (type 2) premium with the referral
 * code the member picks for the downlines to come.
 * The outlet photos (UploadImageWKA, and the registration's, through UploadingService): POST
 * /v2/user/user_images keeps each photo's file name in the account's list "user_images".
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class LegacyAccount {

    private LegacyAccount() {
    }

    /** GET /v2/areas?query=: the areas whose sub-district, district or city holds the query. */
    static Reply areas(Backend b, Req r) {
        String q = String.valueOf(r.str("query")).toLowerCase(Locale.ROOT);
        JsonArray out = new JsonArray();
        for (JsonElement e : areaList(b)) {
            JsonObject a = e.getAsJsonObject();
            String names = (a.get("kelurahan").getAsString() + " " + a.get("kecamatan").getAsString() + " " + a.get("kota").getAsString()).toLowerCase(Locale.ROOT);
            if (names.contains(q)) out.add(a.deepCopy());
        }
        return Reply.ok(out);
    }

    private static JsonArray areaList(Backend b) {
        return b.data("legacy_account").getAsJsonObject().getAsJsonArray("areas");
    }

    /**
     * POST /v1/users {user:{uid, email, name, address, password, password_confirmation, phone_number,
     * type_id, parent_referral, area_id}, user_location, imei}: the new account, not yet activated;
     * its activation code is sent to the phone and the answer is the user with the activation token.
     */
    static Reply register(Backend b, Req r) {
        String name = r.str("name"), phone = r.str("phone_number"), email = r.str("email");
        if (name == null || name.trim().isEmpty() || phone == null || phone.trim().isEmpty()) return Reply.err(422, "Nama dan nomor HP wajib diisi");
        if (b.find(phone) != null) return Reply.err(422, "Nomor HP sudah terdaftar");
        if (email != null && b.find(email) != null) return Reply.err(422, "Email sudah terdaftar");
        if (!String.valueOf(r.str("password")).equals(r.str("password_confirmation"))) return Reply.err(422, "Konfirmasi password tidak sama");
        JsonObject area = null;
        for (JsonElement e : areaList(b)) if (e.getAsJsonObject().get("id").getAsString().equals(r.str("area_id"))) area = e.getAsJsonObject();
        if (area == null) return Reply.err(422, "Kelurahan tidak ditemukan");
        long id = b.accounts().stream().mapToLong(a -> a.get("id").getAsLong()).max().orElse(1000) + 1;
        JsonObject acc = b.data().getAsJsonObject("new_account").deepCopy();
        for (String k : new String[]{"uid", "email", "name", "address", "phone_number", "type_id", "parent_referral", "area_id"}) acc.add(k, r.get(k));
        acc.addProperty("id", id);
        acc.addProperty("referral", (name.replaceAll("[^A-Za-z]", "") + "XXXX").substring(0, 4).toUpperCase(Locale.ROOT) + id);
        acc.addProperty("agen_id", "AG" + id);
        acc.addProperty("is_verified", false);
        acc.addProperty("wallet_registered", false);
        acc.add("location", r.get("user_location"));
        b.addAccount(acc);
        Req activation = new Req(r.headers);
        activation.params.addProperty("phone_number", phone);
        return b.resendConfirmation(activation);
    }

    /** PUT /v1/users/update_profile {user:{auth_token, name, email, phone_number}}; with a password, the password change. */
    static Reply updateProfile(Backend b, Req r) {
        if (r.get("password") != null) return Profile.changePassword(b, r);
        JsonObject acc = b.session(r);
        if (acc == null) return Backend.unauthorized();
        String name = r.str("name"), email = r.str("email"), phone = r.str("phone_number");
        if (name == null || name.trim().isEmpty()) return Reply.err(422, "Nama tidak boleh kosong");
        if (email == null || !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return Reply.err(422, "Email tidak valid");
        if (phone == null || !phone.trim().matches("(\\+?62|0)8\\d{7,11}")) return Reply.err(422, "Nomor HP tidak valid");
        JsonObject byEmail = b.find(email.trim()), byPhone = b.find(phone.trim());
        if (byEmail != null && byEmail != acc) return Reply.err(422, "Email sudah dipakai akun lain");
        if (byPhone != null && byPhone != acc) return Reply.err(422, "Nomor HP sudah dipakai akun lain");
        acc.addProperty("name", name.trim());
        acc.addProperty("email", email.trim());
        acc.addProperty("phone_number", phone.trim());
        return Reply.ok(Backend.user(acc, r.token()), "Profil berhasil diubah");
    }

    /** POST /v2/user/user_images multipart {auth_token, user[user_id], user[filename] (the photo)}: one photo of the signed-in user's outlet. */
    static Reply userImage(Backend b, Req r) {
        JsonObject acc = b.session(r) != null ? b.session(r) : b.activating(r.token()); // the registration's photos come before its activation
        if (acc == null) return Backend.unauthorized();
        if (!acc.get("id").getAsString().equals(r.str("user[user_id]"))) return Reply.err(403, "Akses ditolak");
        String file = r.str("user[filename]");
        if (file == null || file.isEmpty()) return Reply.err(422, "Foto wajib diisi");
        JsonObject image = new JsonObject();
        image.addProperty("id", b.list("user_images", acc).size() + 1);
        image.addProperty("filename", file);
        b.list("user_images", acc).add(image);
        return Reply.ok(image, "Foto berhasil dikirim");
    }

    /** POST /v1/users/premium_upgrade {user:{auth_token, referral_code}}: the member's own new referral code, unused by others. */
    static Reply upgrade(Backend b, Req r) {
        JsonObject acc = b.session(r);
        if (acc == null) return Backend.unauthorized();
        int premium = b.data("premium").getAsJsonObject().get("type_id").getAsInt();
        if (acc.get("type_id").getAsInt() == premium) return Reply.err(422, "Akun Anda sudah premium");
        String code = String.valueOf(r.str("referral_code")).trim();
        if (!code.matches("[A-Za-z0-9]{4,12}")) return Reply.err(422, "Kode referral 4-12 huruf atau angka");
        for (JsonObject other : b.accounts()) {
            if (other != acc && other.has("referral") && code.equalsIgnoreCase(other.get("referral").getAsString())) return Reply.err(422, "Kode referral sudah dipakai");
        }
        acc.addProperty("referral", code);
        acc.addProperty("type_id", premium);
        return Reply.ok(Backend.user(acc, r.token()), "Akun berhasil di-upgrade, kode referral Anda " + code);
    }
}
