/*
 * Stands in for the other billers of the PPOB service: PDAM water, Telkom /
 * IndiHome, leasing instalments, cable TV, PGN gas and postpaid mobile.
 * Their customers' unpaid bills, fees and product lists come from the "billers" key of
 * data.json; inquiry and payment work as for PLN postpaid and BPJS (Bills.java): the bill and its
 * totals per wallet, then the PIN checked, the wallet or WPoint charged, the bill marked paid and
 * the transaction recorded in the agent's list. It also sells SportsHero game tickets:
 * GET /v3/transaction_sh lists the ticket packs of "billers"."sportshero_tickets", POST buys one
 * for a SportsHero user id from the agent's balance.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class Billers {

    static final String[] BILLERS = {"pdam", "telkom", "leasing", "tv", "pgn", "mobile_postpaid"};
    private final Backend backend;
    private final Bills bills;

    Billers(Backend backend) {
        this.backend = backend;
        bills = new Bills(backend, "billers");
    }

    Reply inquiry(Req r, String biller) {
        return bills.inquiry(r, biller);
    }

    Reply payment(Req r, String biller) {
        return bills.payment(r, biller);
    }

    /** POST /v3/leasing/products, /v3/tv/products: the finance companies or TV operators ({name, code}). */
    Reply products(Req r, String biller) {
        if (backend.session(r) == null) return Backend.unauthorized();
        JsonArray all = backend.section("billers").getAsJsonObject("products").getAsJsonArray(biller);
        return Reply.ok(all.deepCopy());
    }

    /** GET /v3/transaction_sh: the ticket packs ({"Tickets":[{id, name, size, sale_price}]}). */
    Reply tickets(Req r) {
        if (backend.session(r) == null) return Backend.unauthorized();
        JsonObject d = new JsonObject();
        d.add("Tickets", backend.section("billers").getAsJsonArray("sportshero_tickets").deepCopy());
        return Reply.ok(d);
    }

    /** POST /v3/transaction_sh {user_id_sport_hero, amount, product_id}: charges the agent's balance and records the sale. */
    Reply buyTicket(Req r) {
        JsonObject acc = backend.session(r);
        if (acc == null) return Backend.unauthorized();
        JsonObject ticket = null;
        for (JsonElement t : backend.section("billers").getAsJsonArray("sportshero_tickets")) {
            if (t.getAsJsonObject().get("id").getAsString().equals(r.str("product_id"))) ticket = t.getAsJsonObject();
        }
        String player = String.valueOf(r.str("user_id_sport_hero")).trim();
        if (ticket == null || !ticket.get("size").getAsString().equals(r.str("amount"))) return refused(404, "Tiket tidak ditemukan");
        if (player.isEmpty()) return refused(422, "Id SportsHero harus diisi");
        long price = ticket.get("sale_price").getAsLong(), balance = acc.get("total_balance").getAsLong();
        if (balance < price) return refused(402, "Saldo tidak mencukupi");
        acc.addProperty("total_balance", balance - price);
        String message = "Pembelian " + ticket.get("name").getAsString() + " untuk " + player + " berhasil";
        JsonObject t = new JsonObject();
        t.addProperty("id", backend.newTransactionId());
        t.addProperty("transaction_name", "SportsHero");
        t.add("product_price_id", ticket.get("id"));
        t.addProperty("customer_number", player);
        t.add("description", ticket.get("name"));
        t.addProperty("sale_price", price);
        t.addProperty("payment_code", "");
        t.add("balance_after", acc.get("total_balance"));
        t.addProperty("status_code", "00");
        t.addProperty("status_name", "success");
        t.addProperty("serial_number", "SH" + t.get("id").getAsString());
        t.addProperty("created_at", System.currentTimeMillis());
        t.addProperty("messages", message);
        backend.list("transactions", acc.get("id").getAsLong()).add(t);
        return Reply.ok(t.deepCopy(), message);
    }

    /** The ticket screen reads a refusal's text from data.messages. */
    private static Reply refused(int code, String message) {
        JsonObject d = new JsonObject();
        d.addProperty("messages", message);
        return new Reply(code, d, message);
    }
}
