/*
 * Stand-in for the app's server (test/dev only): paid packages and promotions of the classifieds
 * API ("/mzad"): ad-limit packages of a category, repost packages, featured/VIP plans (bought in
 * quantity, then spent on one's ads), banner plans (bought, then a banner is uploaded for review),
 * the user's purchases and the free-ads limits. Everything is paid from the user's wallet credit
 * (Store.charge); when the credit is short the answer is status 1 with data {credit,
 * purchasePrice, ...} (PlanPurchaseErrorModel) and nothing is bought: the app then tops the
 * wallet up through the payment gateway (WalletRoutes / PaymentPages) and asks again.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.server.StandInServer.Reply;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class PromoteRoutes extends Routes {
    private static final long DAY = 24 * 3600_000L;

    PromoteRoutes(Store store, Views views) {
        super(store, views);
        add("/get-category-packages", Access.GUEST, this::categoryPackages);
        add("/buy-category-packages", Access.USER, this::buyCategoryPackage);
        add("/get-repost-packages", Access.GUEST, this::repostPackages);
        add("/buy-repost-packages", Access.USER, this::buyRepostPackage);
        add("/get-repost-packages-history", Access.USER, this::repostHistory);
        add("/category-plans", Access.GUEST, this::categoryPlans);
        add("/purchase-plan", Access.USER, this::purchasePlan);
        add("/user-plans", Access.USER, this::userPlans);
        add("/make-featured-ad", Access.USER, this::makeFeatured);
        add("/plan-advertisements", Access.USER, this::planAds);
        add("/category-banner-plans", Access.GUEST, this::categoryBannerPlans);
        add("/purchase-banner-plan", Access.USER, this::purchaseBannerPlan);
        add("/user-banner-plans", Access.USER, this::userBannerPlans);
        add("/plan-banner-details", Access.USER, this::bannerPlanDetails);
        add("/upload-banner", Access.USER, this::uploadBanner);
        add("/get-plan-banner-info", Access.GUEST, this::bannerPlanInfo);
        add("/user-packages", Access.USER, (r, c) -> paidPackages(r, c, null));
        add("/package-advertisements", Access.USER, (r, c) -> paidPackages(r, c, r.str("userPackageId")));
        add("/get-category-user-packages", Access.USER, this::categoryUserPackages);
        add("/get-category-general-limits", Access.USER, this::generalLimits);
        add("/check-user-packages", Access.USER, this::checkUserPackages);
    }

    /** Status 1 with what is missing, so the app can top the wallet up and try again. */
    private Reply shortOfCredit(Req r, Caller c, double price, int qty, double unitPrice) {
        double credit = store.credit(c.userId);
        JsonObject data = new JsonObject();
        data.addProperty("credit", money(credit).replace(",", ""));
        data.addProperty("purchasePrice", money(price).replace(",", ""));
        data.addProperty("planPrice", (int) unitPrice);
        data.addProperty("planQty", String.valueOf(qty));
        data.addProperty("haveCredit", credit > 0 ? 1 : 0);
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("message", say(r, "Your wallet credit is " + money(credit) + " QAR. Add " + money(price - credit) + " QAR to complete the purchase.",
                "رصيد محفظتك " + money(credit) + " ر.ق. أضف " + money(price - credit) + " ر.ق لإتمام الشراء."));
        o.addProperty("whats_app", "");
        o.addProperty("whats_app_number", store.settings.get("whats_app_number").getAsString());
        o.add("data", data);
        return Reply.json(o);
    }

    private JsonObject purchase(String list, Caller c, int days) {
        JsonObject p = new JsonObject();
        p.addProperty("id", store.newId(list, "id"));
        p.addProperty("userId", c.userId);
        p.addProperty("status", "paid");
        p.addProperty("paidAt", store.now());
        p.addProperty("until", store.now() + days * DAY);
        store.list(list).add(p);
        return p;
    }

    private boolean active(JsonObject p) {
        return p.get("status").getAsString().equals("paid") && p.get("until").getAsLong() > store.now();
    }

    private String categoryName(Req r, String categoryId) {
        JsonObject cat = store.category(categoryId);
        return cat == null ? say(r, "All categories", "كل الأقسام") : Store.local(cat, "name", r.language());
    }

    // ---- ad-limit packages -------------------------------------------------------------------

    private Reply categoryPackages(Req r, Caller c) {
        JsonArray data = new JsonArray();
        for (JsonElement e : store.list("categoryPackages")) {
            JsonObject p = e.getAsJsonObject();
            if (r.has("categoryId") && !r.str("categoryId").equals("0") && !r.str("categoryId").equals(p.get("categoryId").getAsString())) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("packageId", p.get("id").getAsInt());
            o.addProperty("name", Store.local(p, "name", r.language()));
            o.addProperty("description", Store.local(p, "description", r.language()));
            o.addProperty("categoryName", categoryName(r, p.get("categoryId").getAsString()));
            o.addProperty("count", p.get("ads").getAsString());
            o.addProperty("days", p.get("days").getAsInt());
            o.addProperty("price", p.get("price").getAsString());
            o.addProperty("typeName", say(r, "Ads limit", "حد الإعلانات"));
            data.add(o);
        }
        JsonObject o = ok();
        o.add("data", data);
        return Reply.json(o);
    }

    private Reply buyCategoryPackage(Req r, Caller c) {
        JsonObject pkg = Store.find(store.list("categoryPackages"), "id", r.str("packageId"));
        if (pkg == null) {
            return fail(say(r, "Choose a package", "اختر الباقة"));
        }
        double price = pkg.get("price").getAsDouble();
        if (!store.charge(c.userId, price, Store.local(pkg, "name", "en"), Store.local(pkg, "name", "ar"))) {
            return shortOfCredit(r, c, price, 1, price);
        }
        JsonObject p = purchase("userPackages", c, pkg.get("days").getAsInt());
        p.addProperty("packageId", pkg.get("id").getAsInt());
        p.addProperty("categoryId", pkg.get("categoryId").getAsInt());
        p.addProperty("ads", pkg.get("ads").getAsInt());
        JsonObject o = done(say(r, "Your package is active: " + pkg.get("ads").getAsInt() + " more ads in " + categoryName(r, pkg.get("categoryId").getAsString()),
                "باقتك فعالة: " + pkg.get("ads").getAsInt() + " إعلانات إضافية في " + categoryName(r, pkg.get("categoryId").getAsString())));
        o.addProperty("packageId", pkg.get("id").getAsString());
        o.addProperty("paymentHistoryId", p.get("id").getAsInt());
        o.add("data", userPackage(r, p));
        return Reply.json(o);
    }

    /** A bought ad-limit package as CategoryUserPackagePackages reads it. */
    private JsonObject userPackage(Req r, JsonObject p) {
        JsonObject pkg = Store.find(store.list("categoryPackages"), "id", p.get("packageId").getAsString());
        String categoryId = p.get("categoryId").getAsString();
        JsonObject o = new JsonObject();
        o.addProperty("packageId", p.get("id").getAsInt());
        o.addProperty("packageName", pkg == null ? "" : Store.local(pkg, "name", r.language()));
        o.addProperty("packageDescription", pkg == null ? "" : Store.local(pkg, "description", r.language()));
        o.addProperty("packagePrice", pkg == null ? "0" : pkg.get("price").getAsString());
        o.addProperty("packageDays", pkg == null ? 0 : pkg.get("days").getAsInt());
        o.addProperty("packageCategoryId", Integer.parseInt(categoryId));
        o.addProperty("packageCategoryName", categoryName(r, categoryId));
        o.addProperty("packageTypeId", 1);
        o.addProperty("packageTypeName", say(r, "Ads limit", "حد الإعلانات"));
        o.addProperty("packageCreatedAt", time(p.get("paidAt").getAsLong()));
        o.addProperty("packageExpiredAt", time(p.get("until").getAsLong()));
        o.addProperty("packageCountAd", p.get("ads").getAsString());
        o.addProperty("usedAdsCount", packageAds(p).size());
        o.addProperty("isExpired", active(p) ? 0 : 1);
        return o;
    }

    /**
     * The ads a package carries: the user's live ads of its category beyond the free ones,
     * posted while it was active, up to its size.
     */
    private List<JsonObject> packageAds(JsonObject p) {
        long userId = p.get("userId").getAsLong();
        String categoryId = p.get("categoryId").getAsString();
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject a : store.liveAdsUnder(categoryId)) {
            if (a.get("userId").getAsLong() == userId) {
                mine.add(a);
            }
        }
        mine.sort(Comparator.comparingLong(a -> store.when(a, "postedHoursAgo")));
        JsonObject limit = Store.find(store.list("categoryLimits"), "categoryId", categoryId);
        int free = limit == null ? 0 : limit.get("freeAds").getAsInt();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : mine.subList(Math.min(free, mine.size()), mine.size())) {
            long at = store.when(a, "postedHoursAgo");
            if (at >= p.get("paidAt").getAsLong() && at < p.get("until").getAsLong() && out.size() < p.get("ads").getAsInt()) {
                out.add(a);
            }
        }
        return out;
    }

    // ---- repost packages ---------------------------------------------------------------------

    private Reply repostPackages(Req r, Caller c) {
        JsonArray data = new JsonArray();
        for (JsonElement e : store.list("repostPackages")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("packageId", p.get("id").getAsInt());
            o.addProperty("package_type", p.get("type").getAsInt());
            o.addProperty("name", Store.local(p, "name", r.language()));
            o.addProperty("description", Store.local(p, "description", r.language()));
            o.addProperty("limit_count", p.get("limit").getAsInt());
            o.addProperty("period", p.get("period").getAsInt());
            o.addProperty("days", p.get("days").getAsInt());
            o.addProperty("price", p.get("price").getAsString());
            data.add(o);
        }
        JsonObject o = ok();
        o.add("data", data);
        return Reply.json(o);
    }

    private Reply buyRepostPackage(Req r, Caller c) {
        JsonObject pkg = Store.find(store.list("repostPackages"), "id", r.str("packageId"));
        if (pkg == null) {
            return fail(say(r, "Choose a package", "اختر الباقة"));
        }
        double price = pkg.get("price").getAsDouble();
        if (!store.charge(c.userId, price, Store.local(pkg, "name", "en"), Store.local(pkg, "name", "ar"))) {
            return shortOfCredit(r, c, price, 1, price);
        }
        JsonObject p = purchase("userRepostPackages", c, pkg.get("days").getAsInt());
        p.addProperty("packageId", pkg.get("id").getAsInt());
        p.addProperty("limit", pkg.get("limit").getAsInt());
        p.addProperty("used", 0);
        JsonObject o = done(say(r, "Your repost package is active", "باقة إعادة النشر فعالة"));
        o.addProperty("packageId", pkg.get("id").getAsString());
        o.addProperty("paymentHistoryId", p.get("id").getAsInt());
        o.add("data", views.repostCredit(r, p));
        return Reply.json(o);
    }

    /** "packageStatus" 1: the package in use; 0: all of them, newest first. */
    private Reply repostHistory(Req r, Caller c) {
        boolean current = r.integer("packageStatus", 0) == 1;
        List<JsonObject> list = store.where("userRepostPackages", "userId", c.userId);
        list.sort(Comparator.comparingLong((JsonObject p) -> p.get("paidAt").getAsLong()).reversed());
        List<JsonObject> rows = new ArrayList<>();
        JsonObject inUse = store.repostCredit(c.userId);
        for (JsonObject p : list) {
            if (!current || p == inUse) {
                rows.add(views.repostCredit(r, p));
            }
        }
        int per = Math.max(1, r.integer("perPage", 20)), pageNo = r.integer("page", 1);
        JsonObject pagination = new JsonObject();
        pagination.addProperty("total", rows.size());
        pagination.addProperty("per_page", per);
        pagination.addProperty("current_page", pageNo);
        pagination.addProperty("last_page", Math.max(1, (rows.size() + per - 1) / per));
        JsonObject o = ok();
        o.addProperty("message", rows.isEmpty() ? say(r, "You have no repost packages", "لا توجد لديك باقات إعادة نشر") : "");
        o.add("data", array(page(rows, pageNo, per)));
        o.add("pagination", pagination);
        return Reply.json(o);
    }

    // ---- featured and VIP plans --------------------------------------------------------------

    /**
     * A plan's type as the purchase screen filters it: "1" featured (a star ad), "2" silver, "3" VIP.
     * Its "position" is where the promoted ads show: 1 in their category's list, 3 on the home page too.
     */
    private static String planTypeCode(JsonObject plan) {
        switch (plan.get("planType").getAsString()) {
            case "vip":
                return "3";
            case "silver":
                return "2";
            default:
                return "1";
        }
    }

    private Reply categoryPlans(Req r, Caller c) {
        JsonArray data = new JsonArray();
        for (JsonObject p : store.where("categoryPlans", "categoryId", r.str("categoryId"))) {
            JsonObject plansData = new JsonObject();
            plansData.addProperty("activePeriod", p.get("adActivePeriod").getAsInt());
            plansData.addProperty("adsCount", p.get("adsQuantity").getAsInt());
            plansData.addProperty("featuredPlansCost", p.get("cost").getAsFloat());
            JsonObject o = new JsonObject();
            o.addProperty("id", p.get("id").getAsInt());
            o.addProperty("title", Store.local(p, "title", r.language()));
            o.addProperty("description", Store.local(p, "description", r.language()));
            o.addProperty("planType", planTypeCode(p));
            o.addProperty("position", p.get("position").getAsInt());
            o.addProperty("activePeriod", p.get("activePeriod").getAsInt());
            o.addProperty("adsQuantity", p.get("adsQuantity").getAsInt());
            o.addProperty("packageCost", p.get("cost").getAsInt());
            o.add("plansData", plansData);
            data.add(o);
        }
        JsonObject o = ok();
        o.addProperty("message", data.size() == 0 ? say(r, "No plans for this category", "لا توجد باقات لهذا القسم") : "");
        o.add("data", data);
        return Reply.json(o);
    }

    /** Buys "plan_qty" units of a plan: that many ads may be promoted while it is active. */
    private Reply purchasePlan(Req r, Caller c) {
        JsonObject plan = Store.find(store.list("categoryPlans"), "id", r.str("planId"));
        int qty = Math.max(1, Math.min(100, r.integer("plan_qty", 1)));
        if (plan == null) {
            return fail(say(r, "Choose a plan", "اختر الباقة"));
        }
        double price = plan.get("cost").getAsDouble() * qty;
        if (!store.charge(c.userId, price, Store.local(plan, "title", "en") + " x" + qty, Store.local(plan, "title", "ar") + " ×" + qty)) {
            return shortOfCredit(r, c, price, qty, plan.get("cost").getAsDouble());
        }
        JsonObject p = purchase("userPlans", c, plan.get("activePeriod").getAsInt());
        p.addProperty("planId", plan.get("id").getAsInt());
        p.addProperty("qty", qty * plan.get("adsQuantity").getAsInt());
        p.add("ads", new JsonArray());
        JsonObject o = done(say(r, "Your plan is active; choose the ads to promote", "باقتك فعالة، اختر الإعلانات لترويجها"));
        o.addProperty("userPlanId", p.get("id").getAsString());
        return Reply.json(o);
    }

    /** One of the user's plans as PromoteAdsModel.Data reads it. */
    private JsonObject userPlanJson(Req r, JsonObject p) {
        JsonObject plan = Store.find(store.list("categoryPlans"), "id", p.get("planId").getAsString());
        JsonObject plansData = new JsonObject();
        plansData.addProperty("ad_activePeriod", plan.get("adActivePeriod").getAsString());
        plansData.addProperty("allowesAdsCount", p.get("qty").getAsInt());
        plansData.addProperty("featuredplansCost", plan.get("cost").getAsInt());
        plansData.addProperty("submittedAdsCount", Store.arr(p, "ads").size());
        JsonObject o = new JsonObject();
        o.addProperty("id", plan.get("id").getAsString());
        o.addProperty("userPlanId", p.get("id").getAsString());
        o.addProperty("title", Store.local(plan, "title", r.language()));
        o.addProperty("description", Store.local(plan, "description", r.language()));
        o.addProperty("planType", plan.get("planType").getAsString());
        o.addProperty("planCost", plan.get("cost").getAsString());
        o.addProperty("position", plan.get("position").getAsString());
        o.addProperty("categoryId", plan.get("categoryId").getAsInt());
        o.addProperty("categoryName", categoryName(r, plan.get("categoryId").getAsString()));
        o.addProperty("activeFrom", time(p.get("paidAt").getAsLong()));
        o.addProperty("activeTo", time(p.get("until").getAsLong()));
        o.addProperty("isExpired", active(p) ? 0 : 1);
        o.add("plansData", plansData);
        return o;
    }

    /** display "2": active plans with room left (of "categoryId"); otherwise all of them. */
    private Reply userPlans(Req r, Caller c) {
        boolean usable = r.str("display").equals("2");
        String categoryId = r.str("categoryId");
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> mine = store.where("userPlans", "userId", c.userId);
        mine.sort(Comparator.comparingLong((JsonObject p) -> p.get("paidAt").getAsLong()).reversed());
        for (JsonObject p : mine) {
            JsonObject plan = Store.find(store.list("categoryPlans"), "id", p.get("planId").getAsString());
            if (plan == null || (usable && (!active(p) || Store.arr(p, "ads").size() >= p.get("qty").getAsInt()
                    || (!categoryId.isEmpty() && !categoryId.equals("0") && !categoryId.equals(plan.get("categoryId").getAsString()))))) {
                continue;
            }
            rows.add(userPlanJson(r, p));
        }
        JsonObject o = ok();
        o.addProperty("message", rows.isEmpty() ? say(r, "You have no promotion plans", "لا توجد لديك باقات ترويج") : "");
        o.add("data", array(page(rows, r.integer("page", 1), perPage(r, 20))));
        return Reply.json(o);
    }

    /** Spends a slot of the user's plan on one of their live ads of the plan's category. */
    private Reply makeFeatured(Req r, Caller c) {
        JsonObject p = Store.find(store.list("userPlans"), "id", r.str("userPlanId"));
        JsonObject a = store.ad(r.str("productId"));
        if (p == null || p.get("userId").getAsLong() != c.userId || !active(p)) {
            return fail(say(r, "Choose an active plan", "اختر باقة فعالة"));
        }
        if (a == null || a.get("userId").getAsLong() != c.userId || a.get("status").getAsInt() != 1) {
            return fail(say(r, "Choose one of your live ads", "اختر أحد إعلاناتك الفعالة"));
        }
        JsonObject plan = Store.find(store.list("categoryPlans"), "id", p.get("planId").getAsString());
        if (!Store.inCategory(a, plan.get("categoryId").getAsString())) {
            return fail(say(r, "This plan is for " + categoryName(r, plan.get("categoryId").getAsString()) + " ads",
                    "هذه الباقة لإعلانات " + categoryName(r, plan.get("categoryId").getAsString())));
        }
        if (Store.arr(p, "ads").size() >= p.get("qty").getAsInt()) {
            return fail(say(r, "All the ads of this plan are used", "استخدمت كل إعلانات هذه الباقة"));
        }
        if (views.isFeatured(a)) {
            return fail(say(r, "This ad is already promoted", "هذا الإعلان مروج بالفعل"));
        }
        JsonObject used = new JsonObject();
        used.addProperty("productId", a.get("id").getAsLong());
        used.addProperty("at", store.now());
        Store.arr(p, "ads").add(used);
        a.addProperty("promotion", plan.get("planType").getAsString());
        a.addProperty("promotedUntil", store.now() + plan.get("adActivePeriod").getAsLong() * DAY);
        return Reply.json(done(say(r, "Your ad is promoted until " + time(a.get("promotedUntil").getAsLong()),
                "إعلانك مروج حتى " + time(a.get("promotedUntil").getAsLong()))));
    }

    /** A plan with the ads promoted through it (PlanAdsModel). */
    private Reply planAds(Req r, Caller c) {
        JsonObject p = Store.find(store.list("userPlans"), "id", r.str("userPlanId"));
        if (p == null || p.get("userId").getAsLong() != c.userId) {
            return fail(say(r, "Plan not found", "الباقة غير موجودة"));
        }
        JsonObject plan = Store.find(store.list("categoryPlans"), "id", p.get("planId").getAsString());
        JsonArray ads = new JsonArray();
        for (JsonElement e : Store.arr(p, "ads")) {
            JsonObject used = e.getAsJsonObject();
            JsonObject a = store.ad(used.get("productId").getAsString());
            if (a == null) {
                continue;
            }
            JsonObject o = views.ad(r, c, a);
            long at = store.when(used, "hoursAgo");
            o.addProperty("dateAddedToPlan", time(at));
            o.addProperty("deleteFromPlanDate", time(at + plan.get("adActivePeriod").getAsLong() * DAY));
            o.addProperty("mainAttachment", o.get("productMainImage").getAsString());
            o.addProperty("location", o.get("cityName").getAsString());
            o.addProperty("latitude", a.has("lat") ? a.get("lat").getAsString() : "");
            o.addProperty("longitude", a.has("long") ? a.get("long").getAsString() : "");
            o.addProperty("productAdvertiseUrl", o.get("productUrl").getAsString());
            o.addProperty("isMainVideo", o.get("isMainVideo").getAsInt());
            // the plan's rows show productPrice as it comes (the lists add the currency themselves): the price and its code
            JsonObject currency = store.currency(a.get("currencyId").getAsString());
            o.addProperty("productPrice", o.get("productPrice").getAsString() + (currency == null ? "" : " " + currency.get("code").getAsString()));
            ads.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", plan.get("id").getAsInt());
        data.addProperty("title", Store.local(plan, "title", r.language()));
        data.addProperty("description", Store.local(plan, "description", r.language()));
        data.addProperty("featuredplansCost", plan.get("cost").getAsInt());
        data.addProperty("activeFrom", time(p.get("paidAt").getAsLong()));
        data.addProperty("activeTo", time(p.get("until").getAsLong()));
        data.addProperty("isPlanOutDate", !active(p));
        data.add("adsData", ads);
        JsonObject o = ok();
        o.addProperty("message", "");
        o.add("data", data);
        return Reply.json(o);
    }

    // ---- banner plans ------------------------------------------------------------------------

    /**
     * A banner plan, bought (purchase) or on offer (purchase null), as BannerPlanData reads it. Its
     * "positionId" is 1 (a category's top) or 3 (the home page) and its placement "both" (app and
     * web) or "web", the values the purchase screen's and the result screen's rules test.
     */
    private JsonObject bannerPlanJson(Req r, JsonObject plan, JsonObject purchase) {
        String lang = r.language();
        JsonObject banner = purchase != null && purchase.has("banner") ? purchase.getAsJsonObject("banner") : new JsonObject();
        JsonObject bd = new JsonObject();
        bd.addProperty("bannerId", banner.has("id") ? banner.get("id").getAsString() : "");
        for (String k : new String[]{"appEn", "appAr", "tabletEn", "tabletAr", "webEn", "webAr", "webSquareEn", "webSquareAr"}) {
            bd.addProperty(k, banner.has(k) ? url(r, banner.get(k).getAsString()) : "");
        }
        for (String k : new String[]{"productId", "productWebsiteUrl", "categoryUrl", "bannerNameEn", "bannerNameAr", "rejectReasonEn", "rejectReasonAr"}) {
            bd.addProperty(k, banner.has(k) ? banner.get(k).getAsString() : "");
        }
        JsonObject owner = purchase == null ? null : store.user(purchase.get("userId").getAsLong());
        bd.addProperty("categoryId", plan.get("categoryId").getAsString());
        bd.addProperty("userNumber", owner == null ? "" : owner.get("userNumber").getAsString());
        bd.addProperty("userId", owner == null ? "" : owner.get("userId").getAsString());
        bd.addProperty("clickType", banner.has("clickType") ? banner.get("clickType").getAsString() : "0");
        // BannersData reads a number: 1 once approved, 0 while waiting for review or with no banner.
        bd.addProperty("status", banner.has("status") && banner.get("status").getAsString().equals("approved") ? 1 : 0);
        bd.addProperty("clicksCount", banner.has("clicks") ? banner.get("clicks").getAsString() : "0");
        bd.addProperty("viewCount", banner.has("views") ? banner.get("views").getAsString() : "0");
        bd.addProperty("activeFrom", purchase == null ? "" : time(purchase.get("paidAt").getAsLong()));
        bd.addProperty("activeTo", purchase == null ? "" : time(purchase.get("until").getAsLong()));
        bd.addProperty("hasPendingApproval", banner.has("status") && banner.get("status").getAsString().equals("pending") ? 1 : 0);
        JsonObject plansData = new JsonObject();
        plansData.addProperty("plansCost", plan.get("cost").getAsString());
        plansData.addProperty("bannerPlansCost", plan.get("cost").getAsString());
        plansData.addProperty("activePeriod", plan.get("bannerActivePeriod").getAsInt());
        plansData.add("bannersData", bd);
        JsonObject o = new JsonObject();
        o.addProperty("planId", plan.get("id").getAsInt());
        o.addProperty("purchaseId", purchase == null ? 0 : purchase.get("id").getAsInt());
        o.addProperty("categoryId", plan.get("categoryId").getAsInt());
        o.addProperty("categoryName", categoryName(r, plan.get("categoryId").getAsString()));
        o.addProperty("title", Store.local(plan, "title", lang));
        o.addProperty("description", Store.local(plan, "description", lang));
        o.addProperty("activePeriod", plan.get("activePeriod").getAsInt());
        o.addProperty("activeFrom", bd.get("activeFrom").getAsString());
        o.addProperty("activeTo", bd.get("activeTo").getAsString());
        o.addProperty("planCost", plan.get("cost").getAsString());
        o.addProperty("position", Store.local(plan, "position", lang));
        o.addProperty("positionId", plan.get("positionId").getAsInt());
        o.addProperty("placement", plan.get("placement").getAsString());
        o.addProperty("placementId", plan.get("placementId").getAsString());
        o.add("plansData", plansData);
        return o;
    }

    /** The banner plans of a category, with the home page ones (category 0). */
    private Reply categoryBannerPlans(Req r, Caller c) {
        JsonArray data = new JsonArray();
        for (JsonElement e : store.list("bannerPlans")) {
            JsonObject plan = e.getAsJsonObject();
            String cat = plan.get("categoryId").getAsString();
            if (cat.equals("0") || cat.equals(r.str("categoryId"))) {
                data.add(bannerPlanJson(r, plan, null));
            }
        }
        JsonObject o = ok();
        o.addProperty("message", "");
        o.add("data", data);
        return Reply.json(o);
    }

    /**
     * Buys a banner plan; with the "purchaseId" of an earlier purchase of the same plan (and its
     * "bannerId"), the new period continues it and keeps its banner.
     */
    private Reply purchaseBannerPlan(Req r, Caller c) {
        JsonObject plan = Store.find(store.list("bannerPlans"), "id", r.str("planId"));
        if (plan == null) {
            return fail(say(r, "Choose a plan", "اختر الباقة"));
        }
        double price = plan.get("cost").getAsDouble();
        if (!store.charge(c.userId, price, Store.local(plan, "title", "en"), Store.local(plan, "title", "ar"))) {
            return shortOfCredit(r, c, price, 1, price);
        }
        JsonObject earlier = Store.find(store.list("userBannerPlans"), "id", r.str("purchaseId"));
        JsonObject p;
        if (earlier != null && earlier.get("userId").getAsLong() == c.userId && earlier.get("planId").getAsString().equals(plan.get("id").getAsString())) {
            p = earlier;
            p.addProperty("until", Math.max(store.now(), p.get("until").getAsLong()) + plan.get("activePeriod").getAsLong() * DAY);
        } else {
            p = purchase("userBannerPlans", c, plan.get("activePeriod").getAsInt());
            p.addProperty("planId", plan.get("id").getAsInt());
        }
        JsonObject data = new JsonObject();
        data.addProperty("planId", plan.get("id").getAsInt());
        data.addProperty("purchaseId", p.get("id").getAsInt());
        JsonObject o = done(say(r, "Your banner plan is active; upload your banner", "باقة البانر فعالة، ارفع البانر"));
        o.add("data", data);
        return Reply.json(o);
    }

    /** display "1": active banner plans; otherwise the expired ones. */
    private Reply userBannerPlans(Req r, Caller c) {
        boolean current = !r.str("display").equals("2");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : store.where("userBannerPlans", "userId", c.userId)) {
            JsonObject plan = Store.find(store.list("bannerPlans"), "id", p.get("planId").getAsString());
            if (plan != null && active(p) == current) {
                rows.add(bannerPlanJson(r, plan, p));
            }
        }
        JsonObject o = ok();
        o.addProperty("message", rows.isEmpty() ? say(r, "You have no banner plans", "لا توجد لديك باقات بانر") : "");
        o.add("data", array(page(rows, r.integer("page", 1), perPage(r, 20))));
        return Reply.json(o);
    }

    private JsonObject myBannerPurchase(Req r, Caller c) {
        JsonObject p = Store.find(store.list("userBannerPlans"), "id", r.str("purchaseId"));
        return p != null && p.get("userId").getAsLong() == c.userId ? p : null;
    }

    private Reply bannerPlanDetails(Req r, Caller c) {
        JsonObject p = myBannerPurchase(r, c);
        if (p == null) {
            return fail(say(r, "Plan not found", "الباقة غير موجودة"));
        }
        JsonObject o = ok();
        o.addProperty("message", "");
        o.add("data", bannerPlanJson(r, Store.find(store.list("bannerPlans"), "id", p.get("planId").getAsString()), p));
        return Reply.json(o);
    }

    /**
     * The banner of an active plan: goal 2 opens "customUrl", goal 3 the ad "productId"; any
     * image parts are kept. It waits for review ("pending") before it is shown.
     */
    private Reply uploadBanner(Req r, Caller c) {
        JsonObject p = myBannerPurchase(r, c);
        if (p == null || !active(p)) {
            return fail(say(r, "Choose an active banner plan", "اختر باقة بانر فعالة"));
        }
        String goal = r.str("bannerGoal");
        if (goal.equals("2") && !r.str("customUrl").startsWith("http")) {
            return fail(say(r, "Enter a valid link", "أدخل رابطًا صحيحًا"));
        }
        if (goal.equals("3")) {
            JsonObject a = store.ad(r.str("productId"));
            if (a == null || a.get("userId").getAsLong() != c.userId) {
                return fail(say(r, "Choose one of your ads", "اختر أحد إعلاناتك"));
            }
        }
        boolean isNew = !p.has("banner");
        JsonObject banner = isNew ? new JsonObject() : p.getAsJsonObject("banner");
        if (!banner.has("id")) {
            banner.addProperty("id", store.newId("bannerUploads", "id"));
        }
        // The form page sends the names and images; the goal page then sends the goal. The goal's
        // click type is the upload page's: 1 a link, 2 an ad, 4 a chat.
        if (!goal.isEmpty()) {
            banner.addProperty("goal", goal);
            banner.addProperty("clickType", goal.equals("2") ? "1" : goal.equals("3") ? "2" : "4");
            banner.addProperty("productWebsiteUrl", goal.equals("2") ? r.str("customUrl") : "");
            banner.addProperty("productId", goal.equals("3") ? r.str("productId") : "");
        }
        for (String k : new String[]{"bannerNameAr", "bannerNameEn"}) {
            if (r.has(k)) {
                banner.addProperty(k, r.str(k));
            }
        }
        for (java.util.Map.Entry<String, byte[]> f : r.files.entrySet()) {
            banner.addProperty(f.getKey(), store.saveUpload("banner-" + p.get("id").getAsString(), r.str(f.getKey()), f.getValue()));
        }
        banner.addProperty("status", "pending");
        p.add("banner", banner);
        if (isNew) {
            store.list("bannerUploads").add(banner);
        }
        JsonObject plan = Store.find(store.list("bannerPlans"), "id", p.get("planId").getAsString());
        JsonObject o = done(say(r, "Your banner is sent for review", "تم إرسال البانر للمراجعة"));
        o.addProperty("bannerId", banner.get("id").getAsString());
        o.add("plansData", bannerPlanJson(r, plan, p).getAsJsonObject("plansData"));
        return Reply.json(o);
    }

    private Reply bannerPlanInfo(Req r, Caller c) {
        JsonObject info = Store.obj(store.seed, "bannerPlanInfo");
        JsonObject data = new JsonObject();
        data.addProperty("type", info.get("type").getAsString());
        data.addProperty("title", Store.local(info, "title", r.language()));
        data.addProperty("description", Store.local(info, "description", r.language()));
        JsonObject o = ok();
        o.addProperty("message", "");
        o.add("data", data);
        return Reply.json(o);
    }

    // ---- what the user has -------------------------------------------------------------------

    /** The user's ad-limit packages with their ads per category (PaidPackagesModel); one when userPackageId. */
    private Reply paidPackages(Req r, Caller c, String only) {
        JsonArray data = new JsonArray();
        for (JsonObject p : store.where("userPackages", "userId", c.userId)) {
            if (only != null && !only.equals(p.get("id").getAsString())) {
                continue;
            }
            JsonObject pkg = Store.find(store.list("categoryPackages"), "id", p.get("packageId").getAsString());
            List<JsonObject> ads = packageAds(p);
            JsonObject cat = new JsonObject();
            cat.addProperty("categoryId", p.get("categoryId").getAsString());
            cat.addProperty("categoryName", categoryName(r, p.get("categoryId").getAsString()));
            cat.addProperty("allowesAdsCount", p.get("ads").getAsString());
            cat.addProperty("submittedAdsCount", String.valueOf(ads.size()));
            JsonArray adsData = new JsonArray();
            for (JsonObject a : ads) {
                adsData.add(views.ad(r, c, a));
            }
            cat.add("adsData", adsData);
            JsonArray cats = new JsonArray();
            cats.add(cat);
            JsonObject o = new JsonObject();
            o.addProperty("id", p.get("packageId").getAsString());
            o.addProperty("user_package_id", p.get("id").getAsString());
            o.addProperty("title", pkg == null ? "" : Store.local(pkg, "name", r.language()));
            o.addProperty("description", pkg == null ? "" : Store.local(pkg, "description", r.language()));
            o.addProperty("allowesAdsCount", p.get("ads").getAsString());
            o.addProperty("packageCost", pkg == null ? "0" : pkg.get("price").getAsString());
            o.addProperty("activeFrom", time(p.get("paidAt").getAsLong()));
            o.addProperty("activeTo", time(p.get("until").getAsLong()));
            o.addProperty("isPackageOutDate", !active(p));
            o.add("categoriesData", cats);
            data.add(o);
        }
        JsonObject o = ok();
        o.addProperty("message", data.size() == 0 ? say(r, "You have no paid packages", "لا توجد لديك باقات مدفوعة") : "");
        o.add("data", data);
        return Reply.json(o);
    }

    /** The account overview: free ads per category ("free") and the bought packages, newest first. */
    private Reply categoryUserPackages(Req r, Caller c) {
        JsonArray free = new JsonArray();
        for (JsonElement e : store.list("categoryLimits")) {
            JsonObject l = e.getAsJsonObject();
            String categoryId = l.get("categoryId").getAsString();
            JsonObject type = new JsonObject();
            type.addProperty("name", say(r, "Free ads", "إعلانات مجانية"));
            type.addProperty("limit", l.get("freeAds").getAsInt());
            type.addProperty("usedAdsCount", Math.min(l.get("freeAds").getAsInt(), store.liveAds(c.userId, categoryId)));
            JsonArray types = new JsonArray();
            types.add(type);
            JsonObject o = new JsonObject();
            o.addProperty("categoryId", l.get("categoryId").getAsInt());
            o.addProperty("categoryName", categoryName(r, categoryId));
            o.add("types", types);
            free.add(o);
        }
        List<JsonObject> mine = store.where("userPackages", "userId", c.userId);
        mine.sort(Comparator.comparingLong((JsonObject p) -> p.get("paidAt").getAsLong()).reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : mine) {
            rows.add(userPackage(r, p));
        }
        rows.sort(Comparator.comparingInt(p -> p.get("isExpired").getAsInt()));
        JsonObject data = new JsonObject();
        data.add("packages", array(page(rows, r.integer("page", 1), Math.max(1, r.integer("perPage", 20)))));
        data.add("free", free);
        JsonObject o = ok();
        o.add("data", data);
        return Reply.json(o);
    }

    /** Free and package ads in all categories: how many there are and how many are used. */
    private Reply generalLimits(Req r, Caller c) {
        long allFree = 0, usedFree = 0, allPackage = 0, usedPackage = 0;
        for (JsonElement e : store.list("categoryLimits")) {
            JsonObject l = e.getAsJsonObject();
            int freeAds = l.get("freeAds").getAsInt();
            allFree += freeAds;
            usedFree += Math.min(freeAds, store.liveAds(c.userId, l.get("categoryId").getAsString()));
        }
        for (JsonObject p : store.where("userPackages", "userId", c.userId)) {
            if (active(p)) {
                allPackage += p.get("ads").getAsInt();
                usedPackage += packageAds(p).size();
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("allFreeAdsCount", allFree);
        data.addProperty("usedFreeAdsCount", usedFree);
        data.addProperty("allPackageAdsCount", allPackage);
        data.addProperty("usedPackageAdsCount", usedPackage);
        JsonObject o = ok();
        o.add("data", data);
        return Reply.json(o);
    }

    /** Whether the user may post one more ad in a category: "0" yes, "1" with what to do. */
    private Reply checkUserPackages(Req r, Caller c) {
        JsonObject root = store.rootCategory(r.str("categoryId"));
        if (root == null) {
            return fail(say(r, "Unknown category", "القسم غير موجود"));
        }
        String id = root.get("id").getAsString();
        JsonObject o = new JsonObject();
        if (store.liveAds(c.userId, id) < store.adAllowance(c.userId, id)) {
            o.addProperty("status", "0");
            o.addProperty("message", "");
        } else {
            o.addProperty("status", "1");
            o.addProperty("message", say(r, "You used all your ads in " + Store.local(root, "name", "en") + ". Buy an ad package or contact us.",
                    "استخدمت كل إعلاناتك في " + Store.local(root, "name", "ar") + ". اشترِ باقة إعلانات أو تواصل معنا."));
            o.addProperty("whatsApp", 1);
            o.addProperty("whatsAppNumber", store.settings.get("whats_app_number").getAsString());
        }
        return Reply.json(o);
    }
}
