/*
 * Stand-in for the app's backend, written for tests and the local start (stubs/server).
 * The delivery catalogue's calls: the delivery home, categories, products, favourites and
 * shopping lists.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * GET api/v3/catalogs/sections/featured?coverage_area_id&cart -> FeaturedProductsResponse
 *     {"data": {categories: [ParentCategory with products], cart: {available, stock_out, not_exist}}, "meta"}
 *     (cart: the comma-joined SKUs of the app's cart, sorted by the catalogue's stock)
 * GET api/v3/sections/landings/banners?coverage_area_id     -> DeliveryBannersResponse {"data": [DeliveryBanner]}
 * GET api/v3/catalogs/categories?coverage_area_id           -> ProductCategoriesResponse {"data": [ProductCategories]}
 *     (first the category "fav" for a user with favourites)
 * GET /api/v3/loyalty/delivery/promotions?sku&coverage_area_id -> BPOProducts {"data": {promotion: Promotion with its
 *     products}}: the catalogue's deliveryPromotions entry holding the sku (404 for none); the catalogue calls mark
 *     those products with loyalty_program {is_active: true}
 * GET api/v3/catalogs/categories/{category_id}              -> SubCategoriesResponse {"data": [SubCategories]}
 * GET /api/v3/catalogs/products?category_id&limit&offset&price_min&price_max&type_order&field_order&discount_title
 *     -> ProductByCategoryResponse {"data": {products}, "meta": {limit, offset, total, discount_titles}}
 * GET api/v3/catalogs/products/{productId}, /api/v3/catalogs/products/product/{sku} -> DetailProductResponse
 * GET /api/v3/catalogs/products/similar/{sku}?coverage_area_id -> SimilarProductResponse {"data": {products}}: the other
 *     products of the product's innermost category
 * GET api/v3/catalogs/search/suggestions?query&limit -> ProductsSuggestionResponse {"data": {suggestions: [{name, type, id_type}]}}
 * GET api/v3/catalogs/search/results?query&price_min&price_max&field_order&type_order&limit&offset -> SearchProductResponse
 * GET /api/v3/catalogs/products/bought -> ProductBoughtResponse {"data": {products}} (session)
 * POST /api/v3/catalogs/products/stock {coverage_area, sku_grouped: [{sku}]} -> {"data": [{sku, quantity, status}]}
 * GET/POST api/v3/customers/favorites/products, DELETE api/v3/customers/favorites/{sku}/{coverageAreaId}
 * GET api/v1/deliveries/schedules?lat&lng&type_store -> DeliveryHoursResponse {"data": {close, hurry_up, is_available,
 *     days, hours, message, schedules: [{days, hours}]}} from the catalogue's deliverySchedules of that store type,
 *     against the time now in their time zone (a test may set a java.time.Clock under store.data "clock")
 * GET/POST /api/v3/customers/shoppinglists, GET/PUT/DELETE /api/v3/customers/shoppinglists/{id},
 * POST /api/v3/customers/shoppinglists/{id}/products
 * Every catalogue call checks coverage_area_id against the catalogue's coverageAreas: an unknown
 * area answers 404 "coverage_not_found". Favourites and shopping lists need a session and are
 * kept per user in the store.
 */
public final class CatalogueEndpoints implements Endpoints {

