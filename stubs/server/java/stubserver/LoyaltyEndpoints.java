/*
 * Stand-in for the app's backend, written for tests and the local start (stubs/server).
 * The loyalty (Premia) calls: my stamps (points balance, rewards with their progress, gifting,
 * banner) and the punch cards with their progress.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * GET /api/loyalty/v2/my/stamps?fields=a,b        -> MyStampsResponse {balance, rewards, gifting, banner}
 *                                                   (only the sections asked for; balance always)
 * GET /api/loyalty/v2/my/one-stamp/{rewardId}    -> Reward (its progress for the account's balance) or 404
 * GET api/loyalty/v2/my/filterStamps/?orderBy=asc|desc&offset&limit&min&max[&catId] -> RewardsResponse {"data":
 *                                                   {meta {totalElements, maxPoints, limit, offset, pagination}, rewards}}:
 *                                                   the rewards whose points cost is within min..max (max 0: no limit), of the
 *                                                   category, ordered by cost, one page
 * GET api/loyalty/v2/categories/rewards           -> RewardsCategoriesResponse {"data": {"categories": [..]}, "status"}
 * GET /api/loyalty/v2/promotions?limit=1000       -> PromotionResponse {"data": [PromotionResponseItem], "status"}: the
 *                                                   catalogue's promotions running today (startDate..endDate)
 * GET /api/v1/stores/exclusive/experiences        -> {"data": {"responseAllExperiencesList": [ExclusiveExperienceData]}, "status"}:
 *                                                   the catalogue's "experiences" for the city in x-oxxo-cityid (an
 *                                                   experience without "cityIds" is everywhere), by "order", with
 *                                                   opt_in from what the account opted into; one whose "startsAt"
 *                                                   is ahead is "PROXIMO" with the countdown to it (HH:mm:ss)
 * GET /api/v1/stores/exclusive/experiences/{id}   -> ResponseExperiencesDetalle (not wrapped): the list entry with its
 *                                                   "experienceDetails" (rules, participating_products, winners_list ...);
 *                                                   opt_in from what the account opted into, user_balance its balance
 *                                                   there, a winner with the account's username is mySelf; or 404
 * POST /api/v1/stores/exclusive/experiences/optin/{id} -> {"data": DataOptIn, "status": "success"}: keeps the opt-in;
 *                                                   404 unknown, 409 finished or not started yet
 * Event brand rooms ("showrooms": id, eventId, name, title, share_link, skus, tabs, access, reward, ranking,
 * eventPoints by username, currentDay, totalDays, otherParticipants):
 * GET /api/v3/showroom/{id}?coverage_area_id      -> EventBrandroomResponse {"data": {name, title, share_link, tabs}}: the
 *                                                   first tab lists the room's skus from deliveryProducts; or 404
 * GET /api/v3/events/{eventId}/ranking            -> EventRankingResponse {"data": {positions, details}}: the catalogue's
 *                                                   players and the accounts with a nickname, by points; 400
 *                                                   "ranking_alias_not_configured" while the account has none
 * POST /api/v3/events/{eventId}/alias {alias, team} -> {"status", "data": alias}: keeps the nickname; 400 empty,
 *                                                   409 "alias_taken" when another player has it
 * GET /api/v1/tikets/showroom/{id}/{orderId}      -> AccessDetailResponse {"data": {.., access_code}}: the room's access
 *                                                   with a code made of its codePrefix and the order's short_id, for
 *                                                   one of the account's orders; or 404
 * GET /api/v3/events/{eventId}/reward             -> ContestAwardsResponse {"data": {.., place}}: the room's reward with
 *                                                   the account's place in the ranking; 403 "user_forbidden" without one
 * GET /api/loyalty/v2/punch-cards?limit=N         -> ZallaVexResponse {"data": {"zallaVex": [..]}, "status"}
 * GET /api/loyalty/v2/punch-cards/{punchcard}     -> {"data": ZallaVex, "status"} or 404
 * All need a session. The catalogue's "loyalty" holds each account's points ("balances", keyed
 * by username: totalBalance, giftableBalance, and "punchCards": {id: score}), the "rewards"
 * (id, title, description, imageUrl, retailPrice, pointsCost), "gifting", "banner" and the
 * "punchCards" (id, title, requiredBalanceForReward, bonusPoints ...). Each reward's progress and
 * each punch card's stamps to go are worked out here from the account's balance.
 */
public final class LoyaltyEndpoints implements Endpoints {

