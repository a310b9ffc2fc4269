/*
 * Stand-in for the app's backend, written for tests and the local start (stubs/server).
 * The quick payments' calls ("fps"): the hub's sections, the customer's aliases (top-up and
 * deposit accounts) and store-to-store sends.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * GET    api/v1/fps/sections/detail          -> ResponseInfoItemsFastPayments {"data": {"sections": [Sections]}}: the
 *                                               catalogue's "fpsSections" (name, type, show, sort)
 * GET    api/v1/fps/sections/accounts?limit  -> LanreLixAliasListResponse {"data": {"sections": [{name, type, accounts:
 *                                               [{id, image, name, viewType}]}]}}: the user's aliases by section type,
 *                                               at most limit each (session)
 * GET    api/v1/fps/accounts?type            -> AllQrAliasResponse {"data": [{id, name, image}]}: all aliases of a type
 * POST   api/v1/fps/accounts                 -> CreateAliasTAEResponse {"data": {"account_id"}}: an alias from
 *                                               CreateAliasTAEBodyRequest; its provider a carrier of "carriers"; 422
 *                                               alias_duplicated for a name the user has
 * GET    api/v1/fps/accounts/{id}            -> FastPaymentsAliasDetailResponse {"data": alias with its provider}
 * DELETE api/v1/fps/accounts/{id}            -> removes the alias
 * GET    api/v1/fps/prepayments/alias        -> ResponseDataSendsOxxo {"data": [{id_qr, alias}]}: the user's sends
 * GET    api/v1/fps/prepayments/texts        -> {"data": {"texts": [InfoPaymentsFast]}}: the help texts, the catalogue's
 *                                               "fpsTexts" (name, title, content)
 * POST   api/v1/fps/providers/banks/lookup   -> BinLookUpResponse {"data": {is_valid, country, bank: {company, name,
 *                                               logo_image}}}: the bank of "fpsBanks" whose bins hold the sent bin
 * GET    api/v1/fps/prepayments/detail/{idQr} -> ResponseDetailsQrSendMoney {"data": DataQr}: one of the user's sends
 */
public final class QuickPaymentsEndpoints implements Endpoints {

    @Override
    public void register(Router router, Store store, Catalogue catalogue) {
        router.get("/api/v1/fps/sections/detail", req -> {
            JsonObject data = new JsonObject();
            data.add("sections", catalogue.array("fpsSections").deepCopy());
            return Reply.data(data);
        });

        router.get("/api/v1/fps/sections/accounts", req -> {
            Store.User user = Auth.user(req, store);
            int limit;
            try {
                limit = req.query("limit") == null ? Integer.MAX_VALUE : Integer.parseInt(req.query("limit"));
            } catch (NumberFormatException e) {
                throw new Request.BadRequest("limit is not a number");
            }
            JsonArray sections = new JsonArray();
            for (JsonElement e : catalogue.array("fpsSections")) {
                String type = Catalogue.str(e.getAsJsonObject(), "type");
                if ("transfers".equals(type)) continue;
                JsonArray accounts = new JsonArray();
                for (JsonElement a : aliases(store, user)) {
                    JsonObject alias = a.getAsJsonObject();
                    if (!type.equals(Catalogue.str(alias, "type")) || accounts.size() >= limit) continue;
                    accounts.add(account(alias));
                }
                JsonObject section = new JsonObject();
                section.addProperty("name", Catalogue.str(e.getAsJsonObject(), "name"));
                section.addProperty("type", type);
                section.add("accounts", accounts);
                sections.add(section);
            }
            JsonObject data = new JsonObject();
            data.add("sections", sections);
            return Reply.data(data);
        });

        router.get("/api/v1/fps/accounts", req -> {
            Store.User user = Auth.user(req, store);
            String type = req.query("type");
            JsonArray out = new JsonArray();
            for (JsonElement a : aliases(store, user)) {
                JsonObject alias = a.getAsJsonObject();
                if (type != null && !type.equals(Catalogue.str(alias, "type"))) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", Catalogue.str(alias, "id"));
                o.addProperty("name", Catalogue.str(alias, "name"));
                o.addProperty("image", Catalogue.str(alias.getAsJsonObject("provider"), "image"));
                out.add(o);
            }
            return Reply.data(out);
        });

        router.post("/api/v1/fps/accounts", req -> {
            Store.User user = Auth.user(req, store);
            JsonObject body = req.json();
            String name = Catalogue.str(body, "name");
            String number = Catalogue.str(body, "account_number");
            if (name == null || name.isBlank() || number == null || number.isBlank()) {
                return Reply.error(400, "bad_request", "Escribe el alias y el número");
            }
            JsonObject carrier = null;
            for (JsonElement e : catalogue.array("carriers")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(Catalogue.str(body, "provider_id"))) carrier = e.getAsJsonObject();
            }
            if (carrier == null) return Reply.error(404, "provider_not_found", "El operador no existe");
            JsonArray aliases = aliases(store, user);
            synchronized (aliases) {
                for (JsonElement a : aliases) {
                    if (name.equalsIgnoreCase(Catalogue.str(a.getAsJsonObject(), "name"))) {
                        return Reply.error(422, "alias_duplicated", "Ya tienes un alias con ese nombre");
                    }
                }
                JsonObject alias = new JsonObject();
                alias.addProperty("id", String.format("fps-%s-%03d", user.id, aliases.size() + 1));
                alias.addProperty("account_number", number.replaceAll("\\D", ""));
                alias.addProperty("name", name.trim());
                alias.addProperty("type", Catalogue.str(body, "type"));
                JsonObject provider = new JsonObject();
                for (String k : new String[] {"company", "id", "image", "name"}) provider.addProperty(k, Catalogue.str(carrier, k));
                for (String k : new String[] {"sku", "description", "amount", "idqr"}) provider.addProperty(k, Catalogue.str(body, k));
                alias.add("provider", provider);
                alias.addProperty("qr_code", Catalogue.str(body, "idqr"));
                aliases.add(alias);
                JsonObject data = new JsonObject();
                data.addProperty("account_id", Catalogue.str(alias, "id"));
                return Reply.data(data);
            }
        });

