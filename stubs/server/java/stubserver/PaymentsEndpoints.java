/*
 * Stand-in for the app's backend, written for tests and the local start (stubs/server).
 * The payments part's calls: bill (utility) and top-up catalogues, a bill's query by reference,
 * the OXXO fee, the customer's cards, orders and their receipts.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * GET  services/v1/catalogs/utilities?per_page&page  -> ServicesResponse {"data": {"services": [ServiceUtility]}, "meta": {"total"}}
 * GET  services/v1/catalogs/carriers?per_page&page   -> TopUpsResponse {"data": {"carriers": [Carrier], "banner"}, "meta": {"total"}}
 * GET  services/v1/catalogs/utilities/{id}           -> ServiceDetailsResponse {"data": {"service": ServiceUtility}}
 * POST services/v1/catalogs/utilities/{id}/query     -> OnlineAmountSelectionResponse {"data": {"query": Query}, "status"}:
 *                                                       the bill of the catalogue's "utilityBills" under that utility and
 *                                                       the UtilityBody's reference; 404 "invalid_reference" for none
 * POST services/v1/commissions/utilities             -> OxxoFeeResponse {"data": {commission, subtotal, total}}: the
 *                                                       utility's service_fee added to the amount sent
 * GET  services/v1/catalogs/carriers/{carrierId}       -> CarrierOptionsResponse {"data": {"carrier": Carrier with its sections}}
 *                                                       (catalogue "carrierSections" by carrier id)
 * POST services/v1/loyalty/carriers/calculate-points -> ResponsePointsPremia {"data": {"points"}}: whole pesos of
 *                                                       attributes.amount times "carrierPoints".pointsPerPeso
 * POST api/v3/coupons/validation                    -> CouponValidationResponse {"data": {valid, discounts: {amount}}} (session):
 *                                                       a service coupon ("serviceCoupons" by code and type) takes its
 *                                                       value off, at most the amount sent (a "delivery" one: see
 *                                                       CouponsEndpoints.deliveryDiscount); 404 coupon_not_found,
 *                                                       422 invalid_app for a coupon of another app ("app"),
 *                                                       422 coupon_has_redeemed once an order of the user used it
 * GET  api/v1/customers/cards                        -> PaymentMethodResponse {"data": {"cards": [PaymentMethod]}} (session)
 * POST api/v1/customers/cards                        -> AddCardResponse {"data": {status, card_id, attempt_validation}}: a card
 *                                                       from its BIN and gateway token, with the brand, last digits and
 *                                                       expiry the gateway (Conekta) keeps behind the token (400 for a token it
 *                                                       never gave, 422 card_duplicated for a token kept);
 *                                                       "created" for flow services, else "validated"
 * GET  api/v1/customers/card/validated/{id}         -> ResponseValidateCard {"data": {card_id, status}}: one of the
 *                                                       user's cards, as the lists show it after it was added
 * POST api/v1/customers/cards/{id}/verify            -> {"data": {attempt_validation}}: charges 1.00-9.99 (kept as
 *                                                       "charge") and leaves the card "pending"
 * POST api/v1/customers/cards/{id}/confirm           -> the amount sent against the charge: "validated", else 422
 *                                                       amount_does_not_match, exceeded_the_limit_fail on the third miss
 * DELETE api/v1/customers/cards/{id}                 -> removes the card
 * POST services/v1/orders                            -> OrderResponse {"data": {order_id, short_id, folio, authorization}} (session);
 *                                                       the order is kept with what the app sent and its
 *                                                       amounts: a "utility" priced from its utility and coupon, a
 *                                                       "carrier" top-up from its item, less the points paid
 * GET  services/v2/orders/{orderId}                  -> ReceiptResponse {"data": ReceiptData}: the kept order's ids, date and
 *                                                       amounts (a utility's subtotal, fee, coupon and total worked out
 *                                                       when it was placed) (session)
 * Catalogue keys: "utilities", "utilityBills", "carriers", "carriersBanner", "paymentCards" (by username),
 * "carrierSections", "carrierPoints",
 * "serviceCoupons" (code, type, value in cents), "serviceReceipt" (support_info, tax_info, tax_name, tax_rate).
 */