    @Override
    public void register(Router router, Store store, Catalogue catalogue) {
        router.get("/api/loyalty/v2/my/stamps", req -> {
            Store.User user = Auth.user(req, store);
            JsonObject loyalty = catalogue.object("loyalty");
            JsonObject balance = balanceOf(loyalty, user);
            Set<String> fields = new HashSet<>(Arrays.asList(String.valueOf(req.query("fields")).split(",")));
            JsonObject out = new JsonObject();
            int total = balance.get("totalBalance").getAsInt();
            out.add("balance", balance);
            if (fields.contains("rewards")) {
                JsonArray rewards = new JsonArray();
                for (JsonElement e : loyalty.getAsJsonArray("rewards")) rewards.add(reward(e.getAsJsonObject(), total));
                out.add("rewards", rewards);
            }
            if (fields.contains("gifting") && loyalty.has("gifting")) out.add("gifting", loyalty.get("gifting"));
            if (fields.contains("banner") && loyalty.has("banner")) out.add("banner", loyalty.get("banner"));
            return Reply.ok(out);
        });

        router.get("/api/loyalty/v2/my/one-stamp/{rewardId}", req -> {
            Store.User user = Auth.user(req, store);
            JsonObject loyalty = catalogue.object("loyalty");
            int total = balanceOf(loyalty, user).get("totalBalance").getAsInt();
            for (JsonElement e : loyalty.getAsJsonArray("rewards")) {
                if (req.param("rewardId").equals(Catalogue.str(e.getAsJsonObject(), "id"))) return Reply.ok(reward(e.getAsJsonObject(), total));
            }
            return Reply.error(404, "not_found", "La recompensa no existe");
        });

        router.get("/api/loyalty/v2/my/filterStamps/", req -> {
            Store.User user = Auth.user(req, store);
            JsonObject loyalty = catalogue.object("loyalty");
            int total = balanceOf(loyalty, user).get("totalBalance").getAsInt();
            int min = Request.intOr(req.query("min"), 0), max = Request.intOr(req.query("max"), 0);
            int offset = Request.intOr(req.query("offset"), 0), limit = Request.intOr(req.query("limit"), 18);
            String catId = req.query("catId");
            int maxPoints = 0;
            java.util.List<JsonObject> found = new java.util.ArrayList<>();
            for (JsonElement e : loyalty.getAsJsonArray("rewards")) {
                JsonObject r = e.getAsJsonObject();
                int cost = r.get("pointsCost").getAsInt();
                maxPoints = Math.max(maxPoints, cost);
                if (!Catalogue.inRange(cost, min, max)) continue;
                if (catId != null && !catId.equals(Catalogue.str(r, "categoryId"))) continue;
                found.add(r);
            }
            java.util.Comparator<JsonObject> byCost = java.util.Comparator.comparingInt(r -> r.get("pointsCost").getAsInt());
            found.sort("desc".equalsIgnoreCase(req.query("orderBy")) ? byCost.reversed() : byCost);
            JsonArray page = Reply.page(found, Math.max(0, offset), limit, r -> reward(r, total));
            JsonObject meta = new JsonObject();
            meta.addProperty("totalElements", found.size());
            meta.addProperty("maxPoints", maxPoints);
            meta.addProperty("limit", limit);
            meta.addProperty("offset", offset);
            meta.addProperty("pagination", limit <= 0 ? 0 : (found.size() + limit - 1) / limit);
            JsonObject data = new JsonObject();
            data.add("meta", meta);
            data.add("rewards", page);
            return Reply.data(data);
        });

        router.get("/api/loyalty/v2/categories/rewards", req -> {
            Auth.user(req, store);
            JsonObject data = new JsonObject();
            data.add("categories", catalogue.object("loyalty").getAsJsonArray("rewardCategories"));
            return Reply.data(data);
        });

        router.get("/api/loyalty/v2/promotions", req -> {
            Auth.user(req, store);
            String today = java.time.LocalDate.now().toString();
            JsonArray live = new JsonArray();
            for (JsonElement e : catalogue.object("loyalty").getAsJsonArray("promotions")) {
                JsonObject p = e.getAsJsonObject();
                String start = Catalogue.str(p, "startDate"), end = Catalogue.str(p, "endDate");
                if (start != null && start.compareTo(today) > 0) continue;
                if (end != null && end.compareTo(today) < 0) continue;
                live.add(p);
            }
            return Reply.data(live);
        });

        router.get("/api/v1/stores/exclusive/experiences", req -> {
            Store.User user = Auth.optionalUser(req, store);
            String cityId = req.cityIdHeader();
            java.util.List<JsonObject> found = new java.util.ArrayList<>();
            for (JsonElement e : catalogue.array("experiences")) {
                JsonObject x = e.getAsJsonObject();
                JsonElement only = x.remove("cityIds");
                if (only != null && only.isJsonArray() && (cityId == null || !only.toString().contains("\"" + cityId + "\""))) continue;
                x.addProperty("opt_in", user != null && optIns(store, user).contains(Catalogue.str(x, "id")));
                String startsAt = Catalogue.str(x, "startsAt");
                if (startsAt != null) {
                    // not started yet: "PROXIMO" with the time to go as HH:mm:ss
                    long left = Math.max(0, java.time.Duration.between(java.time.Instant.now(), java.time.Instant.parse(startsAt)).getSeconds());
                    if (left > 0) {
                        x.addProperty("stage", "PROXIMO");
                        x.addProperty("countdown", String.format("%02d:%02d:%02d", left / 3600, left / 60 % 60, left % 60));
                    }
                }
                found.add(x);
            }
            found.sort(java.util.Comparator.comparingInt(x -> x.has("order") ? x.get("order").getAsInt() : 0));
            JsonArray list = new JsonArray();
            found.forEach(list::add);
            JsonObject data = new JsonObject();
            data.add("responseAllExperiencesList", list);
            return Reply.data(data);
        });

        router.get("/api/v1/stores/exclusive/experiences/{id}", req -> {
            Store.User user = Auth.user(req, store);
            JsonObject x = experience(catalogue, req.param("id"));
            if (x == null) return Reply.error(404, "not_found", "La experiencia no existe");
            JsonObject details = catalogue.object("experienceDetails").getAsJsonObject(req.param("id"));
            JsonObject balances = details == null ? null : (JsonObject) details.remove("balances");
            if (details != null) for (java.util.Map.Entry<String, JsonElement> e : details.entrySet()) x.add(e.getKey(), e.getValue());
            x.addProperty("opt_in", optIns(store, user).contains(req.param("id")));
            x.addProperty("user_balance", balances != null && balances.has(user.username) ? balances.get(user.username).getAsString() : "0");
            if (x.has("winners_list")) {
                for (JsonElement w : x.getAsJsonArray("winners_list")) {
                    JsonElement who = w.getAsJsonObject().remove("username");
                    w.getAsJsonObject().addProperty("mySelf", who != null && who.getAsString().equals(user.username));
                }
            }
            return Reply.ok(x);
        });

        router.post("/api/v1/stores/exclusive/experiences/optin/{id}", req -> {
            Store.User user = Auth.user(req, store);
            JsonObject x = experience(catalogue, req.param("id"));
            if (x == null) return Reply.error(404, "not_found", "La experiencia no existe");
            JsonObject details = catalogue.object("experienceDetails").getAsJsonObject(req.param("id"));
            if (details != null) for (java.util.Map.Entry<String, JsonElement> e : details.entrySet()) x.add(e.getKey(), e.getValue());
            if (x.has("is_finished") && x.get("is_finished").getAsBoolean()) return Reply.error(409, "finished", "La experiencia ya terminó");
            String startsAt = Catalogue.str(x, "startsAt");
            if (startsAt != null && java.time.Instant.parse(startsAt).isAfter(java.time.Instant.now())) {
                return Reply.error(409, "not_started", "La experiencia aún no empieza");
            }
            optIns(store, user).add(req.param("id"));
            JsonObject balances = x.has("balances") ? x.getAsJsonObject("balances") : new JsonObject();
            JsonObject data = new JsonObject();
            data.addProperty("_id", req.param("id"));
            data.addProperty("accumulation_title", Catalogue.str(x, "accumulation_title") == null ? "" : Catalogue.str(x, "accumulation_title"));
            data.addProperty("exchange_unit", Catalogue.str(x, "exchange_unit") == null ? "" : Catalogue.str(x, "exchange_unit"));
            data.addProperty("is_finished", false);
            data.addProperty("launch_campaign", true);
            data.addProperty("opt_in", true);
            data.addProperty("order", x.has("order") ? x.get("order").getAsInt() : 0);
            data.addProperty("show_in_carousel", x.has("show_in_carousel") && x.get("show_in_carousel").getAsBoolean());
            data.addProperty("show_user", true);
            data.addProperty("show_winners", false);
            data.addProperty("snack_bar_message", Catalogue.str(x, "snack_bar_message") == null ? "" : Catalogue.str(x, "snack_bar_message"));
            data.addProperty("user_balance", balances.has(user.username) ? balances.get(user.username).getAsString() : "0");
            return Reply.data(data);
        });

        router.get("/api/v3/showroom/{showroom}", req -> {
            JsonObject room = showroom(catalogue, "id", req.param("showroom"));
            if (room == null) return Reply.error(404, "not_found", "El evento no existe");
            java.util.Map<String, JsonObject> products = new java.util.HashMap<>();
            for (JsonElement e : catalogue.array("deliveryProducts")) {
                JsonObject p = e.getAsJsonObject();
                p.remove("categoryIds");
                products.put(Catalogue.str(p, "sku"), p);
            }
            JsonArray tabs = room.getAsJsonArray("tabs");
            JsonArray listed = new JsonArray();
            for (JsonElement sku : room.getAsJsonArray("skus")) {
                if (products.containsKey(sku.getAsString())) listed.add(products.get(sku.getAsString()));
            }
            for (JsonElement t : tabs) t.getAsJsonObject().add("products", new JsonArray());
            if (tabs.size() > 0) tabs.get(0).getAsJsonObject().add("products", listed);
            JsonObject data = new JsonObject();
            for (String k : new String[] {"name", "title", "share_link"}) data.add(k, room.get(k));
            data.add("tabs", tabs);
            return Reply.data(data);
        });

        router.get("/api/v3/events/{event}/ranking", req -> {
            Store.User user = Auth.user(req, store);
            JsonObject room = showroom(catalogue, "eventId", req.param("event"));
            if (room == null) return Reply.error(404, "not_found", "El evento no existe");
            JsonObject mine = aliases(store, req.param("event")).get(user.username);
            if (mine == null) return Reply.error(400, "ranking_alias_not_configured", "Elige tu apodo para ver la tabla");
            JsonArray positions = ranking(room, store, req.param("event"));
            JsonObject details = new JsonObject();
            details.addProperty("image", Catalogue.str(room, "rankingImage") == null ? "" : Catalogue.str(room, "rankingImage"));
            details.addProperty("current_day", room.get("currentDay").getAsInt());
            details.addProperty("total_days", room.get("totalDays").getAsInt());
            int place = 0, points = 0;
            for (JsonElement p : positions) {
                if (user.username.equals(Catalogue.str(p.getAsJsonObject(), "customer_id"))) {
                    place = p.getAsJsonObject().get("position").getAsInt();
                    points = p.getAsJsonObject().get("points").getAsInt();
                }
            }
            details.addProperty("user_position", place);
            details.addProperty("alias", Catalogue.str(mine, "alias"));
            details.addProperty("points", points);
            details.addProperty("team", Catalogue.str(mine, "team"));
            details.addProperty("winner", place == 1 && room.get("currentDay").getAsInt() >= room.get("totalDays").getAsInt());
            details.addProperty("total_participants", positions.size() + room.get("otherParticipants").getAsInt());
            JsonObject data = new JsonObject();
            data.add("positions", positions);
            data.add("details", details);
            return Reply.data(data);
        });

        router.post("/api/v3/events/{event}/alias", req -> {
            Store.User user = Auth.user(req, store);
            JsonObject room = showroom(catalogue, "eventId", req.param("event"));
            if (room == null) return Reply.error(404, "not_found", "El evento no existe");
            String alias = req.jsonString("alias");
            String team = req.jsonString("team");
            if (alias == null || alias.trim().isEmpty()) return Reply.error(400, "invalid_alias", "Escribe un apodo");
            java.util.Map<String, JsonObject> aliases = aliases(store, req.param("event"));
            for (JsonElement p : room.getAsJsonArray("ranking")) {
                if (alias.trim().equalsIgnoreCase(Catalogue.str(p.getAsJsonObject(), "alias"))) return Reply.error(409, "alias_taken", "Ese apodo ya está en uso");
            }
            for (java.util.Map.Entry<String, JsonObject> e : aliases.entrySet()) {
                if (!e.getKey().equals(user.username) && alias.trim().equalsIgnoreCase(Catalogue.str(e.getValue(), "alias"))) {
                    return Reply.error(409, "alias_taken", "Ese apodo ya está en uso");
                }
            }
            JsonObject mine = new JsonObject();
            mine.addProperty("alias", alias.trim());
            mine.addProperty("team", team == null ? "#FFFFFF" : team);
            aliases.put(user.username, mine);
            JsonObject out = new JsonObject();
            out.addProperty("status", "success");
            out.addProperty("data", alias.trim());
            return Reply.ok(out);
        });

        router.get("/api/v1/tikets/showroom/{showroom}/{order}", req -> {
            Store.User user = Auth.user(req, store);
            JsonObject room = showroom(catalogue, "id", req.param("showroom"));
            if (room == null) return Reply.error(404, "not_found", "El evento no existe");
            JsonObject order = null;
            Object orders = store.data.get("orders:" + user.id);
            if (orders instanceof JsonArray) {
                for (JsonElement o : (JsonArray) orders) {
                    if (req.param("order").equals(Catalogue.str(o.getAsJsonObject(), "order_id"))) order = o.getAsJsonObject();
                }
            }
            if (order == null) return Reply.error(404, "order_not_found", "No encontramos tu pedido");
            JsonObject access = room.getAsJsonObject("access");
            JsonObject data = new JsonObject();
            for (String k : new String[] {"title", "description", "legal", "image", "rules"}) data.add(k, access.get(k));
            data.addProperty("access_code", Catalogue.str(access, "codePrefix") + "-" + Catalogue.str(order, "short_id"));
            data.add("share_link", room.get("share_link"));
            return Reply.data(data);
        });

        router.get("/api/v3/events/{event}/reward", req -> {
            Store.User user = Auth.user(req, store);
            JsonObject room = showroom(catalogue, "eventId", req.param("event"));
            if (room == null) return Reply.error(404, "not_found", "El concurso no existe");
            Integer place = null;
            for (JsonElement p : ranking(room, store, req.param("event"))) {
                if (user.username.equals(Catalogue.str(p.getAsJsonObject(), "customer_id"))) place = p.getAsJsonObject().get("position").getAsInt();
            }
            if (place == null) return Reply.error(403, "user_forbidden", "No participaste en este concurso");
            JsonObject data = room.getAsJsonObject("reward");
            data.addProperty("place", place);
            data.add("deeplink", room.get("share_link"));
            return Reply.data(data);
        });

        router.get("/api/loyalty/v2/punch-cards", req -> {
            Store.User user = Auth.user(req, store);
            JsonObject loyalty = catalogue.object("loyalty");
            String limitText = req.query("limit");
            int limit = limitText == null ? Integer.MAX_VALUE : Integer.parseInt(limitText);
            JsonArray cards = new JsonArray();
            for (JsonElement e : loyalty.getAsJsonArray("punchCards")) {
                if (limit > 0 && cards.size() >= limit) break;
                cards.add(punchCard(e.getAsJsonObject(), loyalty, user));
            }
            JsonObject data = new JsonObject();
            data.add("zallaVex", cards);
            return Reply.data(data);
        });

        router.get("/api/loyalty/v2/punch-cards/{punchcard}", req -> {
            Store.User user = Auth.user(req, store);
            JsonObject loyalty = catalogue.object("loyalty");
            for (JsonElement e : loyalty.getAsJsonArray("punchCards")) {
                JsonObject card = e.getAsJsonObject();
                if (req.param("punchcard").equals(Catalogue.str(card, "id"))) return Reply.data(punchCard(card, loyalty, user));
            }
            return Reply.error(404, "not_found", "La tarjeta de sellos no existe");
        });
    }

