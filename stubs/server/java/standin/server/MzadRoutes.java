/*
 * Stand-in for the app's server (test/dev only): the classifieds API family ("/mzad" base, with
 * its "/bidding/..." calls). Each route reads the parameters the app sends and answers with the
 * fields the app's parsers read (com/dravemex/utils/ResponseParser, binding/network/ResponseParser,
 * the Gson models in com/dravemex/models). Status 0 in a body is the app's success status.
 *
 * Who may call: OPEN routes need no credential; GUEST routes need the "Guest-Token" header from
 * /get-guest-token or a valid "Authorization: Bearer <access_token>"; USER routes need the bearer.
 * A bearer that is unknown or expired is refused with HTTP 401 on every non-open route (error
 * "invalid_token" / "token_expired"); the app then renews it with the refresh_token grant.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.server.StandInServer.Reply;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class MzadRoutes extends Routes {

    MzadRoutes(Store store, Views views) {
        super(store, views);
        // start path
        add("/get-guest-token", Access.OPEN, this::guestToken);
        add("/oauth/token", Access.OPEN, this::oauthToken);
        add("/register-user", Access.GUEST, this::sendActivationCode);
        add("/get-countries", Access.GUEST, this::countries);
        add("/get-currencies", Access.GUEST, this::currencies);
        add("/get-translations", Access.GUEST, this::translationsList);
        add("/translate-text", Access.GUEST, this::translateText);
        add("/get-settings", Access.GUEST, this::settings);
        add("/get-categories-all-projects", Access.GUEST, this::categoriesAllProjects);
        add("/get-category-full-screen-banner", Access.GUEST, this::fullScreenBanners);
        add("/update-full-screen-banner", Access.GUEST, this::fullScreenBannerClick);
        add("/get-banners-by-types", Access.GUEST, this::bannersByTypes);
        add("/search-settings", Access.GUEST, this::searchSettings);
        add("/get-user", Access.GUEST, this::getUser);
        add("/add-device-token", Access.GUEST, this::addDeviceToken);
        add("/get-user-notifications", Access.GUEST, this::notifications);
        add("/mark-notifications-read", Access.USER, this::markNotificationsRead);
        add("/delete-user-notifications", Access.USER, this::deleteNotifications);
        add("/logout", Access.USER, this::logout);
        add("/public-ip", Access.OPEN, this::publicIp);
        add("/bidding/get-bidding-categories", Access.GUEST, this::biddingCategories);
        add("/bidding/home-page-lots", Access.GUEST, this::homePageLots);
        // classifieds browse
        add("/get-category-data", Access.GUEST, (r, c) -> categoryData(r, c, false));
        add("/get-category-featured-data", Access.GUEST, (r, c) -> { r.params.addProperty("starAds", 1); return categoryData(r, c, false); });
        add("/get-showroom-data", Access.GUEST, (r, c) -> categoryData(r, c, true));
        add("/get-product-details", Access.GUEST, this::productDetails);
        add("/get-more-properties", Access.GUEST, this::productDetails);
        add("/increase-product-view-count", Access.GUEST, this::increaseViewCount);
        add("/get-similar-products", Access.GUEST, this::similarProducts);
        add("/related-user-ads", Access.GUEST, this::relatedUserAds);
        add("/get-search-results", Access.GUEST, this::searchResults);
        add("/adv-filters", Access.GUEST, this::advancedFilters);
        add("/add-adv-filters", Access.GUEST, this::advancedFilters);
        add("/get-cities", Access.GUEST, this::cities);
        add("/get-category-banner", Access.GUEST, this::categoryBanner);
        add("/update-banner", Access.GUEST, this::bannerClick);
    }



    // ---- helpers -----------------------------------------------------------------------------









    // ---- start path: tokens and activation ---------------------------------------------------

    private Reply guestToken(Req r, Caller c) {
        JsonObject o = ok();
        o.addProperty("token_type", "Guest");
        o.addProperty("access_token", store.issueGuestToken());
        o.addProperty("message", "");
        return Reply.json(o);
    }

    /**
     * OAuth token endpoint. password grant: username = phone number, password = the activation
     * code sent by /register-user; a number seen for the first time becomes a new user.
     * refresh_token grant: a refresh token is spent once and replaced by a new pair.
     */
    private Reply oauthToken(Req r, Caller c) {
        if (!store.isClient(r.str("client_id"), r.str("client_secret"))) {
            return Reply.error(401, "invalid_client", "Client authentication failed.");
        }
        String grant = r.str("grant_type");
        Store.Session session;
        boolean isNew = false;
        if (grant.equals("password")) {
            String number = unseal(r.str("username"));
            String countryId = r.str("userCountryId");
            String codeCountry = store.useCode(countryId, number, unseal(r.str("password")).trim());
            if (codeCountry == null) {
                JsonObject o = new JsonObject();
                o.addProperty("status", 1);
                o.addProperty("error", "invalid_grant");
                o.addProperty("error_message", "The activation code is wrong or has expired.");
                o.addProperty("message", "The activation code is wrong or has expired.");
                return Reply.json(o);
            }
            JsonObject user = store.userByNumber(codeCountry, number);
            if (user == null) {
                user = newUser(codeCountry, number, r.language());
                isNew = true;
            }
            session = store.openSession(user.get("userId").getAsLong());
        } else if (grant.equals("refresh_token")) {
            session = store.refresh(r.str("refresh_token"));
            if (session == null) {
                return Reply.error(401, "invalid_grant", "The refresh token is invalid.");
            }
        } else {
            return Reply.error(400, "unsupported_grant_type", "The grant type is not supported.");
        }
        JsonObject o = ok();
        o.addProperty("token_type", "Bearer");
        o.addProperty("access_token", session.access);
        o.addProperty("refresh_token", session.refresh);
        o.addProperty("expires_in", store.accessSeconds());
        o.addProperty("user_id", session.userId);
        o.addProperty("registerNew", isNew ? "1" : "0");
        return Reply.json(o);
    }

    /**
     * The app sends the number and the code sealed while its securityEnable setting is on (or
     * unset): AES/CBC/PKCS5 with the SHA-256 of the securityKey it was given, a random 16-byte IV
     * in front, Base64. A field that opens under the server's key is read as what it seals; any
     * other value (a plain number or code) as sent.
     */
    private String unseal(String value) {
        try {
            byte[] field = java.util.Base64.getDecoder().decode(value);
            if (field.length < 32 || field.length % 16 != 0) {
                return value;
            }
            byte[] key = java.security.MessageDigest.getInstance("SHA-256")
                    .digest(store.securityKey().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "AES"),
                    new javax.crypto.spec.IvParameterSpec(field, 0, 16));
            return new String(cipher.doFinal(field, 16, field.length - 16), java.nio.charset.StandardCharsets.UTF_8);
        } catch (IllegalArgumentException | java.security.GeneralSecurityException e) {
            return value;
        }
    }

    private JsonObject newUser(String countryId, String number, String lang) {
        long id = store.nextId("user");
        JsonObject country = countryId == null ? null : store.country(countryId);
        JsonObject u = new JsonObject();
        u.addProperty("userId", id);
        // no name yet: the app asks for one (AppUtility.isDefaultName)
        u.addProperty("userName", lang.equals("ar") ? "لايوجد اسم" : "No Name");
        u.addProperty("userNumber", Store.normaliseNumber(number));
        u.addProperty("userCountryId", countryId == null ? "" : countryId);
        u.addProperty("userCountry", country == null ? "" : country.get("phone").getAsString());
        u.addProperty("userEmail", "");
        // no photo yet: the server's default avatar, which the app knows by "noavatar" in its name
        u.addProperty("userPhoto", "noavatar.png");
        u.addProperty("userSmallDescription", "");
        u.addProperty("isCompany", "0");
        u.addProperty("isAgent", 0);
        u.add("followers", new JsonArray());
        u.addProperty("createdAt", store.now());
        store.users.add(u);
        return u;
    }

    /** Sends ("SMS") an activation code to a phone number; the code is good for /oauth/token. */
    private Reply sendActivationCode(Req r, Caller c) {
        String number = Store.normaliseNumber(r.str("userNumber"));
        JsonObject country = r.has("userCountryId") ? store.country(r.str("userCountryId")) : store.countryByPhone(r.str("userCountry"));
        String lang = r.language();
        if (country == null) {
            return fail(lang.equals("ar") ? "اختر الدولة" : "Choose your country.");
        }
        if (number.length() < 6 || number.length() > 12) {
            return fail(lang.equals("ar") ? "أدخل رقم جوال صحيح" : "Enter a valid mobile number.");
        }
        String countryId = country.get("id").getAsString();
        String code = store.issueCode(countryId, number);
        String phone = country.get("phone").getAsString() + " " + number;
        System.out.println("[stand-in server] activation code for " + phone + ": " + code);
        JsonObject o = ok();
        o.addProperty("message", lang.equals("ar") ? "أرسلنا رمز التفعيل إلى " + phone : "We sent an activation code to " + phone);
        o.addProperty("resendMessage", lang.equals("ar") ? "لم يصلك الرمز؟ أعد الإرسال" : "Didn't get the code? Send it again");
        o.addProperty("registerNew", store.userByNumber(countryId, number) == null ? "1" : "0");
        o.addProperty("autoRenew", 0);
        return Reply.json(o);
    }


    private Reply countries(Req r, Caller c) {
        String lang = r.language();
        JsonArray list = new JsonArray();
        for (JsonElement e : store.countries) {
            JsonObject k = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", k.get("id").getAsInt());
            o.addProperty("name", Store.local(k, "name", lang));
            o.addProperty("phone", k.get("phone").getAsString());
            o.addProperty("code", k.get("code").getAsString());
            o.addProperty("img", url(r, k.get("img").getAsString()));
            o.addProperty("isDefault", k.get("isDefault").getAsInt());
            list.add(o);
        }
        JsonObject o = ok();
        o.addProperty("message", "");
        o.add("countries", list);
        return Reply.json(o);
    }

    private Reply logout(Req r, Caller c) {
        store.closeSessions(c.userId);
        store.deviceTokens.remove("user:" + c.userId);
        JsonObject o = ok();
        o.addProperty("statusMsg", "Logged out");
        return Reply.json(o);
    }

    // ---- start path: reference data ----------------------------------------------------------

    private Reply currencies(Req r, Caller c) {
        JsonArray list = new JsonArray();
        for (JsonElement e : store.currencies) {
            JsonObject cur = e.getAsJsonObject().deepCopy();
            cur.addProperty("icon", url(r, cur.has("icon") ? cur.get("icon").getAsString() : ""));
            list.add(cur);
        }
        JsonObject o = ok();
        o.add("data", list);
        return Reply.json(o);
    }

    private Reply translationsList(Req r, Caller c) {
        String lang = r.language();
        if (!store.translations.has(lang)) {
            return fail("No translations for " + lang);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> e : store.translations.getAsJsonObject(lang).entrySet()) {
            JsonObject t = new JsonObject();
            t.addProperty("key", e.getKey());
            t.addProperty("trans", e.getValue().getAsString());
            list.add(t);
        }
        JsonObject o = ok();
        o.add("data", list);
        return Reply.json(o);
    }

    /**
     * Translates each text with the server's phrase table (the translations of both languages):
     * a text that is the source-language value of a key becomes that key's value in the target
     * language ("cached" true). Unknown text comes back unchanged with "cached" false.
     */
    private Reply translateText(Req r, Caller c) {
        String from = r.str("sourceLang").toLowerCase(Locale.ROOT);
        String to = r.str("destLang").toLowerCase(Locale.ROOT);
        if (!store.translations.has(to)) {
            return fail("Cannot translate into " + to);
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : r.array("text")) {
            String text = e.getAsString();
            String found = lookup(text, from, to);
            JsonObject t = new JsonObject();
            t.addProperty("source_text", text);
            t.addProperty("translated_text", found == null ? text : found);
            t.addProperty("cached", found != null);
            out.add(t);
        }
        JsonObject o = ok();
        o.addProperty("message", "");
        o.add("data", out);
        return Reply.json(o);
    }

    private String lookup(String text, String from, String to) {
        String wanted = text.trim();
        for (Map.Entry<String, JsonElement> lang : store.translations.entrySet()) {
            if (!from.isEmpty() && !lang.getKey().equals(from)) {
                continue;
            }
            for (Map.Entry<String, JsonElement> e : lang.getValue().getAsJsonObject().entrySet()) {
                if (e.getValue().getAsString().trim().equalsIgnoreCase(wanted)) {
                    JsonObject target = store.translations.getAsJsonObject(to);
                    if (target.has(e.getKey())) {
                        return target.get(e.getKey()).getAsString();
                    }
                }
            }
        }
        return null;
    }

    /** The app settings (AppSettingsData.Data); a value that is a path gets this server's origin. */
    private Reply settings(Req r, Caller c) {
        JsonObject data = store.settings.deepCopy();
        for (Map.Entry<String, JsonElement> e : store.settings.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonPrimitive() && v.getAsString().startsWith("/")) {
                data.addProperty(e.getKey(), r.origin() + v.getAsString());
            }
        }
        JsonObject o = ok();
        o.add("data", data);
        return Reply.json(o);
    }

    /** The caller's address as plain text (what settings' public_ip_addr_url is read for). */
    private Reply publicIp(Req r, Caller c) {
        String ip = r.exchange.getRemoteAddress().getAddress().getHostAddress();
        return Reply.bytes(200, "text/plain; charset=utf-8", ip.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    // ---- start path: categories and banners --------------------------------------------------

    private Reply categoriesAllProjects(Req r, Caller c) {
        String lang = r.language();
        String stamp = String.valueOf(store.startMillis / 1000);
        JsonObject o = ok();
        for (String k : new String[]{"Categories", "Cities", "MotorsData", "SortBy", "Languages", "Countries", "FullBanner"}) {
            o.addProperty("lastUpdateTimeFor" + k, stamp);
        }
        o.add("banners", bannerList(r, Set.of("Home")));
        List<JsonObject> sorted = new ArrayList<>();
        for (JsonElement e : store.groups) {
            sorted.add(e.getAsJsonObject());
        }
        sorted.sort(Comparator.comparingInt(g -> g.get("sort").getAsInt()));
        JsonArray groups = new JsonArray();
        for (JsonObject g : sorted) {
            JsonObject out = new JsonObject();
            out.addProperty("id", g.get("id").getAsString());
            out.addProperty("name", Store.local(g, "name", lang));
            out.addProperty("name_en", Store.local(g, "name", "en"));
            out.addProperty("name_ar", Store.local(g, "name", "ar"));
            out.addProperty("icon", url(r, g.get("icon").getAsString()));
            out.addProperty("isAd", g.get("isAd").getAsString());
            out.addProperty("clicktype", g.get("clicktype").getAsInt());
            JsonArray tiles = new JsonArray();
            int count = 0;
            if (g.get("clicktype").getAsInt() == 2) {
                count = views.liveLots().size();
            } else {
                for (JsonElement e : store.categories) {
                    JsonObject cat = e.getAsJsonObject();
                    if (cat.get("groupId").getAsString().equals(g.get("id").getAsString())) {
                        JsonObject tile = categoryTile(r, cat, lang);
                        count += tile.get("countOfProducts").getAsInt();
                        tiles.add(tile);
                    }
                }
            }
            out.addProperty("countOfProducts", String.valueOf(count));
            out.add("products", tiles);
            groups.add(out);
        }
        o.add("groups", groups);
        return Reply.json(o);
    }

    /** A category as the app's category tiles read it (parseCategoryList). */
    private JsonObject categoryTile(Req r, JsonObject cat, String lang) {
        String id = cat.get("id").getAsString();
        JsonArray children = Store.arr(cat, "children");
        JsonObject t = new JsonObject();
        t.addProperty("productId", id);
        t.addProperty("productName", Store.local(cat, "name", lang));
        t.addProperty("productMainImage", url(r, cat.get("image").getAsString()));
        t.addProperty("productSmallImage", url(r, cat.get("image").getAsString()));
        t.addProperty("isHasChild", children.size() > 0 ? "1" : "0");
        t.addProperty("categoryType", cat.has("categoryType") ? cat.get("categoryType").getAsString() : "0");
        t.addProperty("productFilterType", cat.has("productFilterType") ? cat.get("productFilterType").getAsString() : "0");
        // the category whose showrooms (and advertise types) its showrooms page lists: its own
        t.addProperty("showroomCatId", id);
        t.addProperty("isAd", "1");
        t.addProperty("isAllowToAdd", 1);
        // A category with a free-ads limit is "paid" beyond it: the ad form asks /check-user-packages.
        t.addProperty("monetaryValue", Store.find(store.list("categoryLimits"), "categoryId", id) != null ? "paid" : "free");
        t.addProperty("allDataIncluded", 1);
        t.addProperty("countOfProducts", String.valueOf(store.liveAdsUnder(id).size()));
        t.addProperty("haveLocation", cat.has("haveLocation") ? cat.get("haveLocation").getAsString() : "0");
        t.addProperty("spanCount", 1);
        t.addProperty("backgroundColor", cat.has("backgroundColor") ? cat.get("backgroundColor").getAsString() : "#FFFFFF");
        // a category with a banner of its own (main type "Category") shows it fixed on its page
        boolean fixed = false;
        for (JsonElement e : store.banners) {
            JsonObject b = e.getAsJsonObject();
            fixed |= b.get("mainType").getAsString().equals("Category") && b.has("categoryId") && b.get("categoryId").getAsString().equals(id);
        }
        t.addProperty("isBannerFixed", fixed ? "1" : "0");
        JsonArray types = new JsonArray();
        for (JsonElement e : Store.arr(cat, "advertiseTypes")) {
            JsonObject at = e.getAsJsonObject();
            JsonObject a = new JsonObject();
            a.addProperty("id", at.get("id").getAsString());
            a.addProperty("name_en", Store.local(at, "name", "en"));
            a.addProperty("name_ar", Store.local(at, "name", "ar"));
            a.addProperty("default_view", at.has("default_view") ? at.get("default_view").getAsString() : "1");
            types.add(a);
        }
        t.add("categoryAdvertiseTypes", types);
        return t;
    }

    /** Banners of the given main types (all when empty), as parseBanner reads them. */
    private JsonArray bannerList(Req r, Set<String> types) {
        String lang = r.language();
        JsonArray list = new JsonArray();
        for (JsonElement e : store.banners) {
            JsonObject b = e.getAsJsonObject();
            if (!types.isEmpty() && !types.contains(b.get("mainType").getAsString())) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", b.get("id").getAsString());
            o.addProperty("mainType", b.get("mainType").getAsString());
            o.addProperty("isAd", "1");
            o.addProperty("isInternal", "1");
            o.addProperty("isSimpleView", 0);
            o.addProperty("clickType", b.get("clickType").getAsInt());
            o.addProperty("categoryId", b.has("categoryId") ? b.get("categoryId").getAsString() : "");
            o.addProperty("productId", b.has("productId") ? b.get("productId").getAsString() : "");
            o.addProperty("productWebsiteUrl", b.has("url") ? b.get("url").getAsString() : "");
            o.addProperty("bannerName", Store.local(b, "name", lang));
            o.addProperty("bannerImage", url(r, b.get("image").getAsString()));
            o.addProperty("tabletImage", url(r, b.get("image").getAsString()));
            o.addProperty("likeCount", "0");
            o.addProperty("commentCount", "0");
            o.addProperty("userId", b.has("userId") ? b.get("userId").getAsLong() : 0);
            o.addProperty("userNumber", "");
            list.add(o);
        }
        return list;
    }

    private Reply bannersByTypes(Req r, Caller c) {
        Set<String> types = new HashSet<>();
        for (JsonElement e : r.array("type")) {
            types.add(e.getAsString());
        }
        JsonObject o = ok();
        o.addProperty("message", "");
        o.add("banners", bannerList(r, types));
        return Reply.json(o);
    }

    /**
     * Full-screen banners (FullCategoryBanner): every active one, or, for a "categoryId", those
     * aimed at that category. Position "1" is the app start.
     */
    private Reply fullScreenBanners(Req r, Caller c) {
        String categoryId = r.str("categoryId");
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonElement e : store.fullScreenBanners) {
            JsonObject b = e.getAsJsonObject();
            if (!b.get("status").getAsString().equals("1")) {
                continue;
            }
            if (!categoryId.isEmpty() && !categoryId.equals(b.get("targetCatId").getAsString())
                    && !categoryId.equals(b.get("subCategoryId").getAsString())) {
                continue;
            }
            chosen.add(b);
        }
        chosen.sort(Comparator.comparingInt(b -> b.get("order").getAsInt()));
        JsonArray list = new JsonArray();
        for (JsonObject b : chosen) {
            JsonObject o = new JsonObject();
            o.addProperty("id", b.get("id").getAsString());
            o.addProperty("position", b.get("position").getAsString());
            o.addProperty("targetCatId", b.get("targetCatId").getAsString());
            o.addProperty("subCategoryId", b.get("subCategoryId").getAsString());
            o.addProperty("categoryId", b.get("categoryId").getAsString());
            o.addProperty("productId", b.get("productId").getAsString());
            o.addProperty("clickType", b.get("clickType").getAsInt());
            o.addProperty("bannerNameEn", Store.local(b, "name", "en"));
            o.addProperty("bannerNameAr", Store.local(b, "name", "ar"));
            for (String size : new String[]{"banner", "tablet", "landscape"}) {
                o.addProperty(size + "ImageEn", url(r, Store.local(b, "image", "en")));
                o.addProperty(size + "ImageAr", url(r, Store.local(b, "image", "ar")));
            }
            o.addProperty("duration", b.get("duration").getAsInt());
            o.addProperty("isSkipable", b.get("isSkipable").getAsBoolean());
            o.addProperty("order", b.get("order").getAsInt());
            o.addProperty("status", "1");
            o.addProperty("isSimpleView", "0");
            o.addProperty("likeCount", "0");
            o.addProperty("commentCount", "0");
            o.addProperty("productWebsiteUrl", b.has("url") ? b.get("url").getAsString() : "");
            o.addProperty("userNumber", "");
            o.addProperty("userId", 0);
            list.add(o);
        }
        JsonObject o = ok();
        o.addProperty("message", "");
        o.add("banner", list);
        return Reply.json(o);
    }

    /** Counts a click on a full-screen banner. */
    private Reply fullScreenBannerClick(Req r, Caller c) {
        JsonObject b = Store.find(store.fullScreenBanners, "id", r.str("bannerId"));
        if (b == null) {
            return fail("Unknown banner");
        }
        int clicks = (b.has("clicks") ? b.get("clicks").getAsInt() : 0) + 1;
        b.addProperty("clicks", clicks);
        JsonObject o = ok();
        o.addProperty("statusMsg", "");
        o.addProperty("clicks", clicks);
        return Reply.json(o);
    }

    /**
     * The search screen's sections (SearchSetting): 1 recent searches (sizes only), 2 category
     * groups, 3 the most viewed live ads (of "categoryId" when given).
     */
    private Reply searchSettings(Req r, Caller c) {
        String lang = r.language();
        JsonObject cfg = store.search;
        JsonArray data = new JsonArray();

        JsonObject recent = section(1, Store.local(cfg, "recentTitle", lang));
        recent.addProperty("count", cfg.get("recentShowCount").getAsInt());
        recent.addProperty("max_count", cfg.get("recentMaxCount").getAsInt());
        data.add(recent);

        JsonObject groups = section(2, Store.local(cfg, "groupsTitle", lang));
        JsonArray gl = new JsonArray();
        for (JsonElement e : store.groups) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("clicktype").getAsInt() != 0) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", g.get("id").getAsInt());
            o.addProperty("name_en", Store.local(g, "name", "en"));
            o.addProperty("name_ar", Store.local(g, "name", "ar"));
            o.addProperty("name", Store.local(g, "name", lang));
            o.addProperty("sort_id", g.get("sort").getAsInt());
            o.addProperty("search_sort_id", g.get("sort").getAsInt());
            o.addProperty("icon", url(r, g.get("icon").getAsString()));
            gl.add(o);
        }
        groups.addProperty("count", gl.size());
        groups.addProperty("max_count", gl.size());
        groups.add("groups", gl);
        data.add(groups);

        String categoryId = r.str("categoryId");
        List<JsonObject> popular = store.liveAdsUnder(categoryId.isEmpty() || categoryId.equals("0") ? null : categoryId);
        popular.sort(Comparator.comparingInt((JsonObject a) -> a.get("views").getAsInt()).reversed());
        int n = cfg.get("popularAdsCount").getAsInt();
        JsonObject adsSection = section(3, Store.local(cfg, "adsTitle", lang));
        JsonArray al = new JsonArray();
        for (JsonObject a : page(popular, 1, n)) {
            al.add(views.ad(r, c, a));
        }
        adsSection.addProperty("count", n);
        adsSection.addProperty("max_count", n);
        adsSection.add("ads", al);
        data.add(adsSection);

        JsonObject o = ok();
        o.add("data", data);
        return Reply.json(o);
    }

    private static JsonObject section(int type, String title) {
        JsonObject s = new JsonObject();
        s.addProperty("type", type);
        s.addProperty("title", title);
        s.add("groups", new JsonArray());
        s.add("ads", new JsonArray());
        return s;
    }

    // ---- users -------------------------------------------------------------------------------

    /**
     * A user's profile with their ads (parseServerResultProduct). The user is "userId", or the
     * visitor number, or the caller. The owner sees all their ads (filtered by "adStatus" when it
     * is above 0: 1 live, 2 expired, 3 those with auto-renew on); others see live ads only. "numberPerPage" 0 means all.
     */
    private Reply getUser(Req r, Caller c) {
        JsonObject user = null;
        long id = r.longValue("userId", 0);
        if (id > 0) {
            user = store.user(id);
        } else if (r.has("visitorNumber")) {
            JsonObject country = store.countryByPhone(r.str("visitorCountryCode"));
            user = store.userByNumber(country == null ? "" : country.get("id").getAsString(), r.str("visitorNumber"));
        }
        if (user == null && id <= 0 && !r.has("visitorNumber")) {
            if (!c.isUser()) {
                return Reply.error(401, "login_required", "Unauthenticated.");
            }
            user = store.user(c.userId);
        }
        if (user == null) {
            return fail(r.language().equals("ar") ? "المستخدم غير موجود" : "User not found");
        }
        long uid = user.get("userId").getAsLong();
        boolean owner = c.userId == uid;
        int adStatus = r.integer("adStatus", 0);
        String search = r.str("searchStr").toLowerCase(Locale.ROOT);
        String categoryId = r.str("categoryId");
        String notId = r.str("notId");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : store.ads) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("userId").getAsLong() != uid) {
                continue;
            }
            int st = a.get("status").getAsInt();
            boolean autoRenew = a.has("autoRenew") && a.get("autoRenew").getAsInt() == 1;
            if (owner ? (adStatus == 3 ? !autoRenew : adStatus > 0 && st != adStatus) : st != 1) {
                continue;
            }
            if (!categoryId.isEmpty() && !Store.inCategory(a, categoryId)) {
                continue;
            }
            if (!search.isEmpty() && !(Store.local(a, "title", "en") + " " + Store.local(a, "title", "ar")).toLowerCase(Locale.ROOT).contains(search)) {
                continue;
            }
            if (!notId.isEmpty() && a.get("id").getAsString().equals(notId)) {
                continue;
            }
            mine.add(a);
        }
        mine.sort(Comparator.comparingLong((JsonObject a) -> store.when(a, "postedHoursAgo")).reversed());
        JsonObject o = views.user(r, c, user);
        o.addProperty("status", 0);
        o.addProperty("message", "");
        JsonArray products = new JsonArray();
        for (JsonObject a : page(mine, r.integer("page", 1), perPage(r, 0))) {
            products.add(views.ad(r, c, a));
        }
        o.add("products", products);
        return Reply.json(o);
    }


    /** Registers a device's push token for the caller (user or guest). */
    private Reply addDeviceToken(Req r, Caller c) {
        String token = r.str("userToken");
        if (token.isEmpty()) {
            return fail("The device token is missing.");
        }
        String owner = c.isUser() ? "user:" + c.userId : "guest:" + c.guestToken;
        List<JsonObject> list = store.deviceTokens.computeIfAbsent(owner, k -> new ArrayList<>());
        list.removeIf(d -> d.get("token").getAsString().equals(token));
        JsonObject d = new JsonObject();
        d.addProperty("token", token);
        d.addProperty("language", r.language());
        d.addProperty("deviceType", r.has("deviceType") ? r.str("deviceType") : "android");
        list.add(d);
        JsonObject o = ok();
        o.addProperty("statusMsg", "");
        return Reply.json(o);
    }

    // ---- notifications -----------------------------------------------------------------------

    private List<JsonObject> notificationsOf(long userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.notifications) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("userId").getAsLong() == userId) {
                out.add(n);
            }
        }
        out.sort(Comparator.comparingLong((JsonObject n) -> store.when(n, "hoursAgo")).reversed());
        return out;
    }

    private int unread(long userId) {
        int n = 0;
        for (JsonObject x : notificationsOf(userId)) {
            n += x.get("isRead").getAsInt();
        }
        return n;
    }

    private Reply notifications(Req r, Caller c) {
        String lang = r.language();
        JsonArray list = new JsonArray();
        for (JsonObject n : page(notificationsOf(c.userId), r.integer("page", 1), perPage(r, 20))) {
            long at = store.when(n, "hoursAgo");
            JsonObject o = new JsonObject();
            o.addProperty("id", n.get("id").getAsLong());
            o.addProperty("notificationId", n.get("id").getAsLong());
            o.addProperty("notificationType", n.get("type").getAsString());
            o.addProperty("notificationInfo", Store.local(n, "info", lang));
            o.addProperty("productId", n.has("productId") ? n.get("productId").getAsString() : "");
            JsonObject ad = n.has("productId") ? store.ad(n.get("productId").getAsString()) : null;
            String image = ad == null ? "" : url(r, store.mainImage(ad));
            o.addProperty("productMainImageNewSize", image);
            o.addProperty("notificationImage", image);
            // what the app opens (type "1"): a category's list when categoryId is set, else the ad, else the user
            o.addProperty("categoryId", "");
            o.addProperty("userId", n.has("fromUserId") ? n.get("fromUserId").getAsString() : "");
            o.addProperty("isMainVideo", 0);
            o.addProperty("isRead", n.get("isRead").getAsInt());
            o.addProperty("notificationTimeMillisecond", at);
            o.addProperty("notificationTime", time(at));
            list.add(o);
        }
        JsonObject o = ok();
        o.addProperty("lastupdatetime", store.now() / 1000);
        o.add("notifications", list);
        o.addProperty("newNotificationCount", String.valueOf(unread(c.userId)));
        o.addProperty("lastUpdateTime", String.valueOf(store.now() / 1000));
        return Reply.json(o);
    }

    /** The caller's notifications named by "notificationId" (one id, a list, or empty/"all" = all). */
    private List<JsonObject> selected(Req r, Caller c) {
        Set<String> ids = new HashSet<>();
        for (JsonElement e : r.array("notificationId")) {
            for (String part : e.getAsString().split(",")) {
                if (!part.trim().isEmpty()) {
                    ids.add(part.trim());
                }
            }
        }
        boolean all = ids.isEmpty() || ids.contains("all") || ids.contains("0");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : notificationsOf(c.userId)) {
            if (all || ids.contains(n.get("id").getAsString())) {
                out.add(n);
            }
        }
        return out;
    }

    private Reply markNotificationsRead(Req r, Caller c) {
        for (JsonObject n : selected(r, c)) {
            n.addProperty("isRead", 0);
        }
        JsonObject o = ok();
        // the app shows this message in a toast ("0": "Mark all as read")
        boolean all = r.str("notificationId").matches("|0|all");
        o.addProperty("statusMsg", all ? say(r, "All notifications are marked as read", "تم تعليم كل الإشعارات كمقروءة")
                : say(r, "Marked as read", "تم التعليم كمقروء"));
        o.addProperty("newNotificationCount", String.valueOf(unread(c.userId)));
        return Reply.json(o);
    }

    private Reply deleteNotifications(Req r, Caller c) {
        List<JsonObject> gone = selected(r, c);
        for (int i = store.notifications.size() - 1; i >= 0; i--) {
            if (gone.contains(store.notifications.get(i).getAsJsonObject())) {
                store.notifications.remove(i);
            }
        }
        JsonObject o = ok();
        o.addProperty("statusMsg", "");
        o.addProperty("newNotificationCount", String.valueOf(unread(c.userId)));
        return Reply.json(o);
    }

    // ---- bidding -----------------------------------------------------------------------------





    private Reply biddingCategories(Req r, Caller c) {
        String lang = r.language();
        List<JsonObject> cats = new ArrayList<>();
        for (JsonElement e : store.biddingCategories) {
            cats.add(e.getAsJsonObject());
        }
        cats.sort(Comparator.comparingInt(x -> x.get("priority").getAsInt()));
        JsonArray list = new JsonArray();
        for (JsonObject cat : cats) {
            int count = 0;
            for (JsonElement e : store.lots) {
                JsonObject lot = e.getAsJsonObject();
                if (lot.get("categoryId").getAsString().equals(cat.get("id").getAsString()) && views.lotStatus(lot) == 2) {
                    count++;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("lotCategoryId", cat.get("id").getAsInt());
            o.addProperty("lotCategoryName", Store.local(cat, "name", lang));
            o.addProperty("lotCategoryImage", url(r, cat.get("image").getAsString()));
            o.addProperty("categoryLotsCount", count);
            o.addProperty("priority", cat.get("priority").getAsInt());
            list.add(o);
        }
        JsonObject o = ok();
        o.addProperty("message", "");
        o.add("data", list);
        return Reply.json(o);
    }

    /** The running lots, ending soonest first (BidsListResponse). */
    private Reply homePageLots(Req r, Caller c) {
        JsonArray list = new JsonArray();
        for (JsonObject lot : views.liveLots()) {
            list.add(views.lot(r, c, lot));
        }
        JsonObject o = ok();
        o.addProperty("message", "");
        o.add("data", list);
        return Reply.json(o);
    }


    // ---- classifieds browse ------------------------------------------------------------------


    /**
     * A category's live ads ("productId" is the category id, main or sub; 0 all), filtered by
     * "categoryAdvertiseTypeId", "subCategoryId", "subsubCategoryId" (a model), "cityId", "regionId", "price" (["min","max"], 0 = open),
     * "searchStr" and "starAds" 1 (featured ads only); sorted by "sortBy"/"orderBy" (see sort) and
     * paged by "page"/"numberperpage". The showroom form (/get-showroom-data) keeps the ads of
     * company users only.
     */
    private Reply categoryData(Req r, Caller c, boolean showroom) {
        String categoryId = r.has("productId") ? r.str("productId") : r.str("categoryId");
        boolean all = categoryId.equals("0");
        if (!all && store.category(categoryId) == null) {
            return fail(r.language().equals("ar") ? "القسم غير موجود" : "Unknown category");
        }
        String type = r.str("categoryAdvertiseTypeId");
        String cityId = r.str("cityId");
        String regionId = r.str("regionId");
        String subCategoryId = r.str("subCategoryId");
        String modelId = r.str("subsubCategoryId");
        JsonArray range = r.array("price");
        long min = range.size() > 0 ? parseLong(range.get(0).getAsString(), 0) : 0;
        long max = range.size() > 1 ? parseLong(range.get(1).getAsString(), 0) : 0;
        String search = r.str("searchStr").toLowerCase(Locale.ROOT).trim();
        boolean featuredOnly = r.integer("starAds", 0) == 1;
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : store.liveAdsUnder(all ? null : categoryId)) {
            if (!type.isEmpty() && !type.equals("0") && !type.equals(a.get("categoryAdvertiseTypeId").getAsString())) {
                continue;
            }
            if (!cityId.isEmpty() && !cityId.equals("0") && !(a.has("cityId") && cityId.equals(a.get("cityId").getAsString()))) {
                continue;
            }
            if (!regionId.isEmpty() && !regionId.equals("0") && !(a.has("regionId") && regionId.equals(a.get("regionId").getAsString()))) {
                continue;
            }
            if (!subCategoryId.isEmpty() && !subCategoryId.equals("0") && !Store.inCategory(a, subCategoryId)) {
                continue;
            }
            if (!modelId.isEmpty() && !modelId.equals("0") && !Store.inCategory(a, modelId)) {
                continue;
            }
            long price = a.get("price").getAsLong();
            if ((min > 0 && price < min) || (max > 0 && price > max)) {
                continue;
            }
            if (!search.isEmpty() && !(Store.local(a, "title", "en") + " " + Store.local(a, "title", "ar")
                    + " " + Store.local(a, "description", "en") + " " + Store.local(a, "description", "ar")).toLowerCase(Locale.ROOT).contains(search)) {
                continue;
            }
            if (featuredOnly && !views.isFeatured(a)) {
                continue;
            }
            JsonObject owner = store.user(a.get("userId").getAsLong());
            if (showroom && (owner == null || !owner.get("isCompany").getAsString().equals("1"))) {
                continue;
            }
            list.add(a);
        }
        list = sort(list, r.str("sortBy"), r.array("orderBy"));
        JsonArray products = new JsonArray();
        for (JsonObject a : page(list, r.integer("page", 1), perPage(r, 50))) {
            products.add(views.ad(r, c, a));
        }
        JsonObject o = ok();
        o.addProperty("message", "");
        o.addProperty("totalCount", list.size());
        o.add("products", products);
        return Reply.json(o);
    }

    /**
     * The list orders. "orderBy" [key, "0" ascending / "1" descending] sorts by a sortable filter
     * (price). "sortBy" is either one of the older ids (1 newest, 2 price up, 3 price down, 4 most
     * viewed) or "group,period" from /get-sorting-filters-new-design: group 1 most viewed, 2 most
     * liked, 3 most commented, among the ads posted within period 1 all time, 2 a day, 3 a week,
     * 4 a month. Anything else (e.g. "-1") is newest first.
     */
    List<JsonObject> sort(List<JsonObject> list, String sortBy, JsonArray orderBy) {
        Comparator<JsonObject> newest = Comparator.comparingLong((JsonObject a) -> store.when(a, "postedHoursAgo")).reversed();
        if (orderBy.size() == 2) {
            String field = orderBy.get(0).getAsString();
            Comparator<JsonObject> by = Comparator.comparingDouble(a -> a.has(field) ? parseLong(a.get(field).getAsString(), 0) : 0);
            list.sort(orderBy.get(1).getAsString().equals("1") ? by.reversed() : by);
            return list;
        }
        String[] parts = sortBy.split(",");
        Comparator<JsonObject> order = newest;
        if (parts.length == 2) {
            long hours = new long[]{0, 0, 24, 24 * 7, 24 * 30}[Math.max(0, Math.min(4, (int) parseLong(parts[1], 1)))];
            if (hours > 0) {
                long since = store.now() - hours * 3600_000L;
                list.removeIf(a -> store.when(a, "postedHoursAgo") < since);
            }
            switch (parts[0]) {
                case "2":
                    order = Comparator.comparingInt((JsonObject a) -> Store.arr(a, "likedBy").size()).reversed();
                    break;
                case "3":
                    order = Comparator.comparingInt((JsonObject a) -> store.where("comments", "productId", a.get("id").getAsString()).size()).reversed();
                    break;
                default:
                    order = Comparator.comparingInt((JsonObject a) -> a.get("views").getAsInt()).reversed();
            }
        } else if (sortBy.equals("2")) {
            order = Comparator.comparingLong(a -> a.get("price").getAsLong());
        } else if (sortBy.equals("3")) {
            order = Comparator.comparingLong((JsonObject a) -> a.get("price").getAsLong()).reversed();
        } else if (sortBy.equals("4")) {
            order = Comparator.comparingInt((JsonObject a) -> a.get("views").getAsInt()).reversed();
        }
        list.sort(order.thenComparing(newest));
        return list;
    }

    /** One ad at the top level (parseProduct); only its owner sees it when it is not live. */
    private Reply productDetails(Req r, Caller c) {
        JsonObject a = store.ad(r.str("productId"));
        if (a == null || (a.get("status").getAsInt() != 1 && a.get("userId").getAsLong() != c.userId)) {
            // the details screen reads a gone ad as isDeleted with the message to show
            JsonObject gone = new JsonObject();
            gone.addProperty("status", 1);
            gone.addProperty("message", r.language().equals("ar") ? "الإعلان غير متوفر" : "This ad is no longer available.");
            gone.addProperty("isDeleted", true);
            return Reply.json(gone);
        }
        JsonObject o = views.ad(r, c, a);
        // "status" stays the ad's state, as in the lists (parseProductDetails reads it so; an edit hands that product
        // back to My Ads' row); its readers tell a found ad by the empty message, a gone one by message and isDeleted
        o.addProperty("message", "");
        if (r.str("isEditAdvertise").equals("1")) {
            // the edit form fills its price field with productPrice and reads it back as a number
            o.addProperty("productPrice", a.get("price").getAsString());
        }
        if (r.route.equals("/get-more-properties")) {
            // the older API: each property is one {title: value} object (every key is read as a row)
            JsonArray rows = new JsonArray();
            for (JsonElement p : o.getAsJsonArray("properties")) {
                Map.Entry<String, JsonElement> first = p.getAsJsonObject().entrySet().iterator().next();
                JsonObject row = new JsonObject();
                row.add(first.getKey(), first.getValue());
                rows.add(row);
            }
            JsonObject more = ok();
            more.add("properties", rows);
            return Reply.json(more);
        }
        return Reply.json(o);
    }

    private Reply increaseViewCount(Req r, Caller c) {
        JsonObject a = store.ad(r.str("productId"));
        if (a == null) {
            return fail("Unknown ad");
        }
        int views = a.get("views").getAsInt() + 1;
        a.addProperty("views", views);
        JsonObject seen = new JsonObject();
        seen.addProperty("productId", a.get("id").getAsLong());
        seen.addProperty("at", store.now());
        seen.addProperty("count", 1);
        store.list("viewLog").add(seen);
        JsonObject o = ok();
        o.addProperty("numberOfViews", String.valueOf(views));
        return Reply.json(o);
    }

    /** Live ads of the same sub-category (else category) as the given ad, newest first. */
    private Reply similarProducts(Req r, Caller c) {
        JsonObject a = store.ad(r.str("productId"));
        if (a == null) {
            return fail("Unknown ad");
        }
        String in = a.has("subCategoryId") ? a.get("subCategoryId").getAsString() : a.get("categoryId").getAsString();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject x : store.liveAdsUnder(in)) {
            if (x != a) {
                list.add(x);
            }
        }
        return productList(r, c, list);
    }

    /** The seller's other live ads. */
    private Reply relatedUserAds(Req r, Caller c) {
        JsonObject a = store.ad(r.str("productId"));
        long seller = a != null ? a.get("userId").getAsLong() : r.longValue("userId", 0);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject x : store.liveAdsUnder(null)) {
            if (x != a && x.get("userId").getAsLong() == seller) {
                list.add(x);
            }
        }
        return productList(r, c, list);
    }

    private Reply productList(Req r, Caller c, List<JsonObject> list) {
        list.sort(Comparator.comparingLong((JsonObject x) -> store.when(x, "postedHoursAgo")).reversed());
        JsonArray products = new JsonArray();
        for (JsonObject x : page(list, r.integer("page", 1), perPage(r, 20))) {
            products.add(views.ad(r, c, x));
        }
        JsonObject o = ok();
        o.add("products", products);
        return Reply.json(o);
    }


    /**
     * Search suggestions for "key": one entry (SearchObject fields) per category, sub-category and
     * advertise type that holds live ads whose title has the key, most ads first.
     */
    private Reply searchResults(Req r, Caller c) {
        String lang = r.language();
        String key = (r.has("key") ? r.str("key") : r.str("searchStr")).trim();
        String needle = key.toLowerCase(Locale.ROOT);
        Map<String, JsonObject> hits = new java.util.LinkedHashMap<>();
        if (!needle.isEmpty()) {
            for (JsonObject a : store.liveAdsUnder(null)) {
                String titles = (Store.local(a, "title", "en") + " " + Store.local(a, "title", "ar")).toLowerCase(Locale.ROOT);
                if (!titles.contains(needle)) {
                    continue;
                }
                String catId = a.get("categoryId").getAsString();
                String subId = a.has("subCategoryId") ? a.get("subCategoryId").getAsString() : "0";
                String typeId = a.get("categoryAdvertiseTypeId").getAsString();
                JsonObject hit = hits.get(catId + "/" + subId + "/" + typeId);
                if (hit == null) {
                    JsonObject cat = store.category(catId);
                    JsonObject sub = subId.equals("0") ? null : store.category(subId);
                    JsonObject typeObj = Store.find(Store.arr(cat, "advertiseTypes"), "id", typeId);
                    hit = new JsonObject();
                    hit.addProperty("title", key);
                    hit.addProperty("category_id", catId);
                    hit.addProperty("category_name", Store.local(cat, "name", lang));
                    hit.addProperty("sub_category_id", subId);
                    hit.addProperty("sub_category_name", sub == null ? "" : Store.local(sub, "name", lang));
                    hit.addProperty("type_id", typeId);
                    hit.addProperty("typename", typeObj == null ? "" : Store.local(typeObj, "name", lang));
                    // the search page reads the type's name and the number of ads under these names
                    hit.addProperty("type_name", hit.get("typename").getAsString());
                    hit.addProperty("count", 0);
                    hits.put(catId + "/" + subId + "/" + typeId, hit);
                }
                hit.addProperty("count", hit.get("count").getAsInt() + 1);
                hit.addProperty("number_of_ads", hit.get("count").getAsString());
            }
        }
        List<JsonObject> list = new ArrayList<>(hits.values());
        list.sort(Comparator.comparingInt((JsonObject h) -> h.get("count").getAsInt()).reversed());
        JsonArray data = new JsonArray();
        list.forEach(data::add);
        JsonObject o = ok();
        o.addProperty("key", key);
        o.add("data", data);
        // the search page (SearchNewActivity) reads the same hits as "keywords"
        o.add("keywords", data);
        return Reply.json(o);
    }

    /**
     * A category's filter form (parseSortByFilters) and its advertise types ("category", read by
     * the list screen): sub-category and city lists ("0" type) and a price range ("2" type).
     */
    private Reply advancedFilters(Req r, Caller c) {
        String categoryId = r.str("categoryId");
        if (r.route.equals("/adv-filters") && categoryId.equals("0")) {
            return allCategoriesFilters(r);
        }
        JsonObject cat = store.rootCategory(categoryId);
        if (cat == null) {
            return fail("Unknown category");
        }
        if (r.route.equals("/add-adv-filters")) {
            return adFields(r, cat);
        }
        String lang = r.language();
        JsonArray items = new JsonArray();
        JsonArray children = Store.arr(cat, "children");
        // the browse form and the list's quick filters open the app's sheets (the add form picks from the lists)
        boolean browse = r.route.equals("/adv-filters");
        if (children.size() > 0) {
            JsonObject type = listFilter(1, "subCategoryId", "Type", "النوع", children);
            if (browse) {
                type.addProperty("filterListType", "Subcategories");
                secondLevel(type, "subsubCategoryId", "subsubCategories", "Model", "الطراز");
            }
            items.add(type);
        }
        JsonObject city = listFilter(2, "cityId", "City", "المدينة", store.cities);
        if (browse) {
            city.addProperty("filterListType", "Cities");
            secondLevel(city, "regionId", "Regions", "Region", "المنطقة");
        }
        items.add(city);
        // the browse form of a category whose ads carry a place: a point picked on a map ("5" type;
        // the place's name under filterId, its coordinates under filterLatId / filterLongId)
        if (r.route.equals("/adv-filters") && "1".equals(cat.has("haveLocation") ? cat.get("haveLocation").getAsString() : "0")) {
            JsonObject place = new JsonObject();
            place.addProperty("Id", 4);
            place.addProperty("filterType", "5");
            place.addProperty("filterId", "location");
            place.addProperty("filterName", "location");
            place.addProperty("filterLatId", "latitude");
            place.addProperty("filterLongId", "longitude");
            place.addProperty("filterTitleEnglish", "Location");
            place.addProperty("filterTitleArabic", "الموقع");
            place.addProperty("filterHintEnglish", "Location");
            place.addProperty("filterHintArabic", "الموقع");
            place.addProperty("filterErrorMsg", "Choose Location");
            place.addProperty("filterErrorMsgAr", "اختر الموقع");
            place.addProperty("optional", "1");
            place.addProperty("isSort", 0);
            items.add(place);
        }
        JsonObject price = new JsonObject();
        price.addProperty("Id", 3);
        price.addProperty("filterType", "2");
        price.addProperty("filterId", "price");
        price.addProperty("mainFilter", "price");
        price.addProperty("filterAge", "new");
        price.addProperty("filterName", "price");
        price.addProperty("filterTitleEnglish", "Price");
        price.addProperty("filterTitleArabic", "السعر");
        price.addProperty("filterHintEnglish", "Price");
        price.addProperty("filterHintArabic", "السعر");
        // the range's second field ("to"); the filter form sets it as that field's hint
        price.addProperty("filterSecondLevelHintEnglish", "Price to");
        price.addProperty("filterSecondLevelHintArabic", "السعر إلى");
        long top = 0;
        for (JsonObject a : store.liveAdsUnder(cat.get("id").getAsString())) {
            top = Math.max(top, a.get("price").getAsLong());
        }
        price.addProperty("minValue", "0");
        price.addProperty("maxValue", String.valueOf(top));
        price.addProperty("optional", "1");
        price.addProperty("isSort", 0);
        items.add(price);
        JsonObject filter = new JsonObject();
        filter.addProperty("categoryId", cat.get("id").getAsString());
        filter.addProperty("categoryNameEnglish", Store.local(cat, "name", "en"));
        filter.addProperty("categoryNameArabic", Store.local(cat, "name", "ar"));
        filter.add("categoryFilters", items);
        JsonArray filters = new JsonArray();
        filters.add(filter);
        JsonArray types = new JsonArray();
        for (JsonElement e : Store.arr(cat, "advertiseTypes")) {
            JsonObject at = e.getAsJsonObject();
            JsonObject t = new JsonObject();
            t.addProperty("categoryAdvertiseTypeId", at.get("id").getAsString());
            t.addProperty("categoryAdvertiseTypeName", Store.local(at, "name", lang));
            t.addProperty("categoryAdvertiseTypeDefaultView", at.has("default_view") ? at.get("default_view").getAsString() : "1");
            // 0: the ads' productPrice comes written with commas and currency (Views.ad)
            t.addProperty("categoryAdvertiseTypePriceWithComma", 0);
            types.add(t);
        }
        JsonObject o = ok();
        o.add("filters", filters);
        o.add("category", types);
        return Reply.json(o);
    }

    /**
     * The browse form of all categories (category 0, the search's list): the main category
     * ("productId", a "Categories" list, whose choice loads that category's form).
     */
    private Reply allCategoriesFilters(Req r) {
        JsonObject main = listFilter(1, "productId", "Category", "القسم", store.categories);
        main.addProperty("filterType", "1");
        main.addProperty("filterListType", "Categories");
        JsonArray items = new JsonArray();
        items.add(main);
        return form("0", "All categories", "كل الأقسام", items, new JsonArray());
    }

    /**
     * The ad wizard's fields (AdFilterFragment), each with the list type whose chooser
     * FilterClickListener opens: brand and model ("motorList", "modelList") of a category of
     * makes, else its sub-category ("Subcategories");
     * city and area ("Cities", "Regions"); the advertise type ("adType"); the category's typed
     * fields ("fields"); those of its "required" are asked for.
     */
    private Reply adFields(Req r, JsonObject cat) {
        JsonArray items = new JsonArray();
        JsonArray children = Store.arr(cat, "children");
        if (store.hasModels(cat)) {
            JsonObject brand = listFilter(1, "subCategoryId", "Brand", "الماركة", children);
            brand.addProperty("filterListType", "motorList");
            secondLevel(brand, "subsubCategoryId", "modelList", "Model", "الموديل");
            items.add(brand);
        } else if (children.size() > 0) {
            JsonObject type = listFilter(1, "subCategoryId", "Type", "النوع", children);
            type.addProperty("filterType", "1");
            type.addProperty("filterListType", "Subcategories");
            items.add(type);
        }
        JsonObject city = listFilter(2, "cityId", "City", "المدينة", store.cities);
        city.addProperty("filterListType", "Cities");
        secondLevel(city, "regionId", "Regions", "Area", "المنطقة");
        items.add(city);
        JsonObject type = listFilter(3, "categoryAdvertiseTypeId", "Ad type", "نوع الإعلان", Store.arr(cat, "advertiseTypes"));
        type.addProperty("filterType", "1");
        type.addProperty("filterListType", "adType");
        items.add(type);
        // the category's typed fields (a number each), and which of its fields must be filled ("optional" "0")
        for (JsonElement e : Store.arr(cat, "fields")) {
            JsonObject v = e.getAsJsonObject();
            JsonObject field = listFilter(4, v.get("id").getAsString(), Store.local(v, "name", "en"), Store.local(v, "name", "ar"), new JsonArray());
            field.addProperty("filterType", "3");
            field.addProperty("filterTextFieldType", "number");
            items.add(field);
        }
        for (JsonElement e : items) {
            e.getAsJsonObject().addProperty("optional", Store.arr(cat, "required").contains(e.getAsJsonObject().get("filterId")) ? "0" : "1");
        }
        JsonArray types = new JsonArray();
        for (JsonElement e : Store.arr(cat, "advertiseTypes")) {
            JsonObject at = e.getAsJsonObject();
            JsonObject t = new JsonObject();
            t.addProperty("categoryAdvertiseTypeId", at.get("id").getAsString());
            t.addProperty("categoryAdvertiseTypeName", Store.local(at, "name", r.language()));
            t.addProperty("categoryAdvertiseTypeDefaultView", "1");
            t.addProperty("categoryAdvertiseTypePriceWithComma", 0);
            types.add(t);
        }
        return form(cat.get("id").getAsString(), Store.local(cat, "name", "en"), Store.local(cat, "name", "ar"), items, types);
    }

    /**
     * The second level of a list field: its filter id, list type, title and hint, and its own
     * numeric id ("filterSecondId", 4 past the field's Id: 5, 6), the key of its pick in bidding mode.
     * No other id of the form (0-4) is a prefix of it: re-registering a pick, the form drops every
     * pick whose id begins with that pick's id.
     */
    private static void secondLevel(JsonObject f, String filterId, String listType, String en, String ar) {
        String k = "filterSecondLevel";
        f.addProperty("filterSecondId", 4 + f.get("Id").getAsInt());
        f.addProperty(k + "Id", filterId);
        f.addProperty(k + "Name", filterId);
        f.addProperty(k + "ListTypes", listType);
        f.addProperty(k + "TitleEnglish", en);
        f.addProperty(k + "TitleArabic", ar);
        f.addProperty(k + "HintEnglish", en);
        f.addProperty(k + "HintArabic", ar);
        f.addProperty(k + "ErrorMsg", "Choose " + en);
        f.addProperty(k + "ErrorMsgAr", "اختر " + ar);
    }

    /** A filter form answer (parseSortByFilters): one category's fields, and its advertise types ("category"). */
    private static Reply form(String categoryId, String en, String ar, JsonArray items, JsonArray types) {
        JsonObject filter = new JsonObject();
        filter.addProperty("categoryId", categoryId);
        filter.addProperty("categoryNameEnglish", en);
        filter.addProperty("categoryNameArabic", ar);
        filter.add("categoryFilters", items);
        JsonArray filters = new JsonArray();
        filters.add(filter);
        JsonObject o = ok();
        o.add("filters", filters);
        o.add("category", types);
        return Reply.json(o);
    }

    private static JsonObject listFilter(int id, String filterId, String en, String ar, JsonArray values) {
        JsonArray list = new JsonArray();
        for (JsonElement e : values) {
            JsonObject v = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("filterListValuesId", v.get("id").getAsString());
            item.addProperty("filterListValuesNameEnglish", Store.local(v, "name", "en"));
            item.addProperty("filterListValuesNameArabic", Store.local(v, "name", "ar"));
            list.add(item);
        }
        JsonObject f = new JsonObject();
        f.addProperty("Id", id);
        f.addProperty("filterType", "0");
        f.addProperty("filterId", filterId);
        f.addProperty("filterName", filterId);
        f.addProperty("filterTitleEnglish", en);
        f.addProperty("filterTitleArabic", ar);
        f.addProperty("filterHintEnglish", en);
        f.addProperty("filterHintArabic", ar);
        f.addProperty("filterListType", "1");
        f.addProperty("filterListValues", list.toString());
        f.addProperty("filterErrorMsg", "Choose " + en);
        f.addProperty("filterErrorMsgAr", "اختر " + ar);
        f.addProperty("optional", "1");
        f.addProperty("multiple", "0");
        f.addProperty("isSort", 0);
        f.addProperty("filterSecondLevelId", "");
        return f;
    }

    /** Cities with their regions (parseCityChooser). */
    private Reply cities(Req r, Caller c) {
        String lang = r.language();
        JsonArray list = new JsonArray();
        for (JsonElement e : store.cities) {
            JsonObject city = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("cityId", city.get("id").getAsString());
            o.addProperty("cityName", Store.local(city, "name", lang));
            JsonArray regions = new JsonArray();
            for (JsonElement re : Store.arr(city, "regions")) {
                JsonObject reg = re.getAsJsonObject();
                JsonObject ro = new JsonObject();
                ro.addProperty("regionId", reg.get("id").getAsString());
                ro.addProperty("regionName", Store.local(reg, "name", lang));
                regions.add(ro);
            }
            o.add("regions", regions);
            list.add(o);
        }
        JsonObject o = ok();
        o.add("cities", list);
        return Reply.json(o);
    }

    /** The fixed banner of a category (main type "Category"), as parseBanner reads it. */
    private Reply categoryBanner(Req r, Caller c) {
        String categoryId = r.str("categoryId");
        for (JsonElement e : bannerList(r, Set.of("Category"))) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("categoryId").getAsString().equals(categoryId)) {
                JsonObject o = ok();
                o.add("banner", b);
                return Reply.json(o);
            }
        }
        return fail("No banner for this category");
    }

    /** Counts a click on a banner. */
    private Reply bannerClick(Req r, Caller c) {
        JsonObject b = Store.find(store.banners, "id", r.str("bannerId"));
        if (b == null) {
            return fail("Unknown banner");
        }
        int clicks = (b.has("clicks") ? b.get("clicks").getAsInt() : 0) + 1;
        b.addProperty("clicks", clicks);
        JsonObject o = ok();
        o.addProperty("statusMsg", "");
        o.addProperty("clicks", clicks);
        return Reply.json(o);
    }
}