public final class PaymentsEndpoints implements Endpoints {

    /** Orders by id, in {@link Store#data} under this key. */
    public static final String ORDERS = "payments.orders";

    /** Wrong amounts a card's small-charge check takes before the card is blocked. */
    static final int MAX_VERIFY_TRIES = 3;

    @Override
    public void register(Router router, Store store, Catalogue catalogue) {
        router.get("/services/v1/catalogs/utilities", req -> {
            JsonObject data = new JsonObject();
            JsonArray all = catalogue.array("utilities");
            data.add("services", page(all, req));
            return Reply.ok(withMeta(data, all.size()));
        });

        router.get("/services/v1/catalogs/carriers", req -> {
            JsonObject data = new JsonObject();
            JsonArray all = catalogue.array("carriers");
            data.add("carriers", page(all, req));
            data.addProperty("banner", catalogue.string("carriersBanner", ""));
            return Reply.ok(withMeta(data, all.size()));
        });

        router.get("/services/v1/catalogs/carriers/{carrierId}", req -> {
            JsonObject carrier = carrier(catalogue, req.param("carrierId"));
            if (carrier == null) return Reply.notFound("No carrier " + req.param("carrierId"));
            JsonObject withSections = carrier.deepCopy();
            JsonElement sections = catalogue.object("carrierSections").get(req.param("carrierId"));
            withSections.add("sections", sections == null ? new JsonArray() : sections.deepCopy());
            JsonObject data = new JsonObject();
            data.add("carrier", withSections);
            JsonObject o = new JsonObject();
            o.add("data", data);
            return Reply.ok(o);
        });

        router.post("/services/v1/loyalty/carriers/calculate-points", req -> {
            JsonObject attributes = req.json().getAsJsonObject("attributes");
            if (attributes == null || !attributes.has("amount") || attributes.get("amount").isJsonNull()) {
                throw new Request.BadRequest("attributes.amount is required");
            }
            // Premia points earned: whole pesos paid times the catalogue's points per peso.
            long pesos = attributes.get("amount").getAsLong() / 100;
            JsonObject data = new JsonObject();
            data.addProperty("points", pesos * catalogue.object("carrierPoints").get("pointsPerPeso").getAsLong());
            return Reply.data(data);
        });

        router.get("/services/v1/catalogs/utilities/{id}", req -> {
            JsonObject utility = utility(catalogue, req.param("id"));
            if (utility == null) return Reply.notFound("No utility " + req.param("id"));
            JsonObject data = new JsonObject();
            data.add("service", utility);
            JsonObject o = new JsonObject();
            o.add("data", data);
            return Reply.ok(o);
        });

        router.post("/services/v1/catalogs/utilities/{id}/query", req -> {
            String id = req.param("id");
            String reference = req.jsonString("reference");
            if (reference == null || reference.isBlank()) throw new Request.BadRequest("reference is required");
            for (JsonElement e : catalogue.array("utilityBills")) {
                JsonObject bill = e.getAsJsonObject();
                if (id.equals(Catalogue.str(bill, "utilityId")) && reference.equals(Catalogue.str(bill, "reference"))) {
                    JsonObject query = bill.getAsJsonObject("query");
                    query.addProperty("account", reference);
                    JsonObject data = new JsonObject();
                    data.add("query", query);
                    return Reply.data(data);
                }
            }
            return Reply.error(404, "invalid_reference", "La referencia no es válida");
        });

        router.post("/services/v1/commissions/utilities", req -> {
            JsonObject body = req.json();
            String id = Catalogue.str(body, "id_service");
            JsonObject utility = id == null ? null : utility(catalogue, id);
            if (utility == null) return Reply.notFound("No utility " + id);
            if (!body.has("amount")) throw new Request.BadRequest("amount is required");
            long amount = body.get("amount").getAsLong();
            long fee = utility.get("service_fee").getAsLong();
            JsonObject fees = new JsonObject();
            fees.addProperty("commission", fee);
            fees.addProperty("subtotal", amount);
            fees.addProperty("total", amount + fee);
            JsonObject o = new JsonObject();
            o.add("data", fees);
            return Reply.ok(o);
        });

        router.post("/api/v3/coupons/validation", req -> {
            Store.User user = Auth.user(req, store);
            JsonObject body = req.json();
            String code = Catalogue.str(body, "code");
            String type = Catalogue.str(body, "type");
            if (code == null || code.isBlank()) return Reply.error(400, "bad_request", "Escribe un cupón");
            JsonObject coupon = usableCoupon(store, catalogue, user, code, type);
            JsonObject attributes = body.getAsJsonObject("attributes");
            long amount = attributes != null && attributes.has("amount") ? attributes.get("amount").getAsLong() : 0;
            JsonObject discounts = new JsonObject();
            discounts.addProperty("amount", "delivery".equals(type) ? CouponsEndpoints.deliveryDiscount(coupon, Catalogue.str(body, "coverage_area_id"), amount) : Math.min(amount, coupon.get("value").getAsLong()));
            JsonObject data = new JsonObject();
            data.addProperty("valid", true);
            data.add("discounts", discounts);
            return Reply.data(data);
        });

        router.get("/api/v1/customers/cards", req -> {
            Store.User user = Auth.user(req, store);
            JsonObject data = new JsonObject();
            JsonArray shown = new JsonArray();
            for (JsonElement e : cards(store, catalogue, user)) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                for (String secret : new String[] {"token", "charge", "tries", "bin", "holder"}) c.remove(secret);
                shown.add(c);
            }
            data.add("cards", shown);
            JsonObject o = new JsonObject();
            o.add("data", data);
            return Reply.ok(o);
        });

