/*
 * Builds gzipped HTTP requests for an app-config fetch and an event upload, sends them through
 * HttpURLConnection on a runnable handed to ThreadUtil.submit, and reports each outcome to weakly
 * held listeners posted to the main handler. The constructor reads the client config and derives
 * configUrl and eventsUrl from it. fetchConfig and sendEvents build a Request2 from those URLs and
 * report failure at once through notifyFailure if construction recorded an error. Otherwise they
 * pass the request to sendRequest with a callback that parses the reply as a JSONObject or a
 * JSONArray. sendRequest applies headers and timeouts, chooses POST or GET by whether a body
 * exists, treats non-2xx codes as failures, and un-gzips the reply when the server declares gzip.
 * Timeouts are read from settings on every send, while the URLs are fixed whenever resolveUrls
 * runs.
 */
package app.inapp;

import android.net.Uri;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InvalidObjectException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.RejectedExecutionException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import v2.DateUtil;
import v2.Logger;
import v2.StringUtil2;
import v2.ThreadUtil;

public class Sender {
    /**
     * Log tag passed to Logger.log in sendRequest and resolveUrls; it is static and mutable, so
     * changing it affects every instance.
     */
    public static String TAG = "Sender";

    /**
     * Assigned in initialize; sendRequest reads connectTimeout and readTimeout from it on each
     * call, and resolveUrls reads the URL parts from it.
     */
    public ClientConfig settings;

    /**
     * Base URI for config requests, set by resolveUrls. It stays null when neither urlConfig nor
     * the built default yields a Uri; Request2 then records an error and fetchConfig reports
     * failure without sending.
     */
    public Uri configUrl;
    /**
     * Base URI for event uploads, set by resolveUrls. A null value makes sendEvents fail the same
     * way fetchConfig does for a null configUrl.
     */
    public Uri eventsUrl;

    /**
     * Instantiates a new Sender instance.
     */
    public Sender() {
        // Resolves both URLs before any fetch or send; a later change to the client config takes
        // effect only after another initialize or resolveUrls call.
        initialize();
    }

    /**
     * Opens a connection to the specified resource. See {@link URLConnection}.
     *
     * @param req HTTP request to be sent
     *
     * @return connection object to be cast and manipulated before sending, or null on failure
     */
    @Nullable
    public HttpURLConnection openConnection(@NonNull Request2 req) {
        // A null URL here means Request2 could not build one. The error is stored on the request
        // so that sendRequest can chain it as the cause of its "Could not create connection"
        // failure.
        if (req.url == null) {
            req.error = new Exception("Request URL is null");
            return null;
        }
        try {
            // openConnection does not contact the server yet, so headers, method and timeouts can
            // still be set later. The cast fails for a non-HTTP URL, and that ClassCastException
            // is caught and stored like any other error.
            return  (HttpURLConnection) FirebasePerfUrlConnection.instrument(req.url.openConnection());
        } catch (Exception e) {
            req.error = e;
            return null;
        }
    }

    /**
     * Posts to the main handler so that ErrorListener.onFailure runs on the main thread whatever
     * thread reported the failure. res is null when no response was received, as for URL or
     * connection errors or a rejected runnable.
     */
    public final void notifyFailure(@NonNull final Request2 req, @Nullable final Response2 res, @NonNull final Exception exception) {
        ThreadUtil.post(ThreadUtil.mainHandler, new ThreadUtil.MainRunnable() {
            @Override
            @MainThread
            public void run() {
                ThreadUtil.ensureMainThread();

                // The listener is held weakly, so once it has been garbage-collected the failure
                // is dropped without notice.
                WeakReference<ErrorListener> ref = req.listener;
                ErrorListener listener = (ref != null) ? ref.get() : null;
                if (listener != null) {
                    listener.onFailure(Sender.this, req.requestId, res, exception);
                }
            }
        });
    }

