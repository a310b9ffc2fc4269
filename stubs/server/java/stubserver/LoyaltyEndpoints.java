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
            int min = intQuery(req, "min", 0), max = intQuery(req, "max", 0);
            int offset = intQuery(req, "offset", 0), limit = intQuery(req, "limit", 18);
            String catId = req.query("catId");
            int maxPoints = 0;
            java.util.List<JsonObject> found = new java.util.ArrayList<>();
            for (JsonElement e : loyalty.getAsJsonArray("rewards")) {
                JsonObject r = e.getAsJsonObject();
                int cost = r.get("pointsCost").getAsInt();
                maxPoints = Math.max(maxPoints, cost);
                if (cost < min || (max > 0 && cost > max)) continue;
                if (catId != null && !catId.equals(Catalogue.str(r, "categoryId"))) continue;
                found.add(r);
            }
            java.util.Comparator<JsonObject> byCost = java.util.Comparator.comparingInt(r -> r.get("pointsCost").getAsInt());
            found.sort("desc".equalsIgnoreCase(req.query("orderBy")) ? byCost.reversed() : byCost);
            JsonArray page = new JsonArray();
            for (int i = Math.max(0, offset); i < found.size() && page.size() < limit; i++) page.add(reward(found.get(i), total));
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

    private static int intQuery(Request req, String name, int fallback) {
        String v = req.query(name);
        try {
            return v == null ? fallback : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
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
