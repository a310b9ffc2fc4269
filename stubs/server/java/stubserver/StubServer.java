/*
 * Stand-in for the app's backend, written for tests and the local start (stubs/server).
 * It answers the calls of network/ApiService.kt that the app's start makes, in the JSON shapes of
 * the app's model classes, from an in-memory Store and the catalogue.json test resource. It is
 * not the real backend: its answers are derived from the app's own code.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The server. In a test:
 * <pre>
 *   StubServer server = new StubServer();
 *   int port = server.start(0);           // any free port on 127.0.0.1
 *   String url = server.baseUrl();        // "http://127.0.0.1:port/", the app's base url
 *   ... server.store() / server.router().get("/x", req -> Reply.data(...)) ...
 *   server.stop();
 * </pre>
 * From the command line: {@code java -cp <test classes>:<test class path> stubserver.StubServer [port]}
 * (port 8080 by default); it runs until stopped.
 */
public final class StubServer {

    /** The endpoint groups every server starts with. Add a part's group here. */
    public static final List<Endpoints> GROUPS = List.of(
            new LoyaltyEndpoints(),
            new LocationEndpoints(),
            new AccountEndpoints(),
            new HomeEndpoints(),
            new SettingsEndpoints(),
            new PaymentsEndpoints(),
            new QuickPaymentsEndpoints(),
            new OnboardingEndpoints(),
            new CouponsEndpoints(),
            new CheckoutEndpoints(),
            new CatalogueEndpoints(),
            new ImageEndpoints()
    );

    private final Catalogue catalogue;
    private final Store store;
    private final Router router = new Router();
    private HttpServer http;
    private ExecutorService executor;
    private final AtomicInteger inFlight = new AtomicInteger();
    private volatile long lastActive = System.nanoTime();
    private volatile boolean verbose;

    /** A server over the class-path catalogue, with its "users" in the store. */
    public StubServer() {
        this(Catalogue.get());
    }

    public StubServer(Catalogue catalogue) {
        this.catalogue = catalogue;
        this.store = new Store(catalogue);
        for (Endpoints group : GROUPS) group.register(router, store, catalogue);
    }

    public Store store() {
        return store;
    }

    public Router router() {
        return router;
    }

    public Catalogue catalogue() {
        return catalogue;
    }

    /** Prints one line per request to stdout. */
    public StubServer verbose(boolean on) {
        this.verbose = on;
        return this;
    }

    /** Starts listening on 127.0.0.1; port 0 takes any free port. Answers the bound port. */
    public synchronized int start(int port) throws IOException {
        if (http != null) throw new IllegalStateException("already started on port " + port());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
        return port();
    }

    public synchronized int port() {
        if (http == null) throw new IllegalStateException("not started");
        return http.getAddress().getPort();
    }

    /** The base URL to give the app (ends with "/", as StampsModule needs). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        executor.shutdownNow();
        try {
            executor.awaitTermination(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        http = null;
        executor = null;
    }

    /** True when no request has been open during the last {@code millis}. */
    public boolean quietFor(long millis) {
        return inFlight.get() == 0 && System.nanoTime() - lastActive >= millis * 1_000_000;
    }

    private void handle(HttpExchange exchange) throws IOException {
        inFlight.incrementAndGet();
        try {
            answer(exchange);
        } finally {
            lastActive = System.nanoTime();
            inFlight.decrementAndGet();
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        Reply reply;
        String method = exchange.getRequestMethod().toUpperCase();
        String path = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        try {
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            Map<String, List<String>> headers = new LinkedHashMap<>();
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k, new ArrayList<>(v)));
            store.record(method, path, query, headers, body);
            reply = dispatch(method, path, query, headers, body);
        } catch (RuntimeException | IOException e) {
            reply = Reply.error(500, "internal_error", "Stand-in server error: " + e);
        }
        if (verbose) System.out.println(method + " " + path + (query == null ? "" : "?" + query) + " -> " + reply.status);
        reply.headers.forEach((k, v) -> exchange.getResponseHeaders().set(k, v));
        // The catalogue names its pictures by path; the app loads them by full URL, from this server.
        byte[] bytes = reply.bytes != null ? reply.bytes : reply.body == null ? null
                : reply.body.replace("\"" + ImageEndpoints.PATH, "\"" + baseUrl() + ImageEndpoints.PATH.substring(1)).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(reply.status, bytes == null || bytes.length == 0 ? -1 : bytes.length);
        if (bytes != null && bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    /** Routes one request; also usable without HTTP. */
    public Reply dispatch(String method, String path, String rawQuery, Map<String, List<String>> headers, String body) {
        Router.Match match = router.find(method, path);
        if (match.handler == null) {
            return match.status == 405
                    ? Reply.error(405, "method_not_allowed", "The stand-in server has no " + method + " for " + Router.normalize(path))
                    : Reply.notFound("The stand-in server has no endpoint " + method + " " + Router.normalize(path));
        }
        Request request = new Request(method, path, match.params, rawQuery, headers, body);
        try {
            Reply reply = match.handler.handle(request);
            return reply == null ? Reply.noContent() : reply;
        } catch (Request.Failure e) {
            return e.reply;
        } catch (Request.BadRequest e) {
            return Reply.error(400, "bad_request", e.getMessage());
        } catch (Exception e) {
            return Reply.error(500, "internal_error", "Stand-in server error in " + request + ": " + e);
        }
    }

    /** Starts on the port given (default 8080) and runs until the process is stopped. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = new StubServer().verbose(true);
        int bound = server.start(port);
        System.out.println("Stand-in backend (tests and local start) on " + server.baseUrl() + " (port " + bound + ")");
        CountDownLatch done = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            server.stop();
            done.countDown();
        }));
        done.await();
    }
}
