/*
 * Stand-in for the app's server (test/dev only): what every routes class shares. A routes class
 * registers its paths with add(); a path may hold "{name}" segments, whose values are put into
 * the request's parameters under that name (e.g. "/bidding/add-lot-watchList/{lotId}").
 * Before a handler runs, the caller is identified (caller()); the classifieds rules are the
 * default, the shop and the chat have their own.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import standin.server.StandInServer.Reply;

import java.text.NumberFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

abstract class Routes {
    /** OPEN: no credential; GUEST: guest token or bearer; USER: bearer of a signed-in user. */
    enum Access { OPEN, GUEST, USER }

    /** Who is calling: a signed-in user (userId > 0) or a guest. */
    static final class Caller {
        final long userId;
        final String guestToken;
        final String accessToken;

        Caller(long userId, String guestToken, String accessToken) {
            this.userId = userId;
            this.guestToken = guestToken;
            this.accessToken = accessToken;
        }

        boolean isUser() {
            return userId > 0;
        }
    }

    interface Handler {
        Reply handle(Req r, Caller c);
    }

    private static final class Route {
        final String[] segments;
        final Access access;
        final Handler handler;

        Route(String path, Access access, Handler handler) {
            this.segments = path.split("/");
            this.access = access;
            this.handler = handler;
        }

        /** The "{name}" values of the route when it matches, else null. */
        Map<String, String> match(String[] path) {
            if (path.length != segments.length) {
                return null;
            }
            Map<String, String> values = new HashMap<>();
            for (int i = 0; i < path.length; i++) {
                String s = segments[i];
                if (s.startsWith("{") && s.endsWith("}")) {
                    values.put(s.substring(1, s.length() - 1), path[i]);
                } else if (!s.equalsIgnoreCase(path[i])) {
                    return null;
                }
            }
            return values;
        }
    }

    /** The server's times are the app's home-country times (the app parses them as Asia/Qatar). */
    static final DateTimeFormatter TIME =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.of("Asia/Qatar"));

    final Store store;
    final Views views;
    private final List<Route> routes = new ArrayList<>();

    Routes(Store store, Views views) {
        this.store = store;
        this.views = views;
    }

    final void add(String path, Access access, Handler h) {
        routes.add(new Route(path, access, h));
    }

    private Route find(String route, Map<String, String> values) {
        String[] path = route.split("/");
        for (Route rt : routes) {
            Map<String, String> m = rt.match(path);
            if (m != null) {
                values.putAll(m);
                return rt;
            }
        }
        return null;
    }

    final boolean serves(String route) {
        return find(route, new HashMap<>()) != null;
    }

    final Reply handle(Req r) {
        Map<String, String> values = new HashMap<>();
        Route route = find(r.route, values);
        if (route == null) {
            return Reply.error(404, "unknown_route", "The stand-in server has no route " + r.route);
        }
        values.forEach(r.params::addProperty);
        Object who = caller(r, route.access);
        if (who instanceof Reply) {
            return (Reply) who;
        }
        return route.handler.handle(r, (Caller) who);
    }

    /**
     * The classifieds rules: "Authorization: <token_type> <access_token>" (an unknown or expired
     * bearer is refused with 401 on every non-open route) or "Guest-Token: <token>".
     * Returns the Caller, or the Reply that refuses the request.
     */
    Object caller(Req r, Access access) {
        if (access == Access.OPEN) {
            return new Caller(0, null, null);
        }
        String authorization = r.header("Authorization");
        String guest = r.header("Guest-Token");
        if (authorization != null && !authorization.trim().isEmpty()) {
            String[] parts = authorization.trim().split("\\s+");
            String token = parts[parts.length - 1];
            switch (store.check(token)) {
                case EXPIRED:
                    return Reply.error(401, "token_expired", "The access token has expired.");
                case UNKNOWN:
                    return Reply.error(401, "invalid_token", "Unauthenticated.");
                default:
                    return new Caller(store.session(token).userId, null, token);
            }
        }
        if (access == Access.USER) {
            return Reply.error(401, "login_required", "Unauthenticated.");
        }
        if (guest == null || guest.isEmpty()) {
            return Reply.error(401, "guest_token_required", "A Guest-Token or an access token is required.");
        }
        if (!store.isGuestToken(guest)) {
            return Reply.error(401, "invalid_guest_token", "The guest token is not known.");
        }
        return new Caller(0, guest, null);
    }

    // ---- answers -----------------------------------------------------------------------------

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        return o;
    }

    /** Success with the message the app shows (read as "message" by some, "statusMsg" by others). */
    static JsonObject done(String message) {
        JsonObject o = ok();
        o.addProperty("message", message);
        o.addProperty("statusMsg", message);
        return o;
    }

    /** A failure the app reads from a 200 answer: status 1 and its message keys. */
    static Reply fail(String message) {
        return status(1, message);
    }

    /** An answer with a status of the app's (0 success, 1 failure, or a route's own codes) and its message keys. */
    static Reply status(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        o.addProperty("statusMsg", message);
        return Reply.json(o);
    }

    /** English or Arabic text by the request's language. */
    static String say(Req r, String en, String ar) {
        return r.language().equals("ar") ? ar : en;
    }

    static String url(Req r, String image) {
        if (image == null || image.isEmpty() || image.startsWith("http")) {
            return image == null ? "" : image;
        }
        if (image.startsWith("/")) {
            return r.origin() + image;
        }
        return r.origin() + "/img/" + image;
    }

    static String time(long millis) {
        return TIME.format(Instant.ofEpochMilli(millis));
    }

    static String money(double amount) {
        NumberFormat f = NumberFormat.getNumberInstance(Locale.US);
        f.setMaximumFractionDigits(2);
        return f.format(amount);
    }

    /** Page of a list: page counts from 1; a size of 0 or less means the whole list. */
    static <T> List<T> page(List<T> all, int page, int size) {
        if (size <= 0) {
            return all;
        }
        int from = Math.max(0, (Math.max(1, page) - 1) * size);
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static int perPage(Req r, int fallback) {
        for (String k : new String[]{"numberPerPage", "numberperpage", "number_per_page", "per_page", "limit"}) {
            if (r.has(k)) {
                return r.integer(k, fallback);
            }
        }
        return fallback;
    }

    static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    static long parseLong(String s, long fallback) {
        try {
            return s.trim().isEmpty() ? fallback : (long) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
