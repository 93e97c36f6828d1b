/*
 * Feeds a RecyclerView from an adapter-owned list of chat messages, using each message's type
 * field directly as the view type. onCreateViewHolder inflates a layout and picks a holder class
 * per type. onBindViewHolder casts the holder back by that same type before a per-type bind method
 * fills it, and type 5 shares the holder and bind path of type 1. Callers change the list through
 * setMessages, updateMessage and removeTypingIndicators, each of which sends its matching change
 * notification. Typing-indicator rows start an animation on bind and reset their dots when
 * recycled.
 */
package chatbot.ui;

import app.callback.ChatbotActivityRef;
import app.chatbot.ui.AnimatorEndListener;
import app.chatbot.ui.CallbackHolder;
import app.chatbot.ui.ForwardingHandler;
import app.chatbot.ui.ItemViewHolder;
import app.chatbot.ui.LoadingDotsHolder;
import app.chatbot.ui.NestedListHolder;
import app.chatbot.ui.NestedListViewHolder;
import app.chatbot.ui.OptionAdapter;
import app.chatbot.ui.ProductAdapter;
import app.chatbot.ui.TextListAdapter;
import app.chatbot.ui.TitleViewHolder;
import app.clicks.ClickDispatcher;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.dravemex.chatbot.models.ChatbotMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

