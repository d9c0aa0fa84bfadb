/*
 * Stands in for the other billers of the PPOB service (issue 8): PDAM water (C3), Telkom /
 * IndiHome (C4), leasing instalments (C5), cable TV (C6), PGN gas (C7) and postpaid mobile (C8).
 * Their customers' unpaid bills, fees and product lists come from the "billers" key of
 * data.json; inquiry and payment work as for PLN postpaid and BPJS (Bills.java): the bill and its
 * totals per wallet, then the PIN checked, the wallet or WPoint charged, the bill marked paid and
 * the transaction recorded in the agent's list.
 */
package stubserver;

import com.google.gson.JsonArray;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class Billers {

    static final String[] BILLERS = {"pdam", "telkom", "leasing", "tv", "pgn", "mobile_postpaid"};
    private final Backend backend;
    private final Bills bills;

    Billers(Backend backend) {
        this.backend = backend;
        bills = new Bills(backend, "billers", 800000);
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
}
