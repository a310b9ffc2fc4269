/*
 * Stand-in for the app's backend, written for tests and the local start (stubs/server).
 * Delivery calls: coverage areas and the customer's delivery addresses.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * GET    /api/v1/deliveries/coverages/check?lat&lng&near&type_store -> CoverageAreaCheckResponseData
 *                                          {"data": {"coverage_area": [{"id"}]}}: the catalogue's
 *                                          "coverageAreas" whose polygon holds the point (type_store,
 *                                          when given, must equal the area's type)
 * GET    /api/v1/deliveries/coverages?lat&lng&near -> CoverageResponseData {"data": [CoverageArea]}:
 *                                          the areas holding the point or with a corner within near metres
 * GET    api/v1/customers/addresses        (bearer) -> GetAddressResultModel {"data": [Address], "status"}
 * POST   api/v1/customers/addresses        (bearer) database Address (camelCase) -> AddressResponse
 *                                          {"data": {"address_id", "status"}, "status"}
 * PUT    api/v1/customers/addresses/{id}   (bearer) delivery Address (snake_case) -> EditAddressModelResponse
 * DELETE /api/v1/customers/addresses/{id}  (bearer) -> DeleteAddressResponse {"data": {"status"}, "status"}
 * POST   api/v3/super/minimum-amount       AttributesItemsOrderScheduled {coverage_area, products: [{sku, quantity}]}
 *                                          -> MinimunAmountOrderScheduled {"data": {message, minimum_amount, progress,
 *                                          remaining, total, free_shipping, minimum_free_shipping}}: the cart's total in
 *                                          pesos from the catalogue's deliveryProducts prices against the area's minimums
 * POST   api/v3/coupons/promotion/gift     GiftProductModel {attributes: {address_id, type, line_items: [{sku, quantity}]}}
 *                                          -> GiftProductResponse {"data": {"product": [gift]}}: the catalogue's
 *                                          giftPromotions the cart meets, each gift a deliveryProducts item at no cost
 * GET    /api/v3/catalogs/products/recommendations?coverage_area_id -> SuggestedProductsResponse {"data": [Product]}:
 *                                          the catalogue's recommendedSkus that are in stock (404 for an unknown area)
 * GET    /api/v1/deliveries/prices?coverage_area_id -> DeliveryFeeModelResponse {"data": {"estimated_fee"}} (cents,
 *                                          the area's deliveryFee)
 * POST   api/v3/orders?coverage_area_id    (bearer) ProcessOrderBodyRequest {type, attributes: {address_id, payment_method,
 *                                          (cash, card, terminal or oxxopay), card_id, slot, products: [Product]},
 *                                          coupon_code} -> ProcessOrderModelResponse
 *                                          {"data": {order_id, short_id, status}}: the address must be one of the user's,
 *                                          every product in the catalogue and in stock (409 "out_of_stock" names the
 *                                          rest); the order, priced from the catalogue plus the area's fee, is kept
 *                                          in the store under "orders:" + user id
 * GET    api/v3/orders/{orderId}           (bearer) -> OrderDetailModel {"data": {id, short_id, timestamp, closed_at,
 *                                          chat_enabled, attributes: {status, address, payment_method, card, line_items,
 *                                          subtotal, delivery_fee, grand_total, discounts, ...}}}: one of the user's orders
 * GET    api/v1/orders/{orderId}/liveview  (bearer) -> LiveWidgetResponse {"data": {status, url}}: the order's status
 *                                          and its tracking page on this server
 * Addresses are kept per user in {@link Store#data} under "addresses:" + user id, in the delivery
 * model's snake_case form; a new address gets the coverage area that holds it.
 */
public final class CheckoutEndpoints implements Endpoints {

