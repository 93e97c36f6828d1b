/*
 * Stand-in for the app's server (test/dev only): the data store.
 * It is filled from the plain data file stubs/server/data/seed.json and then changed by requests:
 * tokens and activation codes are issued and checked here, users are created on first sign-in,
 * counters (banner clicks, views) move, notifications are read and deleted. Nothing is written
 * back to the file; every start begins again from the seed.
 * Callers hold the store's monitor (StandInServer runs each request inside synchronized(store)).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {
    /** Where the seed is found on the test class path (pom: stubs/server/data as test resource). */
    static final String SEED_RESOURCE = "/standin-server/seed.json";
    /** Where the seed is found from the repository root when started from a command line. */
    static final String SEED_FILE = "stubs/server/data/seed.json";

    private final SecureRandom random = new SecureRandom();
    /** Time the seed's relative times ("hoursAgo", "startsInHours") are counted from. */
    final long startMillis = System.currentTimeMillis();
    /** Shift applied to the server clock; tests move it forward to let tokens expire. */
    private long clockShiftMillis;

    final JsonObject seed;
    final JsonObject settings;
    final JsonObject auth;
    final JsonArray clients;
    final JsonArray currencies;
    final JsonObject translations;
    final JsonArray countries;
    final JsonArray groups;
    final JsonArray categories;
    final JsonArray cities;
    final JsonArray users;
    final JsonArray ads;
    final JsonArray banners;
    final JsonArray fullScreenBanners;
    final JsonArray notifications;
    final JsonArray biddingCategories;
    final JsonArray lots;
    final JsonArray bids;
    final JsonObject search;

    /** Guest tokens issued by /get-guest-token. */
    private final Map<String, Long> guestTokens = new HashMap<>();
    /** Access token -> session. */
    private final Map<String, Session> accessTokens = new HashMap<>();
    /** Refresh token -> session it may renew. */
    private final Map<String, Session> refreshTokens = new HashMap<>();
    /** Phone number (digits, no leading zeros) -> pending activation code. */
    private final Map<String, Code> codes = new HashMap<>();
    /** FCM/device tokens by owner ("user:1001" or "guest:<token>"). */
    final Map<String, List<JsonObject>> deviceTokens = new LinkedHashMap<>();
    /** Uploaded files served back under /files/<name>. */
    final Map<String, byte[]> uploads = new HashMap<>();
    /** The server's socket.io side, to which the routes push what they change (set by StandInServer). */
    SocketIO live;

    private final Map<String, Long> nextIds = new HashMap<>();

    static final class Session {
        final long userId;
        final long expiresAt;
        final String access;
        final String refresh;

        Session(long userId, long expiresAt, String access, String refresh) {
            this.userId = userId;
            this.expiresAt = expiresAt;
            this.access = access;
            this.refresh = refresh;
        }
    }

    private static final class Code {
        final String code;
        final long expiresAt;
        final String countryId;

        Code(String code, long expiresAt, String countryId) {
            this.code = code;
            this.expiresAt = expiresAt;
            this.countryId = countryId;
        }
    }

    /** The result of checking a bearer token. */
    enum TokenState { VALID, EXPIRED, UNKNOWN }

    Store(JsonObject seed) {
        this.seed = seed;
        settings = obj(seed, "settings");
        auth = obj(seed, "auth");
        clients = arr(seed, "clients");
        currencies = arr(seed, "currencies");
        translations = obj(seed, "translations");
        addNamedTranslations(obj(seed, "stringTranslations"));
        countries = arr(seed, "countries");
        groups = arr(seed, "groups");
        categories = arr(seed, "categories");
        cities = arr(seed, "cities");
        users = arr(seed, "users");
        ads = arr(seed, "ads");
        banners = arr(seed, "banners");
        fullScreenBanners = arr(seed, "fullScreenBanners");
        notifications = arr(seed, "notifications");
        biddingCategories = arr(seed, "biddingCategories");
        lots = arr(seed, "lots");
        bids = arr(seed, "bids");
        search = obj(seed, "search");
        // Seed times relative to the start become epoch milliseconds: "paidHoursAgo" -> "paidAt",
        // "untilHours" -> "until" (entries of the purchases and payments lists).
        for (java.util.Map.Entry<String, JsonElement> e : seed.entrySet()) {
            for (JsonElement x : e.getValue().isJsonArray() ? e.getValue().getAsJsonArray() : new JsonArray()) {
                if (x.isJsonObject()) {
                    JsonObject o = x.getAsJsonObject();
                    if (o.has("paidHoursAgo")) {
                        o.addProperty("paidAt", startMillis - (long) (o.get("paidHoursAgo").getAsDouble() * 3600_000L));
                    }
                    if (o.has("untilHours")) {
                        o.addProperty("until", startMillis + (long) (o.get("untilHours").getAsDouble() * 3600_000L));
                    }
                }
            }
        }
        seedNextId("user", users, "userId");
        seedNextId("ad", ads, "id");
        seedNextId("notification", notifications, "id");
    }

    /**
     * The seed's translations of the app's own texts, named by their string resource
     * ({"ar": {"more_wallet": "المحفظة"}}): the app asks for a text by its English value, so each
     * joins the phrase table under the English value its name has in the app's strings
     * (src/main/res/values, read from the working directory; none when it is not there).
     */
    private void addNamedTranslations(JsonObject named) {
        Map<String, String> english = new HashMap<>();
        java.util.regex.Pattern string = java.util.regex.Pattern.compile("<string name=\"([^\"]+)\"[^>]*>(.*?)</string>", java.util.regex.Pattern.DOTALL);
        try (java.util.stream.Stream<Path> files = Files.list(Path.of("src/main/res/values"))) {
            for (Path f : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".xml"))::iterator) {
                java.util.regex.Matcher m = string.matcher(Files.readString(f));
                while (m.find()) {
                    english.put(m.group(1), m.group(2).replace("\\'", "'").replace("\\\"", "\"")
                            .replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
                }
            }
        } catch (IOException e) {
            return;
        }
        for (Map.Entry<String, JsonElement> lang : named.entrySet()) {
            if (!translations.has(lang.getKey())) {
                translations.add(lang.getKey(), new JsonObject());
            }
            for (Map.Entry<String, JsonElement> t : lang.getValue().getAsJsonObject().entrySet()) {
                if (english.containsKey(t.getKey())) {
                    translations.getAsJsonObject(lang.getKey()).add(english.get(t.getKey()), t.getValue());
                }
            }
        }
    }

    /** Reads the seed from the given file, else the test class path, else ./stubs/server/data. */
    static Store load(Path file) throws IOException {
        if (file != null) {
            return new Store(parse(Files.newInputStream(file)));
        }
        InputStream in = Store.class.getResourceAsStream(SEED_RESOURCE);
        if (in == null) {
            Path p = Path.of(SEED_FILE);
            if (!Files.exists(p)) {
                throw new IOException("seed not found: " + SEED_RESOURCE + " on the class path, nor " + p.toAbsolutePath());
            }
            in = Files.newInputStream(p);
        }
        return new Store(parse(in));
    }

    private static JsonObject parse(InputStream in) throws IOException {
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    long now() {
        return System.currentTimeMillis() + clockShiftMillis;
    }

    void shiftClock(long millis) {
        clockShiftMillis += millis;
    }

    /**
     * A list of the seed by its key ("comments", "products", ...), created empty when the seed has
     * none; requests add to it and change it in place.
     */
    JsonArray list(String key) {
        if (!seed.has(key) || !seed.get(key).isJsonArray()) {
            seed.add(key, new JsonArray());
        }
        return seed.getAsJsonArray(key);
    }

    /** The next id of a seed list: one more than the largest "field" in it (first call) and on. */
    long newId(String key, String field) {
        if (!nextIds.containsKey(key)) {
            seedNextId(key, list(key), field);
        }
        return nextId(key);
    }

    /** Entries of a seed list whose field has the given value. */
    List<JsonObject> where(String key, String field, Object value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(key)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(String.valueOf(value))) {
                out.add(o);
            }
        }
        return out;
    }

    long nextId(String kind) {
        long id = nextIds.getOrDefault(kind, 1L);
        nextIds.put(kind, id + 1);
        return id;
    }

    private void seedNextId(String kind, JsonArray list, String field) {
        long max = 0;
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field)) {
                max = Math.max(max, o.get(field).getAsLong());
            }
        }
        nextIds.put(kind, max + 1);
    }

    String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    // ---- clients, guests, sessions -----------------------------------------------------------

    /** The key the app seals the number and code with (its securityKey setting; "" when it has none). */
    String securityKey() {
        return auth.has("securityKey") ? auth.get("securityKey").getAsString() : "";
    }

    boolean isClient(String id, String secret) {
        for (JsonElement e : clients) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("id").getAsString().equals(id) && c.get("secret").getAsString().equals(secret)) {
                return true;
            }
        }
        return false;
    }

    String issueGuestToken() {
        String t = "guest-" + token(16);
        guestTokens.put(t, now());
        return t;
    }

    boolean isGuestToken(String t) {
        return t != null && guestTokens.containsKey(t);
    }

    int accessSeconds() {
        return auth.has("accessTokenSeconds") ? auth.get("accessTokenSeconds").getAsInt() : 3600;
    }

    Session openSession(long userId) {
        Session s = new Session(userId, now() + accessSeconds() * 1000L, token(24), token(24));
        accessTokens.put(s.access, s);
        refreshTokens.put(s.refresh, s);
        return s;
    }

    TokenState check(String access) {
        Session s = accessTokens.get(access);
        if (s == null) {
            return TokenState.UNKNOWN;
        }
        return now() >= s.expiresAt ? TokenState.EXPIRED : TokenState.VALID;
    }

    Session session(String access) {
        return accessTokens.get(access);
    }

    /** A refresh token is good once: it is spent and a new pair replaces the old one. */
    Session refresh(String refreshToken) {
        Session old = refreshTokens.remove(refreshToken);
        if (old == null) {
            return null;
        }
        accessTokens.remove(old.access);
        return openSession(old.userId);
    }

    /** Ends every session of a user (logout, account deletion). */
    void closeSessions(long userId) {
        accessTokens.values().removeIf(s -> s.userId == userId);
        refreshTokens.values().removeIf(s -> s.userId == userId);
    }

    // ---- activation codes --------------------------------------------------------------------

    String issueCode(String countryId, String number) {
        String fixed = auth.has("fixedActivationCode") ? auth.get("fixedActivationCode").getAsString() : "";
        String code;
        if (!fixed.isEmpty()) {
            code = fixed;
        } else {
            int len = auth.has("activationCodeLength") ? auth.get("activationCodeLength").getAsInt() : 4;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < len; i++) {
                sb.append(random.nextInt(10));
            }
            code = sb.toString();
        }
        int seconds = auth.has("activationCodeSeconds") ? auth.get("activationCodeSeconds").getAsInt() : 600;
        codes.put(normaliseNumber(number), new Code(code, now() + seconds * 1000L, countryId));
        return code;
    }

    /** The code last sent to a number, for tests and the console log; null when none is pending. */
    String pendingCode(String countryId, String number) {
        Code c = codes.get(normaliseNumber(number));
        return c == null || !c.countryId.equals(countryId) ? null : c.code;
    }

    /**
     * Spends the right, unexpired code sent to a number (in that country, when one is given) and
     * returns the country it was sent for; null when the code does not match.
     */
    String useCode(String countryId, String number, String code) {
        String key = normaliseNumber(number);
        Code c = codes.get(key);
        if (c == null || now() > c.expiresAt || !c.code.equals(code)
                || (!countryId.isEmpty() && !countryId.equals(c.countryId))) {
            return null;
        }
        codes.remove(key);
        return c.countryId;
    }

    static String normaliseNumber(String number) {
        String digits = number == null ? "" : number.replaceAll("[^0-9]", "");
        return digits.replaceFirst("^0+", "");
    }

    // ---- lookups -----------------------------------------------------------------------------

    JsonObject user(long userId) {
        return find(users, "userId", String.valueOf(userId));
    }

    JsonObject userByNumber(String countryId, String number) {
        String n = normaliseNumber(number);
        for (JsonElement e : users) {
            JsonObject u = e.getAsJsonObject();
            if (normaliseNumber(u.get("userNumber").getAsString()).equals(n)
                    && (countryId.isEmpty() || u.get("userCountryId").getAsString().equals(countryId))) {
                return u;
            }
        }
        return null;
    }

    JsonObject countryByPhone(String phone) {
        String digits = normaliseNumber(phone);
        for (JsonElement e : countries) {
            JsonObject k = e.getAsJsonObject();
            if (!digits.isEmpty() && normaliseNumber(k.get("phone").getAsString()).equals(digits)) {
                return k;
            }
        }
        return null;
    }

    /** True when either user has blocked the other (users' "blocked" lists of {userId, ...}). */
    boolean blockedBetween(long a, long b) {
        for (long[] pair : new long[][]{{a, b}, {b, a}}) {
            JsonObject u = user(pair[0]);
            for (JsonElement e : u == null ? new JsonArray() : arr(u, "blocked")) {
                if (e.getAsJsonObject().get("userId").getAsLong() == pair[1]) {
                    return true;
                }
            }
        }
        return false;
    }

    JsonObject country(String id) {
        return find(countries, "id", id);
    }

    JsonObject ad(String id) {
        return find(ads, "id", id);
    }

    JsonObject currency(String id) {
        return find(currencies, "id", id);
    }

    JsonObject city(String id) {
        return find(cities, "id", id);
    }

    /** A category at any level of the tree, or null. */
    JsonObject category(String id) {
        return findCategory(categories, id);
    }

    /** The top-level category that holds the given category (itself when top level). */
    JsonObject rootCategory(String id) {
        for (JsonElement e : categories) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("id").getAsString().equals(id) || findCategory(arr(c, "children"), id) != null) {
                return c;
            }
        }
        return null;
    }

    /** Whether a top-level category is one of makes: its sub-categories have models (the ad form's brand and model). */
    boolean hasModels(JsonObject root) {
        for (JsonElement e : root == null ? new JsonArray() : arr(root, "children")) {
            if (arr(e.getAsJsonObject(), "children").size() > 0) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject findCategory(JsonArray list, String id) {
        for (JsonElement e : list) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("id").getAsString().equals(id)) {
                return c;
            }
            JsonObject inner = findCategory(arr(c, "children"), id);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    static JsonObject find(JsonArray list, String field, String value) {
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    /**
     * An ad's photos and videos as {id, type "image"/"video", file, thumb}: the seed's "images"
     * names become "media" entries with ids on first use; uploads add to it.
     */
    JsonArray media(JsonObject ad) {
        if (!ad.has("media")) {
            JsonArray m = new JsonArray();
            for (JsonElement e : arr(ad, "images")) {
                JsonObject o = new JsonObject();
                o.addProperty("id", nextId("media"));
                o.addProperty("type", "image");
                o.addProperty("file", e.getAsString());
                m.add(o);
            }
            ad.add("media", m);
        }
        return ad.getAsJsonArray("media");
    }

    /** The ad's first photo (a name or a /files/ path), "" when it has none. */
    String mainImage(JsonObject ad) {
        for (JsonElement e : media(ad)) {
            if (e.getAsJsonObject().get("type").getAsString().equals("image")) {
                return e.getAsJsonObject().get("file").getAsString();
            }
        }
        return "";
    }

    /** The user's live ads in a main category. */
    int liveAds(long userId, String categoryId) {
        int n = 0;
        for (JsonObject a : liveAdsUnder(categoryId)) {
            n += a.get("userId").getAsLong() == userId ? 1 : 0;
        }
        return n;
    }

    /**
     * How many live ads a user may have in a main category: its free ads ("categoryLimits") plus
     * the ads of the user's paid, unexpired ad-limit packages of that category ("userPackages").
     */
    int adAllowance(long userId, String categoryId) {
        JsonObject limit = find(list("categoryLimits"), "categoryId", categoryId);
        int allowed = limit == null ? Integer.MAX_VALUE / 2 : limit.get("freeAds").getAsInt();
        for (JsonObject p : where("userPackages", "userId", userId)) {
            if (p.get("categoryId").getAsString().equals(categoryId) && p.get("status").getAsString().equals("paid")
                    && p.get("until").getAsLong() > now()) {
                allowed += p.get("ads").getAsInt();
            }
        }
        return allowed;
    }

    /** A user's wallet credit. */
    double credit(long userId) {
        JsonObject u = user(userId);
        return u == null || !u.has("credit") ? 0 : u.get("credit").getAsDouble();
    }

    /** Moves an amount into (+) or out of (-) a user's wallet and records it in its history. */
    void walletEntry(long userId, double amount, String en, String ar) {
        JsonObject u = user(userId);
        u.addProperty("credit", credit(userId) + amount);
        JsonObject t = new JsonObject();
        t.addProperty("id", newId("walletTransactions", "id"));
        t.addProperty("userId", userId);
        t.addProperty("amount", amount);
        t.addProperty("title_en", en);
        t.addProperty("title_ar", ar);
        t.addProperty("at", now());
        list("walletTransactions").add(t);
    }

    /** Pays a price from the user's wallet; false (nothing taken) when the credit is short. */
    boolean charge(long userId, double price, String en, String ar) {
        if (credit(userId) < price) {
            return false;
        }
        walletEntry(userId, -price, en, ar);
        return true;
    }

    /**
     * A payment of the stand-in gateway ("payments"): {id, userId, amount, purpose "wallet" /
     * "card" / "order", orderId, method, status "pending" / "paid" / "declined" / "cancelled"}.
     * The gateway's page declines every payment (PaymentPages); only tests mark one paid.
     */
    JsonObject newPayment(long userId, double amount, String purpose, String method) {
        JsonObject p = new JsonObject();
        p.addProperty("id", 700000 + newId("payments", "seq"));
        p.addProperty("seq", p.get("id").getAsLong() - 700000);
        p.addProperty("userId", userId);
        p.addProperty("amount", amount);
        p.addProperty("purpose", purpose);
        p.addProperty("method", method);
        p.addProperty("status", "pending");
        p.addProperty("at", now());
        list("payments").add(p);
        return p;
    }

    JsonObject payment(String id) {
        return find(list("payments"), "id", id.trim());
    }

    /** A paid payment (called by tests alone: the stand-in gateway never pays): credits the wallet or pays the order. */
    void completePayment(JsonObject p) {
        if (!p.get("status").getAsString().equals("pending")) {
            return;
        }
        p.addProperty("status", "paid");
        p.addProperty("paidAt", now());
        if (p.get("purpose").getAsString().equals("wallet")) {
            walletEntry(p.get("userId").getAsLong(), p.get("amount").getAsDouble(), "Wallet top-up by card", "شحن المحفظة بالبطاقة");
        }
        settleOrder(p);
    }

    /**
     * A paid payment that names its order and covers its total marks that shop order as paid
     * (statuspayment 6).
     */
    void settleOrder(JsonObject p) {
        if (p.get("status").getAsString().equals("paid") && p.has("orderId")) {
            JsonObject order = find(list("shopOrders"), "id", p.get("orderId").getAsString());
            if (order != null && order.get("userId").getAsLong() == p.get("userId").getAsLong()
                    && p.get("amount").getAsDouble() + 0.005 >= order.get("total").getAsDouble()) {
                order.addProperty("statuspayment", 6);
                order.addProperty("transactionId", p.get("id").getAsLong());
                order.addProperty("datepayment", now());
            }
        }
    }

    /** A paid, unexpired repost package of the user with reposts left ("userRepostPackages"), or null. */
    JsonObject repostCredit(long userId) {
        for (JsonObject p : where("userRepostPackages", "userId", userId)) {
            if (p.get("status").getAsString().equals("paid") && p.get("until").getAsLong() > now()
                    && p.get("used").getAsInt() < p.get("limit").getAsInt()) {
                return p;
            }
        }
        return null;
    }

    /** Ads that are live (status 1) and placed in the category or anywhere under it. */
    List<JsonObject> liveAdsUnder(String categoryId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : ads) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("status").getAsInt() == 1 && (categoryId == null || inCategory(a, categoryId))) {
                out.add(a);
            }
        }
        return out;
    }

    static boolean inCategory(JsonObject ad, String categoryId) {
        return ad.get("categoryId").getAsString().equals(categoryId)
                || (ad.has("subCategoryId") && ad.get("subCategoryId").getAsString().equals(categoryId))
                || (ad.has("subsubCategoryId") && ad.get("subsubCategoryId").getAsString().equals(categoryId));
    }

    /**
     * When something happened: its "at" (set by requests, epoch milliseconds), else its seed time
     * relative to the start under relField ("hoursAgo", "postedHoursAgo").
     */
    long when(JsonObject o, String relField) {
        return o.has("at") ? o.get("at").getAsLong() : hoursAgo(o, relField);
    }

    /**
     * Adds a notification for a user (and answers it), unless the user stopped the notifications
     * of that ad (/stop-notification) or is the one who caused it. The type is the app's
     * (AppUtility.getNotificationIntent): "1" an ad (productId) or a user (fromUserId), "101" a lot.
     */
    JsonObject notify(long userId, String type, String productId, String en, String ar) {
        JsonObject u = user(userId);
        if (u == null) {
            return null;
        }
        for (JsonElement e : arr(u, "stoppedAds")) {
            if (e.getAsString().equals(productId)) {
                return null;
            }
        }
        JsonObject n = new JsonObject();
        n.addProperty("id", nextId("notification"));
        n.addProperty("userId", userId);
        n.addProperty("type", type);
        n.addProperty("productId", productId);
        n.addProperty("info_en", en);
        n.addProperty("info_ar", ar);
        // the app's reading: 1 a new (unread) notification, 0 one read
        n.addProperty("isRead", 1);
        n.addProperty("at", now());
        notifications.add(n);
        return n;
    }

    /** Keeps an uploaded file; returns its path under /files/ (served by StandInServer). */
    String saveUpload(String prefix, String fileName, byte[] data) {
        String name = fileName == null ? "" : fileName.replaceAll(".*[/\\\\]", "");
        int dot = name.lastIndexOf('.');
        String ext = dot >= 0 ? name.substring(dot).toLowerCase(java.util.Locale.ROOT).replaceAll("[^.a-z0-9]", "") : "";
        String stored = prefix + "-" + token(6) + ext;
        uploads.put(stored, data);
        return "/files/" + stored;
    }

    /** Milliseconds of a seed time given relative to the start ("hoursAgo": 5 -> 5 h before). */
    long hoursAgo(JsonObject o, String field) {
        double h = o.has(field) ? o.get(field).getAsDouble() : 0;
        return startMillis - (long) (h * 3600_000L);
    }

    static JsonObject obj(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : new JsonObject();
    }

    static JsonArray arr(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    /** The "_en" or "_ar" form of a field ("name" -> name_en / name_ar), English when missing. */
    static String local(JsonObject o, String field, String lang) {
        String key = field + "_" + lang;
        if (o.has(key) && !o.get(key).getAsString().isEmpty()) {
            return o.get(key).getAsString();
        }
        return o.has(field + "_en") ? o.get(field + "_en").getAsString() : "";
    }
}
