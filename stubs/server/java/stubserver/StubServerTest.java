/*
 * Stand-in for the app's backend, written for tests and the local start (stubs/server).
 * StubServerTest: checks the stand-in itself over HTTP, with an OkHttp client set up like the
 * app's (stamps/StampsModule.kt: bearer header interceptor + 401 refresh authenticator).
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class StubServerTest {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private StubServer server;
    private String base;
    /** The app's stored bearer (id_token) and refresh token. */
    private final AtomicReference<String> bearer = new AtomicReference<>("");
    private final AtomicReference<String> refreshToken = new AtomicReference<>("");
    private final AtomicReference<String> cityId = new AtomicReference<>("");
    private OkHttpClient client;

    @Before
    public void setUp() throws IOException {
        server = new StubServer();
        server.start(0);
        base = server.baseUrl();
        OkHttpClient.Builder b = new OkHttpClient.Builder();
        b.addInterceptor(chain -> {
            Request.Builder r = chain.request().newBuilder();
            if (!bearer.get().isEmpty()) r.header("Authorization", "Bearer " + bearer.get());
            if (!cityId.get().isEmpty()) r.header("X-Oxxo-CityId", cityId.get());
            return chain.proceed(r.build());
        });
        b.authenticator((route, response) -> {
            if (bearer.get().isEmpty() || response.request().url().encodedPath().endsWith("refresh")) return null;
            String body = "{\"refresh_token\":\"" + refreshToken.get() + "\"}";
            try (Response rr = new OkHttpClient().newCall(new Request.Builder()
                    .url(base + "api/v2/refresh").post(RequestBody.create(body, JSON)).build()).execute()) {
                if (rr.code() != 200) return null;
                JsonObject oauth = JsonParser.parseString(rr.body().string()).getAsJsonObject().getAsJsonObject("data");
                bearer.set(oauth.get("id_token").getAsString());
                refreshToken.set(oauth.get("refresh_token").getAsString());
            }
            return response.request().newBuilder().header("Authorization", "Bearer " + bearer.get()).build();
        });
        client = b.build();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JsonObject call(String method, String path, String body, int expected) throws IOException {
        Request.Builder r = new Request.Builder().url(base + path);
        r.method(method, body == null ? null : RequestBody.create(body, JSON));
        try (Response resp = client.newCall(r.build()).execute()) {
            assertEquals(method + " " + path, expected, resp.code());
            String text = resp.body() == null ? "" : resp.body().string();
            return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        }
    }

    @Test
    public void statesAndCities() throws IOException {
        JsonObject states = call("GET", "api/v1/states", null, 200);
        assertEquals("success", states.get("status").getAsString());
        assertTrue(states.getAsJsonArray("data").size() >= 5);
        JsonObject nl = call("GET", "api/v1/states/19/cities", null, 200);
        assertEquals("Monterrey", nl.getAsJsonArray("data").get(0).getAsJsonObject().get("name").getAsString());
        JsonObject missing = call("GET", "api/v1/states/00/cities", null, 404);
        assertEquals("not_found", missing.get("code").getAsString());
    }

    @Test
    public void unknownPathAnswersTheAppsErrorShape() throws IOException {
        JsonObject e = call("GET", "api/v9/nothing", null, 404);
        assertEquals("not_found", e.get("code").getAsString());
        assertTrue(e.has("message"));
    }

    @Test
    public void profileNeedsTokenThenKeepsWhatIsPut() throws IOException {
        assertEquals("unauthorized", call("GET", "api/v2/user/profile", null, 401).get("code").getAsString());

        JsonObject login = call("POST", "api/v2/auth/login", "{\"username\":\"5512345678\",\"password\":\"Oxxo1234\"}", 200);
        JsonObject oauth = login.getAsJsonObject("data").getAsJsonObject("oauth");
        bearer.set(oauth.get("id_token").getAsString());
        refreshToken.set(oauth.get("refresh_token").getAsString());
        cityId.set("22014");

        call("PUT", "api/v2/user/profile", "{\"name\":\"Lucía\",\"lastname\":\"Garza\",\"birthday\":\"1995-02-03\","
                + "\"gender\":\"F\",\"phone\":\"5512345678\",\"email\":\"lucia@example.com\",\"notification_device_id\":\"\","
                + "\"occupation\":\"\",\"daily_activity\":\"\"}", 200);
        JsonObject profile = call("GET", "api/v2/user/profile", null, 200).getAsJsonObject("data").getAsJsonObject("profile");
        assertEquals("Lucía", profile.get("name").getAsString());
        assertEquals("Lucía Garza", profile.get("fullname").getAsString());
        assertEquals("Querétaro", profile.getAsJsonObject("location").get("state_name").getAsString());

        // An expired bearer: the 401 makes the client refresh, and the retry succeeds.
        String before = bearer.get();
        server.store().expireAllSessions();
        call("GET", "api/v2/user/profile", null, 200);
        assertNotEquals(before, bearer.get());
        assertFalse(server.store().requests().isEmpty());
    }

    @Test
    public void homeSectionsAndBannersFollowTheCity() throws IOException {
        cityId.set("19006");
        JsonObject home = call("GET", "api/v2/sections/landings/home", null, 200).getAsJsonObject("data");
        assertTrue(home.getAsJsonArray("features").size() > 0);
        JsonObject banners = call("GET", "api/v2/sections/landings/dashboards/14039", null, 200);
        assertTrue(banners.getAsJsonArray("data").toString().contains("ban-004"));
        assertFalse(banners.getAsJsonArray("data").toString().contains("cityIds"));
        call("GET", "api/v2/sections/landings/migration", null, 200);
    }
}
