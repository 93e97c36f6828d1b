/*
 * Tests the seller's own ads list on the profile screen against the test server at port, and holds
 * three static helpers that other tests here reuse. myProfile signs the seller in, starts
 * MyProductsActivity and waits for three rows. row scrolls the list until a bound row shows the
 * wanted text. details posts to /get-product-details. The test checks the live and expired labels,
 * taps the expired row's tag_two view and then polls the server.
 */
package com.dravemex.dravemex.activities;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.testing.AppTest;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** My ads in my profile: my live ad shows its state, my expired ad shows as expired and its row renews it. */
@Config(qualifiers = "h1600dp")
public class MyAdsInProfileTest extends AppTest {

    @Test
    public void anExpiredAdIsRenewedFromItsRow() throws Exception {
        RecyclerView list = myProfile().findViewById(R.id.recyclerView);
        // The assertion message is the row's own text, so a failure shows what the row read.
        String live = Seller.shownText(row(list, "Toyota Land Cruiser 2018"));
        assertTrue(live, live.contains("Active"));
        View expired = row(list, "Villa in Al Wakrah");
        assertTrue(Seller.shownText(expired), Seller.shownText(expired).contains("Ad expired"));

        Views.tap(expired.findViewById(R.id.tag_two));
        // Renewal is judged on the server: details is polled until ad 5005's status_number reads
        // "0,0,1".
        waitUntil("the ad renewed", () -> "0,0,1".equals(details("5005").get("status_number").getAsString()));
    }

    /** The seller's profile, opened with the seller's three ads listed. */
    static MyProductsActivity myProfile() throws Exception {
        Seller.signIn(port);
        MyProductsActivity profile = start(MyProductsActivity.class, null);
        RecyclerView list = profile.findViewById(R.id.recyclerView);
        waitUntil("my ads", () -> Seller.rows(list) == 3);
        return profile;
    }

    /** The list's row showing the text, scrolled into view. */
    static View row(RecyclerView list, String text) {
        // Each position is scrolled to, and the clock is advanced 100 ms so the row is laid out
        // and bound. A position whose holder is still null is skipped.
        for (int i = 0; i < Seller.rows(list); i++) {
            list.scrollToPosition(i);
            advance(100);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && Seller.shownText(holder.itemView).contains(text)) return holder.itemView;
        }
        throw new AssertionError("no row shows " + text);
    }

    public static com.google.gson.JsonObject details(String id) {
        try {
            return Seller.post(port, "/get-product-details", "{\"productId\":\"" + id + "\"}");
        } catch (Exception e) {
            // Any failure becomes an AssertionError, so callers and waitUntil conditions need no
            // exception handling.
            throw new AssertionError(e);
        }
    }
}
