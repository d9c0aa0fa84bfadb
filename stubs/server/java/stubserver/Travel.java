/*
 * Stands in for the travel booking service (D1 train, D2 plane, D3 hotel, D4 my orders). Stations,
 * trains with their fares and coaches, and the admin fee come from the "travel" key of data.json.
 * A search answers the trains of the asked route on the asked date with the seats still free; the
 * detail prices the chosen trains for the searched passengers; an order takes a seat per adult
 * (refused when the class is sold out) and waits, kept per account, until it is paid from the
 * agent's balance (recorded as a transaction) or cancelled (its seats freed).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class Travel {

    private final Backend backend;
    private final JsonObject own;
    private final Map<String, JsonObject> searches = new HashMap<>(); // session id -> search (route, dates, passengers, chosen trains)
    private final Map<String, Map<String, String>> seats = new HashMap<>(); // "train no|date" -> seat -> book id
    private long lastId = 880000;

    Travel(Backend backend) {
        this.backend = backend;
        own = backend.data().getAsJsonObject("travel");
        // The app PIN that travel bookings and payments ask for, for the merchants who book.
        for (Map.Entry<String, JsonElement> pin : own.getAsJsonObject("app_pins").entrySet()) {
            JsonObject acc = backend.account(Long.parseLong(pin.getKey()));
            if (acc != null && !acc.has("app_pin_md5")) acc.addProperty("app_pin_md5", Home.md5(pin.getValue().getAsString()));
        }
    }

    Reply stations(Req r) {
        return Reply.ok(own.get("stations"));
    }

    /** The trains of the route on the date (and back on the return date for a round trip), each fare with its free seats. */
    Reply searchTrains(Req r) {
        JsonObject acc = backend.account(r);
        if (acc == null) return Backend.unauthorized();
        String from = r.str("from"), to = r.str("to"), depart = r.str("depart"), back = r.str("return");
        int adult = num(r.str("adult")), infant = num(r.str("infant"));
        if (adult < 1) return Reply.err(422, "Jumlah penumpang dewasa minimal 1");
        JsonObject search = new JsonObject();
        search.add("account", acc.get("id"));
        search.addProperty("adult", adult);
        search.addProperty("infant", infant);
        JsonObject schedule = new JsonObject(), d = new JsonObject();
        d.add("schedule", schedule);
        JsonArray go = trains(from, to, depart, adult);
        if (go.size() == 0) return Reply.ok(d, "Tidak ada jadwal kereta " + from + " - " + to + " pada " + depart);
        schedule.add("depart", go);
        if ("return".equals(r.str("roundtrip")) && back != null && !back.isEmpty()) schedule.add("return", trains(to, from, back, adult));
        String session = "KAI" + (++lastId);
        searches.put(session, search);
        d.addProperty("session_id", session);
        return Reply.ok(d);
    }

    private JsonArray trains(String from, String to, String date, int adult) {
        JsonArray out = new JsonArray();
        for (JsonElement e : own.getAsJsonArray("trains")) {
            JsonObject t = e.getAsJsonObject();
            if (!t.get("from").getAsString().equals(from) || !t.get("to").getAsString().equals(to)) continue;
            JsonObject j = leg(t, date);
            JsonArray fares = new JsonArray();
            for (JsonElement f : t.getAsJsonArray("fares")) {
                JsonObject fare = f.getAsJsonObject(), a = new JsonObject();
                for (String k : new String[]{"class", "sub_class", "adult_price", "infant_price"}) a.add(k, fare.get(k));
                a.addProperty("child_price", 0);
                a.addProperty("seat", free(t, fare, date).size());
                fares.add(a);
            }
            j.add("Availability", fares);
            out.add(j);
        }
        return out;
    }

    /** A train's times on that date: it arrives the next day when it arrives before it leaves. */
    private JsonObject leg(JsonObject t, String date) {
        JsonObject j = new JsonObject();
        j.add("train_no", t.get("train_no"));
        j.add("train_name", t.get("train_name"));
        j.add("from", t.get("from"));
        j.add("to", t.get("to"));
        j.addProperty("from_st_name", station(t.get("from").getAsString()).get("station_name").getAsString());
        j.addProperty("to_st_name", station(t.get("to").getAsString()).get("station_name").getAsString());
        j.addProperty("DD", date);
        j.add("ETD", t.get("etd"));
        j.add("ETA", t.get("eta"));
        boolean overnight = t.get("eta").getAsString().compareTo(t.get("etd").getAsString()) < 0;
        j.addProperty("AD", overnight ? LocalDate.parse(date).plusDays(1).toString() : date);
        return j;
    }

    /** The station's code and name, with its city under "city". */
    private JsonObject station(String code) {
        for (JsonElement c : own.getAsJsonArray("stations")) {
            for (JsonElement s : c.getAsJsonObject().getAsJsonArray("station_list")) {
                if (s.getAsJsonObject().get("station_code").getAsString().equals(code)) {
                    JsonObject st = s.getAsJsonObject().deepCopy();
                    st.add("city", c.getAsJsonObject().get("city"));
                    return st;
                }
            }
        }
        throw new IllegalArgumentException("stasiun " + code);
    }

    private JsonObject train(String no) {
        for (JsonElement e : own.getAsJsonArray("trains")) if (e.getAsJsonObject().get("train_no").getAsString().equals(no)) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject fare(JsonObject train, String subclass) {
        for (JsonElement f : train.getAsJsonArray("fares")) if (f.getAsJsonObject().get("sub_class").getAsString().equals(subclass)) return f.getAsJsonObject();
        return null;
    }

    /** The fare's seats not taken on that date, in coach, row and column order. */
    private List<String[]> free(JsonObject train, JsonObject fare, String date) {
        Map<String, String> taken = seats.getOrDefault(train.get("train_no").getAsString() + "|" + date, Map.of());
        List<String[]> out = new ArrayList<>();
        String cols = fare.get("cols").getAsString(), code = fare.get("wagon_code").getAsString();
        for (int w = 1; w <= fare.get("wagons").getAsInt(); w++) {
            for (int row = 1; row <= fare.get("rows").getAsInt(); row++) {
                for (char c : cols.toCharArray()) {
                    String[] seat = {code, String.valueOf(w), row + "" + c};
                    if (!taken.containsKey(String.join("-", seat))) out.add(seat);
                }
            }
        }
        return out;
    }

    /** Prices the chosen trains (and return train) of a search for its passengers, and keeps the choice. */
    Reply trainDetail(Req r) {
        JsonObject acc = backend.account(r);
        if (acc == null) return Backend.unauthorized();
        JsonObject search = searches.get(r.str("session_id"));
        if (search == null || !search.get("account").equals(acc.get("id"))) return Reply.err(404, "Sesi pencarian tidak ditemukan, silakan cari ulang");
        JsonObject detail = new JsonObject();
        long total = 0;
        for (String[] leg : new String[][]{{"depart", "go"}, {"return", "ret"}}) {
            String no = r.str("train_id_" + leg[1]);
            if (no == null || no.isEmpty()) continue;
            JsonObject t = train(no), fare = t == null ? null : fare(t, String.valueOf(r.str("subclass_" + leg[1])));
            if (fare == null) return Reply.err(404, "Kereta " + no + " tidak ditemukan");
            JsonObject seg = segment(t, fare, r.str("train_date_" + leg[1]), search);
            total += seg.getAsJsonObject("price").get("total").getAsLong();
            detail.add(leg[0], seg);
        }
        if (!detail.has("depart")) return Reply.err(422, "Pilih kereta berangkat");
        JsonObject price = new JsonObject();
        price.addProperty("ticket_price", total);
        price.addProperty("agent_price", total);
        for (String k : new String[]{"agent_comission", "aero_comission", "cabang_comission"}) price.addProperty(k, 0);
        detail.add("price", price);
        search.add("detail", detail);
        JsonObject d = new JsonObject();
        d.addProperty("session_id", r.str("session_id"));
        d.add("detail_info", detail);
        return Reply.ok(d);
    }

    private JsonObject segment(JsonObject t, JsonObject fare, String date, JsonObject search) {
        JsonObject seg = leg(t, date);
        seg.add("class", fare.get("class"));
        seg.add("sub_class", fare.get("sub_class"));
        seg.add("from_city", station(t.get("from").getAsString()).get("city"));
        seg.add("to_city", station(t.get("to").getAsString()).get("city"));
        seg.add("duration", t.get("duration"));
        int adult = search.get("adult").getAsInt(), infant = search.get("infant").getAsInt();
        long fee = own.get("admin_fee").getAsLong();
        JsonObject price = new JsonObject();
        price.add("adult", pax(adult, fare.get("adult_price").getAsLong()));
        price.add("inflant", pax(infant, fare.get("infant_price").getAsLong()));
        price.addProperty("extrafee", String.valueOf(fee));
        long total = adult * fare.get("adult_price").getAsLong() + infant * fare.get("infant_price").getAsLong() + fee;
        price.addProperty("total", total);
        price.addProperty("agent_price", total);
        seg.add("price", price);
        return seg;
    }

    private static JsonObject pax(int count, long price) {
        JsonObject p = new JsonObject();
        p.addProperty("pax", String.valueOf(count));
        p.addProperty("price", price);
        return p;
    }

    /** Books the priced trains of a search: one seat per adult on each train, refused when the class has too few left. */
    Reply bookTrain(Req r) {
        JsonObject acc = backend.account(r);
        if (acc == null) return Backend.unauthorized();
        String session = r.str("session_id");
        JsonObject search = searches.get(session);
        if (search == null || !search.get("account").equals(acc.get("id")) || !search.has("detail")) return Reply.err(404, "Sesi pemesanan tidak ditemukan, silakan cari ulang");
        if (search.has("book_id")) return Reply.err(400, "Pesanan untuk sesi ini sudah dibuat");
        JsonObject detail = search.getAsJsonObject("detail");
        int adult = search.get("adult").getAsInt();
        JsonArray passengers = r.get("order") == null ? new JsonArray() : r.get("order").getAsJsonArray();
        for (String leg : new String[]{"depart", "return"}) {
            if (!detail.has(leg)) continue;
            JsonObject seg = detail.getAsJsonObject(leg), t = train(seg.get("train_no").getAsString());
            if (free(t, fare(t, seg.get("sub_class").getAsString()), seg.get("DD").getAsString()).size() < adult) {
                return Reply.err(400, "Kursi " + seg.get("class").getAsString() + " kereta " + seg.get("train_name").getAsString() + " sudah habis");
            }
        }
        String bookId = String.valueOf(++lastId);
        JsonObject order = new JsonObject();
        order.addProperty("id", Long.parseLong(bookId));
        order.addProperty("book_id", bookId);
        order.addProperty("session_id", session);
        order.addProperty("transaction_type", "train");
        order.addProperty("status", "booked");
        long total = detail.getAsJsonObject("price").get("ticket_price").getAsLong();
        order.addProperty("ticket_price", total);
        order.addProperty("price", String.valueOf(total));
        JsonArray guests = new JsonArray();
        for (JsonElement p : passengers) {
            JsonObject in = p.getAsJsonObject(), g = new JsonObject();
            g.add("first_name", in.get("name"));
            g.add("phone", in.get("hp"));
            g.add("pax_type", in.get("pax_type"));
            g.add("birthdate", in.get("birthdate"));
            boolean infant = "infant".equals(in.get("pax_type").getAsString());
            g.add("price", detail.getAsJsonObject("depart").getAsJsonObject("price").getAsJsonObject(infant ? "inflant" : "adult").get("price"));
            g.addProperty("price_return", detail.has("return") ? detail.getAsJsonObject("return").getAsJsonObject("price").getAsJsonObject(infant ? "inflant" : "adult").get("price").getAsLong() : 0);
            guests.add(g);
        }
        order.add("guests", guests);
        JsonObject orders = new JsonObject();
        for (String[] leg : new String[][]{{"depart", "orders_departs"}, {"return", "orders_return"}}) {
            JsonArray list = new JsonArray();
            if (detail.has(leg[0])) list.add(trainOrder(detail.getAsJsonObject(leg[0]), bookId, session, adult));
            orders.add(leg[1], list);
        }
        order.add("orders", orders);
        backend.list("travel_orders", acc).add(order);
        search.addProperty("book_id", bookId);
        return Reply.ok(order, "Pemesanan tiket kereta berhasil, kode booking " + bookId);
    }

    /** One train of an order, with the seats it takes. */
    private JsonObject trainOrder(JsonObject seg, String bookId, String session, int adult) {
        JsonObject t = train(seg.get("train_no").getAsString()), b = new JsonObject();
        List<String[]> free = free(t, fare(t, seg.get("sub_class").getAsString()), seg.get("DD").getAsString());
        Map<String, String> taken = seats.computeIfAbsent(seg.get("train_no").getAsString() + "|" + seg.get("DD").getAsString(), k -> new HashMap<>());
        JsonArray mine = new JsonArray();
        for (int i = 0; i < adult; i++) {
            taken.put(String.join("-", free.get(i)), bookId);
            mine.add(String.join("-", free.get(i)));
        }
        b.addProperty("book_id", bookId);
        b.addProperty("book_code", bookId);
        b.addProperty("session_id", session);
        b.add("train_no", seg.get("train_no"));
        b.add("train_name", seg.get("train_name"));
        b.add("class_train", seg.get("class"));
        b.add("subclass_train", seg.get("sub_class"));
        b.add("form", seg.get("from"));
        b.add("to", seg.get("to"));
        b.add("stasiun_name_dep_go", seg.get("from_st_name"));
        b.add("stasiun_name_arr_go", seg.get("to_st_name"));
        b.add("city_name_dep_go", seg.get("from_city"));
        b.add("city_name_arr_go", seg.get("to_city"));
        b.add("date", seg.get("DD"));
        b.add("date_etd", seg.get("DD"));
        b.add("etd", seg.get("ETD"));
        b.add("date_eta", seg.get("AD"));
        b.add("eta", seg.get("ETA"));
        b.add("ticket_price", seg.getAsJsonObject("price").get("total"));
        b.add("total_amount", seg.getAsJsonObject("price").get("total"));
        b.addProperty("cabang_comission", own.get("admin_fee").getAsLong());
        b.add("seats", mine);
        return b;
    }

    /** The account's orders that are not cancelled, newest first. */
    Reply orders(Req r) {
        JsonObject acc = backend.account(r);
        if (acc == null) return Backend.unauthorized();
        JsonArray out = new JsonArray();
        JsonArray all = backend.list("travel_orders", acc);
        for (int i = all.size() - 1; i >= 0; i--) if (!"cancelled".equals(all.get(i).getAsJsonObject().get("status").getAsString())) out.add(all.get(i));
        return Reply.ok(out);
    }

    /** The account's order by its session id or book id. */
    private JsonObject order(JsonObject acc, String id) {
        for (JsonElement e : backend.list("travel_orders", acc)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("session_id").getAsString().equals(id) || o.get("book_id").getAsString().equals(id)) return o;
        }
        return null;
    }

    /** Pays a booked order from the agent's balance and records the transaction. */
    Reply pay(Req r) {
        JsonObject acc = backend.account(r);
        if (acc == null) return Backend.unauthorized();
        JsonObject o = order(acc, String.valueOf(r.str("session_id")));
        if (o == null) return Reply.err(404, "Pesanan tidak ditemukan");
        if (!"booked".equals(o.get("status").getAsString())) return Reply.err(400, "Pesanan " + o.get("book_id").getAsString() + " sudah " + (o.get("status").getAsString().equals("paid") ? "dibayar" : "dibatalkan"));
        long total = o.get("ticket_price").getAsLong();
        if (acc.get("total_balance").getAsLong() < total) return Reply.err(400, "Saldo tidak mencukupi");
        acc.addProperty("total_balance", acc.get("total_balance").getAsLong() - total);
        o.addProperty("status", "paid");
        String kind = o.get("transaction_type").getAsString();
        String name = kind.equals("train") ? "Tiket Kereta" : kind.equals("flight") ? "Tiket Pesawat" : "Hotel";
        String message = "Pembayaran " + name + " " + o.get("book_id").getAsString() + " berhasil";
        JsonObject t = new JsonObject();
        t.add("id", o.get("id"));
        t.addProperty("transaction_name", name);
        t.addProperty("product_code", kind);
        t.add("customer_number", o.get("book_id"));
        t.add("customer_name", o.getAsJsonArray("guests").get(0).getAsJsonObject().get("first_name"));
        t.addProperty("sale_price", total);
        t.addProperty("payment_code", "deposit");
        t.add("balance_after", acc.get("total_balance"));
        t.addProperty("status_code", "00");
        t.addProperty("status_name", "success");
        t.add("serial_number", o.get("book_id"));
        t.addProperty("created_at", System.currentTimeMillis());
        t.addProperty("messages", message);
        backend.list("transactions", acc).add(t);
        return Reply.ok(t, message);
    }

    /** Cancels an unpaid order and frees its seats. */
    Reply cancel(Req r) {
        JsonObject acc = backend.account(r);
        if (acc == null) return Backend.unauthorized();
        JsonObject o = order(acc, String.valueOf(r.str("session_id")));
        if (o == null) return Reply.err(404, "Pesanan tidak ditemukan");
        if (!"booked".equals(o.get("status").getAsString())) return Reply.err(400, "Pesanan " + o.get("book_id").getAsString() + " tidak dapat dibatalkan");
        o.addProperty("status", "cancelled");
        String bookId = o.get("book_id").getAsString();
        for (Map<String, String> taken : seats.values()) taken.values().removeIf(bookId::equals);
        return Reply.ok(null, "Pesanan " + bookId + " dibatalkan");
    }

    private static int num(String s) {
        return s == null || s.isEmpty() ? 0 : Integer.parseInt(s);
    }
}
