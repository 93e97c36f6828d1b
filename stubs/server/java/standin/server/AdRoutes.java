/*
 * Stand-in for the app's server (test/dev only): what a user does with someone's ad, in the
 * classifieds API ("/mzad"): comments (list, add, delete, report), likes, favourites, the user's
 * favourites / liked ads / comments lists, report reasons and reports, and inquiries.
 * Status codes of these answers follow ResponseParser.ResponseTypeEnum: 0 done, 1 error,
 * 2 already done, 4 blocked by the other user.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import standin.server.StandInServer.Reply;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class AdRoutes extends Routes {
    private static final int ALREADY = 2, BLOCKED = 4;

    AdRoutes(Store store, Views views) {
        super(store, views);
        add("/get-product-comments", Access.GUEST, this::comments);
        add("/add-comment", Access.USER, this::addComment);
        add("/delete-comment", Access.USER, this::deleteComment);
        add("/add-like", Access.USER, (r, c) -> like(r, c, true));
        add("/dislike", Access.USER, (r, c) -> like(r, c, false));
        add("/add-favorite", Access.USER, (r, c) -> favorite(r, c, true));
        add("/delete-favorite", Access.USER, (r, c) -> favorite(r, c, false));
        add("/get-user-favorites", Access.USER, this::favorites);
        add("/user-liked-ads", Access.USER, (r, c) -> myLikesOrComments(r, c, "likedAds"));
        add("/get-user-comments", Access.USER, (r, c) -> myLikesOrComments(r, c, "comments"));
        add("/get-reasons", Access.GUEST, this::reasons);
        add("/report-product", Access.USER, (r, c) -> report(r, c, false));
        add("/report-comment", Access.USER, (r, c) -> report(r, c, true));
        add("/make-inquiry", Access.USER, this::inquiry);
    }

    /** The live ad named by "productId" (its owner also reaches it when it is not live). */
    private JsonObject ad(Req r, Caller c) {
        JsonObject a = store.ad(r.str("productId"));
        return a == null || (a.get("status").getAsInt() != 1 && a.get("userId").getAsLong() != c.userId) ? null : a;
    }

    private Reply noAd(Req r) {
        return fail(say(r, "This ad is no longer available.", "الإعلان غير متوفر"));
    }

    private static boolean has(JsonArray ids, long id) {
        return ids.contains(new JsonPrimitive(id));
    }

    // ---- comments ----------------------------------------------------------------------------

    /** An ad's comments, newest first: the app appends older pages under the first (parseCommentListResponse). */
    private Reply comments(Req r, Caller c) {
        JsonObject a = ad(r, c);
        if (a == null) {
            // the details screen reads the list whatever the status (an ad deleted since its card was listed): none
            JsonObject gone = noAd(r).body;
            gone.addProperty("commentsCount", "0");
            gone.add("productComments", new JsonArray());
            return Reply.json(gone);
        }
        List<JsonObject> all = store.where("comments", "productId", a.get("id").getAsString());
        all.sort(Comparator.comparingLong((JsonObject x) -> store.when(x, "hoursAgo")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject k : page(all, r.integer("page", 1), perPage(r, 0))) {
            JsonObject u = store.user(k.get("userId").getAsLong());
            JsonObject o = new JsonObject();
            o.addProperty("commentId", k.get("id").getAsString());
            o.addProperty("userId", k.get("userId").getAsLong());
            o.addProperty("userName", u == null ? "" : u.get("userName").getAsString());
            o.addProperty("userCountryCode", u == null ? "" : u.get("userCountry").getAsString());
            o.addProperty("userNumber", u == null ? "" : u.get("userNumber").getAsString());
            o.addProperty("userImageUrl", u == null ? "" : url(r, u.get("userPhoto").getAsString()));
            o.addProperty("whatsApp", u == null ? "" : u.get("userCountry").getAsString() + u.get("userNumber").getAsString());
            o.addProperty("comment", k.get("text").getAsString());
            o.addProperty("commentTimeFormatted", views.ago(store.when(k, "hoursAgo"), r.language()));
            list.add(o);
        }
        JsonObject o = ok();
        o.addProperty("lastUpdateTime", String.valueOf(store.now() / 1000));
        o.addProperty("commentsCount", String.valueOf(all.size()));
        o.add("productComments", list);
        return Reply.json(o);
    }

    private Reply addComment(Req r, Caller c) {
        JsonObject a = ad(r, c);
        if (a == null) {
            return noAd(r);
        }
        String text = r.str("userComment").trim();
        if (text.isEmpty()) {
            text = r.str("comment").trim();
        }
        if (text.isEmpty()) {
            return status(1, say(r, "Write your comment", "اكتب تعليقك"));
        }
        long owner = a.get("userId").getAsLong();
        if (store.blockedBetween(owner, c.userId)) {
            return status(BLOCKED, say(r, "You cannot comment on this user's ads", "لا يمكنك التعليق على إعلانات هذا المستخدم"));
        }
        JsonObject k = new JsonObject();
        k.addProperty("id", store.newId("comments", "id"));
        k.addProperty("productId", a.get("id").getAsLong());
        k.addProperty("userId", c.userId);
        k.addProperty("text", text);
        k.addProperty("at", store.now());
        store.list("comments").add(k);
        if (owner != c.userId) {
            String title = Store.local(a, "title", "en"), name = store.user(c.userId).get("userName").getAsString();
            store.notify(owner, "1", a.get("id").getAsString(), name + " commented on your ad " + title,
                    "علق " + name + " على إعلانك " + Store.local(a, "title", "ar"));
        }
        JsonObject o = ok();
        o.addProperty("message", say(r, "Your comment is added", "تمت إضافة تعليقك"));
        o.addProperty("statusMsg", o.get("message").getAsString());
        o.addProperty("commentId", k.get("id").getAsString());
        return Reply.json(o);
    }

    /** The comment's author or the ad's owner may delete it. */
    private Reply deleteComment(Req r, Caller c) {
        JsonObject k = Store.find(store.list("comments"), "id", r.str("commentId"));
        JsonObject a = k == null ? null : store.ad(k.get("productId").getAsString());
        if (k == null) {
            return status(1, say(r, "The comment is already deleted", "التعليق محذوف"));
        }
        if (k.get("userId").getAsLong() != c.userId && (a == null || a.get("userId").getAsLong() != c.userId)) {
            return status(1, say(r, "You cannot delete this comment", "لا يمكنك حذف هذا التعليق"));
        }
        store.list("comments").remove(k);
        return Reply.json(done(say(r, "The comment is deleted", "تم حذف التعليق")));
    }

    // ---- likes and favourites ----------------------------------------------------------------

    private Reply like(Req r, Caller c, boolean like) {
        JsonObject a = ad(r, c);
        if (a == null) {
            return noAd(r);
        }
        JsonArray likedBy = Store.arr(a, "likedBy");
        a.add("likedBy", likedBy);
        long owner = a.get("userId").getAsLong();
        if (like) {
            if (has(likedBy, c.userId)) {
                return status(ALREADY, say(r, "You already like this ad", "أعجبك هذا الإعلان من قبل"));
            }
            if (store.blockedBetween(owner, c.userId)) {
                return status(BLOCKED, say(r, "You cannot like this user's ads", "لا يمكنك الإعجاب بإعلانات هذا المستخدم"));
            }
            likedBy.add(c.userId);
            if (owner != c.userId) {
                String name = store.user(c.userId).get("userName").getAsString();
                store.notify(owner, "1", a.get("id").getAsString(), name + " liked your ad " + Store.local(a, "title", "en"),
                        "أعجب " + name + " بإعلانك " + Store.local(a, "title", "ar"));
            }
        } else {
            likedBy.remove(new JsonPrimitive(c.userId));
        }
        JsonObject o = done("");
        o.addProperty("likeCount", String.valueOf(likedBy.size()));
        o.addProperty("isLiked", like ? 1 : 0);
        return Reply.json(o);
    }

    private Reply favorite(Req r, Caller c, boolean add) {
        JsonObject a = store.ad(r.str("productId"));
        if (a == null || (add && ad(r, c) == null)) {
            return noAd(r);
        }
        JsonArray of = Store.arr(a, "favoriteOf");
        a.add("favoriteOf", of);
        if (add) {
            if (has(of, c.userId)) {
                return status(ALREADY, say(r, "This ad is already in your favourites", "الإعلان موجود في المفضلة"));
            }
            of.add(c.userId);
            return Reply.json(done(say(r, "Added to your favourites", "أضيف إلى المفضلة")));
        }
        of.remove(new JsonPrimitive(c.userId));
        return Reply.json(done(say(r, "Removed from your favourites", "حذف من المفضلة")));
    }

    /** The caller's favourite ads that are still live, matching "searchStr" (parseServerResultProduct). */
    private Reply favorites(Req r, Caller c) {
        String search = r.str("searchStr").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : store.liveAdsUnder(null)) {
            if (has(Store.arr(a, "favoriteOf"), c.userId) && (search.isEmpty()
                    || (Store.local(a, "title", "en") + " " + Store.local(a, "title", "ar")).toLowerCase(Locale.ROOT).contains(search))) {
                list.add(a);
            }
        }
        JsonArray products = new JsonArray();
        for (JsonObject a : page(list, r.integer("page", 1), perPage(r, 50))) {
            products.add(views.ad(r, c, a));
        }
        JsonObject o = ok();
        o.addProperty("message", "");
        o.add("products", products);
        return Reply.json(o);
    }

    /** The ads the caller liked ("likedAds") or commented on ("comments"), as parseProfileComments reads them. */
    private Reply myLikesOrComments(Req r, Caller c, String key) {
        String lang = r.language();
        String search = r.str("searchStr").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> sources = new ArrayList<>();
        if (key.equals("likedAds")) {
            for (JsonObject a : store.liveAdsUnder(null)) {
                if (has(Store.arr(a, "likedBy"), c.userId)) {
                    sources.add(a);
                }
            }
        } else {
            List<JsonObject> mine = store.where("comments", "userId", c.userId);
            mine.sort(Comparator.comparingLong((JsonObject k) -> store.when(k, "hoursAgo")).reversed());
            sources.addAll(mine);
        }
        for (JsonObject s : sources) {
            JsonObject a = key.equals("likedAds") ? s : store.ad(s.get("productId").getAsString());
            if (a == null || (!search.isEmpty() && !Store.local(a, "title", lang).toLowerCase(Locale.ROOT).contains(search))) {
                continue;
            }
            JsonObject owner = store.user(a.get("userId").getAsLong());
            JsonObject o = new JsonObject();
            o.addProperty("productId", a.get("id").getAsString());
            o.addProperty("productName", Store.local(a, "title", lang));
            o.addProperty("productUserName", owner == null ? "" : owner.get("userName").getAsString());
            o.addProperty("productImage", url(r, store.mainImage(a)));
            o.addProperty("currencyId", a.get("currencyId").getAsInt());
            o.addProperty("comment", key.equals("comments") ? s.get("text").getAsString() : "");
            rows.add(o);
        }
        JsonObject o = ok();
        o.add(key, array(page(rows, r.integer("page", 1), perPage(r, 50))));
        return Reply.json(o);
    }

    // ---- reports and inquiries ---------------------------------------------------------------

    /** Report reasons of a "type" (2 comment, 3 ad); isCustom 1 asks for the user's own text. */
    private Reply reasons(Req r, Caller c) {
        JsonArray data = new JsonArray();
        for (JsonObject x : store.where("reasons", "type", r.str("type").isEmpty() ? "2" : r.str("type"))) {
            JsonObject o = new JsonObject();
            o.addProperty("reasonId", x.get("id").getAsInt());
            o.addProperty("reason", Store.local(x, "name", r.language()));
            o.addProperty("isCustom", x.get("isCustom").getAsInt());
            data.add(o);
        }
        JsonObject o = ok();
        o.add("data", data);
        return Reply.json(o);
    }

    /** One report per user and item; a custom reason needs its text. Status "0"/"1"/"2" (ReportResponseModel). */
    private Reply report(Req r, Caller c, boolean comment) {
        JsonObject a = store.ad(r.str("productId"));
        JsonObject k = comment ? Store.find(store.list("comments"), "id", r.str("commentId")) : null;
        if (a == null || (comment && k == null)) {
            return status(1, say(r, "This item is no longer available.", "العنصر غير متوفر"));
        }
        JsonObject reason = Store.find(store.list("reasons"), "id", r.str("reasonId"));
        if (reason == null || (reason.get("isCustom").getAsInt() == 1 && r.str("reasonText").trim().isEmpty())) {
            return status(1, say(r, "Choose a reason", "اختر السبب"));
        }
        String item = comment ? "comment:" + k.get("id").getAsString() : "ad:" + a.get("id").getAsString();
        for (JsonObject x : store.where("reports", "item", item)) {
            if (x.get("userId").getAsLong() == c.userId) {
                return status(ALREADY, say(r, "You already reported this", "أبلغت عن هذا من قبل"));
            }
        }
        JsonObject x = new JsonObject();
        x.addProperty("item", item);
        x.addProperty("userId", c.userId);
        x.addProperty("reasonId", reason.get("id").getAsInt());
        x.addProperty("reasonText", r.str("reasonText").trim());
        x.addProperty("at", store.now());
        store.list("reports").add(x);
        return status(0, say(r, "Thank you, your report is sent", "شكرًا، تم إرسال البلاغ"));
    }

    /** An inquiry about someone else's ad; its owner is notified. */
    private Reply inquiry(Req r, Caller c) {
        JsonObject a = ad(r, c);
        if (a == null) {
            return noAd(r);
        }
        long owner = a.get("userId").getAsLong();
        if (owner == c.userId) {
            return fail(say(r, "You cannot send an inquiry about your own ad", "لا يمكنك إرسال استفسار عن إعلانك"));
        }
        JsonObject me = store.user(c.userId);
        JsonObject q = new JsonObject();
        q.addProperty("productId", a.get("id").getAsLong());
        q.addProperty("userId", c.userId);
        q.addProperty("at", store.now());
        store.list("inquiries").add(q);
        store.notify(owner, "1", a.get("id").getAsString(), me.get("userName").getAsString() + " (" + me.get("userCountry").getAsString()
                + me.get("userNumber").getAsString() + ") asked about " + Store.local(a, "title", "en"),
                "استفسر " + me.get("userName").getAsString() + " عن " + Store.local(a, "title", "ar"));
        return Reply.json(done(say(r, "Your inquiry is sent; the seller will contact you", "تم إرسال استفسارك وسيتواصل معك البائع")));
    }
}
