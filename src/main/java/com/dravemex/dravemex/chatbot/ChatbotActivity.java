/*
 * Runs the chatbot conversation screen: it picks a session, shows its messages, sends what the
 * user types to the chat API and adds the reply as a bot message. onCreate resolves the session in
 * a fixed order: the intent's "session_id" extra, then the store's current session, then the id
 * saved in preferences under "current_session_id", and finally a new session that asks the backend
 * for a welcome message. sendMessage adds the user message and a typing indicator, sets the
 * sending flag and posts the request; setBotMessage clears the flag, removes the indicator and
 * adds the answer or the error text. currentSession, the adapter's message list and the sending
 * flag are shared by these methods, and the session is saved through ChatSessionManager on pause
 * and on destroy.
 */
package com.dravemex.dravemex.chatbot;

import app.filter.SwitchingTextWatcher;
import app.filter.JsonResponseHandler;

import app.callback.ChatbotRunnable;
import app.callback.ChatbotActivityRef;
import app.callback.ResponseCallback;
import app.callback.ChatbotClickListener;

import chatbot.ui.ChatbotMessageAdapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.a_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetro.pro.uikit.LocaleHelper;
import com.beldetro.pro.uikit.UserHelper;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.chatbot.models.ChatbotMessage;
import com.dravemex.dravemex.chatbot.models.ChatbotSession;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ApiClient;

