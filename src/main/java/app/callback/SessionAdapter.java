/*
 * Binds a list of ChatbotSession objects to rows inflated from item_chatbot_session, each showing
 * its title and its updatedAt time in the locale's medium-date, short-time format. The list
 * reference is held as given, not copied, so later changes to it show once the adapter is
 * notified. Taps go through the sessionClickListener field, which can be set or replaced after
 * construction.
 */
package app.callback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.bridge.ObjectAdapter;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.chatbot.models.ChatbotSession;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

/**
 * The shopping assistant's earlier chats, one row each (title, last change); a tap hands the
 * session to sessionClickListener.
 */
public final class SessionAdapter extends RecyclerView.Adapter<SessionAdapter.SessionHolder> {
    public final List<ChatbotSession> sessions;
    /**
     * May stay null, and taps are then ignored; it is read at tap time, so a listener set after
     * binding still applies.
     */
    public ObjectAdapter sessionClickListener;

    public SessionAdapter(List<ChatbotSession> sessions) {
        this.sessions = sessions;
    }

    @NonNull
    @Override
    public SessionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SessionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chatbot_session, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SessionHolder holder, int position) {
        ChatbotSession session = sessions.get(position);
        // A null title shows as empty text rather than the word null.
        holder.title.setText(session.title != null ? session.title : "");
        // Date takes updatedAt as milliseconds since the epoch.
        holder.date.setText(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(session.updatedAt)));
        holder.itemView.setOnClickListener(view -> {
            if (sessionClickListener != null) {
                sessionClickListener.onSessionClick(session);
            }
        });
    }

    @Override
    public int getItemCount() {
        return sessions.size();
    }

    public static final class SessionHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView date;

        SessionHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.session_title);
            date = itemView.findViewById(R.id.session_date);
        }
    }
}
