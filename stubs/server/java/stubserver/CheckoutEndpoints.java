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
 * POST   api/v3/super/slots-availability   (bearer) ScheduledOrdersTimeAttributes {address_id, coverage_area, products}
 *                                          -> ScheduledOrdersEstimatedTimeResponse {"data": {slots: [{id, from, to,
 *                                          expires_at}], time}}: today's one-hour slots of the area's store type
 *                                          (deliverySchedules) from the next hour on, and the type's time (orderTypes)
 * POST   api/v3/coupons/promotion/gift     GiftProductModel {attributes: {address_id, type, line_items: [{sku, quantity}]}}
 *                                          -> GiftProductResponse {"data": {"product": [gift]}}: the catalogue's
 *                                          giftPromotions the cart meets, each gift a deliveryProducts item at no cost
 * GET    /api/v3/catalogs/products/recommendations?coverage_area_id -> SuggestedProductsResponse {"data": [Product]}:
 *                                          the catalogue's recommendedSkus that are in stock (404 for an unknown area)
 * POST   api/v3/orders/commission          CouponValidationRequest {coverage_area_id, attributes: {amount}} ->
 *                                          DynamicShippingCost {"data": {delivery_commission}}: the area's deliveryFee,
 *                                          0 once the cart's amount (cents) reaches its minimumFreeShipping (pesos)
 * POST   /api/v3/loyalty/delivery/calculate-points CouponValidationRequest {attributes: {amount}} -> PointsToWin
 *                                          {"data": {points}}: whole pesos of the amount times deliveryPoints.pointsPerPeso
 * GET    /api/v1/deliveries/prices?coverage_area_id -> DeliveryFeeModelResponse {"data": {"estimated_fee"}} (cents,
 *                                          the area's deliveryFee)
 * POST   api/v3/orders?coverage_area_id    (bearer) ProcessOrderBodyRequest {type, attributes: {address_id, payment_method,
 *                                          (cash, card, terminal or oxxopay), cash_reference, card_id, slot, products: [Product]},
 *                                          coupon_code} -> ProcessOrderModelResponse
 *                                          {"data": {order_id, short_id, status}}: the address must be one of the user's
 *                                          (and a card one of the user's validated cards: 400 invalid_card, 402 card_declined),
 *                                          every product in the catalogue and in stock (409 "out_of_stock" names the
 *                                          rest) and a coupon_code a delivery coupon the coupon validation takes
 *                                          (PaymentsEndpoints.usableCoupon, CouponsEndpoints.deliveryDiscount; refused
 *                                          the same way); the order, priced from the catalogue plus the area's fee (waived
 *                                          from its minimumFreeShipping on) less the coupon's discount (kept with its
 *                                          coupon_code as "discounts", cents), is kept in the store under "orders:" + user id,
 *                                          a cash one with the cash_amount it is paid with (400 invalid_cash_amount
 *                                          below the total)
 * GET    api/v3/orders/{orderId}           (bearer) -> OrderDetailModel {"data": {id, short_id, timestamp, closed_at,
 *                                          chat_enabled, attributes: {status, address, payment_method, card, line_items,
 *                                          subtotal, delivery_fee, grand_total, discounts, ...}}}: one of the user's orders
 * GET    /api/v3/orders/feedback/notification (bearer) -> OrderDetailModel: the user's latest delivered order
 *                                          not rated yet (404 when there is none)
 * GET    api/v1/orders/{orderId}/liveview  (bearer) -> LiveWidgetResponse {"data": {status, url}}: the order's status
 *                                          and its tracking page on this server
 * POST   /api/v3/orders/{orderId}/cancel (bearer) CancelOrderRequest {order_id, cancellation_reason,
 *                                          cancellation_comments, cancellation_source} -> CancelOrderResponse
 *                                          {"data": {status}}: only an order still "created" is cancelled (409
 *                                          "order_not_cancellable" otherwise); the reason is kept on the order
 * GET    api/v1/customer/motives?order_id  (bearer) -> CancellationMotivesResponse {"data": {cancel_motives: [Option]}}:
 *                                          the catalogue's cancellationMotives, for one of the user's orders
 * POST   /api/v1/customer/motives          (bearer) SaveCancellationMotivesRequestBody {another_motive, cancel_motive_id,
 *                                          order_id} -> SaveCancellationMotiveResponse {"data": {user_cancel_motive_id}}:
 *                                          the order must be cancelled and the motive in the catalogue (an "input"
 *                                          motive needs its text); the motive is kept on the order
 * POST   /api/v1/orders/{orderId}/payment-method (bearer) ChangePaymentMethodRequestBody {payment_method: {id, type,
 *                                          reference}} -> ChangePaymentMethodResponse {"data": {status}}: CARD takes one
 *                                          of the user's cards (400 "invalid_card" for another, 402 "card_declined" for
 *                                          one not validated), CASH a reference in cents not below the total ("" or 0:
 *                                          the exact total); only an order still "created" can change (409)
 * GET    /api/v1/contents/feedback         -> FeedbackModel {"data": [{question, ratings, tags}]}: the catalogue's
 *                                          deliveryFeedback (one entry for the low ratings, one for five stars)
 * POST   /api/v1/orders/{orderId}/feedback (bearer) RatingBody {rating, tags, comments} -> RatingResponse
 *                                          {"data": {status}}: a delivered, not yet rated order of the user; rating
 *                                          1 to 5 and tags of the catalogue entry for that rating; kept on the order
 *                                          (its detail then says feedback: true)
 * GET    api/v3/ecommerce/catalogs/product -> EcommerceResponse {"data": {title, description, image, shareLink, oxxoPay,
 *                                          brandRoomName, products: [eCommerceProduct]}}: the catalogue's ecommerceEvent,
 *                                          each product in stock while its stockAmount is above 0
 * GET    api/v3/ecommerce/customer/card_available (bearer) -> CardAvailableEcommerceResponse {"available"}:
 *                                          "enabled" when the user has a validated card, else "disabled"
 * POST   api/v3/ecommerce/orders/detail    (bearer) {order_id} -> OrderDetailEcommerceModel {"data": {id, short_id,
 *                                          timestamp, attributes: {status, line_items, subtotal, delivery_fee, grand_total,
 *                                          estimated_time, aditional_info, tracking, oxxo_pay, ...}}}: one of the user's
 *                                          orders, its products from the event's catalogue
 * GET    /api/v3/ecommerce/catalogs/product/price/shipping/{brand} -> EcommerceEstimatedArrivalTimeResponse {"data":
 *                                          {deliveryPrice, estimatedTimeArrival}}: the catalogue's ecommerceShipping[brand]
 * POST   /api/v3/ecommerce/orders          (bearer) CreateEcommerceOrderBodyParams {type, attributes: {address_id, card_id,
 *                                          payment_method (card or oxxopay), products: [{sku, quantity}],
 *                                          monthly_installments}} -> EcommerceOrderResponse {"data": {order_id, short_id,
 *                                          status}}: the address one of the user's, a card one of the user's validated cards
 *                                          (400 invalid_card, 402 card_declined), every product in the event with stock left
 *                                          (stockAmount less the units ordered before; 409 "out_of_stock" names the rest) and
 *                                          within its max_per_order (400 "max_per_order"); priced from the event plus its
 *                                          shipping; a card order is "paid", an OXXO Pay one "paid_pending" with a payment
 *                                          reference (oxxo_pay: payee, expired hours, image_barcode, transaction_id) from the
 *                                          catalogue's ecommerceOxxoPay; kept with the user's orders
 * POST   /api/v1/orders/{orderId}/invoice  (bearer) InvoiceRequest {rfc, name} -> InvoiceResponse {"status"}: one of the
 *                                          user's orders (or bill payments and top-ups), paid and not cancelled, expired or invoiced yet (400
 *                                          "invalid_invoice"), a well-formed RFC (400 "invalid_rfc_invoice") and a name;
 *                                          the invoice is kept on the order
 * GET    /api/v1/parcel/historic/{email}   (bearer) -> ParcelItemsModelResponse {"user_packages": [ParcelItem]}: the
 *                                          session user's parcels (catalogue parcelShipments by username), only for
 *                                          the user's own e-mail (403 otherwise)
 * GET    /api/v1/parcel/detail/{id_service} (bearer) -> ParcelDetailResponse: one of the user's parcels; the
 *                                          protection fee is declared_value x parcelConfig.protection_rate %, the
 *                                          subtotal and total the locker, distance and protection costs together
 * POST   /api/v1/parcel/shipment           (bearer) ShipmentStatusRequest {shipment_request: {id_service, rated, rating,
 *                                          comments, omitted}} -> PostDetailResponse {"user_packages": [PostDetail]}:
 *                                          rates (1 to 5 stars) or skips the rating of a finished parcel of the user,
 *                                          once (409 otherwise)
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

        router.post("/api/v3/super/slots-availability", req -> {
            Auth.user(req, store);
            JsonObject area = area(catalogue, Catalogue.str(req.json(), "coverage_area"));
            if (area == null) return Reply.error(404, "coverage_not_found", "No hay cobertura para esa zona");
            String type = Catalogue.str(area, "type");
            java.time.ZonedDateTime now = CatalogueEndpoints.now(store, catalogue);
            JsonArray slots = new JsonArray();
            // One-hour slots of today's delivery hours of the area's store type, from the next whole hour on.
            for (JsonElement e : catalogue.object("deliverySchedules").getAsJsonObject(type).getAsJsonArray("schedules")) {
                JsonObject schedule = e.getAsJsonObject();
                if (!schedule.getAsJsonArray("weekdays").contains(new com.google.gson.JsonPrimitive(now.getDayOfWeek().getValue()))) continue;
                int opens = java.time.LocalTime.parse(schedule.getAsJsonArray("hours").get(0).getAsString()).getHour();
                int closes = java.time.LocalTime.parse(schedule.getAsJsonArray("hours").get(1).getAsString()).getHour();
                for (int h = Math.max(opens, now.getHour() + 1); h < closes; h++) {
                    JsonObject slot = new JsonObject();
                    slot.addProperty("id", String.format("%s-%s-%02d", type, now.toLocalDate(), h));
                    slot.addProperty("from", String.format("%02d:00", h));
                    slot.addProperty("to", String.format("%02d:00", h + 1));
                    slot.addProperty("expires_at", now.plusMinutes(15).toOffsetDateTime().toString());
                    slots.add(slot);
                }
                break;
            }
            JsonObject data = new JsonObject();
            data.add("slots", slots);
            for (JsonElement e : catalogue.object("orderTypes").getAsJsonArray("stores")) {
                if (type.equals(Catalogue.str(e.getAsJsonObject(), "type"))) data.addProperty("time", Catalogue.str(e.getAsJsonObject(), "time"));
            }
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

        router.post("/api/v3/orders/commission", req -> {
            JsonObject body = req.json();
            JsonObject area = area(catalogue, Catalogue.str(body, "coverage_area_id"));
            if (area == null) return Reply.error(404, "coverage_not_found", "No hay cobertura para esa zona");
            JsonObject attributes = body.has("attributes") ? body.getAsJsonObject("attributes") : new JsonObject();
            int amount = attributes.has("amount") ? attributes.get("amount").getAsInt() : 0;
            JsonObject data = new JsonObject();
            data.addProperty("delivery_commission", deliveryFee(area, amount));
            return Reply.data(data);
        });

        router.post("/api/v3/loyalty/delivery/calculate-points", req -> {
            JsonObject body = req.json();
            JsonObject attributes = body.has("attributes") ? body.getAsJsonObject("attributes") : new JsonObject();
            if (!attributes.has("amount")) throw new Request.BadRequest("attributes.amount is required");
            long pesos = attributes.get("amount").getAsLong() / 100;
            JsonObject data = new JsonObject();
            data.addProperty("points", pesos * catalogue.object("deliveryPoints").get("pointsPerPeso").getAsInt());
            return Reply.data(data);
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
                if (paymentMethod.equals("card")) {
                    JsonObject card = null;
                    for (JsonElement e : PaymentsEndpoints.cards(store, catalogue, user)) {
                        if (e.getAsJsonObject().get("id").getAsString().equals(Catalogue.str(attributes, "card_id"))) card = e.getAsJsonObject();
                    }
                    if (card == null) return Reply.error(400, "invalid_card", "La tarjeta no es del cliente");
                    if (!"validated".equals(Catalogue.str(card, "status"))) return Reply.error(402, "card_declined", "La tarjeta fue rechazada");
                }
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
                String couponCode = Catalogue.str(body, "coupon_code");
                int discount = couponCode == null || couponCode.isBlank() ? 0 : (int) CouponsEndpoints.deliveryDiscount(
                        PaymentsEndpoints.usableCoupon(store, catalogue, user, couponCode, "delivery"), Catalogue.str(area, "id"), subtotal);
                JsonArray orders = (JsonArray) store.data.computeIfAbsent("orders:" + user.id, k -> new JsonArray());
                int fee = deliveryFee(area, subtotal);
                String id = "stub-order-" + (orders.size() + 1) + "-" + Long.toHexString(System.nanoTime());
                JsonObject order = new JsonObject();
                order.addProperty("order_id", id);
                order.addProperty("short_id", String.format("D%05d", orders.size() + 1));
                order.addProperty("status", "created");
                order.addProperty("date", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", java.util.Locale.US).format(new java.util.Date()));
                order.addProperty("type", nz(Catalogue.str(body, "type")));
                order.addProperty("address_id", Catalogue.str(address, "id"));
                order.addProperty("coverage_area_id", Catalogue.str(area, "id"));
                order.addProperty("payment_method", paymentMethod);
                order.addProperty("card_id", nz(Catalogue.str(attributes, "card_id")));
                order.add("products", lines);
                order.addProperty("subtotal", subtotal);
                order.addProperty("delivery_fee", fee);
                order.addProperty("coupon_code", nz(couponCode));
                order.addProperty("discounts", discount);
                order.addProperty("total", subtotal + fee - discount);
                if (paymentMethod.equals("cash")) {
                    Reply refused = setCashAmount(order, Catalogue.str(attributes, "cash_reference"));
                    if (refused != null) return refused;
                }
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
                return Reply.data(orderDetail(store, catalogue, user, order));
            }
        });

        router.get("/api/v3/orders/feedback/notification", req -> {
            Store.User user = Auth.user(req, store);
            synchronized (store) {
                JsonObject pending = null;
                Object orders = store.data.get("orders:" + user.id);
                if (orders instanceof JsonArray) {
                    for (JsonElement e : (JsonArray) orders) {
                        JsonObject o = e.getAsJsonObject();
                        if (!"delivered".equals(Catalogue.str(o, "status")) || (o.has("feedback") && o.get("feedback").getAsBoolean())) continue;
                        if (pending == null || nz(Catalogue.str(o, "date")).compareTo(nz(Catalogue.str(pending, "date"))) > 0) pending = o;
                    }
                }
                if (pending == null) return Reply.notFound("No hay pedidos por calificar");
                return Reply.data(orderDetail(store, catalogue, user, pending));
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

        router.post("/api/v3/orders/{orderId}/cancel", req -> {
            Store.User user = Auth.user(req, store);
            JsonObject body = req.json();
            synchronized (store) {
                JsonObject order = order(store, user, req.param("orderId"));
                if (order == null) return Reply.notFound("No existe el pedido " + req.param("orderId"));
                if (!"created".equals(Catalogue.str(order, "status"))) {
                    return Reply.error(409, "order_not_cancellable", "El pedido ya no se puede cancelar");
                }
                order.addProperty("status", "cancelled");
                order.addProperty("cancellation_reason", nz(Catalogue.str(body, "cancellation_reason")));
                order.addProperty("cancellation_comments", nz(Catalogue.str(body, "cancellation_comments")));
                order.addProperty("cancellation_source", nz(Catalogue.str(body, "cancellation_source")));
                JsonObject data = new JsonObject();
                data.addProperty("status", "cancelled");
                return Reply.data(data);
            }
        });

        router.get("/api/v1/customer/motives", req -> {
            Store.User user = Auth.user(req, store);
            synchronized (store) {
                if (order(store, user, req.query("order_id")) == null) return Reply.notFound("No existe el pedido " + req.query("order_id"));
            }
            JsonObject data = new JsonObject();
            data.add("cancel_motives", catalogue.array("cancellationMotives").deepCopy());
            return Reply.data(data);
        });

        router.post("/api/v1/customer/motives", req -> {
            Store.User user = Auth.user(req, store);
            JsonObject body = req.json();
            JsonObject motive = null;
            for (JsonElement e : catalogue.array("cancellationMotives")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(Catalogue.str(body, "cancel_motive_id"))) motive = e.getAsJsonObject();
            }
            if (motive == null) return Reply.error(400, "invalid_motive", "Motivo no válido");
            String text = nz(Catalogue.str(body, "another_motive")).trim();
            if ("input".equals(Catalogue.str(motive, "type")) && text.isEmpty()) {
                return Reply.error(400, "invalid_motive", "Escribe el motivo");
            }
            synchronized (store) {
                JsonObject order = order(store, user, Catalogue.str(body, "order_id"));
                if (order == null) return Reply.notFound("No existe el pedido " + Catalogue.str(body, "order_id"));
                if (!"cancelled".equals(Catalogue.str(order, "status"))) {
                    return Reply.error(409, "order_not_cancelled", "El pedido no está cancelado");
                }
                String id = "stub-motive-" + Long.toHexString(System.nanoTime());
                order.addProperty("cancel_motive_id", Catalogue.str(motive, "id"));
                order.addProperty("cancel_motive", "input".equals(Catalogue.str(motive, "type")) ? text : Catalogue.str(motive, "name"));
                JsonObject data = new JsonObject();
                data.addProperty("user_cancel_motive_id", id);
                return Reply.data(data);
            }
        });

        router.post("/api/v1/orders/{orderId}/payment-method", req -> {
            Store.User user = Auth.user(req, store);
            JsonObject body = req.json();
            JsonObject method = body.has("payment_method") && body.get("payment_method").isJsonObject()
                    ? body.getAsJsonObject("payment_method") : new JsonObject();
            String type = nz(Catalogue.str(method, "type"));
            synchronized (store) {
                JsonObject order = order(store, user, req.param("orderId"));
                if (order == null) return Reply.notFound("No existe el pedido " + req.param("orderId"));
                if (!"created".equals(Catalogue.str(order, "status"))) {
                    return Reply.error(409, "order_not_editable", "El pedido ya no admite cambios");
                }
                if (type.equalsIgnoreCase("CARD")) {
                    JsonObject card = null;
                    for (JsonElement e : PaymentsEndpoints.cards(store, catalogue, user)) {
                        if (e.getAsJsonObject().get("id").getAsString().equals(Catalogue.str(method, "id"))) card = e.getAsJsonObject();
                    }
                    if (card == null) return Reply.error(400, "invalid_card", "La tarjeta no es del cliente");
                    if (!"validated".equals(Catalogue.str(card, "status"))) {
                        return Reply.error(402, "card_declined", "La tarjeta fue rechazada");
                    }
                    order.addProperty("payment_method", "card");
                    order.addProperty("card_id", Catalogue.str(card, "id"));
                    order.remove("cash_amount");
                } else if (type.equalsIgnoreCase("CASH")) {
                    Reply refused = setCashAmount(order, Catalogue.str(method, "reference"));
                    if (refused != null) return refused;
                    order.addProperty("payment_method", "cash");
                    order.addProperty("card_id", "");
                } else {
                    return Reply.error(400, "invalid_payment", "Forma de pago no válida: " + type);
                }
                JsonObject data = new JsonObject();
                data.addProperty("status", "updated");
                return Reply.data(data);
            }
        });

        router.get("/api/v1/contents/feedback", req -> {
            JsonObject o = new JsonObject();
            o.add("data", catalogue.array("deliveryFeedback").deepCopy());
            o.addProperty("status", "success");
            return Reply.ok(o);
        });

        router.post("/api/v1/orders/{orderId}/feedback", req -> {
            Store.User user = Auth.user(req, store);
            JsonObject body = req.json();
            int rating = body.has("rating") ? body.get("rating").getAsInt() : 0;
            if (rating < 1 || rating > 5) return Reply.error(400, "invalid_rating", "Califica de 1 a 5 estrellas");
            java.util.Set<String> allowed = new java.util.HashSet<>();
            for (JsonElement e : catalogue.array("deliveryFeedback")) {
                JsonObject entry = e.getAsJsonObject();
                boolean forRating = false;
                for (JsonElement r : entry.getAsJsonArray("ratings")) forRating |= r.getAsInt() == rating;
                if (forRating) for (JsonElement t : entry.getAsJsonArray("tags")) allowed.add(t.getAsString());
            }
            JsonArray tags = body.has("tags") ? body.getAsJsonArray("tags") : new JsonArray();
            for (JsonElement t : tags) {
                if (!allowed.contains(t.getAsString())) return Reply.error(400, "invalid_tag", "Etiqueta no válida: " + t.getAsString());
            }
            synchronized (store) {
                JsonObject order = order(store, user, req.param("orderId"));
                if (order == null) return Reply.notFound("No existe el pedido " + req.param("orderId"));
                if (!"delivered".equals(Catalogue.str(order, "status"))) {
                    return Reply.error(409, "order_not_delivered", "El pedido aún no se entrega");
                }
                if (order.has("feedback") && order.get("feedback").getAsBoolean()) {
                    return Reply.error(409, "already_rated", "El pedido ya fue calificado");
                }
                order.addProperty("feedback", true);
                order.addProperty("rating", rating);
                order.add("rating_tags", tags.deepCopy());
                order.addProperty("rating_comments", nz(Catalogue.str(body, "comments")));
                JsonObject data = new JsonObject();
                data.addProperty("status", "rated");
                return Reply.data(data);
            }
        });

        router.get("/api/v3/ecommerce/catalogs/product", req -> {
            JsonObject event = catalogue.object("ecommerceEvent").deepCopy();
            for (JsonElement e : event.getAsJsonArray("products")) {
                JsonObject p = e.getAsJsonObject();
                p.addProperty("in_stock", p.has("stockAmount") && p.get("stockAmount").getAsInt() > 0);
            }
            return Reply.data(event);
        });

        router.get("/api/v3/ecommerce/customer/card_available", req -> {
            Store.User user = Auth.user(req, store);
            boolean validated = false;
            synchronized (store) {
                for (JsonElement e : PaymentsEndpoints.cards(store, catalogue, user)) {
                    validated |= "validated".equals(Catalogue.str(e.getAsJsonObject(), "status"));
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("available", validated ? "enabled" : "disabled");
            return Reply.ok(o);
        });

        router.post("/api/v3/ecommerce/orders/detail", req -> {
            Store.User user = Auth.user(req, store);
            String orderId = Catalogue.str(req.json(), "order_id");
            JsonObject event = catalogue.object("ecommerceEvent");
            synchronized (store) {
                JsonObject order = order(store, user, orderId);
                if (order == null) return Reply.notFound("No existe el pedido " + orderId);
                JsonObject attributes = new JsonObject();
                attributes.addProperty("status", Catalogue.str(order, "status"));
                JsonObject address = find(addresses(store, user), Catalogue.str(order, "address_id"));
                JsonObject a = new JsonObject();
                a.addProperty("id", nz(Catalogue.str(order, "address_id")));
                a.addProperty("full_line", address == null ? "" : nz(Catalogue.str(address, "full_line")));
                attributes.add("address", a);
                attributes.addProperty("payment_method", Catalogue.str(order, "payment_method"));
                JsonObject card = new JsonObject();
                card.addProperty("id", nz(Catalogue.str(order, "card_id")));
                card.addProperty("last_digits", "");
                attributes.add("card", card);
                JsonArray items = new JsonArray();
                for (JsonElement e : order.getAsJsonArray("products")) {
                    JsonObject line = e.getAsJsonObject();
                    JsonObject p = null;
                    for (JsonElement q : event.getAsJsonArray("products")) {
                        if (q.getAsJsonObject().get("sku").getAsString().equals(Catalogue.str(line, "sku"))) p = q.getAsJsonObject();
                    }
                    JsonObject item = new JsonObject();
                    item.add("product", p == null ? new JsonObject() : p);
                    item.addProperty("quantity", line.get("quantity").getAsInt());
                    item.addProperty("total", line.get("quantity").getAsInt() * line.get("price").getAsInt());
                    items.add(item);
                }
                attributes.add("line_items", items);
                attributes.addProperty("subtotal", order.get("subtotal").getAsInt());
                attributes.addProperty("delivery_fee", order.get("delivery_fee").getAsInt());
                attributes.addProperty("grand_total", order.get("subtotal").getAsInt());
                attributes.addProperty("estimated_time", nz(Catalogue.str(event, "estimatedTime")));
                attributes.addProperty("discounts", 0);
                attributes.add("tax_info", catalogue.object("ecommerceEvent").getAsJsonObject("taxInfo").deepCopy());
                attributes.addProperty("feedback", false);
                attributes.add("transactionList", new JsonObject());
                JsonObject info = new JsonObject();
                info.addProperty("title", Catalogue.str(event, "title"));
                info.addProperty("description", Catalogue.str(event, "description"));
                info.addProperty("image", Catalogue.str(event, "image"));
                info.add("instructions", event.getAsJsonArray("oxxoPayInstructions").deepCopy());
                attributes.add("aditional_info", info);
                if (order.has("tracking")) attributes.add("tracking", order.get("tracking").deepCopy());
                if (order.has("oxxo_pay")) attributes.add("oxxo_pay", order.get("oxxo_pay").deepCopy());
                JsonObject data = new JsonObject();
                data.add("attributes", attributes);
                data.addProperty("timestamp", utcTimestamp(Catalogue.str(order, "date")));
                data.addProperty("id", Catalogue.str(order, "order_id"));
                data.addProperty("short_id", Catalogue.str(order, "short_id"));
                data.addProperty("closed_at", "");
                data.addProperty("chat_enabled", false);
                return Reply.data(data);
            }
        });

        router.get("/api/v3/ecommerce/catalogs/product/price/shipping/{brand}", req -> {
            JsonObject shipping = catalogue.object("ecommerceShipping").getAsJsonObject(req.param("brand"));
            if (shipping == null) return Reply.notFound("No hay envío para " + req.param("brand"));
            JsonObject o = new JsonObject();
            o.add("data", shipping.deepCopy());
            o.addProperty("status", "success");
            return Reply.ok(o);
        });

        router.post("/api/v3/ecommerce/orders", req -> {
            Store.User user = Auth.user(req, store);
            JsonObject body = req.json();
            JsonObject attributes = body.has("attributes") ? body.getAsJsonObject("attributes") : new JsonObject();
            String paymentMethod = nz(Catalogue.str(attributes, "payment_method"));
            if (!paymentMethod.equals("card") && !paymentMethod.equals("oxxopay")) {
                return Reply.error(400, "invalid_payment", "Forma de pago no válida: " + paymentMethod);
            }
            JsonObject event = catalogue.object("ecommerceEvent");
            synchronized (store) {
                JsonObject address = find(addresses(store, user), Catalogue.str(attributes, "address_id"));
                if (address == null) return Reply.error(400, "invalid_address", "La dirección no es del cliente");
                if (paymentMethod.equals("card")) {
                    JsonObject card = null;
                    for (JsonElement e : PaymentsEndpoints.cards(store, catalogue, user)) {
                        if (e.getAsJsonObject().get("id").getAsString().equals(Catalogue.str(attributes, "card_id"))) card = e.getAsJsonObject();
                    }
                    if (card == null) return Reply.error(400, "invalid_card", "La tarjeta no es del cliente");
                    if (!"validated".equals(Catalogue.str(card, "status"))) return Reply.error(402, "card_declined", "La tarjeta fue rechazada");
                }
                JsonObject sold = (JsonObject) store.data.computeIfAbsent("ecommerce.sold", k -> new JsonObject());
                JsonArray products = attributes.has("products") ? attributes.getAsJsonArray("products") : new JsonArray();
                if (products.size() == 0) return Reply.error(400, "empty_cart", "El carrito está vacío");
                JsonArray lines = new JsonArray();
                List<String> soldOut = new ArrayList<>();
                int subtotal = 0;
                for (JsonElement e : products) {
                    String sku = Catalogue.str(e.getAsJsonObject(), "sku");
                    int quantity = e.getAsJsonObject().get("quantity").getAsInt();
                    JsonObject p = null;
                    for (JsonElement q : event.getAsJsonArray("products")) {
                        if (q.getAsJsonObject().get("sku").getAsString().equals(sku)) p = q.getAsJsonObject();
                    }
                    int left = p == null ? 0 : p.get("stockAmount").getAsInt() - (sold.has(sku) ? sold.get(sku).getAsInt() : 0);
                    if (quantity <= 0 || left < quantity) {
                        soldOut.add(sku);
                        continue;
                    }
                    if (quantity > p.get("max_per_order").getAsInt()) {
                        return Reply.error(400, "max_per_order", "Máximo " + p.get("max_per_order").getAsInt() + " de " + sku);
                    }
                    int price = p.get("price_offer").getAsInt() > 0 ? p.get("price_offer").getAsInt() : p.get("price_list").getAsInt();
                    JsonObject line = new JsonObject();
                    line.addProperty("sku", sku);
                    line.addProperty("quantity", quantity);
                    line.addProperty("price", price);
                    lines.add(line);
                    subtotal += price * quantity;
                }
                if (!soldOut.isEmpty()) return Reply.error(409, "out_of_stock", "Sin existencias: " + String.join(", ", soldOut));
                for (JsonElement e : lines) {
                    JsonObject line = e.getAsJsonObject();
                    String sku = line.get("sku").getAsString();
                    sold.addProperty(sku, (sold.has(sku) ? sold.get(sku).getAsInt() : 0) + line.get("quantity").getAsInt());
                }
                JsonObject shipping = catalogue.object("ecommerceShipping").getAsJsonObject(nz(Catalogue.str(event, "brandRoomName")).toUpperCase(java.util.Locale.ROOT));
                int fee = shipping == null ? 0 : shipping.get("deliveryPrice").getAsInt();
                JsonArray orders = (JsonArray) store.data.computeIfAbsent("orders:" + user.id, k -> new JsonArray());
                String id = "stub-order-" + (orders.size() + 1) + "-" + Long.toHexString(System.nanoTime());
                JsonObject order = new JsonObject();
                order.addProperty("order_id", id);
                order.addProperty("short_id", String.format("E%05d", orders.size() + 1));
                order.addProperty("status", paymentMethod.equals("oxxopay") ? "paid_pending" : "paid");
                order.addProperty("date", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", java.util.Locale.US).format(new java.util.Date()));
                order.addProperty("type", "ecommerce");
                order.addProperty("address_id", Catalogue.str(address, "id"));
                order.addProperty("payment_method", paymentMethod);
                order.addProperty("card_id", nz(Catalogue.str(attributes, "card_id")));
                order.addProperty("monthly_installments", attributes.has("monthly_installments") ? attributes.get("monthly_installments").getAsInt() : 0);
                order.add("products", lines);
                order.addProperty("subtotal", subtotal);
                order.addProperty("delivery_fee", fee);
                order.addProperty("total", subtotal + fee);
                if (paymentMethod.equals("oxxopay")) {
                    JsonObject config = catalogue.object("ecommerceOxxoPay");
                    String reference = String.format("93%012d", (long) (subtotal + fee) * 1000 + orders.size() + 1);
                    JsonObject oxxoPay = new JsonObject();
                    oxxoPay.addProperty("payee", Catalogue.str(config, "payee"));
                    oxxoPay.addProperty("expired", config.get("expiresHours").getAsInt());
                    oxxoPay.addProperty("image_barcode", Catalogue.str(config, "barcodeBase") + reference + ".png");
                    oxxoPay.addProperty("transaction_id", reference);
                    order.add("oxxo_pay", oxxoPay);
                }
                orders.add(order);
                JsonObject data = new JsonObject();
                data.addProperty("order_id", id);
                data.addProperty("short_id", Catalogue.str(order, "short_id"));
                data.addProperty("status", Catalogue.str(order, "status"));
                return Reply.data(data);
            }
        });

        router.post("/api/v1/orders/{orderId}/invoice", req -> {
            Store.User user = Auth.user(req, store);
            JsonObject body = req.json();
            String rfc = nz(Catalogue.str(body, "rfc")).trim().toUpperCase(java.util.Locale.ROOT);
            String name = nz(Catalogue.str(body, "name")).trim();
            synchronized (store) {
                JsonObject order = order(store, user, req.param("orderId"));
                // A bill payment or top-up (PaymentsEndpoints) is invoiced through the same call.
                JsonObject paid = PaymentsEndpoints.orders(store).get(req.param("orderId"));
                if (order == null && paid != null && user.id.equals(Catalogue.str(paid, "user_id"))) order = paid;
                if (order == null) return Reply.notFound("No existe el pedido " + req.param("orderId"));
                String status = nz(Catalogue.str(order, "status"));
                if (java.util.Set.of("cancelled", "expired", "order_error", "paid_pending").contains(status) || order.has("invoice")) {
                    return Reply.error(400, "invalid_invoice", "El pedido no se puede facturar");
                }
                if (!rfc.matches("[A-ZÑ&]{3,4}[0-9]{6}[A-Z0-9]{3}")) return Reply.error(400, "invalid_rfc_invoice", "RFC no válido");
                if (name.isEmpty()) return Reply.error(400, "invalid_user_invoice", "Falta el nombre o razón social");
                JsonObject invoice = new JsonObject();
                invoice.addProperty("rfc", rfc);
                invoice.addProperty("name", name);
                invoice.addProperty("email", nz(user.field("email")));
                order.add("invoice", invoice);
            }
            JsonObject o = new JsonObject();
            o.addProperty("status", "requested");
            return Reply.ok(o);
        });

        router.get("/api/v1/parcel/historic/{email}", req -> {
            Store.User user = Auth.user(req, store);
            if (!req.param("email").equalsIgnoreCase(nz(user.field("email")))) {
                return Reply.error(403, "forbidden", "Solo puedes ver tus envíos");
            }
            JsonArray out = new JsonArray();
            synchronized (store) {
                for (JsonElement e : parcels(store, catalogue, user)) {
                    JsonObject p = e.getAsJsonObject();
                    JsonObject item = new JsonObject();
                    for (String f : new String[]{"order_number", "order_date", "status", "comments"}) item.addProperty(f, nz(Catalogue.str(p, f)));
                    String date = nz(Catalogue.str(p, "order_date"));
                    item.addProperty("createdOnDate", date);
                    item.addProperty("transactionDate", date.length() >= 10 ? date.substring(0, 10) : date);
                    item.addProperty("transactionTime", date.length() >= 16 ? date.substring(11, 16) : "");
                    item.addProperty("id_service", p.get("id_service").getAsInt());
                    item.addProperty("rated", p.get("rated").getAsBoolean());
                    item.addProperty("rating", p.get("rating").getAsInt());
                    item.addProperty("omitted", p.get("omitted").getAsBoolean());
                    out.add(item);
                }
            }
            JsonObject o = new JsonObject();
            o.add("user_packages", out);
            return Reply.ok(o);
        });

        router.get("/api/v1/parcel/detail/{idService}", req -> {
            Store.User user = Auth.user(req, store);
            JsonObject p = null;
            synchronized (store) {
                for (JsonElement e : parcels(store, catalogue, user)) {
                    if (e.getAsJsonObject().get("id_service").getAsString().equals(req.param("idService"))) p = e.getAsJsonObject().deepCopy();
                }
            }
            if (p == null) return Reply.notFound("No existe el envío " + req.param("idService"));
            JsonObject configs = catalogue.object("parcelConfig");
            double protection = p.get("declared_value").getAsInt() * configs.get("protection_rate").getAsInt() / 100.0;
            double subtotal = p.get("cost_locker").getAsDouble() + p.get("cost_distance").getAsDouble() + protection;
            JsonObject details = new JsonObject();
            for (String f : new String[]{"compartment_size", "package_contents", "distance"}) details.addProperty(f, nz(Catalogue.str(p, f)));
            details.addProperty("declared_value", p.get("declared_value").getAsInt());
            details.addProperty("is_fragile", p.get("is_fragile").getAsBoolean());
            details.addProperty("cost_locker", p.get("cost_locker").getAsDouble());
            details.addProperty("cost_distance", p.get("cost_distance").getAsDouble());
            details.addProperty("cost_protection", protection);
            details.addProperty("subtotal", subtotal);
            details.addProperty("total", subtotal);
            JsonObject o = new JsonObject();
            for (String f : new String[]{"order_number", "order_date", "status", "tracking_number", "origin_locker_name",
                    "origin_locker_address", "destination_locker_name", "destination_locker_address", "destination_consumer_name", "notes"}) {
                o.addProperty(f, nz(Catalogue.str(p, f)));
            }
            o.addProperty("amount", subtotal);
            // Pictures of this server, named by path like the catalogue's: StubServer gives them its address.
            o.addProperty("barcode_url", ImageEndpoints.PATH + "parcel-" + Catalogue.str(p, "order_number") + "-barcode.png");
            o.addProperty("qr_url", ImageEndpoints.PATH + "parcel-" + Catalogue.str(p, "order_number") + "-qr.png");
            o.add("details", details);
            o.add("shipmentRules", catalogue.array("parcelShipmentRules").deepCopy());
            o.add("configs", configs.deepCopy());
            o.add("support", catalogue.object("parcelSupport").deepCopy());
            return Reply.ok(o);
        });

        router.post("/api/v1/parcel/shipment", req -> {
            Store.User user = Auth.user(req, store);
            JsonObject body = req.json();
            JsonObject shipment = body.has("shipment_request") ? body.getAsJsonObject("shipment_request") : new JsonObject();
            boolean rated = shipment.has("rated") && shipment.get("rated").getAsBoolean();
            boolean omitted = shipment.has("omitted") && shipment.get("omitted").getAsBoolean();
            int rating = shipment.has("rating") ? shipment.get("rating").getAsInt() : 0;
            if (rated == omitted) return Reply.error(400, "bad_request", "Califica u omite la calificación");
            if (rated && (rating < 1 || rating > 5)) return Reply.error(400, "invalid_rating", "Califica de 1 a 5 estrellas");
            synchronized (store) {
                JsonObject p = null;
                for (JsonElement e : parcels(store, catalogue, user)) {
                    if (e.getAsJsonObject().get("id_service").getAsString().equals(nz(Catalogue.str(shipment, "id_service")))) p = e.getAsJsonObject();
                }
                if (p == null) return Reply.notFound("No existe el envío " + Catalogue.str(shipment, "id_service"));
                if (!"FINISH".equals(Catalogue.str(p, "status"))) return Reply.error(409, "parcel_not_finished", "El envío no ha terminado");
                if (p.get("rated").getAsBoolean() || p.get("omitted").getAsBoolean()) {
                    return Reply.error(409, "already_rated", "El envío ya fue calificado");
                }
                p.addProperty("rated", rated);
                p.addProperty("omitted", omitted);
                p.addProperty("rating", rated ? rating : 0);
                p.addProperty("comments", rated ? nz(Catalogue.str(shipment, "comments")) : "");
                JsonObject detail = new JsonObject();
                for (String f : new String[]{"order_number", "order_date", "status", "comments"}) detail.addProperty(f, nz(Catalogue.str(p, f)));
                detail.addProperty("id_service", p.get("id_service").getAsInt());
                detail.addProperty("rated", rated);
                detail.addProperty("rating", p.get("rating").getAsInt());
                detail.addProperty("omitted", omitted);
                JsonArray list = new JsonArray();
                list.add(detail);
                JsonObject o = new JsonObject();
                o.add("user_packages", list);
                return Reply.ok(o);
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

    /** The OrderDetailModel data of one of the user's orders (callers hold the store's lock). */
    private static JsonObject orderDetail(Store store, Catalogue catalogue, Store.User user, JsonObject order) {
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
        for (JsonElement e : PaymentsEndpoints.cards(store, catalogue, user)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(Catalogue.str(order, "card_id"))) card.addProperty("last_digits", nz(Catalogue.str(e.getAsJsonObject(), "last_digits")));
        }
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
        attributes.addProperty("discounts", order.has("discounts") ? order.get("discounts").getAsInt() : 0);
        // The company that issues the receipt, as on the bill-payment receipts.
        attributes.add("tax_info", catalogue.object("serviceReceipt").get("tax_info").deepCopy());
        attributes.addProperty("feedback", order.has("feedback") && order.get("feedback").getAsBoolean());
        attributes.add("transactionList", new JsonObject());
        JsonObject data = new JsonObject();
        data.add("attributes", attributes);
        data.addProperty("timestamp", utcTimestamp(Catalogue.str(order, "date")));
        data.addProperty("id", Catalogue.str(order, "order_id"));
        data.addProperty("short_id", Catalogue.str(order, "short_id"));
        data.addProperty("closed_at", "");
        data.addProperty("chat_enabled", true);
        return data;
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

    /** Cents: the area's delivery fee, waived once the cart's cents reach the area's minimumFreeShipping (pesos). */
    private static int deliveryFee(JsonObject area, int cartCents) {
        int freeFrom = area.has("minimumFreeShipping") ? area.get("minimumFreeShipping").getAsInt() : 0;
        if (freeFrom > 0 && cartCents >= freeFrom * 100) return 0;
        return area.has("deliveryFee") ? area.get("deliveryFee").getAsInt() : 0;
    }

    /** Cents: the offer price when the product has a discount, else the list price (Product.finalPrice). */
    private static int finalPrice(JsonObject p) {
        int discount = p.has("discount") ? p.get("discount").getAsInt() : 0;
        return discount > 0 ? p.get("price_offer").getAsInt() : p.get("price_list").getAsInt();
    }

    /** The user's parcels (the live list, first taken from the catalogue; callers hold the store's lock). */
    private static JsonArray parcels(Store store, Catalogue catalogue, Store.User user) {
        return (JsonArray) store.data.computeIfAbsent("parcels:" + user.id, k -> {
            JsonElement e = catalogue.object("parcelShipments").get(user.username);
            return e != null && e.isJsonArray() ? e.getAsJsonArray().deepCopy() : new JsonArray();
        });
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

    /** The order's date as the order detail's timestamp, yyyy-MM-dd'T'HH:mm:ss'Z' in UTC ("" when it has none). */
    private static String utcTimestamp(String date) {
        if (date == null || date.isEmpty()) return "";
        try {
            java.time.OffsetDateTime t = java.time.OffsetDateTime.parse(date,
                    java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss[.SSS][XXX][XX]"));
            return java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'")
                    .format(t.atZoneSameInstant(java.time.ZoneOffset.UTC));
        } catch (java.time.format.DateTimeParseException e) {
            return date;
        }
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    /**
     * Keeps what a cash order is paid with (hundredths, as text; empty or 0: the exact total) as its
     * cash_amount; the refusal when it is not a number or does not cover the total, else null.
     */
    private static Reply setCashAmount(JsonObject order, String reference) {
        String text = nz(reference);
        int total = order.get("total").getAsInt();
        int cash;
        try {
            cash = text.isEmpty() ? 0 : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return Reply.error(400, "invalid_cash_amount", "Monto no válido: " + text);
        }
        if (cash == 0) cash = total;
        if (cash < total) return Reply.error(400, "invalid_cash_amount", "El monto no cubre el total del pedido");
        order.addProperty("cash_amount", cash);
        return null;
    }

}