import app.chat.ChatSessionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatbotActivity extends AppCompatActivity {

    public RecyclerView messageList;
    public EditText inputField;
    public ImageView sendButton;
    public ImageView voiceButton;
    public ImageView menuButton;
    public ImageView historyButton;
    public LinearLayout emptyStateView;
    public FrameLayout progressContainer;

    public ChatbotMessageAdapter messageAdapter;
    public ChatSessionManager sessionStore;
    public ChatbotSession currentSession;
    /**
     * Set by sendMessage while a request is in flight and cleared by setBotMessage or the offline
     * branch; while it is true, sendMessage ignores new text and updateSendButton keeps the button
     * dimmed.
     */
    public boolean sending = false;

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EdgeToEdge.enable(this);
        AppUtility.setActivityTheme(this);

        setContentView(R.layout.activity_chatbot);

        AppUtility.isNightMode(this);
        AppUtility.applyBottomInset(this, 2131099940);

        // Init views
        messageList = findViewById(R.id.message_list);
        inputField = findViewById(R.id.input_field);
        sendButton = findViewById(R.id.send_button);
        voiceButton = findViewById(R.id.btn_voice);
        menuButton = findViewById(R.id.btn_menu);
        historyButton = findViewById(R.id.btn_history);
        emptyStateView = findViewById(R.id.empty_state);
        progressContainer = findViewById(R.id.progress_container);

         inputField.setFocusableInTouchMode(true);
         inputField.clearFocus(); // prevents auto-focus
         inputField.setOnClickListener(new ChatbotClickListener(this, 4));

        // Setup RecyclerView
        messageAdapter = new ChatbotMessageAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps a short conversation at the bottom of the list, next to the
        // input field.
        layoutManager.setStackFromEnd(true);
        messageList.setLayoutManager(layoutManager);
        messageList.setAdapter(messageAdapter);

        // Adapter callbacks
        messageAdapter.onSuggestionClick = new ChatbotActivityRef(this);

        messageAdapter.onFollowUpClick = new ChatbotActivityRef(this);

        messageAdapter.onRetryClick = new ChatbotActivityRef(this);

        // Buttons
        voiceButton.setOnClickListener(new ChatbotClickListener(this, 0));

        menuButton.setOnClickListener(new ChatbotClickListener(this, 1));

        historyButton.setOnClickListener(new ChatbotClickListener(this, 2));

        sendButton.setOnClickListener(new ChatbotClickListener(this, 3));

        inputField.addTextChangedListener(new SwitchingTextWatcher(this, 10));

        // Session manager
        sessionStore = new ChatSessionManager(this);

        // Determine which session to show
        String requestedSessionId = getIntent().getStringExtra("session_id");
        // A requested id that the store cannot find falls through to the fallback chain below.
        if (requestedSessionId != null) {
            ChatbotSession requestedSession = sessionStore.findSession(requestedSessionId);
            if (requestedSession != null) {
                // Save the previous session before switching if it has messages
                ChatbotSession previousSession = (ChatbotSession) sessionStore.getCurrentSession();
                // The previous session is saved only if it has messages, so switching never
                // persists an empty session.
                if (previousSession != null && previousSession.messages != null && previousSession.messages.size() > 0) {
                    sessionStore.saveSession((ChatbotSession) sessionStore.getCurrentSession());
                }
                sessionStore.setCurrentSession(requestedSession);
                ((SharedPreferences) sessionStore.getPreferences()).edit().putString("current_session_id", requestedSessionId).apply();
            }
            // A null requestedSession leaves currentSession null only briefly, because the
            // fallback below always assigns it.
            currentSession = requestedSession;
            if (requestedSession != null) {
                // Load existing messages
                List<ChatbotMessage> messages = filterVisibleMessages(requestedSession.messages);
                messageAdapter.setMessages(messages);
                scrollToBottom();
                updateEmptyState();
                // Returning here skips the welcome request, even when the requested session has no
                // messages; the empty view is shown in that case.
                return;
            }
        }

        // Fall back to the stored session id, or start a new session
        ChatbotSession activeSession = (ChatbotSession) sessionStore.getCurrentSession();
        if (activeSession == null) {
            String savedSessionId = ((SharedPreferences) sessionStore.getPreferences()).getString("current_session_id", null);
            if (savedSessionId != null) {
                // findSession can return null for a stale id, and the null check on the next line
                // then creates a fresh session.
                sessionStore.setCurrentSession(sessionStore.findSession(savedSessionId));
            }
            if ((ChatbotSession) sessionStore.getCurrentSession() == null) {
                sessionStore.setCurrentSession(sessionStore.createSession());
            }
            activeSession = (ChatbotSession) sessionStore.getCurrentSession();
        }
        currentSession = activeSession;

        // Only a session without messages triggers the welcome request, so an existing
        // conversation is never prefixed with a new welcome.
        if (activeSession.messages != null && !activeSession.messages.isEmpty()) {
            // Load existing messages
            List<ChatbotMessage> messages = filterVisibleMessages(currentSession.messages);
            messageAdapter.setMessages(messages);
            scrollToBottom();
        } else {
            // New/empty session — load welcome message from backend
            requestWelcome();
        }

        // This runs before any welcome reply arrives, so a new session shows the empty view until
        // the first message is added.
        updateEmptyState();
    }

    /**
     * Switches to the session returned for request code 100.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data != null) {
                String sessionId = data.getStringExtra("session_id");
                if (sessionId != null) {
                    ChatbotSession pickedSession = sessionStore.findSession(sessionId);
                    if (pickedSession != null) {
                        // Save the previous session before switching if it has messages
                        ChatbotSession previousSession = (ChatbotSession) sessionStore.getCurrentSession();
                        // As in onCreate, the outgoing session is saved only if it holds messages,
                        // and the picked id is stored so a later launch restores it.
                        if (previousSession != null && previousSession.messages != null && previousSession.messages.size() > 0) {
                            sessionStore.saveSession((ChatbotSession) sessionStore.getCurrentSession());
                        }
                        sessionStore.setCurrentSession(pickedSession);
                        ((SharedPreferences) sessionStore.getPreferences()).edit().putString("current_session_id", sessionId).apply();
                    }
                    // A sessionId the store does not know changes nothing on screen.
                    if (pickedSession != null) {
                        currentSession = pickedSession;
                        List<ChatbotMessage> filteredMessages = filterVisibleMessages(pickedSession.messages);
                        messageAdapter.setMessages(filteredMessages);
                        scrollToBottom();
                        updateEmptyState();
                    }
                }
            }
        }
    }

    public final void requestWelcome() {
        String deviceLanguage = a_2.y("ar") ? "ar" : "en";

        // The callback is created before the network check but is only used on the online path.
        JsonResponseHandler welcomeCallback = new JsonResponseHandler(this, 3);
        if (AppUtility.isNetworkAvailable()) {
            JSONObject body = new JSONObject();
            try {
                // A failed put is only logged, and the request still goes out with whatever the
                // body holds.
                body.put("language", deviceLanguage);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e("ChatbotAPI", "getWelcome: " + body.toString());
            ApiClient.postAnalytics(this, "/api/product-chat/welcome", body, welcomeCallback);
        } else {
            // When offline, no welcome is requested, so a new session stays empty until the user
            // sends something.
            Toast.makeText(this, R.string.chatbot_error_toast_msg, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Always returns a new list and never null; for example [user (type 0), typing (type 4), bot
     * (type 1)] becomes [user, bot].
     */
    public static ArrayList<ChatbotMessage> filterVisibleMessages(List<ChatbotMessage> allMessages) {
        if (allMessages == null) return new ArrayList<>();
        ArrayList<ChatbotMessage> filtered = new ArrayList<>();
        // Leave out typing indicators (type 4)
        for (ChatbotMessage m : allMessages) {
            if (m.type != 4) {
                filtered.add(m);
            }
        }
        return filtered;
    }

    public final void scrollToBottom() {
        // The size check avoids scrolling to position -1 when the list is empty.
        if (messageAdapter.messages.size() > 0) {
            messageList.smoothScrollToPosition(messageAdapter.messages.size() - 1);
        }
    }

    public final void updateEmptyState() {
        // This reads the adapter's list rather than the session's, so a lone typing indicator
        // counts as content.
        boolean isEmpty = messageAdapter.messages.size() == 0;
        emptyStateView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        messageList.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    /**
     * Requires currentSession to be non-null; the same message object is appended to both the
     * session's list and the adapter's list, and updatedAt is stamped in epoch milliseconds.
     */
    public final void addMessage(ChatbotMessage message) {
        // Save to current session
        if (currentSession.messages == null) {
            currentSession.messages = new ArrayList<>();
        }
        currentSession.messages.add(message);
        currentSession.updatedAt = System.currentTimeMillis();

        // Update session title from first user message
        if ((currentSession.title == null || currentSession.title.isEmpty()) && message.type == 0 && message.content != null && !message.content.isEmpty()) {
            String content = message.content;
            currentSession.title = content.length() > 50 ? content.substring(0, 50) + "..." : content;
        }

        // Update UI
        messageAdapter.messages.add(message);
        // The message was appended, so its position is the last index.
        messageAdapter.notifyItemInserted(messageAdapter.messages.size() - 1);
        scrollToBottom();
        updateEmptyState();
    }

    public final void showErrorMessage() {
        // Ensure we're on the UI thread
        if (Thread.currentThread() != getMainLooper().getThread()) {
            runOnUiThread(new ChatbotRunnable(this, 0));
            return;
        }
        String errorText = getString(R.string.chatbot_send_error_msg);
        ChatbotMessage errorMsg = new ChatbotMessage();
        errorMsg.type = 1;
        errorMsg.content = errorText;
        errorMsg.status = 2;
        addMessage(errorMsg);
    }

    /**
     * The assistant's answer to userMessage, on the UI thread: the typing indicator goes and the
     * answer (a JSON text with "text", "products", "suggestions", ...) is added as a bot message.
     * Text that is not such an answer (the error of a failed request) is shown as the reply as it
     * is, and the user's message then offers a retry (status 3).
     */
    public final void setBotMessage(ChatbotMessage userMessage, String reply) {
        // The flag is cleared first so that updateSendButton at the end can enable the button
        // again when the field still holds text.
        sending = false;
        messageAdapter.removeTypingIndicators();
        ChatbotMessage botMessage;
        try {
            botMessage = ChatbotMessage.fromJson(new JSONObject(reply));
        } catch (Exception e) {
            // For example, a reply of "timeout" is not a JSON object, so the user message gets
            // status 3 and a bot message with content "timeout" and status 2 is added.
            userMessage.status = 3;
            // indexOf returns -1 when the user message is not in the adapter's current list, and
            // then no row is refreshed.
            int index = messageAdapter.messages.indexOf(userMessage);
            if (index >= 0) {
                messageAdapter.notifyItemChanged(index);
            }
            botMessage = new ChatbotMessage();
            botMessage.type = 1;
            botMessage.content = reply;
            botMessage.status = 2;
        }
        addMessage(botMessage);
        updateSendButton();
    }

    public final void updateSendButton() {
        // Text made only of whitespace counts as empty, matching the trim check in sendMessage.
        boolean hasText = !inputField.getText().toString().trim().isEmpty();
        boolean enabled = hasText && !sending;
        sendButton.setClickable(enabled);
        // The button is dimmed to half opacity while it cannot be clicked.
        sendButton.setAlpha(enabled ? 1.0f : 0.5f);
    }

    /**
     * Saves the current session when the activity pauses.
     */
    @Override
    public final void onPause() {
        super.onPause();
        // Saving on every pause keeps messages added since the last save when the activity is
        // stopped or killed afterwards.
        ChatbotSession activeSession = (ChatbotSession) sessionStore.getCurrentSession();
        if (activeSession != null) {
            sessionStore.saveSession(activeSession);
        }
    }

    /**
     * Save session before leaving.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        ChatbotSession activeSession = (ChatbotSession) sessionStore.getCurrentSession();
        if (activeSession != null) {
            sessionStore.saveSession(activeSession);
        }
    }

    /**
     * Adds the user message, shows a typing indicator and sends the message to the chatbot API.
     */
    public final void sendMessage(String text) {
        // Null text, whitespace-only text and any call made while a request is in flight are
        // ignored.
        if (text == null || text.trim().isEmpty() || sending) return;

        // 1. Clear input
        inputField.setText("");

        // Hide keyboard immediately
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            android.view.View focusedView = getCurrentFocus();
            if (focusedView != null) {
                // The keyboard is hidden through whichever view holds focus, falling back to the
                // input field's window token.
                imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            } else {
                imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
            }
        }
        inputField.clearFocus();

        // 2. Create user message
        ChatbotMessage userMessage = new ChatbotMessage();
        userMessage.type = 0;
        userMessage.content = text;
        userMessage.status = 1;
        // Detect RTL by checking the message for Arabic characters
        boolean hasArabic = false;
        if (!text.isEmpty()) {
            char[] chars = text.toCharArray();
            for (char c : chars) {
                // Any character in the basic Arabic Unicode block (U+0600 to U+06FF) marks the
                // message as right-to-left; for example "hi مرحبا" gets rtl true and language
                // "ar", while "hi" gets "en".
                if (java.lang.Character.UnicodeBlock.of(c) == java.lang.Character.UnicodeBlock.ARABIC) {
                    hasArabic = true;
                    break;
                }
            }
        }
        userMessage.rtl = hasArabic;
        userMessage.language = hasArabic ? "ar" : "en";

        // The user message is stored in the session before the request is sent, so it is kept even
        // if the request fails.
        addMessage(userMessage);

        // 3. Show typing indicator
        sending = true;
        updateSendButton();

        // The typing indicator goes only into the adapter's list, not through addMessage, so it is
        // never saved to the session and never used as a title.
        ChatbotMessage typingMsg = new ChatbotMessage();
        typingMsg.type = 4;
        typingMsg.status = 0;
        messageAdapter.messages.add(typingMsg);
        messageAdapter.notifyItemInserted(messageAdapter.messages.size() - 1);
        messageList.post(new ChatbotRunnable(this, 1));

        // The language sent with the message comes from the default Locale, and the product
        // language falls back to "aren" when there is no stored user or it has no value.
        String outboundLanguage = Locale.getDefault().getLanguage().equals("ar") ? "ar" : "en";

        String productLanguage = UserHelper.getStoredUser() != null ? UserHelper.getStoredUser().getUserProductsLanguage():"aren";


        String sessionId = currentSession.sessionId;

        // The callback carries userMessage, so the reply can be matched to the message it answers.
        ResponseCallback responseCallback = new ResponseCallback(0, this, userMessage);
        if (AppUtility.isNetworkAvailable()) {

            JSONObject body = new JSONObject();
            try {
                body.put("message", text);
                body.put("session_id", sessionId);
                body.put("device_language", outboundLanguage);
                body.put("product_language", productLanguage != null ? productLanguage:"aren");

            } catch (JSONException e) {
                e.printStackTrace();

            }
            Log.e("ChatbotAPI", "sendMessage: " + body.toString());
            ApiClient.postAnalytics(this, "/api/product-chat/message", body, responseCallback);
        } else {
            // Offline, a toast is shown, no request is sent and the typing indicator is removed.
            Toast.makeText(this, R.string.chatbot_error_toast_msg, Toast.LENGTH_LONG).show();
            // The user message stays in the conversation with status 1, and sending is reset so
            // that another message can be sent.
            sending = false;
            messageAdapter.removeTypingIndicators();
            updateSendButton();
        }
    }
}
