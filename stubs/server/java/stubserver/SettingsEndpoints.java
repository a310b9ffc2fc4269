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
 *                                               (from catalogue "invoicedTickets" by username), by createdAt desc/asc
 * POST   /api/v2/billing/rfc/newRFC           (bearer) CreateRFCRequestModel -> CreateRFCModelResponse
 * PUT    /api/v2/billing/rfc/delete/{RFC}      (bearer) -> DeleteRFCModelResponse
 * GET    /api/v2/billing/rfc/taxpayer         -> TypeOfTaxpayerModelResponse {"data": {taxPayer: [{type, order}]}}
 *                                               (catalogue "taxpayerTypes")
 * GET    /api/v2/billing/rfc/taxregime/{taxpayer} -> TaxRegimeModelResponse {"data": {taxRegime: [{key, value, physical}]}}:
 *                                               the catalogue's "taxRegimes" open to that type (fisica, moral, extranjero)
 * POST   /api/loyalty/v2/mediums/link         (bearer) AddingCardRequest{mediumCode} -> UserCards: links a Premia
 *                                               card of catalogue "premiaCards" (13 digits) to the user
 * GET    /api/loyalty/v2/user/cards           (bearer) CardsListModel {"data": [{sponsor "premia", mediums: the
 *                                               user's cards, customer_status}]}
 * POST   /api/v2/billing/cfdi/tae/new/{order_id} (bearer) GenerateTAEInvoiceModelRequest -> {"data": {statusInvoice,
 *                                               description}}: invoices one of the user's top-ups, not invoiced yet, to
 *                                               one of the user's RFCs with a CFDI use of its type; kept on the order
 * GET    /api/v2/billing/tae/detail/{order_id} (bearer) BillingTAEInformationResponse: the top-up's invoice data
 * POST   /api/v2/billing/cfdi/tae/resend/{order_id} (bearer) ResendTAEInvoiceRequest -> {"data": {statusInvoice,
 *                                               description}}: sends the top-up's invoice again to the email given
 * GET    /api/v1/statics/featuresoptions      -> SurveyModelResponse (catalogue "surveyOptions")
 * POST   /api/v1/customers/extrafeatures/vote (bearer) SurveyAnswerBodyRequest{option_id, comments}
 * GET    /api/v3/orders?type&limit&offset  (bearer) TransactionHistoryModel {"data": {"orders": [Order]}, "meta", "status"}:
 *                                               the user's delivery orders (CheckoutEndpoints) and paid top-ups and bills
 *                                               (PaymentsEndpoints), newest first; a type keeps that kind only, and
 *                                               status=active the orders not yet delivered or cancelled
 * GET    /api/v3/claims/themes                -> ClaimsThemesResponse (catalogue "claimThemes")
 * POST   /api/v3/claims                       (bearer) multipart username, email, theme, category, incident, comments
 *                                               [, short_id, total, order_date, order_id, theme_type, order_service_name]
 *                                               [, images file] -> CreateClaimResponse {"data": {claim_id}}: theme,
 *                                               category and incident must be one of "claimThemes"; kept in the store
 *                                               (the file as attachment: its name, and attachment_size in bytes)
 * GET    /api/v3/claims                       (bearer) ClientClaimsModel: the user's tickets, newest first
 * POST   /api/v2/billing/ticket/scan          (bearer) multipart username [, images file] -> ScanTicketResponse {"data":
 *                                               {saleDate, salesFolio, idSale, amount}}: the QR code printed on the ticket
 *                                               photo (read with ZXing; the photo as an ASCII bitmap, PBM "P1") names a
 *                                               ticket of catalogue "storeTickets"; 422 "ticket_unreadable", 404 for none
 * GET    /api/v2/billing/ticket/cfdi/{RFC}?origen (bearer) CFDIModelResponse {"data": [CFDIData]}: the CFDI uses of
 *                                               catalogue "cfdiUses" for that RFC's taxpayer type (one of the user's)
 * POST   /api/v2/billing/ticket/billTicket/false (bearer) InvoiceModel -> InvoiceModelResponse: invoices a store ticket
 *                                               (folio, sale id and amount as in "storeTickets", not invoiced yet) to one
 *                                               of the user's RFCs with a CFDI use of its type; it joins the invoiced tickets
 * POST   /api/v2/billing/ticket/billTicket/true (bearer) InvoiceModel -> InvoiceModelResponse {"data": {status,
 *                                               description}}: sends again the invoice of one of the user's invoiced
 *                                               tickets (by salesFolio; 404 for another) to the email given
 * A user's tax IDs start from catalogue "rfcs" (by username) and are kept in the store's data; the list
 * names the taxpayer type by its label ("Persona física", "Persona moral", "Extranjero"), as the app's tabs read it.
 */
public final class SettingsEndpoints implements Endpoints {

    /** RFC of a company (12) or a person (13): letters, a yymmdd date, a 3-character key. */
    private static final Pattern RFC = Pattern.compile("^[A-ZÑ&]{3,4}[0-9]{6}[A-Z0-9]{3}$");
    /** The address an invoice is sent to, by every invoice and resend route. */
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    @Override
    public void register(Router router, Store store, Catalogue catalogue) {
        router.get("/api/v1/statics/questions", req -> {
            JsonObject data = new JsonObject();
            data.add("questions", catalogue.array("faq"));
            return Reply.data(data);
        });

        for (String kind : new String[]{"terms", "privacy"}) {
            router.get("/api/v1/statics/" + kind, req -> {
                JsonObject page = catalogue.object("legal").getAsJsonObject(kind);
                if (page == null) return Reply.notFound("No hay texto para " + kind);
                return Reply.data(page);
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
            return Reply.data(data);
        });

        router.get("/api/v2/billing/rfc/listTickets", req -> {
            Store.User user = Auth.user(req, store);
            List<JsonObject> list;
            synchronized (store) {
                list = new ArrayList<>(invoiced(store, catalogue, user));
            }
            Comparator<JsonObject> byCreated = Comparator.comparing(t -> nz(Catalogue.str(t, "createdAt")));
            list.sort("asc".equals(req.query("orderBy")) ? byCreated : byCreated.reversed());
            JsonArray data = new JsonArray();
            list.forEach(data::add);
            return Reply.data(data);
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
            return Reply.data(data);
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
            return Reply.data(data);
        });

        router.get("/api/v2/billing/rfc/taxpayer", req -> {
            JsonArray types = new JsonArray();
            for (JsonElement e : catalogue.array("taxpayerTypes")) {
                types.add(Catalogue.pick(e.getAsJsonObject(), java.util.Map.of("type", "type", "order", "order")));
            }
            JsonObject data = new JsonObject();
            data.add("taxPayer", types);
            return Reply.data(data);
        });

        router.get("/api/v2/billing/rfc/taxregime/{taxpayer}", req -> {
            JsonObject type = byField(catalogue.array("taxpayerTypes"), "persona", req.param("taxpayer"));
            if (type == null) return Reply.notFound("No existe el tipo de contribuyente " + req.param("taxpayer"));
            JsonArray regimes = new JsonArray();
            for (JsonElement e : catalogue.array("taxRegimes")) {
                JsonObject regime = e.getAsJsonObject();
                if (!regime.getAsJsonArray("personas").contains(type.get("type"))) continue;
                JsonObject r = Catalogue.pick(regime, java.util.Map.of("key", "key", "value", "value"));
                r.addProperty("physical", regime.getAsJsonArray("personas").contains(new com.google.gson.JsonPrimitive("Persona física")));
                regimes.add(r);
            }
            JsonObject data = new JsonObject();
            data.add("taxRegime", regimes);
            return Reply.data(data);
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

        router.get("/api/loyalty/v2/user/cards", req -> {
            Store.User user = Auth.user(req, store);
            JsonObject premia = new JsonObject();
            premia.addProperty("sponsor", "premia");
            synchronized (store) {
                premia.add("mediums", user.cards.deepCopy());
            }
            premia.addProperty("customer_status", "Active");
            JsonArray data = new JsonArray();
            data.add(premia);
            return Reply.data(data);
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

        router.get("/api/v3/orders", req -> {
            Store.User user = Auth.user(req, store);
            String type = nz(req.query("type"));
            List<JsonObject> list = new ArrayList<>();
            synchronized (store) {
                for (JsonObject o : history(store, catalogue, user)) {
                    if (!type.isEmpty() && !type.equals(Catalogue.str(o, "type"))) continue;
                    // status=active (the active orders list) keeps the orders not yet delivered or cancelled.
                    String status = Catalogue.str(o.getAsJsonObject("attributes"), "status");
                    if ("active".equals(req.query("status")) && java.util.Set.of("delivered", "cancelled", "paid").contains(status)) continue;
                    list.add(o);
                }
            }
            list.sort(Comparator.comparing((JsonObject o) -> nz(Catalogue.str(o, "date"))).reversed());
            int offset = Math.max(0, Request.intOr(req.query("offset"), 0));
            int limit = Request.intOr(req.query("limit"), 0);
            JsonArray orders = Reply.page(list, offset, limit > 0 ? limit : list.size());
            JsonObject data = new JsonObject();
            data.add("orders", orders);
            JsonObject meta = Reply.pageMeta(new JsonObject(), String.valueOf(limit), String.valueOf(offset), list.size());
            JsonObject o = new JsonObject();
            o.add("data", data);
            o.add("meta", meta);
            o.addProperty("status", "success");
            return Reply.ok(o);
        });

        router.get("/api/v3/claims/themes", req -> {
            JsonObject o = new JsonObject();
            o.add("data", catalogue.array("claimThemes"));
            o.addProperty("status", "success");
            return Reply.ok(o);
        });

        router.post("/api/v3/claims", req -> {
            Store.User user = Auth.user(req, store);
            java.util.Map<String, String> form = multipart(req);
            String theme = nz(form.get("theme")), category = nz(form.get("category")), incident = nz(form.get("incident"));
            if (!knownIncident(catalogue, theme, category, incident)) {
                return Reply.error(400, "invalid_claim", "Elige un tema, una categoría y un motivo de la lista");
            }
            JsonObject claim = new JsonObject();
            synchronized (store) {
                List<JsonObject> claims = claims(store, user);
                claim.addProperty("claim_id", String.format("TK-%05d", claims.size() + 1));
                claim.addProperty("customer_id", user.id);
                for (String k : new String[] {"username", "email", "theme", "category", "incident", "comments", "short_id",
                        "order_date", "order_id", "theme_type", "order_service_name"}) {
                    claim.addProperty(k, nz(form.get(k)));
                }
                claim.addProperty("total", Request.intOr(form.get("total"), 0));
                String now = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US) {{
                    setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
                }}.format(new java.util.Date());
                claim.addProperty("created_at", now);
                claim.addProperty("updated_at", now);
                claim.addProperty("attachment", form.containsKey("images") ? form.get("images#filename") : "");
                // The body came decoded as UTF-8, which a binary photo does not survive: its size in bytes
                // is what the request's length leaves after the other (text) parts.
                claim.addProperty("attachment_size", !form.containsKey("images") ? 0 : Request.intOr(req.header("Content-Length"), 0)
                        - req.body.getBytes(java.nio.charset.StandardCharsets.UTF_8).length
                        + form.get("images").getBytes(java.nio.charset.StandardCharsets.UTF_8).length);
                claims.add(claim);
            }
            JsonObject data = new JsonObject();
            data.addProperty("claim_id", Catalogue.str(claim, "claim_id"));
            return Reply.data(data);
        });

        router.post("/api/v2/billing/ticket/scan", req -> {
            Auth.user(req, store);
            java.util.Map<String, String> form = multipart(req);
            String folio = readQr(form.get("images"));
            if (folio == null) return Reply.error(422, "ticket_unreadable", "No pudimos leer el ticket, toma otra foto");
            JsonObject ticket = byField(catalogue.array("storeTickets"), "salesFolio", folio);
            if (ticket == null) return Reply.error(404, "ticket_not_found", "No encontramos el ticket " + folio);
            JsonObject o = new JsonObject();
            o.addProperty("status", "success");
            o.add("data", ticket.deepCopy());
            return Reply.ok(o);
        });

        router.get("/api/v2/billing/ticket/cfdi/{RFC}", req -> {
            Store.User user = Auth.user(req, store);
            JsonObject rfc;
            synchronized (store) {
                rfc = byField(rfcs(store, catalogue, user), "rfc", req.param("RFC"));
            }
            if (rfc == null) return Reply.notFound("El RFC " + req.param("RFC") + " no es tuyo");
            JsonObject o = new JsonObject();
            o.add("data", cfdiUses(catalogue, Catalogue.str(rfc, "persona")));
            o.addProperty("status", "success");
            return Reply.ok(o);
        });

        router.post("/api/v2/billing/ticket/billTicket/false", req -> {
            Store.User user = Auth.user(req, store);
            JsonObject body = req.json();
            String folio = nz(Catalogue.str(body, "salesFolio"));
            JsonObject ticket = byField(catalogue.array("storeTickets"), "salesFolio", folio);
            if (ticket == null || !nz(Catalogue.str(ticket, "idSale")).equals(Catalogue.str(body, "idSale"))
                    || !body.has("amount") || Math.abs(ticket.get("amount").getAsDouble() - body.get("amount").getAsDouble()) > 0.005) {
                return Reply.error(404, "ticket_not_found", "No encontramos el ticket " + folio);
            }
            String email = nz(Catalogue.str(body, "email")).trim();
            if (!EMAIL.matcher(email).matches()) return Reply.error(400, "invalid_email", "El correo no es válido");
            JsonObject use = body.has("usoDeCFDI") && body.get("usoDeCFDI").isJsonObject() ? body.getAsJsonObject("usoDeCFDI") : new JsonObject();
            synchronized (store) {
                JsonObject rfc = byField(rfcs(store, catalogue, user), "rfc", nz(Catalogue.str(body, "rfc")));
                if (rfc == null) return Reply.error(400, "invalid_rfc", "Elige uno de tus RFC");
                JsonObject cfdi = byField(cfdiUses(catalogue, Catalogue.str(rfc, "persona")), "llave", nz(Catalogue.str(use, "llave")));
                if (cfdi == null) return Reply.error(400, "invalid_cfdi", "El uso de CFDI no aplica a ese RFC");
                for (Store.User other : store.users()) {
                    if (byField(invoiced(store, catalogue, other), "salesFolio", folio) != null) {
                        return Reply.error(409, "ticket_already_invoiced", "El ticket " + folio + " ya se facturó");
                    }
                }
                JsonObject invoice = ticket.deepCopy();
                invoice.addProperty("customerId", user.id);
                invoice.addProperty("rfc", Catalogue.str(rfc, "rfc"));
                invoice.addProperty("razonSocial", Catalogue.str(rfc, "razonsocial"));
                invoice.addProperty("email", email);
                invoice.addProperty("createdAt", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new java.util.Date()));
                invoice.add("cfdi", cfdi.deepCopy());
                invoiced(store, catalogue, user).add(invoice);
            }
            JsonObject data = new JsonObject();
            data.addProperty("status", "invoiced");
            data.addProperty("description", "Enviamos la factura del ticket " + folio + " a " + email);
            return Reply.data(data);
        });

        router.post("/api/v2/billing/ticket/billTicket/true", req -> {
            Store.User user = Auth.user(req, store);
            String folio = nz(req.jsonString("salesFolio"));
            String email = nz(req.jsonString("email")).trim();
            JsonObject ticket = null;
            synchronized (store) {
                for (JsonObject t : invoiced(store, catalogue, user)) {
                    if (folio.equals(Catalogue.str(t, "salesFolio"))) ticket = t;
                }
            }
            if (ticket == null) return Reply.error(404, "ticket_not_found", "No encontramos la factura del ticket " + folio);
            if (!EMAIL.matcher(email).matches()) return Reply.error(400, "invalid_email", "El correo no es válido");
            JsonObject sent = new JsonObject();
            sent.addProperty("salesFolio", folio);
            sent.addProperty("rfc", Catalogue.str(ticket, "rfc"));
            sent.addProperty("email", email);
            synchronized (store) {
                invoicesSent(store, user).add(sent);
            }
            JsonObject data = new JsonObject();
            data.addProperty("status", "sent");
            data.addProperty("description", "Enviamos la factura del ticket " + folio + " a " + email);
            return Reply.data(data);
        });

        router.post("/api/v2/billing/cfdi/tae/new/{order_id}", req -> {
            Store.User user = Auth.user(req, store);
            JsonObject body = req.json();
            String email = nz(Catalogue.str(body, "email")).trim();
            synchronized (store) {
                JsonObject order = topUp(store, user, req.param("order_id"));
                if (order.has("invoice")) return Reply.error(409, "order_already_invoiced", "Esta recarga ya se facturó");
                JsonObject rfc = byField(rfcs(store, catalogue, user), "rfc", nz(Catalogue.str(body, "rfc")));
                if (rfc == null) return Reply.error(400, "invalid_rfc", "Elige uno de tus RFC");
                String use = nz(Catalogue.str(body, "cfdiUse"));
                if (byField(cfdiUses(catalogue, Catalogue.str(rfc, "persona")), "llave", use) == null) {
                    return Reply.error(400, "invalid_cfdi", "El uso de CFDI no aplica a ese RFC");
                }
                if (!EMAIL.matcher(email).matches()) return Reply.error(400, "invalid_email", "El correo no es válido");
                JsonObject invoice = new JsonObject();
                invoice.addProperty("rfc", Catalogue.str(rfc, "rfc"));
                invoice.addProperty("name", Catalogue.str(rfc, "razonsocial"));
                invoice.addProperty("email", email);
                invoice.addProperty("fiscalRegime", Catalogue.str(rfc, "regimenfiscal"));
                invoice.addProperty("cfdiUse", use);
                invoice.addProperty("taxZipCode", Catalogue.str(rfc, "codigopostal"));
                invoice.addProperty("app", nz(Catalogue.str(body, "app")));
                order.add("invoice", invoice);
            }
            JsonObject data = new JsonObject();
            data.addProperty("statusInvoice", "invoiced");
            data.addProperty("description", "Enviamos la factura de tu recarga a " + email);
            return Reply.data(data);
        });

        router.get("/api/v2/billing/tae/detail/{order_id}", req -> {
            Store.User user = Auth.user(req, store);
            JsonObject data = new JsonObject();
            synchronized (store) {
                JsonObject order = topUp(store, user, req.param("order_id"));
                if (!order.has("invoice")) return Reply.error(404, "invoice_not_found", "Esta recarga no tiene factura");
                JsonObject invoice = order.getAsJsonObject("invoice");
                data.addProperty("id", Catalogue.str(order, "order_id"));
                for (String k : new String[] {"email", "rfc", "fiscalRegime", "cfdiUse", "taxZipCode", "app"}) {
                    data.addProperty(k, nz(Catalogue.str(invoice, k)));
                }
                data.addProperty("razon_social", nz(Catalogue.str(invoice, "name")));
                data.addProperty("folio", Catalogue.str(order, "folio"));
            }
            return Reply.data(data);
        });

        router.post("/api/v2/billing/cfdi/tae/resend/{order_id}", req -> {
            Store.User user = Auth.user(req, store);
            String email = nz(req.jsonString("email")).trim();
            JsonObject sent = new JsonObject();
            synchronized (store) {
                JsonObject order = topUp(store, user, req.param("order_id"));
                if (!order.has("invoice")) return Reply.error(404, "invoice_not_found", "Esta recarga no tiene factura");
                if (!EMAIL.matcher(email).matches()) return Reply.error(400, "invalid_email", "El correo no es válido");
                sent.addProperty("order_id", Catalogue.str(order, "order_id"));
                sent.addProperty("rfc", Catalogue.str(order.getAsJsonObject("invoice"), "rfc"));
                sent.addProperty("email", email);
                invoicesSent(store, user).add(sent);
            }
            JsonObject data = new JsonObject();
            data.addProperty("statusInvoice", "sent");
            data.addProperty("description", "Enviamos la factura de tu recarga a " + email);
            return Reply.data(data);
        });

        router.get("/api/v3/claims", req -> {
            Store.User user = Auth.user(req, store);
            List<JsonObject> list;
            synchronized (store) {
                list = new ArrayList<>(claims(store, user));
            }
            java.util.Collections.reverse(list);
            JsonArray data = new JsonArray();
            list.forEach(c -> data.add(c.deepCopy()));
            return Reply.data(data);
        });
    }

    /**
     * The user's orders as the history lists them (Order: id, short_id, type, date, attributes {amount in
     * cents, status, name, image, num_products, feedback, ...}): delivery orders that carry a date, and
     * the top-ups and bills the user paid.
     */
    public static List<JsonObject> history(Store store, Catalogue catalogue, Store.User user) {
        List<JsonObject> out = new ArrayList<>();
        Object delivery = store.data.get("orders:" + user.id);
        if (delivery instanceof JsonArray) {
            for (JsonElement e : (JsonArray) delivery) {
                JsonObject d = e.getAsJsonObject();
                if (Catalogue.str(d, "date") == null) continue;
                int count = 0;
                for (JsonElement line : d.getAsJsonArray("products")) count += line.getAsJsonObject().get("quantity").getAsInt();
                // The checkout sends its cart's store type (GO, SUPER, DELIVERY): the app asks for them all as "delivery".
                String type = "ecommerce".equals(Catalogue.str(d, "type")) ? "ecommerce" : "delivery";
                out.add(historyOrder(Catalogue.str(d, "order_id"), Catalogue.str(d, "short_id"), type,
                        Catalogue.str(d, "date"), d.get("total").getAsInt(), nz(Catalogue.str(d, "status")), "", "", count,
                        d.has("feedback") && d.get("feedback").getAsBoolean()));
            }
        }
        for (JsonObject p : PaymentsEndpoints.orders(store).values()) {
            if (!user.id.equals(Catalogue.str(p, "user_id"))) continue;
            JsonObject sent = p.has("attributes") ? p.getAsJsonObject("attributes") : new JsonObject();
            String type = nz(Catalogue.str(p, "type"));
            JsonObject provider = null;
            int amount = p.has("grand_total") ? p.get("grand_total").getAsInt()
                    : sent.has("amount") ? sent.get("amount").getAsInt() : 0;
            if ("utility".equals(type)) {
                provider = byId(catalogue.array("utilities"), Catalogue.str(sent, "utility_id"));
            } else {
                // A top-up names its package (item); the carrier is the one whose sections hold it.
                for (java.util.Map.Entry<String, JsonElement> c : catalogue.object("carrierSections").entrySet()) {
                    for (JsonElement section : c.getValue().getAsJsonArray()) {
                        for (JsonElement item : section.getAsJsonObject().getAsJsonArray("items")) {
                            if (!nz(Catalogue.str(sent, "item")).equals(Catalogue.str(item.getAsJsonObject(), "item"))) continue;
                            provider = byId(catalogue.array("carriers"), c.getKey());
                            if (amount == 0) amount = item.getAsJsonObject().get("amount").getAsInt();
                        }
                    }
                }
            }
            out.add(historyOrder(Catalogue.str(p, "order_id"), Catalogue.str(p, "short_id"), type, Catalogue.str(p, "date"),
                    amount, "paid", provider == null ? nz(Catalogue.str(sent, "item")) : nz(Catalogue.str(provider, "name")),
                    provider == null ? "" : nz(Catalogue.str(provider, "image")), 1, false));
        }
        return out;
    }

    private static JsonObject historyOrder(String id, String shortId, String type, String date, int amount, String status,
                                           String name, String image, int products, boolean feedback) {
        JsonObject a = new JsonObject();
        a.addProperty("amount", amount);
        a.addProperty("feedback", feedback);
        a.addProperty("image", image);
        a.addProperty("status", status);
        a.addProperty("name", name);
        a.addProperty("less_than_thirty", false);
        a.addProperty("num_products", products);
        a.addProperty("stars", 0);
        a.addProperty("estimated_time", "");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("short_id", shortId);
        o.addProperty("type", type);
        o.addProperty("date", date);
        o.add("attributes", a);
        return o;
    }

    /** One of the user's top-ups (PaymentsEndpoints, type "carrier"); a 404 failure for any other order. */
    private static JsonObject topUp(Store store, Store.User user, String orderId) {
        JsonObject order = PaymentsEndpoints.orders(store).get(orderId);
        if (order == null || !user.id.equals(Catalogue.str(order, "user_id")) || !"carrier".equals(Catalogue.str(order, "type"))) {
            throw new Request.Failure(Reply.notFound("No existe la recarga " + orderId));
        }
        return order;
    }

    private static JsonObject byId(JsonArray list, String id) {
        if (id == null) return null;
        for (JsonElement e : list) {
            if (id.equals(Catalogue.str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** Whether theme / category / incident name one motive of catalogue "claimThemes". */
    private static boolean knownIncident(Catalogue catalogue, String theme, String category, String incident) {
        for (JsonElement t : catalogue.array("claimThemes")) {
            if (!theme.equals(Catalogue.str(t.getAsJsonObject(), "name"))) continue;
            for (JsonElement c : t.getAsJsonObject().getAsJsonArray("categories")) {
                if (!category.equals(Catalogue.str(c.getAsJsonObject(), "category"))) continue;
                for (JsonElement m : c.getAsJsonObject().getAsJsonArray("motives")) {
                    if (incident.equals(Catalogue.str(m.getAsJsonObject(), "motive"))) return true;
                }
            }
        }
        return false;
    }

    /** A user's invoiced tickets, oldest first; seeded once from catalogue "invoicedTickets". */
    @SuppressWarnings("unchecked")
    public static List<JsonObject> invoiced(Store store, Catalogue catalogue, Store.User user) {
        return (List<JsonObject>) store.data.computeIfAbsent("settings.invoiced." + user.id, k -> {
            List<JsonObject> list = new ArrayList<>();
            JsonElement seed = catalogue.object("invoicedTickets").get(user.username);
            if (seed != null && seed.isJsonArray()) seed.getAsJsonArray().forEach(e -> list.add(e.getAsJsonObject().deepCopy()));
            return list;
        });
    }

    /** The CFDI uses (llave, valor) of catalogue "cfdiUses" open to a taxpayer type ("Persona física" ...). */
    private static JsonArray cfdiUses(Catalogue catalogue, String persona) {
        JsonArray out = new JsonArray();
        for (JsonElement e : catalogue.array("cfdiUses")) {
            JsonObject use = e.getAsJsonObject();
            boolean open = false;
            for (JsonElement p : use.getAsJsonArray("personas")) open |= p.getAsString().equals(persona);
            if (!open) continue;
            JsonObject c = new JsonObject();
            c.addProperty("llave", Catalogue.str(use, "llave"));
            c.addProperty("valor", Catalogue.str(use, "valor"));
            out.add(c);
        }
        return out;
    }

    private static JsonObject byField(Iterable<? extends JsonElement> list, String field, String value) {
        for (JsonElement e : list) {
            if (value != null && value.equals(Catalogue.str(e.getAsJsonObject(), field))) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * The text of the QR code in a photo sent as a plain (ASCII) PBM bitmap, "P1 width height" and then
     * one 0/1 per pixel (1 black); null when it is no such bitmap or holds no readable code.
     */
    static String readQr(String pbm) {
        if (pbm == null) return null;
        String[] t = pbm.replaceAll("#[^\\n]*", " ").trim().split("\\s+", 4);
        if (t.length < 4 || !"P1".equals(t[0])) return null;
        try {
            int w = Integer.parseInt(t[1]), h = Integer.parseInt(t[2]);
            String bits = t[3].replaceAll("\\s", "");
            if (w <= 0 || h <= 0 || bits.length() < w * h) return null;
            int[] pixels = new int[w * h];
            for (int i = 0; i < w * h; i++) pixels[i] = bits.charAt(i) == '1' ? 0xFF000000 : 0xFFFFFFFF;
            com.google.zxing.BinaryBitmap bitmap = new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                    new com.google.zxing.RGBLuminanceSource(w, h, pixels)));
            return new com.google.zxing.qrcode.QRCodeReader().decode(bitmap).getText();
        } catch (NumberFormatException | com.google.zxing.ReaderException e) {
            return null;
        }
    }

    /** The invoices sent again to a user's email, in order. */
    @SuppressWarnings("unchecked")
    public static List<JsonObject> invoicesSent(Store store, Store.User user) {
        return (List<JsonObject>) store.data.computeIfAbsent("settings.invoicesSent." + user.id, k -> new ArrayList<JsonObject>());
    }

    /** A user's tickets, oldest first. */
    @SuppressWarnings("unchecked")
    public static List<JsonObject> claims(Store store, Store.User user) {
        return (List<JsonObject>) store.data.computeIfAbsent("settings.claims." + user.id, k -> new ArrayList<JsonObject>());
    }

    /**
     * The parts of a multipart/form-data body by name (a file part's text, and its file name under
     * name + "#filename").
     */
    static java.util.Map<String, String> multipart(Request req) {
        java.util.Map<String, String> parts = new java.util.LinkedHashMap<>();
        String type = nz(req.header("Content-Type"));
        int b = type.indexOf("boundary=");
        if (b < 0) throw new Request.BadRequest("multipart/form-data expected");
        String boundary = "--" + type.substring(b + 9).replace("\"", "").trim();
        for (String part : req.body.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            java.util.regex.Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            parts.put(name.group(1), value);
            java.util.regex.Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (file.find()) parts.put(name.group(1) + "#filename", file.group(1));
        }
        return parts;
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
