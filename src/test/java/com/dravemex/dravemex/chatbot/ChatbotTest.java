/*
 * Checks the shopping assistant's replies through its screen alone. ask starts the screen, waits
 * for the welcome, sends a question and waits for the reply; the tests then look for suggested ads
 * or the no-match text. The nested product list exists only after the message list has been
 * measured and laid out, and productList searches the view tree for it.
 */
package com.dravemex.dravemex.chatbot;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.dravemex.activities.ProductDetailsActivity;
import com.dravemex.dravemex.testing.AccountAppTest;

import org.junit.Test;

/** The shopping assistant: it greets, answers a question with matching ads, and a suggested ad opens its page; a question with no match names the categories to try. */
public class ChatbotTest extends AccountAppTest {

    /**
     * Depth-first search for the first RecyclerView whose adapter is a ProductAdapter. Returns
     * null when there is none, for example before layout has created the rows.
     */
    static RecyclerView productList(View v) {
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof app.chatbot.ui.ProductAdapter) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = productList(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    /** Opens the assistant and asks it the question; answers the screen once the reply is shown. */
    static ChatbotActivity ask(String question) {
        ChatbotActivity screen = start(ChatbotActivity.class, null);
        waitUntil("the welcome", () -> screen.messageAdapter.getItemCount() > 0);
        // Counts the items after the welcome, so the wait below can ask for two more: the question
        // and its answer.
        int before = screen.messageAdapter.getItemCount();
        screen.inputField.setText(question);
        Views.tap(screen.sendButton);
        // Also requires sending to be false, so the screen has finished the request when ask
        // returns.
        waitUntil("the reply", () -> !screen.sending && screen.messageAdapter.getItemCount() >= before + 2);
        shot(screen);
        return screen;
    }

    @Test
    public void aSuggestedAdOpensItsPage() throws Exception {
        guest();
        ChatbotActivity screen = ask("toyota");
        // An exact width of 480 and a height of at most 4000 give the list room to create the rows
        // that hold the suggested ads.
        screen.messageList.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        screen.messageList.layout(0, 0, 480, 4000);
        RecyclerView products = productList(screen.messageList);
        assertNotNull(products);
        Views.tap(products.getChildAt(0));
        Intent opened = nextStarted();
        assertEquals(ProductDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // The id is read as a plain object and turned into text, so the check holds whether the
        // extra was put as a number or as a string.
        assertEquals("5001", String.valueOf(opened.getExtras().get("PRODUCT_ID")));
    }

    @Test
    public void aQuestionWithNoMatchNamesTheCategoriesToTry() throws Exception {
        guest();
        ChatbotActivity screen = ask("zzzz");
        // Waits until this exact sentence appears anywhere in the message list.
        Views.await(screen.messageList, "Try one of these: Cars, Number plates, Properties, Furniture");
    }
}
