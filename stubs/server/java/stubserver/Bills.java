/*
 * Stands in for the bill payments of the PPOB service (PLN postpaid, BPJS Kesehatan).
 * The customers' unpaid bills, the billers' fees and the agents' wallet PINs come from the
 * "bills" key of data.json. An inquiry answers with the typed customer's bill and its totals per
 * wallet; a payment checks the PIN, charges the chosen wallet (mBayar wallet, or WPoint) the
 * bill plus fees, marks the bill paid and records the transaction in the agent's list.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class Bills {

    private final Backend backend;
    private final JsonObject billers;
    private final Map<String, JsonObject> bills = new HashMap<>(); // "biller:customer number" -> bill
    private final Map<String, JsonObject> inquiries = new HashMap<>(); // inquiry id -> inquiry
    private long lastInquiry = 700000;

    Bills(Backend backend) {
        this(backend, "bills");
    }

    /** The billers and customers under that key of data.json. */
    Bills(Backend backend, String key) {
        this.backend = backend;
        JsonObject own = backend.data().getAsJsonObject(key);
        billers = own.getAsJsonObject("billers");
        for (JsonElement b : own.getAsJsonArray("customers")) {
            JsonObject bill = b.getAsJsonObject().deepCopy();
            bills.put(bill.get("biller").getAsString() + ":" + bill.get("number").getAsString(), bill);
        }
        for (Map.Entry<String, JsonElement> pin : backend.data().getAsJsonObject("purchases").getAsJsonObject("wallet_passwords_md5").entrySet()) {
            JsonObject acc = backend.account(Long.parseLong(pin.getKey()));
            if (acc != null && !acc.has("pin_md5")) acc.add("pin_md5", pin.getValue());
        }
    }

    /** The customer's bill (BPJS: the monthly premium times the months asked) and its totals per wallet. */
    Reply inquiry(Req r, String biller) {
        JsonObject acc = backend.account(r);
        if (acc == null) return Reply.err(401, "Sesi tidak valid atau sudah berakhir, silakan login ulang");
        String number = String.valueOf(r.str("customer_number")).trim();
        JsonObject bill = bills.get(biller + ":" + number);
        if (bill == null) return Reply.err(404, "Nomor pelanggan " + number + " tidak ditemukan");
        if (bill.has("paid_at")) return Reply.err(400, "Tagihan " + number + " sudah dibayar");
        long months = biller.equals("bpjs") ? Long.parseLong(String.valueOf(r.str("period"))) : 1;
        if (months < 1 || months > 12) return Reply.err(422, "Jumlah bulan harus 1 sampai 12");
        JsonObject fees = billers.getAsJsonObject(biller);
        long amount = bill.get("amount").getAsLong() * months;
        JsonObject d = new JsonObject();
        d.addProperty("inquiryId", String.valueOf(++lastInquiry));
        d.addProperty("accountNumber", number);
        d.add("customerName", bill.get("name"));
        d.add("productName", fees.get("name"));
        d.addProperty("periode", months == 1 ? bill.get("period").getAsString() : months + " bulan");
        d.addProperty("jmlbln", String.valueOf(months));
        d.addProperty("bill_amount", amount);
        d.add("bonus", fees.get("bonus"));
        for (String tier : new String[]{"", "_customer", "_wpoint"}) {
            long admin = fees.get("admin_fee" + tier).getAsLong(), service = fees.get("service_fee" + tier).getAsLong();
            d.addProperty("admin_fee" + tier, admin);
            d.addProperty("service_fee" + tier, service);
            d.addProperty("total_amount" + tier, amount + admin + service);
        }
        JsonObject inquiry = new JsonObject();
        inquiry.add("account", acc.get("id"));
        inquiry.addProperty("bill", biller + ":" + number);
        inquiry.add("answer", d);
        inquiries.put(d.get("inquiryId").getAsString(), inquiry);
        return Reply.ok(d);
    }

    /** Pays an inquiry from the agent's mBayar wallet ("w-cash m-bayar" with the wallet PIN's MD5, or no code with the PIN) or WPoint. */
    Reply payment(Req r, String biller) {
        JsonObject acc = backend.account(r);
        if (acc == null) return Reply.err(401, "Sesi tidak valid atau sudah berakhir, silakan login ulang");
        JsonObject inquiry = inquiries.get(String.valueOf(r.str("inquiry_id")));
        String key = biller + ":" + String.valueOf(r.str("customer_number")).trim();
        if (inquiry == null || !inquiry.get("account").equals(acc.get("id")) || !inquiry.get("bill").getAsString().equals(key)) {
            return Reply.err(404, "Inquiry tidak ditemukan, silakan cek tagihan ulang");
        }
        JsonObject bill = bills.get(key), d = inquiry.getAsJsonObject("answer");
        if (bill.has("paid_at")) return Reply.err(400, "Tagihan " + d.get("accountNumber").getAsString() + " sudah dibayar");
        String code = r.str("payment_code"), pin = String.valueOf(r.str("password"));
        boolean wpoint = "wpoint".equals(code);
        if (!wpoint && !(pin.equalsIgnoreCase(s(acc, "pin_md5")) || md5(pin).equalsIgnoreCase(s(acc, "pin_md5")))) {
            return Reply.err(400, "PIN salah");
        }
        long total = d.get(wpoint ? "total_amount_wpoint" : code == null ? "total_amount" : "total_amount_customer").getAsLong();
        String balance = wpoint ? "total_point" : "wallet_balance";
        if (acc.get(balance).getAsLong() < total) return Reply.err(400, "Saldo tidak mencukupi");
        acc.addProperty(balance, acc.get(balance).getAsLong() - total);
        bill.addProperty("paid_at", System.currentTimeMillis());
        String message = "Pembayaran " + d.get("productName").getAsString() + " " + d.get("accountNumber").getAsString() + " berhasil";
        JsonObject t = new JsonObject();
        t.addProperty("id", backend.newTransactionId());
        t.addProperty("transaction_name", "PPOB " + d.get("productName").getAsString()); // the family the Transactions tab offers the receipt for
        t.add("product_code", billers.getAsJsonObject(biller).get("code"));
        t.add("customer_number", d.get("accountNumber"));
        t.add("customer_name", d.get("customerName"));
        t.add("description", d.get("periode"));
        t.addProperty("sale_price", total);
        t.addProperty("payment_code", code == null ? "w-merchant" : code);
        t.add("balance_after", acc.get(balance));
        t.addProperty("status_code", "00");
        t.addProperty("status_name", "success");
        t.add("serial_number", d.get("inquiryId"));
        t.addProperty("created_at", System.currentTimeMillis());
        t.addProperty("messages", message);
        backend.list("transactions", acc.get("id").getAsLong()).add(t);
        return Reply.ok(t, message);
    }

    private static String s(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private static String md5(String text) {
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
