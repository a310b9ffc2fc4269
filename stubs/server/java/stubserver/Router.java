/*
 * Stand-in for the app's backend, written for tests and the local start (stubs/server).
 * Router: method + path pattern ("/api/v1/states/{stateId}/cities") -> handler.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A small router. Paths are compared without query, without a trailing slash, with "//" collapsed. */
public final class Router {

    /** Answers one request. Exceptions become a 500 error body. */
    @FunctionalInterface
    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    private static final class Route {
        final String method;
        final String pattern;
        final String[] segments;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.segments = split(normalize(pattern));
            this.handler = handler;
        }

        /** Path parameters when the path fits this route, else null. */
        Map<String, String> match(String[] path) {
            if (path.length != segments.length) return null;
            Map<String, String> params = new LinkedHashMap<>();
            for (int i = 0; i < segments.length; i++) {
                String s = segments[i];
                if (s.length() > 2 && s.startsWith("{") && s.endsWith("}")) {
                    if (path[i].isEmpty()) return null;
                    params.put(s.substring(1, s.length() - 1), path[i]);
                } else if (!s.equals(path[i])) {
                    return null;
                }
            }
            return params;
        }
    }

    /** The outcome of a look-up: a handler with its path parameters, or a 404/405 status. */
    public static final class Match {
        public final Handler handler;
        public final Map<String, String> params;
        public final int status;

        Match(Handler handler, Map<String, String> params, int status) {
            this.handler = handler;
            this.params = params;
            this.status = status;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    public Router get(String pattern, Handler h) { return route("GET", pattern, h); }
    public Router post(String pattern, Handler h) { return route("POST", pattern, h); }
    public Router put(String pattern, Handler h) { return route("PUT", pattern, h); }
    public Router patch(String pattern, Handler h) { return route("PATCH", pattern, h); }
    public Router delete(String pattern, Handler h) { return route("DELETE", pattern, h); }

    /**
     * Adds a route. A later route with the same method and pattern replaces the earlier one, so a
     * test can override an answer. Literal segments win over {params} because routes are tried
     * in the order: exact patterns first, then the rest in the order they were added.
     */
    public synchronized Router route(String method, String pattern, Handler handler) {
        String m = method.toUpperCase();
        String p = normalize(pattern);
        routes.removeIf(r -> r.method.equals(m) && normalize(r.pattern).equals(p));
        routes.add(new Route(m, pattern, handler));
        return this;
    }

    public synchronized Match find(String method, String rawPath) {
        String[] path = split(normalize(rawPath));
        boolean pathKnown = false;
        // Routes without parameters first, so "/api/v3/orders/commission" beats "/api/v3/orders/{id}".
        for (int pass = 0; pass < 2; pass++) {
            for (Route r : routes) {
                boolean literal = !r.pattern.contains("{");
                if ((pass == 0) != literal) continue;
                Map<String, String> params = r.match(path);
                if (params == null) continue;
                if (r.method.equals(method)) return new Match(r.handler, params, 200);
                pathKnown = true;
            }
        }
        return new Match(null, Map.of(), pathKnown ? 405 : 404);
    }

    /** "/api//v1/states/?x=1" -> "/api/v1/states". */
    public static String normalize(String path) {
        String p = path == null ? "/" : path;
        int q = p.indexOf('?');
        if (q >= 0) p = p.substring(0, q);
        if (!p.startsWith("/")) p = "/" + p;
        p = p.replaceAll("/{2,}", "/");
        while (p.length() > 1 && p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    private static String[] split(String normalized) {
        return normalized.equals("/") ? new String[0] : normalized.substring(1).split("/", -1);
    }
}
