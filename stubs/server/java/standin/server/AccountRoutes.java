/*
 * Stand-in for the app's server (test/dev only): account and profile calls of the classifieds API
 * ("/mzad"): followers, followings and blocked users (ListOfFollowActivity / parseFollows), follow,
 * unfollow, block, unblock, the profile update (multipart, EditProfileActivity), account deletion,
 * stopping an ad's notifications, and the reverse geocoding of the map pickers ("/map-api").
 * A user's "followers" are user ids; "blocked" holds {userId, at} of the users they blocked.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.server.StandInServer.Reply;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class AccountRoutes extends Routes {

    AccountRoutes(Store store, Views views) {
        super(store, views);
        add("/get-user-followers", Access.GUEST, (r, c) -> followList(r, c, "followers"));
        add("/get-user-followings", Access.GUEST, (r, c) -> followList(r, c, "followings"));
        add("/get-blocked-users", Access.USER, (r, c) -> followList(r, c, "blockedUsers"));
        add("/follow-user", Access.USER, (r, c) -> follow(r, c, !r.str("follow").equals("0")));
        add("/un-follow-user", Access.USER, (r, c) -> follow(r, c, false));
        add("/block-user", Access.USER, (r, c) -> block(r, c, true));
        add("/unblock-user", Access.USER, (r, c) -> block(r, c, false));
        add("/update-user-profile", Access.USER, this::updateProfile);
        add("/delete-account", Access.USER, this::deleteAccount);
        add("/stop-notification", Access.USER, this::stopNotification);
        add("/map-api", Access.GUEST, this::reverseGeocode);
        add("/user-blocked-status", Access.USER, this::chatBlockStatus);
    }

    /**
     * The user a request is about: "userId", else a phone number under one of the given keys
     * (the older screens name users by number), else null.
     */
    JsonObject target(Req r, String... numberKeys) {
        long id = r.longValue("userId", 0);
        if (id > 0) {
            return store.user(id);
        }
        for (String k : numberKeys) {
            if (r.has(k)) {
                return store.userByNumber("", r.str(k));
            }
        }
        return null;
    }

    private static boolean contains(JsonArray ids, long id) {
        for (JsonElement e : ids) {
            if ((e.isJsonObject() ? e.getAsJsonObject().get("userId") : e).getAsLong() == id) {
                return true;
            }
        }
        return false;
    }

    private static void remove(JsonArray ids, long id) {
        for (int i = ids.size() - 1; i >= 0; i--) {
            JsonElement e = ids.get(i);
            if ((e.isJsonObject() ? e.getAsJsonObject().get("userId") : e).getAsLong() == id) {
                ids.remove(i);
            }
        }
    }

    // ---- lists -------------------------------------------------------------------------------

    /** One list under its key ("followers", "followings", "blockedUsers"), 50 a page. */
    private Reply followList(Req r, Caller c, String key) {
        JsonObject user = key.equals("blockedUsers") ? store.user(c.userId) : target(r, "userNumber");
        if (user == null && c.isUser()) {
            user = store.user(c.userId);
        }
        if (user == null) {
            return fail(say(r, "User not found", "المستخدم غير موجود"));
        }
        long uid = user.get("userId").getAsLong();
        List<JsonObject> rows = new ArrayList<>();
        if (key.equals("followers")) {
            for (JsonElement e : Store.arr(user, "followers")) {
                JsonObject u = store.user(e.getAsLong());
                if (u != null) {
                    rows.add(row(r, c, u, null));
                }
            }
        } else if (key.equals("followings")) {
            for (JsonElement e : store.users) {
                JsonObject u = e.getAsJsonObject();
                if (contains(Store.arr(u, "followers"), uid)) {
                    rows.add(row(r, c, u, null));
                }
            }
        } else {
            for (JsonElement e : Store.arr(user, "blocked")) {
                JsonObject b = e.getAsJsonObject();
                JsonObject u = store.user(b.get("userId").getAsLong());
                if (u != null) {
                    rows.add(row(r, c, u, b));
                }
            }
        }
        JsonObject o = ok();
        o.addProperty("message", "");
        o.addProperty("totalCount", rows.size());
        o.add(key, array(page(rows, r.integer("page", 1), perPage(r, 50))));
        return Reply.json(o);
    }

    /** A row as parseFollows reads it. */
    private JsonObject row(Req r, Caller c, JsonObject u, JsonObject blocked) {
        long uid = u.get("userId").getAsLong();
        int ads = 0, followings = 0;
        long views = 0;
        for (JsonElement e : store.ads) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("userId").getAsLong() == uid && a.get("status").getAsInt() == 1) {
                ads++;
                views += a.get("views").getAsLong();
            }
        }
        for (JsonElement e : store.users) {
            followings += contains(Store.arr(e.getAsJsonObject(), "followers"), uid) ? 1 : 0;
        }
        JsonObject me = c.isUser() ? store.user(c.userId) : null;
        JsonObject o = new JsonObject();
        o.addProperty("userId", uid);
        o.addProperty("userName", u.get("userName").getAsString());
        o.addProperty("userPhone", u.get("userNumber").getAsString());
        o.addProperty("userCountry", u.get("userCountry").getAsString());
        o.addProperty("userDescription", u.get("userSmallDescription").getAsString());
        o.addProperty("userAvatar", url(r, u.get("userPhoto").getAsString()));
        o.addProperty("countOfAds", String.valueOf(ads));
        o.addProperty("countOfFollowers", String.valueOf(Store.arr(u, "followers").size()));
        o.addProperty("countOfFollowings", String.valueOf(followings));
        o.addProperty("userViews", String.valueOf(views));
        // isUserFollowing: the caller follows this user; isUserFollowed: this user follows the caller
        o.addProperty("isUserFollowing", c.isUser() && contains(Store.arr(u, "followers"), c.userId) ? "1" : "0");
        o.addProperty("isUserFollowed", me != null && contains(Store.arr(me, "followers"), uid) ? "1" : "0");
        o.addProperty("blockedDate", blocked == null ? "" : time(blocked.has("at")
                ? blocked.get("at").getAsLong() : store.hoursAgo(blocked, "hoursAgo")));
        return o;
    }

    // ---- follow and block --------------------------------------------------------------------

    private Reply follow(Req r, Caller c, boolean follow) {
        JsonObject u = target(r, "userNumber");
        if (u == null) {
            return fail(say(r, "User not found", "المستخدم غير موجود"));
        }
        long uid = u.get("userId").getAsLong();
        if (uid == c.userId) {
            return fail(say(r, "You cannot follow yourself", "لا يمكنك متابعة نفسك"));
        }
        JsonArray followers = Store.arr(u, "followers");
        u.add("followers", followers);
        if (follow) {
            if (store.blockedBetween(uid, c.userId)) {
                return fail(say(r, "You cannot follow this user", "لا يمكنك متابعة هذا المستخدم"));
            }
            if (!contains(followers, c.userId)) {
                followers.add(c.userId);
                JsonObject me = store.user(c.userId);
                JsonObject n = store.notify(uid, "1", "", me.get("userName").getAsString() + " started following you",
                        "بدأ " + me.get("userName").getAsString() + " بمتابعتك");
                if (n != null) {
                    n.addProperty("fromUserId", c.userId);
                }
            }
        } else {
            remove(followers, c.userId);
        }
        JsonObject o = done(follow ? say(r, "You are following " + u.get("userName").getAsString(), "أنت تتابع " + u.get("userName").getAsString())
                : say(r, "You unfollowed " + u.get("userName").getAsString(), "ألغيت متابعة " + u.get("userName").getAsString()));
        o.addProperty("isUserFollowed", follow ? "1" : "0");
        o.addProperty("followers", String.valueOf(followers.size()));
        return Reply.json(o);
    }

    /** Blocking also ends the follows between the two users. */
    private Reply block(Req r, Caller c, boolean block) {
        JsonObject u = target(r, "userNumberToBeBlocked", "userNumber");
        if (u == null) {
            return fail(say(r, "User not found", "المستخدم غير موجود"));
        }
        long uid = u.get("userId").getAsLong();
        if (uid == c.userId) {
            return fail(say(r, "You cannot block yourself", "لا يمكنك حظر نفسك"));
        }
        JsonObject me = store.user(c.userId);
        JsonArray blocked = Store.arr(me, "blocked");
        me.add("blocked", blocked);
        remove(blocked, uid);
        if (block) {
            JsonObject b = new JsonObject();
            b.addProperty("userId", uid);
            b.addProperty("at", store.now());
            blocked.add(b);
            remove(Store.arr(u, "followers"), c.userId);
            remove(Store.arr(me, "followers"), uid);
        }
        JsonObject o = done(block ? say(r, u.get("userName").getAsString() + " is blocked", "تم حظر " + u.get("userName").getAsString())
                : say(r, u.get("userName").getAsString() + " is unblocked", "تم إلغاء حظر " + u.get("userName").getAsString()));
        o.addProperty("isUserBlocked", block ? "1" : "0");
        return Reply.json(o);
    }

    // ---- profile -----------------------------------------------------------------------------

    /**
     * The profile form: userName, userEmail, userSmallDescription, "lang" (latitude), "long",
     * locationName and userPhoto (an uploaded file, or the URL of the photo kept).
     */
    private Reply updateProfile(Req r, Caller c) {
        JsonObject u = store.user(c.userId);
        String name = r.str("userName").trim();
        String email = r.str("userEmail").trim();
        if (r.params.has("userName") && name.isEmpty()) {
            return fail(say(r, "Enter your name", "أدخل اسمك"));
        }
        if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return fail(say(r, "Enter a valid email address", "أدخل بريدًا إلكترونيًا صحيحًا"));
        }
        if (r.params.has("userName")) {
            u.addProperty("userName", name);
        }
        if (r.params.has("userEmail")) {
            u.addProperty("userEmail", email);
        }
        if (r.params.has("userSmallDescription")) {
            u.addProperty("userSmallDescription", r.str("userSmallDescription").trim());
        }
        if (r.params.has("lang")) {
            u.addProperty("lat", r.str("lang"));
        }
        if (r.params.has("long")) {
            u.addProperty("long", r.str("long"));
        }
        if (r.params.has("locationName")) {
            u.addProperty("locationName", r.str("locationName"));
        }
        byte[] photo = r.files.get("userPhoto");
        if (photo != null && photo.length > 0) {
            u.addProperty("userPhoto", store.saveUpload("user-" + c.userId, r.str("userPhoto"), photo));
        }
        JsonObject o = done(say(r, "Your profile is updated", "تم تحديث ملفك الشخصي"));
        o.addProperty("userPhoto", url(r, u.get("userPhoto").getAsString()));
        return Reply.json(o);
    }

    /** Removes the user, their ads and their follows, and ends their sessions. */
    private Reply deleteAccount(Req r, Caller c) {
        long uid = c.userId;
        for (int i = store.ads.size() - 1; i >= 0; i--) {
            if (store.ads.get(i).getAsJsonObject().get("userId").getAsLong() == uid) {
                store.ads.remove(i);
            }
        }
        for (int i = store.users.size() - 1; i >= 0; i--) {
            JsonObject u = store.users.get(i).getAsJsonObject();
            if (u.get("userId").getAsLong() == uid) {
                store.users.remove(i);
            } else {
                remove(Store.arr(u, "followers"), uid);
                remove(Store.arr(u, "blocked"), uid);
            }
        }
        store.closeSessions(uid);
        store.deviceTokens.remove("user:" + uid);
        return Reply.json(done(say(r, "Your account is deleted", "تم حذف حسابك")));
    }

    /** No more notifications about the ad ("productId") for the caller. */
    private Reply stopNotification(Req r, Caller c) {
        String productId = r.str("productId");
        if (store.ad(productId) == null) {
            return fail(say(r, "This ad is no longer available.", "الإعلان غير متوفر"));
        }
        JsonObject u = store.user(c.userId);
        JsonArray stopped = Store.arr(u, "stoppedAds");
        u.add("stoppedAds", stopped);
        if (!stopped.contains(new com.google.gson.JsonPrimitive(productId))) {
            stopped.add(productId);
        }
        return Reply.json(done(say(r, "You will not get notifications about this ad", "لن تصلك إشعارات عن هذا الإعلان")));
    }

    /**
     * Whether the administration stopped the caller's chat (user "chatBlocked"): isBlocked 1 / 0.
     * Asked about another user ("userId", before a chat about an ad), "data" also tells whether
     * either of the two blocked the other (isAdminBlocked / isUserBlocked with their messages).
     */
    private Reply chatBlockStatus(Req r, Caller c) {
        JsonObject u = store.user(c.userId);
        boolean blocked = u.has("chatBlocked") && u.get("chatBlocked").getAsBoolean();
        String adminMessage = say(r, "Your messages are stopped by the administration", "تم إيقاف رسائلك من قبل الإدارة");
        JsonObject o = done(blocked ? adminMessage : "");
        o.addProperty("isBlocked", blocked ? 1 : 0);
        o.addProperty("blocked", blocked);
        long other = r.longValue("userId", 0);
        boolean userBlocked = other > 0 && other != c.userId && store.blockedBetween(c.userId, other);
        JsonObject data = new JsonObject();
        data.addProperty("isAdminBlocked", blocked ? 1 : 0);
        data.addProperty("isUserBlocked", userBlocked ? 1 : 0);
        data.addProperty("messageAdmin", blocked ? adminMessage : "");
        data.addProperty("messageUser", userBlocked ? say(r, "You cannot chat with this user", "لا يمكنك مراسلة هذا المستخدم") : "");
        o.add("data", data);
        return Reply.json(o);
    }

    // ---- places ------------------------------------------------------------------------------

    /**
     * Reverse geocoding of "lat"/"long" to the nearest seeded region and its city, in the
     * results form the map screens read (formatted_address, address_components with types).
     */
    private Reply reverseGeocode(Req r, Caller c) {
        double lat = parseDouble(r.str("lat")), lng = parseDouble(r.str("long"));
        String lang = r.language();
        JsonObject bestCity = null, bestRegion = null;
        double best = Double.MAX_VALUE;
        for (JsonElement e : store.cities) {
            JsonObject city = e.getAsJsonObject();
            for (JsonElement re : Store.arr(city, "regions")) {
                JsonObject reg = re.getAsJsonObject();
                double d = Math.hypot(reg.get("lat").getAsDouble() - lat, reg.get("long").getAsDouble() - lng);
                if (d < best) {
                    best = d;
                    bestCity = city;
                    bestRegion = reg;
                }
            }
        }
        JsonArray results = new JsonArray();
        if (bestCity != null) {
            JsonObject country = null;
            for (JsonElement e : store.countries) {
                if (e.getAsJsonObject().get("isDefault").getAsInt() == 1) {
                    country = e.getAsJsonObject();
                }
            }
            String region = Store.local(bestRegion, "name", lang), city = Store.local(bestCity, "name", lang);
            String countryName = country == null ? "" : Store.local(country, "name", lang);
            JsonArray parts = new JsonArray();
            parts.add(component(region, region, "sublocality_level_1", "sublocality", "political"));
            parts.add(component(city, city, "locality", "political"));
            parts.add(component(countryName, country == null ? "" : country.get("code").getAsString(), "country", "political"));
            JsonObject res = new JsonObject();
            res.addProperty("formatted_address", region + ", " + city + ", " + countryName);
            res.add("address_components", parts);
            JsonObject geometry = new JsonObject();
            JsonObject location = new JsonObject();
            location.addProperty("lat", lat);
            location.addProperty("lng", lng);
            geometry.add("location", location);
            res.add("geometry", geometry);
            results.add(res);
        }
        JsonObject data = new JsonObject();
        data.add("results", results);
        data.addProperty("status", results.size() > 0 ? "OK" : "ZERO_RESULTS");
        JsonObject o = ok();
        o.addProperty("success", 0);
        o.add("data", data);
        return Reply.json(o);
    }

    private static JsonObject component(String longName, String shortName, String... types) {
        JsonObject o = new JsonObject();
        o.addProperty("long_name", longName);
        o.addProperty("short_name", shortName);
        JsonArray t = new JsonArray();
        for (String s : types) {
            t.add(s);
        }
        o.add("types", t);
        return o;
    }

    private static double parseDouble(String s) {
        try {
            return Double.parseDouble(s.trim().toLowerCase(Locale.ROOT));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
