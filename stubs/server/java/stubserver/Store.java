/*
 * Stand-in for the app's backend, written for tests and the local start (stubs/server).
 * Store: the in-memory state (accounts, profiles, sessions, what the app sent).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Everything the server remembers, kept in memory for the server's life. Methods are
 * synchronized on the store. Another part keeps its own state in {@link #data} (or adds fields
 * here) and reads what the app sent in {@link #requests()}.
 */
public final class Store {

    /** One account. The profile fields use the JSON names of UserProfile / UserProfileParams. */
    public static final class User {
        public final String id;
        public final String username;
        public String password;
        public final String marketingId;
        public final String loyaltyId;
        /** name, lastname, birthday (yyyy-MM-dd), gender, phone, email, occupation, daily_activity, notification_device_id. */
        public final JsonObject profile = new JsonObject();
        /** UserCards objects (type, medium_code, redeem, temporarily_blocked, status, sponsor). */
        public JsonArray cards = new JsonArray();
        /** The city the app last sent in X-Oxxo-CityId with this user's token, or the seeded one. */
        public String cityId;

        User(String id, String username, String password, String marketingId, String loyaltyId) {
            this.id = id;
            this.username = username;
            this.password = password;
            this.marketingId = marketingId;
            this.loyaltyId = loyaltyId;
        }

        public String field(String name) {
            JsonElement e = profile.get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }
    }

    /** One log-in: the three tokens of Oauth. The app sends id_token as its bearer. */
    public static final class Session {
        public final String userId;
        public final String accessToken;
        public final String idToken;
        public final String refreshToken;
        public final long issuedAt;
        public final int expiresIn;
        /** An expired session answers 401, so the app's authenticator refreshes it. */
        public volatile boolean expired;

        Session(String userId, String accessToken, String idToken, String refreshToken, long issuedAt, int expiresIn) {
            this.userId = userId;
            this.accessToken = accessToken;
            this.idToken = idToken;
            this.refreshToken = refreshToken;
            this.issuedAt = issuedAt;
            this.expiresIn = expiresIn;
        }
    }

    /** A request as received, for tests that check what the app sends. */
    public static final class Recorded {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, List<String>> headers;
        public final String body;

