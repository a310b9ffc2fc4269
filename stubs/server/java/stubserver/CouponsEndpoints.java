/*
 * Stand-in for the app's backend, written for tests and the local start (stubs/server).
 * Coupon calls: the delivery coupons of a coverage area and the products a coupon applies to.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Locale;

/**
 * GET /api/v3/coupons?filter&coverage_area_id            -> CouponsResponse {"data": {"coupons": [Coupon]}, "status"}
 *     the catalogue's "coupons" that run today (start_date..expire_date), of the type filter names (a bill
 *     payment's coupon screen sends "utility"; blank for every type) and serving the coverage area when one
 *     is sent; 400 with neither a type nor a coverage area.
 * GET /api/v3/coupons/products/{couponId}?coverage_area_id -> ProductsByCouponResponse {"data": ProductsByCouponData, "status"}
 *     the coupon found by id or code (404 coupon_not_found; 400 when it does not serve the area),
 *     its products with price_offer and discount taken from the coupon's percentOff.
 * POST /api/v3/coupons/validation of a "delivery" coupon (PaymentsEndpoints): deliveryCoupon and deliveryDiscount.
 * POST /api/v3/coupons/availables?coverage_area_id&recommended_delivery {type, ...} -> CouponsAvailablesResponse
 *     {"data": {"coupons": [CouponAvailable]}}: the running coupons of that type serving the area, with their
 *     discount_type and, for those with a progress bar, their minimum in cents (min_amount, max_amount).
 *
 * In-store coupons (catalogue "storeCoupons", StoreCoupon JSON plus the "places" (city ids) where
 * they run); the app sends its city id as place_id. A coupon redeemed or archived is kept per user
 * (per bearer token's account, or "guest") in the store.
 * GET    /api/v1/coupons/oxxo?place_id&filters&offset&limit (header order) -> ValneRelListResponse
 *        {"data": {"coupons", "meta": {limit, offset, total}}}; order "views" sorts by views, else by
 *        start_date, newest first; filters "redeemed" keeps the coupons this user activated
 * GET    /api/v1/coupons/search?place_id&query|filter          -> SearchValneRelResponse (name or description holds the text)
 * GET    /api/v1/coupons/popularWords                          -> {"data": [String]} (catalogue "storeCouponWords")
 * GET    /api/v1/coupons/{couponId}?place_id                   -> StoreCouponResponse, with this user's barcode once redeemed
 * POST   api/v1/coupons/{couponId}/redeem {place_id}          -> RedeemInStoreCouponResponse {"data": {"barcode"}}
 * DELETE api/v1/coupons/{couponId}?place_id                    -> DeleteInStoreCouponResponse {"data": archived_at}
 * Errors: 404 coupon_not_found, 400 not_available_on_this_place, 400 expired, 400 deleted (archived),
 * 409 sold_out (no remaining_coupons).
 *
 * In-store promotions (catalogue "promotions", Promotion JSON plus "categoryId" and "places";
 * "promotionCategories", PromotionCategories JSON; "promotionWords"):
 * GET /api/v1/catalogs/promotions?place_id&offset&limit&category_id -> InStorePromotionListResponse
 *     {"data": {"meta": {limit, offset, total}, "promotions"}}; offset is the 1-based page the app
 *     sends (PromotionRemoteDataSource sends its page there); category_id matches a category or one
 *     of its subcategories, blank for all
 * GET /api/v1/catalogs/promotions/categories               -> PromotionsCategoriesModel {"data": [PromotionCategories]}
 * GET /api/v1/catalogs/promotions/categories/{category_id} -> PromotionsSubCategoriesModel {"data": PromotionCategories}
 * GET /api/v1/catalogs/promotions/{promoId}?place_id       -> InStorePromotionResponse {"data": Promotion}
 *     (404 promotion_not_found, also for a promotion of another city); "seen" turns true for the
 *     user once fetched
 * GET /api/v1/catalogs/promotions/popularWords?limit       -> {"data": [String]}
 * GET /api/v1/catalogs/promotions/search?query|f&place_id  -> InStorePromotionListResponse (name or description holds the text)
 *
 * Gifts of points (need a session; the rules are the catalogue's "loyalty"."gifting" and the
 * giftable balance LoyaltyEndpoints reads; the catalogue's "gifts" are gifts other accounts made):
 * POST /api/loyalty/v2/loyalties/stamps/programs/current/gifts {points} -> CreateGiftResponse
 *      (400 invalid_points, points_over_limit (maximumPointsPerTransfer), insufficient_points (giftable
 *      balance less what this account already gave), 429 daily_limit_reached (dailyCreateStampsLimit))
 * POST .../gifts/redeem {code}   -> RedeemGiftResponse (404 gift_not_found, 409 gift_already_redeemed,
 *      400 own_gift, gift_expired, 429 daily_limit_reached (dailyRedeemLimit))
 * GET  .../gifts                 -> GiftHistoryResponse {"history": [History]}: the gifts this account made or received
 *
 * Participation in the stamps program (ParticipationService, called by the onboarding's card link):
 * POST /api/loyalty/v2/loyalties/stamps/programs/current/participations {loyaltyMediumCode}
 *      -> ParticipationResponse: a card of an account (its cards' medium_code) joins as that account
 *      (hasPhoneNumber, hasPassword true); a card of the catalogue's "loyaltyCards" (issued, not yet
 *      registered) joins anonymously. 409 participation_exists when the card already joined (the app
 *      then reads it with the GET), 400 medium_activation_error for a card that was never issued.
 * GET  .../participations/{loyaltyMediumCode} -> ParticipationResponse of a card that joined, else 404
 */
