/*
 * Stand-in for the app's server (test/dev only): the shopping-assistant chatbot of the classifieds
 * API ("/api/product-chat/welcome", "/api/product-chat/message", ChatbotActivity). No language
 * model: a message is matched word by word against the live ads (title, description, category,
 * city; "under 50000" / "أقل من 50000" caps the price), best matches first. The message answer's
 * "response" is a JSON string of the bot message (ChatbotMessage.fromJson keys).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.server.StandInServer.Reply;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ChatbotRoutes extends Routes {
    private static final Pattern PRICE_CAP = Pattern.compile("(?:under|below|less than|max|أقل من|اقل من|تحت)\\s*([0-9][0-9,]*)");
    private static final int SHOWN = 5;

    ChatbotRoutes(Store store, Views views) {
        super(store, views);
        add("/product-chat/welcome", Access.GUEST, this::welcome);
        add("/product-chat/message", Access.GUEST, this::message);
    }

    private static boolean arabic(String s) {
        return s.codePoints().anyMatch(cp -> cp >= 0x0600 && cp <= 0x06FF);
    }

    /** The top categories' names, offered as things to ask for. */
    private JsonArray suggestions(String lang) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("categories")) {
            out.add(Store.local(e.getAsJsonObject(), "name", lang));
        }
        return out;
    }

    private Reply welcome(Req r, Caller c) {
        String lang = "ar".equals(r.str("language")) ? "ar" : "en";
        JsonObject data = new JsonObject();
        data.addProperty("greeting", lang.equals("ar")
                ? "مرحباً! أنا مساعد التسوق. ماذا تبحث عنه اليوم؟"
                : "Hello! I am the shopping assistant. What are you looking for today?");
        data.addProperty("isRTL", lang.equals("ar"));
        data.add("suggestions", suggestions(lang));
        JsonObject o = ok();
        o.add("data", data);
        return Reply.json(o);
    }

    /**
     * "message" (with "session_id", "device_language", "product_language" ar / en / aren): the
     * live ads matching its words, best first (SHOWN of "total_count"), in the message's language.
     */
    private Reply message(Req r, Caller c) {
        String text = r.str("message").trim();
        if (text.isEmpty()) {
            return fail(say(r, "Write what you are looking for", "اكتب ما تبحث عنه"));
        }
        String lang = arabic(text) ? "ar" : "ar".equals(r.str("device_language")) ? "ar" : "en";
        String productLang = r.str("product_language");
        String lower = text.toLowerCase(Locale.ROOT);
        long cap = 0;
        Matcher m = PRICE_CAP.matcher(lower);
        if (m.find()) {
            cap = parseLong(m.group(1).replace(",", ""), 0);
            lower = lower.replace(m.group(), " ");
        }
        List<String> words = new ArrayList<>();
        for (String w : lower.split("[^\\p{L}\\p{N}]+")) {
            if (w.length() > 2 && !w.matches("the|and|for|with|want|need|looking|any|show|find|ابحث|أريد|اريد|عن|في")) {
                words.add(w);
            }
        }
        Map<JsonObject, Integer> score = new HashMap<>();
        for (JsonObject a : store.liveAdsUnder(null)) {
            if (cap > 0 && a.get("price").getAsLong() > cap) {
                continue;
            }
            JsonObject cat = store.category(a.get("categoryId").getAsString());
            JsonObject sub = a.has("subCategoryId") ? store.category(a.get("subCategoryId").getAsString()) : null;
            StringBuilder hay = new StringBuilder();
            for (String l : new String[]{"en", "ar"}) {
                hay.append(Store.local(a, "title", l)).append(' ').append(Store.local(a, "description", l)).append(' ');
                for (JsonObject o : new JsonObject[]{cat, sub}) {
                    hay.append(o == null ? "" : Store.local(o, "name", l)).append(' ');
                }
            }
            String h = hay.toString().toLowerCase(Locale.ROOT);
            int n = 0;
            for (String w : words) {
                n += h.contains(w) || (w.endsWith("s") && h.contains(w.substring(0, w.length() - 1))) ? 1 : 0;
            }
            if (n > 0 || (words.isEmpty() && cap > 0)) {
                score.put(a, n);
            }
        }
        List<JsonObject> found = new ArrayList<>(score.keySet());
        found.sort(Comparator.comparing((JsonObject a) -> -score.get(a)).thenComparing(a -> -store.when(a, "postedHoursAgo")));
        JsonArray products = new JsonArray();
        for (JsonObject a : found.subList(0, Math.min(SHOWN, found.size()))) {
            JsonObject v = views.ad(r, c, a);
            JsonObject p = new JsonObject();
            p.addProperty("id", a.get("id").getAsLong());
            p.addProperty("name", v.get(productLang.equals("en") ? "productNameEnglish" : productLang.equals("ar") ? "productNameArabic" : "productName").getAsString());
            p.addProperty("nameArabic", v.get("productNameArabic").getAsString());
            p.addProperty("nameEnglish", v.get("productNameEnglish").getAsString());
            p.addProperty("price", a.get("price").getAsDouble());
            JsonObject currency = store.currency(a.get("currencyId").getAsString());
            p.addProperty("priceFormatted", v.get("productPrice").getAsString() + (currency == null ? "" : " " + currency.get("code").getAsString()));
            p.addProperty("imageUrl", v.get("productMainImage").getAsString());
            p.addProperty("categoryName", v.get("categoryName").getAsString());
            p.addProperty("subcategoryName", v.get("subCategoryName").getAsString());
            p.addProperty("isStarAd", v.get("isStarAd").getAsString());
            p.addProperty("cityName", v.get("cityName").getAsString());
            p.addProperty("dateFormatted", v.get("advertiseTimeFormatted").getAsString());
            products.add(p);
        }
        boolean ar = lang.equals("ar");
        // a reply without ads is shown as its text alone (no chips), so the categories to try are named in it
        List<String> tries = new ArrayList<>();
        suggestions(lang).forEach(e -> tries.add(e.getAsString()));
        JsonObject bot = new JsonObject();
        bot.addProperty("text", found.isEmpty()
                ? (ar ? "لم أجد إعلانات تطابق طلبك. جرّب أحد هذه الأقسام: " + String.join("، ", tries)
                        : "I found no ads matching that. Try one of these: " + String.join(", ", tries))
                : (ar ? "وجدت " + found.size() + " إعلان/إعلانات تناسب طلبك:" : "I found " + found.size() + " ad" + (found.size() == 1 ? "" : "s") + " for you:"));
        bot.add("products", products);
        bot.add("suggestions", found.isEmpty() ? suggestions(lang) : new JsonArray());
        bot.addProperty("follow_up_question", found.isEmpty() ? ""
                : ar ? "هل تريد تحديد سعر أقصى؟ مثل: أقل من 50000" : "Want a price limit? Say e.g. \"under 50000\".");
        bot.addProperty("language", lang);
        bot.addProperty("isRTL", ar);
        bot.addProperty("total_count", found.size());
        JsonObject o = ok();
        o.addProperty("session_id", r.str("session_id"));
        o.addProperty("response", bot.toString());
        return Reply.json(o);
    }
}
