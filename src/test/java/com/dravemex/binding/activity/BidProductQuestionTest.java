/*
 * Opens lot 9001, taps its detailTextT view and starts the intent this produces, which must target
 * BidProductQuestionActivity. The screen's questions must match the server's questionsCount. A
 * question typed into binding.imageView and sent with binding.titleView must raise that count by
 * one.
 */
package com.dravemex.binding.activity;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dravemex.dravemex.testing.AppTest;

import org.junit.Test;

/** A lot's questions, opened from the lot: read them and ask one. */
public class BidProductQuestionTest extends AppTest {

    /**
     * Reads the count straight from the server, so the test compares against the server's data and
     * not against the screen's.
     */
    static int questions() throws Exception {
        return Bidder.call(port, "/bidding/get-questions", "{\"lotId\":\"9001\"}")
                .getAsJsonObject("data").get("questionsCount").getAsInt();
    }

    @Test
    public void readsTheQuestionsAndAsksOne() throws Exception {
        Bidder.signIn(port);
        BidDetailsActivity lot = Bidder.openLot("9001");
        Views.tap(lot.binding.getDetailTextT());
        Intent asked = nextStarted();
        assertEquals(BidProductQuestionActivity.class.getName(), asked.getComponent().getClassName());
        BidProductQuestionActivity screen = start(BidProductQuestionActivity.class, asked);
        int before = questions();
        waitUntil("the questions", () -> screen.getQuestions().size() == before);
        shot(screen);

        screen.binding.imageView.setText("Is the service history available?");
        Views.tap(screen.binding.titleView);
        // The input emptying marks the send as done; only then is the server count read.
        waitUntil("the question sent", () -> screen.binding.imageView.getText().length() == 0);
        assertEquals(before + 1, questions());
    }
}
