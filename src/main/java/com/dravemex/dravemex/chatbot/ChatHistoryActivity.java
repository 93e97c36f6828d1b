/*
 * Lists the user's earlier chatbot conversations and shows an empty view when there are none.
 * onCreate finds the views, creates a ChatSessionManager on this activity and then calls
 * loadSessions, which reads every stored session and the current one from that manager. Only
 * sessions that have messages and are not the current one go into a SessionAdapter, whose click
 * listener is bound to this activity. setEmptyState switches between the list and the empty view,
 * and hides the clear-history button while the list is empty.
 */
package com.dravemex.dravemex.chatbot;

import app.bridge.ObjectAdapter;

import app.callback.ActivityClickListener;
import app.callback.SessionAdapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetro.pro.uikit.LocaleHelper;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.chatbot.models.ChatbotSession;
import com.dravemex.utils.AppUtility;

import app.chat.ChatSessionManager;

import java.util.ArrayList;
import java.util.List;

public class ChatHistoryActivity extends AppCompatActivity {

    public RecyclerView historyList;
    public LinearLayout emptyView;
    public ImageView backButton;
    public ImageView clearHistoryButton;

    public ChatSessionManager sessionStore;

    @Override
    public final void attachBaseContext(Context base) {
        // Wrapping the base context through LocaleHelper before attaching lets this activity's
        // resources resolve in the locale that helper supplies.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EdgeToEdge.enable(this);
        AppUtility.setActivityTheme(this);

        setContentView(R.layout.activity_chat_history);

        AppUtility.isNightMode(this);
        AppUtility.applyTopInset(this, 2131099940);

        historyList = findViewById(R.id.chat_history_list);
        emptyView = findViewById(R.id.empty_state);
        backButton = findViewById(R.id.btn_back);
        clearHistoryButton = findViewById(R.id.btn_clear_history);

        // The store must exist before loadSessions runs at the end of onCreate, because
        // loadSessions reads from it.
        sessionStore = new ChatSessionManager(this);

        historyList.setLayoutManager(new LinearLayoutManager(this));

        // Both buttons get an ActivityClickListener bound to this activity, told apart only by the
        // index argument, 0 here and 1 for the clear button.
        backButton.setOnClickListener(new ActivityClickListener(this, 0));

        clearHistoryButton.setOnClickListener(new ActivityClickListener(this, 1));

        // Load sessions
        loadSessions();
    }

    /**
     * Loads all chat sessions, leaving out empty ones and the active session.
     */
    public final void loadSessions() {
        List<ChatbotSession> allSessions = sessionStore.loadSessions();
        ChatbotSession currentSession = (ChatbotSession) sessionStore.getCurrentSession();
        // With no active session the id is null, and equals(null) is false for every session, so
        // no session is left out for being current.
        String currentSessionId = currentSession != null ? currentSession.sessionId : null;

        // Filter: show only sessions with at least 1 message
        List<ChatbotSession> filteredSessions = new ArrayList<>();
        for (ChatbotSession s : allSessions) {
            if (s.messages != null && !s.messages.isEmpty()) {
                // Don't show the current active session in history
                if (!s.sessionId.equals(currentSessionId)) {
                    filteredSessions.add(s);
                }
            }
        }

        // For example, stored sessions A (3 messages), B (0 messages) and C (current, 2 messages)
        // leave only A, so the list is shown; if A were absent the empty view would be shown
        // instead.
        if (filteredSessions.isEmpty()) {
            setEmptyState(true);
        } else {
            setEmptyState(false);
            SessionAdapter adapter = new SessionAdapter(filteredSessions);
            // The adapter is only replaced on the non-empty path; when the filtered list is empty,
            // any earlier adapter stays attached but its list is hidden.
            adapter.sessionClickListener = new ObjectAdapter(this, 9);
            historyList.setAdapter(adapter);
        }
    }

    /**
     * Shows emptyView and hides the list and the clear button when isEmpty is true, and does the
     * reverse when it is false, so exactly one of emptyView and the list is visible.
     */
    public final void setEmptyState(boolean isEmpty) {
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        historyList.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        clearHistoryButton.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }
}