public final class CouponsEndpoints implements Endpoints {

    private static final String[] COUPON_FIELDS = {
            "code", "expire_date", "id", "image", "start_date", "title", "type", "tyc", "app", "is_redeemable"
    };

    @Override
    public void register(Router router, Store store, Catalogue catalogue) {
        router.get("/api/v3/coupons", req -> {
            String coverage = req.query("coverage_area_id") == null ? "" : req.query("coverage_area_id").trim();
            String type = req.query("filter") == null ? "" : req.query("filter").trim();
            if (coverage.isEmpty() && type.isEmpty()) {
                return Reply.error(400, "invalid_coverage_area", "No encontramos tu zona de entrega");
            }
            LocalDate today = LocalDate.now();
            JsonArray coupons = new JsonArray();
            for (JsonElement e : catalogue.array("coupons")) {
                JsonObject c = e.getAsJsonObject();
                if (!coverage.isEmpty() && !serves(c, coverage) || !runs(c, today)) continue;
                if (!type.isEmpty() && !type.equals(Catalogue.str(c, "type"))) continue;
                JsonObject out = new JsonObject();
                for (String f : COUPON_FIELDS) if (c.has(f)) out.add(f, c.get(f));
                coupons.add(out);
            }
            JsonObject data = new JsonObject();
            data.add("coupons", coupons);
            return Reply.data(data);
        });

        router.post("/api/v3/coupons/availables", req -> {
            JsonObject body = req.json();
            String coverage = req.query("coverage_area_id") == null ? Catalogue.str(body, "coverage_area_id") : req.query("coverage_area_id");
            // A cart without a delivery address (e-commerce) sends no area: only coupons bound to no area serve it.
            if (coverage == null) coverage = "";
            String type = Catalogue.str(body, "type");
            LocalDate today = LocalDate.now();
            JsonArray coupons = new JsonArray();
            for (JsonElement e : catalogue.array("coupons")) {
                JsonObject c = e.getAsJsonObject();
                if (!serves(c, coverage) || !runs(c, today) || type != null && !type.equals(Catalogue.str(c, "type"))) continue;
                JsonObject out = new JsonObject();
                for (String f : COUPON_FIELDS) if (c.has(f)) out.add(f, c.get(f));
                out.addProperty("discount_type", c.has("percentOff") && c.get("percentOff").getAsInt() > 0 ? "percentage" : "amount");
                // A coupon with a progress bar shows how far the cart is from its minimum (pesos; sent in cents).
                JsonElement rules = c.get("rules");
                if (rules != null && rules.isJsonObject() && rules.getAsJsonObject().get("show_progress_bar").getAsBoolean()) {
                    String cents = String.valueOf(rules.getAsJsonObject().get("min_amount").getAsInt() * 100);
                    out.addProperty("min_amount", cents);
                    out.addProperty("max_amount", cents);
                }
                coupons.add(out);
            }
            JsonObject data = new JsonObject();
            data.add("coupons", coupons);
            return Reply.data(data);
        });

        router.get("/api/v3/coupons/products/{couponId}", req -> {
            JsonObject c = coupon(catalogue, req.param("couponId"));
            if (c == null) return Reply.error(404, "coupon_not_found", "Este cupón ya no está disponible");
            String coverage = req.query("coverage_area_id");
            if (coverage == null || !serves(c, coverage)) {
                return Reply.error(400, "coupon_not_in_area", "Este cupón no aplica en tu zona de entrega");
            }
            int percent = c.has("percentOff") ? c.get("percentOff").getAsInt() : 0;
            JsonArray products = new JsonArray();
            for (JsonElement p : c.getAsJsonArray("products")) {
                JsonObject product = p.getAsJsonObject();
                int price = product.get("price_list").getAsInt();
                int offer = price - Math.round(price * percent / 100f);
                product.addProperty("price_offer", offer);
                product.addProperty("discount", price - offer);
                products.add(product);
            }
            JsonObject data = new JsonObject();
            data.addProperty("name", Catalogue.str(c, "title"));
            data.add("description", c.get("description"));
            data.add("legal", c.get("legal"));
            data.add("image", c.get("image"));
            data.add("image_show_room", c.get("image_show_room"));
            data.add("products", products);
            data.add("rules", c.get("rules"));
            return Reply.data(data);
        });

        router.get("/api/v1/coupons/oxxo", req -> {
            String place = req.query("place_id");
            String order = req.header("order");
            java.util.List<JsonObject> found = new java.util.ArrayList<>();
            for (JsonElement e : catalogue.array("storeCoupons")) {
                JsonObject c = e.getAsJsonObject();
                if (!runsAt(c, place) || archivedAt(store, req, c) != null || expired(c)) continue;
                // filters "redeemed" (the activated tab) keeps the coupons this user activated.
                boolean redeemedByUser = redeemed(store).containsKey(userKey(store, req) + ":" + Catalogue.str(c, "id"));
                if ("redeemed".equals(req.query("filters")) && !redeemedByUser) continue;
                found.add(c);
            }
            if ("views".equalsIgnoreCase(order)) found.sort((a, b) -> b.get("views").getAsInt() - a.get("views").getAsInt());
            else found.sort((a, b) -> Catalogue.str(b, "start_date").compareTo(Catalogue.str(a, "start_date")));
            int offset = Request.intOr(req.query("offset"), 0);
            int limit = Request.intOr(req.query("limit"), 20);
            JsonArray page = Reply.page(found, offset, limit, c -> storeCoupon(store, req, c));
            JsonObject meta = Reply.pageMeta(new JsonObject(), limit, offset, found.size());
            JsonObject data = new JsonObject();
            data.add("coupons", page);
            data.add("meta", meta);
            return Reply.data(data);
        });

        router.get("/api/v1/coupons/search", req -> {
            String place = req.query("place_id");
            String text = req.query("query") != null ? req.query("query") : req.query("filter");
            String needle = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
            JsonArray coupons = new JsonArray();
            for (JsonElement e : catalogue.array("storeCoupons")) {
                JsonObject c = e.getAsJsonObject();
                if (!runsAt(c, place) || expired(c) || archivedAt(store, req, c) != null) continue;
                if (!needle.isEmpty() && !contains(c, "name", needle) && !contains(c, "description", needle)) continue;
                coupons.add(storeCoupon(store, req, c));
            }
            JsonObject meta = Reply.pageMeta(new JsonObject(), coupons.size(), 0, coupons.size());
            JsonObject data = new JsonObject();
            data.add("coupons", coupons);
            data.add("meta", meta);
            return Reply.data(data);
        });

        router.get("/api/v1/coupons/popularWords", req -> Reply.data(catalogue.array("storeCouponWords")));

        router.get("/api/v1/coupons/{couponId}", req -> {
            JsonObject c = storeCouponFor(catalogue, store, req);
            return Reply.data(storeCoupon(store, req, c));
        });

        router.post("/api/v1/coupons/{couponId}/redeem", req -> {
            String place = req.jsonString("place_id");
            JsonObject c = storeCouponFor(catalogue, store, req, place);
            String key = userKey(store, req) + ":" + Catalogue.str(c, "id");
            String barcode = redeemed(store).get(key);
            if (barcode == null) {
                int remaining = c.get("remaining_coupons").getAsInt() - redeemedCount(store, Catalogue.str(c, "id"));
                if (remaining <= 0) return Reply.error(409, "sold_out", "Ya no quedan cupones");
                // A code of its own for each user and coupon: the coupon id and the user's turn.
                barcode = String.format("77%06d%06d", c.get("id").getAsInt(), redeemed(store).size() + 1);
                redeemed(store).put(key, barcode);
            }
            JsonObject data = new JsonObject();
            data.addProperty("barcode", barcode);
            return Reply.data(data);
        });

        router.delete("/api/v1/coupons/{couponId}", req -> {
            JsonObject c = storeCouponFor(catalogue, store, req);
            String when = java.time.OffsetDateTime.now().withNano(0).toString();
            archived(store).put(userKey(store, req) + ":" + Catalogue.str(c, "id"), when);
            JsonObject o = new JsonObject();
            o.addProperty("status", "success");
            o.addProperty("data", when);
            return Reply.ok(o);
        });

        router.get("/api/v1/catalogs/promotions", req -> {
            String place = req.query("place_id");
            String category = req.query("category_id");
            int page = Math.max(1, Request.intOr(req.query("offset"), 1));
            int limit = Math.max(1, Request.intOr(req.query("limit"), 10));
            java.util.List<JsonObject> found = new java.util.ArrayList<>();
            for (JsonElement e : catalogue.array("promotions")) {
                JsonObject p = e.getAsJsonObject();
                if (runsAt(p, place) && inCategory(catalogue, p, category)) found.add(p);
            }
            JsonArray promotions = Reply.page(found, (page - 1) * limit, limit, p -> promotion(store, req, p));
            JsonObject meta = Reply.pageMeta(new JsonObject(), String.valueOf(limit), String.valueOf(page), found.size());
            JsonObject data = new JsonObject();
            data.add("meta", meta);
            data.add("promotions", promotions);
            return Reply.data(data);
        });

        router.get("/api/v1/catalogs/promotions/categories", req -> Reply.data(catalogue.array("promotionCategories")));

        router.get("/api/v1/catalogs/promotions/categories/{category_id}", req -> {
            for (JsonElement e : catalogue.array("promotionCategories")) {
                if (Catalogue.str(e.getAsJsonObject(), "id").equals(req.param("category_id"))) return Reply.data(e);
            }
            return Reply.error(404, "category_not_found", "Esta categoría ya no está disponible");
        });

        router.get("/api/v1/catalogs/promotions/popularWords", req -> {
            JsonArray words = catalogue.array("promotionWords");
            int limit = Request.intOr(req.query("limit"), words.size());
            JsonArray out = new JsonArray();
            for (int i = 0; i < words.size() && i < limit; i++) out.add(words.get(i));
            return Reply.data(out);
        });

        router.get("/api/v1/catalogs/promotions/search", req -> {
            String place = req.query("place_id");
            String text = req.query("query") != null ? req.query("query") : req.query("f");
            String needle = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
            JsonArray promotions = new JsonArray();
            for (JsonElement e : catalogue.array("promotions")) {
                JsonObject p = e.getAsJsonObject();
                if (!runsAt(p, place)) continue;
                if (!needle.isEmpty() && !contains(p, "name", needle) && !contains(p, "description", needle)) continue;
                promotions.add(promotion(store, req, p));
            }
            JsonObject meta = Reply.pageMeta(new JsonObject(), String.valueOf(promotions.size()), "1", promotions.size());
            JsonObject data = new JsonObject();
            data.add("meta", meta);
            data.add("promotions", promotions);
            return Reply.data(data);
        });

        router.get("/api/v1/catalogs/promotions/{promoId}", req -> {
            for (JsonElement e : catalogue.array("promotions")) {
                JsonObject p = e.getAsJsonObject();
                if (!Catalogue.str(p, "id").equals(req.param("promoId")) || !runsAt(p, req.query("place_id"))) continue;
                JsonObject out = promotion(store, req, p);
                seen(store).add(userKey(store, req) + ":" + Catalogue.str(p, "id"));
                return Reply.data(out);
            }
            return Reply.error(404, "promotion_not_found", "Esta promoción ya no está disponible");
        });

        String gifts = "/api/loyalty/v2/loyalties/stamps/programs/current/gifts";
        router.post(gifts, req -> {
            Store.User user = Auth.user(req, store);
            JsonObject rules = catalogue.object("loyalty").getAsJsonObject("gifting");
            JsonElement pointsJson = req.json().get("points");
            int points = pointsJson == null || pointsJson.isJsonNull() ? 0 : pointsJson.getAsInt();
            if (points <= 0) return Reply.error(400, "invalid_points", "Elige cuántos puntos quieres regalar");
            if (rules != null && rules.has("maximumPointsPerTransfer") && points > rules.get("maximumPointsPerTransfer").getAsInt()) {
                return Reply.error(400, "points_over_limit", "Puedes regalar hasta " + rules.get("maximumPointsPerTransfer").getAsInt() + " puntos por regalo");
            }
            String today = LocalDate.now().toString();
            int given = 0, todayCount = 0;
            synchronized (store) {
                for (JsonObject g : giftsMade(store)) {
                    if (!user.loyaltyId.equals(Catalogue.str(g, "createdByLoyaltyIdentity"))) continue;
                    given += g.get("points").getAsInt();
                    if (Catalogue.str(g, "createdOn").startsWith(today)) todayCount++;
                }
                int giftable = LoyaltyEndpoints.balanceOf(catalogue.object("loyalty"), user).get("giftableBalance").getAsInt() - given;
                if (points > giftable) return Reply.error(400, "insufficient_points", "No tienes puntos suficientes para regalar");
                if (rules != null && rules.has("dailyCreateStampsLimit") && todayCount >= rules.get("dailyCreateStampsLimit").getAsInt()) {
                    return Reply.error(429, "daily_limit_reached", "Ya hiciste los regalos permitidos por hoy");
                }
                JsonObject g = new JsonObject();
                g.addProperty("code", String.format("G%s%05d", user.loyaltyId.replaceAll("\\D", ""), giftsMade(store).size() + 1));
                g.addProperty("points", points);
                g.addProperty("createdByLoyaltyIdentity", user.loyaltyId);
                g.addProperty("createdOn", java.time.OffsetDateTime.now().withNano(0).toString());
                int days = rules != null && rules.has("daysToExpire") ? rules.get("daysToExpire").getAsInt() : 30;
                g.addProperty("expiresOn", LocalDate.now().plusDays(days).toString());
                g.addProperty("status", "CREATED");
                giftsMade(store).add(g);
                return Reply.ok(g);
            }
        });

        router.post(gifts + "/redeem", req -> {
            Store.User user = Auth.user(req, store);
            String code = req.jsonString("code");
            JsonObject rules = catalogue.object("loyalty").getAsJsonObject("gifting");
            synchronized (store) {
                JsonObject gift = null;
                for (JsonObject g : allGifts(store, catalogue)) if (Catalogue.str(g, "code").equalsIgnoreCase(code == null ? "" : code.trim())) gift = g;
                if (gift == null) return Reply.error(404, "gift_not_found", "El código de regalo no existe");
                if ("REDEEMED".equals(Catalogue.str(gift, "status"))) return Reply.error(409, "gift_already_redeemed", "Este regalo ya fue canjeado");
                if (user.loyaltyId.equals(Catalogue.str(gift, "createdByLoyaltyIdentity"))) return Reply.error(400, "own_gift", "No puedes canjear un regalo que tú hiciste");
                if (LocalDate.now().isAfter(LocalDate.parse(Catalogue.str(gift, "expiresOn").substring(0, 10)))) return Reply.error(400, "gift_expired", "Este regalo ya venció");
                String today = LocalDate.now().toString();
                int todayCount = 0;
                for (JsonObject g : allGifts(store, catalogue)) {
                    if (user.loyaltyId.equals(Catalogue.str(g, "receivedByLoyaltyIdentity")) && String.valueOf(Catalogue.str(g, "receivedOn")).startsWith(today)) todayCount++;
                }
                if (rules != null && rules.has("dailyRedeemLimit") && todayCount >= rules.get("dailyRedeemLimit").getAsInt()) {
                    return Reply.error(429, "daily_limit_reached", "Ya canjeaste los regalos permitidos por hoy");
                }
                gift.addProperty("receivedByLoyaltyIdentity", user.loyaltyId);
                gift.addProperty("receivedOn", java.time.OffsetDateTime.now().withNano(0).toString());
                gift.addProperty("status", "REDEEMED");
                return Reply.ok(gift);
            }
        });

        router.get(gifts, req -> {
            Store.User user = Auth.user(req, store);
            JsonArray history = new JsonArray();
            synchronized (store) {
                for (JsonObject g : allGifts(store, catalogue)) {
                    if (user.loyaltyId.equals(Catalogue.str(g, "createdByLoyaltyIdentity")) || user.loyaltyId.equals(Catalogue.str(g, "receivedByLoyaltyIdentity"))) history.add(g.deepCopy());
                }
            }
            JsonObject o = new JsonObject();
            o.add("history", history);
            return Reply.ok(o);
        });

        String participations = "/api/loyalty/v2/loyalties/stamps/programs/current/participations";
        router.post(participations, req -> {
            String medium = req.jsonString("loyaltyMediumCode");
            if (medium == null || medium.isBlank()) return Reply.error(400, "medium_activation_error", "Ingresa el número de tu tarjeta");
            synchronized (store) {
                if (joined(store).containsKey(medium)) return Reply.error(409, "participation_exists", "Esta tarjeta ya participa");
                JsonObject p = null;
                for (Store.User u : store.users()) {
                    for (JsonElement c : u.cards) {
                        if (medium.equals(Catalogue.str(c.getAsJsonObject(), "medium_code"))) {
                            p = participation(medium, u.loyaltyId, u.marketingId, true, u.password != null && !u.password.isEmpty());
                        }
                    }
                }
                if (p == null) {
                    for (JsonElement c : catalogue.array("loyaltyCards")) {
                        if (medium.equals(c.getAsString())) {
                            int n = joined(store).size() + 1;
                            p = participation(medium, String.format("stub-anon-loyalty-%04d", n), String.format("stub-anon-mkt-%04d", n), false, false);
                        }
                    }
                }
                if (p == null) return Reply.error(400, "medium_activation_error", "No encontramos esta tarjeta");
                joined(store).put(medium, p);
                return Reply.json(201, p);
            }
        });

        router.get(participations + "/{loyaltyMediumCode}", req -> {
            JsonObject p = joined(store).get(req.param("loyaltyMediumCode"));
            if (p == null) return Reply.error(404, "participation_not_found", "Esta tarjeta no participa");
            JsonObject out = p.deepCopy();
            out.addProperty("status", 200);
            return Reply.ok(out);
        });
    }

