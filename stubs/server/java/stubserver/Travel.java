/*
 * Stands in for the travel booking service (train, plane, hotel, my orders). Stations,
 * trains with their fares and coaches, airlines, airports, flights, hotels with their rooms, and
 * the admin fee come from the "travel" key of data.json. A search answers what runs on the asked
 * route and date (or the hotels of the asked city) with the seats or rooms still free; a detail
 * prices the choice for the searched passengers; an order takes a seat per passenger (a room per
 * night) and is refused when they are gone; orders are kept per account until paid from the
 * agent's balance (recorded as a transaction) or cancelled (their seats or rooms freed).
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

/**
 * Answers the app's train, flight and hotel calls from the "travel" data and keeps all booking
 * state in memory. A train or flight search is stored in `searches` under the session id it
 * returns; the detail call then adds the priced choice to that search, and the book call requires
 * it. One `seats` map is shared by all three kinds, each keyed "number|date". Trains hold seat ids
 * there, while flights and rooms hold bookId-n entries. This lets `freeSeats`, `freeRooms` and
 * `cancel`, which removes every entry of a book id, work on it alike. One counter, `lastId`, gives
 * both session ids and book ids.
 */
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

    /** The coaches of a searched train's class on its date, each seat "free" or "booked". */
    Reply seatMap(Req r) {
        JsonObject acc = backend.account(r);
        if (acc == null) return Backend.unauthorized();
        JsonObject search = searches.get(r.str("session_id"));
        if (search == null || !search.get("account").equals(acc.get("id")) || !search.has("detail")) return Reply.err(404, "Sesi pemesanan tidak ditemukan, silakan cari ulang");
        JsonObject seg = search.getAsJsonObject("detail").getAsJsonObject("return".equals(r.str("schedule_type")) ? "return" : "depart");
        if (seg == null) return Reply.err(404, "Kereta pulang tidak dipesan");
        JsonObject t = train(seg.get("train_no").getAsString()), fare = fare(t, seg.get("sub_class").getAsString());
        Map<String, String> taken = seats.getOrDefault(seg.get("train_no").getAsString() + "|" + seg.get("DD").getAsString(), Map.of());
        JsonArray wagons = new JsonArray();
        for (int w = 1; w <= fare.get("wagons").getAsInt(); w++) {
            JsonObject wagon = new JsonObject();
            wagon.add("wagon_code", fare.get("wagon_code"));
            wagon.addProperty("wagon_no", String.valueOf(w));
            JsonArray rows = new JsonArray();
            for (int row = 1; row <= fare.get("rows").getAsInt(); row++) {
                JsonArray line = new JsonArray();
                for (char c : fare.get("cols").getAsString().toCharArray()) {
                    JsonObject seat = new JsonObject();
                    seat.addProperty("seat_row", String.valueOf(row));
                    seat.addProperty("seat_col", String.valueOf(c));
                    seat.addProperty("status", taken.containsKey(fare.get("wagon_code").getAsString() + "-" + w + "-" + row + c) ? "booked" : "free");
                    line.add(seat);
                }
                rows.add(line);
            }
            wagon.add("seat", rows);
            wagons.add(wagon);
        }
        JsonObject map = new JsonObject(), d = new JsonObject();
        map.addProperty("error_no", "0");
        map.add("seatmap", wagons);
        d.add("seatmap", map);
        d.addProperty("session_id", r.str("session_id"));
        return Reply.ok(d);
    }

    /** Moves an order's seats on one train to the seats picked in one coach; a seat someone holds is refused. */
    Reply changeSeats(Req r) {
        JsonObject acc = backend.account(r);
        if (acc == null) return Backend.unauthorized();
        JsonObject search = searches.get(r.str("session_id"));
        JsonObject o = search == null || !search.has("book_id") ? null : order(acc, search.get("book_id").getAsString());
        if (o == null) return Reply.err(404, "Pesanan tidak ditemukan");
        if (!"booked".equals(o.get("status").getAsString())) return Reply.err(400, "Kursi pesanan " + o.get("book_id").getAsString() + " tidak dapat diubah");
        JsonArray legs = o.getAsJsonObject("orders").getAsJsonArray("return".equals(r.str("schedule_type")) ? "orders_return" : "orders_departs");
        if (legs.size() == 0) return Reply.err(404, "Kereta pulang tidak dipesan");
        JsonObject leg = legs.get(0).getAsJsonObject();
        JsonObject fare = fare(train(leg.get("train_no").getAsString()), leg.get("subclass_train").getAsString());
        Map<String, String> taken = seats.get(leg.get("train_no").getAsString() + "|" + leg.get("date").getAsString());
        String code = String.valueOf(r.str("wagon_code")), wagon = String.valueOf(r.str("wagon_no"));
        List<String> wanted = new ArrayList<>();
        for (String seat : String.valueOf(r.str("seats")).split(",")) {
            String id = code + "-" + wagon + "-" + seat.trim();
            String holder = taken.get(id);
            boolean exists = code.equals(fare.get("wagon_code").getAsString()) && num(wagon) >= 1 && num(wagon) <= fare.get("wagons").getAsInt()
                    && seat.trim().matches("\\d+[" + fare.get("cols").getAsString() + "]") && num(seat.trim().replaceAll("\\D", "")) <= fare.get("rows").getAsInt();
            if (!exists) return Reply.err(404, "Kursi " + seat.trim() + " gerbong " + code + " " + wagon + " tidak ada");
            if (holder != null && !holder.equals(o.get("book_id").getAsString())) return Reply.err(400, "Kursi " + seat.trim() + " gerbong " + code + " " + wagon + " sudah terisi");
            wanted.add(id);
        }
        if (wanted.size() != leg.getAsJsonArray("seats").size()) return Reply.err(422, "Pilih " + leg.getAsJsonArray("seats").size() + " kursi");
        for (JsonElement old : leg.getAsJsonArray("seats")) taken.remove(old.getAsString());
        JsonArray mine = new JsonArray();
        for (String id : wanted) {
            taken.put(id, o.get("book_id").getAsString());
            mine.add(id);
        }
        leg.add("seats", mine);
        return Reply.ok(o, "Kursi berhasil diubah");
    }

    Reply airlines(Req r) {
        return Reply.ok(own.get("airlines"));
    }

    Reply airports(Req r) {
        JsonObject d = new JsonObject();
        d.add("airport", own.get("airports"));
        JsonArray out = new JsonArray();
        out.add(d);
        return Reply.ok(out);
    }

    private JsonObject byKey(String list, String key, String value) {
        for (JsonElement e : own.getAsJsonArray(list)) if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        return null;
    }

    private int freeSeats(JsonObject flight, String date) {
        return flight.get("seats").getAsInt() - seats.getOrDefault(flight.get("fno").getAsString() + "|" + date, Map.of()).size();
    }

    /** One airline's flights on the route and date with seats for the passengers, as one search with its session. */
    Reply searchFlights(Req r) {
        JsonObject acc = backend.account(r);
        if (acc == null) return Backend.unauthorized();
        String airline = r.str("airline"), from = r.str("origin"), to = r.str("destination"), date = r.str("depart_date");
        int pax = num(r.str("adult")) + num(r.str("child"));
        JsonObject carrier = byKey("airlines", "airline_code", String.valueOf(airline));
        String session = "FL" + (++lastId);
        JsonArray depart = new JsonArray();
        for (JsonElement e : own.getAsJsonArray("flights")) {
            JsonObject f = e.getAsJsonObject();
            if (!f.get("airline").getAsString().equals(airline) || !f.get("from").getAsString().equals(from) || !f.get("to").getAsString().equals(to)) continue;
            if (freeSeats(f, date) < pax) continue;
            JsonObject s = new JsonObject(), c = new JsonObject();
            s.add("airline_id", carrier.get("airline_id"));
            s.add("airline_name", carrier.get("airline_name"));
            s.addProperty("date", date);
            s.addProperty("type", "direct");
            s.add("etd", f.get("etd"));
            s.add("eta", f.get("eta"));
            s.addProperty("via", "");
            s.add("from", f.get("from"));
            s.add("to", f.get("to"));
            s.add("fno", f.get("fno"));
            s.addProperty("session_id", session);
            c.add("class_id", f.get("class_id"));
            c.add("class_name", f.get("class_name"));
            c.add("class", f.get("class_id"));
            c.addProperty("seat", String.valueOf(freeSeats(f, date)));
            c.add("price", f.get("adult_price"));
            c.addProperty("value", f.get("fno").getAsString());
            s.add("class", c);
            depart.add(s);
        }
        if (carrier == null || depart.size() == 0) return Reply.err(404, "Tidak ada penerbangan " + airline + " " + from + " - " + to + " pada " + date);
        JsonObject info = new JsonObject();
        info.addProperty("depart", date);
        info.addProperty("from", from);
        info.addProperty("to", to);
        for (String k : new String[]{"adult", "child", "infant"}) info.addProperty(k, String.valueOf(num(r.str(k))));
        info.addProperty("airline", airline);
        info.addProperty("roundtrip", "oneway");
        JsonObject search = new JsonObject();
        search.add("account", acc.get("id"));
        search.add("info", info);
        searches.put(session, search);
        JsonObject d = new JsonObject();
        d.addProperty("error_no", "0");
        d.addProperty("session_id", session);
        d.add("depart", depart);
        d.add("search_info", info);
        JsonArray out = new JsonArray();
        out.add(d);
        return Reply.ok(out);
    }

    /** Prices the chosen flight of a search for its passengers, and keeps the choice. */
    Reply flightDetail(Req r) {
        JsonObject acc = backend.account(r);
        if (acc == null) return Backend.unauthorized();
        JsonObject search = searches.get(r.str("session_id"));
        if (search == null || !search.get("account").equals(acc.get("id")) || !search.has("info")) return Reply.err(404, "Sesi pencarian tidak ditemukan, silakan cari ulang");
        JsonObject f = byKey("flights", "fno", String.valueOf(r.str("flight_number"))), info = search.getAsJsonObject("info");
        if (f == null) return Reply.err(404, "Penerbangan " + r.str("flight_number") + " tidak ditemukan");
        int adult = info.get("adult").getAsInt(), child = info.get("child").getAsInt(), infant = info.get("infant").getAsInt();
        long total = adult * f.get("adult_price").getAsLong() + child * f.get("child_price").getAsLong() + infant * f.get("infant_price").getAsLong();
        JsonObject carrier = byKey("airlines", "airline_code", f.get("airline").getAsString()), dep = new JsonObject(), price = new JsonObject(), fare = new JsonObject();
        dep.add("airline_id", carrier.get("airline_id"));
        dep.add("airline_name", carrier.get("airline_name"));
        dep.add("date", info.get("depart"));
        dep.addProperty("type", "direct");
        for (String k : new String[]{"etd", "eta", "fno", "from", "to", "class_name"}) dep.add(k, f.get(k));
        dep.add("class", f.get("class_id"));
        dep.addProperty("via", "");
        JsonObject adultFare = new JsonObject();
        adultFare.addProperty("pax", String.valueOf(adult));
        adultFare.add("total", f.get("adult_price"));
        adultFare.add("basic", f.get("adult_price"));
        fare.addProperty("total", String.valueOf(total));
        fare.add("adult", adultFare);
        dep.add("price", fare);
        price.addProperty("ticket_price", total);
        price.addProperty("agent_price", total);
        JsonObject d = new JsonObject();
        d.addProperty("error_no", "0");
        d.addProperty("session_id", r.str("session_id"));
        d.add("depart_detail", dep);
        d.add("price", price);
        d.add("search_info", info);
        search.add("flight", f);
        search.addProperty("total", total);
        return Reply.ok(d);
    }

    /** Books the priced flight of a search: a seat per adult and child, the passengers named, refused when the flight is full. */
    Reply bookFlight(Req r) {
        JsonObject acc = backend.account(r);
        if (acc == null) return Backend.unauthorized();
        String session = r.str("session_id");
        JsonObject search = searches.get(session);
        if (search == null || !search.get("account").equals(acc.get("id")) || !search.has("flight")) return Reply.err(404, "Sesi pemesanan tidak ditemukan, silakan cari ulang");
        if (search.has("book_id")) return Reply.err(400, "Pesanan untuk sesi ini sudah dibuat");
        JsonObject f = search.getAsJsonObject("flight"), info = search.getAsJsonObject("info");
        String date = info.get("depart").getAsString();
        JsonArray passengers = new JsonArray(), guests = new JsonArray();
        for (String[] kind : new String[][]{{"adults", "adult"}, {"children", "child"}, {"infants", "infant"}}) {
            JsonElement list = r.get(kind[0]);
            if (list == null) continue;
            for (JsonElement p : list.getAsJsonArray()) {
                JsonObject in = p.getAsJsonObject(), out = new JsonObject(), g = new JsonObject();
                String name = in.has("full_name") ? in.get("full_name").getAsString().trim() : "";
                if (name.isEmpty()) return Reply.err(422, "Nama penumpang harus diisi");
                String[] parts = name.split(" ", 2);
                out.addProperty("title", kind[1].equals("adult") ? "Mr" : "Mstr");
                out.addProperty("first_name", parts[0]);
                out.addProperty("last_name", parts.length > 1 ? parts[1] : "");
                out.addProperty("pax_type", kind[1]);
                passengers.add(out);
                g.addProperty("first_name", name);
                g.addProperty("pax_type", kind[1]);
                g.add("birthdate", in.get("birthdate"));
                g.add("price", f.get(kind[1] + "_price"));
                guests.add(g);
            }
        }
        int seated = info.get("adult").getAsInt() + info.get("child").getAsInt();
        if (freeSeats(f, date) < seated) return Reply.err(400, "Kursi penerbangan " + f.get("fno").getAsString() + " sudah habis");
        String bookId = String.valueOf(++lastId);
        Map<String, String> taken = seats.computeIfAbsent(f.get("fno").getAsString() + "|" + date, k -> new HashMap<>());
        for (int i = 0; i < seated; i++) taken.put(bookId + "-" + i, bookId);
        JsonObject detail = new JsonObject(), schedule = new JsonObject(), booking = new JsonObject(), orders = new JsonObject();
        detail.addProperty("book_id", bookId);
        detail.addProperty("book_status", "booked");
        for (String k : new String[]{"from", "to"}) detail.add(k, f.get(k));
        for (String k : new String[]{"adult", "child", "infant"}) detail.add(k, info.get(k));
        detail.addProperty("roundtrip", "oneway");
        detail.add("depart_airline", f.get("airline"));
        schedule.add("airlines_id", byKey("airlines", "airline_code", f.get("airline").getAsString()).get("airline_id"));
        schedule.add("schedule_flight_no", f.get("fno"));
        schedule.addProperty("schedule_date", date);
        schedule.add("schedule_etd", f.get("etd"));
        schedule.add("schedule_eta", f.get("eta"));
        schedule.add("schedule_class_name", f.get("class_name"));
        JsonArray schedules = new JsonArray();
        schedules.add(schedule);
        booking.add("book_detail", detail);
        booking.add("passenger_detail", passengers);
        booking.add("schedule", schedules);
        orders.add("orders_departs", booking);
        orders.add("orders_return", new JsonArray());
        JsonObject order = new JsonObject();
        order.addProperty("id", Long.parseLong(bookId));
        order.addProperty("book_id", bookId);
        order.addProperty("session_id", session);
        order.addProperty("transaction_type", "flight");
        order.addProperty("status", "booked");
        order.add("ticket_price", search.get("total"));
        order.addProperty("price", search.get("total").getAsString());
        order.add("guests", guests);
        order.add("orders", orders);
        backend.list("travel_orders", acc).add(order);
        search.addProperty("book_id", bookId);
        return Reply.ok(order, "Pemesanan tiket pesawat berhasil, kode booking " + bookId);
    }

    private static JsonArray wrap(String key, JsonObject body) {
        JsonObject d = new JsonObject();
        d.add(key, body);
        JsonArray out = new JsonArray();
        out.add(d);
        return out;
    }

    private static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    /** The cities with hotels whose name holds the typed text. */
    Reply hotelCities(Req r) {
        String typed = String.valueOf(r.str("search") == null ? "" : r.str("search")).trim().toLowerCase();
        Map<String, JsonObject> cities = new java.util.LinkedHashMap<>();
        for (JsonElement e : own.getAsJsonArray("hotels")) {
            JsonObject h = e.getAsJsonObject();
            if (!str(h, "city").toLowerCase().contains(typed)) continue;
            JsonObject c = cities.computeIfAbsent(str(h, "city"), k -> new JsonObject());
            c.addProperty("tipe", "city");
            c.add("value", h.get("city"));
            c.addProperty("label", str(h, "city") + ", " + str(h, "province"));
            c.addProperty("business_uri", str(h, "city").toLowerCase());
            c.addProperty("count_location", String.valueOf(c.has("count_location") ? num(str(c, "count_location")) + 1 : 1));
        }
        JsonObject list = new JsonObject(), results = new JsonObject();
        JsonArray result = new JsonArray();
        cities.values().forEach(result::add);
        list.add("result", result);
        results.add("results", list);
        return Reply.ok(wrap("hotel", results));
    }

    /** Rooms of that kind still free on every night of the stay. */
    private int freeRooms(JsonObject room, String checkIn, int nights) {
        int free = room.get("count").getAsInt();
        for (int n = 0; n < nights; n++) {
            free = Math.min(free, room.get("count").getAsInt() - seats.getOrDefault(str(room, "room_id") + "|" + LocalDate.parse(checkIn).plusDays(n), Map.of()).size());
        }
        return free;
    }

    /** The hotels of the city asked for with a room free for the stay, each from its cheapest room. */
    Reply searchHotels(Req r) {
        String city = String.valueOf(r.str("search")).toLowerCase(), checkIn = r.str("startdate");
        int nights = Math.max(1, num(r.str("night"))), rooms = Math.max(1, num(r.str("room")));
        JsonArray found = new JsonArray();
        for (JsonElement e : own.getAsJsonArray("hotels")) {
            JsonObject h = e.getAsJsonObject();
            if (!city.contains(str(h, "city").toLowerCase())) continue;
            long cheapest = Long.MAX_VALUE;
            int free = 0;
            for (JsonElement room : h.getAsJsonArray("rooms")) {
                int left = freeRooms(room.getAsJsonObject(), checkIn, nights);
                if (left >= rooms) cheapest = Math.min(cheapest, room.getAsJsonObject().get("price").getAsLong());
                free += left;
            }
            if (cheapest == Long.MAX_VALUE) continue;
            JsonObject item = new JsonObject(), rating = new JsonObject();
            for (String k : new String[]{"hotel_id", "business_uri", "name", "address"}) item.add(k, h.get(k));
            item.addProperty("price", String.valueOf(cheapest));
            item.addProperty("total_price", String.valueOf(cheapest * nights * rooms));
            item.add("star_rating", h.get("star"));
            item.add("rating", h.get("star"));
            item.addProperty("room_available", String.valueOf(free));
            item.addProperty("regional", str(h, "city") + ", " + str(h, "province"));
            item.addProperty("photo_primary", "");
            rating.add("avg_rating", h.get("tripadvisor"));
            item.add("tripadvisor_avg_rating", rating);
            found.add(item);
        }
        JsonObject body = new JsonObject(), results = new JsonObject(), queries = new JsonObject();
        results.add("result", found);
        queries.addProperty("startdate", checkIn);
        queries.addProperty("night", String.valueOf(nights));
        queries.addProperty("room", rooms);
        body.add("results", results);
        body.add("search_queries", queries);
        body.add("pagination", new JsonObject());
        return Reply.ok(wrap("hotel", body), found.size() == 0 ? "Tidak ada hotel tersedia di " + r.str("search") : "Success");
    }

    /** A hotel's description, facilities, reviews and rooms. */
    Reply hotelDetail(Req r) {
        JsonObject h = byKey("hotels", "business_uri", String.valueOf(r.str("url")));
        if (h == null) return Reply.err(404, "Hotel tidak ditemukan");
        JsonObject d = new JsonObject(), general = new JsonObject(), photos = new JsonObject(), facilities = new JsonObject(), crumb = new JsonObject(), summary = new JsonObject(), rooms = new JsonObject();
        for (String k : new String[]{"name", "address", "description"}) general.add(k, h.get(k));
        photos.add("photo", new JsonArray());
        facilities.add("avail_facilitiy", h.get("facilities"));
        crumb.add("business_name", h.get("name"));
        crumb.add("business_uri", h.get("business_uri"));
        crumb.add("business_id", h.get("hotel_id"));
        crumb.add("city_name", h.get("city"));
        crumb.add("province_name", h.get("province"));
        crumb.add("star_rating", h.get("star"));
        double sum = 0;
        for (JsonElement v : h.getAsJsonArray("reviews")) sum += Double.parseDouble(str(v.getAsJsonObject(), "rating"));
        summary.addProperty("average", h.getAsJsonArray("reviews").size() == 0 ? "0" : String.valueOf(sum / h.getAsJsonArray("reviews").size()));
        summary.addProperty("maxRating", 10);
        summary.add("detail", new JsonArray());
        JsonArray options = new JsonArray();
        for (JsonElement e : h.getAsJsonArray("rooms")) {
            JsonObject room = e.getAsJsonObject(), o = new JsonObject();
            for (String k : new String[]{"room_id", "room_name", "with_breakfasts"}) o.add(k, room.get(k));
            o.addProperty("price", String.valueOf(room.get("price").getAsLong()));
            o.addProperty("currency", "IDR");
            o.add("room_available", room.get("count"));
            o.add("room_facility", new JsonArray());
            o.add("all_photo_room", new JsonArray());
            options.add(o);
        }
        rooms.add("result", options);
        d.add("general", general);
        d.add("all_photo", photos);
        d.add("avail_facilities", facilities);
        d.add("breadcrumb", crumb);
        d.add("list_internal_review", h.get("reviews"));
        d.add("summary_internal_review", summary);
        d.add("results", rooms);
        return Reply.ok(d);
    }

    /** Books rooms of a kind for the stay in the guest's name; refused when the rooms are taken on a night of it. */
    Reply bookHotel(Req r) {
        JsonObject acc = backend.account(r);
        if (acc == null) return Backend.unauthorized();
        JsonObject stay = r.get("room_detail").getAsJsonObject(), guest = r.get("guest").getAsJsonObject(), hotel = null, room = null;
        for (JsonElement e : own.getAsJsonArray("hotels")) {
            for (JsonElement x : e.getAsJsonObject().getAsJsonArray("rooms")) {
                if (str(x.getAsJsonObject(), "room_id").equals(String.valueOf(r.str("room_id")))) {
                    hotel = e.getAsJsonObject();
                    room = x.getAsJsonObject();
                }
            }
        }
        if (room == null) return Reply.err(404, "Kamar tidak ditemukan");
        String name = (str(guest, "firstName") + " " + str(guest, "lastName")).trim();
        if (name.isEmpty()) return Reply.err(422, "Nama tamu harus diisi");
        String checkIn = str(stay, "startdate");
        int nights = Math.max(1, stay.get("night").getAsInt()), rooms = Math.max(1, stay.get("room").getAsInt());
        if (freeRooms(room, checkIn, nights) < rooms) return Reply.err(400, "Kamar " + str(room, "room_name") + " " + str(hotel, "name") + " sudah penuh");
        String bookId = String.valueOf(++lastId);
        for (int n = 0; n < nights; n++) {
            Map<String, String> taken = seats.computeIfAbsent(str(room, "room_id") + "|" + LocalDate.parse(checkIn).plusDays(n), k -> new HashMap<>());
            for (int i = 0; i < rooms; i++) taken.put(bookId + "-" + i, bookId);
        }
        long total = room.get("price").getAsLong() * nights * rooms;
        JsonObject order = new JsonObject(), g = new JsonObject(), booking = new JsonObject(), orders = new JsonObject();
        order.addProperty("id", Long.parseLong(bookId));
        order.addProperty("book_id", bookId);
        order.addProperty("session_id", bookId);
        order.addProperty("transaction_type", "hotel");
        order.addProperty("status", "booked");
        order.addProperty("ticket_price", total);
        order.addProperty("price", String.valueOf(total));
        g.addProperty("first_name", name);
        g.add("phone", guest.get("phone"));
        g.addProperty("pax_type", "adult");
        g.addProperty("price", total);
        JsonArray guests = new JsonArray();
        guests.add(g);
        order.add("guests", guests);
        booking.add("hotel_name", hotel.get("name"));
        booking.add("room_name", room.get("room_name"));
        booking.addProperty("checkin", checkIn);
        booking.addProperty("nights", nights);
        booking.addProperty("rooms", rooms);
        orders.add("orders_departs", booking);
        orders.add("orders_return", new JsonArray());
        order.add("orders", orders);
        backend.list("travel_orders", acc).add(order);
        return Reply.ok(order, "Pemesanan " + str(hotel, "name") + " berhasil, kode booking " + bookId);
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
        t.addProperty("id", backend.newTransactionId());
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

    // The older order list (MyListOrderWKANDTiket) shows the account's booked flights and hotels as one
    // order, each an item; its id names the items, so a checkout of a list that changed since is refused.

    private List<JsonObject> legacyItems(JsonObject acc) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : backend.list("travel_orders", acc)) {
            JsonObject o = e.getAsJsonObject();
            if ("booked".equals(str(o, "status")) && !"train".equals(str(o, "transaction_type"))) out.add(o);
        }
        return out;
    }

    private static String legacyOrderId(List<JsonObject> items) {
        List<String> ids = new ArrayList<>();
        for (JsonObject o : items) ids.add(str(o, "book_id"));
        return String.join("-", ids);
    }

    /** POST /v2/tiket/orders: the order of the booked flights and hotels, as [{"order":{"checkout","myorder"}}]. */
    Reply legacyOrder(Req r) {
        JsonObject acc = backend.account(r);
        if (acc == null) return Backend.unauthorized();
        List<JsonObject> items = legacyItems(acc);
        JsonArray data = new JsonArray();
        long total = 0;
        for (JsonObject o : items) {
            JsonObject item = new JsonObject(), detail = new JsonObject(), b = o.getAsJsonObject("orders").getAsJsonObject("orders_departs");
            boolean flight = "flight".equals(str(o, "transaction_type"));
            long price = o.get("ticket_price").getAsLong();
            total += price;
            detail.add("order_detail_id", o.get("book_id"));
            detail.addProperty("price", price);
            if (flight) {
                JsonObject d = b.getAsJsonObject("book_detail"), s = b.getAsJsonArray("schedule").get(0).getAsJsonObject();
                JsonObject passengers = new JsonObject();
                for (String kind : new String[]{"adult", "child", "infant"}) {
                    JsonArray list = new JsonArray();
                    for (JsonElement p : b.getAsJsonArray("passenger_detail")) {
                        JsonObject in = p.getAsJsonObject(), pax = new JsonObject();
                        if (!kind.equals(str(in, "pax_type"))) continue;
                        for (String k : new String[]{"title", "first_name", "last_name"}) pax.add(k, in.get(k));
                        pax.addProperty("type", kind);
                        list.add(pax);
                    }
                    passengers.add(kind, list);
                    detail.add(kind + "_number", d.get(kind));
                }
                detail.add("departure_city", d.get("from"));
                detail.add("arrival_city", d.get("to"));
                detail.add("flight_date", s.get("schedule_date"));
                detail.add("departure_time", s.get("schedule_etd"));
                detail.add("arrival_time", s.get("schedule_eta"));
                detail.add("airlines_name", byKey("airlines", "airline_code", str(d, "depart_airline")).get("airline_name"));
                detail.addProperty("booking_fee", "0");
                detail.add("passengers", passengers);
                item.addProperty("order_name", str(s, "schedule_flight_no") + " " + str(d, "from") + " - " + str(d, "to"));
            } else {
                JsonObject hotel = byKey("hotels", "name", str(b, "hotel_name"));
                detail.add("hotel_name", b.get("hotel_name"));
                detail.addProperty("location", str(hotel, "city"));
                detail.add("room_type", b.get("room_name"));
                detail.add("startdate", b.get("checkin"));
                detail.addProperty("nights", str(b, "nights"));
                detail.addProperty("rooms", str(b, "rooms"));
                detail.addProperty("adult", String.valueOf(o.getAsJsonArray("guests").size()));
                item.addProperty("order_name", str(o.getAsJsonArray("guests").get(0).getAsJsonObject(), "first_name"));
            }
            item.addProperty("expire", 60);
            item.add("order_detail_id", o.get("book_id"));
            item.addProperty("order_expire_datetime", "");
            item.add("order_type", o.get("transaction_type"));
            item.add("order_name_detail", o.get("book_id"));
            item.addProperty("order_detail_status", "booked");
            item.addProperty("detail", detail.toString());
            item.addProperty("order_photo", "");
            item.addProperty("subtotal_and_charge", String.valueOf(price));
            item.addProperty("delete_uri", "/v2/tiket/order_delete");
            item.addProperty("business_id", "");
            data.add(item);
        }
        if (items.isEmpty()) return Reply.ok(new JsonArray(), "Belum ada pesanan");
        JsonObject myorder = new JsonObject(), order = new JsonObject(), wrapper = new JsonObject();
        myorder.addProperty("order_id", legacyOrderId(items));
        myorder.addProperty("total", total);
        myorder.addProperty("total_tax", 0);
        myorder.addProperty("total_without_tax", total);
        myorder.addProperty("count_installment", 0);
        myorder.add("data", data);
        order.addProperty("checkout", "/v2/tiket/flight/checkout");
        order.addProperty("myorder", myorder.toString());
        wrapper.addProperty("order", order.toString());
        JsonArray out = new JsonArray();
        out.add(wrapper);
        return Reply.ok(out);
    }

    private Reply onOrder(Req r, String id, java.util.function.Function<Req, Reply> handler) {
        Req one = new Req(null);
        one.params.addProperty("auth_token", r.token());
        one.params.addProperty("session_id", id);
        return handler.apply(one);
    }

    /** POST /v2/tiket/flight/checkout {order_id}: pays every item of the order from the balance, or none when it falls short. */
    Reply legacyCheckout(Req r) {
        JsonObject acc = backend.account(r);
        if (acc == null) return Backend.unauthorized();
        List<JsonObject> items = legacyItems(acc);
        if (items.isEmpty() || !legacyOrderId(items).equals(r.str("order_id"))) return Reply.err(404, "Pesanan " + r.str("order_id") + " tidak ditemukan, muat ulang daftar pesanan");
        long total = 0;
        for (JsonObject o : items) total += o.get("ticket_price").getAsLong();
        if (acc.get("total_balance").getAsLong() < total) return Reply.err(400, "Saldo tidak mencukupi");
        for (JsonObject o : items) onOrder(r, str(o, "book_id"), this::pay);
        return Reply.ok(null, "Pembayaran pesanan " + r.str("order_id") + " berhasil");
    }

    /** POST /v2/tiket/order_delete {order_detail_id}: cancels that item and frees its seats or rooms. */
    Reply legacyDelete(Req r) {
        return onOrder(r, String.valueOf(r.str("order_detail_id")), this::cancel);
    }
}