    /** Delivery Address fields and the database Address fields they come from. */
    private static final String[][] ADDRESS_FIELDS = {
            {"alias", "alias"}, {"country", "country"}, {"exterior", "exterior"}, {"interior", "interior"},
            {"municipality", "municipality"}, {"neighborhood", "neighborhood"}, {"references", "references"},
            {"state", "state"}, {"street", "street"}, {"type", "type"}, {"zip", "zip"},
    };

    @Override
    public void register(Router router, Store store, Catalogue catalogue) {
        router.get("/api/v1/deliveries/coverages/check", req -> {
            double lat = number(req.query("lat"));
            double lng = number(req.query("lng"));
            String type = req.query("type_store");
            JsonArray found = new JsonArray();
            for (JsonObject area : areasAt(catalogue, lat, lng, 0)) {
                if (type != null && !type.isEmpty() && !type.equalsIgnoreCase(Catalogue.str(area, "type"))) continue;
                JsonObject check = new JsonObject();
                check.addProperty("id", Catalogue.str(area, "id"));
                found.add(check);
            }
            JsonObject data = new JsonObject();
            data.add("coverage_area", found);
            return Reply.data(data);
        });

        router.get("/api/v1/deliveries/coverages", req -> {
            double near = req.query("near") == null ? 0 : number(req.query("near"));
            JsonArray found = new JsonArray();
            for (JsonObject area : areasAt(catalogue, number(req.query("lat")), number(req.query("lng")), near)) found.add(area);
            return Reply.data(found);
        });

        router.get("/api/v1/customers/addresses", req -> {
            Store.User user = Auth.user(req, store);
            synchronized (store) {
                return Reply.data(addresses(store, user).deepCopy());
            }
        });

        router.post("/api/v1/customers/addresses", req -> {
            Store.User user = Auth.user(req, store);
            JsonObject body = req.json();
            String street = Catalogue.str(body, "street");
            if (street == null || street.isBlank() || !body.has("lat") || !body.has("lng")) {
                return Reply.error(400, "invalid_address", "Faltan la calle o las coordenadas");
            }
            double lat = body.get("lat").getAsDouble();
            double lng = body.get("lng").getAsDouble();
            JsonObject a = new JsonObject();
            synchronized (store) {
                JsonArray list = addresses(store, user);
                String id = "stub-address-" + (list.size() + 1) + "-" + Long.toHexString(System.nanoTime());
                a.addProperty("id", id);
                a.addProperty("customer_id", user.id);
                for (String[] f : ADDRESS_FIELDS) a.addProperty(f[0], nz(Catalogue.str(body, f[1])));
                a.addProperty("lat", lat);
                a.addProperty("lng", lng);
                a.addProperty("full_line", nz(Catalogue.str(body, "street")) + " " + nz(Catalogue.str(body, "exterior"))
                        + ", " + nz(Catalogue.str(body, "neighborhood")) + ", " + nz(Catalogue.str(body, "municipality")));
                a.addProperty("coverage_area_id", coverageId(catalogue, lat, lng, "GO"));
                a.addProperty("coverage_area_id_super", coverageId(catalogue, lat, lng, "SUPER"));
                a.addProperty("store_go", !coverageId(catalogue, lat, lng, "GO").isEmpty());
                a.addProperty("store_super", !coverageId(catalogue, lat, lng, "SUPER").isEmpty());
                a.addProperty("source", "app");
                a.addProperty("feature", "");
                a.addProperty("is_jokr_super_hub", false);
                a.addProperty("is_jokr_go_hub", false);
                list.add(a);
                JsonObject data = new JsonObject();
                data.addProperty("address_id", id);
                data.addProperty("status", "created");
                return Reply.data(data);
            }
        });

        router.put("/api/v1/customers/addresses/{addressId}", req -> {
            Store.User user = Auth.user(req, store);
            JsonObject body = req.json();
            synchronized (store) {
                JsonObject a = find(addresses(store, user), req.param("addressId"));
                if (a == null) return Reply.notFound("No existe la dirección " + req.param("addressId"));
                for (String[] f : ADDRESS_FIELDS) {
                    String v = Catalogue.str(body, f[0]);
                    if (v != null) a.addProperty(f[0], v);
                }
                JsonObject data = new JsonObject();
                data.addProperty("status", "updated");
                return Reply.data(data);
            }
        });

        router.delete("/api/v1/customers/addresses/{addressId}", req -> {
            Store.User user = Auth.user(req, store);
            synchronized (store) {
                JsonArray list = addresses(store, user);
                JsonObject a = find(list, req.param("addressId"));
                if (a == null) return Reply.notFound("No existe la dirección " + req.param("addressId"));
                list.remove(a);
                JsonObject data = new JsonObject();
                data.addProperty("status", "deleted");
                return Reply.data(data);
            }
        });

        router.post("/api/v3/super/minimum-amount", req -> {
            JsonObject body = req.json();
            JsonObject area = area(catalogue, Catalogue.str(body, "coverage_area"));
            if (area == null) return Reply.error(404, "coverage_not_found", "No hay cobertura para esa zona");
            int totalCents = 0;
            if (body.has("products")) {
                for (JsonElement e : body.getAsJsonArray("products")) {
                    JsonObject item = e.getAsJsonObject();
                    JsonObject p = product(catalogue, Catalogue.str(item, "sku"));
                    if (p == null) continue;
                    totalCents += finalPrice(p) * item.get("quantity").getAsInt();
                }
            }
            int minimum = area.has("minimumAmount") ? area.get("minimumAmount").getAsInt() : 0;
            int freeShipping = area.has("minimumFreeShipping") ? area.get("minimumFreeShipping").getAsInt() : 0;
            double total = totalCents / 100.0;
            double remaining = Math.max(0, minimum - total);
            JsonObject data = new JsonObject();
            data.addProperty("message", remaining > 0
                    ? String.format(java.util.Locale.ROOT, "Te faltan $%.2f para el mínimo de compra", remaining)
                    : "Ya alcanzaste el mínimo de compra");
            data.addProperty("minimum_amount", minimum);
            data.addProperty("progress", minimum == 0 ? 100 : (int) Math.min(100, total * 100 / minimum));
            data.addProperty("remaining", String.format(java.util.Locale.ROOT, "%.2f", remaining));
            data.addProperty("total", String.format(java.util.Locale.ROOT, "%.2f", total));
            data.addProperty("free_shipping", String.valueOf(total >= freeShipping));
            data.addProperty("minimum_free_shipping", freeShipping);
            return Reply.data(data);
        });

        router.get("/api/v3/catalogs/products/recommendations", req -> {
            if (area(catalogue, req.query("coverage_area_id")) == null) {
                return Reply.error(404, "coverage_not_found", "No hay cobertura para esa zona");
            }
            JsonArray out = new JsonArray();
            for (JsonElement sku : catalogue.array("recommendedSkus")) {
                JsonObject p = product(catalogue, sku.getAsString());
                if (p != null && p.has("in_stock") && p.get("in_stock").getAsBoolean()) out.add(p);
            }
            return Reply.data(out);
        });

        router.get("/api/v1/deliveries/prices", req -> {
            JsonObject area = area(catalogue, req.query("coverage_area_id"));
            if (area == null) return Reply.error(404, "coverage_not_found", "No hay cobertura para esa zona");
            JsonObject data = new JsonObject();
            data.addProperty("estimated_fee", area.has("deliveryFee") ? area.get("deliveryFee").getAsInt() : 0);
            return Reply.data(data);
        });

        router.post("/api/v3/orders", req -> {
            Store.User user = Auth.user(req, store);
            JsonObject body = req.json();
            JsonObject attributes = body.has("attributes") ? body.getAsJsonObject("attributes") : new JsonObject();
            JsonObject area = area(catalogue, req.query("coverage_area_id"));
            if (area == null) return Reply.error(404, "coverage_not_found", "No hay cobertura para esa zona");
            String paymentMethod = Catalogue.str(attributes, "payment_method");
            if (paymentMethod == null || !java.util.Set.of("cash", "card", "terminal", "oxxopay").contains(paymentMethod)) {
                return Reply.error(400, "invalid_payment", "Forma de pago no válida: " + paymentMethod);
            }
            synchronized (store) {
                JsonObject address = find(addresses(store, user), Catalogue.str(attributes, "address_id"));
                if (address == null) return Reply.error(400, "invalid_address", "La dirección no es del cliente");
                JsonArray lines = new JsonArray();
                List<String> soldOut = new ArrayList<>();
                int subtotal = 0;
                JsonArray products = attributes.has("products") ? attributes.getAsJsonArray("products") : new JsonArray();
                for (JsonElement e : products) {
                    JsonObject item = e.getAsJsonObject();
                    String sku = Catalogue.str(item, "sku");
                    int quantity = item.has("quantity") ? item.get("quantity").getAsInt() : 0;
                    JsonObject p = product(catalogue, sku);
                    if (p == null || !p.get("in_stock").getAsBoolean() || p.get("stock_amount").getAsInt() < quantity) {
                        soldOut.add(sku);
                        continue;
                    }
                    JsonObject line = new JsonObject();
                    line.addProperty("sku", sku);
                    line.addProperty("name", Catalogue.str(p, "name"));
                    line.addProperty("quantity", quantity);
                    line.addProperty("price", finalPrice(p));
                    lines.add(line);
                    subtotal += finalPrice(p) * quantity;
                }
                if (products.size() == 0) return Reply.error(400, "empty_cart", "El carrito está vacío");
                if (!soldOut.isEmpty()) return Reply.error(409, "out_of_stock", "Sin existencias: " + String.join(", ", soldOut));
                JsonArray orders = (JsonArray) store.data.computeIfAbsent("orders:" + user.id, k -> new JsonArray());
                int fee = area.has("deliveryFee") ? area.get("deliveryFee").getAsInt() : 0;
                String id = "stub-order-" + (orders.size() + 1) + "-" + Long.toHexString(System.nanoTime());
                JsonObject order = new JsonObject();
                order.addProperty("order_id", id);
                order.addProperty("short_id", String.format("D%05d", orders.size() + 1));
                order.addProperty("status", "created");
                order.addProperty("type", nz(Catalogue.str(body, "type")));
                order.addProperty("address_id", Catalogue.str(address, "id"));
                order.addProperty("coverage_area_id", Catalogue.str(area, "id"));
                order.addProperty("payment_method", paymentMethod);
                order.addProperty("card_id", nz(Catalogue.str(attributes, "card_id")));
                order.add("products", lines);
                order.addProperty("subtotal", subtotal);
                order.addProperty("delivery_fee", fee);
                order.addProperty("total", subtotal + fee);
                orders.add(order);
                JsonObject data = new JsonObject();
                data.addProperty("order_id", id);
                data.addProperty("short_id", Catalogue.str(order, "short_id"));
                data.addProperty("status", "created");
                return Reply.data(data);
            }
        });

        router.get("/api/v3/orders/{orderId}", req -> {
            Store.User user = Auth.user(req, store);
            synchronized (store) {
                JsonObject order = order(store, user, req.param("orderId"));
                if (order == null) return Reply.notFound("No existe el pedido " + req.param("orderId"));
                JsonObject address = find(addresses(store, user), Catalogue.str(order, "address_id"));
                JsonObject attributes = new JsonObject();
                attributes.addProperty("status", Catalogue.str(order, "status"));
                JsonObject a = new JsonObject();
                a.addProperty("id", Catalogue.str(order, "address_id"));
                a.addProperty("full_line", address == null ? "" : nz(Catalogue.str(address, "full_line")));
                attributes.add("address", a);
                attributes.addProperty("payment_method", Catalogue.str(order, "payment_method"));
                JsonObject card = new JsonObject();
                card.addProperty("id", Catalogue.str(order, "card_id"));
                card.addProperty("last_digits", "");
                attributes.add("card", card);
                JsonArray items = new JsonArray();
                for (JsonElement e : order.getAsJsonArray("products")) {
                    JsonObject line = e.getAsJsonObject();
                    JsonObject item = new JsonObject();
                    JsonObject p = product(catalogue, Catalogue.str(line, "sku"));
                    item.add("product", p == null ? new JsonObject() : p);
                    item.addProperty("quantity", line.get("quantity").getAsInt());
                    item.addProperty("total", line.get("quantity").getAsInt() * line.get("price").getAsInt());
                    items.add(item);
                }
                attributes.add("line_items", items);
                attributes.addProperty("subtotal", order.get("subtotal").getAsInt());
                attributes.addProperty("delivery_fee", order.get("delivery_fee").getAsInt());
                attributes.addProperty("grand_total", order.get("total").getAsInt());
                attributes.addProperty("discounts", 0);
                attributes.add("tax_info", new JsonObject());
                attributes.addProperty("feedback", false);
                attributes.add("transactionList", new JsonObject());
                JsonObject data = new JsonObject();
                data.add("attributes", attributes);
                data.addProperty("timestamp", "");
                data.addProperty("id", Catalogue.str(order, "order_id"));
                data.addProperty("short_id", Catalogue.str(order, "short_id"));
                data.addProperty("closed_at", "");
                data.addProperty("chat_enabled", true);
                return Reply.data(data);
            }
        });

        router.get("/api/v1/orders/{orderId}/liveview", req -> {
            Store.User user = Auth.user(req, store);
            synchronized (store) {
                JsonObject order = order(store, user, req.param("orderId"));
                if (order == null) return Reply.notFound("No existe el pedido " + req.param("orderId"));
                JsonObject data = new JsonObject();
                data.addProperty("status", Catalogue.str(order, "status"));
                String host = req.header("Host");
                data.addProperty("url", host == null ? "" : "http://" + host + "/live/" + Catalogue.str(order, "order_id"));
                return Reply.data(data);
            }
        });

        router.post("/api/v3/coupons/promotion/gift", req -> {
            JsonObject attributes = req.json().has("attributes") ? req.json().getAsJsonObject("attributes") : new JsonObject();
            java.util.Map<String, Integer> quantities = new java.util.HashMap<>();
            if (attributes.has("line_items")) {
                for (JsonElement e : attributes.getAsJsonArray("line_items")) {
                    JsonObject item = e.getAsJsonObject();
                    quantities.merge(Catalogue.str(item, "sku"), item.get("quantity").getAsInt(), Integer::sum);
                }
            }
            JsonArray gifts = new JsonArray();
            for (JsonElement e : catalogue.array("giftPromotions")) {
                JsonObject promo = e.getAsJsonObject();
                int bought = quantities.getOrDefault(Catalogue.str(promo, "buySku"), 0);
                JsonObject p = product(catalogue, Catalogue.str(promo, "giftSku"));
                if (p == null || bought < promo.get("minQuantity").getAsInt()) continue;
                JsonObject gift = new JsonObject();
                for (String f : new String[]{"id", "sku", "name", "short_description", "image", "variant", "badge_title"}) {
                    gift.addProperty(f, nz(Catalogue.str(p, f)));
                }
                gift.addProperty("name_html", nz(Catalogue.str(p, "name")));
                gift.addProperty("price", p.get("price_list").getAsInt());
                gift.addProperty("price_list", p.get("price_list").getAsInt());
                gift.addProperty("price_offer", 0);
                gift.addProperty("discount", 100);
                gift.addProperty("max_per_order", 1);
                gift.addProperty("stock_amount", p.has("stock_amount") ? p.get("stock_amount").getAsInt() : 0);
                gift.addProperty("in_stock", true);
                gift.addProperty("low_stock", false);
                gifts.add(gift);
            }
            JsonObject data = new JsonObject();
            data.add("product", gifts);
            return Reply.data(data);
        });
    }

