/*
 * Stand-in for the app's backend, written for tests and the local start (stubs/server).
 * Settings, help and legal, tax IDs and survey calls of the account tab.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * GET    /api/v1/statics/questions            -> FaqResponse {"data": {"questions": [Faq]}} (catalogue "faq")
 * GET    /api/v1/statics/terms, /privacy      -> {"data": {title, content}, "status"} (catalogue "legal")
 * DELETE /api/v2/user/account                 (bearer) removes the account and ends its sessions
 * GET    /api/v2/billing/rfc/list?orderBy=     (bearer) MyRFCSModelResponse: the user's tax IDs
 *                                               (az/za by business name, desc/asc by when added)
 * GET    /api/v2/billing/rfc/listTickets?orderBy= (bearer) GenretedInvoiceResponse: the user's invoiced tickets
 *                                               (catalogue "invoicedTickets" by username), by createdAt desc/asc
 * POST   /api/v2/billing/rfc/newRFC           (bearer) CreateRFCRequestModel -> CreateRFCModelResponse
 * PUT    /api/v2/billing/rfc/delete/{RFC}      (bearer) -> DeleteRFCModelResponse
 * POST   /api/loyalty/v2/mediums/link         (bearer) AddingCardRequest{mediumCode} -> UserCards: links a Premia
 *                                               card of catalogue "premiaCards" (13 digits) to the user
 * GET    /api/v1/statics/featuresoptions      -> SurveyModelResponse (catalogue "surveyOptions")
 * POST   /api/v1/customers/extrafeatures/vote (bearer) SurveyAnswerBodyRequest{option_id, comments}
 * A user's tax IDs start from catalogue "rfcs" (by username) and are kept in the store's data; the list
 * names the taxpayer type by its label ("Persona física", "Persona moral", "Extranjero"), as the app's tabs read it.
 */
public final class SettingsEndpoints implements Endpoints {

    /** RFC of a company (12) or a person (13): letters, a yymmdd date, a 3-character key. */
    private static final Pattern RFC = Pattern.compile("^[A-ZÑ&]{3,4}[0-9]{6}[A-Z0-9]{3}$");

