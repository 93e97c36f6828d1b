/*
 * Stand-in for the app's server (test/dev only): the payment gateway's own pages, the only place
 * where a payment becomes paid. The app's web views open them:
 *   /mzad-payment/pay?transactionId=N   the page of a payment opened by /mzad/api/lannotix (its "url")
 *   /mzad/qnb-payment?transactionId=N, /mzad/cybersource?transactionId=N   the same page (QPay / CyberSource)
 *   /mzad-payment?amount=A&token=T      the shop's debit-card page: opens a payment for the user of token T
 * The page shows the amount and a card form; "Pay" (POST /mzad-payment/pay, action=pay, with a
 * card number) is declined, as a billing stand-in answers; "Cancel" cancels. Both redirect to
 * /mzad-payment/result?transaction_id=N&Response_Status=S (S 0005 declined, 2996 cancelled, 0000
 * paid), the URL the app's web views watch for. Only code among the tests marks a payment paid
 * (Store.completePayment).
 *
 * The payment SDK's gateway calls (FortEndpoint, /FortAPI/sdk/...) are answered here too, as the
 * SDK reads them ({"success", "responseMap"}; a response_code ending in "000" is a success):
 * STC Pay's one-time code for a mobile number (generateOtp), the mobile number behind a saved STC
 * token (getCustomerAccount, seed "stcAccounts"), and every purchase (stcPurchase, processData)
 * declined.
 */
package standin.server;

import com.google.gson.JsonObject;
import standin.server.StandInServer.Reply;

final class PaymentPages extends Routes {

    PaymentPages(Store store, Views views) {
        super(store, views);
        add("/", Access.OPEN, this::shopPage);
        add("/pay", Access.OPEN, this::pay);
        add("/result", Access.OPEN, this::result);
        add("/qnb-payment", Access.OPEN, this::page);
        add("/cybersource", Access.OPEN, this::page);
        add("/FortAPI/sdk/generateOtp", Access.OPEN, this::stcCode);
        add("/FortAPI/sdk/getCustomerAccount", Access.OPEN, this::stcAccount);
        add("/FortAPI/sdk/stcPurchase", Access.OPEN, this::stcPurchase);
        add("/FortAPI/sdk/processData", Access.OPEN, this::cardPurchase);
    }

    /** The Response_Status of a payment's end: paid, declined by the gateway, cancelled by the payer. */
    private static final java.util.Map<String, String> STATUS = java.util.Map.of("paid", "0000", "declined", "0005", "cancelled", "2996");

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private Reply page(Req r, Caller c) {
        JsonObject p = store.payment(r.has("transactionId") ? r.str("transactionId") : r.str("transaction_id"));
        if (p == null) {
            return Reply.html(404, "<html><body><h3>" + escape(say(r, "Unknown payment", "عملية دفع غير معروفة")) + "</h3></body></html>");
        }
        String id = p.get("id").getAsString();
        if (!p.get("status").getAsString().equals("pending")) {
            return Reply.redirect(r.origin() + "/mzad-payment/result?transaction_id=" + id + "&Response_Status="
                    + STATUS.get(p.get("status").getAsString()));
        }
        String amount = money(p.get("amount").getAsDouble()) + " QAR";
        String html = "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\"><title>Payment</title></head><body>"
                + "<h2>" + escape(say(r, "Payment", "الدفع")) + "</h2>"
                + "<p id=\"amount\">" + escape(amount) + "</p>"
                + "<form method=\"post\" action=\"" + r.origin() + "/mzad-payment/pay\">"
                + "<input type=\"hidden\" name=\"transactionId\" value=\"" + id + "\">"
                + "<p><input name=\"card_number\" inputmode=\"numeric\" placeholder=\"" + escape(say(r, "Card number", "رقم البطاقة")) + "\"></p>"
                + "<p><input name=\"expiry_date\" placeholder=\"MM/YY\"></p>"
                + "<p><button type=\"submit\" name=\"action\" value=\"pay\">" + escape(say(r, "Pay", "ادفع")) + " " + escape(amount) + "</button> "
                + "<button type=\"submit\" name=\"action\" value=\"cancel\">" + escape(say(r, "Cancel", "إلغاء")) + "</button></p>"
                + "</form></body></html>";
        return Reply.html(200, html);
    }

    /** The shop's page: a payment of "amount" for the signed-in user whose access token is "token". */
    private Reply shopPage(Req r, Caller c) {
        Store.Session s = store.session(r.str("token").replace("Bearer", "").trim());
        double amount = r.number("amount", 0);
        if (s == null || store.check(s.access) != Store.TokenState.VALID || amount <= 0) {
            return Reply.html(400, "<html><body><h3>" + escape(say(r, "Sign in and try again", "سجل الدخول وحاول مرة أخرى")) + "</h3></body></html>");
        }
        JsonObject p = store.newPayment(s.userId, amount, "order", "qpay");
        r.params.addProperty("transactionId", p.get("id").getAsString());
        return page(r, c);
    }

