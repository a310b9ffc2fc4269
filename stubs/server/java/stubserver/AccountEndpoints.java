/*
 * Stand-in for the app's backend, written for tests and the local start (stubs/server).
 * Account calls: phone check, log-in, registration, token refresh and the user profile.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeParseException;

/**
 * POST /api/loyalty/v2/phone/verify  PhoneOtpRequestModel{client_id,..} -> PhoneOtpResponseModel {"token_uri"}
 * POST /api/loyalty/v2/phone/token   VerifyPhoneRequestModel{client_id, client_secret} -> VerifyPhoneResponse
 *                                     {"data": {access_token, token_type, expires_in}, "status"} (code: catalogue "otpCode")
 * POST /api/v2/auth/login            LoginRequestModel (+ header otp-authorization) -> LoginResponseModel
 * POST /api/v2/auth/register         RegisterProfileRequest -> LoginResponseModel
 * POST api/v2/refresh, api/v1/refresh RefreshRequestModel{refresh_token} -> RefreshResponseModel {"data": Oauth}
 * GET  /api/v2/user/profile          (bearer; a guest gets 403) -> UserProfileModel {"data": {"profile": UserProfile, "cards": [UserCards]}}
 * PUT  /api/v2/user/profile          (bearer) UserProfileParams -> UserProfileUpdateResponse {"data": UserProfileUpdate}
 */
public final class AccountEndpoints implements Endpoints {

    /** The UserProfileParams fields a PUT may change. */
    private static final String[] PROFILE_PARAMS = {
            "name", "lastname", "birthday", "gender", "phone", "email",
            "notification_device_id", "occupation", "daily_activity"
    };

    @Override
    public void register(Router router, Store store, Catalogue catalogue) {
        String otpCode = catalogue.string("otpCode", "123456");

        router.post("/api/loyalty/v2/phone/verify", req -> {
            String phone = req.jsonString("client_id");
            if (phone == null || phone.isBlank()) return Reply.error(400, "invalid_request", "Falta el número de teléfono");
            Reply refused = OnboardingEndpoints.checkPhone(req, store, catalogue);
            if (refused != null) return refused;
            JsonObject o = new JsonObject();
            o.addProperty("token_uri", "/api/loyalty/v2/phone/token");
            return Reply.ok(o);
        });

        router.post("/api/loyalty/v2/phone/token", req -> {
            String phone = req.jsonString("client_id");
            String code = req.jsonString("client_secret");
            if (phone == null || phone.isBlank()) return Reply.error(400, "invalid_request", "Falta el número de teléfono");
            // The code travels as the client secret: a wrong one is OAuth's "invalid_client", which
            // the code screens handle (the change of phone by its own text, the others by this message).
            if (!otpCode.equals(code)) return Reply.error(400, "invalid_client", "El código no es correcto");
            JsonObject token = new JsonObject();
            token.addProperty("access_token", store.issueOtpToken(phone));
            token.addProperty("token_type", "Bearer");
            token.addProperty("expires_in", 300);
            return Reply.data(token);
        });

        router.post("/api/v2/auth/login", req -> {
            // LoginRequestModel(loginName, password): its class is not in the tree, so the usual
            // key spellings are all accepted.
            String login = req.jsonString("username", "loginName", "login_name", "email", "phone", "client_id");
            String password = req.jsonString("password", "client_secret");
            Store.User user = store.userByLogin(login);
            // The app sends the phone with its country code (+52); accounts may be stored without it.
            if (user == null) user = OnboardingEndpoints.userByPhone(store, login);
            if (user == null || password == null || !password.equals(user.password)) {
                // 400, not 401: a 401 would send the app's authenticator into its refresh flow.
                return Reply.error(400, "invalid_grant", "Usuario o contraseña incorrectos");
            }
            return Reply.ok(loginResponse(store.openSession(user), user));
        });

        router.post("/api/v2/auth/register", req -> {
            JsonObject body = req.json();
            String username = Catalogue.str(body, "username");
            String password = Catalogue.str(body, "password");
            if (username == null || username.isBlank() || password == null || password.isBlank()) {
                return Reply.error(400, "invalid_request", "Faltan el usuario o la contraseña");
            }
            JsonObject spec = new JsonObject();
            spec.addProperty("username", username);
            spec.addProperty("password", password);
            spec.addProperty("phone", username);
            for (String f : new String[]{"email", "name", "lastname", "gender"}) {
                String v = Catalogue.str(body, f);
                if (v != null) spec.addProperty(f, v);
            }
            String birthday = Catalogue.str(body, "dateOfBirth");
            if (birthday != null) spec.addProperty("birthday", birthday);
            String city = req.cityIdHeader();
            if (city != null && catalogue.city(city) != null) spec.addProperty("cityId", city);
            Store.User user = store.addUser(spec);
            if (user == null) return Reply.error(409, "user_already_exists", "Ya existe una cuenta con ese usuario");
            return Reply.ok(loginResponse(store.openSession(user), user));
        });

        Router.Handler refresh = req -> {
            Store.Session s = store.refresh(req.jsonString("refresh_token"));
            // 400, not 401: this call goes through the same OkHttp client, whose authenticator
            // would otherwise run again inside itself.
            if (s == null) return Reply.error(400, "invalid_grant", "El refresh token no es válido");
            JsonObject o = new JsonObject();
            o.add("data", oauth(s, store.user(s.userId)));
            return Reply.ok(o);
        };
        router.post("/api/v2/refresh", refresh);
        router.post("/api/v1/refresh", refresh);

        router.get("/api/v2/user/profile", req -> {
            // A guest (no Authorization header) has no session that could expire: 403, not 401, because the
            // app's authenticator ends the session and restarts the app on any 401 without a
            // bearer. MainActivity then opens the home as a guest.
            if (req.header("Authorization") == null) return Reply.error(403, "unauthorized", "Inicia sesión para continuar");
            Store.User user = Auth.user(req, store);
            synchronized (store) {
                rememberCity(req, user, catalogue);
                JsonObject data = new JsonObject();
                data.add("profile", userProfile(user, catalogue));
                data.add("cards", user.cards.deepCopy());
                JsonObject o = new JsonObject();
                o.add("data", data);
                return Reply.ok(o);
            }
        });

        router.put("/api/v2/user/profile", req -> {
            Store.User user = Auth.user(req, store);
            JsonObject body = req.json();
            synchronized (store) {
                for (String f : PROFILE_PARAMS) {
                    JsonElement v = body.get(f);
                    if (v != null && !v.isJsonNull() && v.isJsonPrimitive()) user.profile.addProperty(f, v.getAsString());
                }
                rememberCity(req, user, catalogue);
                JsonObject update = new JsonObject();
                update.addProperty("birthday", nz(user.field("birthday")));
                update.addProperty("drinking_age", drinkingAge(user.field("birthday")));
                update.addProperty("email", nz(user.field("email")));
                update.addProperty("gender", nz(user.field("gender")));
                update.addProperty("phone", nz(user.field("phone")));
                update.addProperty("name", nz(user.field("name")));
                update.addProperty("notification_device_id", nz(user.field("notification_device_id")));
                update.addProperty("occupation", nz(user.field("occupation")));
                update.addProperty("daily_activity", nz(user.field("daily_activity")));
                update.addProperty("marketing_id", user.marketingId);
                JsonObject o = new JsonObject();
                o.add("data", update);
                return Reply.ok(o);
            }
        });
    }

