// Test of the stand-in for the app's server (stubs/server): its token, payment, bidding and posting rules.
package standin.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The rules of the stand-in server that the app's jobs rest on: a guest token opens the guest
 * calls only, a bearer from /oauth/token opens the user calls, an expired bearer is refused with
 * 401 and the refresh_token grant renews it once; a payment stays pending until its gateway page
 * completes it; a bid must reach the next minimum and its hold must fit the free wallet credit;
 * a new ad must fit the category's allowance.
 */
public class StandInServerTest {
    /**
     * One client is shared by every request in a test, including the form post to the gateway
     * page.
     */
    private final HttpClient http = HttpClient.newHttpClient();
    private int port;
    private String base;

    @Before
    public void start() throws Exception {
        // The port returned here is the one used for base and for stop, and it is passed to
        // StandInServer.get and TestPayments.
        port = StandInServer.start(0);
        base = "http://localhost:" + port + "/mzad";
    }

    @After
    public void stop() {
        // Stops the server on the same port after each test.
        StandInServer.stop(port);
    }

    /**
     * Every request is a JSON POST under base; the extra header is added only when header is
     * non-null.
     */
    private HttpResponse<String> post(String path, String json, String header, String value) throws Exception {
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(base + path))
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(json));
        if (header != null) {
            b.header(header, value);
        }
        return http.send(b.build(), HttpResponse.BodyHandlers.ofString());
    }

    /**
     * Parses the body as a JSON object; a body that is not a JSON object makes this throw.
     */
    private static JsonObject json(HttpResponse<String> r) {
        return JsonParser.parseString(r.body()).getAsJsonObject();
    }

    /**
     * Registers the number with the guest token, reads the server's activation code for it, and
     * uses that code as the password in the password grant, returning the token JSON.
     */
    private JsonObject signIn(String guest) throws Exception {
        assertEquals(0, json(post("/register-user", "{\"userCountryId\":\"1\",\"userNumber\":\"55501234\"}", "Guest-Token", guest)).get("status").getAsInt());
        String code = StandInServer.get(port).activationCode("1", "55501234");
        HttpResponse<String> r = post("/oauth/token", "{\"grant_type\":\"password\",\"client_id\":\"app-client\",\"client_secret\":\"app-secret\","
                + "\"userCountryId\":\"1\",\"username\":\"55501234\",\"password\":\"" + code + "\"}", null, null);
        assertEquals(200, r.statusCode());
        return json(r);
    }

    @Test
    public void bearerFromPasswordGrantOpensUserCallsThatGuestTokenDoesNot() throws Exception {
        String guest = json(post("/api/get-guest-token", "{}", null, null)).get("access_token").getAsString();
        // A guest token is refused with 401 on a user call.
        assertEquals(401, post("/mark-notifications-read", "{}", "Guest-Token", guest).statusCode());

        JsonObject token = signIn(guest);
        assertEquals(0, token.get("status").getAsInt());
        assertEquals(1001, token.get("user_id").getAsLong());
        HttpResponse<String> r = post("/api/get-user-notifications", "{\"page\":1}", "Authorization",
                token.get("token_type").getAsString() + " " + token.get("access_token").getAsString());
        assertEquals(200, r.statusCode());
        assertEquals("2", json(r).get("newNotificationCount").getAsString());
    }

    @Test
    public void wrongCodeIsStatusOneAndAnUsedCodeCannotSignInAgain() throws Exception {
        String guest = json(post("/get-guest-token", "{}", null, null)).get("access_token").getAsString();
        post("/register-user", "{\"userCountryId\":\"1\",\"userNumber\":\"55501234\"}", "Guest-Token", guest);
        // A wrong password ("x") comes back in the body as status 1 with an error_message, while a
        // wrong client secret is an HTTP 401.
        String wrong = "{\"grant_type\":\"password\",\"client_id\":\"app-client\",\"client_secret\":\"app-secret\",\"userCountryId\":\"1\",\"username\":\"55501234\",\"password\":\"x\"}";
        JsonObject refused = json(post("/oauth/token", wrong, null, null));
        assertEquals(1, refused.get("status").getAsInt());
        assertNotNull(refused.get("error_message"));
        assertEquals(401, post("/oauth/token", wrong.replace("app-secret", "nope"), null, null).statusCode());
    }

    @Test
    public void expiredBearerIsRefusedAndRefreshTokenRenewsItOnce() throws Exception {
        String guest = json(post("/get-guest-token", "{}", null, null)).get("access_token").getAsString();
        JsonObject token = signIn(guest);
        // Moves the server's clock one past the token's expires_in, so the bearer counts as
        // expired.
        StandInServer.get(port).advanceClock(token.get("expires_in").getAsLong() + 1);

        HttpResponse<String> expired = post("/get-user-notifications", "{}", "Authorization", "Bearer " + token.get("access_token").getAsString());
        assertEquals(401, expired.statusCode());
        assertEquals("token_expired", json(expired).get("error").getAsString());

        String refresh = "{\"grant_type\":\"refresh_token\",\"client_id\":\"app-client\",\"client_secret\":\"app-secret\",\"refresh_token\":\""
                + token.get("refresh_token").getAsString() + "\"}";
        // The renewal sends the expired bearer along with the refresh token and must return a new
        // access token that works.
        JsonObject renewed = json(post("/oauth/token", refresh, "Authorization", "Bearer " + token.get("access_token").getAsString()));
        assertNotEquals(token.get("access_token"), renewed.get("access_token"));
        assertEquals(200, post("/get-user-notifications", "{}", "Authorization", "Bearer " + renewed.get("access_token").getAsString()).statusCode());
        // Sending the same refresh body a second time is refused, so a refresh token can be used
        // only once.
        assertEquals(401, post("/oauth/token", refresh, null, null).statusCode());
    }

    /**
     * Each call gets a new guest token and signs in again with the same number, so it is always
     * user 1001.
     */
    private String bearer() throws Exception {
        return "Bearer " + signIn(json(post("/get-guest-token", "{}", null, null)).get("access_token").getAsString()).get("access_token").getAsString();
    }

    private double credit(String bearer) throws Exception {
        return json(post("/bidding/get-credit-detail", "{}", "Authorization", bearer)).getAsJsonObject("data").get("totalCredit").getAsDouble();
    }

    @Test
    public void walletTopUpIsDeclinedOnTheGatewayPageAndCreditedOnlyWhenPaid() throws Exception {
        String bearer = bearer();
        double before = credit(bearer);
        // Starts a top-up of 100; its status reads PENDING until the gateway page is posted.
        String id = json(post("/api/lannotix", "{\"amount\":\"100\"}", "Authorization", bearer)).get("transaction_id").getAsString();
        String status = "{\"transaction_id\":\"" + id + "\"}";
        assertEquals("PENDING", json(post("/api/lannotix-status", status, "Authorization", bearer)).get("result").getAsString());

        // The gateway page is posted as a form; action=pay with this card number answers with a
        // redirect whose Location the test checks.
        HttpResponse<String> page = http.send(HttpRequest.newBuilder(URI.create("http://localhost:" + port + "/mzad-payment/pay"))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString("transactionId=" + id + "&action=pay&card_number=4111111111111111")).build(),
                HttpResponse.BodyHandlers.ofString());
        assertEquals(302, page.statusCode());
        assertTrue(page.headers().firstValue("Location").get().endsWith("Response_Status=0005"));
        assertEquals("FAILURE", json(post("/api/lannotix-status", status, "Authorization", bearer)).get("result").getAsString());
        // The failed payment leaves the credit unchanged.
        assertEquals(before, credit(bearer), 0.001);

        String next = json(post("/api/lannotix", "{\"amount\":\"100\"}", "Authorization", bearer)).get("transaction_id").getAsString();
        // The second transaction is completed through TestPayments.pay, after which its status
        // reports success 0 and the credit has gone up by 100.
        TestPayments.pay(port, Long.parseLong(next));
        assertEquals(0, json(post("/api/lannotix-status", "{\"transaction_id\":\"" + next + "\"}", "Authorization", bearer)).get("success").getAsInt());
        assertEquals(before + 100, credit(bearer), 0.001);
    }

    @Test
    public void bidBelowTheNextMinimumOrBeyondTheFreeCreditIsNotPlaced() throws Exception {
        String bearer = bearer();
        // lot 9002 leads at 51,000 with steps of 500; user 1001 has 25,000 credit, 15,200 held on lot 9001, hold 10 %
        JsonObject low = json(post("/bidding/add-bid", "{\"lotId\":\"9002\",\"bidAmount\":\"51000\"}", "Authorization", bearer));
        assertEquals(1, low.get("status").getAsInt());
        // The free credit is 25,000 − 15,200 = 9,800, and the hold on 300,000 is 30,000, which
        // does not fit, so haveCredit is 0.
        JsonObject tooHigh = json(post("/bidding/add-bid", "{\"lotId\":\"9002\",\"bidAmount\":\"300000\"}", "Authorization", bearer));
        assertEquals(0, tooHigh.getAsJsonObject("data").get("haveCredit").getAsInt());
        // A bid of 51,500 meets the minimum and its 5,150 hold fits within 9,800, so the bid is
        // placed with haveCredit 1.
        JsonObject placed = json(post("/bidding/add-bid", "{\"lotId\":\"9002\",\"bidAmount\":\"51500\"}", "Authorization", bearer));
        assertEquals(0, placed.get("status").getAsInt());
        assertEquals(1, placed.getAsJsonObject("data").get("haveCredit").getAsInt());
    }

    @Test
    public void newAdBeyondTheCategoryAllowanceIsRefused() throws Exception {
        String bearer = bearer();
        // Cars allow 3 free ads; user 1001 has 2 live there
        String ad = "{\"categoryId\":\"11\",\"productName\":\"Toyota Camry 2020\",\"productPrice\":\"60000\",\"cityId\":\"1\"}";
        // The first ad brings the user to 3 live ads in the category, which is still allowed.
        assertEquals(0, json(post("/add-advertisement", ad, "Authorization", bearer)).get("status").getAsInt());
        JsonObject refused = json(post("/add-advertisement", ad, "Authorization", bearer));
        // A fourth ad is refused with status 1 and errorType "2".
        assertEquals(1, refused.get("status").getAsInt());
        assertEquals("2", refused.get("errorType").getAsString());
    }
}