    /**
     * Delivers the parsed JSONObject to the weakly held listener on the main thread, tagged with
     * the request id so the caller can match it to the UUID that fetchConfig returned.
     */
    public final void notifyObjectSuccess(@Nullable final WeakReference<ObjectResponseListener> listenerRef, @NonNull final Request2 req, @NonNull final Response2 res, @NonNull final JSONObject json) {
        ThreadUtil.post(ThreadUtil.mainHandler, new ThreadUtil.MainRunnable() {
            @Override
            @MainThread
            public void run() {
                ThreadUtil.ensureMainThread();

                ObjectResponseListener listener = (listenerRef != null) ? listenerRef.get() : null;
                if (listener != null) {
                    listener.onObjectSuccess(Sender.this, req.requestId, res, json);
                }

                // Only non-events requests should produce an object. An "events" request that
                // reaches here is reported as a type mismatch, after the listener has already been
                // called.
                if ("events".equals(req.type)) {
                    ThreadUtil.report(1000, "Event success expects JSONArray but received JSONObject", null, false);
                }
            }
        });
    }

    /**
     * Array counterpart of notifyObjectSuccess, used by sendEvents; a listener that has been
     * collected is skipped.
     */
    public final void notifyArraySuccess(@Nullable final WeakReference<ArrayResponseListener> listenerRef, @NonNull final Request2 req, @NonNull final Response2 res, @NonNull final JSONArray json) {
        ThreadUtil.post(ThreadUtil.mainHandler, new ThreadUtil.MainRunnable() {
            @Override
            @MainThread
            public void run() {
                ThreadUtil.ensureMainThread();

                ArrayResponseListener listener = (listenerRef != null) ? listenerRef.get() : null;
                if (listener != null) {
                    listener.onArraySuccess(Sender.this, req.requestId, res, json);
                }

                // The condition is the reverse of notifyObjectSuccess: any type other than
                // "events" that reaches here is reported as a mismatch.
                if (!"events".equals(req.type)) {
                    ThreadUtil.report(1000, "Config success expects JSONObject but received JSONArray", null, false);
                }
            }
        });
    }

    /**
     * Fetches the app config from the CDN. (Or elsewhere, if urlConfig is overridden.)
     *
     * @param debugPaths      list of {@link String} path segments to append to
     *                        configUrl
     * @param lastUpdated     of the current config JSON
     * @param listener        a listener callback with config JSON
     * @param errorListenerProvider  a listener callback or null
     *
     * @return The id of the request being made.
     */
    @NonNull
    public UUID fetchConfig(@NonNull ArrayList<String> debugPaths, Long lastUpdated, @NonNull final WeakReference<ObjectResponseListener> listener, @Nullable WeakReference<ErrorListener> errorListenerProvider) {
        // Config requests carry no body, so sendRequest issues a GET. debugPaths are appended
        // after configUrl's path and before its query; for example, ["a","b"] on .../appConfig
        // gives .../appConfig/a/b.
        final Request2 req = new Request2("config", configUrl, debugPaths, null, null, null, null, null, errorListenerProvider);
        // A construction error means there is no usable URL. The failure is posted, and the id is
        // still returned so the caller can match it to the callback.
        if (req.error != null) {
            notifyFailure(req, null, req.error);
            return req.requestId;
        }

        // A non-null lastUpdated adds a conditional If-Modified-Since header formatted by
        // DateUtil.format; a null value sends no condition.
        if (lastUpdated != null) {
            String formattedDate = DateUtil.format(lastUpdated);
            req.headers.put("If-Modified-Since", formattedDate);
        }

        sendRequest(req, new Sender.ResponseCallback() {
            @Override
            public void onSuccess(@NonNull final Response2 res) {
                // A missing or empty body is delivered as an empty JSONObject rather than as a
                // failure.
                JSONObject json = new JSONObject();
                if (res.body != null && res.body.length > 0) {
                    try {
                        // The body is decoded as UTF-8 and then parsed. A parse error becomes an
                        // InvalidObjectException that keeps the original cause, and it is reported
                        // with res so the listener still sees the status and headers.
                        json = new JSONObject(new String(res.body, Charsets.utf8Charset));
                    } catch (Exception e) {
                        InvalidObjectException error = new InvalidObjectException("Could not deserialize config response");
                        error.initCause(e);
                        notifyFailure(req, res, error);
                        return;
                    }
                }


                notifyObjectSuccess(listener, req, res, json);
            }
        });

        return req.requestId;
    }

