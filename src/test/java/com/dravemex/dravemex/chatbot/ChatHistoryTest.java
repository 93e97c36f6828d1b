package com.dravemex.dravemex.chatbot;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.dravemex.dravemex.testing.AccountAppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Earlier assistant chats: after a new chat, the earlier one is listed and reopens with its messages. */
public class ChatHistoryTest extends AccountAppTest {

    @Test
    public void anEarlierChatReopens() throws Exception {
        guest();
        ChatbotActivity screen = ChatbotTest.ask("toyota");
        String earlier = screen.currentSession.sessionId;
        int shown = screen.messageAdapter.getItemCount();
        Views.tap(screen.menuButton);
        advance(100); // the dialog is laid out on its window
        Views.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitUntil("a new chat", () -> !earlier.equals(screen.currentSession.sessionId));

        Views.tap(screen.historyButton);
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        ChatHistoryActivity history = start(ChatHistoryActivity.class, asked);
        assertEquals(1, history.historyList.getAdapter().getItemCount());
        history.historyList.measure(0, 0);
        history.historyList.layout(0, 0, 480, 2000);
        Views.tap(history.historyList.getChildAt(0));
        assertEquals(Activity.RESULT_OK, shadowOf(history).getResultCode());
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, shadowOf(history).getResultIntent());
        assertEquals(earlier, screen.currentSession.sessionId);
        assertEquals(shown, screen.messageAdapter.getItemCount());
    }
}
