package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Test-only: what the stand-in gateway never does by itself. It declines every payment, so a test
 * that needs a paid result marks it paid here (as a bank that approves it would); and it tells a
 * test the STC Pay code that it "sent" to a mobile number.
 */
public final class TestPayments {
    private TestPayments() {}

    /** Marks the payment paid (wallet credit or its shop order); its page then redirects with Response_Status 0000. */
    public static void pay(int port, long transactionId) {
        Store store = StandInServer.get(port).store();
        synchronized (store) {
            store.completePayment(store.payment(String.valueOf(transactionId)));
        }
    }

    /** Marks the user's last pending payment paid and answers its id (0 if the user has none). */
    public static long payLast(int port, long userId) {
        Store store = StandInServer.get(port).store();
        synchronized (store) {
            JsonObject last = null;
            for (JsonElement e : store.list("payments")) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("userId").getAsLong() == userId && p.get("status").getAsString().equals("pending")) {
                    last = p;
                }
            }
            if (last == null) {
                return 0;
            }
            store.completePayment(last);
            return last.get("id").getAsLong();
        }
    }

    /** The STC Pay code last sent to a mobile number (its last nine digits), or null. */
    public static String stcCode(int port, String mobile) {
        Store store = StandInServer.get(port).store();
        synchronized (store) {
            String last = null;
            for (JsonObject c : store.where("stcCodes", "mobile", mobile.substring(mobile.length() - 9))) {
                last = c.get("otp").getAsString();
            }
            return last;
        }
    }
}