    /**
     * Pull configuration and endpoints in order to start issuing requests.
     */
    public void initialize() {
        // Order matters: resolveUrls reads settings, so settings must be assigned first.
        this.settings = Singletons.getClientConfig();
        resolveUrls();
    }

    /**
     * Sends an array of event objects to the API, via eventsUrl.
     *
     * @param events a JSONArray of events
     * @param timeZone a String of the client's time zone
     * @param listener a listener callback or null
     * @param errorListenerProvider a listener callback or null
     * @return The id of the request being made.
     */
    @NonNull
    public UUID sendEvents(@NonNull final JSONArray events, @Nullable String timeZone, @Nullable final WeakReference<ArrayResponseListener> listener, @Nullable WeakReference<ErrorListener> errorListenerProvider) {
        Map<String, String> queries = new HashMap<>();
        // The timestamp is in milliseconds since the epoch and is taken here, before the runnable
        // is submitted, not at the moment the bytes are sent.
        queries.put("clientSendTimestamp", String.valueOf(System.currentTimeMillis()));
        // The time zone is added only when it has text; a null or blank value leaves the parameter
        // out.
        if (StringUtil2.hasText(timeZone)) {
            queries.put("clientTimeZone", timeZone);
        }

        // The events array becomes the gzipped JSON body, so sendRequest will POST. Even an empty
        // array serializes to "[]", which still gives a non-empty body and therefore a POST.
        final Request2 req = new Request2("events", eventsUrl, null, queries, events, null, null, null, errorListenerProvider);
        if (req.error != null) {
            notifyFailure(req, null, req.error);
            return req.requestId;
        }
        sendRequest(req, new Sender.ResponseCallback() {
            @Override
            public void onSuccess(@NonNull final Response2 res) {
                // A missing or empty reply body is delivered as an empty JSONArray.
                JSONArray json = new JSONArray();
                if (res.body != null && res.body.length > 0) {
                    try {
                        json = new JSONArray(new String(res.body, Charsets.utf8Charset));
                    } catch (Exception e) {
                        InvalidObjectException error = new InvalidObjectException("Could not deserialize event response");
                        error.initCause(e);
                        notifyFailure(req, res, error);
                        return;
                    }
                }

                notifyArraySuccess(listener, req, res, json);
            }
        });

        return req.requestId;
    }

