/*
 * Stand-in for the app's server (test/dev only): the JSON forms of the store's ads, users and
 * lots, as the app's parsers read them (com/dravemex/utils/ResponseParser, the Gson models in
 * com/dravemex/models and com/dravemex/binding/model). Shared by the classifieds routes classes.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.server.Routes.Caller;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static standin.server.Routes.money;
import static standin.server.Routes.time;
import static standin.server.Routes.url;

final class Views {
    private final Store store;

    Views(Store store) {
        this.store = store;
    }

    /**
     * The ad's running promotion: "featured" or "vip" while its "promotedUntil" (epoch ms, set by
     * a plan) or seed "promotedHours" (from the start) is ahead of the server clock, else "".
     */
    String promotion(JsonObject a) {
        if (!a.has("promotion")) {
            return "";
        }
        long until = a.has("promotedUntil") ? a.get("promotedUntil").getAsLong()
                : store.startMillis + (long) (a.get("promotedHours").getAsDouble() * 3600_000L);
        return until > store.now() ? a.get("promotion").getAsString() : "";
    }

    /** When an ad stops being live: its "expiresAt" (set by renewing), else 30 days after posting. */
    long expiresAt(JsonObject a) {
        return a.has("expiresAt") ? a.get("expiresAt").getAsLong() : store.when(a, "postedHoursAgo") + 30L * 24 * 3600_000L;
    }

    /** A user's repost package as User.RepostBoosterPackage reads it. */
    JsonObject repostCredit(Req r, JsonObject p) {
        JsonObject pkg = Store.find(store.list("repostPackages"), "id", p.get("packageId").getAsString());
        JsonObject o = new JsonObject();
        o.addProperty("packageId", p.get("packageId").getAsInt());
        o.addProperty("packageName", pkg == null ? "" : Store.local(pkg, "name", r.language()));
        o.addProperty("packageType", pkg == null ? 1 : pkg.get("type").getAsInt());
        o.addProperty("packageDays", pkg == null ? 0 : pkg.get("days").getAsInt());
        o.addProperty("packageLimit", p.get("limit").getAsInt());
        o.addProperty("packageUsed", p.get("used").getAsInt());
        o.addProperty("packageCreatedAt", time(p.get("paidAt").getAsLong()));
        o.addProperty("packageExpiredAt", time(p.get("until").getAsLong()));
        o.addProperty("isShow", p.get("used").getAsInt() < p.get("limit").getAsInt());
        return o;
    }

    boolean isFeatured(JsonObject a) {
        return !promotion(a).isEmpty();
    }

    String ago(long millis, String lang) {
        long minutes = Math.max(0, (store.now() - millis) / 60_000L);
        if (minutes < 60) {
            return lang.equals("ar") ? "منذ " + minutes + " دقيقة" : minutes + " minutes ago";
        }
        long hours = minutes / 60;
        if (hours < 48) {
            return lang.equals("ar") ? "منذ " + hours + " ساعة" : hours + " hours ago";
        }
        long days = hours / 24;
        return lang.equals("ar") ? "منذ " + days + " يوم" : days + " days ago";
    }

    long lotStart(JsonObject lot) {
        return store.startMillis + (long) (lot.get("startsInHours").getAsDouble() * 3600_000L);
    }

    /** A lot ends at its "endsAt" when it was finished early, else at its seed end. */
    long lotEnd(JsonObject lot) {
        return lot.has("endsAt") ? lot.get("endsAt").getAsLong()
                : store.startMillis + (long) (lot.get("endsInHours").getAsDouble() * 3600_000L);
    }

    /** 1 upcoming, 2 running, then 3 sold (it has bids) or 4 ended without bids: by the server clock. */
    int lotStatus(JsonObject lot) {
        long now = store.now();
        if (now < lotStart(lot)) {
            return 1;
        }
        if (now < lotEnd(lot)) {
            return 2;
        }
        return bidsOf(lot.get("lotId").getAsString()).isEmpty() ? 4 : 3;
    }

    String lotStatusText(int status, String lang) {
        switch (status) {
            case 1:
                return lang.equals("ar") ? "قريبًا" : "Upcoming";
            case 2:
                return lang.equals("ar") ? "مزاد جارٍ" : "Live";
            case 3:
                return lang.equals("ar") ? "تم البيع" : "Sold";
            default:
                return lang.equals("ar") ? "انتهى" : "Ended";
        }
    }

    List<JsonObject> liveLots() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.lots) {
            if (lotStatus(e.getAsJsonObject()) == 2) {
                out.add(e.getAsJsonObject());
            }
        }
        out.sort(Comparator.comparingLong(this::lotEnd));
        return out;
    }

    /** A lot's bids, highest first (the earlier of two equal bids first). */
    List<JsonObject> bidsOf(String lotId) {
        List<JsonObject> out = store.where("bids", "lotId", lotId);
        out.sort(Comparator.comparingDouble((JsonObject b) -> b.get("amount").getAsDouble()).reversed()
                .thenComparingLong(b -> store.when(b, "hoursAgo")));
        return out;
    }

    /** The user's running auto-bid on a lot, or null. */
    JsonObject autoBid(String lotId, long userId) {
        for (JsonObject a : store.where("autoBids", "lotId", lotId)) {
            if (a.get("userId").getAsLong() == userId && a.get("active").getAsBoolean()) {
                return a;
            }
        }
        return null;
    }

    boolean inWatchlist(String lotId, long userId) {
        for (JsonObject w : store.where("watchlist", "lotId", lotId)) {
            if (w.get("userId").getAsLong() == userId) {
                return true;
            }
        }
        return false;
    }

    /** A lot as BidDetail (and the list models built from it) reads it, seen by the caller. */
    JsonObject lot(Req r, Caller c, JsonObject lot) {
        String lang = r.language();
        String lotId = lot.get("lotId").getAsString();
        List<JsonObject> bids = bidsOf(lotId);
        double highest = bids.isEmpty() ? 0 : bids.get(0).get("amount").getAsDouble(), mine = 0;
        for (JsonObject b : bids) {
            if (c.isUser() && b.get("userId").getAsLong() == c.userId && !b.has("offlineNumber")) {
                mine = Math.max(mine, b.get("amount").getAsDouble());
            }
        }
        JsonObject cat = Store.find(store.biddingCategories, "id", lot.get("categoryId").getAsString());
        JsonObject seller = store.user(lot.get("sellerId").getAsLong());
        JsonArray images = new JsonArray();
        JsonArray attachments = new JsonArray();
        for (JsonElement e : Store.arr(lot, "images")) {
            String u = url(r, e.getAsString());
            images.add(u);
            JsonObject at = new JsonObject();
            at.addProperty("attachmentType", "image");
            at.addProperty("attachmentUrl", u);
            at.addProperty("attachmentThumb", u);
            attachments.add(at);
        }
        int status = lotStatus(lot);
        boolean live = lot.has("isLiveAuction") && lot.get("isLiveAuction").getAsInt() == 1;
        JsonObject auto = c.isUser() ? autoBid(lotId, c.userId) : null;
        long winner = status == 3 && !bids.get(0).has("offlineNumber") ? bids.get(0).get("userId").getAsLong() : 0;
        JsonObject o = new JsonObject();
        o.addProperty("lotId", lotId);
        o.addProperty("lotName", Store.local(lot, "name", lang));
        o.addProperty("lotDescription", Store.local(lot, "description", lang));
        o.addProperty("lotMainImage", images.size() > 0 ? images.get(0).getAsString() : "");
        o.addProperty("lotShareImage", images.size() > 0 ? images.get(0).getAsString() : "");
        o.add("lotImages", images);
        o.add("lotAttachments", attachments);
        o.addProperty("lotCategoryId", lot.get("categoryId").getAsInt());
        o.addProperty("lotCategoryName", cat == null ? "" : Store.local(cat, "name", lang));
        o.addProperty("subCategoryId", lot.get("categoryId").getAsString());
        o.addProperty("categoryAdvertiseTypeId", lot.has("saleType") ? lot.get("saleType").getAsInt() : 0);
        o.addProperty("categoryAdvertiseTypeName", "");
        o.addProperty("lotStartPrice", lot.get("startPrice").getAsDouble());
        o.addProperty("lotHighestBid", highest);
        o.addProperty("minIncrementAmount", lot.get("minIncrement").getAsDouble());
        o.addProperty("myHighestBid", mine);
        o.addProperty("maxAmount", auto == null ? 0 : auto.get("maxAmount").getAsDouble());
        o.addProperty("autoBid", auto == null ? 0 : 1);
        o.addProperty("bidsCount", bids.size());
        o.addProperty("lotInWatchlist", c.isUser() && inWatchlist(lotId, c.userId) ? 1 : 0);
        o.addProperty("lotStatus", status);
        o.addProperty("lotStatusText", lotStatusText(status, lang));
        o.addProperty("isLiveAuction", live ? 1 : 0);
        o.addProperty("liveAuctionLabel", live ? (lang.equals("ar") ? "مزاد مباشر" : "Live auction") : "");
        o.addProperty("liveStreamUrl", lot.has("liveStreamUrl") ? lot.get("liveStreamUrl").getAsString() : "");
        o.addProperty("lotTerms", Store.local(lot, "terms", lang));
        o.addProperty("kashfText", lot.has("kashfReport") ? (lang.equals("ar") ? "تقرير الفحص" : "Inspection report") : "");
        o.addProperty("kashfReportUrl", lot.has("kashfReport") ? r.origin() + "/files/" + lot.get("kashfReport").getAsString() : "");
        o.addProperty("biddingStartTime", time(lotStart(lot)));
        o.addProperty("biddingExpiredTime", time(lotEnd(lot)));
        o.addProperty("numberOfViews", String.valueOf(lot.has("views") ? lot.get("views").getAsInt() : 0));
        o.addProperty("likeCount", 0);
        o.addProperty("commentCount", store.where("lotQuestions", "lotId", lotId).size());
        o.addProperty("lang", lang);
        o.addProperty("km", lot.has("km") ? lot.get("km").getAsInt() : 0);
        o.addProperty("location", lot.has("location") ? lot.get("location").getAsString() : "");
        o.addProperty("latitude", lot.has("lat") ? lot.get("lat").getAsString() : "");
        o.addProperty("longitude", lot.has("long") ? lot.get("long").getAsString() : "");
        o.addProperty("winnerUserId", winner);
        o.addProperty("isExportAllow", lot.has("isExportAllow") ? lot.get("isExportAllow").getAsInt() : 0);
        o.addProperty("productUrl", r.origin() + "/web/bidding/" + lotId);
        JsonArray props = new JsonArray();
        for (JsonElement e : Store.arr(lot, "properties")) {
            JsonObject pr = e.getAsJsonObject();
            JsonObject po = new JsonObject();
            po.addProperty(Store.local(pr, "title", lang), Store.local(pr, "value", lang));
            po.addProperty("icon", url(r, pr.get("icon").getAsString()));
            po.addProperty("color", pr.has("color") ? pr.get("color").getAsString() : "");
            props.add(po);
        }
        o.add("properties", props);
        if (seller != null) {
            o.addProperty("userId", seller.get("userId").getAsLong());
            o.addProperty("userName", seller.get("userName").getAsString());
            o.addProperty("userNumber", seller.get("userNumber").getAsString());
            o.addProperty("userCountry", seller.get("userCountry").getAsString());
            o.addProperty("userCountryCode", seller.get("userCountry").getAsString());
            o.addProperty("userPhoto", url(r, seller.get("userPhoto").getAsString()));
            o.addProperty("userNumberOfAds", user(r, c, seller).get("userNumberOfAds").getAsString());
        }
        return o;
    }

    /** An ad as parseProduct (and the Gson Product model) reads it. */
    JsonObject ad(Req r, Caller c, JsonObject a) {
        String lang = r.language();
        String id = a.get("id").getAsString();
        JsonObject cat = store.category(a.get("categoryId").getAsString());
        JsonObject sub = a.has("subCategoryId") ? store.category(a.get("subCategoryId").getAsString()) : null;
        JsonObject city = a.has("cityId") ? store.city(a.get("cityId").getAsString()) : null;
        JsonObject user = store.user(a.get("userId").getAsLong());
        long posted = store.when(a, "postedHoursAgo");
        JsonArray images = new JsonArray();
        JsonArray attachments = new JsonArray();
        boolean videoFirst = false;
        for (JsonElement e : store.media(a)) {
            JsonObject m = e.getAsJsonObject();
            boolean video = m.get("type").getAsString().equals("video");
            String u = url(r, m.get("file").getAsString());
            videoFirst |= video && attachments.size() == 0;
            if (!video) {
                images.add(u);
            }
            JsonObject at = new JsonObject();
            at.addProperty("attachmentType", video ? "video" : "image");
            at.addProperty("attachmentUrl", u);
            at.addProperty("attachmentThumb", video && m.has("thumb") ? url(r, m.get("thumb").getAsString()) : u);
            at.addProperty("videoId", video ? m.get("id").getAsInt() : 0);
            at.addProperty("imgId", video ? 0 : m.get("id").getAsInt());
            attachments.add(at);
        }
        String main = url(r, store.mainImage(a));
        // a 360-degree photo or a 3D tour (a Matterport address): "3d" attachments after the photos
        for (JsonElement e : Store.arr(a, "attachments3d")) {
            JsonObject at = new JsonObject();
            at.addProperty("attachmentType", "3d");
            at.addProperty("attachmentUrl", url(r, e.getAsString()));
            at.addProperty("attachmentThumb", main);
            attachments.add(at);
        }
        long price = a.get("price").getAsLong();
        String advertiseType = a.has("categoryAdvertiseTypeId") ? a.get("categoryAdvertiseTypeId").getAsString() : "";
        JsonObject typeObj = null;
        JsonObject root = store.rootCategory(a.get("categoryId").getAsString());
        if (root != null) {
            typeObj = Store.find(Store.arr(root, "advertiseTypes"), "id", advertiseType);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", Integer.parseInt(id));
        o.addProperty("productId", id);
        // a list card's tap: "0" opens the ad's details (1 the advertiser's site, 2 details without ads)
        o.addProperty("clickType", "0");
        o.addProperty("productName", Store.local(a, "title", lang));
        o.addProperty("productNameEnglish", Store.local(a, "title", "en"));
        o.addProperty("productNameArabic", Store.local(a, "title", "ar"));
        o.addProperty("productDescription", Store.local(a, "description", lang));
        o.addProperty("productDescriptionEnglish", Store.local(a, "description", "en"));
        o.addProperty("productDescriptionArabic", Store.local(a, "description", "ar"));
        // the number alone: the app's cards, map and details add the currency after it
        o.addProperty("productPrice", money(price));
        o.addProperty("priceWithComma", (int) price);
        o.addProperty("currencyId", a.get("currencyId").getAsInt());
        o.addProperty("categoryId", a.get("categoryId").getAsInt());
        o.addProperty("categoryName", cat == null ? "" : Store.local(cat, "name", lang));
        o.addProperty("subCategoryId", sub == null ? "" : sub.get("id").getAsString());
        o.addProperty("subCategoryName", sub == null ? "" : Store.local(sub, "name", lang));
        o.addProperty("categoryAdvertiseTypeId", advertiseType);
        o.addProperty("categoryAdvertiseTypeName", typeObj == null ? "" : Store.local(typeObj, "name", lang));
        o.addProperty("cityId", city == null ? "" : city.get("id").getAsString());
        o.addProperty("cityName", city == null ? "" : Store.local(city, "name", lang));
        JsonObject region = null;
        for (JsonElement e : city == null || !a.has("regionId") ? new JsonArray() : Store.arr(city, "regions")) {
            region = e.getAsJsonObject().get("id").getAsString().equals(a.get("regionId").getAsString()) ? e.getAsJsonObject() : region;
        }
        o.addProperty("regionId", region == null ? "" : region.get("id").getAsString());
        o.addProperty("regionName", region == null ? "" : Store.local(region, "name", lang));
        if (a.has("lat") && a.has("long")) {
            o.addProperty("latitude", a.get("lat").getAsString());
            o.addProperty("longitude", a.get("long").getAsString());
        }
        for (String extra : new String[]{"km", "manfactureYear", "numberOfRooms"}) {
            o.addProperty(extra, a.has(extra) ? a.get(extra).getAsString() : "");
        }
        o.addProperty("productMainImage", main);
        o.addProperty("productMainImageNewSize", main);
        o.addProperty("productShareImage", main);
        o.add("productImages", images);
        o.add("productAttachments", attachments);
        o.addProperty("isMainVideo", videoFirst ? "1" : "0");
        o.addProperty("numberOfViews", String.valueOf(a.get("views").getAsInt()));
        o.addProperty("likeCount", String.valueOf(Store.arr(a, "likedBy").size()));
        o.addProperty("commentCount", String.valueOf(store.where("comments", "productId", id).size()));
        boolean liked = false, favorite = false;
        for (JsonElement e : Store.arr(a, "likedBy")) {
            liked |= c.isUser() && e.getAsLong() == c.userId;
        }
        for (JsonElement e : Store.arr(a, "favoriteOf")) {
            favorite |= c.isUser() && e.getAsLong() == c.userId;
        }
        o.addProperty("isLiked", liked ? 1 : 0);
        o.addProperty("isFavorite", favorite ? 1 : 0);
        o.addProperty("dateOfAdvertise", time(posted));
        o.addProperty("advertiseTimeFormatted", ago(posted, lang));
        o.addProperty("expiredAt", time(expiresAt(a)));
        o.addProperty("productUrl", r.origin() + "/web/products/" + id);
        o.addProperty("lang", a.has("lang") ? a.get("lang").getAsString() : "en");
        // the app shows "status" as the ad's state and reads "status_number" as a triple (Product.isApproved
        // "0,0,0"/"0,0,1", isInReview "1,1,1", isRejected "1,0,1"): a live ad is "0,0,1", an expired one "0,0,0"
        boolean live = a.get("status").getAsInt() == 1;
        o.addProperty("status", live ? (lang.equals("ar") ? "نشط" : "Active") : (lang.equals("ar") ? "منتهي" : "Expired"));
        o.addProperty("status_number", live ? "0,0,1" : "0,0,0");
        o.addProperty("statusColor", a.get("status").getAsInt() == 1 ? "#2E7D32" : "#9E9E9E");
        o.addProperty("isAd", "1");
        o.addProperty("isSimpleView", 0);
        // "1" turns likes and comments off for the ad (ProductDetailsActivity); open unless the seed turns them off
        o.addProperty("isShowAddCommentAndLikes", a.has("isShowAddCommentAndLikes") ? a.get("isShowAddCommentAndLikes").getAsString() : "0");
        String promotion = promotion(a);
        o.addProperty("isStarAd", promotion.equals("featured") ? "1" : "0");
        o.addProperty("isVipAd", promotion.equals("vip") ? "1" : "0");
        o.addProperty("isFeaturedPlanAd", promotion.isEmpty() ? "0" : "1");
        o.addProperty("isSilverAd", "0");
        o.addProperty("isPendingFeatured", "0");
        JsonObject model = a.has("subsubCategoryId") ? store.category(a.get("subsubCategoryId").getAsString()) : null;
        o.addProperty("subsubCategoryId", model == null ? "" : model.get("id").getAsString());
        o.addProperty("subsubCategoryName", model == null ? "" : Store.local(model, "name", lang));
        o.addProperty("autoRenew", a.has("autoRenew") ? a.get("autoRenew").getAsInt() : 0);
        o.addProperty("reasonOfReject", a.has("reasonOfReject") ? a.get("reasonOfReject").getAsString() : "");
        if (user != null) {
            JsonObject u = user(r, c, user);
            for (String k : new String[]{"userId", "userName", "userNumber", "userCountry", "userPhoto", "userEmail",
                    "userSmallDescription", "isCompany", "isUserFollowed", "followers", "userNumberOfAds"}) {
                o.add(k, u.get(k));
            }
            o.addProperty("userCountryCode", user.get("userCountry").getAsString());
            o.addProperty("userWhatsApp", user.get("userCountry").getAsString() + user.get("userNumber").getAsString());
            o.addProperty("userProfileLink", u.get("userProfileUrl").getAsString());
        }
        // lists carry the properties too: the details screen opened from a list card reads the card's copy
        o.add("properties", properties(r, o));
        return o;
    }

    JsonObject user(Req r, Caller c, JsonObject user) {
        long uid = user.get("userId").getAsLong();
        JsonArray followers = Store.arr(user, "followers");
        int following = 0;
        for (JsonElement e : store.users) {
            for (JsonElement f : Store.arr(e.getAsJsonObject(), "followers")) {
                if (f.getAsLong() == uid) {
                    following++;
                }
            }
        }
        boolean followed = false;
        for (JsonElement f : followers) {
            followed |= c.isUser() && f.getAsLong() == c.userId;
        }
        JsonObject o = new JsonObject();
        o.addProperty("userId", uid);
        o.addProperty("userName", user.get("userName").getAsString());
        o.addProperty("userEmail", user.get("userEmail").getAsString());
        o.addProperty("userNumber", user.get("userNumber").getAsString());
        o.addProperty("userCountry", user.get("userCountry").getAsString());
        o.addProperty("userPhoto", url(r, user.get("userPhoto").getAsString()));
        o.addProperty("userSmallDescription", user.get("userSmallDescription").getAsString());
        o.addProperty("isAgent", user.get("isAgent").getAsInt());
        o.addProperty("isCompany", user.get("isCompany").getAsString());
        o.addProperty("lang", user.has("lat") ? user.get("lat").getAsString() : "");
        o.addProperty("long", user.has("long") ? user.get("long").getAsString() : "");
        o.addProperty("locationName", user.has("locationName") ? user.get("locationName").getAsString() : "");
        o.addProperty("userProfileUrl", r.origin() + "/web/user/" + uid);
        o.addProperty("isUserFollowed", followed ? "1" : "0");
        boolean blocked = false;
        JsonObject me = c.isUser() ? store.user(c.userId) : null;
        for (JsonElement b : me == null ? new JsonArray() : Store.arr(me, "blocked")) {
            blocked |= b.getAsJsonObject().get("userId").getAsLong() == uid;
        }
        o.addProperty("isUserBlocked", blocked ? "1" : "0");
        o.addProperty("followers", String.valueOf(followers.size()));
        o.addProperty("following", String.valueOf(following));
        int live = 0;
        for (JsonElement e : store.ads) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("userId").getAsLong() == uid && a.get("status").getAsInt() == 1) {
                live++;
            }
        }
        o.addProperty("userNumberOfAdsDecimal", String.valueOf(live));
        o.addProperty("userNumberOfAds", String.valueOf(live));
        o.addProperty("repostDaysMustPass", "0");
        // the user's repost package in use, whoever asks; none (packageId -1) reposts every "repost_days"
        JsonObject credit = store.repostCredit(uid);
        JsonObject pkg = new JsonObject();
        if (credit == null) {
            pkg.addProperty("packageId", -1);
            pkg.addProperty("packageName", "");
            pkg.addProperty("packageType", 0);
            pkg.addProperty("packageDays", store.settings.has("repost_days") ? store.settings.get("repost_days").getAsInt() : 3);
            pkg.addProperty("packageLimit", 0);
            pkg.addProperty("packageUsed", 0);
            pkg.addProperty("packageCreatedAt", "");
            pkg.addProperty("packageExpiredAt", "");
            pkg.addProperty("isShow", false);
        }
        o.add("activeRepostPackage", credit == null ? pkg : repostCredit(r, credit));
        return o;
    }

    // the ad form's fields (MzadRoutes.adFields), under their titles there; a category of makes titles its first "Brand"
    private static final String[][] PROPERTIES = {
            {"subCategoryName", "subCategoryId", "1", "Type", "النوع"},
            {"subsubCategoryName", "subsubCategoryId", "1", "Model", "الموديل"},
            {"cityName", "cityId", "1", "City", "المدينة"},
            {"regionName", "regionId", "1", "Area", "المنطقة"},
            {"categoryAdvertiseTypeName", "categoryAdvertiseTypeId", "1", "Ad type", "نوع الإعلان"},
            {"km", "km", "2", "Kilometers", "الكيلومترات"},
            {"manfactureYear", "manfactureYear", "2", "Year", "سنة الصنع"},
            {"numberOfRooms", "numberOfRooms", "2", "Rooms", "عدد الغرف"}};

    /**
     * An ad's properties as the details screens read them (ResponseParser.parsePropertyObject):
     * one object per filled field, its title as the key of its value, plus filterId, filterType
     * and selectedIdValue; from the ad's view (ad()).
     */
    JsonArray properties(Req r, JsonObject view) {
        JsonArray out = new JsonArray();
        boolean makes = store.hasModels(store.rootCategory(view.get("categoryId").getAsString()));
        for (String[] p : PROPERTIES) {
            String value = view.has(p[0]) ? view.get(p[0]).getAsString() : "";
            if (!value.isEmpty()) {
                boolean brand = makes && p[1].equals("subCategoryId");
                JsonObject o = new JsonObject();
                o.addProperty(r.language().equals("ar") ? (brand ? "الماركة" : p[4]) : (brand ? "Brand" : p[3]), value);
                o.addProperty("filterId", p[1]);
                o.addProperty("filterType", p[2]);
                o.addProperty("selectedIdValue", view.get(p[1]).getAsString());
                out.add(o);
            }
        }
        if (view.has("latitude") && view.has("longitude")) {
            // the ad's place (filter type 5): the details screen shows it on its map
            String place = view.get("regionName").getAsString().isEmpty() ? view.get("cityName").getAsString() : view.get("regionName").getAsString();
            JsonObject o = new JsonObject();
            o.addProperty(r.language().equals("ar") ? "الموقع" : "Location", place.isEmpty() ? "-" : place);
            o.addProperty("filterId", "location");
            o.addProperty("filterType", "5");
            o.addProperty("selectedIdValue", "");
            o.addProperty("latitude", view.get("latitude").getAsString());
            o.addProperty("longitude", view.get("longitude").getAsString());
            out.add(o);
        }
        return out;
    }
}
