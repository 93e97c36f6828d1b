/*
 * Stand-in for the app's server (test/dev only): posting and managing one's own ads in the
 * classifieds API ("/mzad"): the ad form (/add-advertisement, ProductUploadTask), its photos and
 * video (multipart), deleting media, the write-on-image templates, delete / renew / repost /
 * auto-renew, the bulk action of My Ads, and the account statistics and tips.
 * Status codes follow ResponseParser.ResponseTypeEnum (0 done, 1 error with a message,
 * 2 needs a purchase, 3/4 blocked, 5 companies only); /upload-video answers "1" on success, as
 * its readers expect.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.server.StandInServer.Reply;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.time.temporal.IsoFields;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class MyAdsRoutes extends Routes {
    private static final ZoneId ZONE = ZoneId.of("Asia/Qatar");
    private static final long DAY = 24 * 3600_000L;
    /** Form keys that are not kept as the ad's own fields. */
    private static final Set<String> FORM_KEYS = Set.of("productId", "productName", "productNameEnglish", "productNameArabic",
            "productPrice", "productDescription", "productDescriptionEnglish", "productDescriptionArabic", "userCountryCode",
            "userNumber", "isResetImages", "isResetVideo", "userIpAddress", "userDeviceModel", "userDeviceLanguage",
            "SetAdvertiseLanguage", "userDeviceType", "versionNumber", "userMacAddress");

    MyAdsRoutes(Store store, Views views) {
        super(store, views);
        add("/add-advertisement", Access.USER, this::saveAd);
        add("/add-image-to-product", Access.USER, (r, c) -> addMedia(r, c, false));
        add("/add-video-to-product", Access.USER, (r, c) -> addMedia(r, c, true));
        add("/upload-video", Access.USER, this::uploadVideo);
        add("/delete-file-from-product", Access.USER, this::deleteMedia);
        add("/get-default-images", Access.GUEST, this::writeOnImages);
        add("/delete-product", Access.USER, (r, c) -> one(r, c, "delete"));
        add("/renew-product", Access.USER, (r, c) -> one(r, c, "renew"));
        add("/repost-product", Access.USER, (r, c) -> one(r, c, "repost"));
        add("/modify-ads-action", Access.USER, this::bulkAction);
        add("/switch-auto-renew", Access.USER, this::autoRenew);
        add("/user-account-summary", Access.USER, this::accountSummary);
        add("/get-account-tips", Access.GUEST, this::accountTips);
    }

    private static Reply status(int status, String message, String errorType) {
        Reply reply = status(status, message);
        reply.body.addProperty("errorType", errorType);
        return reply;
    }

    /** The caller's own ad named by "productId", or null. */
    private JsonObject mine(Req r, Caller c) {
        JsonObject a = store.ad(r.str("productId"));
        return a != null && a.get("userId").getAsLong() == c.userId ? a : null;
    }

    private Reply notYours(Req r) {
        return status(1, say(r, "This ad is not yours or no longer exists.", "هذا الإعلان ليس لك أو لم يعد موجودًا"), "0");
    }

    // ---- the ad form -------------------------------------------------------------------------

    /**
     * Adds an ad ("productId" empty) or edits the caller's ad. A new live ad must fit the user's
     * allowance in its main category (free ads + paid ad-limit packages). The form's category
     * fields (subCategoryId, cityId, km, ...) are kept with the ad.
     */
    private Reply saveAd(Req r, Caller c) {
        String lang = r.language();
        boolean isNew = r.str("productId").isEmpty() || r.str("productId").equals("0");
        JsonObject a = isNew ? new JsonObject() : mine(r, c);
        if (a == null) {
            return notYours(r);
        }
        JsonObject cat = store.category(r.str("categoryId"));
        JsonObject root = cat == null ? null : store.rootCategory(r.str("categoryId"));
        if (root == null) {
            return status(1, say(r, "Choose a category", "اختر القسم"), "0");
        }
        String titleEn = r.has("productNameEnglish") ? r.str("productNameEnglish") : r.str("productName");
        String titleAr = r.has("productNameArabic") ? r.str("productNameArabic") : r.str("productName");
        if (titleEn.trim().isEmpty() && titleAr.trim().isEmpty()) {
            return status(1, say(r, "Enter the ad title", "أدخل عنوان الإعلان"), "0");
        }
        String rootId = root.get("id").getAsString();
        if (root.has("companiesOnly") && root.get("companiesOnly").getAsBoolean()
                && !store.user(c.userId).get("isCompany").getAsString().equals("1")) {
            return status(5, say(r, "Only companies can post in this category", "النشر في هذا القسم للشركات فقط"), "0");
        }
        if (isNew) {
            if (store.liveAds(c.userId, rootId) >= store.adAllowance(c.userId, rootId)) {
                String wa = store.settings.get("whats_app_number").getAsString();
                JsonObject o = status(1, say(r, "You reached the ads limit of " + Store.local(root, "name", "en")
                        + ". Buy an ad package to post more.", "وصلت إلى حد الإعلانات في " + Store.local(root, "name", "ar")
                        + ". اشترِ باقة إعلانات لتنشر المزيد."), "2").body;
                o.addProperty("whats_app", say(r, "Contact us on WhatsApp", "تواصل معنا عبر واتساب"));
                o.addProperty("whats_app_number", wa);
                return Reply.json(o);
            }
            a.addProperty("id", store.newId("ads", "id"));
            a.addProperty("userId", c.userId);
            a.addProperty("status", 1);
            a.addProperty("views", 0);
            a.add("likedBy", new JsonArray());
            a.add("favoriteOf", new JsonArray());
            a.addProperty("at", store.now());
            store.ads.add(a);
        }
        for (Map.Entry<String, JsonElement> e : r.params.entrySet()) {
            if (!FORM_KEYS.contains(e.getKey()) && e.getValue().isJsonPrimitive()) {
                a.add(e.getKey(), e.getValue());
            }
        }
        a.addProperty("categoryId", rootId);
        if (!cat.equals(root) && !a.has("subCategoryId")) {
            a.addProperty("subCategoryId", cat.get("id").getAsString());
        }
        a.addProperty("title_en", titleEn.trim().isEmpty() ? titleAr : titleEn);
        a.addProperty("title_ar", titleAr.trim().isEmpty() ? titleEn : titleAr);
        String descEn = r.has("productDescriptionEnglish") ? r.str("productDescriptionEnglish") : r.str("productDescription");
        String descAr = r.has("productDescriptionArabic") ? r.str("productDescriptionArabic") : r.str("productDescription");
        a.addProperty("description_en", descEn.isEmpty() ? descAr : descEn);
        a.addProperty("description_ar", descAr.isEmpty() ? descEn : descAr);
        a.addProperty("price", parseLong(r.str("productPrice").replace(",", ""), 0));
        if (!a.has("currencyId")) {
            a.addProperty("currencyId", 1);
        }
        if (!a.has("categoryAdvertiseTypeId")) {
            JsonArray types = Store.arr(root, "advertiseTypes");
            a.addProperty("categoryAdvertiseTypeId", types.size() > 0 ? types.get(0).getAsJsonObject().get("id").getAsString() : "1");
        }
        JsonArray media = store.media(a);
        for (int i = media.size() - 1; i >= 0; i--) {
            String type = media.get(i).getAsJsonObject().get("type").getAsString();
            if (r.str(type.equals("video") ? "isResetVideo" : "isResetImages").equals("true")) {
                media.remove(i);
            }
        }
        JsonObject o = status(0, isNew ? say(r, "Your ad is posted", "تم نشر إعلانك") : say(r, "Your ad is updated", "تم تحديث إعلانك"), "0").body;
        o.addProperty("productId", a.get("id").getAsString());
        o.addProperty("productUrl", r.origin() + "/web/products/" + a.get("id").getAsString());
        return Reply.json(o);
    }

    /**
     * A photo ("productImage": a file, or the URL of a photo the ad keeps) or a video
     * ("videoData": the URL from /upload-video, "videoThumbNail") for the caller's ad. The
     * first one ("isMainImage"/"productIsMainImage" "0") goes in front.
     */
    private Reply addMedia(Req r, Caller c, boolean video) {
        JsonObject a = mine(r, c);
        if (a == null) {
            return notYours(r);
        }
        String key = video ? "videoData" : "productImage";
        byte[] data = r.files.get(key);
        String file;
        if (data != null && data.length > 0) {
            file = store.saveUpload("ad-" + a.get("id").getAsString(), r.str(key), data);
        } else if (r.str(key).startsWith("http")) {
            file = r.str(key);
            int at = file.indexOf("/files/");
            file = at >= 0 ? file.substring(at) : file;
        } else if (video && !r.str(key).isEmpty()) {
            // the legacy "?action=addVideoToProduct" form: the video itself, Base64 in the JSON body
            try {
                file = store.saveUpload("ad-" + a.get("id").getAsString(), "video.mp4", java.util.Base64.getMimeDecoder().decode(r.str(key)));
            } catch (IllegalArgumentException e) {
                return status(1, say(r, "The video could not be read", "تعذرت قراءة الفيديو"), "0");
            }
        } else {
            return status(1, say(r, "The file is missing", "الملف غير موجود"), "0");
        }
        JsonArray media = store.media(a);
        for (JsonElement e : media) {
            if (e.getAsJsonObject().get("file").getAsString().equals(file)) {
                return Reply.json(done(""));
            }
        }
        JsonObject m = new JsonObject();
        m.addProperty("id", store.nextId("media"));
        m.addProperty("type", video ? "video" : "image");
        m.addProperty("file", file);
        if (video && r.has("videoThumbNail")) {
            m.addProperty("thumb", r.str("videoThumbNail"));
        }
        JsonArray reordered = new JsonArray();
        boolean first = r.str(video ? "productIsMainImage" : "isMainImage").equals("0");
        if (first) {
            reordered.add(m);
        }
        media.forEach(reordered::add);
        if (!first) {
            reordered.add(m);
        }
        a.add("media", reordered);
        JsonObject o = done("");
        o.addProperty(video ? "videoId" : "imgId", m.get("id").getAsLong());
        return Reply.json(o);
    }

    /** Keeps an uploaded video (or takes the URL given) and answers its "videoPath". */
    private Reply uploadVideo(Req r, Caller c) {
        byte[] data = r.files.get("video");
        String path;
        if (data != null && data.length > 0) {
            String name = r.str("video").toLowerCase(Locale.ROOT).endsWith(".mp4") ? r.str("video") : r.str("video") + ".mp4";
            path = r.origin() + store.saveUpload("video-" + c.userId, name, data);
        } else if (r.str("video").startsWith("http")) {
            path = r.str("video");
        } else {
            JsonObject o = new JsonObject();
            o.addProperty("status", "0");
            o.addProperty("message", say(r, "The video is missing", "الفيديو غير موجود"));
            return Reply.json(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", "1");
        o.addProperty("message", "");
        o.addProperty("videoPath", path);
        return Reply.json(o);
    }

    /** Removes a photo ("imgId") or video ("videoId") from one of the caller's ads. */
    private Reply deleteMedia(Req r, Caller c) {
        String id = r.has("videoId") ? r.str("videoId") : r.str("imgId");
        for (JsonElement e : store.ads) {
            JsonObject a = e.getAsJsonObject();
            JsonArray media = store.media(a);
            for (int i = 0; i < media.size(); i++) {
                if (media.get(i).getAsJsonObject().get("id").getAsString().equals(id)) {
                    if (a.get("userId").getAsLong() != c.userId) {
                        return notYours(r);
                    }
                    media.remove(i);
                    return Reply.json(done(say(r, "The file is deleted", "تم حذف الملف")));
                }
            }
        }
        return status(1, say(r, "The file no longer exists", "الملف غير موجود"), "0");
    }

    /** Pictures to write one's own text on, with where and how the text goes. */
    private Reply writeOnImages(Req r, Caller c) {
        JsonArray list = new JsonArray();
        for (JsonElement e : store.list("writeOnImages")) {
            JsonObject w = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("ImageId", w.get("id").getAsString());
            o.addProperty("ImageUrl", url(r, w.get("image").getAsString()));
            o.addProperty("imageXPosition", w.get("x").getAsString());
            o.addProperty("imageYPosition", w.get("y").getAsString());
            o.addProperty("imageCharacterLimit", w.get("limit").getAsString());
            o.addProperty("imageFontSize", w.get("fontSize").getAsString());
            o.addProperty("imageTextColor", w.get("color").getAsString());
            list.add(o);
        }
        JsonObject o = ok();
        o.add("images", list);
        return Reply.json(o);
    }

    // ---- actions on one's ads ----------------------------------------------------------------

    private Reply one(Req r, Caller c, String action) {
        JsonObject a = mine(r, c);
        return a == null ? notYours(r) : act(r, c, a, action);
    }

    /**
     * delete: the ad is removed. renew: an expired ad, or one within 3 days of expiring, is
     * live for 30 more days. repost: a live ad moves to the top once "repost_days" have passed
     * since it was posted, or earlier by spending a repost credit of the user's repost packages
     * (status 2, errorType "1" offers to buy one when there is none).
     */
    private Reply act(Req r, Caller c, JsonObject a, String action) {
        long now = store.now();
        switch (action) {
            case "delete":
                store.ads.remove(a);
                return Reply.json(done(say(r, "Your ad is deleted", "تم حذف إعلانك")));
            case "renew": {
                long expires = views.expiresAt(a);
                if (a.get("status").getAsInt() == 1 && expires - now > 3 * DAY) {
                    return status(1, say(r, "Your ad is live until " + time(expires), "إعلانك فعال حتى " + time(expires)), "0");
                }
                a.addProperty("status", 1);
                a.addProperty("expiresAt", Math.max(now, expires) + 30 * DAY);
                JsonObject o = status(0, say(r, "Your ad is renewed for 30 days", "تم تجديد إعلانك لمدة ٣٠ يومًا"), "0").body;
                JsonObject data = new JsonObject();
                data.addProperty("expiredAt", time(a.get("expiresAt").getAsLong()));
                o.add("data", data);
                return Reply.json(o);
            }
            case "repost": {
                if (a.get("status").getAsInt() != 1) {
                    return status(1, say(r, "Renew the ad before reposting it", "جدد الإعلان قبل إعادة نشره"), "0");
                }
                long days = store.settings.has("repost_days") ? store.settings.get("repost_days").getAsLong() : 3;
                JsonObject credit = null;
                if (now - store.when(a, "postedHoursAgo") < days * DAY) {
                    credit = store.repostCredit(c.userId);
                    if (credit == null) {
                        return status(2, Store.local(store.settings, "repost_instruction", r.language()), "1");
                    }
                    credit.addProperty("used", credit.get("used").getAsInt() + 1);
                }
                a.addProperty("at", now);
                a.remove("postedHoursAgo");
                JsonObject o = status(0, say(r, "Your ad is reposted", "تمت إعادة نشر إعلانك"), "0").body;
                if (credit != null) {
                    o.add("repostPackage", views.repostCredit(r, credit));
                }
                return Reply.json(o);
            }
            default:
                return status(1, "Unknown action " + action, "0");
        }
    }

    /**
     * My Ads' bulk action ("action" renew / repost / delete) on the ads in "adIds", or, with
     * "isAll", on every ad of the tab "adStatus" (0 all, 1 live, 2 expired).
     */
    private Reply bulkAction(Req r, Caller c) {
        boolean all = r.str("isAll").equals("true") || r.str("isAll").equals("1");
        int tab = r.integer("adStatus", 0);
        List<JsonObject> chosen = new java.util.ArrayList<>();
        JsonArray ids = r.array("adIds");
        for (JsonElement e : store.ads) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("userId").getAsLong() == c.userId && (all ? tab == 0 || a.get("status").getAsInt() == tab
                    : ids.contains(a.get("id")) || ids.contains(new com.google.gson.JsonPrimitive(a.get("id").getAsString())))) {
                chosen.add(a);
            }
        }
        if (chosen.isEmpty()) {
            return status(1, say(r, "Choose the ads first", "اختر الإعلانات أولاً"), "0");
        }
        int doneCount = 0;
        String last = "";
        for (JsonObject a : chosen) {
            JsonObject res = act(r, c, a, r.str("action")).body;
            doneCount += res.get("status").getAsInt() == 0 ? 1 : 0;
            last = res.get("message").getAsString();
        }
        int status = doneCount > 0 ? 0 : 1;
        return status(status, doneCount == chosen.size() ? last : say(r, doneCount + " of " + chosen.size() + " ads done. " + last,
                "تم تنفيذ " + doneCount + " من " + chosen.size() + " إعلانات. " + last), "0");
    }

    private Reply autoRenew(Req r, Caller c) {
        JsonObject a = mine(r, c);
        if (a == null) {
            return notYours(r);
        }
        int on = r.integer("autoRenew", 0) == 1 ? 1 : 0;
        a.addProperty("autoRenew", on);
        // the app's switch takes the answer's autoRenew as the ad's
        JsonObject o = done(on == 1 ? say(r, "Auto renew is on", "التجديد التلقائي مفعل") : say(r, "Auto renew is off", "التجديد التلقائي متوقف"));
        o.addProperty("autoRenew", on);
        return Reply.json(o);
    }

    // ---- statistics --------------------------------------------------------------------------

    private static LocalDate date(String s, LocalDate fallback) {
        try {
            return LocalDate.parse(s.trim().substring(0, Math.min(10, s.trim().length())));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /**
     * Views of the caller's ads between "startDate" and "endDate" in buckets of "type" (day,
     * week, month), with the comments in that time and the likes and favourites they have.
     */
    private Reply accountSummary(Req r, Caller c) {
        LocalDate today = Instant.ofEpochMilli(store.now()).atZone(ZONE).toLocalDate();
        LocalDate from = date(r.str("startDate"), today.minusDays(6));
        LocalDate to = date(r.str("endDate"), today);
        String type = r.str("type").isEmpty() ? "day" : r.str("type");
        long start = from.atStartOfDay(ZONE).toInstant().toEpochMilli();
        long end = to.plusDays(1).atStartOfDay(ZONE).toInstant().toEpochMilli();
        Map<String, JsonObject> buckets = new LinkedHashMap<>();
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            bucket(buckets, d, type);
        }
        int likes = 0, favourites = 0, comments = 0, total = 0;
        Set<String> ids = new java.util.HashSet<>();
        for (JsonElement e : store.ads) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("userId").getAsLong() == c.userId) {
                ids.add(a.get("id").getAsString());
                likes += Store.arr(a, "likedBy").size();
                favourites += Store.arr(a, "favoriteOf").size();
            }
        }
        for (JsonElement e : store.list("comments")) {
            JsonObject k = e.getAsJsonObject();
            long at = store.when(k, "hoursAgo");
            comments += ids.contains(k.get("productId").getAsString()) && at >= start && at < end ? 1 : 0;
        }
        for (JsonElement e : store.list("viewLog")) {
            JsonObject v = e.getAsJsonObject();
            long at = v.has("at") ? v.get("at").getAsLong() : store.startMillis - v.get("daysAgo").getAsLong() * DAY;
            if (!ids.contains(v.get("productId").getAsString()) || at < start || at >= end) {
                continue;
            }
            JsonObject b = bucket(buckets, Instant.ofEpochMilli(at).atZone(ZONE).toLocalDate(), type);
            int n = v.get("count").getAsInt();
            b.addProperty("total_views", String.valueOf(Integer.parseInt(b.get("total_views").getAsString()) + n));
            total += n;
        }
        JsonObject data = new JsonObject();
        data.add("likesCountData", total(likes));
        data.add("commentsCountData", total(comments));
        data.add("favouritesCountData", total(favourites));
        JsonObject viewsData = total(total);
        viewsData.add("data", array(new java.util.ArrayList<>(buckets.values())));
        data.add("productViewsCount", viewsData);
        JsonObject o = ok();
        o.addProperty("message", "");
        o.add("data", data);
        return Reply.json(o);
    }

    private static JsonObject total(int n) {
        JsonObject o = new JsonObject();
        o.addProperty("total", String.valueOf(n));
        return o;
    }

    /** The bucket of a date (ProductViewsCount: day / week / month, year, name, nameAr). */
    private static JsonObject bucket(Map<String, JsonObject> buckets, LocalDate d, String type) {
        String key = type.equals("month") ? d.getYear() + "-" + d.getMonthValue()
                : type.equals("week") ? d.get(IsoFields.WEEK_BASED_YEAR) + "w" + d.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR) : d.toString();
        return buckets.computeIfAbsent(key, k -> {
            JsonObject b = new JsonObject();
            b.addProperty("year", d.getYear());
            b.addProperty("month", d.getMonthValue());
            b.addProperty("week", String.valueOf(d.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)));
            b.addProperty("day", d.toString());
            if (type.equals("month")) {
                b.addProperty("name", d.getMonth().getDisplayName(TextStyle.SHORT, Locale.ENGLISH));
                b.addProperty("nameAr", d.getMonth().getDisplayName(TextStyle.FULL, new Locale("ar")));
            } else if (type.equals("week")) {
                b.addProperty("name", "Week " + d.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR));
                b.addProperty("nameAr", "الأسبوع " + d.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR));
            } else {
                DayOfWeek w = d.getDayOfWeek();
                b.addProperty("name", w.getDisplayName(TextStyle.SHORT, Locale.ENGLISH));
                b.addProperty("nameAr", w.getDisplayName(TextStyle.FULL, new Locale("ar")));
            }
            b.addProperty("total_views", "0");
            return b;
        });
    }

    private Reply accountTips(Req r, Caller c) {
        JsonArray tips = new JsonArray();
        for (JsonElement e : store.list("accountTips")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", t.get("id").getAsInt());
            o.addProperty("name", Store.local(t, "name", "en"));
            o.addProperty("nameAr", Store.local(t, "name", "ar"));
            o.addProperty("description", Store.local(t, "description", "en"));
            o.addProperty("descriptionAr", Store.local(t, "description", "ar"));
            tips.add(o);
        }
        JsonObject o = ok();
        o.addProperty("message", "");
        o.add("tips", tips);
        return Reply.json(o);
    }
}