    /**
     * Asynchronously sends an HTTP request.
     * <p>
     * Always calls {@link ResponseCallback#onSuccess(Response2)} or
     * {@link #notifyFailure(Request2, Response2, Exception)},
     * even on issues encountered prior to sending.
     *
     * @param req     The request parameters
     * @param callback The response callback object
     */
    public final void sendRequest(@NonNull final Request2 req, @NonNull final Sender.ResponseCallback callback) {
        // The connection is opened on the calling thread; only the network I/O happens inside the
        // submitted runnable.
        final HttpURLConnection connection;
        connection = openConnection(req);
        if (connection == null) {
            // req.error, set by openConnection or Request2, is chained as the cause so the report
            // keeps the underlying reason.
            Exception e = new Exception("Could not create connection", req.error);
            ThreadUtil.report(1000, "Sender exception: " + e.getMessage() + " " + (req.error == null ? "" : req.error.toString()), e, false);
            notifyFailure(req, null, e);
            return;
        }

        // The setting is in seconds and is converted to milliseconds, so 2.5 becomes 2500. A
        // missing, zero or negative value falls back to 15 s (15000 ms), and the int cast drops
        // any fraction of a millisecond.
        Double connectTimeoutSetting = this.settings.getDouble("connectTimeout");
        final int connectTimeout = (int) (1000 * ((connectTimeoutSetting != null && connectTimeoutSetting > 0)
                ? connectTimeoutSetting
                : 15.0));

        // Same conversion as above, with a 30 s (30000 ms) default for reading the response.
        Double readTimeoutSetting = this.settings.getDouble("readTimeout");
        final int readTimeout = (int) (1000 * ((readTimeoutSetting != null && readTimeoutSetting > 0)
                ? readTimeoutSetting
                : 30.0));

        // The runnable captures the connection and the timeouts computed above. ThreadUtil.submit
        // reports whether it was accepted, and a false result is handled after this call.
        boolean submitted = ThreadUtil.submit(new ThreadUtil.MainRunnable() {
            @Override
            public void run() {
                Response2 res = null;
                OutputStream out = null;
                InputStream gzipIn = null;
                try {
                    // Request properties must be set before the connection is made by
                    // getOutputStream or connect below, because HttpURLConnection rejects them
                    // afterwards. This loop applies the Content-Type and Content-Encoding set by
                    // Request2 and any If-Modified-Since header.
                    for (Map.Entry<String, String> entry : req.headers.entrySet()) {
                        connection.setRequestProperty(entry.getKey(), entry.getValue());
                    }

                    connection.setDoInput(true);
                    connection.setConnectTimeout(connectTimeout);
                    connection.setReadTimeout(readTimeout);
                    // Caching is turned off so that each config fetch and event post reaches the
                    // server.
                    connection.setUseCaches(false);

                    Logger.log(4000, TAG, null, "request : ", ((req.url == null) ? "null" : req.url.toString()));

                    // Whether a body exists decides the method. With a body, the request is a
                    // POST, and fixed-length streaming sends Content-Length equal to the gzipped
                    // byte count without the connection buffering the body again. Without a body,
                    // it is a GET.
                    if (req.body != null && req.body.length > 0) {
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                        connection.setFixedLengthStreamingMode(req.body.length);

                        // getOutputStream opens the connection implicitly, so this branch needs no
                        // explicit connect call.
                        out = new BufferedOutputStream(connection.getOutputStream());
                        out.write(req.body);
                        out.flush();
                    } else {
                        connection.setRequestMethod("GET");
                        connection.connect();
                    }

                    // getResponseCode blocks until the status line is read. The response is built
                    // before the status check so that the failure path below still carries the
                    // code, message and headers.
                    res = new Response2(connection.getResponseCode(), connection.getResponseMessage(), connection.getHeaderFields());

                    Logger.log(4000, TAG, null, "response code : " + res.statusCode, res.statusMessage);

                    // Any code outside 200–299 fails, including 304 and 404. The error stream text
                    // is appended to the message only when it is 1 to 9999 bytes long. The throw
                    // lands in the catch below, so the failure is reported with this res.
                    if (res.statusCode < 200 || res.statusCode >= 300) {
                        String error = "Send failed: " + res.statusCode + " " + res.statusMessage;
                        // Kept in gzipIn so that the finally block closes the error stream as
                        // well.
                        gzipIn = connection.getErrorStream();
                        byte[] errorBody = DateUtil.readBytes(gzipIn, 0);
                        if (errorBody.length > 0 && errorBody.length < 10000) {
                            res.errorBody = new String(errorBody, Charsets.utf8Charset);
                            error = error + " " + res.errorBody;
                        }
                        throw new RuntimeException(error);
                    } else {
                        // The reply is decompressed only when the server declares gzip, compared
                        // without regard to case; otherwise the raw bytes become the body.
                        String contentEncoding = connection.getContentEncoding();
                        gzipIn = connection.getInputStream();
                        if ("gzip".equalsIgnoreCase(contentEncoding)) {
                            gzipIn = new GZIPInputStream(gzipIn, 8192);
                        }
                        res.body = DateUtil.readBytes(gzipIn, 0);
                        // The callback runs on the runnable's thread, not the main thread. The
                        // callbacks in fetchConfig and sendEvents parse the body here and then
                        // post to the main thread. An exception that escapes the callback is
                        // caught below and reported as a failure.
                        callback.onSuccess(res);
                    }
                } catch (Exception e) {
                    // res is null if the failure happened before the status line was read, for
                    // example a connect timeout; otherwise it carries the status and headers.
                    notifyFailure(req, res, e);
                } finally {
                    // Runs on both success and failure: it closes whichever stream was opened and
                    // releases the connection.
                    ThreadUtil.closeQuietly(gzipIn, true);
                    ThreadUtil.closeQuietly(out, true);
                    connection.disconnect();
                }
            }
        });

        // A rejected runnable never runs, so the failure is reported here instead, with a
        // RejectedExecutionException.
        if (!submitted) {
            Exception e = new RejectedExecutionException("Request runnable rejected");
            ThreadUtil.report(1000, "Sender exception", e, true);
            notifyFailure(req, null, e);
        }
    }

