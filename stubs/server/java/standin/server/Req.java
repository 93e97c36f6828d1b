/*
 * Stand-in for the app's server (test/dev only): one parsed request.
 * The app sends its parameters as a JSON body (ApiClient/AppRestClient postJson), as a form body
 * (loopj / OkHttp FormBody), as multipart (profile photo, video, ad images) or in the query string
 * (getWithTokenRefresh). All of them end up in one JsonObject, so a handler reads a parameter the
 * same way whatever form it came in.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Req {
    final String method;
    /** Family prefix the request came in under ("mzad", "ecomm", ...). */
    final String family;
    /** Path after the family prefix and after an optional "/api", e.g. "/get-guest-token". */
    final String route;
    final JsonObject params = new JsonObject();
    /** Uploaded files of a multipart body, by part name. */
    final Map<String, byte[]> files = new LinkedHashMap<>();
    final HttpExchange exchange;

    /** A socket.io event taken as a request to the route: its data are the parameters; the connection's request gives the headers. */
    Req(HttpExchange exchange, String family, String route, JsonObject data) {
        this.exchange = exchange;
        this.method = "POST";
        this.family = family;
        this.route = route;
        data.entrySet().forEach(e -> params.add(e.getKey(), e.getValue()));
    }

    Req(HttpExchange exchange, String family, String route) throws IOException {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
        this.family = family;
        this.route = route;
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            parseForm(rawQuery);
        }
        byte[] body = readAll(exchange.getRequestBody());
        if (body.length > 0) {
            String type = header("Content-Type");
            type = type == null ? "" : type.toLowerCase(Locale.ROOT);
            if (type.startsWith("multipart/")) {
                parseMultipart(body, type);
            } else if (type.contains("x-www-form-urlencoded") && !looksLikeJson(body)) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            } else {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (text.startsWith("{")) {
                    JsonElement parsed = JsonParser.parseString(text);
                    for (Map.Entry<String, JsonElement> e : parsed.getAsJsonObject().entrySet()) {
                        params.add(e.getKey(), e.getValue());
                    }
                } else if (text.contains("=")) {
                    parseForm(text);
                }
            }
        }
    }

    String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** A parameter as text; "" when absent or JSON null. Arrays and objects come back as JSON. */
    String str(String name) {
        JsonElement e = params.get(name);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    boolean has(String name) {
        return !str(name).isEmpty();
    }

    int integer(String name, int fallback) {
        String s = str(name).trim();
        if (s.isEmpty()) {
            return fallback;
        }
        try {
            return (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    double number(String name, double fallback) {
        String s = str(name).trim();
        if (s.isEmpty()) {
            return fallback;
        }
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    long longValue(String name, long fallback) {
        String s = str(name).trim();
        if (s.isEmpty()) {
            return fallback;
        }
        try {
            return (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** A parameter that may be a JSON array, a JSON array in text form, or one plain value. */
    JsonArray array(String name) {
        JsonElement e = params.get(name);
        JsonArray out = new JsonArray();
        if (e == null || e.isJsonNull()) {
            return out;
        }
        if (e.isJsonArray()) {
            return e.getAsJsonArray();
        }
        String s = e.getAsString().trim();
        if (s.startsWith("[")) {
            try {
                return JsonParser.parseString(s).getAsJsonArray();
            } catch (RuntimeException ignored) {
                // not JSON after all: taken as one value below
            }
        }
        if (!s.isEmpty()) {
            out.add(s);
        }
        return out;
    }

    /**
     * The language the answer should be in: an explicit "language" parameter first, then the
     * Accept-Language header, where the app sends its own language (the "userDeviceLanguage" it
     * adds to every request is the device's, not the app's).
     */
    String language() {
        for (String key : new String[]{"language", "lang_code"}) {
            String v = str(key).toLowerCase(Locale.ROOT);
            if (v.equals("ar") || v.equals("en")) {
                return v;
            }
        }
        String h = header("Accept-Language");
        return h != null && h.toLowerCase(Locale.ROOT).startsWith("ar") ? "ar" : "en";
    }

    /** scheme://host:port the client used, so URLs in answers point back at this server. */
    String origin() {
        String host = header("Host");
        if (host == null || host.isEmpty()) {
            host = "localhost:" + exchange.getLocalAddress().getPort();
        }
        return "http://" + host;
    }

    private static boolean looksLikeJson(byte[] body) {
        for (byte b : body) {
            if (!Character.isWhitespace(b)) {
                return b == '{';
            }
        }
        return false;
    }

    private void parseForm(String text) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            put(key, value);
        }
    }

    /** Repeated keys and "name[]" keys collect into an array, as the app's list params send them. */
    private void put(String key, String value) {
        boolean listKey = key.endsWith("[]");
        if (listKey) {
            key = key.substring(0, key.length() - 2);
        }
        JsonElement old = params.get(key);
        if (old == null && !listKey) {
            params.addProperty(key, value);
            return;
        }
        JsonArray arr;
        if (old != null && old.isJsonArray()) {
            arr = old.getAsJsonArray();
        } else {
            arr = new JsonArray();
            if (old != null) {
                arr.add(old);
            }
        }
        arr.add(new JsonPrimitive(value));
        params.add(key, arr);
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private void parseMultipart(byte[] body, String type) {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = type.substring(b + 9).split(";")[0].trim();
        if (boundary.startsWith("\"")) {
            boundary = boundary.substring(1, boundary.length() - 1);
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<int[]> parts = new java.util.ArrayList<>();
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            parts.add(new int[]{start, next - 2}); // CRLF before the next delimiter
            pos = next;
        }
        for (int[] p : parts) {
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), p[0]);
            if (headerEnd < 0 || headerEnd > p[1]) {
                continue;
            }
            String headers = new String(body, p[0], headerEnd - p[0], StandardCharsets.UTF_8);
            String name = attribute(headers, "name");
            String filename = attribute(headers, "filename");
            int dataStart = headerEnd + 4;
            byte[] data = java.util.Arrays.copyOfRange(body, dataStart, Math.max(dataStart, p[1]));
            if (name == null) {
                continue;
            }
            if (filename != null) {
                files.put(name, data);
                put(name, filename);
            } else {
                put(name, new String(data, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String headers, String attr) {
        String lower = headers.toLowerCase(Locale.ROOT);
        int i = lower.indexOf("; " + attr + "=\"");
        if (i < 0) {
            i = lower.indexOf(";" + attr + "=\"");
            if (i < 0) {
                return null;
            }
            i += 1;
        } else {
            i += 2;
        }
        int start = i + attr.length() + 2;
        int end = headers.indexOf('"', start);
        return end < 0 ? null : headers.substring(start, end);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
