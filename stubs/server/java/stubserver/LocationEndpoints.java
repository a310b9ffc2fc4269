/*
 * Stand-in for the app's backend, written for tests and the local start (stubs/server).
 * The location flow's catalogue: states and their cities.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * GET api/v1/states           -> LocationStateResponse {"data": [State{name, shortName, stateId}], "status"}
 * GET api/v1/states/{id}/cities -> CitiesResponse {"data": [City{cityId, name}], "status"}
 * (ApiService.getStates / getCities; no session needed: the location flow runs before log-in.)
 */
public final class LocationEndpoints implements Endpoints {

    private static final Map<String, String> STATE_FIELDS = new LinkedHashMap<>();
    private static final Map<String, String> CITY_FIELDS = new LinkedHashMap<>();

    static {
        STATE_FIELDS.put("name", "name");
        STATE_FIELDS.put("shortName", "shortName");
        STATE_FIELDS.put("stateId", "stateId");
        CITY_FIELDS.put("cityId", "cityId");
        CITY_FIELDS.put("name", "name");
    }

    @Override
    public void register(Router router, Store store, Catalogue catalogue) {
        router.get("/api/v1/states", req -> {
            JsonArray states = new JsonArray();
            for (JsonElement s : catalogue.states()) states.add(Catalogue.pick(s.getAsJsonObject(), STATE_FIELDS));
            return Reply.data(states);
        });

        router.get("/api/v1/states/{stateId}/cities", req -> {
            JsonObject state = catalogue.state(req.param("stateId"));
            if (state == null) return Reply.notFound("Estado no encontrado: " + req.param("stateId"));
            JsonArray cities = new JsonArray();
            for (JsonElement c : state.getAsJsonArray("cities")) cities.add(Catalogue.pick(c.getAsJsonObject(), CITY_FIELDS));
            return Reply.data(cities);
        });
    }

    /** The profile's Location {city_id, state_name, city_name, region_id, zone_id, place_id} of a city, or null. */
    static JsonObject profileLocation(Catalogue catalogue, String cityId) {
        JsonObject city = catalogue.city(cityId);
        if (city == null) return null;
        JsonObject loc = new JsonObject();
        loc.addProperty("city_id", Catalogue.str(city, "cityId"));
        loc.addProperty("state_name", Catalogue.str(city, "stateName"));
        loc.addProperty("city_name", Catalogue.str(city, "name"));
        loc.addProperty("region_id", Catalogue.str(city, "regionId"));
        loc.addProperty("zone_id", Catalogue.str(city, "zoneId"));
        loc.addProperty("place_id", Catalogue.str(city, "placeId"));
        return loc;
    }
}