    private static JsonObject participation(String medium, String loyaltyId, String marketingId, boolean phone, boolean password) {
        JsonObject p = new JsonObject();
        p.addProperty("status", 201);
        p.addProperty("loyaltyMediumId", "medium-" + medium);
        p.addProperty("loyaltyMarketingId", marketingId);
        p.addProperty("hasPhoneNumber", phone);
        p.addProperty("hasPassword", password);
        p.addProperty("loyaltyIdentity", loyaltyId);
        return p;
    }

    @SuppressWarnings("unchecked")
    private static java.util.Map<String, JsonObject> joined(Store store) {
        return (java.util.Map<String, JsonObject>) store.data.computeIfAbsent("participations", k -> new java.util.concurrent.ConcurrentHashMap<String, JsonObject>());
    }

    @SuppressWarnings("unchecked")
    private static java.util.List<JsonObject> giftsMade(Store store) {
        return (java.util.List<JsonObject>) store.data.computeIfAbsent("gifts.made", k -> new java.util.ArrayList<JsonObject>());
    }

    /** The gifts made here and the catalogue's seeded gifts (copied into the store on first use, so redeeming them sticks). */
    @SuppressWarnings("unchecked")
    private static java.util.List<JsonObject> allGifts(Store store, Catalogue catalogue) {
        java.util.List<JsonObject> seeded = (java.util.List<JsonObject>) store.data.computeIfAbsent("gifts.seeded", k -> {
            java.util.List<JsonObject> list = new java.util.ArrayList<>();
            for (JsonElement e : catalogue.array("gifts")) list.add(e.getAsJsonObject());
            return list;
        });
        java.util.List<JsonObject> all = new java.util.ArrayList<>(seeded);
        all.addAll(giftsMade(store));
        return all;
    }