        router.get("/api/v1/fps/accounts/{id}", req -> {
            JsonObject alias = alias(aliases(store, Auth.user(req, store)), req.param("id"));
            if (alias == null) return Reply.error(404, "not_found", "No encontramos el alias");
            return Reply.data(alias.deepCopy());
        });

        router.delete("/api/v1/fps/accounts/{id}", req -> {
            JsonArray aliases = aliases(store, Auth.user(req, store));
            JsonObject alias = alias(aliases, req.param("id"));
            if (alias == null) return Reply.error(404, "not_found", "No encontramos el alias");
            synchronized (aliases) { aliases.remove(alias); }
            return Reply.data(new JsonObject());
        });

        // An alias's edit and a send's withdrawal codes, as the QR screens ask for them:
        // PUT api/v1/fps/accounts/{id}                    -> FastPaymentsAliasDetailResponseData (no envelope): the alias
        //                                                    with the name, number and plan of EditAliasTAEBodyRequest;
        //                                                    404 for an alias the user has not, 422 alias_duplicated
        // GET api/v1/fps/prepayments/listTransactionQR/{idQr} -> ResponseListTransactionQrs {"data": {"transactionByIdQR":
        //                                                    [TransactionByIdQr]}}: the withdrawal codes of that send of
        //                                                    the user (withdrawals(store, user)), named for its beneficiary
        router.put("/api/v1/fps/accounts/{id}", req -> {
            JsonArray aliases = aliases(store, Auth.user(req, store));
            JsonObject alias = alias(aliases, req.param("id"));
            if (alias == null) return Reply.error(404, "not_found", "No encontramos el alias");
            JsonObject body = req.json();
            String name = Catalogue.str(body, "name");
            String number = Catalogue.str(body, "account_number");
            if (name == null || name.isBlank() || number == null || number.replaceAll("\\D", "").isEmpty()) {
                return Reply.error(400, "bad_request", "Escribe el alias y el número");
            }
            JsonObject carrier = null;
            for (JsonElement e : catalogue.array("carriers")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(Catalogue.str(body, "provider_id"))) carrier = e.getAsJsonObject();
            }
            if (carrier == null) return Reply.error(404, "provider_not_found", "El operador no existe");
            synchronized (aliases) {
                for (JsonElement a : aliases) {
                    if (a != alias && name.trim().equalsIgnoreCase(Catalogue.str(a.getAsJsonObject(), "name"))) {
                        return Reply.error(422, "alias_duplicated", "Ya tienes un alias con ese nombre");
                    }
                }
                alias.addProperty("name", name.trim());
                alias.addProperty("account_number", number.replaceAll("\\D", ""));
                JsonObject provider = alias.getAsJsonObject("provider");
                for (String k : new String[] {"company", "id", "image", "name"}) provider.addProperty(k, Catalogue.str(carrier, k));
                for (String k : new String[] {"sku", "description", "amount"}) provider.addProperty(k, Catalogue.str(body, k));
                return Reply.ok(alias.deepCopy());
            }
        });

        router.get("/api/v1/fps/prepayments/listTransactionQR/{idQr}", req -> {
            Store.User user = Auth.user(req, store);
            String idQr = req.param("idQr");
            JsonObject send = null;
            for (JsonElement s : sends(store, user)) {
                if (idQr.equals(Catalogue.str(s.getAsJsonObject(), "id_qr"))) send = s.getAsJsonObject();
            }
            if (send == null) return Reply.error(404, "not_found", "No encontramos el envío");
            JsonArray codes = new JsonArray();
            for (JsonElement w : withdrawals(store, user)) {
                JsonObject code = w.getAsJsonObject();
                if (!idQr.equals(Catalogue.str(code, "id_qr"))) continue;
                JsonObject o = code.deepCopy();
                for (String k : new String[] {"recipient_name", "paternal_surname", "maternal_surname"}) o.addProperty(k, Catalogue.str(send, k));
                codes.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("transactionByIdQR", codes);
            return Reply.data(data);
        });

        // GET api/v1/fps/prepayments/historical     -> HistoryTransactionMoneySend {"data": {"historical": [{id_qr, id_folio, date,
        //                                               status, transaction_amount, alias, recipient names}]}}: the withdrawal
        //                                               codes paid in for the user's sends, dated "yyyy-MM-dd HH:mm:ss"
        router.get("/api/v1/fps/prepayments/historical", req -> {
            Store.User user = Auth.user(req, store);
            JsonArray historical = new JsonArray();
            for (JsonElement w : withdrawals(store, user)) {
                JsonObject code = w.getAsJsonObject();
                JsonObject send = send(sends(store, user), Catalogue.str(code, "id_qr"));
                if (send == null) continue;
                JsonObject h = new JsonObject();
                for (String k : new String[] {"id_qr", "id_folio", "status", "transaction_amount"}) h.addProperty(k, Catalogue.str(code, k));
                String date = Catalogue.str(code, "fecha_env");
                h.addProperty("date", date != null && date.length() == 10 ? date + " 00:00:00" : date);
                for (String k : new String[] {"alias", "recipient_name", "paternal_surname", "maternal_surname"}) h.addProperty(k, Catalogue.str(send, k));
                historical.add(h);
            }
            JsonObject data = new JsonObject();
            data.add("historical", historical);
            return Reply.data(data);
        });

        router.get("/api/v1/fps/prepayments/alias", req -> {
            Store.User user = Auth.user(req, store);
            JsonArray sends = sends(store, user);
            JsonArray out = new JsonArray();
            for (JsonElement s : sends) {
                JsonObject o = new JsonObject();
                o.addProperty("id_qr", Catalogue.str(s.getAsJsonObject(), "id_qr"));
                o.addProperty("alias", Catalogue.str(s.getAsJsonObject(), "alias"));
                out.add(o);
            }
            return Reply.data(out);
        });

        router.get("/api/v1/fps/prepayments/texts", req -> {
            JsonObject data = new JsonObject();
            data.add("texts", catalogue.array("fpsTexts").deepCopy());
            return Reply.data(data);
        });

        router.get("/api/v1/fps/prepayments/detail/{idQr}", req -> {
            Store.User user = Auth.user(req, store);
            for (JsonElement s : sends(store, user)) {
                if (req.param("idQr").equals(Catalogue.str(s.getAsJsonObject(), "id_qr"))) return Reply.data(s.deepCopy());
            }
            return Reply.error(404, "not_found", "No encontramos el envío");
        });

        // Creating a store-to-store send and its edit and delete, as the withdrawal QR offers them:
        // POST api/v1/fps/prepayments/details        -> CreateAliasTAEResponse {"data": {"account_id": id_qr}}: a send from
        //                                               LanreLixSenderDataRequest, kept in the user's sends; amount 1 to
        //                                               2000; 422 alias_duplicated for an alias the user's sends have
        // PUT  api/v1/fps/prepayments/prepaymentDetail -> {"data": {"status"}}: a send's new amount and commission
        // PUT  api/v1/fps/prepayments/deleteDetail     -> {"data": {"status"}}: removes the send of the sent id_qr
        router.post("/api/v1/fps/prepayments/details", req -> {
            Store.User user = Auth.user(req, store);
            JsonObject body = req.json();
            for (String k : new String[] {"id_qr", "recipient_name", "paternal_surname", "alias", "transaction_amount", "commission"}) {
                String v = Catalogue.str(body, k);
                if (v == null || v.isBlank()) return Reply.error(400, "bad_request", "Falta " + k);
            }
            Reply bad = amountError(body);
            if (bad != null) return bad;
            JsonArray sends = sends(store, user);
            synchronized (sends) {
                for (JsonElement e : sends) {
                    JsonObject s = e.getAsJsonObject();
                    if (Catalogue.str(body, "id_qr").equals(Catalogue.str(s, "id_qr"))) {
                        return Reply.error(422, "qr_duplicated", "Ese código ya existe");
                    }
                    if (Catalogue.str(body, "alias").trim().equalsIgnoreCase(Catalogue.str(s, "alias"))) {
                        return Reply.error(422, "alias_duplicated", "Ya tienes un envío con ese alias");
                    }
                }
                JsonObject send = new JsonObject();
                send.addProperty("id_qr", Catalogue.str(body, "id_qr"));
                send.addProperty("id_amount", String.format("ENV-%s-%03d", user.id, sends.size() + 1));
                send.addProperty("id_user", user.id);
                for (String k : new String[] {"recipient_name", "paternal_surname", "maternal_surname", "transaction_amount", "commission"}) {
                    send.addProperty(k, Catalogue.str(body, k) == null ? "" : Catalogue.str(body, k).trim());
                }
                send.addProperty("alias", Catalogue.str(body, "alias").trim());
                sends.add(send);
                JsonObject data = new JsonObject();
                data.addProperty("account_id", Catalogue.str(send, "id_qr"));
                return Reply.data(data);
            }
        });

        router.put("/api/v1/fps/prepayments/prepaymentDetail", req -> {
            JsonArray sends = sends(store, Auth.user(req, store));
            JsonObject body = req.json();
            JsonObject send = send(sends, Catalogue.str(body, "id_qr"));
            if (send == null) return Reply.error(404, "not_found", "No encontramos el envío");
            Reply bad = amountError(body);
            if (bad != null) return bad;
            synchronized (sends) {
                send.addProperty("transaction_amount", Catalogue.str(body, "transaction_amount").trim());
                send.addProperty("commission", Catalogue.str(body, "commission").trim());
            }
            JsonObject data = new JsonObject();
            data.addProperty("status", "updated");
            return Reply.data(data);
        });

        // GET  api/v2/billing/rfc/{zipcode}          -> AddressDataModelResponse {"data": {suburb: [{name}], fiscalResidence,
        //                                               federalEntity: {value}, municipality}}: the catalogue's "postalCodes"
        //                                               entry of the code, which the sender form fills in; 404 for another
        router.get("/api/v2/billing/rfc/{zipcode}", req -> {
            String zip = req.param("zipcode");
            if (!zip.matches("\\d{5}")) return Reply.error(400, "bad_request", "El código postal son 5 dígitos");
            for (JsonElement e : catalogue.array("postalCodes")) {
                JsonObject code = e.getAsJsonObject();
                if (!zip.equals(Catalogue.str(code, "zip"))) continue;
                JsonArray suburbs = new JsonArray();
                for (JsonElement name : code.getAsJsonArray("suburbs")) {
                    JsonObject suburb = new JsonObject();
                    suburb.add("name", name.deepCopy());
                    suburbs.add(suburb);
                }
                JsonObject residence = new JsonObject();
                residence.addProperty("key", "MEX");
                residence.addProperty("value", "México");
                JsonObject entity = new JsonObject();
                entity.addProperty("value", Catalogue.str(code, "state"));
                JsonObject data = new JsonObject();
                data.add("suburb", suburbs);
                data.add("fiscalResidence", residence);
                data.add("federalEntity", entity);
                data.addProperty("municipality", Catalogue.str(code, "municipality"));
                return Reply.data(data);
            }
            return Reply.error(404, "not_found", "No encontramos el código postal");
        });

        router.put("/api/v1/fps/prepayments/deleteDetail", req -> {
            JsonArray sends = sends(store, Auth.user(req, store));
            JsonObject send = send(sends, Catalogue.str(req.json(), "id_qr"));
            if (send == null) return Reply.error(404, "not_found", "No encontramos el envío");
            synchronized (sends) { sends.remove(send); }
            JsonObject data = new JsonObject();
            data.addProperty("status", "deleted");
            return Reply.data(data);
        });

        router.post("/api/v1/fps/providers/banks/lookup", req -> {
            Auth.user(req, store);
            String bin = Catalogue.str(req.json(), "bin");
            if (bin == null || !bin.matches("\\d{6}")) return Reply.error(400, "bad_request", "El BIN son 6 dígitos");
            JsonObject data = new JsonObject();
            JsonObject bank = new JsonObject();
            data.addProperty("is_valid", false);
            for (JsonElement e : catalogue.array("fpsBanks")) {
                JsonObject b = e.getAsJsonObject();
                if (!b.getAsJsonArray("bins").contains(new com.google.gson.JsonPrimitive(bin))) continue;
                for (String k : new String[] {"company", "name", "logo_image"}) bank.addProperty(k, Catalogue.str(b, k));
                data.addProperty("country", Catalogue.str(b, "country"));
                data.addProperty("is_valid", true);
            }
            data.add("bank", bank);
            return Reply.data(data);
        });
    }

    /** The send of the user's sends with that id_qr, or null. */
    private static JsonObject send(JsonArray sends, String idQr) {
        for (JsonElement s : sends) {
            if (idQr != null && idQr.equals(Catalogue.str(s.getAsJsonObject(), "id_qr"))) return s.getAsJsonObject();
        }
        return null;
    }

    /** A send's amount is 1 to 2000 pesos and its commission a number; null when both hold. */
    private static Reply amountError(JsonObject body) {
        try {
            double amount = Double.parseDouble(Catalogue.str(body, "transaction_amount").trim());
            Double.parseDouble(Catalogue.str(body, "commission").trim());
            if (amount < 1 || amount > 2000) return Reply.error(422, "amount_out_of_range", "El monto va de $1 a $2,000");
        } catch (NullPointerException | NumberFormatException e) {
            return Reply.error(400, "bad_request", "El monto y la comisión son números");
        }
        return null;
    }

    /** The withdrawal codes of the user's sends (id_qr of the send, id_folio, fecha_env, status, transaction_amount). */
    public static JsonArray withdrawals(Store store, Store.User user) {
        return (JsonArray) store.data.computeIfAbsent("fps.withdrawals." + user.id, k -> new JsonArray());
    }

    /** The user's aliases, kept in the store in the order they were made. */
    public static JsonArray aliases(Store store, Store.User user) {
        return (JsonArray) store.data.computeIfAbsent("fps.aliases." + user.id, k -> new JsonArray());
    }

    /** The user's store-to-store sends (id_qr, alias, recipient names, transaction_amount, commission). */
    public static JsonArray sends(Store store, Store.User user) {
        return (JsonArray) store.data.computeIfAbsent("fps.sends." + user.id, k -> new JsonArray());
    }

    private static JsonObject alias(JsonArray aliases, String id) {
        for (JsonElement a : aliases) {
            if (id.equals(Catalogue.str(a.getAsJsonObject(), "id"))) return a.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject account(JsonObject alias) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Catalogue.str(alias, "id"));
        o.addProperty("image", Catalogue.str(alias.getAsJsonObject("provider"), "image"));
        o.addProperty("name", Catalogue.str(alias, "name"));
        o.addProperty("viewType", 0);
        return o;
    }
}
