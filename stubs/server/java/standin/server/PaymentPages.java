/*
 * Stand-in for the app's server (test/dev only): the payment gateway's own pages, the only place
 * where a payment becomes paid. The app's web views open them:
 *   /mzad-payment/pay?transactionId=N   the page of a payment opened by /mzad/api/lannotix (its "url")
 *   /mzad/qnb-payment?transactionId=N, /mzad/cybersource?transactionId=N   the same page (QPay / CyberSource)
 *   /mzad-payment?amount=A&token=T      the shop's debit-card page: opens a payment for the user of token T
 * The page shows the amount and a card form; "Pay" (POST /mzad-payment/pay, action=pay, with a
 * card number) completes the payment (Store.completePayment: wallet credit or the shop order),
 * "Cancel" cancels it. Both redirect to /mzad-payment/result?transaction_id=N&Response_Status=S
 * (S 0000 paid, 2996 cancelled), the URL the app's web views watch for.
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
    }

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
                    + (p.get("status").getAsString().equals("paid") ? "0000" : "2996"));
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

    /** The form's answer: "pay" (with a card number of 12 to 19 digits) completes the payment, "cancel" cancels it. */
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
        store.completePayment(p);
        return Reply.redirect(r.origin() + "/mzad-payment/result?transaction_id=" + id + "&qpay_transaction_id=" + id + "&Response_Status=0000");
    }

    private Reply result(Req r, Caller c) {
        JsonObject p = store.payment(r.str("transaction_id"));
        boolean paid = p != null && p.get("status").getAsString().equals("paid");
        String text = paid ? say(r, "Payment received. You can go back to the app.", "تم استلام الدفع. يمكنك العودة إلى التطبيق.")
                : say(r, "The payment was not completed.", "لم تكتمل عملية الدفع.");
        return Reply.html(200, "<!DOCTYPE html><html><body><h3 id=\"result\">" + escape(text) + "</h3></body></html>");
    }
}
