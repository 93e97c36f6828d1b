/*
 * Stand-in for the app's server (test/dev only): the rest of browsing the classifieds ("/mzad"):
 * sort options, the category tree and the motors/models lists the filter sheets read
 * (parseCategories / parseSubCategories, models/mainCategory), ads on a map (parseLocationAdsData),
 * real-estate projects (CategoryProject) and their ads, the company directory and showrooms
 * (parseCompanies, parseCompanyCategories, parseFeatureAds) and company registration requests.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.server.StandInServer.Reply;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class BrowseRoutes extends Routes {

    BrowseRoutes(Store store, Views views) {
        super(store, views);
        add("/get-sorting-filters-new-design", Access.GUEST, this::sortOptions);
        add("/get-sorting-filters", Access.GUEST, this::olderSortOptions);
        add("/get-sub-categories", Access.GUEST, this::subCategories);
        add("/get-motors-models", Access.GUEST, this::motorsModels);
        add("/get-location", Access.GUEST, this::adsOnMap);
        add("/get-projects", Access.GUEST, this::projects);
        add("/get-project-ads", Access.GUEST, this::projectAds);
        add("/get-company-categories", Access.GUEST, this::companyCategories);
        add("/get-companies-users", Access.GUEST, this::companies);
        add("/get-companies-users-search", Access.GUEST, this::companies);
        add("/create-company", Access.GUEST, this::registerCompany);
        add("/register-company", Access.GUEST, this::registerCompany);
    }

    // ---- sorting -----------------------------------------------------------------------------

    /** The "most" groups and "time" periods the list screen combines into sortBy "group,period". */
    private Reply sortOptions(Req r, Caller c) {
        String lang = r.language();
        JsonObject sorting = Store.obj(store.seed, "sorting");
        JsonObject filters = new JsonObject();
        for (String key : new String[]{"most", "time"}) {
            JsonArray list = new JsonArray();
            for (JsonElement e : Store.arr(sorting, key)) {
                JsonObject s = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("id", s.get("id").getAsInt());
                o.addProperty("name", Store.local(s, "name", lang));
                list.add(o);
            }
            filters.add(key, list);
        }
        JsonObject o = ok();
        o.add("sortByFilters", filters);
        return Reply.json(o);
    }

    /** The older screen's list (parseSortByFilterResponse): the ids its sortBy sends. */
    private Reply olderSortOptions(Req r, Caller c) {
        JsonArray list = new JsonArray();
        for (JsonElement e : Store.arr(Store.obj(store.seed, "sorting"), "older")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("filterId", s.get("id").getAsString());
            o.addProperty("filterName", Store.local(s, "name", r.language()));
            o.addProperty("filterImage", url(r, s.get("image").getAsString()));
            list.add(o);
        }
        JsonObject o = ok();
        o.add("sortByFilters", list);
        return Reply.json(o);
    }

    // ---- category tree -----------------------------------------------------------------------

    /** Main categories with their sub-categories and sub-sub-categories; one when "categoryId". */
    private Reply subCategories(Req r, Caller c) {
        String lang = r.language();
        String only = r.str("categoryId");
        JsonArray list = new JsonArray();
        for (JsonElement e : store.categories) {
            JsonObject cat = e.getAsJsonObject();
            String id = cat.get("id").getAsString();
            if (!only.isEmpty() && !only.equals("0") && !only.equals(id)) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("categoryId", id);
            o.addProperty("categoryName", Store.local(cat, "name", lang));
            o.addProperty("categoryNameEnglish", Store.local(cat, "name", "en"));
            o.addProperty("categoryNameArabic", Store.local(cat, "name", "ar"));
            o.addProperty("categoryImage", url(r, cat.get("image").getAsString()));
            o.addProperty("categorySmallImage", url(r, cat.get("image").getAsString()));
            o.addProperty("categoryType", cat.get("categoryType").getAsString());
            o.addProperty("haveLocation", cat.get("haveLocation").getAsString());
            o.addProperty("isShowAddCommentAndLikes", "1");
            o.addProperty("allDataIncluded", 1);
            o.addProperty("isPlanCategory", Store.arr(store.seed, "categoryPlans").size() > 0 ? 1 : 0);
            JsonArray types = new JsonArray();
            for (JsonElement t : Store.arr(cat, "advertiseTypes")) {
                JsonObject at = t.getAsJsonObject();
                JsonObject to = new JsonObject();
                to.addProperty("categoryAdvertiseTypeId", at.get("id").getAsString());
                to.addProperty("categoryAdvertiseTypeName", Store.local(at, "name", lang));
                to.addProperty("categoryAdvertiseTypeDefaultView", "1");
                // 0: the ads' productPrice comes written with commas and currency (Views.ad)
                to.addProperty("categoryAdvertiseTypePriceWithComma", 0);
                types.add(to);
            }
            o.add("categoryAdvertiseTypes", types);
            o.add("subCategoryAdvertiseTypes", new JsonArray());
            o.add("subCategories", subList(r, Store.arr(cat, "children")));
            list.add(o);
        }
        JsonObject o = ok();
        o.add("categories", list);
        return Reply.json(o);
    }

    /** Sub-categories (parseSubCategories) with their children as sub-sub-categories. */
    private JsonArray subList(Req r, JsonArray children) {
        String lang = r.language();
        JsonArray list = new JsonArray();
        for (JsonElement e : children) {
            JsonObject sub = e.getAsJsonObject();
            String id = sub.get("id").getAsString();
            JsonObject o = new JsonObject();
            o.addProperty("subcategoryId", id);
            o.addProperty("subcategoryName", Store.local(sub, "name", lang));
            o.addProperty("subcategoryNameEnglish", Store.local(sub, "name", "en"));
            o.addProperty("subcategoryNameArabic", Store.local(sub, "name", "ar"));
            o.addProperty("subCategoryImage", url(r, sub.get("image").getAsString()));
            o.addProperty("countOfProducts", String.valueOf(store.liveAdsUnder(id).size()));
            JsonArray subsub = new JsonArray();
            for (JsonElement m : Store.arr(sub, "children")) {
                JsonObject model = m.getAsJsonObject();
                JsonObject mo = new JsonObject();
                mo.addProperty("subsubCategoryId", model.get("id").getAsString());
                mo.addProperty("subsubCategoryName", Store.local(model, "name", lang));
                mo.addProperty("subsubCategoryNameEnglish", Store.local(model, "name", "en"));
                mo.addProperty("subsubCategoryNameArabic", Store.local(model, "name", "ar"));
                mo.addProperty("subsubCategoryImage", url(r, model.get("image").getAsString()));
                mo.addProperty("allDataIncluded", 1);
                subsub.add(mo);
            }
            o.add("subsubCategories", subsub);
            list.add(o);
        }
        return list;
    }

    /** The car makes (sub-categories of the car categories, type "1") with their models. */
    private Reply motorsModels(Req r, Caller c) {
        JsonArray makes = new JsonArray();
        for (JsonElement e : store.categories) {
            JsonObject cat = e.getAsJsonObject();
            if (cat.get("categoryType").getAsString().equals("1")) {
                subList(r, Store.arr(cat, "children")).forEach(makes::add);
            }
        }
        JsonObject o = ok();
        o.addProperty("lastUpdateTime", String.valueOf(store.startMillis / 1000));
        o.add("categories", makes);
        return Reply.json(o);
    }

    // ---- map ---------------------------------------------------------------------------------

    /** Live ads with a location inside the box min/maxLatitude, min/maxLongitude. */
    private Reply adsOnMap(Req r, Caller c) {
        String lang = r.language();
        double minLat = r.number("minLatitude", -90), maxLat = r.number("maxLatitude", 90);
        double minLng = r.number("minLongitude", -180), maxLng = r.number("maxLongitude", 180);
        String categoryId = r.str("categoryId"), sub = r.str("subCategoryId"), type = r.str("categoryAdType");
        JsonArray list = new JsonArray();
        for (JsonObject a : store.liveAdsUnder(categoryId.isEmpty() || categoryId.equals("0") ? null : categoryId)) {
            if (!a.has("lat")) {
                continue;
            }
            double lat = a.get("lat").getAsDouble(), lng = a.get("long").getAsDouble();
            if (lat < minLat || lat > maxLat || lng < minLng || lng > maxLng
                    || (!sub.isEmpty() && !Store.inCategory(a, sub))
                    || (!type.isEmpty() && !type.equals("0") && !type.equals(a.get("categoryAdvertiseTypeId").getAsString()))) {
                continue;
            }
            JsonObject full = views.ad(r, c, a);
            JsonObject cat = store.category(a.get("categoryId").getAsString());
            JsonObject o = new JsonObject();
            o.addProperty("productID", a.get("id").getAsString());
            o.addProperty("productName", full.get("productName").getAsString());
            o.addProperty("productPrice", full.get("productPrice").getAsString());
            o.addProperty("productDescription", full.get("productDescription").getAsString());
            o.addProperty("productUserPhone", full.has("userNumber") ? full.get("userNumber").getAsString() : "");
            o.addProperty("location", full.get("cityName").getAsString());
            o.addProperty("latitude", String.valueOf(lat));
            o.addProperty("longitude", String.valueOf(lng));
            o.addProperty("productLikes", full.get("likeCount").getAsString());
            o.addProperty("productComments", full.get("commentCount").getAsString());
            o.addProperty("productMainImage", full.get("productMainImage").getAsString());
            o.addProperty("productCategory", cat == null ? "" : Store.local(cat, "name", lang));
            o.addProperty("productSubCategory", full.get("subCategoryName").getAsString());
            o.addProperty("productAdvertiseType", full.get("categoryAdvertiseTypeName").getAsString());
            o.addProperty("productLang", full.get("lang").getAsString());
            o.addProperty("isSilverAd", full.get("isSilverAd").getAsString());
            o.add("properties", new JsonArray());
            list.add(o);
        }
        JsonObject o = ok();
        o.addProperty("countOfProducts", String.valueOf(list.size()));
        o.add("products", list);
        return Reply.json(o);
    }

    // ---- projects ----------------------------------------------------------------------------

    private Reply projects(Req r, Caller c) {
        String lang = r.language();
        JsonArray list = new JsonArray();
        for (JsonObject p : store.where("projects", "categoryId", r.str("categoryId"))) {
            JsonObject o = new JsonObject();
            o.addProperty("projectId", p.get("projectId").getAsString());
            o.addProperty("name", Store.local(p, "name", lang));
            o.addProperty("description", Store.local(p, "description", lang));
            o.addProperty("icon", url(r, p.get("icon").getAsString()));
            o.addProperty("image", url(r, p.get("image").getAsString()));
            list.add(o);
        }
        JsonObject o = ok();
        o.add("projects", list);
        return Reply.json(o);
    }

    /** The live ads of a project, newest first, 50 a page (parseServerResultProduct). */
    private Reply projectAds(Req r, Caller c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : store.liveAdsUnder(null)) {
            if (a.has("projectId") && a.get("projectId").getAsString().equals(r.str("projectId"))) {
                list.add(a);
            }
        }
        list.sort(Comparator.comparingLong((JsonObject a) -> store.when(a, "postedHoursAgo")).reversed());
        JsonArray products = new JsonArray();
        for (JsonObject a : page(list, r.integer("page", 1), perPage(r, 50))) {
            products.add(views.ad(r, c, a));
        }
        JsonObject o = ok();
        o.addProperty("message", "");
        o.add("products", products);
        return Reply.json(o);
    }

    // ---- companies ---------------------------------------------------------------------------

    private List<JsonObject> companyUsers() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.users) {
            if (e.getAsJsonObject().get("isCompany").getAsString().equals("1")) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** The directory's categories and its featured companies. */
    private Reply companyCategories(Req r, Caller c) {
        String lang = r.language();
        JsonArray cats = new JsonArray();
        for (JsonElement e : store.list("companyCategories")) {
            JsonObject k = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("categoryId", k.get("id").getAsString());
            o.addProperty("categoryName", Store.local(k, "name", lang));
            o.addProperty("productMainImage", url(r, k.get("image").getAsString()));
            o.addProperty("categoryCompanyImage", url(r, k.get("image").getAsString()));
            cats.add(o);
        }
        JsonArray featured = new JsonArray();
        for (JsonObject u : companyUsers()) {
            if (u.has("companyFeatured") && u.get("companyFeatured").getAsBoolean()) {
                JsonObject o = new JsonObject();
                o.addProperty("userId", u.get("userId").getAsLong());
                o.addProperty("companyProfileNumber", u.get("userNumber").getAsString());
                o.addProperty("companyFeaturedImage", url(r, u.get("companyBanner").getAsString()));
                o.addProperty("url", u.has("website") ? u.get("website").getAsString() : "");
                featured.add(o);
            }
        }
        JsonObject o = ok();
        o.add("categories", cats);
        o.add("companiesFeatureAds", featured);
        return Reply.json(o);
    }

    /**
     * Companies of a directory category, or with live ads in a classifieds category
     * ("categoryId"; empty or "0" = all), whose name has "searchStr"; most ads first.
     */
    private Reply companies(Req r, Caller c) {
        String categoryId = r.str("categoryId");
        String search = r.str("searchStr").trim().toLowerCase(Locale.ROOT);
        boolean all = categoryId.isEmpty() || categoryId.equals("0");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject u : companyUsers()) {
            long uid = u.get("userId").getAsLong();
            boolean inCategory = all || (u.has("companyCategoryId") && u.get("companyCategoryId").getAsString().equals(categoryId));
            for (JsonObject a : all ? List.<JsonObject>of() : store.liveAdsUnder(categoryId)) {
                inCategory |= a.get("userId").getAsLong() == uid;
            }
            if (inCategory && (search.isEmpty() || u.get("userName").getAsString().toLowerCase(Locale.ROOT).contains(search))) {
                list.add(u);
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : list) {
            rows.add(companyJson(r, u));
        }
        rows.sort(Comparator.comparingInt((JsonObject o) -> Integer.parseInt(o.get("numberOfAds").getAsString())).reversed());
        JsonObject o = ok();
        o.addProperty("message", "");
        o.addProperty("lastUpdateTime", String.valueOf(store.now() / 1000));
        o.add("companies", array(page(rows, r.integer("page", 1), perPage(r, 20))));
        return Reply.json(o);
    }

    private JsonObject companyJson(Req r, JsonObject u) {
        long uid = u.get("userId").getAsLong();
        int ads = 0;
        long seen = 0;
        JsonArray images = new JsonArray();
        for (JsonObject a : store.liveAdsUnder(null)) {
            if (a.get("userId").getAsLong() == uid) {
                ads++;
                seen += a.get("views").getAsLong();
                if (!store.mainImage(a).isEmpty() && images.size() < 5) {
                    images.add(url(r, store.mainImage(a)));
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("userId", String.valueOf(uid));
        o.addProperty("userName", u.get("userName").getAsString());
        o.addProperty("userImage", url(r, u.get("userPhoto").getAsString()));
        o.addProperty("numberOfViews", String.valueOf(seen));
        o.addProperty("numberOfAds", String.valueOf(ads));
        o.addProperty("userDescription", u.get("userSmallDescription").getAsString());
        o.addProperty("userWebsiteUrl", u.has("website") ? u.get("website").getAsString() : "");
        o.addProperty("userCountry", u.get("userCountry").getAsString());
        o.addProperty("userNumber", u.get("userNumber").getAsString());
        o.addProperty("companyBanner", u.has("companyBanner") ? url(r, u.get("companyBanner").getAsString()) : "");
        o.add("userAds", images);
        o.add("companyAds", images); // the same pictures under the key the older company picker reads
        return o;
    }

    /**
     * A request to list a company (name, 8-digit number, email, details); one open request per
     * number. The office reviews it, so it stays "pending" here.
     */
    private Reply registerCompany(Req r, Caller c) {
        String number = Store.normaliseNumber(r.str("companyNumber"));
        if (number.length() != 8) {
            return fail(say(r, "Enter an 8 digit number", "أدخل رقمًا من ٨ أرقام"));
        }
        if (r.route.equals("/create-company") && (r.str("companyName").trim().isEmpty()
                || !r.str("companyEmail").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))) {
            return fail(say(r, "Enter the company name and a valid email", "أدخل اسم الشركة وبريدًا إلكترونيًا صحيحًا"));
        }
        if (!store.where("companyRequests", "companyNumber", number).isEmpty()) {
            return fail(say(r, "A request for this number is already under review", "يوجد طلب لهذا الرقم قيد المراجعة"));
        }
        JsonObject q = new JsonObject();
        q.addProperty("id", store.newId("companyRequests", "id"));
        q.addProperty("companyNumber", number);
        q.addProperty("companyName", r.str("companyName"));
        q.addProperty("companyEmail", r.str("companyEmail"));
        q.addProperty("companyDetails", r.str("companyDetails"));
        q.addProperty("userId", c.userId);
        q.addProperty("status", "pending");
        q.addProperty("at", store.now());
        store.list("companyRequests").add(q);
        return Reply.json(done(say(r, "Your request is received; we will contact you", "تم استلام طلبك وسنتواصل معك")));
    }
}