// View types: 0 = user message, 1 and 5 = bot text, 2 = product results, 3 = option list, 4 = typing indicator
public final class ChatbotMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ChatbotActivityRef onSuggestionClick;
    public ChatbotActivityRef onFollowUpClick;

    public ChatbotActivityRef onRetryClick;

    /**
     * Public so callers can read it; any direct change must be followed by a notify call, or the
     * RecyclerView's cached positions go stale.
     */
    public final ArrayList<ChatbotMessage> messages = new ArrayList<>();

    public void removeTypingIndicators() {
        // Walks from the end so a removal never shifts indices still to be visited; with typing
        // rows at 2 and 4, row 4 goes first and index 2 stays valid. Each removal is announced
        // with its own position.
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).type == 4) {
                messages.remove(i);
                notifyItemRemoved(i);
            }
        }
    }

    /**
     * Copies the given items into the adapter's own list rather than keeping the caller's list,
     * then rebinds every row.
     */
    public void setMessages(List<ChatbotMessage> messages) {
        this.messages.clear();
        this.messages.addAll(messages);
        notifyDataSetChanged();
    }

    public void updateMessage(ChatbotMessage updatedMessage) {
        // Replaces only the first message whose messageId equals the update's id and refreshes
        // that single row; if none matches, nothing changes. Stored messages need a non-null
        // messageId, since equals is called on them.
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).messageId.equals(updatedMessage.messageId)) {
                messages.set(i, updatedMessage);
                notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the message type unchanged, so the value onCreateViewHolder receives is the
        // message's own type code.
        return messages.get(position).type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Each branch inflates a different layout resource without attaching it to parent, because
        // RecyclerView attaches the row view itself.
        if (viewType == 0) {
            View view = inflater.inflate(2131624283, parent, false);
            return new ItemViewHolder(view);
        } else {
            if (viewType == 1) {
                View view = inflater.inflate(2131624277, parent, false);
                return new TitleViewHolder(view);
            } else if (viewType == 2) {
                View view = inflater.inflate(2131624280, parent, false);
                return new NestedListViewHolder(view);
            } else if (viewType == 3) {
                View view = inflater.inflate(2131624281, parent, false);
                return new NestedListHolder(view);
            } else if (viewType == 4) {
                View view = inflater.inflate(2131624282, parent, false);
                return new LoadingDotsHolder(view);
            } else {
                // Any type other than 0 to 4, including 5, falls back to the same layout and
                // holder class as type 1.
                View view = inflater.inflate(2131624277, parent, false);
                return new TitleViewHolder(view);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ChatbotMessage message = messages.get(position);
        // Dispatches on the type the holder was created for; each cast relies on
        // onCreateViewHolder having built the matching holder class, and a type not listed here
        // leaves the holder unbound.
        int viewType = holder.getItemViewType();

        if (viewType == 0) {
            bindUserViewHolder((ItemViewHolder) holder, message);
        } else if (viewType == 1 || viewType == 5) {
            bindBotViewHolder((TitleViewHolder) holder, message);
        } else if (viewType == 2) {
            bindProductsViewHolder((NestedListViewHolder) holder, message);
        } else if (viewType == 3) {
            bindBotProductViewHolder((NestedListHolder) holder, message);
        } else if (viewType == 4) {
            bindTypingViewHolder((LoadingDotsHolder) holder);
        }
    }

    /**
     * Fills a user row with its text and direction, a formatted send time, and a status area
     * chosen by message.status.
     */
    private void bindUserViewHolder(ItemViewHolder holder, ChatbotMessage message) {
        TextView title = holder.titleView;
        TextView timeStamp = holder.subtitleView;
        ImageView statusIcon = holder.imageView;
        View retryButton = holder.priceView;

        title.setText(message.content);
        applyRtlSupport(title, message.rtl);

        // Date takes the timestamp as epoch milliseconds; with an English default locale, a
        // message sent at 14:05 local time shows as 2:05 PM.
        SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());
        timeStamp.setText(timeFormat.format(new Date(message.timestamp)));

        // Handle status icon
        switch (message.status) {
            // Status 1 hides both the status icon and the retry control.
            case 1:
                statusIcon.setVisibility(View.GONE);
                retryButton.setVisibility(View.GONE);
                break;

            // Status 2 shows the icon with a fixed drawable resource and keeps retry hidden.
            case 2:
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(2131231330);
                retryButton.setVisibility(View.GONE);
                break;

            // Status 3 swaps the icon for the retry control, whose click goes to a ClickDispatcher
            // given code 5, this holder and the message. The listener is set only here, so a
            // reused row in another status keeps its earlier listener on the hidden control.
            case 3:
                statusIcon.setVisibility(View.GONE);
                retryButton.setVisibility(View.VISIBLE);

                retryButton.setOnClickListener(new ClickDispatcher(5, holder, message));
                break;

            // Any other status, including 0, is handled the same way as status 1.
            default:
                // Default state
                statusIcon.setVisibility(View.GONE);
                retryButton.setVisibility(View.GONE);
                break;
        }

        // Attach an AdapterHolder
        holder.profileAdapter = new AdapterHolder(this);
    }

    /**
     * Calls resetDots first, then builds a new AnimatorSet on every bind, replacing the holder's
     * reference to any earlier set.
     */
    private void bindTypingViewHolder(LoadingDotsHolder loadingDotsHolder) {

        loadingDotsHolder.resetDots();

        // The three dot animators get the increasing arguments 0, 150 and 300 and are played
        // together in one set.
        ObjectAnimator dot1Anim = LoadingDotsHolder.createBounceAnimator(loadingDotsHolder.dot1, 0);
        ObjectAnimator dot2Anim = LoadingDotsHolder.createBounceAnimator(loadingDotsHolder.dot2, 150);
        ObjectAnimator dot3Anim = LoadingDotsHolder.createBounceAnimator(loadingDotsHolder.dot3, 300);

        loadingDotsHolder.bounceAnimator = new AnimatorSet();
        loadingDotsHolder.bounceAnimator.playTogether(dot1Anim, dot2Anim, dot3Anim);
        loadingDotsHolder.bounceAnimator.addListener(new AnimatorEndListener(loadingDotsHolder, 0));
        loadingDotsHolder.bounceAnimator.start();
    }

    private void bindProductsViewHolder(NestedListViewHolder holder, ChatbotMessage message) {
        // Extract views from the ViewHolder
        View followUpContainer = holder.container;
        TextView followUpText = holder.labelView;
        TextView metaView = holder.subtitleView;
        TextView title = holder.titleView;
        RecyclerView firstRecyclerView = holder.firstRecyclerView;  // Products
        RecyclerView secondRecyclerView = holder.secondRecyclerView;  // Suggestions

        // Unlike bot text rows, only null or empty content hides the title here; the literal text
        // "null" is still shown.
        String content = message.content;

        // Handle title visibility
        if (content == null || content.isEmpty()) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(message.content);
        }

        // Setup first RecyclerView (Products)
        List products = message.products;
        // With no products, the counter text and the product list are hidden, and the list's
        // adapter is detached.
        if (products == null || products.isEmpty()) {
            metaView.setVisibility(View.GONE);
            firstRecyclerView.setAdapter(null);
            firstRecyclerView.setVisibility(View.GONE);
        } else {
            // The shown count is capped at 10, and a non-positive totalProductCount falls back to
            // the list size. For example, 25 products with total 0 gives 10 and 25, while 4
            // products with total 40 gives 4 and 40.
            int showing = Math.min(products.size(), 10);
            int total = message.totalProductCount;
            if (total <= 0) {
                total = products.size();
            }

            // The format comes from a string resource and receives the shown count, then the
            // total, formatted with the default locale.
            String smsg = String.format(Locale.getDefault(),
                    holder.itemView.getContext().getString(2132084522),
                    showing, total);

            metaView.setText(smsg);
            metaView.setVisibility(View.VISIBLE);

            // The adapter receives the whole product list, not just the first 10; item callbacks
            // go through a CallbackHolder wrapping this row's holder.
            ProductAdapter productAdapter = new ProductAdapter(products);
            productAdapter.listener = new CallbackHolder(holder);
            firstRecyclerView.setAdapter(productAdapter);
            firstRecyclerView.setVisibility(View.VISIBLE);
        }

        // Handle follow-up question and suggestions
        String followUpQuestion = message.followUpQuestion;
        List<String> suggestions = message.suggestions;

        Log.d("ProductResultsVH", "Follow-up: " + followUpQuestion + ", Suggestions: " +
                (suggestions != null ? suggestions.size() : 0));

        // A follow-up counts only when it is non-empty and is not the text "null" in any letter
        // case.
        boolean hasFollowUpQuestion = followUpQuestion != null &&
                !followUpQuestion.isEmpty() &&
                !followUpQuestion.equals("null") &&
                !followUpQuestion.equalsIgnoreCase("null");

        boolean hasSuggestions = suggestions != null && !suggestions.isEmpty();

        // Show/hide follow-up container
        if (!hasFollowUpQuestion && !hasSuggestions) {
            // When neither a follow-up nor suggestions exist, the whole container is hidden, and
            // the inner views keep whatever visibility an earlier bind left them.
            followUpContainer.setVisibility(View.GONE);
        } else {
            followUpContainer.setVisibility(View.VISIBLE);

            // Show follow-up question
            if (hasFollowUpQuestion) {
                followUpText.setVisibility(View.VISIBLE);
                followUpText.setText(followUpQuestion);
            } else {
                followUpText.setVisibility(View.GONE);
            }

            // Show suggestions
            if (hasSuggestions) {
                Log.d("ProductResultsVH", "Showing " + suggestions.size() + " suggestion chips: " + suggestions);

                // A new horizontal LinearLayoutManager is set on every bind that has suggestions.
                secondRecyclerView.setLayoutManager(new LinearLayoutManager(
                        holder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));

                // Suggestion chips use the same CallbackHolder wrapping as products, bound to this
                // row's holder.
                OptionAdapter suggestionAdapter = new OptionAdapter(suggestions);
                suggestionAdapter.listener = new CallbackHolder(holder);
                secondRecyclerView.setAdapter(suggestionAdapter);
                secondRecyclerView.setVisibility(View.VISIBLE);
            } else {
                secondRecyclerView.setVisibility(View.GONE);
            }
        }

        // Attach adapter holders
        holder.firstAdapter = new AdapterHolder(this);
        holder.secondAdapter = new AdapterHolder(this);
    }

    /**
     * Renders type 3 rows from message.suggestions only; clicks go to a ForwardingHandler holding
     * this holder and code 0, and the title view is always hidden, whatever the content.
     */
    private void bindBotProductViewHolder(NestedListHolder holder, ChatbotMessage message) {
        RecyclerView objectChildList = holder.nestedList;

        List<String> optionsList = message.suggestions;

        if (optionsList != null && !optionsList.isEmpty()) {
            TextListAdapter optionListAdapter = new TextListAdapter(optionsList);

            optionListAdapter.forwardingHandler = new ForwardingHandler(holder, 0);
            objectChildList.setAdapter(optionListAdapter);
            objectChildList.setVisibility(View.VISIBLE);
        } else {
            objectChildList.setVisibility(View.GONE);
        }

        holder.titleView.setVisibility(View.GONE);
        holder.nestedAdapter = new AdapterHolder(this);
    }

    /**
     * Fills types 1 and 5; null, empty or the literal "null" content hides the title, but
     * direction and time are still applied.
     */
    private void bindBotViewHolder(TitleViewHolder holder, ChatbotMessage message) {
        TextView title = holder.titleView;
        TextView meta = holder.subtitleView;

        String content = message.content;

        if (content == null || content.isEmpty() || content.equals("null")) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(content);
        }
        applyRtlSupport(title, message.rtl);


        SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());
        String timeStr = timeFormat.format(new Date(message.timestamp));
        meta.setText(timeStr);
    }

    /**
     * Sets both text direction and gravity, and the else branch resets both, because a recycled
     * view would otherwise keep an earlier message's settings.
     */
    private void applyRtlSupport(TextView textView, boolean isRtl) {
        if (isRtl) {
            textView.setTextDirection(View.TEXT_DIRECTION_RTL);
            textView.setGravity(Gravity.END);
        } else {
            textView.setTextDirection(View.TEXT_DIRECTION_LTR);
            textView.setGravity(Gravity.START);
        }
    }

    /**
     * Calls resetDots when a typing row is recycled; other holder types get only the superclass
     * handling.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);

        if (holder instanceof LoadingDotsHolder) {
            ((LoadingDotsHolder) holder).resetDots();
        }
    }
}
