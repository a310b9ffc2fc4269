/*
 * Stand-in for the app's backend, written for tests and the local start (stubs/server).
 * The home screen's calls: sections, banners, "for you" sections, order types and migration.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * GET api/v2/sections/landings/home                 -> DashboardModelResponse {"data": DashboardModel
 *                                                       {features, extra_features, new_features, exclusive_experiences}, "status"}
 * GET /api/v2/sections/landings/dashboards/{city_id} -> BannersDashboardModelResponse {"data": [BannerDashboard], "status"}
 * GET /api/v2/sections/landings/sections            -> SuggestedSectionsResponse {"data": {coupons, promotions, bpos}, "status"}
 * GET api/v3/delivery/types/stores                  -> OrderTypeModelResponse {"data": {"stores": [Stores]}, "status"}
 * GET api/v2/sections/landings/migration            -> MigrationModelResponse {"data": MigrationData, "status"}
 *                                                       (guests and blocked accounts; other users 404)
 * GET api/v2/sections/landings/registration         -> MigrationModelResponse
 * None needs a session: the home opens for guests too (MainActivity without a token).
 * BannerDashboard, BannersDashboardModelResponse, OrderTypeModelResponse and Stores are not in
 * the tree; their JSON follows what the callers read (banner.image, banner.action.target,
 * response.data.stores, stores.type/time/title/title_time/description/image) and the sibling
 * DeliveryBannersResponse ({"data": [..], "status"}).
 */
public final class HomeEndpoints implements Endpoints {

    @Override
    public void register(Router router, Store store, Catalogue catalogue) {
        router.get("/api/v2/sections/landings/home", req -> {
            JsonObject home = catalogue.object("home");
            // DashboardViewModel2 turns the DELIVERY tile's isEnable into the session's
            // delivery availability, so it follows the city the app sends in X-Oxxo-CityId.
            JsonObject city = catalogue.city(req.cityIdHeader());
            if (city != null && city.has("deliveryAvailable") && home.has("features")) {
                boolean delivery = city.get("deliveryAvailable").getAsBoolean();
                for (JsonElement f : home.getAsJsonArray("features")) {
                    String type = Catalogue.str(f.getAsJsonObject(), "type");
                    if ("DELIVERY".equals(type) || "SUPER".equals(type)) f.getAsJsonObject().addProperty("isEnable", delivery);
                }
            }
            return Reply.data(home);
        });

        router.get("/api/v2/sections/landings/dashboards/{city_id}", req -> {
            String cityId = req.param("city_id");
            JsonArray banners = new JsonArray();
            for (JsonElement e : catalogue.array("banners")) {
                JsonObject b = e.getAsJsonObject();
                JsonElement only = b.remove("cityIds");
                if (only != null && only.isJsonArray() && !containsString(only.getAsJsonArray(), cityId)) continue;
                banners.add(b);
            }
            return Reply.data(banners);
        });

        router.get("/api/v2/sections/landings/sections", req -> Reply.data(catalogue.object("suggestedSections")));

        router.get("/api/v3/delivery/types/stores", req -> Reply.data(catalogue.object("orderTypes")));

        // The catalogue's "accessBlockedUsers" are accounts whose access to this app is blocked:
        // they are told to move to the new app (MainActivity -> BlockedUsersMigrationActivity).
        java.util.Set<String> blocked = new java.util.HashSet<>();
        for (JsonElement e : catalogue.array("accessBlockedUsers")) {
            Store.User user = store.addUser(e.getAsJsonObject());
            if (user != null) blocked.add(user.id);
        }
        router.get("/api/v2/sections/landings/migration", req -> {
            // Only a blocked account has the landing of the new app; a guest (a fresh install's
            // onboarding asks in a city without delivery) and anyone else have no migration pending.
            Store.User user = Auth.optionalUser(req, store);
            if (user == null || !blocked.contains(user.id)) return Reply.notFound("No hay migración pendiente");
            return Reply.data(catalogue.object("migration"));
        });

        router.get("/api/v2/sections/landings/registration", req -> Reply.data(catalogue.object("registrationMigration")));
    }

    private static boolean containsString(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.isJsonPrimitive() && e.getAsString().equals(value)) return true;
        }
        return false;
    }
}
