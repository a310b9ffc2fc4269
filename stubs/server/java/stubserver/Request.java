/*
 * Stand-in for the app's backend, written for tests and the local start (stubs/server).
 * Request: one incoming call as the handlers see it.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Request {

    public final String method;
    /** The path as sent, without the query. */
    public final String path;
    /** Path parameters by the names used in the route pattern, URL-decoded. */
    public final Map<String, String> params;
    /** Query parameters, URL-decoded; a repeated name keeps every value. */
    public final Map<String, List<String>> query;
    /** Header names in lower case. */
    public final Map<String, List<String>> headers;
    /** The raw body ("" when none). */
    public final String body;

    public Request(String method, String path, Map<String, String> params, String rawQuery,
                   Map<String, List<String>> headers, String body) {
        this.method = method;
        this.path = path;
        Map<String, String> decoded = new LinkedHashMap<>();
        params.forEach((k, v) -> decoded.put(k, decode(v)));
        this.params = Collections.unmodifiableMap(decoded);
        this.query = Collections.unmodifiableMap(parseQuery(rawQuery));
        Map<String, List<String>> h = new LinkedHashMap<>();
        headers.forEach((k, v) -> h.computeIfAbsent(k.toLowerCase(Locale.ROOT), x -> new ArrayList<>()).addAll(v));
        this.headers = Collections.unmodifiableMap(h);
        this.body = body == null ? "" : body;
    }

    public String param(String name) {
        return params.get(name);
    }

    /** First value of a query parameter, or null. */
    public String query(String name) {
        List<String> v = query.get(name);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    /**
     * A whole-number query parameter: the fallback when it is missing or empty; answers 400 when it
     * is not a number.
     */
    public int intQuery(String name, int fallback) {
        String v = query(name);
        if (v == null || v.isEmpty()) return fallback;
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw new BadRequest(name + " is not a number: " + v);
        }
    }

    /** A whole number in a text (a query value, a form field, a header), blanks around it allowed; else the fallback. */
    public static int intOr(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** First value of a header (any case), or null. */
    public String header(String name) {
        List<String> v = headers.get(name.toLowerCase(Locale.ROOT));
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    /**
     * The token of the Authorization header: the part after "Bearer " (the app's HeaderInterceptor
     * form), or the whole value when it has no scheme (ExclusiveExperiencesApi passes it as is).
     * Null when the header is missing or holds no token ("Bearer ").
     */
    public String bearerToken() {
        String auth = header("Authorization");
        if (auth == null) return null;
        String t = auth.trim();
        if (t.regionMatches(true, 0, "Bearer", 0, 6)) t = t.substring(6).trim();
        return t.isEmpty() ? null : t;
    }

    /** The X-Oxxo-CityId header that StampsModule adds once a city is chosen, or null. */
    public String cityIdHeader() {
        String c = header("X-Oxxo-CityId");
        return c == null || c.isBlank() ? null : c.trim();
    }

    /** The body as a JSON object; an empty or non-object body gives an empty object. */
    public JsonObject json() {
        if (body.isBlank()) return new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(body);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            throw new BadRequest("The body is not JSON: " + e.getMessage());
        }
    }

    /** A string member of the JSON body, trying each name in turn; null when none is there. */
    public String jsonString(String... names) {
        JsonObject o = json();
        for (String n : names) {
            JsonElement e = o.get(n);
            if (e != null && !e.isJsonNull() && e.isJsonPrimitive()) return e.getAsString();
        }
        return null;
    }

    @Override
    public String toString() {
        return method + " " + path;
    }

    /** Thrown by handlers for a malformed request; the server answers 400. */
    public static final class BadRequest extends RuntimeException {
        public BadRequest(String message) {
            super(message);
        }
    }

    /** Thrown by a handler (or a helper such as {@link Auth#user}) to answer with the reply it holds. */
    public static final class Failure extends RuntimeException {
        public final Reply reply;

        public Failure(Reply reply) {
            super("HTTP " + reply.status, null, false, false);
            this.reply = reply;
        }
    }

    private static Map<String, List<String>> parseQuery(String raw) {
        Map<String, List<String>> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            q.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }
}