    /** One of the user's orders (callers hold the store's lock), or null. */
    private static JsonObject order(Store store, Store.User user, String orderId) {
        Object orders = store.data.get("orders:" + user.id);
        if (!(orders instanceof JsonArray)) return null;
        for (JsonElement e : (JsonArray) orders) {
            if (e.getAsJsonObject().get("order_id").getAsString().equals(orderId)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject area(Catalogue catalogue, String id) {
        for (JsonElement e : catalogue.array("coverageAreas")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject product(Catalogue catalogue, String sku) {
        for (JsonElement e : catalogue.array("deliveryProducts")) {
            if (e.getAsJsonObject().get("sku").getAsString().equals(sku)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Cents: the offer price when the product has a discount, else the list price (Product.finalPrice). */
    private static int finalPrice(JsonObject p) {
        int discount = p.has("discount") ? p.get("discount").getAsInt() : 0;
        return discount > 0 ? p.get("price_offer").getAsInt() : p.get("price_list").getAsInt();
    }

    /** The user's addresses (the live list; callers hold the store's lock). */
    public static JsonArray addresses(Store store, Store.User user) {
        return (JsonArray) store.data.computeIfAbsent("addresses:" + user.id, k -> new JsonArray());
    }

    private static JsonObject find(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().has("id") && e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The id of the first area of the type holding the point, or "". */
    private static String coverageId(Catalogue catalogue, double lat, double lng, String type) {
        for (JsonObject area : areasAt(catalogue, lat, lng, 0)) {
            if (type.equalsIgnoreCase(Catalogue.str(area, "type"))) return Catalogue.str(area, "id");
        }
        return "";
    }

    /** The catalogue's coverage areas whose polygon holds the point or has a corner within near metres. */
    private static List<JsonObject> areasAt(Catalogue catalogue, double lat, double lng, double near) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : catalogue.array("coverageAreas")) {
            JsonObject area = e.getAsJsonObject();
            JsonArray ring = area.getAsJsonObject("geojson").getAsJsonObject("geometry")
                    .getAsJsonArray("coordinates").get(0).getAsJsonArray();
            if (contains(ring, lat, lng) || (near > 0 && nearestCorner(ring, lat, lng) <= near)) out.add(area);
        }
        return out;
    }

    /** Ray casting over a GeoJSON ring of [lng, lat] points. */
    private static boolean contains(JsonArray ring, double lat, double lng) {
        boolean inside = false;
        for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
            double xi = ring.get(i).getAsJsonArray().get(0).getAsDouble(), yi = ring.get(i).getAsJsonArray().get(1).getAsDouble();
            double xj = ring.get(j).getAsJsonArray().get(0).getAsDouble(), yj = ring.get(j).getAsJsonArray().get(1).getAsDouble();
            if ((yi > lat) != (yj > lat) && lng < (xj - xi) * (lat - yi) / (yj - yi) + xi) inside = !inside;
        }
        return inside;
    }

    /** Metres from the point to the ring's nearest corner (haversine). */
    private static double nearestCorner(JsonArray ring, double lat, double lng) {
        double best = Double.MAX_VALUE;
        for (JsonElement p : ring) {
            double plng = p.getAsJsonArray().get(0).getAsDouble(), plat = p.getAsJsonArray().get(1).getAsDouble();
            double dLat = Math.toRadians(plat - lat), dLng = Math.toRadians(plng - lng);
            double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                    + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(plat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
            best = Math.min(best, 2 * 6371000 * Math.asin(Math.sqrt(h)));
        }
        return best;
    }

    private static double number(String s) {
        if (s == null) throw new Request.BadRequest("Faltan las coordenadas");
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new Request.BadRequest("Coordenada no válida: " + s);
        }
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
