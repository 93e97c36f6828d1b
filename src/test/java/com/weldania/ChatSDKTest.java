/*
 * Tests ChatSDK against a chat server on the test's port. signIn initialises the singleton and
 * authenticates user 1001 before each test, and every other call goes through call, which turns a
 * callback into a blocking wait. Each callback hands either its result or its Exception to the
 * same consumer, so a test tells success from failure by the type that call returns. All but one
 * test leave the socket unconnected and go over HTTP; that one connects it to check that each
 * reply over the socket reaches its own send.
 */
package com.weldania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dravemex.dravemex.testing.AppTest;
import com.weldania.managers.AsyncAuthManager;
import com.weldania.managers.AsyncConversationManager;
import com.weldania.managers.AsyncMessageManager;
import com.weldania.managers.AsyncUserManager;
import com.weldania.models.ChatSDKConfig;
import com.weldania.models.ChatSDKConversation;
import com.weldania.models.ChatSDKMessage;
import com.weldania.models.ChatSDKUser;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The chat SDK over the stand-in chat server's REST API, with its socket not connected: what the
 * chat list and the chat screen rest on.
 */
@Config(application = Application.class)
public class ChatSDKTest extends AppTest {
    private ChatSDK sdk;

    /** Calls the SDK and waits for the answer that its callback hands to result.accept. */
    private static Object call(Consumer<Consumer<Object>> request) {
        // The reference starts null and the wait ends on the first non-null value, so an answer of
        // null cannot be told apart from no answer yet.
        AtomicReference<Object> result = new AtomicReference<>();
        // The request is given result::set as its done consumer and must pass it into the SDK
        // callback it builds.
        request.accept(result::set);
        waitUntil("the chat server's answer", () -> result.get() != null);
        return result.get();
    }

    @Before
    public void signIn() {
        sdk = ChatSDK.getInstance();
        // The base URL is the server's /chat/ path on the test's port; the other arguments are
        // passed as they stand.
        sdk.init(RuntimeEnvironment.getApplication(),
                new ChatSDKConfig("http://localhost:" + port + "/chat/", "app", "sdk", "key", false, true));
        // onError also goes to done, so a failed sign-in returns the Exception, and the
        // assertion's message shows it through String.valueOf.
        Object user = call(done -> sdk.authenticateAsync("1001", "app", "Ahmed Saleh", "1001@users.example", "", true,
                new AsyncAuthManager.AuthCallback() {
                    public void onSuccess(ChatSDKUser u) { done.accept(u); }
                    public void onError(Exception e) { done.accept(e); }
                }));
        assertTrue(String.valueOf(user), user instanceof ChatSDKUser);
    }

    /**
     * Fetches the conversation from the server on each call, which lets the wait in the unread
     * test poll it repeatedly.
     */
    private ChatSDKConversation conversation(String id) {
        return (ChatSDKConversation) call(done -> sdk.getConversationAsync(id, new AsyncConversationManager.ConversationCallback() {
            public void onSuccess(ChatSDKConversation c) { done.accept(c); }
            public void onError(Exception e) { done.accept(e); }
        }));
    }

    /**
     * Returns Object rather than ChatSDKMessage so that the block test can check for an Exception
     * as well as a message.
     */
    private Object send(String conversationId, String text) {
        return call(done -> sdk.sendMessageAsync(conversationId, text, new AsyncMessageManager.MessageCallback() {
            public void onSuccess(ChatSDKMessage m) { done.accept(m); }
            public void onError(Exception e) { done.accept(e); }
        }));
    }

    @Test
    public void listShowsTheAdConversationAndViewingItClearsTheUnreadCount() {
        // The cast is unchecked because call returns Object; if the callback gave an Exception,
        // this line throws ClassCastException rather than failing an assertion.
        @SuppressWarnings("unchecked")
        List<ChatSDKConversation> list = (List<ChatSDKConversation>) call(done -> sdk.getConversationsAsync(
                new AsyncConversationManager.ConversationListCallback() {
                    public void onSuccess(List<ChatSDKConversation> l) { done.accept(l); }
                    public void onError(Exception e) { done.accept(e); }
                }));
        ChatSDKConversation chat = list.get(0);
        assertEquals("Nissan Patrol 2021", chat.getProductContext().getProductName());
        // getDisplayName takes the current user's id, so the name returned is the other
        // participant's.
        assertEquals("Pearl Motors", chat.getDisplayName(sdk.getCurrentUser().getId()));
        assertEquals(1, chat.getUnreadCount());

        // Starting to view gives nothing to wait on, so the next line polls the server until the
        // unread count reaches 0.
        sdk.startViewingConversation(chat.getId());
        waitUntil("the conversation marked read", () -> conversation(chat.getId()).getUnreadCount() == 0);
        Object unread = call(done -> sdk.getUnreadConversationsCountAsync(new AsyncConversationManager.UnreadCountCallback() {
            public void onSuccess(int count) { done.accept(count); }
            public void onError(Exception e) { done.accept(e); }
        }));
        // The count comes back boxed as an Integer, and assertEquals(Object, Object) compares it
        // with the boxed 0.
        assertEquals(0, unread);
    }

    @Test
    public void aMessageGoesOverHttpWhileTheSocketIsNotConnected() {
        // Checks the precondition that the socket is down, so the send below has to go over HTTP.
        assertFalse(sdk.isRealtimeConnected());
        Object sent = send("chat-1", "Can I see it tomorrow?");
        assertTrue(String.valueOf(sent), sent instanceof ChatSDKMessage);

        @SuppressWarnings("unchecked")
        List<ChatSDKMessage> page = (List<ChatSDKMessage>) call(done -> sdk.getMessagesAsync("chat-1", 1, 50,
                new AsyncMessageManager.MessageListCallback() {
                    public void onSuccess(List<ChatSDKMessage> l) { done.accept(l); }
                    public void onError(Exception e) { done.accept(e); }
                }));
        ChatSDKMessage last = page.get(0); // a page comes newest first
        assertEquals("Can I see it tomorrow?", last.getContent());
        assertEquals(sdk.getCurrentUser().getId(), last.getSenderId());
    }