        router.get("/api/v1/customers/card/validated/{idCard}", req -> {
            Store.User user = Auth.user(req, store);
            JsonObject card = card(cards(store, catalogue, user), req.param("idCard"));
            if (card == null) return Reply.notFound("No existe la tarjeta " + req.param("idCard"));
            JsonObject data = new JsonObject();
            data.addProperty("card_id", Catalogue.str(card, "id"));
            data.addProperty("status", Catalogue.str(card, "status"));
            return Reply.data(data);
        });

        router.post("/api/v1/customers/cards", req -> {
            Store.User user = Auth.user(req, store);
            JsonObject body = req.json();
            String bin = Catalogue.str(body, "bin");
            JsonArray tokens = body.has("tokens") && body.get("tokens").isJsonArray() ? body.getAsJsonArray("tokens") : new JsonArray();
            String token = tokens.size() == 0 ? null : Catalogue.str(tokens.get(0).getAsJsonObject(), "token");
            // What the user typed stays with the card gateway; the server learns it from the gateway by the token.
            java.util.Map<String, String> typed = token == null ? null : io.conekta.conektasdk.Conekta.card(token);
            if (bin == null || !bin.matches("\\d{6}") || typed == null) {
                return Reply.error(400, "bad_request", "La tarjeta no es válida");
            }
            JsonArray cards = cards(store, catalogue, user);
            synchronized (cards) {
                for (JsonElement e : cards) {
                    if (token.equals(Catalogue.str(e.getAsJsonObject(), "token"))) {
                        return Reply.error(422, "card_duplicated", "La tarjeta ya existe");
                    }
                }
                // A card for bill payments waits for its small-charge check; one for deliveries is ready.
                boolean services = "services".equals(Catalogue.str(body, "flow"));
                JsonObject card = new JsonObject();
                card.addProperty("id", String.format("card-u%03d", cards.size() + 1));
                for (String key : new String[] {"brand", "last_digits", "exp_month", "exp_year"}) card.addProperty(key, typed.get(key));
                card.addProperty("status", services ? "created" : "validated");
                card.addProperty("attempt_validation", "");
                card.addProperty("card_type", "credit");
                card.addProperty("bin", bin);
                card.addProperty("token", token);
                card.addProperty("holder", Catalogue.str(body, "name"));
                cards.add(card);
                JsonObject data = new JsonObject();
                data.addProperty("status", Catalogue.str(card, "status"));
                data.addProperty("card_id", Catalogue.str(card, "id"));
                data.addProperty("attempt_validation", services ? "3" : "");
                return Reply.data(data);
            }
        });