    /**
     * Resolves {@link #configUrl} and {@link #eventsUrl},
     * from either the custom values supplied in {@link #settings},
     * or from the default CDN and API URLs.
     */
    public void resolveUrls() {
        String account = (String) settings.getValue(String.class, "account", false);
        String dataset = (String) settings.getValue(String.class, "dataset", false);
        Integer port = (Integer) settings.getValue(Integer.class, "port", false);
        String domain = (String) settings.getValue(String.class, "domain", false);
        // Without a domain setting, the domain is derived from the account; for example, account
        // "abc" gives "abc.vendor.example".
        if (!StringUtil2.hasText(domain)) {
            domain = account + ".vendor.example";
        }
        String scheme = (String) settings.getValue(String.class, "protocol", false);
        Boolean useCDN = (Boolean) settings.getValue(Boolean.class, "useCDN", false);

        // configUrl
        String urlConfigSetting = (String) settings.getValue(String.class, "urlConfig", false);
        Uri configUriSetting = null;
        try {
            // Uri.parse throws on null, so an unset urlConfig falls into the catch, where the
            // default URL is built. Any non-null string is used as parsed.
            configUriSetting = Uri.parse(urlConfigSetting);
        } catch (Exception e) {
            // The log is written only when a value was actually supplied, so an unset setting
            // falls back without notice.
            if (StringUtil2.hasText(urlConfigSetting)) {
                Logger.log(2000, TAG, e, "Falling back to default URL for config, issue getting Uri from ", urlConfigSetting);
            }

            if (StringUtil2.hasText(account) && StringUtil2.hasText(dataset) && StringUtil2.hasText(domain)) {
                Uri.Builder builder = new Uri.Builder();
                builder.scheme(scheme);
                String configCdnHost = "cdn.vendor.example";
                // Only an explicit false sends the config request to the domain; null or true
                // keeps the CDN host.
                if (useCDN != null && !useCDN) {
                    configCdnHost = domain;
                }
                // encodedAuthority inserts host and port exactly as given, without escaping them.
                builder.encodedAuthority(configCdnHost + ":" + port);
                builder.appendPath("api").appendPath("dataset").appendPath(dataset).appendPath("appConfig");
                builder.appendQueryParameter("_ak", account);
                try {
                    configUriSetting = builder.build();
                } catch (Exception e2) {
                    Logger.log(1000, TAG, e2, "Could not build URL for retrieving config: issue with ", builder.toString());
                    configUriSetting = null;
                }
            } else {
                if (!settings.isValid(1)) {
                    Logger.log(2000, TAG, e, "Could not build URL for retrieving config: account, dataset or domain invalid");
                }
            }
        }
        // Null here means there is no config URL; fetchConfig will then report failure for every
        // call.
        configUrl = configUriSetting;

        // eventsUrl
        String urlEventSetting  = (String) settings.getValue(String.class, "urlEvents", false);
        // The same variable is reused for the events URL and reset to null, so the config result
        // cannot carry over into eventsUrl.
        configUriSetting = null;
        try {
            configUriSetting = Uri.parse(urlEventSetting);
        } catch (Exception e) {
            if (StringUtil2.hasText(urlEventSetting)) {
                Logger.log(2000, TAG, e, "Falling back to default URL for events, issue with ", urlEventSetting);
            }

            if (StringUtil2.hasText(account) && StringUtil2.hasText(dataset) && StringUtil2.hasText(domain)) {
                Uri.Builder builder = new Uri.Builder();
                builder.scheme(scheme);
                builder.encodedAuthority(domain + ":" + port);
                builder.appendPath("mr").appendPath("dataset").appendPath(dataset);
                builder.appendQueryParameter("_ak", account);
                try {
                    configUriSetting = builder.build();
                } catch (Exception e2) {
                    Logger.log(1000, TAG, e2, "Could not build URL for sending events, issue with ", builder.toString());
                    configUriSetting = null;
                }
            } else {
                if (!settings.isValid(1)) {
                    Logger.log(2000, TAG, e, "Could not build URL for sending events: account, dataset or domain invalid");
                }
            }
        }
        // Null here makes every sendEvents call report failure without sending.
        eventsUrl = configUriSetting;
    }

