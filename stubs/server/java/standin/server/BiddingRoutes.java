/*
 * Stand-in for the app's server (test/dev only): the auctions of the classifieds API
 * ("/mzad/bidding/..."): lot lists, lot details, bids (manual, auto-bid, an agent's offline bid
 * at a live auction), ending a lot, watchlist, my bids, bid history, questions, FAQ and policies,
 * the bidding credit and refund requests. The models read are those of
 * com/dravemex/binding/model (BidDetail, BidsListResponse, AdBidResponse, AutoBidResponse,
 * LotHistoryResponse, BidQAResponse, WatchlistProductResponse, CreditDetailResponse,
 * RequestRefundResponse) and the shop's FAQListResponse / PolicyResponse.
 *
 * The rules: a bid must reach the start price, then the highest bid plus the lot's increment,
 * while the lot runs, and not on one's own lot. Bidding holds "bidding_hold_percent" of the
 * user's leading bid (or auto-bid maximum) of each running lot out of the wallet credit; with too little free credit
 * the answer is status 0 with data.haveCredit 0, credit and hold_amount (what the app shows).
 * Auto-bids raise for their owner by one increment whenever someone else leads, up to their
 * maximum. Every accepted bid is pushed to the lot's live channel (socket.io "add.bid", SocketIO).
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
import java.util.Set;

final class BiddingRoutes extends Routes {

    BiddingRoutes(Store store, Views views) {
        super(store, views);
        add("/bidding/get-lots", Access.GUEST, this::lots);
        add("/bidding/get-categories-active-lots", Access.GUEST, (r, c) -> categoryLots(r, c, true));
        add("/bidding/get-categories-end-lots", Access.GUEST, (r, c) -> categoryLots(r, c, false));
        add("/bidding/get-categories-lots/{categoryId}", Access.GUEST, (r, c) -> categoryLots(r, c, true));
        add("/bidding/get-bidding-product-details", Access.GUEST, this::lotDetails);
        add("/bidding/get-similar-lots/{lotId}", Access.GUEST, this::similarLots);
        add("/bidding/add-bid", Access.USER, this::addBid);
        add("/bidding/auto-bid-add-edit", Access.USER, this::autoBid);
        add("/bidding/add-offline-bid", Access.USER, this::offlineBid);
        add("/bidding/lot-start-finish", Access.USER, this::finishLot);
        add("/bidding/add-lot-watchList/{lotId}", Access.USER, (r, c) -> watch(r, c, true));
        add("/bidding/remove-lot-watchlist/{lotId}", Access.USER, (r, c) -> watch(r, c, false));
        add("/bidding/get-watch-list-data", Access.USER, this::watchlist);
        add("/bidding/get-my-bidded-products", Access.USER, this::myBids);
        add("/bidding/lot-bids-history", Access.GUEST, this::history);
        add("/bidding/lot-bids-history/{lotId}", Access.GUEST, this::history);
        add("/bidding/get-questions", Access.GUEST, this::questions);
        add("/bidding/ask-question", Access.USER, this::askQuestion);
        add("/bidding/get-credit-detail", Access.USER, this::creditDetail);
        add("/bidding/get-refund-requests", Access.USER, this::refundRequests);
        add("/bidding/request-refund", Access.USER, this::requestRefund);
        add("/get-faq", Access.OPEN, this::faq); // the shop asks with no token for a guest
        add("/get-policy", Access.GUEST, this::policy);
    }

    private JsonObject lotOf(Req r) {
        String id = r.has("lotId") ? r.str("lotId") : r.str("productId");
        return Store.find(store.lots, "lotId", id);
    }

    private Reply noLot(Req r) {
        return fail(say(r, "This lot is not available", "هذا المزاد غير متوفر"));
    }

    private Reply lotList(Req r, Caller c, List<JsonObject> lots) {
        JsonArray data = new JsonArray();
        for (JsonObject lot : page(lots, r.integer("page", 1), perPage(r, 20))) {
            data.add(views.lot(r, c, lot));
        }
        JsonObject o = ok();
        o.addProperty("message", lots.isEmpty() ? say(r, "No lots", "لا توجد مزادات") : "");
        o.addProperty("totalCount", lots.size());
        o.add("data", data);
        return Reply.json(o);
    }

    // ---- lots --------------------------------------------------------------------------------

    /**
     * Lots of a category ("categoryId", 0 = all) whose status is in "lotStatus" (2 running;
     * 3, 4, 6 ended), whose name has "searchStr" and whose price (highest bid, or start price
     * before any bid) is in the range of the "filters" form: running ones ending soonest first,
     * ended ones latest first. The form is the category's (MzadRoutes.advancedFilters), keyed by
     * its filters' Id: the price range is Id 3, [min, max] with 0 open; its list picks keep the
     * lots that match each (see picked).
     */
    private Reply lots(Req r, Caller c) {
        Set<Integer> statuses = new HashSet<>();
        for (JsonElement e : r.array("lotStatus")) {
            statuses.add(e.getAsInt());
        }
        String categoryId = r.str("categoryId");
        String search = r.str("searchStr").trim().toLowerCase(Locale.ROOT);
        JsonElement sent = r.params.get("filters");
        JsonObject filters = sent != null && sent.isJsonObject() ? sent.getAsJsonObject() : new JsonObject();
        JsonArray range = filters.has("3") && filters.get("3").isJsonArray() ? filters.getAsJsonArray("3") : new JsonArray();
        long min = range.size() > 0 ? parseLong(range.get(0).getAsString(), 0) : 0;
        long max = range.size() > 1 ? parseLong(range.get(1).getAsString(), 0) : 0;
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.lots) {
            JsonObject lot = e.getAsJsonObject();
            int st = views.lotStatus(lot);
            if ((statuses.isEmpty() ? st > 2 : !statuses.contains(st))
                    || (!categoryId.isEmpty() && !categoryId.equals("0") && !categoryId.equals(lot.get("categoryId").getAsString()))
                    || (!search.isEmpty() && !(Store.local(lot, "name", "en") + " " + Store.local(lot, "name", "ar")).toLowerCase(Locale.ROOT).contains(search))
                    || !picked(filters, lot)) {
                continue;
            }
            JsonObject shown = views.lot(r, c, lot);
            double price = shown.get("bidsCount").getAsInt() == 0 ? shown.get("lotStartPrice").getAsDouble() : shown.get("lotHighestBid").getAsDouble();
            if ((min > 0 && price < min) || (max > 0 && price > max)) {
                continue;
            }
            list.add(lot);
        }
        boolean running = statuses.contains(2);
        list.sort(running ? Comparator.comparingLong(views::lotEnd) : Comparator.comparingLong(views::lotEnd).reversed());
        return lotList(r, c, list);
    }

    /**
     * Whether the lot has one of the ids of each list pick of the form ("filters", an array of ids by
     * the filter's Id): Type 1 (subCategoryId), its Model 5 (subsubCategoryId), City 2 (cityId), its
     * Region 6 (regionId); no pick, or an empty one, keeps all.
     */
    private static boolean picked(JsonObject filters, JsonObject lot) {
        String[][] keys = {{"1", "subCategoryId"}, {"5", "subsubCategoryId"}, {"2", "cityId"}, {"6", "regionId"}};
        for (String[] k : keys) {
            JsonElement ids = filters.get(k[0]);
            if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().isEmpty()) {
                continue;
            }
            boolean one = false;
            for (JsonElement id : ids.getAsJsonArray()) {
                one |= lot.has(k[1]) && id.getAsString().equals(lot.get(k[1]).getAsString());
            }
            if (!one) {
                return false;
            }
        }
        return true;
    }

    /** The older category lists (CategoriesBidsLotResponse): running or ended lots of a category. */
    private Reply categoryLots(Req r, Caller c, boolean running) {
        String lang = r.language();
        JsonArray data = new JsonArray();
        for (JsonElement e : store.lots) {
            JsonObject lot = e.getAsJsonObject();
            int st = views.lotStatus(lot);
            if ((running ? st > 2 : st <= 2) || !lot.get("categoryId").getAsString().equals(r.str("categoryId"))) {
                continue;
            }
            JsonObject full = views.lot(r, c, lot);
            Set<Long> bidders = new HashSet<>();
            for (JsonObject b : views.bidsOf(lot.get("lotId").getAsString())) {
                bidders.add(b.get("userId").getAsLong());
            }
            JsonObject o = new JsonObject();
            o.addProperty("lotId", full.get("lotId").getAsString());
            o.addProperty("lotName", full.get("lotName").getAsString());
            o.addProperty("lotImage", full.get("lotMainImage").getAsString());
            o.addProperty("lotBiddingStartPrice", full.get("lotStartPrice").getAsDouble());
            o.addProperty("lotHighestBid", full.get("lotHighestBid").getAsDouble());
            o.addProperty("lotExpireTime", full.get("biddingExpiredTime").getAsString());
            o.addProperty("lotInWatchlist", full.get("lotInWatchlist").getAsInt());
            o.addProperty("lotStatus", st);
            o.addProperty("lottatusText", views.lotStatusText(st, lang));
            o.addProperty("biddersCount", bidders.size());
            data.add(o);
        }
        JsonObject o = ok();
        o.add("data", data);
        return Reply.json(o);
    }

    /** One lot (BidDetailResponse); viewing counts. */
    private Reply lotDetails(Req r, Caller c) {
        JsonObject lot = lotOf(r);
        if (lot == null) {
            return noLot(r);
        }
        lot.addProperty("views", (lot.has("views") ? lot.get("views").getAsInt() : 0) + 1);
        JsonObject o = ok();
        o.addProperty("message", "");
        o.add("data", views.lot(r, c, lot));
        return Reply.json(o);
    }

    /** Other running or upcoming lots of the same category. */
    private Reply similarLots(Req r, Caller c) {
        JsonObject lot = lotOf(r);
        if (lot == null) {
            return noLot(r);
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.lots) {
            JsonObject x = e.getAsJsonObject();
            if (x != lot && x.get("categoryId").getAsString().equals(lot.get("categoryId").getAsString()) && views.lotStatus(x) <= 2) {
                list.add(x);
            }
        }
        return lotList(r, c, list);
    }

    // ---- credit ------------------------------------------------------------------------------

    private double holdPercent() {
        return store.settings.has("bidding_hold_percent") ? store.settings.get("bidding_hold_percent").getAsDouble() : 10;
    }

    /**
     * Credit held for a user: the hold of their leading bid (or auto-bid maximum) on each running
     * lot, except the lot given, plus their pending refund requests. Being outbid releases it.
     */
    double blocked(long userId, String exceptLotId) {
        double held = 0;
        for (JsonElement e : store.lots) {
            JsonObject lot = e.getAsJsonObject();
            String lotId = lot.get("lotId").getAsString();
            if (lotId.equals(exceptLotId) || views.lotStatus(lot) != 2) {
                continue;
            }
            List<JsonObject> bids = views.bidsOf(lotId);
            JsonObject lead = bids.isEmpty() ? null : bids.get(0);
            double top = lead != null && lead.get("userId").getAsLong() == userId && !lead.has("offlineNumber")
                    ? lead.get("amount").getAsDouble() : 0;
            JsonObject auto = views.autoBid(lotId, userId);
            if (auto != null) {
                top = Math.max(top, auto.get("maxAmount").getAsDouble());
            }
            held += top * holdPercent() / 100;
        }
        for (JsonObject q : store.where("refundRequests", "userId", userId)) {
            held += q.get("status").getAsInt() == 0 ? q.get("amount").getAsDouble() : 0;
        }
        return held;
    }

    /** The hold check of a bid: null when the user's free credit covers it, else the refusal data. */
    private JsonObject holdShortfall(long userId, String lotId, double amount) {
        double free = store.credit(userId) - blocked(userId, lotId);
        double hold = Math.ceil(amount * holdPercent() / 100);
        JsonObject d = new JsonObject();
        d.addProperty("credit", Math.max(0, free));
        d.addProperty("hold_amount", hold);
        d.addProperty("haveCredit", free >= hold ? 1 : 0);
        return free >= hold ? null : d;
    }

    private Reply creditDetail(Req r, Caller c) {
        double total = store.credit(c.userId), held = blocked(c.userId, "");
        JsonObject data = new JsonObject();
        data.addProperty("totalCredit", total);
        data.addProperty("blockedCredit", held);
        data.addProperty("availableCredit", Math.max(0, total - held));
        data.addProperty("holdAmountPercent", holdPercent());
        JsonObject o = ok();
        o.addProperty("message", "");
        o.add("data", data);
        return Reply.json(o);
    }

    // ---- bids --------------------------------------------------------------------------------

    private double minNext(JsonObject lot) {
        List<JsonObject> bids = views.bidsOf(lot.get("lotId").getAsString());
        return bids.isEmpty() ? lot.get("startPrice").getAsDouble()
                : bids.get(0).get("amount").getAsDouble() + lot.get("minIncrement").getAsDouble();
    }

    /** Why a user may not bid this amount now, or null. */
    private String refusal(Req r, JsonObject lot, long userId, double amount) {
        if (views.lotStatus(lot) != 2) {
            return say(r, "Bidding on this lot is not open", "المزايدة على هذا المزاد غير متاحة");
        }
        if (lot.get("sellerId").getAsLong() == userId) {
            return say(r, "You cannot bid on your own lot", "لا يمكنك المزايدة على مزادك");
        }
        double min = minNext(lot);
        if (amount < min) {
            return say(r, "The lowest bid now is " + money(min) + " QAR", "أقل مزايدة الآن " + money(min) + " ر.ق");
        }
        return null;
    }

    private JsonObject record(JsonObject lot, long userId, double amount, boolean auto, String offlineNumber) {
        List<JsonObject> before = views.bidsOf(lot.get("lotId").getAsString());
        JsonObject b = new JsonObject();
        b.addProperty("lotId", lot.get("lotId").getAsString());
        b.addProperty("userId", userId);
        b.addProperty("amount", amount);
        b.addProperty("at", store.now());
        b.addProperty("auto", auto);
        if (offlineNumber != null) {
            b.addProperty("offlineNumber", offlineNumber);
        }
        store.list("bids").add(b);
        if (!before.isEmpty() && before.get(0).get("userId").getAsLong() != userId && !before.get(0).has("offlineNumber")) {
            store.notify(before.get(0).get("userId").getAsLong(), "101", lot.get("lotId").getAsString(),
                    "You were outbid on " + Store.local(lot, "name", "en") + ": " + money(amount) + " QAR",
                    "تم تجاوز مزايدتك على " + Store.local(lot, "name", "ar") + ": " + money(amount) + " ر.ق");
        }
        return b;
    }

    /** Auto-bids answer: the best one not leading bids one increment more while it can. */
    private void runAutoBids(JsonObject lot) {
        String lotId = lot.get("lotId").getAsString();
        for (int guard = 0; guard < 10_000; guard++) {
            List<JsonObject> bids = views.bidsOf(lotId);
            long leader = bids.isEmpty() ? 0 : bids.get(0).get("userId").getAsLong();
            double next = minNext(lot);
            JsonObject best = null;
            for (JsonObject a : store.where("autoBids", "lotId", lotId)) {
                long u = a.get("userId").getAsLong();
                if (a.get("active").getAsBoolean() && u != leader && a.get("maxAmount").getAsDouble() >= next
                        && holdShortfall(u, lotId, next) == null
                        && (best == null || a.get("maxAmount").getAsDouble() > best.get("maxAmount").getAsDouble())) {
                    best = a;
                }
            }
            if (best == null) {
                return;
            }
            record(lot, best.get("userId").getAsLong(), next, true, null);
        }
    }

    /** The lot's live channel gets its state after accepted bids: its details (as a guest sees them) with its bids as the history lists them. */
    private void pushBids(Req r, JsonObject lot) {
        Caller guest = new Caller(0, null, null);
        JsonObject data = views.lot(r, guest, lot);
        data.add("bids", history(r, guest).body.getAsJsonObject("data").get("bids"));
        JsonObject o = ok();
        o.add("data", data);
        store.live.bids(lot.get("lotId").getAsString(), o);
    }

    private Reply bidReply(Req r, Caller c, int status, String message, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        o.addProperty("whats_app_number", status == 1 ? store.settings.get("whats_app_number").getAsString() : "");
        if (data != null) {
            o.add("data", data);
        }
        return Reply.json(o);
    }

    private Reply addBid(Req r, Caller c) {
        JsonObject lot = lotOf(r);
        if (lot == null) {
            return noLot(r);
        }
        double amount = r.number("bidAmount", 0);
        String refused = refusal(r, lot, c.userId, amount);
        if (refused != null) {
            return bidReply(r, c, 1, refused, null);
        }
        JsonObject shortfall = holdShortfall(c.userId, lot.get("lotId").getAsString(), amount);
        if (shortfall != null) {
            return bidReply(r, c, 0, say(r, "Add credit to your wallet to place this bid", "أضف رصيدًا إلى محفظتك لتقديم هذه المزايدة"), shortfall);
        }
        record(lot, c.userId, amount, false, null);
        runAutoBids(lot);
        pushBids(r, lot);
        JsonObject d = new JsonObject();
        d.addProperty("haveCredit", 1);
        d.addProperty("credit", store.credit(c.userId) - blocked(c.userId, ""));
        d.addProperty("hold_amount", Math.ceil(amount * holdPercent() / 100));
        return bidReply(r, c, 0, say(r, "Your bid of " + money(amount) + " QAR is placed", "تم تقديم مزايدتك بمبلغ " + money(amount) + " ر.ق"), d);
    }

    /** "status" 1 sets the user's auto-bid to "maxAmount" (and bids now if someone else leads); 0 stops it. */
    private Reply autoBid(Req r, Caller c) {
        JsonObject lot = lotOf(r);
        if (lot == null) {
            return noLot(r);
        }
        String lotId = lot.get("lotId").getAsString();
        JsonObject current = views.autoBid(lotId, c.userId);
        double max = r.number("maxAmount", 0);
        JsonObject d = new JsonObject();
        d.addProperty("lotId", lotId);
        d.addProperty("maxAmount", (int) max);
        if (r.integer("status", 1) == 0) {
            if (current != null) {
                current.addProperty("active", false);
            }
            d.addProperty("status", 0);
            d.addProperty("haveCredit", 1);
            d.addProperty("bidsCount", views.bidsOf(lotId).size());
            return bidReply(r, c, 0, say(r, "Auto bid is off", "المزايدة التلقائية متوقفة"), d);
        }
        String refused = refusal(r, lot, c.userId, max);
        if (refused != null) {
            return bidReply(r, c, 1, refused, null);
        }
        JsonObject shortfall = holdShortfall(c.userId, lotId, max);
        if (shortfall != null) {
            shortfall.addProperty("lotId", lotId);
            shortfall.addProperty("maxAmount", (int) max);
            return bidReply(r, c, 0, say(r, "Add credit to your wallet to set this auto bid", "أضف رصيدًا إلى محفظتك لضبط هذه المزايدة التلقائية"), shortfall);
        }
        if (current == null) {
            current = new JsonObject();
            current.addProperty("lotId", lotId);
            current.addProperty("userId", c.userId);
            store.list("autoBids").add(current);
        }
        current.addProperty("maxAmount", max);
        current.addProperty("active", true);
        int before = views.bidsOf(lotId).size();
        runAutoBids(lot);
        if (views.bidsOf(lotId).size() > before) {
            pushBids(r, lot);
        }
        d.addProperty("status", 1);
        d.addProperty("haveCredit", 1);
        d.addProperty("credit", store.credit(c.userId) - blocked(c.userId, ""));
        d.addProperty("hold_amount", Math.ceil(max * holdPercent() / 100));
        d.addProperty("bidsCount", views.bidsOf(lotId).size());
        return bidReply(r, c, 0, say(r, "Auto bid is on up to " + money(max) + " QAR", "المزايدة التلقائية مفعلة حتى " + money(max) + " ر.ق"), d);
    }

    /** An agent records a bid made in the hall of a live auction, under the bidder's paddle number. */
    private Reply offlineBid(Req r, Caller c) {
        JsonObject lot = lotOf(r);
        if (lot == null) {
            return noLot(r);
        }
        if (store.user(c.userId).get("isAgent").getAsInt() != 1 || !lot.has("isLiveAuction") || lot.get("isLiveAuction").getAsInt() != 1) {
            return bidReply(r, c, 1, say(r, "Only an agent can record hall bids of a live auction", "يسجل الوكيل فقط مزايدات القاعة في المزاد المباشر"), null);
        }
        double amount = r.number("bidAmount", 0);
        if (r.str("offline_number").trim().isEmpty()) {
            return bidReply(r, c, 1, say(r, "Enter the paddle number", "أدخل رقم المزايد"), null);
        }
        if (views.lotStatus(lot) != 2 || amount < minNext(lot)) {
            return bidReply(r, c, 1, say(r, "The lowest bid now is " + money(minNext(lot)) + " QAR", "أقل مزايدة الآن " + money(minNext(lot)) + " ر.ق"), null);
        }
        record(lot, c.userId, amount, false, r.str("offline_number").trim());
        runAutoBids(lot);
        pushBids(r, lot);
        return bidReply(r, c, 0, say(r, "The hall bid is recorded", "تم تسجيل مزايدة القاعة"), null);
    }

    /** The seller, or an agent at a live auction, ends a running lot now ("startEnd" 1). */
    private Reply finishLot(Req r, Caller c) {
        JsonObject lot = lotOf(r);
        if (lot == null) {
            return noLot(r);
        }
        boolean agent = store.user(c.userId).get("isAgent").getAsInt() == 1 && lot.has("isLiveAuction") && lot.get("isLiveAuction").getAsInt() == 1;
        if (lot.get("sellerId").getAsLong() != c.userId && !agent) {
            return fail(say(r, "You cannot end this lot", "لا يمكنك إنهاء هذا المزاد"));
        }
        if (views.lotStatus(lot) != 2) {
            return fail(say(r, "This lot is not running", "هذا المزاد غير جارٍ"));
        }
        lot.addProperty("endsAt", store.now());
        return Reply.json(done(say(r, "The lot is ended", "تم إنهاء المزاد")));
    }

    // ---- watchlist and my bids ---------------------------------------------------------------

    /** Adds or removes a lot; removing lot "0" (the watchlist's clear button) empties the caller's list. */
    private Reply watch(Req r, Caller c, boolean add) {
        if (!add && r.str("lotId").equals("0")) {
            JsonArray list = store.list("watchlist");
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).getAsJsonObject().get("userId").getAsLong() == c.userId) {
                    list.remove(i);
                }
            }
            return Reply.json(done(say(r, "Your watchlist is empty", "قائمة المتابعة فارغة")));
        }
        JsonObject lot = lotOf(r);
        if (lot == null) {
            return noLot(r);
        }
        String lotId = lot.get("lotId").getAsString();
        JsonArray list = store.list("watchlist");
        for (int i = list.size() - 1; i >= 0; i--) {
            JsonObject w = list.get(i).getAsJsonObject();
            if (w.get("lotId").getAsString().equals(lotId) && w.get("userId").getAsLong() == c.userId) {
                list.remove(i);
            }
        }
        if (add) {
            JsonObject w = new JsonObject();
            w.addProperty("userId", c.userId);
            w.addProperty("lotId", lotId);
            list.add(w);
        }
        JsonObject o = done(add ? say(r, "Added to your watchlist", "أضيف إلى قائمة المتابعة") : say(r, "Removed from your watchlist", "حذف من قائمة المتابعة"));
        return Reply.json(o);
    }

    private Reply watchlist(Req r, Caller c) {
        JsonArray data = new JsonArray();
        for (JsonObject w : store.where("watchlist", "userId", c.userId)) {
            JsonObject lot = Store.find(store.lots, "lotId", w.get("lotId").getAsString());
            if (lot == null) {
                continue;
            }
            JsonObject full = views.lot(r, c, lot);
            JsonObject winner = store.user(full.get("winnerUserId").getAsLong());
            full.addProperty("winnerPhoneNumber", winner == null ? "" : winner.get("userNumber").getAsString());
            data.add(full);
        }
        JsonObject o = ok();
        o.addProperty("message", data.size() == 0 ? say(r, "Your watchlist is empty", "قائمة المتابعة فارغة") : "");
        o.add("data", data);
        return Reply.json(o);
    }

    /** Lots the user bid on, of the sale type "winOrLose" (0 auction, 1 buy now, 2 pre-order, 3 booking). */
    private Reply myBids(Req r, Caller c) {
        String type = r.str("winOrLose").isEmpty() ? "0" : r.str("winOrLose");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.lots) {
            JsonObject lot = e.getAsJsonObject();
            String saleType = lot.has("saleType") ? lot.get("saleType").getAsString() : "0";
            boolean bid = false;
            for (JsonObject b : views.bidsOf(lot.get("lotId").getAsString())) {
                bid |= b.get("userId").getAsLong() == c.userId && !b.has("offlineNumber");
            }
            if (bid && saleType.equals(type)) {
                list.add(lot);
            }
        }
        list.sort(Comparator.comparingLong(views::lotEnd).reversed());
        return lotList(r, c, list);
    }

    /** A lot's bids, highest first (LotHistoryResponse); bidders show by masked number. */
    private Reply history(Req r, Caller c) {
        JsonObject lot = lotOf(r);
        if (lot == null) {
            return noLot(r);
        }
        List<JsonObject> bids = views.bidsOf(lot.get("lotId").getAsString());
        Set<String> bidders = new HashSet<>();
        JsonArray list = new JsonArray();
        for (JsonObject b : page(bids, r.integer("page", 1), perPage(r, 50))) {
            JsonObject u = store.user(b.get("userId").getAsLong());
            boolean offline = b.has("offlineNumber");
            String number = u == null ? "" : u.get("userNumber").getAsString();
            JsonObject country = u == null ? null : store.country(u.get("userCountryId").getAsString());
            JsonObject o = new JsonObject();
            o.addProperty("userId", offline || u == null ? 0 : u.get("userId").getAsLong());
            o.addProperty("bidAmount", b.get("amount").getAsDouble());
            o.addProperty("bidTime", time(store.when(b, "hoursAgo")));
            o.addProperty("autoBid", b.has("auto") && b.get("auto").getAsBoolean() ? 1 : 0);
            o.addProperty("bidUser", offline ? "" : number.length() > 4 ? "****" + number.substring(number.length() - 4) : number);
            o.addProperty("bidUsername", offline || u == null ? "" : u.get("userName").getAsString());
            o.addProperty("bidUserCountryCode", u == null ? "" : u.get("userCountry").getAsString());
            o.addProperty("bidUserCountryFlag", country == null ? "" : url(r, country.get("img").getAsString()));
            o.addProperty("offlineLabel", offline ? say(r, "Hall bid", "مزايدة القاعة") : "");
            o.addProperty("offlineNumber", offline ? b.get("offlineNumber").getAsString() : "");
            list.add(o);
        }
        for (JsonObject b : bids) {
            bidders.add(b.has("offlineNumber") ? "o" + b.get("offlineNumber").getAsString() : b.get("userId").getAsString());
        }
        JsonObject full = views.lot(r, c, lot);
        JsonObject data = new JsonObject();
        data.addProperty("lotId", full.get("lotId").getAsString());
        data.addProperty("lotName", full.get("lotName").getAsString());
        data.addProperty("lotMainImage", full.get("lotMainImage").getAsString());
        data.addProperty("lotStatus", full.get("lotStatus").getAsInt());
        data.addProperty("bidsCount", bids.size());
        data.addProperty("biddersCount", bidders.size());
        data.add("bids", list);
        JsonObject o = ok();
        o.addProperty("message", "");
        o.add("data", data);
        return Reply.json(o);
    }

    // ---- questions, FAQ, policies ------------------------------------------------------------

    /** A lot's questions, newest first (BidQAResponse), with the asker's name and number. */
    private Reply questions(Req r, Caller c) {
        List<JsonObject> all = store.where("lotQuestions", "lotId", r.str("lotId"));
        all.sort(Comparator.comparingLong((JsonObject q) -> store.when(q, "hoursAgo")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject q : page(all, r.integer("page", 1), perPage(r, 20))) {
            JsonObject u = store.user(q.get("userId").getAsLong());
            String number = u == null ? "" : u.get("userNumber").getAsString();
            JsonObject o = new JsonObject();
            o.addProperty("questionId", q.get("id").getAsInt());
            o.addProperty("question", q.get("question").getAsString());
            o.addProperty("answer", q.has("answer") ? q.get("answer").getAsString() : "");
            o.addProperty("date", time(store.when(q, "hoursAgo")));
            o.addProperty("name", u == null ? "" : u.get("userName").getAsString());
            // The app reads the asker's number as a number (BidQAResponse.userPhone: Long).
            o.addProperty("userPhone", number.isEmpty() ? 0L : Long.parseLong(number));
            o.addProperty("userId", q.get("userId").getAsLong());
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("questionsCount", all.size());
        data.add("questions", list);
        JsonObject o = ok();
        o.addProperty("message", "");
        o.add("data", data);
        return Reply.json(o);
    }

    /** A question about a lot; the seller is notified to answer it. */
    private Reply askQuestion(Req r, Caller c) {
        JsonObject lot = lotOf(r);
        String text = r.str("question").trim();
        if (lot == null) {
            return noLot(r);
        }
        if (text.isEmpty()) {
            return fail(say(r, "Write your question", "اكتب سؤالك"));
        }
        JsonObject q = new JsonObject();
        q.addProperty("id", store.newId("lotQuestions", "id"));
        q.addProperty("lotId", lot.get("lotId").getAsString());
        q.addProperty("userId", c.userId);
        q.addProperty("question", text);
        q.addProperty("at", store.now());
        store.list("lotQuestions").add(q);
        store.notify(lot.get("sellerId").getAsLong(), "101", lot.get("lotId").getAsString(),
                "New question on " + Store.local(lot, "name", "en"), "سؤال جديد على " + Store.local(lot, "name", "ar"));
        JsonObject o = done(say(r, "Your question is sent; the answer will show here", "تم إرسال سؤالك وسيظهر الجواب هنا"));
        JsonObject data = new JsonObject();
        data.addProperty("questionsCount", store.where("lotQuestions", "lotId", lot.get("lotId").getAsString()).size());
        data.add("questions", new JsonArray());
        o.add("data", data);
        return Reply.json(o);
    }

    /** The FAQ of a "type" ("bidding", "shop"): question and answer in the caller's language. */
    private Reply faq(Req r, Caller c) {
        JsonArray data = new JsonArray();
        for (JsonObject f : store.where("faqs", "type", r.str("type").isEmpty() ? "bidding" : r.str("type"))) {
            JsonObject o = new JsonObject();
            o.addProperty("question", Store.local(f, "question", r.language()));
            o.addProperty("answer", Store.local(f, "answer", r.language()));
            data.add(o);
        }
        JsonObject o = ok();
        o.addProperty("message", "");
        o.add("data", data);
        return Reply.json(o);
    }

    /** A policy page of a "type" (classified, policy, bidding, promoted) as HTML. */
    private Reply policy(Req r, Caller c) {
        JsonObject policies = Store.obj(store.seed, "policies");
        String type = r.str("type").isEmpty() ? "policy" : r.str("type");
        if (!policies.has(type)) {
            return fail(say(r, "No such page", "الصفحة غير موجودة"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("type", type);
        JsonObject page = policies.getAsJsonObject(type);
        data.addProperty("policy", (page.has(r.language()) ? page.get(r.language()) : page.get("en")).getAsString());
        JsonObject o = ok();
        o.addProperty("message", "");
        o.add("data", data);
        return Reply.json(o);
    }

    // ---- refunds -----------------------------------------------------------------------------

    private Reply refundRequests(Req r, Caller c) {
        List<JsonObject> all = store.where("refundRequests", "userId", c.userId);
        all.sort(Comparator.comparingLong((JsonObject q) -> store.when(q, "hoursAgo")).reversed());
        String number = store.user(c.userId).get("userNumber").getAsString();
        JsonArray list = new JsonArray();
        for (JsonObject q : all) {
            JsonObject o = new JsonObject();
            o.addProperty("refundRequestId", q.get("id").getAsInt());
            o.addProperty("requestAmount", q.get("amount").getAsDouble());
            o.addProperty("status", q.get("status").getAsInt());
            o.addProperty("reject_reason", q.get("rejectReason").getAsString());
            o.addProperty("userPhone", number);
            o.addProperty("date", time(store.when(q, "hoursAgo")));
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("requestsCount", all.size());
        data.add("requests", list);
        JsonObject o = ok();
        o.addProperty("message", "");
        o.add("data", data);
        return Reply.json(o);
    }

    /**
     * A refund of free wallet credit to the user's bank account: the account must be on file,
     * the amount no more than the free credit; it is held (pending, status 0) until the office
     * pays it.
     */
    private Reply requestRefund(Req r, Caller c) {
        double amount = r.number("refund_amount", 0);
        double free = store.credit(c.userId) - blocked(c.userId, "");
        if (store.where("bankDetails", "userId", c.userId).isEmpty()) {
            return fail(say(r, "Add your bank account first", "أضف حسابك البنكي أولاً"));
        }
        if (amount <= 0 || amount > free) {
            return fail(say(r, "You can request up to " + money(Math.max(0, free)) + " QAR", "يمكنك طلب حتى " + money(Math.max(0, free)) + " ر.ق"));
        }
        JsonObject q = new JsonObject();
        q.addProperty("id", store.newId("refundRequests", "id"));
        q.addProperty("userId", c.userId);
        q.addProperty("amount", amount);
        q.addProperty("status", 0);
        q.addProperty("rejectReason", "");
        q.addProperty("at", store.now());
        store.list("refundRequests").add(q);
        return Reply.json(done(say(r, "Your refund request is received", "تم استلام طلب الاسترداد")));
    }
}
