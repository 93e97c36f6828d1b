/*
 * Stand-in for the app's server (test/dev only): the wallet and payments of the classifieds API
 * ("/mzad"): wallet history, saved cards, the payment gateway calls (/api/lannotix start and
 * status, CyberSource / Mastercard wallet payments), the office's bank accounts and cash desk,
 * bank-transfer receipts, and the user's own bank account for refunds (changed by OTP).
 *
 * The gateway is a stand-in (WalletRoutes + PaymentPages): /api/lannotix opens a pending payment
 * and answers the URL of its payment page, whose Pay is declined (PaymentPages); only code among
 * the tests marks a payment paid. The status calls report what the store holds and never take the
 * client's word for it: a payment not yet paid is answered as pending or failed (success 1). Bank receipts wait for the office's review and add nothing to the wallet.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.server.StandInServer.Reply;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class WalletRoutes extends Routes {

    WalletRoutes(Store store, Views views) {
        super(store, views);
        add("/all-transactions", Access.USER, this::history);
        add("/get-user-cards", Access.USER, this::cards);
        add("/save-card", Access.USER, this::saveCard);
        add("/delete-card", Access.USER, this::deleteCard);
        add("/lannotix", Access.USER, this::startPayment);
        add("/lannotix-status", Access.USER, this::paymentStatus);
        add("/cybersource-authorization", Access.USER, this::walletPayment);
        add("/mastercard-payment-api", Access.USER, this::walletPayment);
        add("/get-bank-accounts", Access.GUEST, this::officeAccounts);
        add("/get-bank-accounts-for-users", Access.USER, this::accountForms);
        add("/payment/days", Access.GUEST, this::cashDesk);
        add("/bidding/add-deposit-image", Access.USER, this::depositReceipt);
        add("/bidding/get-bank-details", Access.USER, this::bankDetails);
        add("/bidding/send-otp-bank-details", Access.USER, this::sendBankOtp);
        add("/bidding/edit-bank-details", Access.USER, this::editBankDetails);
    }

    /** A gateway answer: "success" 0 done / 1 not done (ResponsePayment), with the HTTP-free status too. */
    private static JsonObject gateway(int success, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("status", success);
        o.addProperty("status_code", success);
        o.addProperty("message", message);
        return o;
    }

    // ---- wallet history ----------------------------------------------------------------------

    /** Wallet movements newest first with the balance after each, and bank receipts (status 0 under review, 1 accepted, 2 rejected with its reason). */
    private Reply history(Req r, Caller c) {
        String lang = r.language();
        List<JsonObject> moves = store.where("walletTransactions", "userId", c.userId);
        moves.sort(Comparator.comparingLong(t -> store.when(t, "hoursAgo")));
        List<JsonObject> rows = new ArrayList<>();
        double balance = 0;
        long phone = parseLong(store.user(c.userId).get("userNumber").getAsString(), 0);
        for (JsonObject t : moves) {
            double amount = t.get("amount").getAsDouble();
            balance += amount;
            rows.add(historyRow(t.get("id").getAsInt(), amount > 0 ? 1 : 2, Math.abs(amount), balance, 1,
                    Store.local(t, "title", lang), store.when(t, "hoursAgo"), phone, lang));
        }
        for (JsonObject d : store.where("deposits", "userId", c.userId)) {
            int status = List.of("pending", "accepted", "rejected").indexOf(d.get("status").getAsString());
            JsonObject row = historyRow(900000 + d.get("id").getAsInt(), 9, d.get("amount").getAsDouble(), balance, status,
                    status == 0 ? say(r, "Bank transfer under review", "تحويل بنكي قيد المراجعة") : say(r, "Bank transfer", "تحويل بنكي"), store.when(d, "hoursAgo"), phone, lang);
            row.addProperty("reject_reason", Store.local(d, "reason", lang));
            rows.add(row);
        }
        rows.sort(Comparator.comparing((JsonObject o) -> o.get("created_at").getAsString()).reversed());
        JsonObject o = ok();
        o.addProperty("message", "");
        o.add("paymentHistory", array(page(rows, r.integer("page", 1), perPage(r, 20))));
        return Reply.json(o);
    }

    private static JsonObject historyRow(int id, int type, double amount, double balance, int status, String title,
                                         long at, long phone, String lang) {
        String[][] names = {{"", ""}, {"Credit added", "إضافة رصيد"}, {"Purchase", "شراء"}, {"Refund", "استرداد"}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"Bank transfer", "تحويل بنكي"}};
        JsonObject tt = new JsonObject();
        tt.addProperty("id", type);
        tt.addProperty("name_en", names[type][0]);
        tt.addProperty("name_ar", names[type][1]);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("transaction_id", (long) id);
        o.addProperty("transaction_type_id", String.valueOf(type));
        o.add("transaction_type", tt);
        o.addProperty("trans_type_translation", title);
        o.addProperty("amount", amount);
        o.addProperty("balance", balance);
        o.addProperty("wallet", balance);
        o.addProperty("blockedCredit", 0);
        o.addProperty("user_phone", phone);
        o.addProperty("status", status);
        o.addProperty("reject_reason", "");
        o.addProperty("created_at", time(at));
        o.addProperty("updated_at", time(at));
        return o;
    }

    // ---- cards -------------------------------------------------------------------------------

    private Reply cards(Req r, Caller c) {
        JsonArray list = new JsonArray();
        for (JsonObject k : store.where("cards", "userId", c.userId)) {
            JsonObject o = new JsonObject();
            o.addProperty("card_id", k.get("id").getAsString());
            o.addProperty("token", k.get("token").getAsString());
            o.addProperty("card_number", k.get("number").getAsString());
            o.addProperty("card_expiry_date", k.get("expiry").getAsString());
            o.addProperty("card_type", k.get("type").getAsString());
            o.addProperty("description", k.get("type").getAsString() + " " + k.get("number").getAsString());
            list.add(o);
        }
        JsonObject o = gateway(0, "");
        o.add("cards", list);
        return Reply.json(o);
    }

    /** Keeps a card the gateway tokenised ("token"); the number is kept masked. */
    private Reply saveCard(Req r, Caller c) {
        String token = r.str("token").trim();
        String number = r.str("card_number").replaceAll("[^0-9*]", "");
        if (token.isEmpty() || number.length() < 4) {
            return Reply.json(gateway(1, say(r, "The card could not be saved", "تعذر حفظ البطاقة")));
        }
        for (JsonObject k : store.where("cards", "userId", c.userId)) {
            if (k.get("token").getAsString().equals(token)) {
                return Reply.json(gateway(0, say(r, "The card is already saved", "البطاقة محفوظة")));
            }
        }
        JsonObject k = new JsonObject();
        k.addProperty("id", store.newId("cards", "id"));
        k.addProperty("userId", c.userId);
        k.addProperty("token", token);
        k.addProperty("number", "**** **** **** " + number.substring(number.length() - 4));
        k.addProperty("expiry", r.str("card_expiry_date"));
        k.addProperty("type", r.str("card_type").isEmpty() ? "CARD" : r.str("card_type"));
        store.list("cards").add(k);
        return Reply.json(gateway(0, say(r, "Your card is saved", "تم حفظ بطاقتك")));
    }

    /** Deletes one of the caller's cards ("token" is its token or card id). */
    private Reply deleteCard(Req r, Caller c) {
        JsonArray cards = store.list("cards");
        for (int i = 0; i < cards.size(); i++) {
            JsonObject k = cards.get(i).getAsJsonObject();
            if (k.get("userId").getAsLong() == c.userId && (k.get("token").getAsString().equals(r.str("token")) || k.get("id").getAsString().equals(r.str("token")))) {
                cards.remove(i);
                return Reply.json(gateway(0, say(r, "The card is deleted", "تم حذف البطاقة")));
            }
        }
        return Reply.json(gateway(1, say(r, "Card not found", "البطاقة غير موجودة")));
    }

    // ---- the gateway -------------------------------------------------------------------------

    /**
     * Opens a pending payment: a wallet top-up ("forBidding" 1), a shop order ("forBidding" 0)
     * or, with "is_card" 1, a one-riyal card check. The answer carries its transaction id, the
     * SDK token and the URL of its payment page.
     */
    private Reply startPayment(Req r, Caller c) {
        boolean card = r.str("is_card").equals("1");
        double amount = r.number("amount", 0);
        if (amount <= 0) {
            return Reply.json(gateway(1, say(r, "Enter an amount", "أدخل المبلغ")));
        }
        String purpose = card ? "card" : r.str("forBidding").equals("0") ? "order" : "wallet";
        JsonObject p = store.newPayment(c.userId, card ? 1 : amount, purpose, r.has("payment_method") ? r.str("payment_method") : "lannotix");
        p.addProperty("sdkToken", store.token(16));
        JsonObject o = gateway(0, "");
        o.addProperty("transaction_id", p.get("id").getAsLong());
        o.addProperty("sdk_token", p.get("sdkToken").getAsString());
        o.addProperty("url", r.origin() + "/mzad-payment/pay?transactionId=" + p.get("id").getAsString());
        o.addProperty("amount", p.get("amount").getAsDouble());
        return Reply.json(o);
    }

    private JsonObject myPayment(Req r, Caller c, String key) {
        JsonObject p = store.payment(r.str(key));
        return p != null && p.get("userId").getAsLong() == c.userId ? p : null;
    }

    /**
     * The outcome of a payment ("transaction_id"), as the store holds it; "order_id" links a shop
     * order to it. A paid card check with a "token_name" is saved as a card ("save_card" 1).
     */
    private Reply paymentStatus(Req r, Caller c) {
        JsonObject p = myPayment(r, c, "transaction_id");
        if (p == null) {
            return Reply.json(gateway(1, say(r, "Unknown payment", "عملية دفع غير معروفة")));
        }
        if (r.has("order_id") && !r.str("order_id").equals("-1")) {
            p.addProperty("orderId", r.str("order_id"));
            store.settleOrder(p);
        }
        return Reply.json(outcome(r, c, p));
    }

    /** success 0 for a paid payment (saving its card when asked), else 1 with what is missing. */
    JsonObject outcome(Req r, Caller c, JsonObject p) {
        String status = p.get("status").getAsString();
        if (!status.equals("paid")) {
            JsonObject o = gateway(1, status.equals("cancelled") ? say(r, "The payment was cancelled", "تم إلغاء الدفع")
                    : status.equals("declined") ? say(r, "The card was declined", "تم رفض البطاقة")
                    : say(r, "The payment is not completed yet; complete it on the payment page", "لم تكتمل عملية الدفع بعد، أكملها في صفحة الدفع"));
            o.addProperty("payment_status", status);
            o.addProperty("result", status.equals("pending") ? "PENDING" : "FAILURE");
            o.addProperty("url", r.origin() + "/mzad-payment/pay?transactionId=" + p.get("id").getAsString());
            return o;
        }
        if ((r.str("save_card").equals("1") || p.get("purpose").getAsString().equals("card")) && r.has("token_name")) {
            r.params.addProperty("token", r.str("token_name"));
            r.params.addProperty("card_type", r.str("payment_option"));
            r.params.addProperty("card_expiry_date", r.str("expiry_date"));
            saveCard(r, c);
        }
        JsonObject o = gateway(0, say(r, "Payment received: " + money(p.get("amount").getAsDouble()) + " QAR",
                "تم استلام الدفع: " + money(p.get("amount").getAsDouble()) + " ر.ق"));
        o.addProperty("payment_status", "paid");
        o.addProperty("result", "SUCCESS");
        o.addProperty("transaction_id", p.get("id").getAsLong());
        o.addProperty("amount", p.get("amount").getAsDouble());
        return o;
    }

    /**
     * A Google Pay / CyberSource token sent for a payment ("transactionId"). The stand-in
     * cannot charge such a token: the answer is the payment's own state (never paid by the
     * stand-in gateway).
     */
    private Reply walletPayment(Req r, Caller c) {
        JsonObject p = myPayment(r, c, "transactionId");
        if (p == null) {
            return Reply.json(gateway(1, say(r, "Unknown payment", "عملية دفع غير معروفة")));
        }
        p.addProperty("method", r.route.contains("mastercard") ? "googlePay" : "cybersource");
        return Reply.json(outcome(r, c, p));
    }

    // ---- bank and cash -----------------------------------------------------------------------

    /** The office's accounts to transfer to (BankAccountsModel; "visibility" classified / bidding / all). */
    private Reply officeAccounts(Req r, Caller c) {
        JsonArray list = new JsonArray();
        for (JsonElement e : store.list("officeAccounts")) {
            JsonObject a = e.getAsJsonObject();
            JsonArray fields = new JsonArray();
            for (JsonElement f : Store.arr(a, "fields")) {
                JsonObject fo = f.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("name", Store.local(fo, "name", "en"));
                o.addProperty("name_ar", Store.local(fo, "name", "ar"));
                o.addProperty("value", fo.get("value").getAsString());
                fields.add(o);
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", a.get("id").getAsLong());
            o.addProperty("title", Store.local(a, "title", "en"));
            o.addProperty("title_ar", Store.local(a, "title", "ar"));
            o.addProperty("description", Store.local(a, "description", "en"));
            o.addProperty("description_ar", Store.local(a, "description", "ar"));
            o.addProperty("type", a.get("type").getAsString());
            o.addProperty("visibility", a.get("visibility").getAsString());
            o.add("custom_fields", fields);
            list.add(o);
        }
        JsonObject o = gateway(0, "");
        o.add("data", list);
        return Reply.json(o);
    }

    /** The forms of a refund account: banks and mobile wallets with the fields each needs (BankList). */
    private Reply accountForms(Req r, Caller c) {
        JsonObject forms = Store.obj(store.seed, "refundAccountForms");
        JsonObject data = new JsonObject();
        for (String kind : new String[]{"bank", "wallet"}) {
            JsonArray list = new JsonArray();
            for (JsonElement e : Store.arr(forms, kind)) {
                JsonObject f = e.getAsJsonObject();
                JsonArray fields = new JsonArray();
                for (JsonElement x : Store.arr(f, "fields")) {
                    JsonObject fo = new JsonObject();
                    fo.addProperty("key", x.getAsJsonObject().get("key").getAsString());
                    fo.addProperty("label", Store.local(x.getAsJsonObject(), "label", r.language()));
                    fo.addProperty("value", "");
                    fields.add(fo);
                }
                JsonObject o = new JsonObject();
                o.addProperty("id", f.get("id").getAsInt());
                o.addProperty("title", Store.local(f, "title", r.language()));
                o.addProperty("description", Store.local(f, "description", r.language()));
                o.add("custom_fields", fields);
                list.add(o);
            }
            data.add(kind, list);
        }
        JsonObject o = ok();
        o.addProperty("message", "");
        o.add("data", data);
        return Reply.json(o);
    }

    /** The cash desk: address, location and opening hours per weekday (CashDeatilsModel). */
    private Reply cashDesk(Req r, Caller c) {
        JsonObject desk = Store.obj(store.seed, "cashDesk");
        JsonArray days = new JsonArray();
        for (JsonElement e : Store.arr(desk, "days")) {
            JsonObject d = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("day", Store.local(d, "day", r.language()));
            JsonArray ranges = Store.arr(d, "work");
            o.addProperty("available", ranges.size() > 0 ? 1 : 0);
            // The app shows work as [opening, closing]: the first range's start and the last range's end.
            JsonArray work = new JsonArray();
            if (ranges.size() > 0) {
                work.add(ranges.get(0).getAsString().split(" - ")[0]);
                work.add(ranges.get(ranges.size() - 1).getAsString().split(" - ")[1]);
            }
            o.add("work", work);
            days.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("address", Store.local(desk, "address", r.language()));
        data.addProperty("latitude", desk.get("lat").getAsString());
        data.addProperty("longitude", desk.get("long").getAsString());
        data.addProperty("cashPaymentStatus", desk.get("open").getAsBoolean() ? 1 : 0);
        data.add("days", days);
        JsonObject o = ok();
        o.add("data", data);
        return Reply.json(o);
    }

    /** A bank-transfer receipt ("image", "amount", "accountId"); it waits for the office's review. */
    private Reply depositReceipt(Req r, Caller c) {
        byte[] image = r.files.get("image");
        double amount = r.number("amount", 0);
        if (image == null || image.length == 0 || amount <= 0) {
            return fail(say(r, "Add the receipt photo and the amount", "أضف صورة الإيصال والمبلغ"));
        }
        if (Store.find(store.list("officeAccounts"), "id", r.str("accountId")) == null) {
            return fail(say(r, "Choose the account you transferred to", "اختر الحساب الذي حولت إليه"));
        }
        JsonObject d = new JsonObject();
        d.addProperty("id", store.newId("deposits", "id"));
        d.addProperty("userId", c.userId);
        d.addProperty("amount", amount);
        d.addProperty("accountId", r.str("accountId"));
        d.addProperty("receipt", store.saveUpload("receipt-" + c.userId, r.str("image"), image));
        d.addProperty("status", "pending");
        d.addProperty("at", store.now());
        store.list("deposits").add(d);
        return Reply.json(done(say(r, "Your receipt is received; the credit is added after review", "تم استلام الإيصال، ويضاف الرصيد بعد المراجعة")));
    }

    // ---- the user's refund account -----------------------------------------------------------

    private JsonObject detailsJson(Req r, JsonObject b) {
        JsonObject form = null;
        for (JsonElement e : Store.arr(Store.obj(store.seed, "refundAccountForms"), "wallet")) {
            form = e.getAsJsonObject().get("id").getAsInt() == b.get("walletId").getAsInt() ? e.getAsJsonObject() : form;
        }
        JsonObject wallet = new JsonObject();
        wallet.addProperty("title", form == null ? "" : Store.local(form, "title", r.language()));
        wallet.addProperty("description", form == null ? "" : Store.local(form, "description", r.language()));
        JsonObject o = new JsonObject();
        for (String k : new String[]{"holderName", "bankName", "accountNumber", "bankIban", "bankSwift", "pointNumber", "pointName"}) {
            o.addProperty(k, b.has(k) ? b.get(k).getAsString() : "");
        }
        o.addProperty("userId", b.get("userId").getAsLong());
        o.addProperty("walletId", b.get("walletId").getAsInt());
        o.add("wallet", wallet);
        return o;
    }

    private Reply bankDetails(Req r, Caller c) {
        List<JsonObject> mine = store.where("bankDetails", "userId", c.userId);
        if (mine.isEmpty()) {
            return fail(say(r, "No bank account yet", "لا يوجد حساب بنكي بعد"));
        }
        JsonObject o = ok();
        o.addProperty("message", "");
        o.add("data", detailsJson(r, mine.get(0)));
        return Reply.json(o);
    }

    /** Sends ("SMS") the code that confirms a change of the refund account. */
    private Reply sendBankOtp(Req r, Caller c) {
        JsonObject u = store.user(c.userId);
        String code = store.issueCode(u.get("userCountryId").getAsString(), "9" + u.get("userNumber").getAsString() + c.userId);
        System.out.println("[stand-in server] bank account code for user " + c.userId + ": " + code);
        JsonObject o = new JsonObject();
        o.addProperty("status", "0");
        o.addProperty("statusMsg", say(r, "We sent a code to your mobile", "أرسلنا رمزًا إلى جوالك"));
        o.addProperty("message", o.get("statusMsg").getAsString());
        return Reply.json(o);
    }

    /**
     * Sets the refund account: a bank (holderName, bankName, accountNumber, bankIban, ...) or a
     * mobile wallet ("walletId", pointNumber, ...), kept side by side. Changing a kind already saved
     * needs the code from /bidding/send-otp-bank-details ("editOtpCode"); the other kind is kept.
     */
    private Reply editBankDetails(Req r, Caller c) {
        List<JsonObject> mine = store.where("bankDetails", "userId", c.userId);
        JsonObject u = store.user(c.userId);
        boolean wallet = r.integer("walletId", 0) > 0;
        String kind = wallet ? "pointNumber|pointName" : "holderName|bankName|accountNumber|bankIban|bankSwift";
        JsonObject b = mine.isEmpty() ? new JsonObject() : mine.get(0);
        boolean saved = wallet ? b.has("walletId") && b.get("walletId").getAsInt() > 0
                : b.has("accountNumber") && !b.get("accountNumber").getAsString().isEmpty();
        if (saved && store.useCode(u.get("userCountryId").getAsString(), "9" + u.get("userNumber").getAsString() + c.userId,
                r.str("editOtpCode").trim()) == null) {
            JsonObject o = new JsonObject();
            o.addProperty("status", "1");
            o.addProperty("message", say(r, "The code is wrong or has expired", "الرمز خاطئ أو منتهي"));
            return Reply.json(o);
        }
        if (wallet ? r.str("pointNumber").trim().isEmpty() : r.str("holderName").trim().isEmpty() || r.str("bankIban").trim().length() < 15) {
            JsonObject o = new JsonObject();
            o.addProperty("status", "1");
            o.addProperty("message", say(r, "Fill in the account holder and a valid IBAN, or the wallet number",
                    "أدخل اسم صاحب الحساب ورقم آيبان صحيحًا، أو رقم المحفظة"));
            return Reply.json(o);
        }
        b.entrySet().removeIf(e -> e.getKey().matches(kind));
        b.addProperty("userId", c.userId);
        b.addProperty("walletId", wallet ? r.integer("walletId", 0) : b.has("walletId") ? b.get("walletId").getAsInt() : 0);
        for (Map.Entry<String, JsonElement> e : r.params.entrySet()) {
            if (e.getKey().matches(kind)) {
                b.add(e.getKey(), e.getValue());
            }
        }
        if (mine.isEmpty()) {
            store.list("bankDetails").add(b);
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", "0");
        o.addProperty("message", say(r, "Your refund account is saved", "تم حفظ حساب الاسترداد"));
        o.add("data", detailsJson(r, b));
        return Reply.json(o);
    }
}