    /** The form's answer: "pay" (with a card number of 12 to 19 digits) is declined, "cancel" cancels the payment. */
    private Reply pay(Req r, Caller c) {
        if (r.method.equals("GET")) {
            return page(r, c);
        }
        JsonObject p = store.payment(r.str("transactionId"));
        if (p == null || !p.get("status").getAsString().equals("pending")) {
            return page(r, c);
        }
        String id = p.get("id").getAsString();
        if (r.str("action").equals("cancel")) {
            p.addProperty("status", "cancelled");
            return Reply.redirect(r.origin() + "/mzad-payment/result?transaction_id=" + id + "&Response_Status=2996");
        }
        String digits = r.str("card_number").replaceAll("[^0-9]", "");
        if (digits.length() < 12 || digits.length() > 19) {
            return page(r, c);
        }
        p.addProperty("card", "**** " + digits.substring(digits.length() - 4));
        p.addProperty("status", "declined");
        return Reply.redirect(r.origin() + "/mzad-payment/result?transaction_id=" + id + "&Response_Status=0005");
    }

    private Reply result(Req r, Caller c) {
        JsonObject p = store.payment(r.str("transaction_id"));
        boolean paid = p != null && p.get("status").getAsString().equals("paid");
        String text = paid ? say(r, "Payment received. You can go back to the app.", "تم استلام الدفع. يمكنك العودة إلى التطبيق.")
                : p != null && p.get("status").getAsString().equals("declined")
                ? say(r, "The card was declined. No payment was made.", "تم رفض البطاقة. لم يتم الدفع.")
                : say(r, "The payment was not completed.", "لم تكتمل عملية الدفع.");
        return Reply.html(200, "<!DOCTYPE html><html><body><h3 id=\"result\">" + escape(text) + "</h3></body></html>");
    }

    // ---- the payment SDK's gateway calls -----------------------------------------------------

    /** An answer as the SDK reads it: its parameters and the outcome in response_code (status + message code). */
    private static Reply sdk(Req r, String code, String message, JsonObject more) {
        JsonObject map = new JsonObject();
        for (String k : new String[]{"merchant_reference", "amount", "currency", "command", "service_command", "digital_wallet", "token_name"}) {
            if (r.has(k)) {
                map.addProperty(k, r.str(k));
            }
        }
        more.entrySet().forEach(e -> map.add(e.getKey(), e.getValue()));
        map.addProperty("status", code.substring(0, 2));
        map.addProperty("response_code", code);
        map.addProperty("response_message", message);
        JsonObject o = new JsonObject();
        o.addProperty("success", code.endsWith("000"));
        o.add("responseMap", map);
        return Reply.json(o);
    }

    /** The saved STC account of the request's token_name, or null. */
    private JsonObject stcAccountOf(Req r) {
        return r.has("token_name") ? Store.find(store.list("stcAccounts"), "tokenName", r.str("token_name")) : null;
    }

    /** The mobile number the request pays from: the saved account's, else the number sent (Saudi, 5 and eight digits); null if none. */
    private String stcMobile(Req r) {
        JsonObject account = stcAccountOf(r);
        String number = account != null ? account.get("mobile").getAsString() : r.str("phone_number").trim();
        return number.matches("^(\\+966|00966|966|0)?5[0-9]{8}$") ? number.substring(number.length() - 9) : null;
    }

    private static String masked(String mobile) {
        return "0" + mobile.substring(0, 2) + "*****" + mobile.substring(6);
    }

    /** GENERATE_OTP: a four-digit code "sent" to the mobile number (the last one counts). */
    private Reply stcCode(Req r, Caller c) {
        String mobile = stcMobile(r);
        if (mobile == null) {
            return sdk(r, r.has("token_name") ? "00016" : "00017", r.has("token_name") ? "Invalid token name" : "Invalid mobile number", new JsonObject());
        }
        store.where("stcCodes", "mobile", mobile).forEach(o -> o.addProperty("used", true));
        JsonObject code = new JsonObject();
        code.addProperty("mobile", mobile);
        code.addProperty("otp", String.format("%04d", new java.security.SecureRandom().nextInt(10000)));
        code.addProperty("used", false);
        store.list("stcCodes").add(code);
        JsonObject more = new JsonObject();
        more.addProperty("phone_number", masked(mobile));
        return sdk(r, "88000", "Success", more);
    }

    /** GET_CUSTOMER_ACCOUNTS: the masked mobile number of the saved STC token. */
    private Reply stcAccount(Req r, Caller c) {
        if (stcAccountOf(r) == null) {
            return sdk(r, "00016", "Invalid token name", new JsonObject());
        }
        JsonObject more = new JsonObject();
        more.addProperty("masked_phone_number", masked(stcMobile(r)));
        return sdk(r, "88000", "Success", more);
    }

    /** An STC Pay purchase: a wrong or spent code is refused; with the right code the purchase is declined, as every purchase here. */
    private Reply stcPurchase(Req r, Caller c) {
        String mobile = stcMobile(r);
        JsonObject code = null;
        for (JsonObject o : store.where("stcCodes", "mobile", mobile)) {
            code = o.get("used").getAsBoolean() ? code : o;
        }
        if (code == null || !code.get("otp").getAsString().equals(r.str("otp").trim())) {
            return sdk(r, "13038", "Invalid OTP", new JsonObject());
        }
        code.addProperty("used", true);
        return sdk(r, "13005", "Transaction declined", new JsonObject());
    }

    /** A card purchase through the SDK's card form: declined. */
    private Reply cardPurchase(Req r, Caller c) {
        String digits = r.str("card_number").replaceAll("[^0-9]", "");
        JsonObject more = new JsonObject();
        if (digits.length() >= 4) {
            more.addProperty("card_number", "************" + digits.substring(digits.length() - 4));
        }
        return sdk(r, "13005", "Transaction declined", more);
    }
}