        router.post("/api/v1/customers/cards/{cardId}/verify", req -> {
            Store.User user = Auth.user(req, store);
            JsonObject card = card(cards(store, catalogue, user), req.param("cardId"));
            if (card == null) return Reply.error(404, "card_not_found", "No encontramos la tarjeta");
            String status = Catalogue.str(card, "status");
            if (!"created".equals(status) && !"pending".equals(status)) {
                return Reply.error(422, "invalid_validation_status", "La tarjeta ya está verificada");
            }
            // The small charge (1.00 to 9.99 pesos) the user then reads on the card's statement.
            card.addProperty("status", "pending");
            card.addProperty("charge", 100 + new java.util.Random().nextInt(900));
            card.addProperty("tries", 0);
            card.addProperty("attempt_validation", new java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.US).format(new java.util.Date()));
            JsonObject data = new JsonObject();
            data.addProperty("attempt_validation", Catalogue.str(card, "attempt_validation"));
            return Reply.data(data);
        });

        router.post("/api/v1/customers/cards/{cardId}/confirm", req -> {
            Store.User user = Auth.user(req, store);
            JsonObject card = card(cards(store, catalogue, user), req.param("cardId"));
            if (card == null) return Reply.error(404, "card_not_found", "No encontramos la tarjeta");
            if (!"pending".equals(Catalogue.str(card, "status"))) return Reply.error(422, "card_not_validated", "La tarjeta no tiene un cargo por verificar");
            JsonObject body = req.json();
            if (!body.has("amount")) throw new Request.BadRequest("amount is required");
            if (body.get("amount").getAsLong() == card.get("charge").getAsLong()) {
                card.addProperty("status", "validated");
                return Reply.data(new JsonObject());
            }
            int tries = card.get("tries").getAsInt() + 1;
            card.addProperty("tries", tries);
            if (tries >= MAX_VERIFY_TRIES) {
                card.addProperty("status", "blocked");
                return Reply.error(422, "exceeded_the_limit_fail", "Superaste los intentos para verificar tu tarjeta");
            }
            return Reply.error(422, "amount_does_not_match", "El monto no coincide");
        });

        router.delete("/api/v1/customers/cards/{cardId}", req -> {
            Store.User user = Auth.user(req, store);
            JsonArray cards = cards(store, catalogue, user);
            JsonObject card = card(cards, req.param("cardId"));
            if (card == null) return Reply.error(404, "card_not_found", "No encontramos la tarjeta");
            synchronized (cards) { cards.remove(card); }
            return Reply.data(new JsonObject());
        });

        router.post("/services/v1/orders", req -> {
            Store.User user = Auth.user(req, store);
            JsonObject order = req.json();
            JsonObject attributes = order.has("attributes") && order.get("attributes").isJsonObject()
                    ? order.getAsJsonObject("attributes") : new JsonObject();
            String cardId = Catalogue.str(attributes, "card_id");
            if (cardId == null || !hasCard(cards(store, catalogue, user), cardId)) {
                return Reply.error(422, "invalid_card", "Selecciona una tarjeta válida");
            }
            if ("utility".equals(Catalogue.str(order, "type"))) priceUtility(catalogue, order, attributes);
            String couponCode = Catalogue.str(order, "coupon_code");
            if (couponCode != null && redeemedCoupons(store, user).contains(couponCode.toUpperCase())) {
                return Reply.error(422, "coupon_has_redeemed", "Ya usaste este cupón");
            }
            if ("carrier".equals(Catalogue.str(order, "type"))) priceTopUp(catalogue, order, attributes);
            Map<String, JsonObject> orders = orders(store);
            int n;
            synchronized (orders) {
                n = orders.size() + 1;
                String orderId = String.format("stub-order-%04d", n);
                order.addProperty("order_id", orderId);
                order.addProperty("short_id", String.format("S%04d", n));
                order.addProperty("folio", String.format("F%08d", n));
                order.addProperty("authorization", String.format("%06d", 100000 + n));
                order.addProperty("user_id", user.id);
                order.addProperty("date", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", java.util.Locale.US).format(new java.util.Date()));
                order.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                orders.put(orderId, order);
                if (couponCode != null) redeemedCoupons(store, user).add(couponCode.toUpperCase());
            }
            JsonObject data = Catalogue.pick(order, Map.of("order_id", "order_id", "short_id", "short_id",
                    "folio", "folio", "authorization", "authorization"));
            JsonObject o = new JsonObject();
            o.add("data", data);
            return Reply.ok(o);
        });

        router.get("/services/v2/orders/{orderId}", req -> {
            Store.User user = Auth.user(req, store);
            JsonObject order = orders(store).get(req.param("orderId"));
            if (order == null || !user.id.equals(Catalogue.str(order, "user_id"))) return Reply.notFound("No order " + req.param("orderId"));
            return Reply.data(receipt(catalogue, order));
        });
    }

    /**
     * A utility order's amounts: subtotal the amount sent, the utility's service_fee, the coupon's
     * discount (catalogue "serviceCoupons" by code) and the total; an unknown utility or coupon is refused.
     */
    private static void priceUtility(Catalogue catalogue, JsonObject order, JsonObject attributes) {
        String utilityId = Catalogue.str(attributes, "utility_id");
        JsonObject utility = utilityId == null ? null : utility(catalogue, utilityId);
        if (utility == null) throw new Request.Failure(Reply.notFound("No utility " + utilityId));
        if (!attributes.has("amount")) throw new Request.BadRequest("amount is required");
        long subtotal = attributes.get("amount").getAsLong();
        long fee = utility.get("service_fee").getAsLong();
        long discount = 0;
        JsonArray coupons = new JsonArray();
        String code = Catalogue.str(order, "coupon_code");
        if (code != null) {
            JsonObject coupon = serviceCoupon(catalogue, code, "utility");
            if (coupon == null) throw new Request.Failure(Reply.error(422, "invalid_coupon", "El cupón no es válido"));
            discount = Math.min(subtotal, coupon.get("value").getAsLong());
            JsonObject applied = new JsonObject();
            applied.addProperty("name", code);
            applied.addProperty("type", "amount");
            applied.addProperty("value", discount);
            coupons.add(applied);
        }
        order.addProperty("subtotal", subtotal);
        order.addProperty("service_fee", fee);
        order.addProperty("discounts", discount);
        order.addProperty("grand_total", subtotal + fee - discount);
        order.add("coupons", coupons);
    }

    /**
     * A top-up order's amounts: the item's amount (found in the catalogue's "carrierSections"), the
     * Premia points paid (payWithPoints, 10 points a peso: one cent each ten) taken off, and the total.
     */
    private static void priceTopUp(Catalogue catalogue, JsonObject order, JsonObject attributes) {
        String itemId = Catalogue.str(attributes, "item");
        String phone = Catalogue.str(attributes, "phone");
        if (phone == null || !phone.matches("\\+?\\d{10,12}")) throw new Request.BadRequest("phone is not valid");
        for (Map.Entry<String, JsonElement> byCarrier : catalogue.object("carrierSections").entrySet()) {
            for (JsonElement section : byCarrier.getValue().getAsJsonArray()) {
                for (JsonElement e : section.getAsJsonObject().getAsJsonArray("items")) {
                    JsonObject item = e.getAsJsonObject();
                    if (!Catalogue.str(item, "item").equals(itemId)) continue;
                    long subtotal = item.get("amount").getAsLong();
                    long points = order.has("payWithPoints") ? order.get("payWithPoints").getAsLong() : 0;
                    long discount = Math.min(subtotal, points * 10);
                    JsonObject carrier = carrier(catalogue, byCarrier.getKey()).deepCopy();
                    carrier.addProperty("section_type", Catalogue.str(section.getAsJsonObject(), "type"));
                    JsonObject bought = new JsonObject();
                    for (String k : new String[] {"amount", "name", "description", "sku"}) bought.add(k, item.get(k));
                    bought.addProperty("id", itemId);
                    carrier.add("item", bought);
                    order.add("carrier", carrier);
                    order.addProperty("subtotal", subtotal);
                    order.addProperty("discounts", discount);
                    order.addProperty("pay_with_points", points);
                    order.addProperty("grand_total", subtotal - discount);
                    return;
                }
            }
        }
        throw new Request.Failure(Reply.notFound("No top-up item " + itemId));
    }

    /** The catalogue's "serviceCoupons" entry for a code and order type, or null. */
    static JsonObject serviceCoupon(Catalogue catalogue, String code, String type) {
        for (JsonElement e : catalogue.array("serviceCoupons")) {
            JsonObject c = e.getAsJsonObject();
            if (code.equalsIgnoreCase(Catalogue.str(c, "code")) && type.equals(Catalogue.str(c, "type"))) return c;
        }
        return null;
    }

    /** ReceiptData: the kept order's ids and date, its attributes as priced, and the catalogue's "serviceReceipt". */
    private static JsonObject receipt(Catalogue catalogue, JsonObject order) {
        JsonObject info = catalogue.object("serviceReceipt");
        JsonObject sent = order.getAsJsonObject("attributes");
        JsonObject a = new JsonObject();
        a.addProperty("authorization", Catalogue.str(order, "authorization"));
        a.addProperty("folio", Catalogue.str(order, "folio"));
        a.addProperty("status", "paid");
        a.addProperty("invoice", order.has("invoice"));
        a.addProperty("reference", Catalogue.str(sent, "reference"));
        for (String k : new String[] {"subtotal", "service_fee", "discounts", "grand_total", "coupons"}) {
            if (order.has(k)) a.add(k, order.get(k).deepCopy());
        }
        if (order.has("carrier")) {
            a.add("carrier", order.get("carrier").deepCopy());
            a.addProperty("phone", Catalogue.str(sent, "phone"));
            a.add("pay_with_points", order.get("pay_with_points"));
            // The tax included in the total paid.
            long rate = info.get("tax_rate").getAsLong();
            JsonObject taxes = new JsonObject();
            taxes.addProperty("name", Catalogue.str(info, "tax_name"));
            taxes.addProperty("amount", Math.round(order.get("grand_total").getAsLong() * rate / (100.0 + rate)));
            a.add("taxes", taxes);
        }
        a.addProperty("support_info", Catalogue.str(info, "support_info"));
        a.add("tax_info", info.get("tax_info").deepCopy());
        if (order.has("service_fee")) {
            // The fee's tax, included in it: fee * rate / (100 + rate), rounded to the cent.
            long rate = info.get("tax_rate").getAsLong();
            JsonObject taxes = new JsonObject();
            taxes.addProperty("name", Catalogue.str(info, "tax_name"));
            taxes.addProperty("amount", Math.round(order.get("service_fee").getAsLong() * rate / (100.0 + rate)));
            a.add("taxes", taxes);
        }
        JsonObject r = new JsonObject();
        r.addProperty("id", Catalogue.str(order, "order_id"));
        r.addProperty("short_id", Catalogue.str(order, "short_id"));
        r.addProperty("type", Catalogue.str(order, "type"));
        r.addProperty("timestamp", Catalogue.str(order, "timestamp"));
        r.addProperty("date", Catalogue.str(order, "date"));
        r.add("attributes", a);
        return r;
    }

    @SuppressWarnings("unchecked")
    public static Map<String, JsonObject> orders(Store store) {
        return (Map<String, JsonObject>) store.data.computeIfAbsent(ORDERS, k -> new ConcurrentHashMap<String, JsonObject>());
    }

    /**
     * The coupon of that code and type (a "delivery" one: CouponsEndpoints.deliveryCoupon) the user may use: refused
     * with 404 coupon_not_found, 422 invalid_app for a coupon of another app, 422 coupon_has_redeemed once used.
     */
    static JsonObject usableCoupon(Store store, Catalogue catalogue, Store.User user, String code, String type) {
        JsonObject coupon = type == null ? null : "delivery".equals(type) ? CouponsEndpoints.deliveryCoupon(catalogue, code) : serviceCoupon(catalogue, code, type);
        if (coupon == null) throw new Request.Failure(Reply.error(404, "coupon_not_found", "El cupón no existe"));
        if (coupon.has("app") && !"mioxxo".equals(Catalogue.str(coupon, "app"))) {
            throw new Request.Failure(Reply.error(422, "invalid_app", "Este cupón se usa en otra app"));
        }
        if (redeemedCoupons(store, user).contains(Catalogue.str(coupon, "code"))) {
            throw new Request.Failure(Reply.error(422, "coupon_has_redeemed", "Ya usaste este cupón"));
        }
        return coupon;
    }

    /** The service coupon codes a user has used on an order (each once). */
    @SuppressWarnings("unchecked")
    public static java.util.Set<String> redeemedCoupons(Store store, Store.User user) {
        return (java.util.Set<String>) store.data.computeIfAbsent("payments.coupons." + user.id,
                k -> java.util.concurrent.ConcurrentHashMap.newKeySet());
    }

    /** The user's cards: kept in the store once read from the catalogue's "paymentCards". */
    public static JsonArray cards(Store store, Catalogue catalogue, Store.User user) {
        return (JsonArray) store.data.computeIfAbsent("payments.cards." + user.id, k -> {
            JsonObject byUser = catalogue.object("paymentCards");
            JsonElement e = byUser.get(user.username);
            return e != null && e.isJsonArray() ? e.getAsJsonArray().deepCopy() : new JsonArray();
        });
    }

    private static JsonObject card(JsonArray cards, String id) {
        for (JsonElement e : cards) {
            if (id.equals(Catalogue.str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        }
        return null;
    }

    private static boolean hasCard(JsonArray cards, String id) {
        for (JsonElement e : cards) {
            if (id.equals(Catalogue.str(e.getAsJsonObject(), "id"))) return true;
        }
        return false;
    }

    private static JsonObject carrier(Catalogue catalogue, String id) {
        for (JsonElement e : catalogue.array("carriers")) {
            if (id.equals(Catalogue.str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject utility(Catalogue catalogue, String id) {
        for (JsonElement e : catalogue.array("utilities")) {
            if (id.equals(Catalogue.str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** The page the app asks for (per_page, page from 1); all when per_page is missing or not above 0. */
    private static JsonArray page(JsonArray all, Request req) {
        int perPage = req.intQuery("per_page", all.size());
        if (perPage <= 0) perPage = all.size();
        int page = Math.max(1, req.intQuery("page", 1));
        List<JsonElement> list = new ArrayList<>();
        all.forEach(list::add);
        return Reply.page(list, (page - 1) * perPage, perPage);
    }

    private static JsonObject withMeta(JsonObject data, int total) {
        JsonObject meta = new JsonObject();
        meta.addProperty("total", total);
        JsonObject o = new JsonObject();
        o.add("data", data);
        o.add("meta", meta);
        return o;
    }
}