    /**
     * Receives request failures on the main thread.
     */
    public interface ErrorListener {
        /**
         * sender is the Sender that made the request, and requestId equals the UUID returned by
         * fetchConfig or sendEvents. res is null when no HTTP response was received.
         */
        void onFailure(@NonNull Object sender, @NonNull UUID requestId, @Nullable Response2 res, @NonNull Exception error);
    }

    /**
     * Receives {@code JSONObject} responses on the main thread.
     */
    public interface ObjectResponseListener {
        void onObjectSuccess(@NonNull Object sender, @NonNull UUID requestId, @NonNull Response2 res, @NonNull JSONObject json);
    }

    /**
     * Receives {@code JSONArray} responses on the main thread.
     */
    public interface ArrayResponseListener {
        void onArraySuccess(@NonNull Object sender, @NonNull UUID requestId, @NonNull Response2 res, @NonNull JSONArray json);
    }

    /**
     * sendRequest calls this only for 2xx replies, on the runnable's thread, with the body already
     * read and decompressed.
     */
    public interface ResponseCallback {
        void onSuccess(@NonNull Response2 res);
    }

    /**
     * Container for an HTTP response.
     */
    public static class Response2 {
        /**
         * Status code as given by HttpURLConnection.getResponseCode.
         */
        public final int statusCode;
        public final String statusMessage;
        public final Map<String, List<String>> headers;
        /**
         * Set only on the 2xx path; errorBody is set only for non-2xx replies whose error stream
         * is 1 to 9999 bytes long.
         */
        @Nullable
        public byte[] body;
        @Nullable
        public String errorBody;

        public Response2(int statusCode, String statusMessage, Map<String, List<String>> headers) {
            this.statusCode = statusCode;
            this.statusMessage = statusMessage;
            this.headers = headers;
        }
    }