    @Test
    public void aFileIsUploadedThenSentAsAFileMessage() {
        // The byte array is the file content; the name is passed twice along with its MIME type.
        Object sent = call(done -> sdk.uploadAndSendFileAsync("chat-1", new byte[]{37, 80, 68, 70}, "offer.pdf",
                "application/pdf", "offer.pdf", new AsyncMessageManager.MessageCallback() {
                    public void onSuccess(ChatSDKMessage m) { done.accept(m); }
                    public void onError(Exception e) { done.accept(e); }
                }));
        ChatSDKMessage message = (ChatSDKMessage) sent;
        assertEquals("file", message.getType());
        assertEquals("offer.pdf", message.getFileName());
        // The file URL has to point at the same local server, under /files/.
        assertTrue(message.getFileUrl().startsWith("http://localhost:" + port + "/files/"));
    }

    @Test
    public void aBlockShowsInTheConversationAndStopsMessagesUntilUnblocked() {
        // Starts a chat with user 1004, passing null for the two optional arguments.
        ChatSDKConversation started = (ChatSDKConversation) call(done -> sdk.startChatAsync("1004", null, null,
                new AsyncConversationManager.ConversationCallback() {
                    public void onSuccess(ChatSDKConversation c) { done.accept(c); }
                    public void onError(Exception e) { done.accept(e); }
                }));
        // The id to block is read from the conversation's participants instead of being taken as
        // "1004".
        String other = started.getOtherParticipant(sdk.getCurrentUser().getId()).getId();
        Object blocked = call(done -> sdk.blockUserInChatAsync(started.getId(), other, new AsyncUserManager.SimpleCallback() {
            public void onSuccess() { done.accept("blocked"); }
            public void onError(Exception e) { done.accept(e); }
        }));
        assertEquals("blocked", blocked);
        // The server records a block in the conversation's metadata, as a map keyed by the blocked
        // user's id.
        Map<?, ?> blockedUsers = (Map<?, ?>) conversation(started.getId()).getMetadata().get("blockedUsers");
        assertNotNull(blockedUsers.get(other));
        // While the block holds, a send ends in onError, so send returns the Exception.
        assertTrue(send(started.getId(), "Hello?") instanceof Exception);

        // The unblock's own result is not asserted; the successful send after it is what proves
        // the block is lifted.
        call(done -> sdk.unblockUserInChatAsync(started.getId(), other, new AsyncUserManager.SimpleCallback() {
            public void onSuccess() { done.accept("unblocked"); }
            public void onError(Exception e) { done.accept(e); }
        }));
        assertTrue(send(started.getId(), "Hello?") instanceof ChatSDKMessage);
    }

    /** A send's callback that keeps its answer in result. */
    private static AsyncMessageManager.MessageCallback into(AtomicReference<Object> result) {
        // Unlike call, this callback does not wait, so several sends can be in flight at once.
        return new AsyncMessageManager.MessageCallback() {
            public void onSuccess(ChatSDKMessage m) { result.set(m); }
            public void onError(Exception e) { result.set(e); }
        };
    }

    @Test
    public void twoMessagesSentOverTheSocketBeforeAReplyEachGetTheirOwnReply() {
        sdk.connectRealtime();
        waitUntil("the chat's live connection", () -> sdk.isRealtimeConnected());
        AtomicReference<Object> first = new AtomicReference<>();
        AtomicReference<Object> second = new AtomicReference<>();
        // Both sends go out before either reply is awaited, so the checks below fail if the
        // replies reach the wrong callbacks.
        sdk.sendMessageAsync("chat-1", "Is the price final?", into(first));
        sdk.sendMessageAsync("chat-1", "I can come at five", into(second));
        waitUntil("both replies", () -> first.get() != null && second.get() != null);
        assertEquals("Is the price final?", ((ChatSDKMessage) first.get()).getContent());
        assertEquals("I can come at five", ((ChatSDKMessage) second.get()).getContent());
    }

    @Test
    public void removingOnePhonesPushTokenKeepsTheOtherPhonesToken() {
        // Two tokens are registered for the same signed-in user, and each registration must
        // succeed before the removal.
        for (String token : new String[]{"phone-token", "tablet-token"}) {
            assertEquals("registered", call(done -> sdk.registerFcmTokenAsync(token, "android", new AsyncUserManager.SimpleCallback() {
                public void onSuccess() { done.accept("registered"); }
                public void onError(Exception e) { done.accept(e); }
            })));
        }
        assertEquals("removed", call(done -> sdk.unregisterFcmTokenAsync("phone-token", new AsyncUserManager.SimpleCallback() {
            public void onSuccess() { done.accept("removed"); }
            public void onError(Exception e) { done.accept(e); }
        })));
        @SuppressWarnings("unchecked")
        List<String> tokens = (List<String>) call(done -> sdk.getFcmTokensAsync(new AsyncUserManager.FcmTokenListCallback() {
            public void onSuccess(List<String> t) { done.accept(t); }
            public void onError(Exception e) { done.accept(e); }
        }));
        // Removing one token must leave the other token registered.
        assertFalse(tokens.contains("phone-token"));
        assertTrue(tokens.contains("tablet-token"));
    }
}