    /** The Promotion JSON: without "places" and "categoryId", "seen" for this user. */
    private static JsonObject promotion(Store store, Request req, JsonObject p) {
        JsonObject o = p.deepCopy();
        o.remove("places");
        o.remove("categoryId");
        o.addProperty("seen", seen(store).contains(userKey(store, req) + ":" + Catalogue.str(p, "id")));
        return o;
    }

    private static boolean inCategory(Catalogue catalogue, JsonObject p, String category) {
        if (category == null || category.isBlank()) return true;
        String own = Catalogue.str(p, "categoryId");
        if (category.equals(own)) return true;
        for (JsonElement e : catalogue.array("promotionCategories")) {
            JsonObject c = e.getAsJsonObject();
            if (!category.equals(Catalogue.str(c, "id")) || !c.has("subcategories")) continue;
            for (JsonElement sub : c.getAsJsonArray("subcategories")) {
                if (Catalogue.str(sub.getAsJsonObject(), "id").equals(own)) return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static java.util.Set<String> seen(Store store) {
        return (java.util.Set<String>) store.data.computeIfAbsent("promotions.seen", k -> java.util.concurrent.ConcurrentHashMap.newKeySet());
    }

    private static JsonObject storeCouponFor(Catalogue catalogue, Store store, Request req) {
        return storeCouponFor(catalogue, store, req, req.query("place_id"));
    }

    /** The in-store coupon of the path for this place and user, or the error the app reads. */
    private static JsonObject storeCouponFor(Catalogue catalogue, Store store, Request req, String place) {
        String id = req.param("couponId");
        for (JsonElement e : catalogue.array("storeCoupons")) {
            JsonObject c = e.getAsJsonObject();
            if (!Catalogue.str(c, "id").equals(id)) continue;
            if (!runsAt(c, place)) throw new Request.Failure(Reply.error(400, "not_available_on_this_place", "Este cupón no está disponible en tu ciudad"));
            if (expired(c)) throw new Request.Failure(Reply.error(400, "expired", "Este cupón ya venció"));
            if (archivedAt(store, req, c) != null) throw new Request.Failure(Reply.error(400, "deleted", "Archivaste este cupón"));
            return c;
        }
        throw new Request.Failure(Reply.error(404, "coupon_not_found", "Este cupón ya no está disponible"));
    }

    /** The StoreCoupon JSON: the catalogue fields without "places", with this user's barcode. */
    private static JsonObject storeCoupon(Store store, Request req, JsonObject c) {
        JsonObject o = c.deepCopy();
        o.remove("places");
        String barcode = redeemed(store).get(userKey(store, req) + ":" + Catalogue.str(c, "id"));
        if (barcode != null) o.addProperty("barcode", barcode);
        int remaining = c.get("remaining_coupons").getAsInt() - redeemedCount(store, Catalogue.str(c, "id"));
        o.addProperty("remaining_coupons", Math.max(0, remaining));
        return o;
    }

    private static boolean runsAt(JsonObject c, String place) {
        JsonElement places = c.get("places");
        if (places == null || !places.isJsonArray()) return true;
        for (JsonElement p : places.getAsJsonArray()) if (p.getAsString().equals(place)) return true;
        return false;
    }

    private static boolean expired(JsonObject c) {
        String end = Catalogue.str(c, "end_date");
        return end != null && LocalDate.now().isAfter(LocalDate.parse(end.substring(0, 10)));
    }

    private static String archivedAt(Store store, Request req, JsonObject c) {
        return archived(store).get(userKey(store, req) + ":" + Catalogue.str(c, "id"));
    }

    private static int redeemedCount(Store store, String couponId) {
        int n = 0;
        for (String k : redeemed(store).keySet()) if (k.endsWith(":" + couponId)) n++;
        return n;
    }

    private static String userKey(Store store, Request req) {
        Store.User u = Auth.optionalUser(req, store);
        return u == null ? "guest" : u.id;
    }

    @SuppressWarnings("unchecked")
    private static java.util.Map<String, String> redeemed(Store store) {
        return (java.util.Map<String, String>) store.data.computeIfAbsent("coupons.redeemed", k -> new java.util.concurrent.ConcurrentHashMap<String, String>());
    }

    @SuppressWarnings("unchecked")
    private static java.util.Map<String, String> archived(Store store) {
        return (java.util.Map<String, String>) store.data.computeIfAbsent("coupons.archived", k -> new java.util.concurrent.ConcurrentHashMap<String, String>());
    }

    /** A catalogue coupon of type "delivery" by its code, or null. */
    static JsonObject deliveryCoupon(Catalogue catalogue, String code) {
        JsonObject c = coupon(catalogue, code);
        return c != null && "delivery".equals(Catalogue.str(c, "type")) ? c : null;
    }

    /**
     * A delivery order's discount (cents): the coupon's percentOff of the amount sent, when it runs today (else 422
     * expired_cupon), serves the coverage area sent (else 422 does_not_follow_the_rules) and the amount reaches
     * its rules' min_amount (pesos; else 422 invalid_minimum_amount).
     */
    static long deliveryDiscount(JsonObject c, String coverage, long amount) {
        if (!runs(c, LocalDate.now())) throw new Request.Failure(Reply.error(422, "expired_cupon", "Este cupón ya venció"));
        if (!serves(c, coverage == null ? "" : coverage)) {
            throw new Request.Failure(Reply.error(422, "does_not_follow_the_rules", "Este cupón no aplica en tu zona de entrega"));
        }
        JsonElement rules = c.get("rules");
        if (rules != null && rules.isJsonObject() && amount < rules.getAsJsonObject().get("min_amount").getAsLong() * 100) {
            throw new Request.Failure(Reply.error(422, "invalid_minimum_amount", "Tu pedido no llega al mínimo de este cupón"));
        }
        return Math.round(amount * c.get("percentOff").getAsInt() / 100.0);
    }

    /** A catalogue coupon by its id or its code, or null. */
    static JsonObject coupon(Catalogue catalogue, String idOrCode) {
        for (JsonElement e : catalogue.array("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (idOrCode != null && (idOrCode.equals(Catalogue.str(c, "id")) || idOrCode.equalsIgnoreCase(Catalogue.str(c, "code")))) return c;
        }
        return null;
    }

    private static boolean serves(JsonObject coupon, String coverage) {
        JsonElement areas = coupon.get("coverageAreaIds");
        if (areas == null || !areas.isJsonArray()) return true;
        for (JsonElement a : areas.getAsJsonArray()) if (a.getAsString().equals(coverage)) return true;
        return false;
    }

    private static boolean runs(JsonObject coupon, LocalDate today) {
        String start = Catalogue.str(coupon, "start_date");
        String end = Catalogue.str(coupon, "expire_date");
        return (start == null || !today.isBefore(LocalDate.parse(start))) && (end == null || !today.isAfter(LocalDate.parse(end)));
    }

    private static boolean contains(JsonObject coupon, String field, String needle) {
        String v = Catalogue.str(coupon, field);
        return v != null && v.toLowerCase(Locale.ROOT).contains(needle);
    }
}