    @Override
    public void register(Router router, Store store, Catalogue catalogue) {
        router.get("/api/v3/catalogs/sections/featured", req -> {
            checkCoverage(req.query("coverage_area_id"), catalogue);
            Map<String, JsonObject> products = products(catalogue);
            JsonArray sections = new JsonArray();
            for (JsonElement e : catalogue.array("featuredSections")) {
                JsonObject s = e.getAsJsonObject();
                JsonArray list = new JsonArray();
                for (JsonElement sku : s.remove("skus").getAsJsonArray()) {
                    JsonObject p = products.get(sku.getAsString());
                    if (p != null) list.add(p);
                }
                s.add("products", list);
                sections.add(s);
            }
            JsonObject cart = new JsonObject();
            JsonArray available = new JsonArray(), stockOut = new JsonArray(), notExist = new JsonArray();
            String skus = req.query("cart");
            if (skus != null && !skus.isBlank()) {
                for (String sku : skus.split(",")) {
                    JsonObject p = products.get(sku.trim());
                    if (p == null) {
                        JsonObject missing = new JsonObject();
                        missing.addProperty("sku", sku.trim());
                        notExist.add(missing);
                    } else if (p.get("in_stock").getAsBoolean() && p.get("stock_amount").getAsInt() > 0) {
                        available.add(p);
                    } else {
                        stockOut.add(p);
                    }
                }
            }
            cart.add("available", available);
            cart.add("stock_out", stockOut);
            cart.add("not_exist", notExist);
            JsonObject data = new JsonObject();
            data.add("categories", sections);
            data.add("cart", cart);
            return Reply.data(data, meta());
        });

        router.get("/api/v3/sections/landings/banners", req -> {
            checkCoverage(req.query("coverage_area_id"), catalogue);
            return Reply.data(catalogue.array("deliveryBanners"));
        });

        router.get("/api/v3/catalogs/categories", req -> {
            checkCoverage(req.query("coverage_area_id"), catalogue);
            JsonArray categories = new JsonArray();
            // A user with favourites finds them first, as the category "fav" (the app opens FavoritesFragment for it).
            Store.User user = Auth.optionalUser(req, store);
            if (user != null && !favorites(store, user).isEmpty()) {
                JsonObject fav = new JsonObject();
                fav.add("subCategories", new JsonArray());
                fav.addProperty("id", "fav");
                fav.addProperty("image", "");
                fav.addProperty("name", "Favoritos");
                fav.addProperty("order", 0);
                fav.addProperty("root", true);
                fav.addProperty("status", "active");
                categories.add(fav);
            }
            categories.addAll(catalogue.array("deliveryCategories"));
            return Reply.data(categories);
        });

        router.get("/api/v3/loyalty/delivery/promotions", req -> {
            checkCoverage(req.query("coverage_area_id"), catalogue);
            String sku = req.query("sku");
            Map<String, JsonObject> products = products(catalogue);
            for (JsonElement e : catalogue.array("deliveryPromotions")) {
                JsonObject promotion = e.getAsJsonObject();
                JsonArray skus = promotion.remove("skus").getAsJsonArray();
                if (sku == null || !skus.contains(new com.google.gson.JsonPrimitive(sku))) continue;
                JsonArray list = new JsonArray();
                for (JsonElement s : skus) {
                    JsonObject p = products.get(s.getAsString());
                    if (p != null) list.add(promotionProduct(p));
                }
                promotion.add("products", list);
                JsonObject data = new JsonObject();
                data.add("promotion", promotion);
                return Reply.data(data);
            }
            return Reply.error(404, "promotion_not_found", "El producto no tiene promociones Premia");
        });

        router.get("/api/v3/catalogs/categories/{category_id}", req -> {
            checkCoverage(req.query("coverage_area_id"), catalogue);
            for (JsonElement e : catalogue.array("deliveryCategories")) {
                JsonObject c = e.getAsJsonObject();
                if (req.param("category_id").equals(Catalogue.str(c, "id"))) return Reply.data(c.get("subCategories"));
            }
            return Reply.notFound("La categoría no existe");
        });

        router.get("/api/v3/catalogs/products", req -> {
            checkCoverage(req.query("coverage_area_id"), catalogue);
            String category = req.query("category_id");
            int min = req.intQuery("price_min", 0);
            int max = req.intQuery("price_max", 0);
            String discount = req.query("discount_title");
            List<JsonObject> found = new ArrayList<>();
            JsonArray titles = new JsonArray();
            for (JsonObject p : products(catalogue, category)) {
                String badge = Catalogue.str(p, "badge_title");
                if (badge != null && !badge.isEmpty() && !titles.contains(p.get("badge_title"))) titles.add(badge);
                if (!Catalogue.inRange(finalPrice(p), min, max)) continue;
                if (discount != null && !discount.isEmpty() && !discount.equals(badge)) continue;
                found.add(p);
            }
            sort(found, req.query("field_order"), req.query("type_order"));
            int limit = req.intQuery("limit", found.size());
            int offset = req.intQuery("offset", 0);
            JsonArray page = Reply.page(found, offset, limit);
            JsonObject data = new JsonObject();
            data.add("products", page);
            JsonObject meta = Reply.pageMeta(meta(), String.valueOf(limit), String.valueOf(offset), found.size());
            meta.add("discount_titles", titles);
            return Reply.data(data, meta);
        });

        router.get("/api/v3/catalogs/products/{productId}", req -> {
            checkCoverage(req.query("coverage_area_id"), catalogue);
            for (JsonObject p : products(catalogue).values()) {
                if (req.param("productId").equals(Catalogue.str(p, "id"))) return detail(p, store, req);
            }
            return Reply.notFound("El producto no existe");
        });

        router.get("/api/v3/catalogs/products/product/{sku}", req -> {
            checkCoverage(req.query("coverage_area_id"), catalogue);
            JsonObject p = products(catalogue).get(req.param("sku"));
            return p == null ? Reply.notFound("El producto no existe") : detail(p, store, req);
        });

        router.get("/api/v3/catalogs/products/similar/{sku}", req -> {
            checkCoverage(req.query("coverage_area_id"), catalogue);
            String sku = req.param("sku");
            JsonArray ids = null;
            for (JsonElement e : catalogue.array("deliveryProducts")) {
                if (sku.equals(Catalogue.str(e.getAsJsonObject(), "sku"))) ids = e.getAsJsonObject().getAsJsonArray("categoryIds");
            }
            if (ids == null) return Reply.notFound("El producto no existe");
            // The products listed under the same (innermost) category, the product itself left out.
            JsonArray similar = new JsonArray();
            for (JsonObject p : products(catalogue, ids.get(ids.size() - 1).getAsString())) {
                if (!sku.equals(Catalogue.str(p, "sku"))) similar.add(p);
            }
            JsonObject data = new JsonObject();
            data.add("products", similar);
            return Reply.data(data);
        });

        router.post("/api/v3/catalogs/products/stock", req -> {
            JsonObject body = req.json();
            checkCoverage(Catalogue.str(body, "coverage_area"), catalogue);
            Map<String, JsonObject> products = products(catalogue);
            JsonArray out = new JsonArray();
            if (body.has("sku_grouped")) {
                for (JsonElement e : body.getAsJsonArray("sku_grouped")) {
                    String sku = Catalogue.str(e.getAsJsonObject(), "sku");
                    JsonObject p = products.get(sku);
                    JsonObject s = new JsonObject();
                    s.addProperty("sku", sku);
                    int amount = p == null || !p.get("in_stock").getAsBoolean() ? 0 : p.get("stock_amount").getAsInt();
                    s.addProperty("quantity", amount);
                    s.addProperty("status", amount > 0);
                    out.add(s);
                }
            }
            return Reply.data(out);
        });

        router.get("/api/v1/deliveries/schedules", req -> {
            JsonObject all = catalogue.object("deliverySchedules");
            String type = req.query("type_store");
            if (type == null || !all.has(type)) throw new Request.BadRequest("type_store is not a store type: " + type);
            JsonObject hoursOfType = all.getAsJsonObject(type);
            java.time.ZonedDateTime now = now(store, catalogue);
            JsonObject data = new JsonObject();
            JsonArray schedules = new JsonArray();
            JsonObject today = null;
            for (JsonElement e : hoursOfType.getAsJsonArray("schedules")) {
                JsonObject sch = e.getAsJsonObject();
                JsonElement weekdays = sch.remove("weekdays");
                if (today == null && weekdays.getAsJsonArray().contains(new com.google.gson.JsonPrimitive(now.getDayOfWeek().getValue()))) today = sch;
                schedules.add(sch);
            }
            boolean open = false, hurryUp = false;
            if (today != null) {
                java.time.LocalTime opens = java.time.LocalTime.parse(today.getAsJsonArray("hours").get(0).getAsString());
                java.time.LocalTime closes = java.time.LocalTime.parse(today.getAsJsonArray("hours").get(1).getAsString());
                java.time.LocalTime time = now.toLocalTime();
                open = !time.isBefore(opens) && time.isBefore(closes);
                hurryUp = open && !time.isBefore(closes.minusMinutes(hoursOfType.get("hurryUpMinutes").getAsInt()));
            }
            data.addProperty("close", !open);
            data.addProperty("hurry_up", hurryUp);
            data.addProperty("is_available", open);
            data.addProperty("days", today == null ? "" : Catalogue.str(today, "days"));
            data.add("hours", today == null ? new JsonArray() : today.get("hours"));
            data.addProperty("message", !open ? "Servicio cerrado" : hurryUp ? "El servicio cierra pronto" : "Servicio abierto");
            data.add("schedules", schedules);
            return Reply.data(data);
        });

        // ---- search -------------------------------------------------------------------------

        router.get("/api/v3/catalogs/search/suggestions", req -> {
            checkCoverage(req.query("coverage_area_id"), catalogue);
            String words = fold(req.query("query"));
            int limit = req.intQuery("limit", 10);
            JsonArray out = new JsonArray();
            if (!words.isEmpty()) {
                for (JsonElement e : catalogue.array("deliveryCategories")) {
                    JsonObject c = e.getAsJsonObject();
                    if (out.size() < limit && fold(Catalogue.str(c, "name")).contains(words)) {
                        out.add(suggestion(Catalogue.str(c, "name"), "category", Catalogue.str(c, "id"), "", ""));
                    }
                }
                for (JsonObject p : products(catalogue).values()) {
                    if (out.size() < limit && fold(Catalogue.str(p, "name")).contains(words)) {
                        out.add(suggestion(Catalogue.str(p, "name"), "product", Catalogue.str(p, "sku"), "", ""));
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("suggestions", out);
            return Reply.data(data);
        });

        router.get("/api/v3/catalogs/search/results", req -> {
            checkCoverage(req.query("coverage_area_id"), catalogue);
            String words = fold(req.query("query"));
            if (words.isEmpty()) throw new Request.BadRequest("query is missing");
            int min = req.intQuery("price_min", 0);
            int max = req.intQuery("price_max", 0);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : products(catalogue).values()) {
                if (!fold(Catalogue.str(p, "name")).contains(words)) continue;
                if (!Catalogue.inRange(finalPrice(p), min, max)) continue;
                found.add(p);
            }
            sort(found, req.query("field_order"), req.query("type_order"));
            int limit = req.intQuery("limit", found.size());
            int offset = req.intQuery("offset", 0);
            JsonArray page = Reply.page(found, offset, limit);
            JsonObject data = new JsonObject();
            data.add("products", page);
            JsonObject meta = meta();
            meta.addProperty("page", String.valueOf(limit == 0 ? 1 : offset / limit + 1));
            meta.addProperty("per_page", String.valueOf(limit));
            meta.addProperty("limit", limit);
            meta.addProperty("total", found.size());
            return Reply.data(data, meta);
        });

        // Products bought before: none kept here yet (no order of this part's server holds items);
        // a guest gets the same empty list.
        router.get("/api/v3/catalogs/products/bought", req -> {
            Auth.optionalUser(req, store);
            checkCoverage(req.query("coverage_area_id"), catalogue);
            JsonObject data = new JsonObject();
            data.add("products", new JsonArray());
            return Reply.data(data);
        });

        // ---- favourites ---------------------------------------------------------------------

        router.get("/api/v3/customers/favorites/products", req -> {
            Store.User user = Auth.user(req, store);
            checkCoverage(req.query("coverage_area_id"), catalogue);
            Map<String, JsonObject> products = products(catalogue);
            JsonArray list = new JsonArray();
            for (String sku : favorites(store, user)) {
                JsonObject p = products.get(sku);
                if (p != null) {
                    p.addProperty("isFavorite", true);
                    list.add(p);
                }
            }
            JsonObject data = new JsonObject();
            data.add("products", list);
            JsonObject meta = meta();
            meta.addProperty("limit", String.valueOf(list.size()));
            meta.addProperty("offset", "0");
            meta.addProperty("page", "1");
            meta.addProperty("per_page", String.valueOf(list.size()));
            meta.addProperty("total", list.size());
            return Reply.data(data, meta);
        });

        router.post("/api/v3/customers/favorites/products", req -> {
            Store.User user = Auth.user(req, store);
            String sku = req.jsonString("sku");
            checkCoverage(req.jsonString("coverage_area_id"), catalogue);
            JsonObject p = sku == null ? null : products(catalogue).get(sku);
            if (p == null) return Reply.notFound("El producto no existe");
            List<String> favs = favorites(store, user);
            synchronized (favs) {
                if (!favs.contains(sku)) favs.add(sku);
            }
            return favoriteReply(p);
        });

        router.delete("/api/v3/customers/favorites/{sku}/{coverageAreaId}", req -> {
            Store.User user = Auth.user(req, store);
            checkCoverage(req.param("coverageAreaId"), catalogue);
            List<String> favs = favorites(store, user);
            boolean removed;
            synchronized (favs) {
                removed = favs.remove(req.param("sku"));
            }
            if (!removed) return Reply.notFound("El producto no está en tus favoritos");
            return favoriteReply(products(catalogue).get(req.param("sku")));
        });

        // ---- shopping lists -----------------------------------------------------------------

        router.get("/api/v3/customers/shoppinglists", req -> {
            Store.User user = Auth.user(req, store);
            JsonArray out = new JsonArray();
            Map<String, JsonObject> products = products(catalogue);
            for (JsonObject list : lists(store, user).values()) {
                JsonObject copy = list.deepCopy();
                for (JsonElement i : copy.getAsJsonArray("items")) {
                    JsonObject p = products.get(Catalogue.str(i.getAsJsonObject(), "sku"));
                    i.getAsJsonObject().addProperty("image", p == null ? null : Catalogue.str(p, "image"));
                }
                out.add(copy);
            }
            return Reply.data(out);
        });

        router.post("/api/v3/customers/shoppinglists", req -> {
            Store.User user = Auth.user(req, store);
            String name = req.jsonString("name");
            if (name == null || name.isBlank()) throw new Request.BadRequest("La lista necesita un nombre");
            Map<String, JsonObject> lists = lists(store, user);
            synchronized (lists) {
                for (JsonObject l : lists.values()) {
                    if (name.trim().equalsIgnoreCase(Catalogue.str(l, "name"))) {
                        return Reply.error(409, "shopping_list_exists", "Ya tienes una lista con ese nombre");
                    }
                }
                JsonObject list = new JsonObject();
                String id = "list-" + (lists.size() + 1) + "-" + System.nanoTime() % 100000;
                list.addProperty("id", id);
                list.addProperty("name", name.trim());
                list.add("items", items(req.json().get("items"), catalogue, new JsonArray()));
                list.addProperty("isDeletable", true);
                list.addProperty("timestamp", System.currentTimeMillis());
                lists.put(id, list);
            }
            return Reply.noContent();
        });

        router.get("/api/v3/customers/shoppinglists/{id}", req -> {
            JsonObject list = list(req, store);
            Map<String, JsonObject> products = products(catalogue);
            JsonObject copy = list.deepCopy();
            for (JsonElement i : copy.getAsJsonArray("items")) {
                JsonObject item = i.getAsJsonObject();
                JsonObject p = products.get(Catalogue.str(item, "sku"));
                item.addProperty("name", p == null ? "" : Catalogue.str(p, "name"));
                item.addProperty("image", p == null ? null : Catalogue.str(p, "image"));
                item.add("product", p);
            }
            return Reply.data(copy);
        });

        router.put("/api/v3/customers/shoppinglists/{id}", req -> {
            JsonObject list = list(req, store);
            JsonObject body = req.json();
            String name = Catalogue.str(body, "name");
            if (name != null && !name.isBlank()) list.addProperty("name", name.trim());
            if (body.has("items") && body.get("items").isJsonArray()) {
                list.add("items", items(body.get("items"), catalogue, new JsonArray()));
            }
            list.addProperty("timestamp", System.currentTimeMillis());
            return Reply.noContent();
        });

        router.delete("/api/v3/customers/shoppinglists/{id}", req -> {
            JsonObject list = list(req, store);
            if (!list.get("isDeletable").getAsBoolean()) return Reply.error(409, "not_deletable", "Esta lista no se puede borrar");
            lists(store, Auth.user(req, store)).remove(req.param("id"));
            return Reply.noContent();
        });

        router.post("/api/v3/customers/shoppinglists/{id}/products", req -> {
            JsonObject list = list(req, store);
            list.add("items", items(req.json().get("items"), catalogue, list.getAsJsonArray("items")));
            list.addProperty("timestamp", System.currentTimeMillis());
            return Reply.noContent();
        });
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** Sorts by a product field (a price field by the price paid), descending for type_order desc. */
    private static void sort(List<JsonObject> found, String field, String typeOrder) {
        if (field == null || field.isEmpty()) return;
        Comparator<JsonObject> by = field.startsWith("price")
                ? Comparator.comparingInt(CatalogueEndpoints::finalPrice)
                : Comparator.comparing(p -> p.has(field) ? fold(p.get(field).getAsString()) : "");
        if ("desc".equalsIgnoreCase(typeOrder)) by = by.reversed();
        found.sort(by);
    }

    /** Lower case without accents, for matching what the user typed. */
    private static String fold(String s) {
        if (s == null) return "";
        return java.text.Normalizer.normalize(s, java.text.Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).trim();
    }

    private static JsonObject suggestion(String name, String type, String id, String parentId, String parentName) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("type", type);
        o.addProperty("id_type", id);
        o.addProperty("id_parent", parentId);
        o.addProperty("name_parent", parentName);
        return o;
    }

    /** An unknown coverage area answers 404; a missing one is let through (the guest home). */
    private static void checkCoverage(String coverageId, Catalogue catalogue) {
        if (coverageId == null || coverageId.isEmpty()) return;
        for (JsonElement e : catalogue.array("coverageAreas")) {
            if (coverageId.equals(Catalogue.str(e.getAsJsonObject(), "id"))) return;
        }
        throw new Request.Failure(Reply.error(404, "coverage_not_found", "No hay entregas en esta zona"));
    }

    /** The catalogue's products by SKU, without their listing fields. */
    private static Map<String, JsonObject> products(Catalogue catalogue) {
        Map<String, JsonObject> out = new LinkedHashMap<>();
        java.util.Set<String> promoted = promotedSkus(catalogue);
        for (JsonElement e : catalogue.array("deliveryProducts")) {
            JsonObject p = e.getAsJsonObject();
            p.remove("categoryIds");
            markPromoted(p, promoted);
            out.put(Catalogue.str(p, "sku"), p);
        }
        return out;
    }

    /** The products listed under a category or subcategory (all of them for none). */
    private static List<JsonObject> products(Catalogue catalogue, String categoryId) {
        List<JsonObject> out = new ArrayList<>();
        java.util.Set<String> promoted = promotedSkus(catalogue);
        for (JsonElement e : catalogue.array("deliveryProducts")) {
            JsonObject p = e.getAsJsonObject();
            markPromoted(p, promoted);
            JsonElement ids = p.remove("categoryIds");
            if (categoryId == null || categoryId.isEmpty()
                    || (ids != null && ids.getAsJsonArray().contains(new com.google.gson.JsonPrimitive(categoryId)))) {
                out.add(p);
            }
        }
        return out;
    }

    private static int finalPrice(JsonObject p) {
        return p.get("discount").getAsInt() > 0 ? p.get("price_offer").getAsInt() : p.get("price_list").getAsInt();
    }

    /** The time now in the delivery schedules' time zone (a test may set a java.time.Clock under store.data "clock"). */
    static java.time.ZonedDateTime now(Store store, Catalogue catalogue) {
        java.time.ZoneId zone = java.time.ZoneId.of(Catalogue.str(catalogue.object("deliverySchedules"), "timeZone"));
        Object set = store.data.get("clock");
        return java.time.ZonedDateTime.now(
                set instanceof java.time.Clock ? (java.time.Clock) set : java.time.Clock.system(zone)).withZoneSameInstant(zone);
    }

    /** The skus of the catalogue's "deliveryPromotions" (Premia promotions on delivery products). */
    private static java.util.Set<String> promotedSkus(Catalogue catalogue) {
        java.util.Set<String> out = new java.util.HashSet<>();
        for (JsonElement e : catalogue.array("deliveryPromotions")) {
            e.getAsJsonObject().getAsJsonArray("skus").forEach(s -> out.add(s.getAsString()));
        }
        return out;
    }

    /** A product on a promotion carries loyalty_program.is_active, which makes its detail ask for the promotion. */
    private static void markPromoted(JsonObject p, java.util.Set<String> promoted) {
        if (!promoted.contains(Catalogue.str(p, "sku"))) return;
        JsonObject program = new JsonObject();
        program.addProperty("is_active", true);
        p.add("loyalty_program", program);
    }

    /** A product as a promotion lists it (the product detail's Product: price, discount_price, badgeTitle, stockAmount). */
    private static JsonObject promotionProduct(JsonObject p) {
        JsonObject out = new JsonObject();
        for (String k : new String[] {"age_restriction", "discount", "id", "image", "image_cart", "images", "in_stock",
                "max_per_order", "name", "price_list", "price_offer", "restricted", "short_description", "sku", "variant"}) {
            if (p.has(k)) out.add(k, p.get(k));
        }
        out.addProperty("price", finalPrice(p));
        out.addProperty("discount_price", p.get("price_offer").getAsInt());
        out.addProperty("badgeTitle", Catalogue.str(p, "badge_title"));
        out.addProperty("stockAmount", p.get("stock_amount").getAsInt());
        out.addProperty("car_selected", "");
        return out;
    }

    private static JsonObject meta() {
        JsonObject meta = new JsonObject();
        meta.addProperty("schedule_restriction", false);
        return meta;
    }

    private static Reply detail(JsonObject product, Store store, Request req) {
        Store.User user = Auth.optionalUser(req, store);
        if (user != null) product.addProperty("isFavorite", favorites(store, user).contains(Catalogue.str(product, "sku")));
        JsonObject data = new JsonObject();
        data.add("product", product);
        return Reply.data(data, meta());
    }

    private static Reply favoriteReply(JsonObject product) {
        JsonObject data = new JsonObject();
        data.addProperty("status", "OK");
        data.addProperty("productId", product == null ? "" : Catalogue.str(product, "id"));
        return Reply.data(data);
    }

    @SuppressWarnings("unchecked")
    private static List<String> favorites(Store store, Store.User user) {
        return (List<String>) store.data.computeIfAbsent("favorites:" + user.id, k -> new ArrayList<String>());
    }

    @SuppressWarnings("unchecked")
    static Map<String, JsonObject> lists(Store store, Store.User user) {
        return (Map<String, JsonObject>) store.data.computeIfAbsent("shoppingLists:" + user.id,
                k -> java.util.Collections.synchronizedMap(new LinkedHashMap<String, JsonObject>()));
    }

    private static JsonObject list(Request req, Store store) {
        Store.User user = Auth.user(req, store);
        JsonObject list = lists(store, user).get(req.param("id"));
        if (list == null) throw new Request.Failure(Reply.notFound("La lista no existe"));
        return list;
    }

    /** Adds the sent {sku, quantity} items to a list's items: a SKU already there gets the new quantity. */
    private static JsonArray items(JsonElement sent, Catalogue catalogue, JsonArray into) {
        if (sent == null || !sent.isJsonArray()) return into;
        Map<String, JsonObject> products = products(catalogue);
        for (JsonElement e : sent.getAsJsonArray()) {
            JsonObject i = e.getAsJsonObject();
            String sku = Catalogue.str(i, "sku");
            if (sku == null || !products.containsKey(sku)) throw new Request.BadRequest("Unknown product " + sku);
            int quantity = i.has("quantity") ? i.get("quantity").getAsInt() : 1;
            JsonObject existing = null;
            for (JsonElement x : into) {
                if (sku.equals(Catalogue.str(x.getAsJsonObject(), "sku"))) existing = x.getAsJsonObject();
            }
            if (quantity <= 0) {
                if (existing != null) into.remove(existing);
                continue;
            }
            if (existing == null) {
                existing = new JsonObject();
                existing.addProperty("sku", sku);
                into.add(existing);
            }
            existing.addProperty("quantity", quantity);
            existing.addProperty("timestamp", System.currentTimeMillis());
        }
        return into;
    }
}
