package com.dravemex.dravemex.fragments;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.InfoWarningActivity;
import com.dravemex.dravemex.testing.AccountAppTest;
import com.weldania.ChatSDK;
import com.weldania.activities.ChatActivity;

import app.media.AppConfig;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import standin.server.TestChats;

/** My chat conversations (More, Messages): after the block check Home shows its Chat tab with the server's conversations, and one opens its chat again with its messages. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // its PNG (shot, -Dstart.screens) shows the real views
public class ChatListTest extends AccountAppTest {

    /** Signs in the dealer (55507777), opens More, Messages, and taps his one conversation; answers the chat screen's intent. */
    private Intent openMyConversation() throws Exception {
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
        return nextStarted();
    }

    @Test
    public void myConversationIsListedAndOpens() throws Exception {
        Intent opened = openMyConversation();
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

    /** Each message shows the time the server sent it at, the earlier above the later (a fraction of .957 second once added 16 minutes). */
    @Test
    public void theMessagesShowTheServersTimes() throws Exception {
        long minute = (System.currentTimeMillis() - 2 * 3600_000L) / 60_000L * 60_000L;
        TestChats.at(port, "msg-1", minute + 957);
        TestChats.at(port, "msg-2", minute + 5 * 60_000L + 100);
        ChatActivity chat = start(ChatActivity.class, openMyConversation());
        View root = chat.getWindow().getDecorView();
        SimpleDateFormat clock = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        String first = clock.format(new Date(minute));
        String second = clock.format(new Date(minute + 5 * 60_000L));
        Views.await(root, "Yes, you can see it any day after 4 pm.");
        Views.await(root, first);
        Views.await(root, second);
        assertTrue("the earlier time above", top(Views.withText(root, first)) < top(Views.withText(root, second)));
        shot(chat);
    }

    /** A message sent a minute before midnight stands under that day's header (its .957 second once added 16 minutes, into the next day). */
    @Test
    public void aMessageBeforeMidnightStaysOnItsDay() throws Exception {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        TestChats.at(port, "msg-1", midnight.getTimeInMillis() - 2 * 60_000L);
        TestChats.at(port, "msg-2", midnight.getTimeInMillis() - 60_000L + 957);
        ChatActivity chat = start(ChatActivity.class, openMyConversation());
        View root = chat.getWindow().getDecorView();
        Views.await(root, "Yes, you can see it any day after 4 pm.");
        Views.await(root, "Yesterday");
        assertNull(Views.withText(root, "Today"));
    }

    /** The open chat takes its new messages from the server's socket: each one I send, and the other party's reply. */
    @Test
    public void anOpenChatShowsWhatISendAndTheReply() throws Exception {
        ChatActivity chat = start(ChatActivity.class, openMyConversation());
        waitUntil("the chat's live connection", () -> ChatSDK.getInstance().isRealtimeConnected());
        View screen = chat.getWindow().getDecorView();
        EditText input = chat.findViewById(R.id.editTextMessage);
        for (String text : new String[]{"Is the price final?", "I can come at five"}) {
            input.setText(text);
            Views.tap(chat.findViewById(R.id.buttonSend));
            Views.await(screen, text);
            waitUntil("the send button ready again", () -> chat.findViewById(R.id.buttonSend).isEnabled());
        }
        sendAs("1001", "chat-1", "Yes, come at five");
        Views.await(screen, "Yes, come at five");
    }

    /** The other party (an app user) writes in the conversation from his own app, over the chat service's REST API. */
    private static void sendAs(String appUserId, String conversationId, String text) throws Exception {
        String token = chatApi("/chat-users/authenticate", new JSONObject().put("externalUserId", appUserId).put("appId", AppConfig.appId), null)
                .getJSONObject("data").getString("token");
        chatApi("/chat-users/messages", new JSONObject().put("roomId", conversationId).put("content", text), token);
    }

    private static JSONObject chatApi(String path, JSONObject body, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("app.server.url") + "/chat/api" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        try (OutputStream out = c.getOutputStream()) { out.write(body.toString().getBytes(StandardCharsets.UTF_8)); }
        try (InputStream in = c.getInputStream()) { return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)); }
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
