/*
 * Stands in for the legacy GV e-money service of W-Cash QR: the balance inquiry
 * answers the account's wallet balance; a voucher purchase moves the amount out of the wallet (a
 * row in the wallet ledger that Wallet.java keeps) into a voucher with its own code and transaction
 * id, kept per account ("gv_vouchers" lists in Backend). Refuses an amount under 2,500 and one above
 * the balance.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class WCash {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final AtomicLong LAST_ID = new AtomicLong(770000);

    private WCash() {
    }

    /** GET /v1/payments/balance_inquiry */
    static Reply balance(Backend backend, Req r) {
        JsonObject acc = backend.account(r);
        if (acc == null) return Backend.unauthorized();
        JsonObject d = new JsonObject();
        d.add("balance", acc.get("wallet_balance"));
        return Reply.ok(d);
    }

    /** POST /v1/vouchers/purchase: {"auth_token", "nominal"} */
    static Reply purchase(Backend backend, Req r) {
        JsonObject acc = backend.account(r);
        if (acc == null) return Backend.unauthorized();
        long amount = r.str("nominal") == null || !r.str("nominal").matches("\\d{1,9}") ? 0 : Long.parseLong(r.str("nominal"));
        if (amount < 2500) return Reply.err(400, "Minimal Issued Voucher Rp. 2.500");
        long before = acc.get("wallet_balance").getAsLong();
        if (before < amount) return Reply.err(400, "Saldo anda tidak mencukupi");
        long trxId = LAST_ID.incrementAndGet();
        JsonObject voucher = new JsonObject();
        voucher.addProperty("vouchercode", String.format("GV%010d", RANDOM.nextInt(1_000_000_000)));
        voucher.addProperty("trxid", String.valueOf(trxId));
        voucher.addProperty("amount", amount);
        backend.list("gv_vouchers", acc).add(voucher);
        String at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        Wallet.record(backend, acc, -amount, "30", "Voucher W-Cash", null, "GV" + trxId, "JRN" + at.replaceAll("\\D", "") + trxId, at);
        return Reply.ok(voucher);
    }
}
