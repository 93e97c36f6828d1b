package com.dravemex.dravemex.fragments;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.InfoWarningActivity;
import com.dravemex.dravemex.testing.AccountAppTest;
import com.weldania.activities.ChatActivity;

import org.junit.Test;

/** My chat conversations (More, Messages): after the block check Home shows its Chat tab with the server's conversations, and one opens its chat. */
public class ChatListTest extends AccountAppTest {

    @Test
    public void myConversationIsListedAndOpens() throws Exception {
        signIn("55507777");
        chatSignIn();
        MoreFragment more = homeTab(R.id.tv_account, MoreFragment.class);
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
    }

    @Test
    public void aUserStoppedByTheAdministrationGetsItsMessageInstead() throws Exception {
        signIn("55509999");
        MoreFragment more = homeTab(R.id.tv_account, MoreFragment.class);
        Views.tap(more.messagesLayout);
        Intent shown = waitForStart(InfoWarningActivity.class);
        assertEquals("Your messages are stopped by the administration", shown.getStringExtra("msg_dialog"));
    }
}
