package com.dravemex.dravemex.activities;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.binding.activity.Bidder;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.testing.AppTest;

import org.junit.Test;

/** My saved cards, from the server; a card deleted from its row is gone there too. */
public class SavedCardsTest extends AppTest {

    static int cards() throws Exception {
        return Bidder.call(port, "/get-user-cards", "{}").getAsJsonArray("cards").size();
    }

    @Test
    public void listsMySavedCardsAndDeletesOne() throws Exception {
        Bidder.signIn(port);
        SavedCardsActivity screen = start(SavedCardsActivity.class, null);
        waitUntil("my cards", () -> screen.getCardsAdapter() != null);
        int before = cards();
        assertEquals(before, screen.getCardsList().getAdapter().getItemCount());

        RecyclerView list = screen.getCardsList();
        waitUntil("the rows laid out", () -> list.findViewHolderForAdapterPosition(0) != null);
        Views.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnDelete));
        waitUntil("the card deleted", () -> list.getAdapter().getItemCount() == before - 1);
        assertEquals(before - 1, cards());
    }
}
