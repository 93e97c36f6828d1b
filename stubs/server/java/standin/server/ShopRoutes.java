/*
 * Stand-in for the app's server (test/dev only): the shop APIs. "/ecomm" and "/ecomm/v1" answer
 * JSON:API documents in the Aimeos form the shop's models read (com/eltavik/ecomm/model: Data,
 * Included, Attributes with dotted keys, Relationships, Links): catalogs, products (texts, media,
 * prices, attributes, properties, variants), stock, the session basket (products, address,
 * services, coupon), orders, the customer and addresses, services and attributes. "/ecommerce"
 * holds the session, stock check, ratings, questions and voucher PINs; "/mzad/api/ecommerce-order"
 * links a gateway payment to an order. Errors are HTTP 422 {"errors":[{"title": ...}]} (the
 * shop client shows the first title).
 *
 * Who: the cart session ("laravel_session" from /ecommerce/session) carries the basket and,
 * after /ecomm/v1/login, the customer; "Authorization" is the classifieds access token.
 * An order is paid only when a gateway payment completed through its page is linked to it
 * (Store.settleOrder); cash on delivery stays pending.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import standin.server.StandInServer.Reply;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class ShopRoutes extends Routes {

    ShopRoutes(Store store, Views views) {
        super(store, views);
        // /ecomm and /ecomm/v1
        add("/catalog", Access.OPEN, this::catalog);
        add("/product", Access.OPEN, this::products);
        add("/stock", Access.OPEN, this::stock);
        add("/attribute", Access.OPEN, this::attributes);
        add("/service", Access.OPEN, this::services);
        add("/basket", Access.OPEN, this::basket);
        add("/order", Access.USER, this::order);
        add("/customer", Access.USER, this::customer);
        add("/login", Access.OPEN, this::login);
        add("/register", Access.OPEN, this::register);
        add("/logout", Access.OPEN, this::logout);
        // /ecommerce
        add("/session", Access.OPEN, this::newSession);
        add("/check-user-session", Access.OPEN, this::checkSession);
        add("/products/stock", Access.OPEN, this::basketStock);
        add("/product/rating/{productId}", Access.OPEN, this::ratings);
        add("/product/rating", Access.USER, this::rate);
        add("/product/check/rating", Access.USER, this::checkRated);
        add("/get-questions/{productId}", Access.OPEN, this::questions);
        add("/send/question", Access.USER, this::ask);
        add("/get-paythem-transaction-voucher-pin", Access.USER, this::voucherPin);
        // /mzad/api
        add("/ecommerce-order", Access.USER, this::linkPayment);
    }

    /** The user is the bearer's (classifieds access token) or the cart session's customer's. */
    @Override
    Object caller(Req r, Access access) {
        long userId = 0;
        String authorization = r.header("Authorization");
        if (authorization != null && !authorization.trim().isEmpty()) {
            String[] parts = authorization.trim().split("\\s+");
            String token = parts[parts.length - 1];
            if (store.check(token) == Store.TokenState.VALID) {
                userId = store.session(token).userId;
            }
        }
        JsonObject customer = sessionCustomer(r);
        if (userId == 0 && customer != null && customer.has("userId")) {
            userId = customer.get("userId").getAsLong();
        }
        if (access == Access.USER && userId == 0 && customer == null) {
            return Reply.error(401, "login_required", "Unauthenticated.");
        }
        return new Caller(userId, null, null);
    }

    private static Reply error(int status, String title) {
        JsonObject e = new JsonObject();
        e.addProperty("title", title);
        JsonArray errors = new JsonArray();
        errors.add(e);
        JsonObject o = new JsonObject();
        o.add("errors", errors);
        return Reply.json(status, o);
    }

    private static JsonObject result(int success, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("message", message);
        return o;
    }

    private static String lang(Req r) {
        String l = r.str("locale").isEmpty() ? r.language() : r.str("locale");
        return l.startsWith("ar") ? "ar" : "en";
    }

    /** The shop API's address (/ecomm), which the links of its documents point into. */
    private static String base(Req r) {
        return r.origin() + "/ecomm";
    }

    // ---- sessions and customers --------------------------------------------------------------

    private JsonObject session(Req r) {
        String token = r.str("laravel_session");
        // Links the server hands out (basket, order) carry no session: the client sends its session cookie with them.
        String cookies = r.header("Cookie");
        if (token.isEmpty() && cookies != null) {
            for (String c : cookies.split(";\\s*")) {
                if (c.startsWith("laravel_session=")) token = c.substring("laravel_session=".length());
            }
        }
        return token.isEmpty() ? null : Store.find(store.list("shopSessions"), "token", token);
    }

    private JsonObject sessionCustomer(Req r) {
        JsonObject s = session(r);
        return s == null || !s.has("customerId") ? null : Store.find(store.list("shopCustomers"), "id", s.get("customerId").getAsString());
    }

    /** The customer of the request: the session's, else the one of the signed-in user. */
    private JsonObject customerOf(Req r, Caller c) {
        JsonObject k = sessionCustomer(r);
        if (k == null && c.isUser()) {
            List<JsonObject> mine = store.where("shopCustomers", "userId", c.userId);
            k = mine.isEmpty() ? null : mine.get(0);
        }
        return k;
    }

    private Reply newSession(Req r, Caller c) {
        JsonObject s = new JsonObject();
        s.addProperty("token", store.token(20));
        s.add("basket", new JsonObject());
        store.list("shopSessions").add(s);
        JsonObject o = new JsonObject();
        o.addProperty("session", s.get("token").getAsString());
        Reply reply = Reply.json(o);
        reply.cookie = "laravel_session=" + s.get("token").getAsString() + "; Max-Age=7200; Path=/";
        return reply;
    }

    private Reply checkSession(Req r, Caller c) {
        JsonObject o = new JsonObject();
        o.addProperty("session", sessionCustomer(r) != null ? 1 : 0);
        return Reply.json(o);
    }

    private JsonObject loginData(JsonObject k) {
        JsonObject d = new JsonObject();
        d.addProperty("id", k.get("id").getAsInt());
        d.addProperty("name", k.get("name").getAsString());
        d.addProperty("username", k.get("mobile").getAsString());
        d.addProperty("email", k.get("email").getAsString());
        d.addProperty("mobile", k.get("mobile").getAsString());
        d.addProperty("api_token", store.token(16));
        return d;
    }

    /** Binds the cart session to the customer with this "mobile" (password mobile + "@ecom"). */
    private Reply login(Req r, Caller c) {
        String mobile = Store.normaliseNumber(r.str("mobile"));
        JsonObject k = null;
        for (JsonElement e : store.list("shopCustomers")) {
            k = Store.normaliseNumber(e.getAsJsonObject().get("mobile").getAsString()).equals(mobile) ? e.getAsJsonObject() : k;
        }
        JsonObject s = session(r);
        JsonObject o = new JsonObject();
        if (k == null) {
            o.addProperty("success", 1);
            o.addProperty("status_code", 400);
            o.addProperty("error", say(r, "No shop account for this number", "لا يوجد حساب متجر لهذا الرقم"));
            return Reply.json(o);
        }
        if (s == null || !r.str("password").equals(mobile + "@ecom")) {
            o.addProperty("success", 1);
            o.addProperty("status_code", 401);
            o.addProperty("error", say(r, "Login failed", "فشل تسجيل الدخول"));
            return Reply.json(o);
        }
        s.addProperty("customerId", k.get("id").getAsInt());
        o.addProperty("success", 0);
        o.addProperty("status_code", 200);
        o.add("data", loginData(k));
        return Reply.json(o);
    }

    /** A shop account for a mobile number (the classifieds user with that number owns it) and a login. */
    private Reply register(Req r, Caller c) {
        String mobile = Store.normaliseNumber(r.str("mobile"));
        JsonObject o = new JsonObject();
        if (mobile.length() < 6 || !r.str("password").equals(r.str("c_password"))) {
            o.addProperty("success", 1);
            o.addProperty("status_code", 422);
            o.addProperty("error", say(r, "Check the number and password", "تحقق من الرقم وكلمة المرور"));
            return Reply.json(o);
        }
        for (JsonElement e : store.list("shopCustomers")) {
            if (Store.normaliseNumber(e.getAsJsonObject().get("mobile").getAsString()).equals(mobile)) {
                o.addProperty("success", 1);
                o.addProperty("status_code", 409);
                o.addProperty("error", say(r, "This number already has an account", "لهذا الرقم حساب بالفعل"));
                return Reply.json(o);
            }
        }
        JsonObject user = store.userByNumber("", mobile);
        JsonObject k = new JsonObject();
        k.addProperty("id", store.newId("shopCustomers", "id"));
        if (user != null) {
            k.addProperty("userId", user.get("userId").getAsLong());
        }
        k.addProperty("name", r.str("name"));
        k.addProperty("email", r.str("email"));
        k.addProperty("mobile", mobile);
        k.add("addresses", new JsonArray());
        store.list("shopCustomers").add(k);
        JsonObject s = session(r);
        if (s != null) {
            s.addProperty("customerId", k.get("id").getAsInt());
        }
        o.addProperty("success", 0);
        o.addProperty("status_code", 200);
        o.add("data", loginData(k));
        return Reply.json(o);
    }

    private Reply logout(Req r, Caller c) {
        JsonObject s = session(r);
        if (s != null) {
            s.remove("customerId");
        }
        return Reply.json(result(0, ""));
    }

    // ---- JSON:API building -------------------------------------------------------------------

    /** A document being built: its included resources by "type-id". */
    private static final class Doc {
        final Map<String, JsonObject> included = new LinkedHashMap<>();
        final Set<String> include;

        Doc(String include) {
            this.include = new HashSet<>(Arrays.asList(include.split(",")));
        }

        boolean wants(String type) {
            return include.contains(type);
        }

        void add(JsonObject resource) {
            included.putIfAbsent(resource.get("type").getAsString() + "-" + resource.get("id").getAsString(), resource);
        }

        JsonArray includedArray() {
            JsonArray a = new JsonArray();
            included.values().forEach(a::add);
            return a;
        }
    }

    private static JsonObject resource(String type, String id, JsonObject attributes) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("type", type);
        o.add("attributes", attributes);
        o.add("relationships", new JsonObject());
        return o;
    }

    /** Adds {id, type[, attributes]} to the resource's relationship "name". */
    private static void relate(JsonObject res, String name, JsonObject target, JsonObject listAttributes) {
        JsonObject rels = res.getAsJsonObject("relationships");
        if (!rels.has(name)) {
            JsonObject rel = new JsonObject();
            rel.add("data", new JsonArray());
            rels.add(name, rel);
        }
        JsonObject ref = new JsonObject();
        ref.addProperty("id", target.get("id").getAsString());
        ref.addProperty("type", target.get("type").getAsString());
        if (listAttributes != null) {
            ref.add("attributes", listAttributes);
        }
        rels.getAsJsonObject(name).getAsJsonArray("data").add(ref);
    }

    private static JsonObject listType(String prefix, String type) {
        JsonObject o = new JsonObject();
        o.addProperty(prefix + ".lists.type", type);
        return o;
    }

    private JsonObject text(String owner, String type, String lang, String content) {
        JsonObject a = new JsonObject();
        a.addProperty("text.id", owner + "-" + type);
        a.addProperty("text.type", type);
        a.addProperty("text.languageid", lang);
        a.addProperty("text.label", content.replaceAll("<[^>]*>", ""));
        a.addProperty("text.content", content);
        return resource("text", owner + "-" + type + "-" + lang, a);
    }

    private JsonObject media(Req r, String owner, String type, String image, int n) {
        JsonObject a = new JsonObject();
        a.addProperty("media.id", owner + "-" + type + "-" + n);
        a.addProperty("media.type", type);
        a.addProperty("media.label", image);
        a.addProperty("media.mimetype", "image/png");
        a.addProperty("media.url", mediaPath(image));
        a.addProperty("media.preview", mediaPath(image));
        return resource("media", owner + "-" + type + "-" + n, a);
    }

    /** A shop picture as the shop gives it: a path under its media root (/ecommerce), which the app puts in front. */
    private static String mediaPath(String image) {
        return image.isEmpty() ? "" : "img/" + image;
    }

    /** Adds the texts ("name", "short", "long", "seemore") of a seed object in the language wanted. */
    private void texts(Req r, Doc doc, JsonObject res, JsonObject seedObj, String owner) {
        for (String type : new String[]{"name", "short", "long", "seemore"}) {
            String content = Store.local(seedObj, type, lang(r));
            if (!content.isEmpty()) {
                JsonObject t = text(owner, type, lang(r), content);
                relate(res, "text", t, listType(res.get("type").getAsString().replace("/", "."), "default"));
                if (doc.wants("text")) {
                    doc.add(t);
                }
            }
        }
    }

    // ---- catalog -----------------------------------------------------------------------------

    private List<JsonObject> childCatalogs(String parentId) {
        List<JsonObject> out = store.where("shopCatalogs", "parentId", parentId);
        out.sort(Comparator.comparingInt(k -> k.get("id").getAsInt()));
        return out;
    }

    private JsonObject catalogJson(Req r, JsonObject k, Doc doc) {
        String id = k.get("id").getAsString();
        JsonObject a = new JsonObject();
        a.addProperty("catalog.id", id);
        a.addProperty("catalog.code", k.get("code").getAsString());
        a.addProperty("catalog.label", Store.local(k, "name", "en"));
        a.addProperty("catalog.status", 1);
        a.add("catalog.config", k.has("config") ? k.getAsJsonObject("config") : new JsonObject());
        a.addProperty("catalog.has.children", !childCatalogs(id).isEmpty());
        JsonObject res = resource("catalog", id, a);
        texts(r, doc, res, k, "catalog-" + id);
        if (k.has("image")) {
            for (String type : new String[]{"default", "image", "image_dark", "ar_image", "ar_image_dark"}) {
                JsonObject m = media(r, "catalog-" + id, type, k.get("image").getAsString(), 0);
                relate(res, "media", m, listType("catalog", "default"));
                if (doc.wants("media")) {
                    doc.add(m);
                }
            }
        }
        return res;
    }

    /**
     * The tiles of a home page group that lists products: a catalog for each product, named and
     * pictured as it, whose config gives the product's id and price (what the home's grid shows and opens).
     */
    private List<JsonObject> productTiles(JsonObject group) {
        List<JsonObject> tiles = new ArrayList<>();
        for (JsonElement e : Store.arr(group, "products")) {
            JsonObject p = product(e.getAsString());
            if (p == null) {
                continue;
            }
            JsonObject t = new JsonObject();
            t.addProperty("id", group.get("id").getAsString() + "-" + p.get("id").getAsString());
            t.addProperty("code", "product-" + p.get("id").getAsString());
            t.addProperty("name_en", Store.local(p, "name", "en"));
            t.addProperty("name_ar", Store.local(p, "name", "ar"));
            if (Store.arr(p, "images").size() > 0) {
                t.addProperty("image", Store.arr(p, "images").get(0).getAsString());
            }
            JsonObject config = new JsonObject();
            config.addProperty("id", p.get("id").getAsString());
            config.addProperty("price", amount(finalPrice(p)));
            config.addProperty("rebate", amount(p.has("rebate") ? p.get("rebate").getAsDouble() : 0));
            config.addProperty("currency", "QAR");
            t.add("config", config);
            tiles.add(t);
        }
        return tiles;
    }

    /** A catalog ("id", else the root) with its children (include "catalog"), their texts and media. */
    private Reply catalog(Req r, Caller c) {
        JsonObject k = r.has("id") ? Store.find(store.list("shopCatalogs"), "id", r.str("id")) : childCatalogs("0").get(0);
        if (k == null) {
            return error(404, say(r, "Category not found", "القسم غير موجود"));
        }
        Doc doc = new Doc(r.str("include"));
        JsonObject data = catalogJson(r, k, doc);
        List<JsonObject> children = childCatalogs(k.get("id").getAsString());
        children.addAll(productTiles(k));
        for (JsonObject child : children) {
            JsonObject cj = catalogJson(r, child, doc);
            relate(data, "catalog", cj, listType("catalog", "default"));
            if (doc.wants("catalog")) {
                doc.add(cj);
            }
        }
        JsonObject o = new JsonObject();
        o.add("data", data);
        o.add("included", doc.includedArray());
        return Reply.json(o);
    }

    // ---- products ----------------------------------------------------------------------------

    private JsonObject product(String id) {
        return Store.find(store.list("shopProducts"), "id", id);
    }

    private static double finalPrice(JsonObject p) {
        return p.get("price").getAsDouble() - (p.has("rebate") ? p.get("rebate").getAsDouble() : 0);
    }

    private static String amount(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private JsonObject productJson(Req r, JsonObject p, Doc doc) {
        String id = p.get("id").getAsString();
        JsonObject a = new JsonObject();
        a.addProperty("product.id", id);
        a.addProperty("product.code", p.get("code").getAsString());
        a.addProperty("product.type", p.get("type").getAsString());
        a.addProperty("product.label", Store.local(p, "name", "en"));
        a.addProperty("product.status", 1);
        JsonObject config = new JsonObject();
        config.addProperty("min_quantity", p.has("minQty") ? p.get("minQty").getAsString() : "1");
        a.add("product.config", config);
        JsonObject res = resource("product", id, a);
        texts(r, doc, res, p, "product-" + id);
        int n = 0;
        for (JsonElement e : Store.arr(p, "images")) {
            JsonObject m = media(r, "product-" + id, "default", e.getAsString(), n++);
            relate(res, "media", m, listType("product", "default"));
            if (doc.wants("media")) {
                doc.add(m);
            }
        }
        JsonObject pa = new JsonObject();
        pa.addProperty("price.id", id);
        pa.addProperty("price.type", "default");
        pa.addProperty("price.currencyid", "QAR");
        pa.addProperty("price.quantity", 1);
        pa.addProperty("price.value", amount(finalPrice(p)));
        pa.addProperty("price.rebate", amount(p.has("rebate") ? p.get("rebate").getAsDouble() : 0));
        pa.addProperty("price.costs", "0.00");
        JsonObject price = resource("price", id, pa);
        relate(res, "price", price, listType("product", "default"));
        if (doc.wants("price")) {
            doc.add(price);
        }
        String attrList = p.has("variantOf") ? "variant" : "default";
        for (JsonElement e : Store.arr(p, "attributes")) {
            JsonObject at = attributeJson(r, Store.find(store.list("shopAttributes"), "id", e.getAsString()), doc);
            relate(res, "attribute", at, listType("product", attrList));
            if (doc.wants("attribute")) {
                doc.add(at);
            }
        }
        for (JsonElement e : Store.arr(p, "properties")) {
            JsonObject pr = e.getAsJsonObject();
            JsonObject prA = new JsonObject();
            // the details screen shows this as the row's label: the type's name, as with attributes
            prA.addProperty("product.property.type", Store.local(pr, "label", lang(r)));
            prA.addProperty("product.property.value", pr.get("value").getAsString());
            prA.addProperty("product.property.languageid", (String) null);
            JsonObject prop = resource("product/property", id + "-" + pr.get("type").getAsString(), prA);
            relate(res, "product/property", prop, null);
            if (doc.wants("product/property")) {
                doc.add(prop);
            }
        }
        for (JsonElement e : Store.arr(p, "catalogs")) {
            JsonObject k = Store.find(store.list("shopCatalogs"), "id", e.getAsString());
            if (k != null) {
                JsonObject kj = catalogJson(r, k, new Doc(""));
                relate(res, "catalog", kj, listType("catalog", "default"));
                if (doc.wants("catalog")) {
                    doc.add(kj);
                }
            }
        }
        for (JsonElement e : Store.arr(p, "variants")) {
            JsonObject v = product(e.getAsString());
            JsonObject vj = productJson(r, v, doc.wants("product") ? doc : new Doc(""));
            relate(res, "product", vj, listType("product", "default"));
            if (doc.wants("product")) {
                doc.add(vj);
            }
        }
        return res;
    }

    private JsonObject attributeJson(Req r, JsonObject at, Doc doc) {
        String id = at.get("id").getAsString();
        JsonObject a = new JsonObject();
        a.addProperty("attribute.id", id);
        a.addProperty("attribute.type", at.get("type").getAsString());
        a.addProperty("attribute.code", at.get("code").getAsString());
        a.addProperty("attribute.label", Store.local(at, "name", lang(r)));
        a.addProperty("attribute.position", at.get("position").getAsInt());
        a.addProperty("attribute.status", 1);
        JsonObject res = resource("attribute", id, a);
        // its name text: the label is its type's ("Colour"), the content its own ("Black"), as the app reads them
        JsonObject t = text("attribute-" + id, "name", lang(r), Store.local(at, "name", lang(r)));
        t.getAsJsonObject("attributes").addProperty("text.label", Store.local(at, "label", lang(r)));
        relate(res, "text", t, listType("attribute", "default"));
        if (doc.wants("text")) {
            doc.add(t);
        }
        return res;
    }

    /** Values of the parameters whose name starts with the prefix (the app's filter[...][i] keys). */
    private static List<String> values(Req r, String prefix) {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : r.params.entrySet()) {
            if (e.getKey().startsWith(prefix)) {
                for (JsonElement v : r.array(e.getKey())) {
                    out.add(v.getAsString());
                }
            }
        }
        return out;
    }

    /** The catalog and all catalogs under it. */
    private Set<String> subtree(String catalogId) {
        Set<String> out = new HashSet<>();
        out.add(catalogId);
        for (JsonObject k : childCatalogs(catalogId)) {
            out.addAll(subtree(k.get("id").getAsString()));
        }
        return out;
    }

    /**
     * One product ("id"), or a page of products: in the catalogs "filter[f_catid]" (with their
     * sub-catalogs; home page groups list their own products), having every attribute
     * "filter[f_optid]", whose name has every search word; "page[offset]"/"page[limit]".
     * With "aggregate" the answer counts the products per attribute id instead.
     */
    private Reply products(Req r, Caller c) {
        Doc doc = new Doc(r.str("include"));
        if (r.has("id")) {
            JsonObject p = product(r.str("id"));
            if (p == null) {
                return error(404, say(r, "Product not found", "المنتج غير موجود"));
            }
            JsonObject o = new JsonObject();
            o.add("data", productJson(r, p, doc));
            o.add("included", doc.includedArray());
            return Reply.json(o);
        }
        Set<String> catalogs = new HashSet<>();
        Set<String> groupProducts = new HashSet<>();
        for (String catId : values(r, "filter[f_catid]")) {
            catalogs.addAll(subtree(catId));
            JsonObject k = Store.find(store.list("shopCatalogs"), "id", catId);
            for (JsonElement e : k == null ? new JsonArray() : Store.arr(k, "products")) {
                groupProducts.add(e.getAsString());
            }
        }
        List<String> options = values(r, "filter[f_optid]");
        Set<String> words = new HashSet<>();
        for (String w : values(r, "filter[||]")) {
            words.add(w.toLowerCase(Locale.ROOT));
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.list("shopProducts")) {
            JsonObject p = e.getAsJsonObject();
            if (p.has("variantOf")) {
                continue;
            }
            boolean inCatalog = catalogs.isEmpty() || groupProducts.contains(p.get("id").getAsString());
            for (JsonElement k : Store.arr(p, "catalogs")) {
                inCatalog |= catalogs.contains(k.getAsString());
            }
            Set<String> attrs = new HashSet<>();
            for (JsonElement at : Store.arr(p, "attributes")) {
                attrs.add(at.getAsString());
            }
            for (JsonElement v : Store.arr(p, "variants")) {
                for (JsonElement at : Store.arr(product(v.getAsString()), "attributes")) {
                    attrs.add(at.getAsString());
                }
            }
            String names = (Store.local(p, "name", "en") + " " + Store.local(p, "name", "ar")).toLowerCase(Locale.ROOT);
            boolean matches = true;
            for (String w : words) {
                matches &= names.contains(w);
            }
            if (inCatalog && attrs.containsAll(options) && matches) {
                list.add(p);
            }
        }
        if (r.has("aggregate")) {
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JsonObject p : list) {
                for (JsonElement at : Store.arr(p, "attributes")) {
                    counts.merge(at.getAsString(), 1, Integer::sum);
                }
                for (JsonElement v : Store.arr(p, "variants")) {
                    for (JsonElement at : Store.arr(product(v.getAsString()), "attributes")) {
                        counts.merge(at.getAsString(), 1, Integer::sum);
                    }
                }
            }
            JsonArray data = new JsonArray();
            counts.forEach((id, n) -> {
                JsonObject d = new JsonObject();
                d.addProperty("id", id);
                d.addProperty("type", r.str("aggregate"));
                d.addProperty("attributes", String.valueOf(n));
                data.add(d);
            });
            JsonObject o = new JsonObject();
            o.add("data", data);
            return Reply.json(o);
        }
        int offset = Math.max(0, r.integer("page[offset]", 0)), limit = Math.max(1, r.integer("page[limit]", 20));
        JsonArray data = new JsonArray();
        for (JsonObject p : list.subList(Math.min(offset, list.size()), Math.min(list.size(), offset + limit))) {
            data.add(productJson(r, p, doc));
        }
        JsonObject o = new JsonObject();
        o.add("data", data);
        o.add("included", doc.includedArray());
        JsonObject meta = new JsonObject();
        meta.addProperty("total", list.size());
        o.add("meta", meta);
        JsonObject links = new JsonObject();
        if (offset + limit < list.size()) {
            String query = r.exchange.getRequestURI().getRawQuery();
            query = query == null ? "" : query.replaceAll("(^|&)page%5Boffset%5D=[^&]*|(^|&)page\\[offset\\]=[^&]*", "");
            links.addProperty("next", base(r) + "/product?" + (query.isEmpty() ? "" : query + "&") + "page%5Boffset%5D=" + (offset + limit));
        }
        o.add("links", links);
        return Reply.json(o);
    }

    private static int stockOf(JsonObject p) {
        return p != null && p.has("stock") ? p.get("stock").getAsInt() : 0;
    }

    /** Stock levels of the products with the codes "filter[s_prodcode]". */
    private Reply stock(Req r, Caller c) {
        JsonArray data = new JsonArray();
        for (String code : values(r, "filter[s_prodcode]")) {
            JsonObject p = Store.find(store.list("shopProducts"), "code", code);
            if (p == null || !p.has("stock")) {
                continue;
            }
            JsonObject a = new JsonObject();
            a.addProperty("stock.id", p.get("id").getAsString());
            a.addProperty("stock.productid", p.get("id").getAsString());
            a.addProperty("stock.productcode", code);
            a.addProperty("stock.type", "default");
            a.addProperty("stock.stocklevel", stockOf(p));
            data.add(resource("stock", p.get("id").getAsString(), a));
        }
        JsonObject o = new JsonObject();
        o.add("data", data);
        return Reply.json(o);
    }

    /** Stock and minimum quantity of the products "ids" (the checkout's check). */
    private Reply basketStock(Req r, Caller c) {
        JsonArray data = new JsonArray();
        for (JsonElement e : r.array("ids")) {
            JsonObject p = product(e.getAsString());
            if (p != null) {
                JsonObject o = new JsonObject();
                o.addProperty("id", p.get("id").getAsInt());
                o.addProperty("stock", stockOf(p));
                o.addProperty("min_quantity", p.has("minQty") ? p.get("minQty").getAsInt() : 1);
                data.add(o);
            }
        }
        JsonObject o = result(0, "");
        o.add("data", data);
        return Reply.json(o);
    }

    private Reply attributes(Req r, Caller c) {
        Doc doc = new Doc(r.str("include"));
        JsonArray data = new JsonArray();
        for (JsonElement e : store.list("shopAttributes")) {
            data.add(attributeJson(r, e.getAsJsonObject(), doc));
        }
        JsonObject o = new JsonObject();
        o.add("data", data);
        o.add("included", doc.includedArray());
        return Reply.json(o);
    }

    private JsonObject serviceJson(Req r, JsonObject s, Doc doc) {
        String id = s.get("id").getAsString();
        JsonObject a = new JsonObject();
        a.addProperty("service.id", id);
        a.addProperty("service.type", s.get("type").getAsString());
        a.addProperty("service.code", s.get("code").getAsString());
        a.addProperty("service.label", Store.local(s, "name", lang(r)));
        a.addProperty("service.status", 1);
        JsonObject res = resource("service", id, a);
        texts(r, doc, res, s, "service-" + id);
        JsonObject pa = new JsonObject();
        pa.addProperty("price.type", "default");
        pa.addProperty("price.currencyid", "QAR");
        pa.addProperty("price.value", "0.00");
        pa.addProperty("price.costs", amount(s.get("costs").getAsDouble()));
        pa.addProperty("price.rebate", "0.00");
        JsonObject price = resource("price", "service-" + id, pa);
        relate(res, "price", price, listType("service", "default"));
        JsonObject m = media(r, "service-" + id, "default", s.get("image").getAsString(), 0);
        relate(res, "media", m, listType("service", "default"));
        if (doc.wants("price")) {
            doc.add(price);
        }
        if (doc.wants("media")) {
            doc.add(m);
        }
        return res;
    }

    private Reply services(Req r, Caller c) {
        Doc doc = new Doc(r.str("include"));
        JsonArray data = new JsonArray();
        for (JsonElement e : store.list("shopServices")) {
            data.add(serviceJson(r, e.getAsJsonObject(), doc));
        }
        JsonObject o = new JsonObject();
        o.add("data", data);
        o.add("included", doc.includedArray());
        return Reply.json(o);
    }

    // ---- basket ------------------------------------------------------------------------------

    private JsonObject basketOf(JsonObject s) {
        if (!s.has("basket") || !s.get("basket").isJsonObject()) {
            s.add("basket", new JsonObject());
        }
        JsonObject b = s.getAsJsonObject("basket");
        for (String k : new String[]{"items", "coupons"}) {
            if (!b.has(k)) {
                b.add(k, new JsonArray());
            }
        }
        for (String k : new String[]{"addresses", "services"}) {
            if (!b.has(k)) {
                b.add(k, new JsonObject());
            }
        }
        // a signed-in customer's basket holds the account's own (billing) address, with no place on the map, until one is chosen
        JsonObject customer = s.has("customerId") ? Store.find(store.list("shopCustomers"), "id", s.get("customerId").getAsString()) : null;
        if (customer != null && b.getAsJsonObject("addresses").size() == 0) {
            JsonObject a = new JsonObject();
            for (String k : new String[]{"addressid", "title", "company", "vatid", "address1", "address2", "address3", "postal", "city", "state",
                    "countryid", "latitude", "longitude", "lastname"}) {
                a.addProperty("order.base.address." + k, "");
            }
            a.addProperty("order.base.address.firstname", customer.get("name").getAsString());
            a.addProperty("order.base.address.email", customer.get("email").getAsString());
            a.addProperty("order.base.address.telephone", customer.get("mobile").getAsString());
            b.getAsJsonObject("addresses").add("payment", a);
        }
        return b;
    }

    /** Subtotal, delivery costs and coupon rebate of a basket. */
    private double[] totals(JsonObject b) {
        double subtotal = 0, costs = 0, rebate = 0;
        for (JsonElement e : b.getAsJsonArray("items")) {
            JsonObject it = e.getAsJsonObject();
            subtotal += finalPrice(product(it.get("productId").getAsString())) * it.get("quantity").getAsInt();
        }
        for (Map.Entry<String, JsonElement> e : b.getAsJsonObject("services").entrySet()) {
            JsonObject s = Store.find(store.list("shopServices"), "id", e.getValue().getAsString());
            costs += s == null ? 0 : s.get("costs").getAsDouble();
        }
        for (JsonElement e : b.getAsJsonArray("coupons")) {
            JsonObject coupon = Store.find(store.list("shopCoupons"), "code", e.getAsString());
            rebate += coupon == null ? 0 : Math.round(subtotal * coupon.get("percent").getAsDouble()) / 100.0;
        }
        return new double[]{subtotal - rebate, costs, rebate};
    }

    private Reply basketDoc(Req r, JsonObject s) {
        JsonObject b = basketOf(s);
        String self = base(r) + "/basket?id=default";
        double[] t = totals(b);
        JsonObject a = new JsonObject();
        a.addProperty("order.base.id", b.has("baseId") ? b.get("baseId").getAsString() : null);
        a.addProperty("order.base.price", amount(t[0]));
        a.addProperty("order.base.costs", amount(t[1]));
        a.addProperty("order.base.rebate", amount(t[2]));
        a.addProperty("order.base.currencyid", "QAR");
        a.addProperty("order.base.customerid", s.has("customerId") ? s.get("customerId").getAsString() : "");
        JsonObject data = resource("basket", "default", a);
        Doc doc = new Doc("");
        JsonArray items = b.getAsJsonArray("items");
        for (int i = 0; i < items.size(); i++) {
            JsonObject it = items.get(i).getAsJsonObject();
            JsonObject p = product(it.get("productId").getAsString());
            JsonObject main = it.has("parentId") ? product(it.get("parentId").getAsString()) : p;
            JsonObject ia = new JsonObject();
            ia.addProperty("order.base.product.productid", p.get("id").getAsString());
            ia.addProperty("order.base.product.prodcode", p.get("code").getAsString());
            ia.addProperty("order.base.product.name", Store.local(p, "name", lang(r)));
            ia.addProperty("order.base.product.type", main.get("type").getAsString());
            ia.addProperty("order.base.product.quantity", it.get("quantity").getAsInt());
            ia.addProperty("order.base.product.price", amount(finalPrice(p)));
            ia.addProperty("order.base.product.mediaurl", mediaPath(Store.arr(main, "images").size() > 0 ? Store.arr(main, "images").get(0).getAsString() : ""));
            JsonArray attrs = new JsonArray();
            for (JsonElement at : Store.arr(p, "attributes")) {
                JsonObject seedAt = Store.find(store.list("shopAttributes"), "id", at.getAsString());
                JsonObject ao = new JsonObject();
                ao.addProperty("attribute.code", seedAt.get("type").getAsString());
                ao.addProperty("attribute.value", Store.local(seedAt, "name", lang(r)));
                attrs.add(ao);
            }
            ia.add("attribute", attrs);
            includeItem(data, doc, "basket/product", String.valueOf(i), ia, self + "&related=product&relatedid=" + i);
        }
        for (Map.Entry<String, JsonElement> e : b.getAsJsonObject("addresses").entrySet()) {
            includeItem(data, doc, "basket/address", e.getKey(), e.getValue().getAsJsonObject(), self + "&related=address&relatedid=" + e.getKey());
        }
        for (Map.Entry<String, JsonElement> e : b.getAsJsonObject("services").entrySet()) {
            JsonObject sv = Store.find(store.list("shopServices"), "id", e.getValue().getAsString());
            JsonObject sa = new JsonObject();
            sa.addProperty("order.base.service.serviceid", sv.get("id").getAsString());
            sa.addProperty("order.base.service.type", sv.get("type").getAsString());
            sa.addProperty("order.base.service.code", sv.get("code").getAsString());
            sa.addProperty("order.base.service.name", Store.local(sv, "name", lang(r)));
            sa.addProperty("order.base.service.costs", amount(sv.get("costs").getAsDouble()));
            includeItem(data, doc, "basket/service", e.getKey(), sa, self + "&related=service&relatedid=" + e.getKey());
        }
        for (JsonElement e : b.getAsJsonArray("coupons")) {
            JsonObject ca = new JsonObject();
            ca.addProperty("order.base.coupon.code", e.getAsString());
            includeItem(data, doc, "basket/coupon", e.getAsString(), ca, self + "&related=coupon&relatedid=" + e.getAsString());
        }
        JsonObject links = new JsonObject();
        links.add("self", href(self));
        links.add("basket/product", href(self + "&related=product"));
        links.add("basket/address", href(self + "&related=address"));
        links.add("basket/service", href(self + "&related=service"));
        links.add("basket/coupon", href(self + "&related=coupon"));
        if (b.has("baseId")) {
            links.add("order", href(base(r) + "/order"));
        }
        data.add("links", links);
        JsonObject o = new JsonObject();
        o.add("data", data);
        o.add("included", doc.includedArray());
        o.add("links", links);
        return Reply.json(o);
    }

    private static JsonObject href(String url) {
        JsonObject h = new JsonObject();
        h.addProperty("href", url);
        return h;
    }

    private static void includeItem(JsonObject basket, Doc doc, String type, String id, JsonObject attrs, String self) {
        JsonObject item = resource(type, id, attrs);
        item.remove("relationships");
        JsonObject links = new JsonObject();
        links.add("self", href(self));
        item.add("links", links);
        relate(basket, type, item, null);
        doc.add(item);
    }

    /** The data items of a request body: its "data" array, or its single "data" object. */
    private static List<JsonObject> dataItems(Req r) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement d = r.params.get("data");
        if (d != null && d.isJsonArray()) {
            d.getAsJsonArray().forEach(e -> out.add(e.getAsJsonObject()));
        } else if (d != null && d.isJsonObject()) {
            out.add(d.getAsJsonObject());
        }
        return out;
    }

    private static JsonObject attrs(JsonObject item) {
        return item.has("attributes") ? item.getAsJsonObject("attributes") : new JsonObject();
    }

    /**
     * The session basket ("related" product / address / service / coupon, "relatedid" one item):
     * GET shows it; POST adds (POST without "related" saves it for ordering); PATCH changes a
     * product's quantity; DELETE removes an item, or empties the basket.
     */
    private Reply basket(Req r, Caller c) {
        JsonObject s = session(r);
        if (s == null) {
            return error(401, say(r, "Start a shopping session first", "ابدأ جلسة تسوق أولاً"));
        }
        JsonObject b = basketOf(s);
        String related = r.str("related"), itemId = r.str("relatedid");
        String method = r.method;
        if (method.equals("GET")) {
            return basketDoc(r, s);
        }
        if (!related.isEmpty() || method.equals("DELETE") || method.equals("PATCH")) {
            b.remove("baseId");
        }
        if (method.equals("DELETE")) {
            if (related.isEmpty()) {
                s.add("basket", new JsonObject());
            } else if (related.equals("product")) {
                JsonArray items = b.getAsJsonArray("items");
                int i = r.integer("relatedid", -1);
                if (i < 0 || i >= items.size()) {
                    return error(404, say(r, "Item not found", "العنصر غير موجود"));
                }
                items.remove(i);
            } else if (related.equals("coupon")) {
                b.getAsJsonArray("coupons").remove(new JsonPrimitive(itemId));
            } else {
                b.getAsJsonObject(related.equals("address") ? "addresses" : "services").remove(itemId);
            }
            return basketDoc(r, s);
        }
        if (method.equals("PATCH") && related.equals("product")) {
            JsonArray items = b.getAsJsonArray("items");
            int i = r.integer("relatedid", -1);
            List<JsonObject> body = dataItems(r);
            if (i < 0 || i >= items.size() || body.isEmpty()) {
                return error(404, say(r, "Item not found", "العنصر غير موجود"));
            }
            JsonObject it = items.get(i).getAsJsonObject();
            int qty = attrs(body.get(0)).has("quantity") ? attrs(body.get(0)).get("quantity").getAsInt() : it.get("quantity").getAsInt();
            Reply refused = checkQuantity(r, product(it.get("productId").getAsString()), qty);
            if (refused != null) {
                return refused;
            }
            it.addProperty("quantity", qty);
            return basketDoc(r, s);
        }
        switch (related) {
            case "product":
                for (JsonObject item : dataItems(r)) {
                    Reply refused = addProduct(r, b, attrs(item));
                    if (refused != null) {
                        return refused;
                    }
                }
                return basketDoc(r, s);
            case "address":
                for (JsonObject item : dataItems(r)) {
                    JsonObject a = attrs(item);
                    if (a.has("order.base.address.addressid") && !a.get("order.base.address.addressid").isJsonNull()
                            || a.has("order.base.address.address1")) {
                        b.getAsJsonObject("addresses").add(item.has("id") ? item.get("id").getAsString() : "payment", a);
                    } else {
                        return error(422, say(r, "Choose an address", "اختر العنوان"));
                    }
                }
                return basketDoc(r, s);
            case "service":
                for (JsonObject item : dataItems(r)) {
                    JsonObject sv = Store.find(store.list("shopServices"), "id", attrs(item).has("service.id") ? attrs(item).get("service.id").getAsString() : "");
                    if (sv == null) {
                        return error(422, say(r, "Choose a delivery and payment method", "اختر طريقة التوصيل والدفع"));
                    }
                    b.getAsJsonObject("services").addProperty(sv.get("type").getAsString(), sv.get("id").getAsInt());
                }
                return basketDoc(r, s);
            case "coupon":
                for (JsonObject item : dataItems(r)) {
                    String code = item.has("id") ? item.get("id").getAsString().trim().toUpperCase(Locale.ROOT) : "";
                    if (Store.find(store.list("shopCoupons"), "code", code) == null) {
                        return error(422, say(r, "This coupon is not valid", "هذه القسيمة غير صالحة"));
                    }
                    JsonArray coupons = b.getAsJsonArray("coupons");
                    if (!coupons.contains(new JsonPrimitive(code))) {
                        coupons.add(code);
                    }
                }
                return basketDoc(r, s);
            default:
                return saveBasket(r, s, b);
        }
    }

    /** A product ("product.id", "quantity"; a "select" product by its "variant" attribute ids) into the basket. */
    private Reply addProduct(Req r, JsonObject b, JsonObject a) {
        JsonObject p = product(a.has("product.id") ? a.get("product.id").getAsString() : "");
        if (p == null) {
            return error(404, say(r, "Product not found", "المنتج غير موجود"));
        }
        String parentId = null;
        if (p.get("type").getAsString().equals("select")) {
            Set<String> chosen = new HashSet<>();
            for (JsonElement e : a.has("variant") ? a.getAsJsonArray("variant") : new JsonArray()) {
                chosen.add(e.getAsString());
            }
            JsonObject variant = null;
            for (JsonElement v : Store.arr(p, "variants")) {
                JsonObject vp = product(v.getAsString());
                Set<String> has = new HashSet<>();
                Store.arr(vp, "attributes").forEach(x -> has.add(x.getAsString()));
                variant = has.containsAll(chosen) && !chosen.isEmpty() ? vp : variant;
            }
            if (variant == null) {
                return error(422, say(r, "Choose the options first", "اختر الخيارات أولاً"));
            }
            parentId = p.get("id").getAsString();
            p = variant;
        }
        int qty = a.has("quantity") ? a.get("quantity").getAsInt() : 1;
        JsonArray items = b.getAsJsonArray("items");
        for (JsonElement e : items) {
            JsonObject it = e.getAsJsonObject();
            if (it.get("productId").getAsString().equals(p.get("id").getAsString())) {
                Reply refused = checkQuantity(r, p, it.get("quantity").getAsInt() + qty);
                if (refused != null) {
                    return refused;
                }
                it.addProperty("quantity", it.get("quantity").getAsInt() + qty);
                return null;
            }
        }
        Reply refused = checkQuantity(r, p, qty);
        if (refused != null) {
            return refused;
        }
        JsonObject it = new JsonObject();
        it.addProperty("productId", p.get("id").getAsString());
        if (parentId != null) {
            it.addProperty("parentId", parentId);
        }
        it.addProperty("quantity", qty);
        items.add(it);
        return null;
    }

    private Reply checkQuantity(Req r, JsonObject p, int qty) {
        int min = p.has("minQty") ? p.get("minQty").getAsInt() : 1;
        if (qty < min) {
            return error(422, say(r, "The minimum quantity is " + min, "أقل كمية هي " + min));
        }
        if (qty > stockOf(p)) {
            return error(422, say(r, "Only " + stockOf(p) + " left in stock", "المتوفر " + stockOf(p) + " فقط"));
        }
        return null;
    }

    /** Saving the basket for an order: it needs products, an address, a payment service and the customer. */
    private Reply saveBasket(Req r, JsonObject s, JsonObject b) {
        boolean physical = false;
        // a digital gift card (a PAYTHEM code, as the app tells it) needs no delivery; the app leaves "voucher" lines out of My orders
        for (JsonElement e : b.getAsJsonArray("items")) {
            JsonObject it = e.getAsJsonObject();
            physical |= !product(it.has("parentId") ? it.get("parentId").getAsString() : it.get("productId").getAsString()).get("code").getAsString().startsWith("PAYTHEM-");
        }
        String missing = b.getAsJsonArray("items").size() == 0 ? say(r, "Your basket is empty", "سلتك فارغة")
                : !s.has("customerId") ? say(r, "Sign in to order", "سجل الدخول لتطلب")
                : physical && b.getAsJsonObject("addresses").size() == 0 ? say(r, "Choose a delivery address", "اختر عنوان التوصيل")
                : physical && !b.getAsJsonObject("services").has("delivery") ? say(r, "Choose a delivery method", "اختر طريقة التوصيل")
                : !b.getAsJsonObject("services").has("payment") ? say(r, "Choose a payment method", "اختر طريقة الدفع") : null;
        if (missing != null) {
            return error(422, missing);
        }
        b.addProperty("baseId", String.valueOf(5000 + store.nextId("shopBase")));
        return basketDoc(r, s);
    }

    // ---- orders ------------------------------------------------------------------------------

    private JsonObject orderJson(Req r, JsonObject order) {
        String id = order.get("id").getAsString();
        JsonObject customer = Store.find(store.list("shopCustomers"), "id", order.get("customerId").getAsString());
        double subtotal = 0, costs = 0;
        JsonArray products = new JsonArray();
        for (JsonElement e : Store.arr(order, "products")) {
            JsonObject it = e.getAsJsonObject();
            JsonObject p = product(it.get("productId").getAsString());
            JsonObject main = p.has("variantOf") ? product(p.get("variantOf").getAsString()) : p;
            subtotal += it.get("price").getAsDouble() * it.get("quantity").getAsInt();
            JsonObject o = new JsonObject();
            o.addProperty("order.base.product.productid", p.get("id").getAsString());
            o.addProperty("order.base.product.prodcode", p.get("code").getAsString());
            o.addProperty("order.base.product.name", Store.local(p, "name", lang(r)));
            o.addProperty("order.base.product.type", main.get("type").getAsString());
            o.addProperty("order.base.product.mediaurl", mediaPath(Store.arr(main, "images").size() > 0 ? Store.arr(main, "images").get(0).getAsString() : ""));
            o.addProperty("order.base.product.price", amount(it.get("price").getAsDouble()));
            o.addProperty("order.base.product.quantity", it.get("quantity").getAsInt());
            o.addProperty("order.base.product.status", order.get("statusdelivery").getAsInt());
            products.add(o);
        }
        JsonArray services = new JsonArray();
        for (JsonElement e : Store.arr(order, "services")) {
            JsonObject sv = e.getAsJsonObject();
            JsonObject seedSv = Store.find(store.list("shopServices"), "id", sv.get("serviceId").getAsString());
            costs += sv.get("costs").getAsDouble();
            JsonObject o = new JsonObject();
            o.addProperty("order.base.service.serviceid", sv.get("serviceId").getAsString());
            o.addProperty("order.base.service.type", sv.get("type").getAsString());
            o.addProperty("order.base.service.name", seedSv == null ? "" : Store.local(seedSv, "name", lang(r)));
            o.addProperty("order.base.service.costs", amount(sv.get("costs").getAsDouble()));
            services.add(o);
        }
        JsonArray addresses = new JsonArray();
        JsonObject address = order.has("address") ? order.getAsJsonObject("address") : null;
        if (address == null && customer != null && order.has("addressId")) {
            JsonObject ca = Store.find(Store.arr(customer, "addresses"), "id", order.get("addressId").getAsString());
            address = ca == null ? null : basketAddress(ca);
        }
        if (address != null) {
            addresses.add(address);
        }
        double rebate = order.has("rebate") ? order.get("rebate").getAsDouble() : 0;
        JsonObject a = new JsonObject();
        a.addProperty("order.id", id);
        a.addProperty("order.baseid", order.get("baseId").getAsString());
        a.addProperty("order.type", "app");
        a.addProperty("order.statuspayment", order.get("statuspayment").getAsInt());
        a.addProperty("order.statusdelivery", order.get("statusdelivery").getAsInt());
        a.addProperty("order.datepayment", order.has("datepayment") ? time(order.get("datepayment").getAsLong()) : null);
        a.addProperty("order.datedelivery", (String) null);
        a.addProperty("order.relatedid", order.has("transactionId") ? order.get("transactionId").getAsString() : "");
        a.addProperty("order.ctime", time(store.when(order, "hoursAgo")));
        a.addProperty("order.base.id", order.get("baseId").getAsString());
        a.addProperty("order.base.price", amount(subtotal - rebate));
        a.addProperty("order.base.costs", amount(costs));
        a.addProperty("order.base.rebate", amount(rebate));
        a.addProperty("order.base.currencyid", "QAR");
        a.add("product", products);
        a.add("service", services);
        a.add("address", addresses);
        JsonObject res = resource("order", id, a);
        res.remove("relationships");
        JsonObject links = new JsonObject();
        links.add("self", href(base(r) + "/order?id=" + id));
        links.add("process", href(base(r) + "/order?id=" + id + "&related=process"));
        res.add("links", links);
        return res;
    }

    /** A customer address in the basket/order address form. */
    private static JsonObject basketAddress(JsonObject ca) {
        JsonObject a = new JsonObject();
        a.addProperty("order.base.address.addressid", ca.get("id").getAsString());
        for (String k : new String[]{"title", "company", "vatid", "address1", "address2", "address3", "postal", "city", "state",
                "countryid", "telephone", "latitude", "longitude"}) {
            a.addProperty("order.base.address." + k, ca.has(k) ? ca.get(k).getAsString() : "");
        }
        return a;
    }

    private List<JsonObject> ordersOf(JsonObject customer) {
        List<JsonObject> out = store.where("shopOrders", "customerId", customer.get("id").getAsString());
        out.sort(Comparator.comparingLong((JsonObject o) -> store.when(o, "hoursAgo")).reversed());
        return out;
    }

    /**
     * GET: the customer's orders (a page of them, or one with "id"); POST with data
     * "order.baseid": places the saved basket as an order (stock is taken; unpaid until a
     * gateway payment is linked, cash on delivery pending); POST "related=process": the order.
     */
    private Reply order(Req r, Caller c) {
        JsonObject customer = customerOf(r, c);
        if (customer == null) {
            return error(401, say(r, "Sign in to the shop", "سجل الدخول إلى المتجر"));
        }
        JsonObject order = r.has("id") ? Store.find(store.list("shopOrders"), "id", r.str("id")) : null;
        if (r.has("id") && (order == null || !order.get("customerId").getAsString().equals(customer.get("id").getAsString()))) {
            return error(404, say(r, "Order not found", "الطلب غير موجود"));
        }
        if (order != null) {
            JsonObject o = new JsonObject();
            o.add("data", orderJson(r, order));
            return Reply.json(o);
        }
        if (r.method.equals("GET")) {
            List<JsonObject> all = ordersOf(customer);
            int offset = Math.max(0, r.integer("page[offset]", 0)), limit = Math.max(1, r.integer("page[limit]", 20));
            JsonArray data = new JsonArray();
            for (JsonObject o : all.subList(Math.min(offset, all.size()), Math.min(all.size(), offset + limit))) {
                data.add(orderJson(r, o));
            }
            JsonObject meta = new JsonObject();
            meta.addProperty("total", all.size());
            JsonObject o = new JsonObject();
            o.add("data", data);
            o.add("meta", meta);
            return Reply.json(o);
        }
        return placeOrder(r, c, customer);
    }

    private Reply placeOrder(Req r, Caller c, JsonObject customer) {
        JsonObject s = session(r);
        JsonObject b = s == null ? null : basketOf(s);
        List<JsonObject> body = dataItems(r);
        String baseId = body.isEmpty() ? "" : attrs(body.get(0)).has("order.baseid") ? attrs(body.get(0)).get("order.baseid").getAsString() : "";
        if (b == null || !b.has("baseId") || !b.get("baseId").getAsString().equals(baseId)) {
            return error(422, say(r, "Save the basket first", "احفظ السلة أولاً"));
        }
        for (JsonElement e : b.getAsJsonArray("items")) {
            JsonObject it = e.getAsJsonObject();
            if (checkQuantity(r, product(it.get("productId").getAsString()), it.get("quantity").getAsInt()) != null) {
                return checkQuantity(r, product(it.get("productId").getAsString()), it.get("quantity").getAsInt());
            }
        }
        double[] t = totals(b);
        JsonObject order = new JsonObject();
        order.addProperty("id", store.newId("shopOrders", "id"));
        order.addProperty("customerId", customer.get("id").getAsInt());
        order.addProperty("userId", customer.has("userId") ? customer.get("userId").getAsLong() : c.userId);
        order.addProperty("baseId", baseId);
        JsonObject payment = Store.find(store.list("shopServices"), "id", b.getAsJsonObject("services").get("payment").getAsString());
        order.addProperty("statuspayment", payment.get("code").getAsString().equals("mzad_cash_on_delivery") ? 4 : -1);
        order.addProperty("statusdelivery", -1); // waiting for confirmation
        order.addProperty("rebate", t[2]);
        order.addProperty("total", t[0] + t[1]);
        order.addProperty("at", store.now());
        JsonArray products = new JsonArray();
        for (JsonElement e : b.getAsJsonArray("items")) {
            JsonObject it = e.getAsJsonObject();
            JsonObject p = product(it.get("productId").getAsString());
            p.addProperty("stock", stockOf(p) - it.get("quantity").getAsInt());
            JsonObject op = new JsonObject();
            op.addProperty("productId", p.get("id").getAsInt());
            op.addProperty("quantity", it.get("quantity").getAsInt());
            op.addProperty("price", finalPrice(p));
            products.add(op);
        }
        order.add("products", products);
        JsonArray services = new JsonArray();
        for (Map.Entry<String, JsonElement> e : b.getAsJsonObject("services").entrySet()) {
            JsonObject sv = Store.find(store.list("shopServices"), "id", e.getValue().getAsString());
            JsonObject os = new JsonObject();
            os.addProperty("type", e.getKey());
            os.addProperty("serviceId", sv.get("id").getAsInt());
            os.addProperty("costs", sv.get("costs").getAsDouble());
            services.add(os);
        }
        order.add("services", services);
        for (Map.Entry<String, JsonElement> e : b.getAsJsonObject("addresses").entrySet()) {
            order.add("address", e.getValue());
        }
        store.list("shopOrders").add(order);
        b.remove("baseId");
        JsonObject o = new JsonObject();
        o.add("data", orderJson(r, order));
        return Reply.json(o);
    }

    /** Links a gateway payment ("transaction_id") to an order ("order_id"); the order is paid when the payment is. */
    private Reply linkPayment(Req r, Caller c) {
        JsonObject p = store.payment(r.str("transaction_id"));
        JsonObject order = Store.find(store.list("shopOrders"), "id", r.str("order_id"));
        if (p == null || order == null || p.get("userId").getAsLong() != c.userId || order.get("userId").getAsLong() != c.userId) {
            return Reply.json(result(1, say(r, "Unknown payment or order", "عملية دفع أو طلب غير معروف")));
        }
        p.addProperty("orderId", order.get("id").getAsString());
        store.settleOrder(p);
        boolean paid = order.get("statuspayment").getAsInt() == 6;
        return Reply.json(result(paid ? 0 : 1, paid ? say(r, "Your order is paid", "تم دفع طلبك")
                : say(r, "The payment is not completed yet", "لم تكتمل عملية الدفع بعد")));
    }

    /** The PIN of a voucher in a paid order of the customer ("order_id": the order number the app shows, its base id). */
    private Reply voucherPin(Req r, Caller c) {
        JsonObject customer = customerOf(r, c);
        JsonObject order = Store.find(store.list("shopOrders"), "baseId", r.str("order_id"));
        if (customer == null || order == null || !order.get("customerId").getAsString().equals(customer.get("id").getAsString())) {
            return Reply.json(result(1, say(r, "Order not found", "الطلب غير موجود")));
        }
        if (order.get("statuspayment").getAsInt() != 6) {
            return Reply.json(result(1, say(r, "The order is not paid yet", "لم يتم دفع الطلب بعد")));
        }
        JsonObject pins = order.has("pins") ? order.getAsJsonObject("pins") : new JsonObject();
        String key = "p" + r.str("product_id");
        boolean inOrder = false;
        for (JsonElement e : Store.arr(order, "products")) {
            inOrder |= e.getAsJsonObject().get("productId").getAsString().equals(r.str("product_id"));
        }
        if (!inOrder) {
            return Reply.json(result(1, say(r, "This voucher is not in the order", "هذه القسيمة ليست في الطلب")));
        }
        if (!pins.has(key)) {
            String t = store.token(6).toUpperCase(Locale.ROOT);
            pins.addProperty(key, t.substring(0, 4) + "-" + t.substring(4, 8) + "-" + t.substring(8, 12));
            order.add("pins", pins);
        }
        JsonObject o = result(0, "");
        o.addProperty("pin", pins.get(key).getAsString());
        return Reply.json(o);
    }

    // ---- customer ----------------------------------------------------------------------------

    private JsonObject addressJson(Req r, JsonObject customer, JsonObject ca) {
        JsonObject a = new JsonObject();
        a.addProperty("customer.address.id", ca.get("id").getAsString());
        for (String k : new String[]{"title", "company", "vatid", "address1", "address2", "address3", "postal", "city", "state",
                "countryid", "telephone", "latitude", "longitude", "firstname", "lastname", "email", "languageid"}) {
            a.addProperty("customer.address." + k, ca.has(k) ? ca.get(k).getAsString() : "");
        }
        JsonObject res = resource("customer/address", ca.get("id").getAsString(), a);
        res.remove("relationships");
        JsonObject links = new JsonObject();
        links.add("self", href(base(r) + "/customer?id=" + customer.get("id").getAsString() + "&related=address&relatedid=" + ca.get("id").getAsString()));
        res.add("links", links);
        return res;
    }

    /**
     * The customer ("id", the session's customer) or, with "related=address", their addresses:
     * GET lists, POST adds, PATCH ("relatedid") changes, DELETE removes one.
     */
    private Reply customer(Req r, Caller c) {
        JsonObject customer = customerOf(r, c);
        if (customer == null || (r.has("id") && !r.str("id").equals(customer.get("id").getAsString()))) {
            return error(403, say(r, "Sign in to the shop", "سجل الدخول إلى المتجر"));
        }
        if (!r.str("related").equals("address")) {
            JsonObject a = new JsonObject();
            a.addProperty("customer.id", customer.get("id").getAsString());
            a.addProperty("customer.label", customer.get("name").getAsString());
            a.addProperty("customer.email", customer.get("email").getAsString());
            a.addProperty("customer.telephone", customer.get("mobile").getAsString());
            JsonObject o = new JsonObject();
            o.add("data", resource("customer", customer.get("id").getAsString(), a));
            return Reply.json(o);
        }
        JsonArray addresses = Store.arr(customer, "addresses");
        customer.add("addresses", addresses);
        JsonObject target = r.has("relatedid") ? Store.find(addresses, "id", r.str("relatedid")) : null;
        if (r.has("relatedid") && target == null) {
            return error(404, say(r, "Address not found", "العنوان غير موجود"));
        }
        if (r.method.equals("DELETE")) {
            addresses.remove(target);
        } else if (r.method.equals("POST") || r.method.equals("PATCH")) {
            List<JsonObject> body = dataItems(r);
            JsonObject a = body.isEmpty() ? new JsonObject() : attrs(body.get(0));
            JsonObject ca = target != null ? target : new JsonObject();
            for (Map.Entry<String, JsonElement> e : a.entrySet()) {
                String k = e.getKey().replace("customer.address.", "").replace("customer.addres.", "");
                if (!e.getValue().isJsonNull()) {
                    ca.addProperty(k, e.getValue().getAsString());
                }
            }
            if (!ca.has("address1") || ca.get("address1").getAsString().trim().isEmpty()) {
                return error(422, say(r, "Enter the address", "أدخل العنوان"));
            }
            if (target == null) {
                long max = 0;
                for (JsonElement e : addresses) {
                    max = Math.max(max, e.getAsJsonObject().get("id").getAsLong());
                }
                ca.addProperty("id", max + 1);
                addresses.add(ca);
            }
        }
        JsonArray data = new JsonArray();
        for (JsonElement e : addresses) {
            data.add(addressJson(r, customer, e.getAsJsonObject()));
        }
        JsonObject o = new JsonObject();
        o.add("data", data);
        return Reply.json(o);
    }

    // ---- ratings and questions ---------------------------------------------------------------

    private JsonObject mzadUser(Req r, long userId) {
        JsonObject u = store.user(userId);
        JsonObject o = new JsonObject();
        o.addProperty("user_id", userId);
        o.addProperty("user_name", u == null ? "" : u.get("userName").getAsString());
        o.addProperty("user_email", u == null ? "" : u.get("userEmail").getAsString());
        o.addProperty("avatar", u == null ? "" : url(r, u.get("userPhoto").getAsString()));
        o.addProperty("user_phone", u == null ? "" : u.get("userNumber").getAsString());
        return o;
    }

    private Reply ratings(Req r, Caller c) {
        List<JsonObject> all = store.where("shopRatings", "productId", r.str("productId"));
        all.sort(Comparator.comparingLong((JsonObject x) -> store.when(x, "hoursAgo")).reversed());
        double sum = 0;
        JsonArray reviews = new JsonArray();
        for (JsonObject x : all) {
            double overall = (x.get("valueOfMoney").getAsDouble() + x.get("trueToDescription").getAsDouble()
                    + x.get("quality").getAsDouble() + x.get("shipping").getAsDouble()) / 4;
            sum += overall;
            JsonObject o = new JsonObject();
            o.addProperty("id", x.get("id").getAsInt());
            o.addProperty("product_id", x.get("productId").getAsInt());
            o.addProperty("order_id", x.get("orderId").getAsInt());
            o.addProperty("client_id", x.get("userId").getAsInt());
            o.addProperty("overall_rating", overall);
            o.addProperty("value_of_money", x.get("valueOfMoney").getAsDouble());
            o.addProperty("true_to_description", x.get("trueToDescription").getAsDouble());
            o.addProperty("quality", x.get("quality").getAsDouble());
            o.addProperty("shipping", x.get("shipping").getAsDouble());
            o.addProperty("title", x.get("title").getAsString());
            o.addProperty("comment", x.get("comment").getAsString());
            o.addProperty("created_at", time(store.when(x, "hoursAgo")));
            o.addProperty("updated_at", time(store.when(x, "hoursAgo")));
            o.add("mzad_user", mzadUser(r, x.get("userId").getAsLong()));
            JsonArray files = new JsonArray();
            int n = 0;
            for (JsonElement f : Store.arr(x, "files")) {
                JsonObject fo = new JsonObject();
                fo.addProperty("id", ++n);
                fo.addProperty("url", url(r, f.getAsString()));
                fo.addProperty("title", "");
                fo.addProperty("desc", "");
                files.add(fo);
            }
            o.add("files", files);
            reviews.add(o);
        }
        JsonObject o = result(0, "");
        o.addProperty("rating", all.isEmpty() ? "0" : String.format(Locale.ROOT, "%.1f", sum / all.size()));
        o.addProperty("site_code", "mzad");
        o.add("reviews", reviews);
        return Reply.json(o);
    }

    /** Whether the user rated each product ("ids") of an order ("orderId"). */
    private Reply checkRated(Req r, Caller c) {
        JsonArray products = new JsonArray();
        for (JsonElement e : r.array("ids")) {
            boolean rated = false;
            for (JsonObject x : store.where("shopRatings", "productId", e.getAsString())) {
                rated |= x.get("userId").getAsLong() == c.userId && x.get("orderId").getAsString().equals(r.str("orderId"));
            }
            JsonObject o = new JsonObject();
            o.addProperty("product_id", e.getAsString());
            o.addProperty("is_rated", rated);
            products.add(o);
        }
        JsonObject o = result(0, "");
        o.add("products", products);
        return Reply.json(o);
    }

    /** A rating (four 1-5 scores, title, comment, photos) of a product of the user's paid order, once. */
    private Reply rate(Req r, Caller c) {
        JsonObject order = Store.find(store.list("shopOrders"), "id", r.str("order_id"));
        boolean inOrder = false;
        for (JsonElement e : order == null ? new JsonArray() : Store.arr(order, "products")) {
            inOrder |= e.getAsJsonObject().get("productId").getAsString().equals(r.str("product_id"));
        }
        if (order == null || order.get("userId").getAsLong() != c.userId || order.get("statuspayment").getAsInt() != 6 || !inOrder) {
            return Reply.json(result(1, say(r, "You can rate products of your paid orders", "يمكنك تقييم منتجات طلباتك المدفوعة")));
        }
        for (JsonObject x : store.where("shopRatings", "productId", r.str("product_id"))) {
            if (x.get("userId").getAsLong() == c.userId && x.get("orderId").getAsString().equals(r.str("order_id"))) {
                return Reply.json(result(1, say(r, "You already rated this product", "قيمت هذا المنتج من قبل")));
            }
        }
        JsonObject x = new JsonObject();
        x.addProperty("id", store.newId("shopRatings", "id"));
        x.addProperty("productId", r.integer("product_id", 0));
        x.addProperty("orderId", r.integer("order_id", 0));
        x.addProperty("userId", c.userId);
        for (String[] k : new String[][]{{"value_of_money", "valueOfMoney"}, {"true_to_description", "trueToDescription"}, {"quality", "quality"}, {"shipping", "shipping"}}) {
            x.addProperty(k[1], Math.max(1, Math.min(5, r.number(k[0], 5))));
        }
        x.addProperty("title", r.str("title"));
        x.addProperty("comment", r.str("comment"));
        x.addProperty("at", store.now());
        JsonArray files = new JsonArray();
        for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
            files.add(store.saveUpload("rating-" + x.get("id").getAsString(), r.str(f.getKey()), f.getValue()));
        }
        x.add("files", files);
        store.list("shopRatings").add(x);
        JsonObject o = result(0, say(r, "Thank you for your rating", "شكرًا لتقييمك"));
        o.add("error_details", new JsonObject());
        return Reply.json(o);
    }

    private Reply questions(Req r, Caller c) {
        List<JsonObject> all = store.where("shopQuestions", "productId", r.str("productId"));
        all.sort(Comparator.comparingLong((JsonObject x) -> store.when(x, "hoursAgo")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject x : all) {
            JsonObject o = new JsonObject();
            o.addProperty("id", x.get("id").getAsLong());
            o.addProperty("product_id", x.get("productId").getAsLong());
            o.addProperty("question", x.get("question").getAsString());
            o.addProperty("answer", x.has("answer") ? x.get("answer").getAsString() : "");
            o.addProperty("from", x.get("userId").getAsLong());
            o.addProperty("created_at", time(store.when(x, "hoursAgo")));
            o.addProperty("updated_at", time(store.when(x, "hoursAgo")));
            o.add("mzad_user", mzadUser(r, x.get("userId").getAsLong()));
            list.add(o);
        }
        JsonObject o = result(0, "");
        o.add("questions", list);
        return Reply.json(o);
    }

    private Reply ask(Req r, Caller c) {
        String text = r.str("question").trim();
        if (product(r.str("product_id")) == null || text.isEmpty()) {
            return Reply.json(result(1, say(r, "Write your question", "اكتب سؤالك")));
        }
        JsonObject x = new JsonObject();
        x.addProperty("id", store.newId("shopQuestions", "id"));
        x.addProperty("productId", r.integer("product_id", 0));
        x.addProperty("userId", c.userId);
        x.addProperty("question", text);
        x.addProperty("at", store.now());
        store.list("shopQuestions").add(x);
        return Reply.json(result(0, say(r, "Your question is sent", "تم إرسال سؤالك")));
    }
}
