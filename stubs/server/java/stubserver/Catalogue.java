/*
 * Stand-in for the app's backend, written for tests and the local start (stubs/server).
 * Catalogue: the fixed data of stubserver/catalogue.json, read once.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

/**
 * Read-only view of catalogue.json. Every getter hands out a deep copy, so a handler may change
 * what it gets. Another part adds its data as a new top-level member and reads it with
 * {@link #section(String)}.
 */
public final class Catalogue {

    public static final String RESOURCE = "stubserver/catalogue.json";

    private static volatile Catalogue shared;

    private final JsonObject root;

    public Catalogue(JsonObject root) {
        this.root = root;
    }

    /** The catalogue on the class path (the test resource), read on first use. */
    public static Catalogue get() {
        Catalogue c = shared;
        if (c == null) {
            synchronized (Catalogue.class) {
                if (shared == null) shared = load();
                c = shared;
            }
        }
        return c;
    }

    /**
     * Reads the class-path resource; when it is not there (the sources were compiled by hand
     * without the resources), falls back to stubs/server/resources under the working directory.
     */
    public static Catalogue load() {
        InputStream in = Catalogue.class.getClassLoader().getResourceAsStream(RESOURCE);
        try {
            if (in == null) {
                Path file = Path.of("stubs/server/resources", RESOURCE);
                if (!Files.exists(file)) throw new IllegalStateException("No " + RESOURCE + " on the class path nor at " + file.toAbsolutePath());
                in = Files.newInputStream(file);
            }
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new Catalogue(JsonParser.parseReader(r).getAsJsonObject());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A top-level member (deep copy), or null. */
    public JsonElement section(String name) {
        JsonElement e = root.get(name);
        return e == null ? null : e.deepCopy();
    }

    public JsonObject object(String name) {
        JsonElement e = section(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    public JsonArray array(String name) {
        JsonElement e = section(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    public String string(String name, String fallback) {
        JsonElement e = root.get(name);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : fallback;
    }

    // ---- locations ------------------------------------------------------------------------

    /** The states with their cities (catalogue form, with the extra city fields). */
    public JsonArray states() {
        return array("states");
    }

    public JsonObject state(String stateId) {
        for (JsonElement s : states()) {
            if (stateId.equals(str(s.getAsJsonObject(), "stateId"))) return s.getAsJsonObject();
        }
        return null;
    }

    /** A city with "stateId", "stateName" and "stateShortName" added, or null. */
    public JsonObject city(String cityId) {
        if (cityId == null) return null;
        for (JsonElement s : states()) {
            JsonObject state = s.getAsJsonObject();
            for (JsonElement c : state.getAsJsonArray("cities")) {
                JsonObject city = c.getAsJsonObject();
                if (cityId.equals(str(city, "cityId"))) {
                    city.addProperty("stateId", str(state, "stateId"));
                    city.addProperty("stateName", str(state, "name"));
                    city.addProperty("stateShortName", str(state, "shortName"));
                    return city;
                }
            }
        }
        return null;
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** Whether a value (a price, a points cost) passes a list's min..max filter; a bound of 0 or less is none. */
    static boolean inRange(int value, int min, int max) {
        return (min <= 0 || value >= min) && (max <= 0 || value <= max);
    }

    /** Keeps only the named members of an object (to send a model's fields and nothing else). */
    static JsonObject pick(JsonObject from, Map<String, String> catalogueToJson) {
        JsonObject o = new JsonObject();
        catalogueToJson.forEach((src, dst) -> {
            JsonElement e = from.get(src);
            if (e != null) o.add(dst, e.deepCopy());
        });
        return o;
    }
}
