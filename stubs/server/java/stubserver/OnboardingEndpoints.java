/*
 * Stand-in for the app's backend, written for tests and the local start (stubs/server).
 * Onboarding calls: the phone check's predicates, password reset, e-mail check, account ids and
 * the login/registration analytics.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.regex.Pattern;

/**
 * POST /api/v2/auth/reset-password                     PasswordModel{username, password} -> ResetPassword {"status"}
 * GET  /api/v2/user/validmail/{email} (or no address)  -> ValidEmailModel {"data": {email, status "valid"|"invalid", error}}
 * GET  /api/loyalty/v2/identity/accountIds             (bearer) -> AccountIdsModel {"data": {"accountIds": [..]}, "status"}
 * POST /api/loyalty/v2/stamps/programs/current/analytics AnalyticalModel -> {} (kept in the store's request log)
 * The phone check (AccountEndpoints' /phone/verify) asks {@link #checkPhone} about its predicates.
 */
public final class OnboardingEndpoints implements Endpoints {

    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}$");
    private static final String COUNTRY_CODE = "+52";

    @Override
    public void register(Router router, Store store, Catalogue catalogue) {
        router.post("/api/v2/auth/reset-password", req -> {
            String phone = req.jsonString("username");
            String password = req.jsonString("password");
            if (password == null || password.length() < 8) {
                return Reply.error(400, "invalid_password", "La contraseña no cumple las reglas");
            }
            Store.User user = userByPhone(store, phone);
            if (user == null && knownAtStore(catalogue, phone)) {
                // A phone registered at a store gets its app account with the password it sets here.
                JsonObject spec = new JsonObject();
                spec.addProperty("username", phone);
                user = store.addUser(spec);
            }
            if (user == null) return Reply.error(404, "phone_number_does_not_exist", "El número no tiene una cuenta");
            synchronized (store) {
                user.password = password;
            }
            store.closeSessions(user.id);
            JsonObject o = new JsonObject();
            o.addProperty("status", "success");
            return Reply.ok(o);
        });

        // An empty address arrives as ".../validmail/", which the router reads without the slash.
        Router.Handler validMail = req -> {
            String email = req.param("email");
            String error = "";
            if (email == null || !EMAIL.matcher(email).matches()) {
                error = "El correo no tiene un formato válido";
            } else {
                // A signed-in user may keep the address already on the account.
                Store.User me = req.bearerToken() == null ? null : store.userForToken(req.bearerToken());
                for (Store.User u : store.users()) {
                    if (u != me && email.equalsIgnoreCase(u.field("email"))) error = "El correo ya está registrado";
                }
            }
            JsonObject d = new JsonObject();
            d.addProperty("email", email == null ? "" : email);
            d.addProperty("status", error.isEmpty() ? "valid" : "invalid");
            d.addProperty("error", error);
            return Reply.data(d);
        };
        router.get("/api/v2/user/validmail/{email}", validMail);
        router.get("/api/v2/user/validmail", validMail);

        router.get("/api/loyalty/v2/identity/accountIds", req -> {
            Store.User user = Auth.user(req, store);
            JsonArray ids = new JsonArray();
            ids.add(user.loyaltyId);
            JsonObject d = new JsonObject();
            d.add("accountIds", ids);
            return Reply.data(d);
        });

        router.post("/api/loyalty/v2/stamps/programs/current/analytics", req -> Reply.ok(new JsonObject()));
    }

    /** An account by its phone, as sent with or without the country code. */
    static Store.User userByPhone(Store store, String phone) {
        if (phone == null) return null;
        Store.User u = store.userByUsername(phone);
        if (u == null && phone.startsWith(COUNTRY_CODE)) u = store.userByUsername(phone.substring(COUNTRY_CODE.length()));
        if (u == null) u = store.userByUsername(COUNTRY_CODE + phone);
        return u;
    }

    /**
     * The phone check's predicates (PhoneOtpRequestModel.predicates) against the accounts: null when
     * they hold, else the error the app handles. Phones known at a store without an app account
     * are the catalogue's "posPhones".
     */
    static Reply checkPhone(Request req, Store store, Catalogue catalogue) {
        String phone = req.jsonString("client_id");
        JsonElement p = req.json().get("predicates");
        if (p == null || !p.isJsonArray()) return null;
        boolean hasAccount = userByPhone(store, phone) != null;
        boolean atStore = knownAtStore(catalogue, phone);
        for (JsonElement e : p.getAsJsonArray()) {
            String predicate = e.getAsString();
            if (predicate.equals("isOTPExistingPhoneNumber") && !hasAccount) {
                return Reply.error(404, "phone_number_does_not_exist", "Este número no tiene una cuenta");
            }
            // A phone registered at a store exists for the password reset, which gives it its app account.
            if (predicate.equals("isExistingPhoneNumber") && !hasAccount && !atStore) {
                return Reply.error(404, "phone_number_does_not_exist", "Este número no tiene una cuenta");
            }
            if (predicate.equals("isNonExistingPhoneNumber") && hasAccount) {
                return Reply.error(409, "phone_number_already_registered", "Este número ya tiene una cuenta");
            }
            if (predicate.equals("isNonExistingPhoneNumber") && atStore) {
                return Reply.error(409, "phone_number_pos", "Este número ya se registró en una tienda");
            }
        }
        return null;
    }

    /** True for the catalogue's "posPhones", sent with or without the country code. */
    static boolean knownAtStore(Catalogue catalogue, String phone) {
        for (JsonElement e : catalogue.array("posPhones")) {
            String known = e.getAsString();
            if (known.equals(phone) || (COUNTRY_CODE + known).equals(phone)) return true;
        }
        return false;
    }
}
