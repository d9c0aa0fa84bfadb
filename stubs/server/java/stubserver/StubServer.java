/*
 * Stands in for the app's backend, which can't be had: a small HTTP server on 127.0.0.1 that
 * serves, under one base address, the endpoints of the Retrofit 1 interfaces in
 * id.co.tortevo.retrofit that the jobs call, in the app's answer shape
 * {"meta":{"code":200,"messages":["..."]},"data":...}. Errors keep HTTP 200 and put their code
 * (400, 401, 402, 404, ...) in meta.code, which is where ApiResponse and the screens read it.
 * State (accounts, sessions, one-time codes, balances) lives in Backend, seeded from
 * stubs/server/data.json. Start: java -cp <gson.jar>:<classes> stubserver.StubServer [port]
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public final class StubServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final List<Object[]> ROUTES = new ArrayList<>(); // {method, pattern, names, handler}
    private static HttpServer server;
    private static Backend backend;
    private static Bills bills;
    private static TopUp topUp;
    private static Wallet wallet;
    private static Billers billers;
    private static Travel travel;
    private static Shop shop;
    private static Store store;
    private static WalletJobs walletJobs;
    private static WalletBank walletBank;
    private static Downlines downlines;
    private static Premium premium;
    private static GrabOvo grabOvo;
    private static StarterPacks starterPacks;
    private static Mart mart;
    private static Disinfectant disinfectant;

    private StubServer() {
    }

    static {
        // the old pulsa panel's catalog (LegacyRest.java); its GET /v1/products names a type_id, the older shop's (below) none
        route("GET", "/v1/providers", r -> LegacyRest.providers(backend));
        // start
        for (String p : new String[]{"/v2/advertises", "/v1/advertises"}) route("GET", p, r -> backend.advertises("advertises"));
        for (String p : new String[]{"/v2/advertises_popup", "/v1/advertises_popup", "/v1/advertises/popup"}) route("GET", p, r -> backend.advertises("advertises_popup"));
        route("GET", "/v3/users/{auth_token}/merchant_customer_relation", r -> backend.merchantRelation(r));
        // log in, approve, log out
        route("POST", "/v3/sessions", r -> backend.login(r));
        route("POST", "/v2/sessions/resend_otp", r -> backend.resendOtp(r));
        route("POST", "/v2/sessions/login_otp", r -> backend.loginOtp(r));
        route("POST", "/v2/approve_login", r -> backend.approveLogin(r));
        route("DELETE", "/v3/sessions/{auth_token}", r -> backend.logout(r));
        route("POST", "/v3/sessions/refresh_token", r -> backend.refreshToken(r));
        // register
        route("POST", "/v2/users", r -> backend.register(r));
        route("POST", "/v2/customers/complete_registration", r -> backend.completeRegistration(r));
        route("POST", "/v2/merchants/complete_registration", r -> backend.completeRegistration(r));
        route("POST", "/v1/customers/resend_registration_otp", r -> backend.resendRegistrationOtp(r));
        route("POST", "/v1/merchants/resend_registration_otp", r -> backend.resendRegistrationOtp(r));
        // activate, then the calls ActivasiAccountAC queues after it
        route("POST", "/v1/users/resend_confirmation", r -> backend.resendConfirmation(r));
        route("POST", "/v1/users/{user_id}/activation", r -> backend.activate(r));
        route("GET", "/v1/get_messages", r -> backend.userList(r, "messages"));
        route("GET", "/v1/markup_prices", r -> backend.userList(r, "markups"));
        route("GET", "/v1/transactions", r -> History.legacyTransactions(backend, r));
        route("GET", "/v1/get_titles", r -> backend.titles(r));
        route("GET", "/v1/users/{user_id}/downlines", r -> backend.downlines(r));
        // home dashboard
        route("POST", "/v2/users/profile", r -> backend.profile(r));
        route("POST", "/v1/customers/status", r -> backend.walletStatus(r));
        route("POST", "/v1/merchants/status", r -> backend.walletStatus(r));
        route("POST", "/v1/customers/get_customer_account", r -> backend.walletAccount(r));
        route("POST", "/v1/merchants/get_merchant_account", r -> backend.walletAccount(r));
        route("GET", "/v3/users/{auth_token}/kyc_status", r -> backend.kycStatus(r));
        route("GET", "/v1/transaction_wpoints/my_point", r -> backend.myPoint(r));
        route("GET", "/v2/products/recomendation_home", r -> backend.recommendedProducts());
        route("POST", "/v3/check_referral", r -> backend.checkReferral(r));
        // prepaid purchases
        for (String c : Purchases.CATEGORIES) route("POST", "/v3/" + c + "/products", r -> Purchases.products(backend, r, c));
        route("POST", "/v1/inq_token_pln_vsi", r -> Purchases.inquirePln(backend, r));
        route("POST", "/v3/voucher_game/categories", r -> Purchases.voucherGameCategories(backend, r));
        route("POST", "/v3/transactions", r -> Purchases.transaction(backend, r));
        route("POST", "/v1/customers/verify_username", r -> backend.walletStatus(r));
        // cash deposit to the sales collector (Home)
        route("POST", "/v1/users/{user_id}/get_pin", r -> backend.home.checkPin(r));
        route("GET", "/v1/collections/my_collection_today", r -> backend.home.todayCollection(r));
        route("GET", "/v1/collections/last_payment_user", r -> backend.home.lastPayment(r));
        route("POST", "/v1/collections/paid_by_user", r -> backend.home.payByUser(r));
        route("POST", "/v1/collections/generate_otp_code", r -> backend.home.generateOtp(r));
        route("POST", "/v3/collections/confirm_checkout", r -> backend.home.confirmCheckout(r));
        route("GET", "/v3/history_collections", r -> backend.home.history(r));
        // PLN postpaid, BPJS Kesehatan
        for (String b : new String[]{"pln", "bpjs"}) {
            route("POST", "/v1/" + b + "/inquiry", r -> bills.inquiry(r, b));
            route("POST", "/v2/" + b + "/payment", r -> bills.payment(r, b));
        }
        // history and bonus list, status check
        route("GET", "/v3/transaction_users", r -> History.transactions(backend, r));
        route("GET", "/v3/list_downline_bonus_transactions", r -> History.downlineBonus(backend, r));
        route("GET", "/v1/call_topup_inquiry", r -> History.inquiry(backend, r));
        route("GET", "/v2/transactions/check_status", r -> History.checkStatus(backend, r));
        // top up (TopUp.java); the last route is the payment notice a gateway or bank sends
        for (String[] t : new String[][]{{"POST", "/v3/register_topup_alma"}, {"GET", "/v3/get_va_user"}, {"POST", "/v3/register_va_user"}, {"POST", "/v2/topup_balance"},
                {"POST", "/v1/confirm_topup"}, {"POST", "/v2/transactions/cancel_topup"}, {"POST", "/v3/topup_payments/notify"}}) route(t[0], t[1], r -> topUp.handle(t[1], r));
        // profile edit, complaints (Profile.java)
        route("POST", "/v4/users/profile/change", r -> Profile.change(backend, r));
        route("POST", "/v1/send_messages", r -> Profile.sendMessage(backend, r));
        // screens started by their own intent (password change and reset, voucher redeem, the old dashboard)
        route("PUT", "/v1/users/update_profile", r -> LegacyAccount.updateProfile(backend, r)); // the password change, or the old profile edit
        route("POST", "/vouchers/{code}/redeem", r -> Legacy.redeem(backend, r));
        route("POST", "/v1/users/forgot_password", r -> Legacy.forgotPassword(backend, r));
        route("POST", "/v2/transactions/send_balance", r -> Legacy.sendBalance(backend, r));
        // the old account screens started by their own intent (LegacyAccount.java)
        route("GET", "/v2/areas", r -> LegacyAccount.areas(backend, r));
        route("POST", "/v1/users", r -> LegacyAccount.register(backend, r));
        route("POST", "/v2/user/user_images", r -> LegacyAccount.userImage(backend, r));
        route("POST", "/v1/users/premium_upgrade", r -> LegacyAccount.upgrade(backend, r));
        // the old dashboard's location tracking and the store deposit (LegacyStore.java)
        route("POST", "/v2/trackings/update_location", r -> LegacyStore.updateLocation(backend, r));
        route("GET", "/v1/inq_kas_toko", r -> LegacyStore.inquireDeposit(backend, store, r));
        route("POST", "/v1/payment_kas_toko", r -> LegacyStore.payDeposit(backend, r));
        // wallet history, wallet-to-wallet transfer (Wallet.java)
        for (String w : new String[]{"customers", "merchants"}) route("POST", "/v1/" + w + "/history_transactions", r -> wallet.history(r));
        for (String p : new String[]{"/v1/customers/transfer_inquiry", "/v1/merchants/transfer_inquiry", "/v1/merchants/get_merchant_account_by_phone"}) route("POST", p, r -> wallet.inquiry(r));
        route("POST", "/v1/customers/transfer_request", r -> wallet.request(r));
        route("POST", "/v1/customers/transfer_confirm", r -> wallet.confirm(r));
        route("POST", "/v1/merchants/transfer_process", r -> wallet.process(r));
        // bills of the other billers (Billers.java), with the WPoint payments of PGN and Telkom
        for (String b : Billers.BILLERS) {
            route("POST", "/v1/" + b + "/inquiry", r -> billers.inquiry(r, b));
            route("POST", "/v2/" + b + "/payment", r -> billers.payment(r, b));
        }
        for (String b : new String[]{"pgn", "telkom"}) route("POST", "/v2/wpoint/" + b + "_transactions", r -> billers.payment(r, b));
        for (String b : new String[]{"leasing", "tv"}) route("POST", "/v3/" + b + "/products", r -> billers.products(r, b));
        route("GET", "/v3/transaction_sh", r -> billers.tickets(r));
        route("POST", "/v3/transaction_sh", r -> billers.buyTicket(r));
        // travel: train, plane, hotel and my orders (Travel.java)
        route("POST", "/v2/tiket/train/search_station", r -> travel.stations(r));
        route("POST", "/v2/tiket/train/search", r -> travel.searchTrains(r));
        route("POST", "/v2/tiket/train/train_detail", r -> travel.trainDetail(r));
        route("POST", "/v2/tiket/train/add_order", r -> travel.bookTrain(r));
        route("POST", "/v2/tiket/train/search_seat_map", r -> travel.seatMap(r));
        route("POST", "/v2/tiket/train/change_seat_map", r -> travel.changeSeats(r));
        route("GET", "/v2/tiket/airlines", r -> travel.airlines(r));
        route("POST", "/v2/tiket/flight/search/airport", r -> travel.airports(r));
        route("POST", "/v2/tiket/flight/search", r -> travel.searchFlights(r));
        route("POST", "/v2/tiket/flight/search_detail", r -> travel.flightDetail(r));
        route("POST", "/v2/tiket/flight/order/add", r -> travel.bookFlight(r));
        route("POST", "/v2/tiket/hotel/search_autocomplete", r -> travel.hotelCities(r));
        route("POST", "/v2/tiket/hotel/search", r -> travel.searchHotels(r));
        route("POST", "/v2/tiket/hotel/detail", r -> travel.hotelDetail(r));
        route("POST", "/v2/tiket/hotel/add_order", r -> travel.bookHotel(r));
        route("GET", "/v2/tiket/get_flight_orders", r -> travel.orders(r));
        route("POST", "/v2/tiket/train/order", r -> travel.pay(r));
        route("POST", "/v2/tiket/flight/payment", r -> travel.pay(r));
        route("POST", "/v2/tiket/cancel_book", r -> travel.cancel(r));
        // online shop (Shop.java): browse and cart
        route("GET", "/v1/categories", r -> shop.categories());
        route("GET", "/v1/products/running_text", r -> shop.runningText());
        route("GET", "/v2/products/recomendations", r -> shop.recommendations());
        route("GET", "/v2/products", r -> shop.products(r));
        route("POST", "/v2/line_items", r -> shop.addToCart(r));
        route("GET", "/v2/line_items/list_product_by_cart", r -> shop.listCart(r));
        route("POST", "/v2/line_items/list_product_by_cart_dynamic", r -> shop.listCart(r));
        route("DELETE", "/v1/line_items/{line_item_id}", r -> shop.deleteLine(r));
        route("POST", "/v2/line_items/delete_by_branch", r -> shop.deleteByBranch(r));
        // checkout
        route("GET", "/v1/merchant_addresses", r -> shop.listAddresses(r));
        route("GET", "/v1/rates/self_pickup_info", r -> shop.selfPickup());
        route("POST", "/v1/rates/check_rates_sales", r -> shop.salesRates(r));
        route("POST", "/v2/rates/checking_rates", r -> shop.rates(r));
        route("POST", "/v2/orders/create_new", r -> shop.createOrder(r));
        // vouchers
        route("GET", "/v1/vouchers", r -> shop.vouchers(r));
        route("POST", "/v1/vouchers/search_voucher", r -> shop.searchVoucher(r));
        route("POST", "/v1/vouchers/redeemed", r -> shop.redeem(r));
        route("POST", "/v1/vouchers/cancel_redeemed", r -> shop.cancelRedeem(r));
        // the store and partner channels (Store.java): ledger and receivables pages
        route("GET", "/history", r -> store.ledger(r));
        route("GET", "/detail_report_ar_user", r -> store.debts(r));
        route("GET", "/payment_user_ar", r -> store.arPayments(r));
        // store credit: the application, the W-Cash Toko history
        route("POST", "/v3/users/{auth_token}/activate_wcash_toko", r -> store.applyCredit(r));
        route("GET", "/v3/trx/walletkumart", r -> store.creditHistory(r));
        // pay a store by scanning its code (and the POS confirmations)
        route("POST", "/v3/trx/walletkumart", r -> store.pay(r));
        // the store owner's summary and incoming payments
        route("GET", "/v3/trx/walletkumart/summary/", r -> store.summary(r));
        route("GET", "/v3/trx/walletkumart/toko/", r -> store.storeTransactions(r));
        // the wallet's other jobs (WalletJobs.java): link, cash-in, wallet to cash, KYC, password and PIN, bonus and WPoint
        route("POST", "/v1/merchants/cash_to_wallet_inquiry", r -> walletJobs.cashInInquiry(r));
        route("POST", "/v1/merchants/cash_to_wallet_process", r -> walletJobs.cashIn(r));
        route("POST", "/v1/customers/wallet_to_cash_inquiry", r -> walletJobs.cashOutInquiry(r));
        route("POST", "/v1/customers/wallet_to_cash_process", r -> walletJobs.cashOut(r));
        route("POST", "/v1/customers/upgrade_account", r -> walletJobs.upgradeAccount(r));
        route("POST", "/v1/merchants/kyc_uploads", r -> walletJobs.merchantKyc(r));
        route("POST", "/v1/bonus_exchanges_with_option", r -> walletJobs.exchangeBonus(r));
        route("GET", "/v1/transaction_wpoints", r -> walletJobs.wpoints(r));
        route("POST", "/v1/merchants/reset_password_request", r -> walletJobs.resetPasswordRequest(r));
        route("POST", "/v1/merchants/reset_password_confirm", r -> walletJobs.resetPasswordConfirm(r));
        route("POST", "/v1/users/{user_id}/set_pin", r -> walletJobs.setPin(r));
        for (String w : new String[]{"customers", "merchants"}) route("GET", "/v1/" + w + "/receive_authorization_code", r -> walletJobs.receiveAuthorizationCode(r));
        // the wallet's bank side (WalletBank.java): withdrawal to a bank account and its confirmation page, top-up through the gateway's checkout page, the wallet's verification link and registration page
        route("GET", "/v1/customers/bank_list", r -> walletBank.banks(r));
        route("POST", "/v1/merchants/transfer_out_inquiry", r -> walletBank.inquiry(r));
        route("POST", "/v1/merchants/save_bank_account", r -> walletBank.save(r));
        route("GET", "/v1/merchants/registered_bank_accounts", r -> walletBank.savedAccounts(r));
        for (String w : new String[]{"customers", "merchants"}) route("POST", "/v1/" + w + "/transfer_out_process", r -> walletBank.process(r));
        route("GET", "/mbayar/withdraw", r -> walletBank.page(r));
        route("POST", "/mbayar/withdraw/confirm", r -> walletBank.confirm(r));
        route("GET", "/v1/payment_gateways/lists", r -> walletBank.paymentMethods(r));
        route("GET", "/api/v1/payment_gateways/checkout", r -> walletBank.checkout(r));
        route("GET", "/api/v1/payment_gateways/pay", r -> walletBank.pay(r));
        route("POST", "/v1/customers/resend_registration_email", r -> walletBank.resendVerificationLink(r));
        route("GET", "/mbayar/register", r -> walletBank.registrationPage(r));
        route("POST", "/mbayar/register/confirm", r -> walletBank.confirmRegistration(r));
        // print a receipt, send a receipt (Receipts.java)
        route("GET", "/v4/transactions/{id}/print", r -> Receipts.print(backend, r));
        route("POST", "/v4/transactions/{id}/markup", r -> Receipts.markup(backend, r));
        route("POST", "/v1/transactions/order_receipt", r -> Receipts.send(backend, r));
        // downlines, downline bonus, referral (Downlines.java)
        route("POST", "/v3/referral_cash_payment", r -> downlines.cashPayment(r));
        route("POST", "/v1/users/downline_activation", r -> downlines.activate(r));
        route("POST", "/v2/transactions/direct_transfer", r -> downlines.transfer(r));
        route("GET", "/v3/calculation_downline_bonus_transactions", r -> downlines.bonus(r));
        route("POST", "/v3/check_verified_referral", r -> downlines.checkVerified(r));
        route("PUT", "/v3/users/{auth_token}/update_referral", r -> downlines.updateReferral(r));
        // premium upgrade, ID card verification (Premium.java); the notice is what Alfamart or the bank sends
        route("POST", "/v3/register_premium_payment_alma", r -> premium.alfamart(r));
        // A merchant's virtual account (W-Merchant top-up) is the top-up's; an agent's is for the premium fee.
        route("POST", "/v3/register_va_premium_user", r -> backend.session(r) != null && backend.session(r).get("is_merchant").getAsBoolean()
                ? topUp.handle("/v3/register_va_user", r) : premium.virtualAccount(r));
        route("POST", "/v3/premium_payments/notify", r -> premium.paid(r));
        route("GET", "/v3/cities", r -> premium.cities(r));
        route("PUT", "/v3/users/{auth_token}", r -> premium.uploadIdCard(r));
        route("GET", "/send_receipt", r -> Receipts.page(backend, r));
        // M-Loket registration (MLoket.java)
        route("GET", "/v3/mlokets/get_provinces", r -> MLoket.provinces(backend, r));
        route("GET", "/v3/mlokets/get_regencies_by_province", r -> MLoket.children(backend, r, "province_id", "regencies"));
        route("GET", "/v3/mlokets/get_districts_by_regency", r -> MLoket.children(backend, r, "regency_id", "districts"));
        route("GET", "/v3/mlokets/get_villages_by_district", r -> MLoket.children(backend, r, "district_id", "villages"));
        route("POST", "/v3/mlokets", r -> MLoket.register(backend, r));
        // M-Loket parcels and manifests (MLoket.java)
        route("GET", "/v3/pos_transactions/dashboard", r -> MLoket.dashboard(backend, r));
        route("POST", "/v3/pos_transactions/create_manifest", r -> MLoket.createManifest(backend, r));
        route("POST", "/v3/pos_transactions/close_manifest", r -> MLoket.closeManifest(backend, r));
        route("GET", "/v3/pos_transactions/get_manifests", r -> MLoket.manifests(backend, r));
        route("POST", "/v3/pos_transactions/cancel_transaction", r -> MLoket.cancel(backend, r));
        route("POST", "/v3/pos_transactions/get_postal_code", r -> MLoket.searchPostal(backend, r));
        route("POST", "/v3/pos_transactions/get_fee", r -> MLoket.fee(backend, r));
        route("POST", "/v3/pos_transactions/get_office", r -> MLoket.office(backend, r));
        route("POST", "/v3/pos_transactions", r -> MLoket.parcel(backend, r));
        // the "grab_ovo" push's purchase (GrabOvo.java)
        route("GET", "/v1/list_products", r -> grabOvo.products(r));
        route("POST", "/v1/create_vouchers", r -> grabOvo.buy(r));
        // W-Cash QR, the legacy GV e-money service (WCash.java)
        route("GET", "/v1/payments/balance_inquiry", r -> WCash.balance(backend, r));
        route("POST", "/v1/vouchers/purchase", r -> WCash.purchase(backend, r));
        // partner (store) registration
        route("POST", "/partners", r -> store.registerPartner(r));
        // starter packs (StarterPacks.java)
        route("GET", "/providers.json", r -> starterPacks.providers());
        route("GET", "/categories.json", r -> starterPacks.categories(r));
        route("GET", "/categories/{category_id}.json", r -> starterPacks.category(r));
        route("POST", "/v3/transaction_sp", r -> starterPacks.order(r));
        route("POST", "/v3/transaction_sp_list", r -> starterPacks.list(r));
        route("POST", "/orders/{order_id}/received.json", r -> starterPacks.received(r));
        // mart (Mart.java): stores, categories, products, carts and the store order
        route("GET", "/v1/stores", r -> mart.stores());
        route("GET", "/v1/stores/{cat_id}/categories", r -> mart.categories(r));
        route("GET", "/v1/stores/{cat_id}/products", r -> mart.products(r));
        // the mart's cart requests name their store or cart; the older shop's cart (below) names neither
        route("POST", "/v1/line_items", r -> r.str("store", "cart_id") != null ? mart.addToCart(r) : shop.addToCart(r));
        route("GET", "/v1/line_items/list_product_by_cart", r -> r.str("cart_id") != null ? mart.cart(r) : shop.legacyCart(r));
        route("POST", "/v3/trx/leumart", r -> mart.order(r));
        // disinfectant spraying orders (Disinfectant.java)
        route("GET", "/v2/ecommerce/product_categories", r -> disinfectant.categories());
        route("GET", "/cities/", r -> disinfectant.cities());
        route("POST", "/v3/transaction/desinfectant/", r -> disinfectant.order(r));
        route("GET", "/v3/transaction/desinfectant/", r -> disinfectant.orders(r));
        // the legacy screens' purchases and top-ups (LegacyPurchases.java)
        for (String p : new String[]{"/v1/product_lists", "/v1/list_ayopop"}) route("GET", p, r -> LegacyPurchases.products(backend, r));
        route("POST", "/v2/transactions/inquiry_pgn", r -> LegacyPurchases.inquiry(backend, r));
        route("GET", "/v2/suppliers", r -> LegacyPurchases.supplier(backend));
        route("POST", "/v1/transactions", r -> LegacyPurchases.transaction(backend, r));
        route("GET", "/v2/user/check_images", r -> LegacyPurchases.checkImages(backend, r));
        for (String p : new String[]{"/v2/transactions/pay_pgn", "/v2/transactions/create_pulsa_paket_data_token"}) route("POST", p, r -> LegacyPurchases.pay(backend, r));
        // orders
        route("POST", "/v1/orders/count_by_status", r -> shop.countByStatus(r));
        route("POST", "/v2/orders/by_status", r -> shop.byStatus(r));
        route("GET", "/v1/orders/{orders_id}/detail_shipper", r -> shop.shipperDetail(r));
        route("PUT", "/v1/orders/{orders_id}/done", r -> shop.done(r));
        route("PUT", "/v1/orders/{orders_id}/refund", r -> shop.refund(r));
        // addresses
        for (String level : new String[]{"provinces", "cities", "suburbs", "areas"}) route("GET", "/v1/locations/" + level, r -> shop.locations(r, level));
        route("POST", "/v1/merchant_addresses", r -> shop.saveAddress(r));
        route("PUT", "/v1/merchant_addresses/{address}", r -> shop.saveAddress(r));
        route("DELETE", "/v1/merchant_addresses/{address}", r -> shop.deleteAddress(r));
        // seller menu
        route("POST", "/v2/ecommerce/products", r -> shop.sellerProduct(r));
        // the older travel order list and the older shop screens, started by their own intent
        route("POST", "/v2/tiket/orders", r -> travel.legacyOrder(r));
        route("POST", "/v2/tiket/flight/checkout", r -> travel.legacyCheckout(r));
        route("POST", "/v2/tiket/order_delete", r -> travel.legacyDelete(r));
        route("GET", "/v1/products", r -> r.str("type_id") != null ? LegacyRest.products(backend, r) : shop.products(r));
        route("POST", "/v1/line_items/delete_cart", r -> shop.legacyClearCart(r));
        route("POST", "/v1/rates/checking", r -> shop.rates(r));
        route("POST", "/v1/orders/create_new", r -> shop.legacyCreateOrder(r));
        route("POST", "/v1/orders/by_status", r -> shop.byStatus(r));
    }

    private static void route(String method, String template, Function<Req, Reply> handler) {
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(template);
        while (m.find()) names.add(m.group(1));
        ROUTES.add(new Object[]{method, Pattern.compile(template.replaceAll("\\{\\w+}", "([^/]+)")), names, handler});
    }

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", 8089));
        System.out.println("Stub backend listening on http://127.0.0.1:" + port());
    }

    /** Starts with fresh state from the data file; port 0 picks a free port (see port()). */
    public static synchronized void start(int port) {
        stop();
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            backend = new Backend(GSON.fromJson(Files.readString(dataFile()), JsonObject.class),
                    "http://127.0.0.1:" + server.getAddress().getPort());
            bills = new Bills(backend);
            History.seed(backend);
            Profile.seed(backend);
            topUp = new TopUp(backend);
            wallet = new Wallet(backend);
            billers = new Billers(backend);
            travel = new Travel(backend);
            shop = new Shop(backend);
            store = new Store(backend);
            walletJobs = new WalletJobs(backend);
            walletBank = new WalletBank(backend);
            downlines = new Downlines(backend);
            premium = new Premium(backend);
            grabOvo = new GrabOvo(backend);
            starterPacks = new StarterPacks(backend);
            mart = new Mart(backend);
            disinfectant = new Disinfectant(backend);
        } catch (IOException e) {
            throw new IllegalStateException("stub server: " + e.getMessage(), e);
        }
        server.createContext("/", StubServer::handle);
        walletJobs.servePages(server, "http://127.0.0.1:" + server.getAddress().getPort()); // authorization page
        server.start();
    }

    public static void stop() {
        HttpServer running;
        // Stopped outside the lock: stop waits for a request being answered, and answering takes the lock.
        synchronized (StubServer.class) {
            running = server;
            server = null;
        }
        if (running != null) running.stop(0);
    }

    public static synchronized int port() {
        return server.getAddress().getPort();
    }

    /** The last one-time code (login OTP, registration OTP or activation code) sent to that phone or e-mail. */
    public static synchronized String lastOtp(String phoneOrEmail) {
        return backend.lastCode(phoneOrEmail);
    }

    /** Expires the sessions open now, as a server does when a session's time runs out. */
    public static synchronized void expireSessions() {
        backend.expireSessions();
    }

    /** The sales collector checks out with the code the agent showed; the type-13 push data the agent gets, or null. */
    public static synchronized String collectorCheckout(String otp) {
        return backend.home.collectorCheckout(otp);
    }

    /** The back office approves or rejects that account's waiting store-credit application; a copy of it, or null. */
    public static synchronized JsonObject decideStoreCredit(String phoneOrEmail, boolean approve) {
        return store.decideCredit(backend.find(phoneOrEmail), approve);
    }

    /** The store's cashier (POS) bills a customer those items ({name, price, qty}); the type-14 push data the customer gets. */
    public static synchronized String posBill(String storePhone, int paymentMethod, String items) {
        return store.posBill(backend.find(storePhone), paymentMethod, GSON.fromJson(items, JsonArray.class));
    }

    /** The supplier sends that starter-pack order; false when it is not waiting to be sent. */
    public static synchronized boolean shipStarterPackOrder(long id) {
        return starterPacks.ship(id);
    }

    /** Copies of the starter-pack orders, oldest first. */
    public static synchronized JsonArray starterPackOrders() {
        return starterPacks.orders();
    }

    /** Copies of the Tortevo Mart orders, oldest first. */
    public static synchronized JsonArray martOrders() {
        return mart.orders();
    }

    /** A copy of the store registration sent for that account id, or null. */
    public static synchronized JsonObject partner(long tortevoId) {
        return store.partner(tortevoId);
    }

    /** Copies of the payments to stores (walletkumart), oldest first. */
    public static synchronized JsonArray storePayments() {
        return store.payments();
    }

    /** The W-Cash vouchers the account with that phone issued. */
    public static synchronized JsonArray gvVouchers(String phoneOrEmail) {
        return backend.list("gv_vouchers", backend.find(phoneOrEmail)).deepCopy();
    }

    /** Copies of the outlet photos sent for the account with that phone or e-mail. */
    public static synchronized JsonArray userImages(String phoneOrEmail) {
        return backend.list("user_images", backend.find(phoneOrEmail)).deepCopy();
    }

    /** A copy of the account with that phone or e-mail (balances, flags), or null. */
    public static synchronized JsonObject account(String phoneOrEmail) {
        JsonObject a = backend.find(phoneOrEmail);
        return a == null ? null : a.deepCopy();
    }

    /** A copy of the transactions recorded for the account with that phone or e-mail. */
    public static synchronized JsonArray transactions(String phoneOrEmail) {
        return backend.list("transactions", backend.find(phoneOrEmail)).deepCopy();
    }

    /** A copy of the travel orders (booked, paid or cancelled) kept for the account with that phone or e-mail. */
    public static synchronized JsonArray travelOrders(String phoneOrEmail) {
        return backend.list("travel_orders", backend.find(phoneOrEmail)).deepCopy();
    }

    /** A copy of what the shop keeps for the account with that phone (cart, addresses, orders, vouchers redeemed). */
    public static synchronized JsonObject shop(String phoneOrEmail) {
        return shop.state(backend.find(phoneOrEmail)).deepCopy();
    }

    /** The shop's seller sends (ship) or cancels the account's paid order; the type-15 push data the buyer gets, or null. */
    public static synchronized String shopSellerUpdates(String phoneOrEmail, long orderId, boolean ship) {
        return shop.sellerUpdates(backend.find(phoneOrEmail), orderId, ship);
    }

    private static Path dataFile() {
        String set = System.getProperty("stub.data");
        if (set != null) return Paths.get(set);
        for (String p : new String[]{"stubs/server/data.json", "data.json", "../data.json"}) {
            if (Files.exists(Paths.get(p))) return Paths.get(p);
        }
        throw new IllegalStateException("stub server: data.json not found (set -Dstub.data=...)");
    }

    private static void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
        if (method.equals("GET") && path.startsWith("/static/") && path.endsWith(".png")) {
            byte[] png = placeholderImage(path);
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, png.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(png);
            }
            return;
        }
        Reply reply = null;
        try {
            Req req = new Req(ex.getRequestHeaders());
            parseForm(ex.getRequestURI().getRawQuery(), req.params);
            parseBody(ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody().readAllBytes(), req.params);
            for (Object[] rt : ROUTES) {
                Matcher m = ((Pattern) rt[1]).matcher(path);
                if (!rt[0].equals(method) || !m.matches()) continue;
                @SuppressWarnings("unchecked") List<String> names = (List<String>) rt[2];
                for (int i = 0; i < names.size(); i++) req.pathParams.put(names.get(i), m.group(i + 1));
                @SuppressWarnings("unchecked") Function<Req, Reply> h = (Function<Req, Reply>) rt[3];
                synchronized (StubServer.class) {
                    reply = h.apply(req);
                }
                break;
            }
            if (reply == null) reply = Reply.err(404, "Endpoint tidak tersedia: " + method + " " + path).http(404);
        } catch (RuntimeException e) {
            reply = Reply.err(400, "Permintaan tidak valid: " + e.getMessage());
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("code", reply.code);
        JsonArray messages = new JsonArray();
        reply.messages.forEach(messages::add);
        meta.add("messages", messages);
        JsonObject out = new JsonObject();
        out.add("meta", meta);
        if (reply.data != null) out.add("data", reply.data);
        byte[] bytes = (reply.html != null ? reply.html : GSON.toJson(out)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (reply.html != null ? "text/html" : "application/json") + "; charset=utf-8");
        ex.sendResponseHeaders(reply.http, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
        System.out.println("[stub] " + method + " " + path + " -> " + reply.code);
    }

    /** The images the data file names (banners, products, vouchers) are plain squares, one colour per name. */
    private static byte[] placeholderImage(String path) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = java.awt.Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        for (int x = 0; x < 96; x++) for (int y = 0; y < 96; y++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** JSON bodies (@Body TypedString), form fields (@FormUrlEncoded) and typed multipart parts all land in one object. */
    static void parseBody(String contentType, byte[] body, JsonObject into) {
        String ct = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return;
        if (ct.startsWith("multipart/") && ct.contains("boundary=")) {
            String boundary = contentType.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
            Pattern name = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\""), file = Pattern.compile("filename=\"([^\"]*)\"");
            for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
                int sep = part.indexOf("\r\n\r\n");
                if (sep < 0) continue;
                String head = part.substring(0, sep), value = part.substring(sep + 4);
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                Matcher n = name.matcher(head), f = file.matcher(head);
                if (!n.find()) continue;
                JsonElement v = new JsonPrimitive(f.find() ? f.group(1) : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                JsonElement had = into.get(n.group(1)); // a repeated part (e.g. "[partner][images][]") keeps all its values as a list
                if (had != null) {
                    JsonArray list = had.isJsonArray() ? had.getAsJsonArray() : new JsonArray();
                    if (!had.isJsonArray()) list.add(had);
                    list.add(v);
                    v = list;
                }
                into.add(n.group(1), v);
            }
        } else if (!ct.contains("x-www-form-urlencoded") && (text.startsWith("{") || text.startsWith("["))) {
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(en -> into.add(en.getKey(), en.getValue()));
            else into.add("body", e);
        } else {
            parseForm(text, into);
        }
    }

    private static void parseForm(String raw, JsonObject into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.addProperty(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** One request: path parameters, headers and the merged query/body parameters. */
    static final class Req {
        final Map<String, String> pathParams = new HashMap<>();
        final JsonObject params = new JsonObject();
        final Headers headers;

        Req(Headers headers) {
            this.headers = headers;
        }

        /** A value by key, at the top level or inside one nested object (e.g. {"session":{...}}, {"user":{...}}). */
        JsonElement get(String key) {
            if (params.has(key) && !params.get(key).isJsonNull()) return params.get(key);
            for (Map.Entry<String, JsonElement> e : params.entrySet()) {
                JsonElement v = e.getValue();
                if (v.isJsonObject() && v.getAsJsonObject().has(key) && !v.getAsJsonObject().get(key).isJsonNull()) {
                    return v.getAsJsonObject().get(key);
                }
            }
            return null;
        }

        String str(String... keys) {
            for (String k : keys) {
                JsonElement v = get(k);
                if (v != null && v.isJsonPrimitive()) return v.getAsString();
            }
            return null;
        }

        /** The auth token: from the path, else the body/query, else a header. */
        String token() {
            String t = pathParams.get("auth_token");
            if (t == null) t = str("auth_token", "authToken", "token", "access_token");
            if (t == null) t = headers.getFirst("auth_token");
            if (t == null && headers.getFirst("Authorization") != null) t = headers.getFirst("Authorization").replaceFirst("(?i)^(Bearer|Token)\\s+", "");
            return t;
        }

        /** Every primitive value in the request, for bodies whose key names are not fixed by the app. */
        List<JsonPrimitive> values() {
            List<JsonPrimitive> out = new ArrayList<>();
            collect(params, out);
            return out;
        }

        private static void collect(JsonElement e, List<JsonPrimitive> out) {
            if (e.isJsonPrimitive()) out.add(e.getAsJsonPrimitive());
            else if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(en -> collect(en.getValue(), out));
            else if (e.isJsonArray()) e.getAsJsonArray().forEach(x -> collect(x, out));
        }
    }

    static final class Reply {
        final int code;
        final List<String> messages;
        final JsonElement data;
        int http = 200;
        String html; // a web page the app shows in a WebView, sent as it is

        Reply(int code, JsonElement data, String... messages) {
            this.code = code;
            this.data = data;
            this.messages = Arrays.asList(messages);
        }

        static Reply ok(JsonElement data, String... messages) {
            return new Reply(200, data, messages.length == 0 ? new String[]{"Success"} : messages);
        }

        /** Errors carry {"errors":[message]} as data, which is what ErrorResponse reads. */
        static Reply err(int code, String message) {
            JsonObject data = new JsonObject();
            JsonArray errors = new JsonArray();
            errors.add(message);
            data.add("errors", errors);
            return new Reply(code, data, message);
        }

        static Reply page(String html) {
            Reply r = ok(null);
            r.html = html;
            return r;
        }

        Reply http(int status) {
            http = status;
            return this;
        }
    }
}