    /** The city the app sends in X-Oxxo-CityId (chosen in the location flow) becomes the profile's location. */
    private static void rememberCity(Request req, Store.User user, Catalogue catalogue) {
        String city = req.cityIdHeader();
        if (city != null && catalogue.city(city) != null) user.cityId = city;
    }

    /** UserProfile: every non-null Kotlin field is always sent. */
    static JsonObject userProfile(Store.User user, Catalogue catalogue) {
        JsonObject p = new JsonObject();
        p.addProperty("id", user.id);
        p.addProperty("username", user.username);
        p.addProperty("birthday", nz(user.field("birthday")));
        p.addProperty("drinking_age", drinkingAge(user.field("birthday")));
        p.addProperty("email", nz(user.field("email")));
        p.addProperty("gender", user.field("gender"));
        JsonArray identities = new JsonArray();
        identities.add("stub|" + user.id);
        p.add("identities", identities);
        p.addProperty("is_social", false);
        p.addProperty("lastname", user.field("lastname"));
        p.addProperty("name", nz(user.field("name")));
        p.addProperty("phone", nz(user.field("phone")));
        p.addProperty("fullname", fullName(user));
        p.addProperty("occupation", user.field("occupation"));
        p.addProperty("daily_activity", user.field("daily_activity"));
        JsonObject location = LocationEndpoints.profileLocation(catalogue, user.cityId);
        if (location != null) p.add("location", location);
        return p;
    }

    /** LoginResponseModel {"data": {"oauth": Oauth, "profile": login Profile}}. */
    static JsonObject loginResponse(Store.Session session, Store.User user) {
        JsonObject profile = new JsonObject();
        // The identity provider's user id, "<connection>|<id>": the app keeps it and quick payments
        // build their references from the part after "|".
        profile.addProperty("id", "auth0|" + user.id);
        profile.addProperty("fullname", fullName(user));
        profile.addProperty("name", nz(user.field("name")));
        profile.addProperty("lastname", nz(user.field("lastname")));
        // The username as the app signs up and logs in with it: the phone with its country code.
        profile.addProperty("username", user.username.startsWith("+") ? user.username : "+52" + user.username);
        profile.addProperty("email", nz(user.field("email")));
        profile.addProperty("drinking_age", Boolean.parseBoolean(drinkingAge(user.field("birthday"))));
        profile.addProperty("isCompleted", !nz(user.field("name")).isEmpty() && !nz(user.field("email")).isEmpty());
        JsonObject data = new JsonObject();
        data.add("oauth", oauth(session, user));
        data.add("profile", profile);
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    /** Oauth. The app stores id_token as its bearer (AuthUseCase, the refresh authenticator). */
    static JsonObject oauth(Store.Session s, Store.User user) {
        JsonObject o = new JsonObject();
        o.addProperty("access_token", s.accessToken);
        o.addProperty("refresh_token", s.refreshToken);
        o.addProperty("expires_in", s.expiresIn);
        o.addProperty("token_type", "Bearer");
        o.addProperty("id_token", s.idToken);
        o.addProperty("loyalty_id", user.loyaltyId);
        o.addProperty("marketing_id", user.marketingId);
        return o;
    }

    private static String fullName(Store.User user) {
        return (nz(user.field("name")) + " " + nz(user.field("lastname"))).trim();
    }

    /** UserProfile.drinking_age is a String ("true"/"false"): 18 or older on the birthday (yyyy-MM-dd). */
    static String drinkingAge(String birthday) {
        if (birthday == null || birthday.isBlank()) return "false";
        try {
            return String.valueOf(Period.between(LocalDate.parse(birthday.trim()), LocalDate.now()).getYears() >= 18);
        } catch (DateTimeParseException e) {
            return "false";
        }
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
