/*
 * Stand-in for the app's server (test/dev only). The real server is not part of this project, so
 * this small HTTP server answers the calls the app makes, with real logic over a store seeded from
 * stubs/server/data/seed.json (see Store). It listens on the loopback address only.
 *
 * Every base URL of the app is the origin in the system property app.server.url plus a fixed
 * prefix per API family. The first path segment picks the family; within a family the route is
 * the rest of the path with an optional "/api" removed, so "/mzad/api/get-settings",
 * "/mzad/get-settings" and "/get-settings" reach the same handler:
 *   /mzad          classifieds API (+ /bidding/...): MzadRoutes (start, browse, details),
 *                  AccountRoutes, BrowseRoutes, AdRoutes, MyAdsRoutes, PromoteRoutes, BiddingRoutes,
 *                  ChatbotRoutes, WalletRoutes, PaymentPages (/qnb-payment, /cybersource), ShopRoutes
 *                  (/ecommerce-order); the older API's "?action=" calls map onto routes (LEGACY)
 *   /mzad-payment  the stand-in gateway's payment pages (PaymentPages)
 *   /ecomm, /ecomm/v1, /ecommerce   the shop (ShopRoutes; /ecommerce also WalletRoutes)
 *   /chat          the chat service's REST API (ChatRoutes)
 *   /web, /socket  not served (404 JSON)
 *   /socket.io/, /websocket/socket.io/   socket.io (SocketIO): the chat's and the live lots' events
 *   /img/<name>.png   generated PNG for every image name in the seed
 *   /ecommerce/img/<name>.png   the same, where the shop's media paths ("img/<name>") point
 *   /files/<name>     files the app uploaded
 *
 * Start in-process: int port = StandInServer.start(0); ... StandInServer.stop(port);
 * Start from a command line (after mvn test-compile), from the repository root:
 *   java --add-opens jdk.httpserver/sun.net.httpserver=ALL-UNNAMED \
 *        -cp target/test-classes:$HOME/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar \
 *        standin.server.StandInServer [port] [seed.json]
 */
