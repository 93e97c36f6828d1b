package com.dravemex.dravemex.activities;

import static org.junit.Assert.assertEquals;

import com.dravemex.binding.activity.Bidder;
import com.dravemex.dravemex.testing.AppTest;

import org.junit.Test;

/** My saved cards, from the server. */
public class SavedCardsTest extends AppTest {

    @Test
    public void listsMySavedCards() throws Exception {
        Bidder.signIn(port);
        SavedCardsActivity screen = start(SavedCardsActivity.class, null);
        waitUntil("my cards", () -> screen.getCardsAdapter() != null);
        int cards = Bidder.call(port, "/get-user-cards", "{}").getAsJsonArray("cards").size();
        assertEquals(cards, screen.getCards().size());
        assertEquals(cards, screen.getCardsList().getAdapter().getItemCount());
    }
}