        Recorded(String method, String path, String query, Map<String, List<String>> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query);
        }
    }

    public static final int TOKEN_LIFETIME_SECONDS = 3600;
    private static final int MAX_RECORDED = 500;

    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> usersById = new LinkedHashMap<>();
    private final Map<String, String> userIdByUsername = new HashMap<>();
    private final Map<String, Session> sessionsByBearer = new HashMap<>();
    private final Map<String, Session> sessionsByRefresh = new HashMap<>();
    private final Map<String, String> otpTokens = new HashMap<>();
    private final List<Recorded> recorded = new ArrayList<>();
    private int nextUser = 1;

    /** Free space for other parts' state (carts, addresses …), keyed as they like. */
    public final Map<String, Object> data = new ConcurrentHashMap<>();

    /** An empty store. */
    public Store() {
    }

    /** A store holding the catalogue's "users". */
    public Store(Catalogue catalogue) {
        for (JsonElement e : catalogue.array("users")) addUser(e.getAsJsonObject());
    }

    // ---- accounts ---------------------------------------------------------------------------

    /**
     * Adds an account from a catalogue-style object: username, password, and any of the profile
     * fields, cityId and cards. Answers null when the username is taken.
     */
    public synchronized User addUser(JsonObject spec) {
        String username = Catalogue.str(spec, "username");
        if (username == null || userIdByUsername.containsKey(username)) return null;
        int n = nextUser++;
        User u = new User(String.format("stub-user-%04d", n), username,
                Catalogue.str(spec, "password"),
                String.format("stub-mkt-%04d", n), String.format("stub-loyalty-%04d", n));
        for (String f : new String[]{"name", "lastname", "birthday", "gender", "email", "occupation", "daily_activity"}) {
            String v = Catalogue.str(spec, f);
            u.profile.addProperty(f, v == null ? "" : v);
        }
        String phone = Catalogue.str(spec, "phone");
        u.profile.addProperty("phone", phone == null ? username : phone);
        u.profile.addProperty("notification_device_id", "");
        if (spec.has("cards") && spec.get("cards").isJsonArray()) u.cards = spec.getAsJsonArray("cards").deepCopy();
        u.cityId = Catalogue.str(spec, "cityId");
        usersById.put(u.id, u);
        userIdByUsername.put(username, u.id);
        return u;
    }

    public synchronized User user(String id) {
        return usersById.get(id);
    }

    public synchronized User userByUsername(String username) {
        String id = username == null ? null : userIdByUsername.get(username);
        return id == null ? null : usersById.get(id);
    }

    /** Also finds an account by its e-mail (the log-in name may be either). */
    public synchronized User userByLogin(String login) {
        User u = userByUsername(login);
        if (u != null || login == null) return u;
        for (User x : usersById.values()) {
            if (login.equalsIgnoreCase(x.field("email"))) return x;
        }
        return null;
    }

    public synchronized List<User> users() {
        return new ArrayList<>(usersById.values());
    }

    // ---- sessions ---------------------------------------------------------------------------

    /** Issues fresh tokens for a user. */
    public synchronized Session openSession(User user) {
        long now = System.currentTimeMillis() / 1000;
        Session s = new Session(user.id,
                jwt(user, now, "access"), jwt(user, now, "id"), "stub-refresh-" + randomId(), now, TOKEN_LIFETIME_SECONDS);
        sessionsByBearer.put(s.idToken, s);
        sessionsByBearer.put(s.accessToken, s);
        sessionsByRefresh.put(s.refreshToken, s);
        return s;
    }

    /** The live session of a bearer token (id_token or access_token), or null. */
    public synchronized Session session(String bearer) {
        Session s = bearer == null ? null : sessionsByBearer.get(bearer);
        return s == null || s.expired ? null : s;
    }

    /** True when the token was issued here but has been expired or replaced. */
    public synchronized boolean isKnownToken(String bearer) {
        return bearer != null && sessionsByBearer.containsKey(bearer);
    }

    /** The user of a live bearer token, or null. */
    public synchronized User userForToken(String bearer) {
        Session s = session(bearer);
        return s == null ? null : usersById.get(s.userId);
    }

    /** Swaps a refresh token for a new session (the old tokens stop working); null when unknown. */
    public synchronized Session refresh(String refreshToken) {
        Session old = refreshToken == null ? null : sessionsByRefresh.remove(refreshToken);
        if (old == null) return null;
        old.expired = true;
        User u = usersById.get(old.userId);
        return u == null ? null : openSession(u);
    }

    /** Deletes an account and ends its sessions (account deletion). */
    public synchronized void removeUser(String userId) {
        User u = usersById.remove(userId);
        if (u != null) userIdByUsername.remove(u.username);
        closeSessions(userId);
    }

    /** Ends every session of a user (log-out, account deletion). */
    public synchronized void closeSessions(String userId) {
        sessionsByBearer.values().removeIf(s -> s.userId.equals(userId));
        sessionsByRefresh.values().removeIf(s -> s.userId.equals(userId));
    }

    /** For tests: makes the bearer tokens of every session answer 401 (refresh tokens still work). */
    public synchronized void expireAllSessions() {
        sessionsByBearer.values().forEach(s -> s.expired = true);
    }

    // ---- phone check (OTP) ------------------------------------------------------------------

    /** Issues the token that the log-in sends in otp-authorization. */
    public synchronized String issueOtpToken(String phone) {
        String token = "stub-otp-" + randomId();
        otpTokens.put(token, phone);
        return token;
    }

    /** The phone an OTP token was issued for, or null. */
    public synchronized String otpPhone(String token) {
        return token == null ? null : otpTokens.get(token);
    }

    // ---- what the app sent ------------------------------------------------------------------

    public synchronized void record(String method, String path, String query, Map<String, List<String>> headers, String body) {
        if (recorded.size() >= MAX_RECORDED) recorded.remove(0);
        recorded.add(new Recorded(method, path, query, headers, body));
    }

    /** The requests received so far, oldest first (the last 500). */
    public synchronized List<Recorded> requests() {
        return Collections.unmodifiableList(new ArrayList<>(recorded));
    }

    public synchronized void clearRequests() {
        recorded.clear();
    }

    // ---- helpers ----------------------------------------------------------------------------

    private String randomId() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    /**
     * An unsigned JWT-shaped token: the app decodes its bearer with Auth0 JWTDecode (claim
     * member_id, ConfigSalesforce), so the token must have three base64url parts.
     */
    private String jwt(User user, long now, String use) {
        JsonObject header = new JsonObject();
        header.addProperty("alg", "none");
        header.addProperty("typ", "JWT");
        JsonObject claims = new JsonObject();
        claims.addProperty("iss", "stubserver");
        claims.addProperty("sub", user.id);
        claims.addProperty("member_id", user.loyaltyId);
        claims.addProperty("marketing_id", user.marketingId);
        claims.addProperty("token_use", use);
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + TOKEN_LIFETIME_SECONDS);
        claims.addProperty("jti", randomId());
        Base64.Encoder enc = Base64.getUrlEncoder().withoutPadding();
        return enc.encodeToString(header.toString().getBytes(StandardCharsets.UTF_8)) + "."
                + enc.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + "."
                + randomId();
    }
}