package standin.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class StandInServer {
    /** The families the app's Constants.Base puts in front of its paths, longest first. */
    static final String[] FAMILIES = {"mzad-payment", "ecommerce", "ecomm", "mzad", "web", "chat", "socket"};

    private static final Map<Integer, StandInServer> RUNNING = new ConcurrentHashMap<>();

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    /** The routes classes of each family, asked in order. */
    private final Map<String, List<Routes>> families = new HashMap<>();
    /** The older API's "?action=" calls that the app still makes, and the routes that answer them. */
    private static final Map<String, String> LEGACY = Map.of(
            "addVideoToProduct", "/add-video-to-product",
            "getMorePropertiesForAdvertise", "/get-more-properties",
            "deleteComment", "/delete-comment");
    private static final Pattern LEGACY_ACTION = Pattern.compile("(?:^|&)action=([A-Za-z]+)");
    private volatile boolean verbose;

    private StandInServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
        Views views = new Views(store);
        PaymentPages payments = new PaymentPages(store, views);
        WalletRoutes wallet = new WalletRoutes(store, views);
        ShopRoutes shop = new ShopRoutes(store, views);
        families.put("mzad", List.of(new MzadRoutes(store, views), new AccountRoutes(store, views),
                new BrowseRoutes(store, views), new AdRoutes(store, views),
                new MyAdsRoutes(store, views), new PromoteRoutes(store, views),
                new BiddingRoutes(store, views), new ChatbotRoutes(store, views), wallet, payments, shop));
        families.put("mzad-payment", List.of(payments));
        families.put("ecomm", List.of(shop));
        families.put("ecomm/v1", List.of(shop));
        families.put("ecommerce", List.of(shop, wallet));
        ChatRoutes chat = new ChatRoutes(store, views);
        families.put("chat", List.of(chat));
        store.live = new SocketIO(store, chat);
        this.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.createContext("/", this::serve);
        http.setExecutor(pool);
    }

    /** Starts a server seeded from the default seed; port 0 takes a free port. Returns the port. */
    public static int start(int port) throws IOException {
        return start(port, null);
    }

    /** Starts a server seeded from the given file (null: default seed). Returns the bound port. */
    public static int start(int port, Path seed) throws IOException {
        Store store = Store.load(seed);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StandInServer server = new StandInServer(http, store);
        http.start();
        int bound = http.getAddress().getPort();
        RUNNING.put(bound, server);
        return bound;
    }

    public static void stop(int port) {
        StandInServer s = RUNNING.remove(port);
        if (s != null) {
            s.http.stop(0);
            s.pool.shutdownNow();
        }
    }

    /** The running server on a port, for tests that need its activation codes or clock. */
    public static StandInServer get(int port) {
        return RUNNING.get(port);
    }

    /** The code last sent by /register-user to a number (the stand-in's "SMS"); null if none. */
    public String activationCode(String countryId, String number) {
        synchronized (store) {
            return store.pendingCode(countryId, number);
        }
    }

    /** The device tokens that /add-device-token registered for a user, as a push to that user would reach them. */
    public List<String> deviceTokens(long userId) {
        synchronized (store) {
            List<String> tokens = new ArrayList<>();
            for (JsonObject d : store.deviceTokens.getOrDefault("user:" + userId, List.of())) {
                tokens.add(d.get("token").getAsString());
            }
            return tokens;
        }
    }

    /** Moves the server clock forward, e.g. past the lifetime of issued access tokens. */
    public void advanceClock(long seconds) {
        synchronized (store) {
            store.shiftClock(seconds * 1000L);
        }
    }

    Store store() {
        return store;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : portOf(System.getProperty("app.server.url", "http://localhost:8080"));
        Path seed = args.length > 1 ? Path.of(args[1]) : null;
        int bound = start(port, seed);
        get(bound).verbose = true;
        System.out.println("Stand-in server listening on http://localhost:" + bound
                + "  (set -Dapp.server.url=http://localhost:" + bound + " for the app)");
        Thread.currentThread().join();
    }

    private static int portOf(String url) {
        int p = URI.create(url).getPort();
        return p > 0 ? p : 8080;
    }

    // ---- request handling --------------------------------------------------------------------

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        String path = ex.getRequestURI().getPath();
        if (path.equals("/socket.io/") || path.equals("/websocket/socket.io/")) {
            store.live.serve(ex);
            return;
        }
        try {
            if (path.startsWith("/img/") || path.startsWith("/ecommerce/img/")) { // the shop's pictures are under its media root
                reply = Reply.bytes(200, "image/png", png(path.substring(path.indexOf("/img/") + 5)));
            } else if (path.startsWith("/files/")) {
                byte[] data;
                synchronized (store) {
                    data = store.uploads.get(path.substring(7));
                }
                reply = data == null ? Reply.error(404, "not_found", "No such file") : Reply.bytes(200, contentType(path), data);
            } else {
                String family = "mzad";
                String rest = path;
                for (String f : FAMILIES) {
                    if (path.equals("/" + f) || path.startsWith("/" + f + "/")) {
                        family = f;
                        rest = path.substring(f.length() + 1);
                        break;
                    }
                }
                if (family.equals("ecomm") && (rest.equals("/v1") || rest.startsWith("/v1/"))) {
                    family = "ecomm/v1";
                    rest = rest.substring(3);
                }
                String route = rest;
                while (route.equals("/api") || route.startsWith("/api/")) {
                    route = route.substring(4);
                }
                if (route.length() > 1 && route.endsWith("/")) {
                    route = route.substring(0, route.length() - 1);
                }
                if (route.isEmpty()) {
                    route = "/";
                }
                Matcher legacy = LEGACY_ACTION.matcher(String.valueOf(ex.getRequestURI().getRawQuery()));
                if (family.equals("mzad") && route.equals("/") && legacy.find() && LEGACY.containsKey(legacy.group(1))) {
                    route = LEGACY.get(legacy.group(1));
                }
                Req req = new Req(ex, family, route);
                Routes routes = null;
                for (Routes rt : families.getOrDefault(family, List.of())) {
                    if (rt.serves(route)) {
                        routes = rt;
                        break;
                    }
                }
                if (routes == null) {
                    reply = Reply.error(404, "unknown_route", "The stand-in server has no route " + route + " in the " + family + " API");
                } else {
                    synchronized (store) {
                        reply = routes.handle(req);
                    }
                }
                if (verbose) {
                    System.out.println(ex.getRequestMethod() + " " + path + " -> " + reply.status + " " + req.params);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.error(500, "server_error", String.valueOf(e));
        }
        send(ex, reply);
    }

    private static void send(HttpExchange ex, Reply reply) throws IOException {
        byte[] body = reply.raw != null ? reply.raw : reply.body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        if (reply.location != null) {
            ex.getResponseHeaders().set("Location", reply.location);
        }
        if (reply.cookie != null) {
            ex.getResponseHeaders().add("Set-Cookie", reply.cookie);
        }
        if (reply.status == 401 && reply.body != null) {
            ex.getResponseHeaders().set("WWW-Authenticate", "Bearer error=\"" + reply.body.get("error").getAsString() + "\"");
        }
        ex.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String contentType(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        if (p.endsWith(".png")) {
            return "image/png";
        }
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (p.endsWith(".mp4")) {
            return "video/mp4";
        }
        return "application/octet-stream";
    }

    /** An answer: JSON (status code + object) or raw bytes. */
    static final class Reply {
        final int status;
        final JsonObject body;
        final byte[] raw;
        final String contentType;
        /** Where a redirect (302) sends the client; null for other answers. */
        String location;
        /** A cookie the client keeps (Set-Cookie); null for none. */
        String cookie;

        private Reply(int status, JsonObject body, byte[] raw, String contentType) {
            this.status = status;
            this.body = body;
            this.raw = raw;
            this.contentType = contentType;
        }

        static Reply html(int status, String page) {
            return bytes(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }

        static Reply redirect(String location) {
            Reply r = bytes(302, "text/html; charset=utf-8", new byte[0]);
            r.location = location;
            return r;
        }

        static Reply json(JsonObject body) {
            return new Reply(200, body, null, "application/json; charset=utf-8");
        }

        static Reply json(int status, JsonObject body) {
            return new Reply(status, body, null, "application/json; charset=utf-8");
        }

        static Reply bytes(int status, String type, byte[] data) {
            return new Reply(status, null, data, type);
        }

        /**
         * An HTTP error. The app's clients show "error_message", else "message", so both are set;
         * "status" 1 is the app's failure status.
         */
        static Reply error(int status, String error, String message) {
            JsonObject o = new JsonObject();
            o.addProperty("status", 1);
            o.addProperty("error", error);
            o.addProperty("message", message);
            o.addProperty("error_message", message);
            return json(status, o);
        }
    }

    // ---- images ------------------------------------------------------------------------------

    /**
     * A small PNG for an image name: a solid colour taken from the name with a lighter band, so
     * different images look different. Banner names get a wide picture, the rest a square one.
     */
    static byte[] png(String name) throws IOException {
        boolean wide = name.startsWith("banner") || name.startsWith("full");
        int w = wide ? 360 : 128;
        int h = wide ? 160 : 128;
        int hash = name.hashCode();
        int r = 64 + (hash & 0x7f), g = 64 + ((hash >> 8) & 0x7f), b = 64 + ((hash >> 16) & 0x7f);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0); // filter: none
            boolean band = y > h * 2 / 5 && y < h * 3 / 5;
            for (int x = 0; x < w; x++) {
                raw.write(band ? Math.min(255, r + 90) : r);
                raw.write(band ? Math.min(255, g + 90) : g);
                raw.write(band ? Math.min(255, b + 90) : b);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw.toByteArray());
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        writeInt(ihdr, w);
        writeInt(ihdr, h);
        ihdr.write(new byte[]{8, 2, 0, 0, 0}); // 8 bit, RGB, deflate, no filter set, no interlace
        chunk(png, "IHDR", ihdr.toByteArray());
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
