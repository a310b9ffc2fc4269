/*
 * Stand-in for the app's backend, written for tests and the local start (stubs/server).
 * Reply: status + JSON body, and the error body the app's ErrorBuilder reads.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class Reply {

    /** Shared Gson: no HTML escaping, nulls left out (as the app's Gson would read them anyway). */
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final int status;
    /** The body text; null for no body (204). */
    public final String body;
    public final Map<String, String> headers = new LinkedHashMap<>();

    public Reply(int status, String body) {
        this.status = status;
        this.body = body;
        if (body != null) headers.put("Content-Type", "application/json; charset=utf-8");
    }

    /** The body as bytes, when it is not text (the stand-in's pictures); null otherwise. */
    public byte[] bytes;

    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    /** 200 with any object (JsonElement, Map, POJO) as JSON. */
    public static Reply ok(Object body) {
        return json(200, body);
    }

    public static Reply json(int status, Object body) {
        String text = body instanceof JsonElement ? GSON.toJson((JsonElement) body) : GSON.toJson(body);
        return new Reply(status, text);
    }

    /** The common envelope of the app's models: {"status": "success", "data": ...}. */
    public static Reply data(Object data) {
        return data(data, null);
    }

    /** The envelope of a list with its meta: {"status": "success", "data": ..., "meta": ...} (no meta when null). */
    public static Reply data(Object data, JsonObject meta) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        if (meta != null) o.add("meta", meta);
        return ok(o);
    }

    /**
     * One page of a list: the items from index from (0-based), at most count of them, each as as
     * makes it. A caller with 1-based pages passes (page - 1) * perPage.
     */
    public static <T> JsonArray page(List<T> all, int from, int count, Function<? super T, ? extends JsonElement> as) {
        JsonArray page = new JsonArray();
        for (int i = from; i < all.size() && i < from + count; i++) page.add(as.apply(all.get(i)));
        return page;
    }

    public static JsonArray page(List<? extends JsonElement> all, int from, int count) {
        return page(all, from, count, e -> e);
    }

    /** Adds a list's paging meta {limit, offset, total}, limit and offset as text (the models that read them as String). */
    public static JsonObject pageMeta(JsonObject meta, String limit, String offset, int total) {
        meta.addProperty("limit", limit);
        meta.addProperty("offset", offset);
        meta.addProperty("total", total);
        return meta;
    }

    /** Adds a list's paging meta {limit, offset, total}, all three as numbers. */
    public static JsonObject pageMeta(JsonObject meta, int limit, int offset, int total) {
        meta.addProperty("limit", limit);
        meta.addProperty("offset", offset);
        meta.addProperty("total", total);
        return meta;
    }

    /** 200 with a body of raw bytes of that content type. */
    public static Reply bytes(String contentType, byte[] data) {
        Reply reply = new Reply(200, null).header("Content-Type", contentType);
        reply.bytes = data;
        return reply;
    }

    public static Reply noContent() {
        return new Reply(204, null);
    }

    /**
     * An error body as errors.ErrorBuilder reads it: "code", "message" and "title" at the top
     * level (it also looks inside an "error" object). StampsModule acts on two codes:
     * "incompatible_version" (with metadata update_url / update_message) and "account_blocked";
     * its 401 authenticator gives up without a refresh on "invalid_client".
     */
    public static Reply error(int status, String code, String message) {
        return error(status, code, message, null, null);
    }

    public static Reply error(int status, String code, String message, String title, JsonObject metadata) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "error");
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (title != null) o.addProperty("title", title);
        if (metadata != null) o.add("metadata", metadata);
        return json(status, o);
    }

    /** The forced-update error: StampsModule calls onVersionIncompatible(update_url, update_message). */
    public static Reply incompatibleVersion(String updateUrl, String updateMessage) {
        JsonObject meta = new JsonObject();
        meta.addProperty("update_url", updateUrl);
        meta.addProperty("update_message", updateMessage);
        return error(426, "incompatible_version", updateMessage, "Actualiza tu app", meta);
    }

    public static Reply notFound(String message) {
        return error(404, "not_found", message);
    }

    /** 401 for a call that needs a session. */
    public static Reply unauthorized(String code, String message) {
        return error(401, code, message);
    }
}