    @Override
    public void register(Router router, Store store, Catalogue catalogue) {
        router.get("/api/v1/statics/questions", req -> {
            JsonObject data = new JsonObject();
            data.add("questions", catalogue.array("faq"));
            JsonObject o = new JsonObject();
            o.add("data", data);
            o.addProperty("status", "success");
            return Reply.ok(o);
        });

        for (String kind : new String[]{"terms", "privacy"}) {
            router.get("/api/v1/statics/" + kind, req -> {
                JsonObject page = catalogue.object("legal").getAsJsonObject(kind);
                if (page == null) return Reply.notFound("No hay texto para " + kind);
                JsonObject o = new JsonObject();
                o.add("data", page);
                o.addProperty("status", "success");
                return Reply.ok(o);
            });
        }

        router.delete("/api/v2/user/account", req -> {
            Store.User user = Auth.user(req, store);
            store.removeUser(user.id);
            return Reply.ok(new JsonObject());
        });

        router.get("/api/v2/billing/rfc/list", req -> {
            Store.User user = Auth.user(req, store);
            String orderBy = req.query("orderBy");
            List<JsonObject> list;
            synchronized (store) {
                list = new ArrayList<>(rfcs(store, catalogue, user));
            }
            Comparator<JsonObject> byName = Comparator.comparing(r -> nz(Catalogue.str(r, "razonsocial")).toLowerCase(Locale.ROOT));
            if ("az".equals(orderBy)) list.sort(byName);
            else if ("za".equals(orderBy)) list.sort(byName.reversed());
            else if (!"asc".equals(orderBy)) java.util.Collections.reverse(list); // "desc" (default): newest first
            JsonArray data = new JsonArray();
            list.forEach(data::add);
            JsonObject o = new JsonObject();
            o.add("data", data);
            o.addProperty("status", "success");
            return Reply.ok(o);
        });

        router.get("/api/v2/billing/rfc/listTickets", req -> {
            Store.User user = Auth.user(req, store);
            List<JsonObject> list = new ArrayList<>();
            JsonElement seed = catalogue.object("invoicedTickets").get(user.username);
            if (seed != null && seed.isJsonArray()) seed.getAsJsonArray().forEach(e -> list.add(e.getAsJsonObject()));
            Comparator<JsonObject> byCreated = Comparator.comparing(t -> nz(Catalogue.str(t, "createdAt")));
            list.sort("asc".equals(req.query("orderBy")) ? byCreated : byCreated.reversed());
            JsonArray data = new JsonArray();
            list.forEach(data::add);
            JsonObject o = new JsonObject();
            o.addProperty("status", "success");
            o.add("data", data);
            return Reply.ok(o);
        });

        router.post("/api/v2/billing/rfc/newRFC", req -> {
            Store.User user = Auth.user(req, store);
            JsonObject body = req.json();
            String rfc = nz(Catalogue.str(body, "rfc")).trim().toUpperCase(Locale.ROOT);
            String persona = nz(Catalogue.str(body, "persona"));
            boolean foreign = "extranjero".equals(persona);
            if (!foreign && !RFC.matcher(rfc).matches()) {
                return Reply.error(400, "invalid_rfc", "El RFC no tiene un formato válido");
            }
            if ("fisica".equals(persona) && rfc.length() != 13 || "moral".equals(persona) && rfc.length() != 12) {
                return Reply.error(400, "invalid_rfc", "El RFC no corresponde al tipo de persona");
            }
            synchronized (store) {
                List<JsonObject> list = rfcs(store, catalogue, user);
                for (JsonObject r : list) {
                    if (rfc.equals(Catalogue.str(r, "rfc"))) return Reply.error(409, "rfc_exists", "Ese RFC ya está registrado");
                }
                JsonObject r = new JsonObject();
                r.addProperty("rfc", rfc);
                r.addProperty("razonsocial", nz(Catalogue.str(body, "razonSocial")));
                r.addProperty("address", address(body));
                r.addProperty("email", nz(Catalogue.str(body, "correoElectronico1")));
                r.addProperty("regimenfiscal", nz(Catalogue.str(body, "regimenFiscal")));
                r.addProperty("persona", "fisica".equals(persona) ? "Persona física" : "moral".equals(persona) ? "Persona moral" : "Extranjero");
                r.addProperty("codigopostal", nz(Catalogue.str(body, "codigoPostal")));
                list.add(r);
            }
            JsonObject data = new JsonObject();
            data.addProperty("status", "success");
            data.addProperty("text", "RFC " + rfc + " registrado");
            JsonObject o = new JsonObject();
            o.addProperty("status", "success");
            o.add("data", data);
            return Reply.ok(o);
        });

        router.put("/api/v2/billing/rfc/delete/{RFC}", req -> {
            Store.User user = Auth.user(req, store);
            String rfc = req.param("RFC");
            boolean removed;
            synchronized (store) {
                removed = rfcs(store, catalogue, user).removeIf(r -> rfc.equalsIgnoreCase(Catalogue.str(r, "rfc")));
            }
            if (!removed) return Reply.notFound("No existe el RFC " + rfc);
            JsonObject data = new JsonObject();
            data.addProperty("status", "success");
            data.addProperty("description", "RFC " + rfc + " eliminado");
            JsonObject o = new JsonObject();
            o.addProperty("status", "success");
            o.add("data", data);
            return Reply.ok(o);
        });

        router.post("/api/loyalty/v2/mediums/link", req -> {
            Store.User user = Auth.user(req, store);
            String code = nz(req.jsonString("mediumCode")).trim();
            if (!code.matches("[0-9]{13}")) return Reply.error(400, "medium_invalid", "El número de tarjeta no es válido");
            JsonObject card = null;
            for (JsonElement e : catalogue.array("premiaCards")) {
                if (code.equals(Catalogue.str(e.getAsJsonObject(), "medium_code"))) card = e.getAsJsonObject();
            }
            if (card == null) return Reply.error(404, "medium_activation_error", "No encontramos esa tarjeta");
            synchronized (store) {
                for (Store.User other : store.users()) {
                    for (JsonElement e : other.cards) {
                        if (code.equals(Catalogue.str(e.getAsJsonObject(), "medium_code"))) {
                            if (other == user) return Reply.error(409, "medium_already_linked", "La tarjeta ya está vinculada a tu cuenta");
                            return Reply.error(409, "phone_number_exists", "La tarjeta ya está vinculada a otra cuenta");
                        }
                    }
                }
                user.cards.add(card);
            }
            return Reply.ok(card);
        });

        router.get("/api/v1/statics/featuresoptions", req -> {
            JsonObject o = new JsonObject();
            o.add("data", catalogue.object("surveyOptions"));
            o.addProperty("status", "success");
            return Reply.ok(o);
        });

        router.post("/api/v1/customers/extrafeatures/vote", req -> {
            Store.User user = Auth.user(req, store);
            String option = req.jsonString("option_id");
            boolean known = false;
            JsonObject content = catalogue.object("surveyOptions").getAsJsonObject("content");
            if (content != null && content.get("options") instanceof JsonArray) {
                for (JsonElement e : content.getAsJsonArray("options")) {
                    if (option != null && option.equals(Catalogue.str(e.getAsJsonObject(), "id"))) known = true;
                }
            }
            if (!known) return Reply.error(400, "invalid_option", "La opción no existe");
            JsonObject vote = new JsonObject();
            vote.addProperty("user", user.id);
            vote.addProperty("option_id", option);
            vote.addProperty("comments", nz(req.jsonString("comments")));
            synchronized (store) {
                votes(store).add(vote);
            }
            JsonObject o = new JsonObject();
            o.add("data", new JsonObject());
            o.addProperty("status", "success");
            return Reply.ok(o);
        });
    }

    /** The survey votes received, in order. */
    @SuppressWarnings("unchecked")
    public static List<JsonObject> votes(Store store) {
        return (List<JsonObject>) store.data.computeIfAbsent("settings.votes", k -> new ArrayList<JsonObject>());
    }

    /** A user's tax IDs, oldest first; seeded once from catalogue "rfcs". */
    @SuppressWarnings("unchecked")
    public static List<JsonObject> rfcs(Store store, Catalogue catalogue, Store.User user) {
        return (List<JsonObject>) store.data.computeIfAbsent("settings.rfcs." + user.id, k -> {
            List<JsonObject> list = new ArrayList<>();
            JsonElement seed = catalogue.object("rfcs").get(user.username);
            if (seed != null && seed.isJsonArray()) seed.getAsJsonArray().forEach(e -> list.add(e.getAsJsonObject()));
            return list;
        });
    }

    private static String address(JsonObject body) {
        StringBuilder b = new StringBuilder(nz(Catalogue.str(body, "calle")));
        String ext = Catalogue.str(body, "numeroExterior");
        if (ext != null && !ext.isBlank()) b.append(' ').append(ext);
        String suburb = Catalogue.str(body, "colonia");
        if (suburb != null && !suburb.isBlank()) b.append(", ").append(suburb);
        String cp = Catalogue.str(body, "codigoPostal");
        if (cp != null && !cp.isBlank()) b.append(", C.P. ").append(cp);
        return b.toString().trim();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