    /** The catalogue's showroom (brand room event) whose member is the value, or null. */
    static JsonObject showroom(Catalogue catalogue, String member, String value) {
        for (JsonElement e : catalogue.array("showrooms")) {
            if (value.equals(Catalogue.str(e.getAsJsonObject(), member))) return e.getAsJsonObject();
        }
        return null;
    }

    /** The nicknames (alias, team) chosen for an event's ranking, by username (kept in the store). */
    @SuppressWarnings("unchecked")
    static java.util.Map<String, JsonObject> aliases(Store store, String event) {
        return (java.util.Map<String, JsonObject>) store.data.computeIfAbsent("eventAliases:" + event, k -> new java.util.concurrent.ConcurrentHashMap<>());
    }

    /**
     * An event's ranking: the catalogue's players and each account that chose a nickname, with the
     * points of "eventPoints" (by username), ordered by points, numbered from 1.
     */
    static JsonArray ranking(JsonObject room, Store store, String event) {
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonElement p : room.getAsJsonArray("ranking")) rows.add(p.getAsJsonObject());
        JsonObject points = room.has("eventPoints") ? room.getAsJsonObject("eventPoints") : new JsonObject();
        for (java.util.Map.Entry<String, JsonObject> e : aliases(store, event).entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("customer_id", e.getKey());
            row.add("alias", e.getValue().get("alias"));
            row.add("team", e.getValue().get("team"));
            row.addProperty("points", points.has(e.getKey()) ? points.get(e.getKey()).getAsInt() : 0);
            rows.add(row);
        }
        rows.sort((a, b) -> Integer.compare(b.get("points").getAsInt(), a.get("points").getAsInt()));
        JsonArray out = new JsonArray();
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).addProperty("position", i + 1);
            rows.get(i).addProperty("ranking_movement", 0);
            out.add(rows.get(i));
        }
        return out;
    }

    /** The catalogue's experience of the id (without its city list), or null. */
    static JsonObject experience(Catalogue catalogue, String id) {
        for (JsonElement e : catalogue.array("experiences")) {
            JsonObject x = e.getAsJsonObject();
            if (id.equals(Catalogue.str(x, "id"))) {
                x.remove("cityIds");
                return x;
            }
        }
        return null;
    }

    /** The experiences an account has opted into (kept in the store). */
    @SuppressWarnings("unchecked")
    static Set<String> optIns(Store store, Store.User user) {
        return (Set<String>) store.data.computeIfAbsent("experienceOptIns:" + user.id, k -> java.util.concurrent.ConcurrentHashMap.newKeySet());
    }

    /** The account's balance: the catalogue's seed for its username, or none. */
    static JsonObject balanceOf(JsonObject loyalty, Store.User user) {
        JsonObject seeded = loyalty.has("balances") && loyalty.getAsJsonObject("balances").has(user.username)
                ? loyalty.getAsJsonObject("balances").getAsJsonObject(user.username) : new JsonObject();
        JsonObject balance = new JsonObject();
        balance.addProperty("totalBalance", seeded.has("totalBalance") ? seeded.get("totalBalance").getAsInt() : 0);
        balance.addProperty("giftableBalance", seeded.has("giftableBalance") ? seeded.get("giftableBalance").getAsInt() : 0);
        balance.addProperty("value", String.valueOf(balance.get("totalBalance").getAsInt()));
        return balance;
    }

    /** A Reward with one redeem option whose progress and remaining points follow the balance. */
    static JsonObject reward(JsonObject spec, int total) {
        int cost = spec.get("pointsCost").getAsInt();
        JsonObject option = new JsonObject();
        option.addProperty("id", Catalogue.str(spec, "id") + "-points");
        option.addProperty("pointsCost", cost);
        option.addProperty("remainingPayment", Math.max(0, cost - total));
        option.addProperty("status", total >= cost ? "AVAILABLE" : "IN_PROGRESS");
        // a percentage, as RewardViewModel and the progress circle read it
        option.addProperty("progress", cost <= 0 ? 100.0 : Math.min(100.0, 100.0 * total / cost));
        JsonObject r = new JsonObject();
        for (String f : new String[]{"id", "title", "subtitle", "description", "image", "imageUrl", "retailPrice"}) {
            if (spec.has(f)) r.add(f, spec.get(f));
        }
        r.addProperty("status", total >= cost ? "AVAILABLE" : "IN_PROGRESS");
        JsonArray options = new JsonArray();
        options.add(option);
        r.add("redeemOptions", options);
        return r;
    }

    /** A ZallaVex: the account's stamps on the card, the rewards earned and the stamps to go. */
    static JsonObject punchCard(JsonObject spec, JsonObject loyalty, Store.User user) {
        JsonObject card = spec.deepCopy();
        int required = spec.get("requiredBalanceForReward").getAsInt();
        JsonObject seeded = loyalty.has("balances") && loyalty.getAsJsonObject("balances").has(user.username)
                ? loyalty.getAsJsonObject("balances").getAsJsonObject(user.username) : new JsonObject();
        JsonObject scores = seeded.has("punchCards") ? seeded.getAsJsonObject("punchCards") : new JsonObject();
        String id = Catalogue.str(spec, "id");
        int total = scores.has(id) ? scores.get(id).getAsInt() : 0;
        card.addProperty("totalBalance", total);
        card.addProperty("score", required <= 0 ? 0 : total % required);
        // the app reads a present availableToRedeem as "a reward is waiting", so none leaves it out
        if (required > 0 && total / required > 0) card.addProperty("availableToRedeem", total / required);
        card.addProperty("pointsToComplete", required <= 0 ? 0 : required - total % required);
        return card;
    }
}
