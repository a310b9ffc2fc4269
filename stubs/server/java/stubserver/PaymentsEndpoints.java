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
 * GET  api/v1/customers/cards                        -> PaymentMethodResponse {"data": {"cards": [PaymentMethod]}} (session)
 * POST services/v1/orders                            -> OrderResponse {"data": {order_id, short_id, folio, authorization}} (session);
 *                                                       the order is kept with what the app sent
 * GET  services/v2/orders/{orderId}                  -> the kept order as sent, with its id (session)
 * Catalogue keys: "utilities", "utilityBills", "carriers", "carriersBanner", "paymentCards" (by username).
 */
public final class PaymentsEndpoints implements Endpoints {

    /** Orders by id, in {@link Store#data} under this key. */
    public static final String ORDERS = "payments.orders";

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

        router.get("/api/v1/customers/cards", req -> {
            Store.User user = Auth.user(req, store);
            JsonObject data = new JsonObject();
            data.add("cards", cards(store, catalogue, user));
            JsonObject o = new JsonObject();
            o.add("data", data);
            return Reply.ok(o);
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
                orders.put(orderId, order);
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
            return Reply.data(order.deepCopy());
        });
    }

    @SuppressWarnings("unchecked")
    static Map<String, JsonObject> orders(Store store) {
        return (Map<String, JsonObject>) store.data.computeIfAbsent(ORDERS, k -> new ConcurrentHashMap<String, JsonObject>());
    }

    /** The user's cards: kept in the store once read from the catalogue's "paymentCards". */
    static JsonArray cards(Store store, Catalogue catalogue, Store.User user) {
        return (JsonArray) store.data.computeIfAbsent("payments.cards." + user.id, k -> {
            JsonObject byUser = catalogue.object("paymentCards");
            JsonElement e = byUser.get(user.username);
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        });
    }

    private static boolean hasCard(JsonArray cards, String id) {
        for (JsonElement e : cards) {
            if (id.equals(Catalogue.str(e.getAsJsonObject(), "id"))) return true;
        }
        return false;
    }

    private static JsonObject utility(Catalogue catalogue, String id) {
        for (JsonElement e : catalogue.array("utilities")) {
            if (id.equals(Catalogue.str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** The page the app asks for (per_page, page from 1); all when per_page is missing or not above 0. */
    private static JsonArray page(JsonArray all, Request req) {
        int perPage = intQuery(req, "per_page", all.size());
        if (perPage <= 0) perPage = all.size();
        int page = Math.max(1, intQuery(req, "page", 1));
        JsonArray out = new JsonArray();
        List<JsonElement> list = new ArrayList<>();
        all.forEach(list::add);
        for (int i = (page - 1) * perPage; i < Math.min(list.size(), page * perPage); i++) out.add(list.get(i));
        return out;
    }

    private static int intQuery(Request req, String name, int fallback) {
        try {
            String v = req.query(name);
            return v == null ? fallback : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw new Request.BadRequest(name + " is not a number");
        }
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
