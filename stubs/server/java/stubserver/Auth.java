/*
 * Stand-in for the app's backend, written for tests and the local start (stubs/server).
 * Auth: the session check of the calls that need a logged-in user.
 */
package stubserver;

/**
 * How the app's OkHttp client (stamps/StampsModule.kt) treats a 401: its authenticator reads the
 * error code; unless it is "invalid_client" and while the app holds a bearer token, it posts
 * {"refresh_token"} to api/v2/refresh and retries with the new id_token; with no token (or after
 * three tries) it clears the session and calls onSessionExpired. So:
 * no bearer -> 401 "unauthorized"; a bearer not issued here, expired or replaced -> 401
 * "invalid_token" (the app refreshes).
 */
public final class Auth {

    private Auth() {
    }

    /** The user of the request's bearer token; otherwise throws a 401 failure. */
    public static Store.User user(Request req, Store store) {
        String token = req.bearerToken();
        if (token == null) {
            throw new Request.Failure(Reply.unauthorized("unauthorized", "Inicia sesión para continuar"));
        }
        Store.User user = store.userForToken(token);
        if (user == null) {
            throw new Request.Failure(Reply.unauthorized("invalid_token", "La sesión expiró"));
        }
        return user;
    }

    /** The user of the bearer token, or null without one (for calls open to guests too). */
    public static Store.User optionalUser(Request req, Store store) {
        return req.bearerToken() == null ? null : user(req, store);
    }
}
