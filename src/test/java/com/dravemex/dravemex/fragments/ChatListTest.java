package com.dravemex.dravemex.fragments;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.InfoWarningActivity;
import com.dravemex.dravemex.testing.AccountAppTest;
import com.weldania.activities.ChatActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** My chat conversations (More, Messages): after the block check Home shows its Chat tab with the server's conversations, and one opens its chat again with its messages. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // its PNG (shot, -Dstart.screens) shows the real views
public class ChatListTest extends AccountAppTest {

    @Test
    public void myConversationIsListedAndOpens() throws Exception {
        signIn("55507777");
        chatSignIn();
        MoreFragment more = homeTab(R.id.tv_account, MoreFragment.class);
        Views.await(more.requireActivity().getWindow().getDecorView(), "Pearl Motors"); // the Account tab's profile pane
        shot(more.requireActivity());
        Views.tap(more.messagesLayout);
        ChatListFragment[] found = new ChatListFragment[1];
        waitUntil("the Chat tab", () -> (found[0] = find(more.requireActivity().getSupportFragmentManager(), ChatListFragment.class)) != null
                && found[0].isResumed());
        ChatListFragment chats = found[0];
        waitUntil("the conversations", () -> chats.getConversations().size() == 1);
        chats.getRecyclerView().measure(0, 0);
        chats.getRecyclerView().layout(0, 0, 480, 2000);
        Views.tap(chats.getRecyclerView().getChildAt(0));
        Intent opened = nextStarted();
        assertEquals(ChatActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("chat-1", opened.getStringExtra(ChatActivity.EXTRA_CONVERSATION_ID));

        // The conversation opens again with its messages, both mine and the seller's, and the ad it is about.
        ChatActivity chat = start(ChatActivity.class, opened);
        View root = chat.getWindow().getDecorView();
        Views.await(root, "Is the car still available?");
        Views.await(root, "Yes, you can see it any day after 4 pm.");
        Views.await(root, "230000 Qatari Riyal");
        assertTrue("the older message above the newer", top(Views.withText(root, "Is the car still available?"))
                < top(Views.withText(root, "Yes, you can see it any day after 4 pm.")));
        shot(chat);
    }

    @Test
    public void aUserStoppedByTheAdministrationGetsItsMessageInstead() throws Exception {
        signIn("55509999");
        MoreFragment more = homeTab(R.id.tv_account, MoreFragment.class);
        Views.tap(more.messagesLayout);
        Intent shown = waitForStart(InfoWarningActivity.class);
        assertEquals("Your messages are stopped by the administration", shown.getStringExtra("msg_dialog"));
    }

    private static int top(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return at[1];
    }
}