    /**
     * Container for an HTTP request.
     */
    public static class Request2 {
        /**
         * Random for each request; it also serves as the multipart boundary when a body has two
         * parts.
         */
        @NonNull
        public final UUID requestId;
        /**
         * Checked by the notify methods to detect mismatched reply types, and included in URL
         * error reports.
         */
        @NonNull
        public final String type;
        /**
         * Null when URL building failed; error is set in that case.
         */
        @Nullable
        public final URL url;
        /**
         * Filled by the constructor (Content-Type, Content-Encoding) and by fetchConfig
         * (If-Modified-Since), then applied by sendRequest.
         */
        @NonNull
        public final Map<String, String> headers;
        /**
         * Gzipped bytes; null when no body was given or construction failed, which makes
         * sendRequest use GET.
         */
        @Nullable
        public byte[] body;
        @Nullable
        public final WeakReference<ErrorListener> listener;
        /**
         * Every assignment below happens only while error is still null, so the earliest cause is
         * the one kept.
         */
        @Nullable
        public Exception error;

        /**
         * Builds the request URL and, if any body is given, the gzipped request body.
         *
         * @param type             the request type, for error reporting
         * @param baseUri          the base URI to resolve (with essential identifier authority)
         * @param urlPaths         list of {@link String} path segments to append to
         *                         baseUri
         * @param queryParams      query parameters to append
         * @param bodyJSONArray    JSON array to send as body
         * @param bodyJSONObject   JSON object to send as body
         * @param bodyData         raw data to send as body, paired with bodyDataMimeType
         * @param bodyDataMimeType MIME type of bodyData
         * @param handler          error callback
         */
        @SuppressWarnings("TryFinallyCanBeTryWithResources")
        public Request2(@NonNull String type, @Nullable Uri baseUri, @Nullable List<String> urlPaths, @Nullable Map<String, String> queryParams, @Nullable JSONArray bodyJSONArray,
                       @Nullable JSONObject bodyJSONObject, @Nullable byte[] bodyData, @Nullable String bodyDataMimeType, @Nullable WeakReference<ErrorListener> handler) {
            // The id, headers and listener are set before any URL work, so even a request that
            // fails has what notifyFailure needs.
            this.requestId = UUID.randomUUID();
            this.type = type;
            this.headers = new HashMap<>();
            this.listener = handler;

            String errorUri = (baseUri == null) ? null : baseUri.toString();
            URL requestUrl;
            try {
                Uri requestUri;
                // Paths are appended only when both the paths and baseUri are non-null; with null
                // paths, baseUri is used as is.
                if (urlPaths != null && baseUri != null) {
                    Uri.Builder builder = baseUri.buildUpon();
                    for (String segment : urlPaths) {
                        builder.appendPath(segment);
                    }
                    requestUri = builder.build();
                } else {
                    requestUri = baseUri;
                }
                if (queryParams != null) {
                    requestUri = DateUtil.appendQueries(queryParams, requestUri);
                }
                // A null base URI is turned into an explicit NullPointerException so that it goes
                // through the same catch and report as a malformed URL.
                if (requestUri == null) {
                    throw new NullPointerException("Uri null");
                }
                errorUri = requestUri.toString();
                requestUrl = new URL(errorUri);
            } catch (Exception e) {
                if (this.error == null) {
                    this.error = e;
                }
                ThreadUtil.report(1000, "Sender issue with " + type + " url: " + errorUri
                        + " paths: " + (urlPaths == null ? "null" : urlPaths.toString())
                        + " queries: " + (queryParams != null ? queryParams.toString() : "null"), e, false);
                requestUrl = null;
            }
            this.url = requestUrl;

            // A URL failure stops construction here, so no body or body headers are built.
            if (this.error != null) {
                return;
            }

            this.body = null;
            if (bodyJSONArray != null || bodyJSONObject != null || bodyData != null) {
                // The XOR enforces the pair rule: data and MIME type must both be present or both
                // absent. Data with a blank type, or a type without data, gives true and fails.
                if (bodyData == null ^ !StringUtil2.hasText(bodyDataMimeType)) {
                    RuntimeException e = new RuntimeException("Unable to send request, postData and postDataMimeType must exist as pair.");
                    if (this.error == null) { this.error = e; }
                    ThreadUtil.report(1000, "Sender exception", e, true);
                    return;
                }

                String postJson = null;
                // If both an array and an object are given, the object's text replaces the
                // array's.
                if (bodyJSONArray != null) {
                    postJson = bodyJSONArray.toString();
                    if (postJson == null) {
                        RuntimeException e = new RuntimeException("Unable to send request, could not serialize JSON");
                        if (this.error == null) { this.error = e; }
                        ThreadUtil.report(1000, "Sender exception", e, true);
                        return;
                    }
                }
                if (bodyJSONObject != null) {
                    postJson = bodyJSONObject.toString();
                    if (postJson == null) {
                        RuntimeException e = new RuntimeException("Unable to send request, could not serialize JSON");
                        if (this.error == null) { this.error = e; }
                        ThreadUtil.report(1000, "Sender exception", e, true);
                        return;
                    }
                }

                ByteArrayOutputStream out = new ByteArrayOutputStream();
                GZIPOutputStream gzipOut = null;
                try {
                    gzipOut = new GZIPOutputStream(out);
                    // JSON plus data becomes a two-part multipart body: a "meta" JSON part and
                    // then the data part. The part name is taken from the MIME type before the
                    // slash, so "image/png" gives "image", while "png" or "/png" gives
                    // "undefined".
                    if (postJson != null && bodyData != null) {
                        String boundary = this.requestId.toString();
                        this.headers.put("Content-Type", "multipart/form-data; boundary=" + boundary);
                        gzipOut.write(("--" + boundary + "\r\n").getBytes(Charsets.utf8Charset));
                        gzipOut.write(("Content-Disposition: form-data; name=\"meta\"\r\n").getBytes(Charsets.utf8Charset));
                        gzipOut.write(("Content-Type: application/json\r\n\r\n").getBytes(Charsets.utf8Charset));
                        gzipOut.write(postJson.getBytes(Charsets.utf8Charset));
                        gzipOut.write("\r\n".getBytes(Charsets.utf8Charset));
                        int slashIndex = bodyDataMimeType.indexOf('/');
                        String name = (slashIndex > 0) ? bodyDataMimeType.substring(0, slashIndex) : "undefined";
                        gzipOut.write(("--" + boundary + "\r\n").getBytes(Charsets.utf8Charset));
                        gzipOut.write(("Content-Disposition: form-data; name=\""+ name + "\"; size=" + String.valueOf(bodyData.length) + "\r\n").getBytes(Charsets.utf8Charset));
                        gzipOut.write(("Content-Type: " + bodyDataMimeType + "\r\n\r\n").getBytes(Charsets.utf8Charset));
                        gzipOut.write(bodyData);
                        gzipOut.write("\r\n".getBytes(Charsets.utf8Charset));
                        gzipOut.write(("--" + boundary + "--\r\n").getBytes(Charsets.utf8Charset));
                    } else if (postJson != null) {
                        this.headers.put("Content-Type", "application/json;charset=utf-8");
                        gzipOut.write(postJson.getBytes(Charsets.utf8Charset));
                    } else {
                        // Raw data alone is sent with its own MIME type as the Content-Type.
                        this.headers.put("Content-Type", bodyDataMimeType);
                        gzipOut.write(bodyData);

                    }
                    gzipOut.flush();
                    // Closing finishes the gzip stream and writes its trailer, so it must come
                    // before toByteArray, or the body would be cut short. Content-Encoding is
                    // added only once a body exists.
                    gzipOut.close();
                    this.body = out.toByteArray();
                    this.headers.put("Content-Encoding", "gzip");
                } catch (Exception e) {
                    if (this.error == null) { this.error = e; }
                    // On failure the body stays null and the error is recorded, so fetchConfig and
                    // sendEvents report it instead of sending.
                    ThreadUtil.report(1000, "Sender exception, unable to create request", e, true);
                } finally {
                    ThreadUtil.closeQuietly(gzipOut, true);
                }
            }
        }
    }
}
