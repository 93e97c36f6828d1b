package com.weldania.adapters;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.weldania.models.ChatSDKConversation;
import com.weldania.models.ChatSDKMessage;
import com.weldania.models.ChatSDKUser;
import com.weldania.utils.ExtKt;
import com.google.android.material.imageview.ShapeableImageView;
import com.dravemex.R;
import com.dravemex.utils.AppUtility;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Shows one row per conversation. The adapter keeps and edits the list it is given, so the
 * caller's list and the adapter's contents are the same object.
 */
public class ConversationAdapter extends RecyclerView.Adapter<ConversationAdapter.ConversationViewHolder> {
    public interface OnConversationClickListener {
        void onConversationClick(ChatSDKConversation conversation);
        void onConversationLongClick(ChatSDKConversation conversation);
    }

    private final Context context;
    private final List<ChatSDKConversation> conversations;
    private final ChatSDKUser currentUser;
    private final OnConversationClickListener listener;
    private final SimpleDateFormat dateFormat;
    private final SimpleDateFormat timeFormat;

    /**
     * currentUser must be non-null, because bind calls getId on it for every row.
     */
    public ConversationAdapter(Context context, List<ChatSDKConversation> conversations,
                               ChatSDKUser currentUser, OnConversationClickListener listener) {
        this.context = context;
        this.conversations = conversations;
        this.currentUser = currentUser;
        this.listener = listener;
        this.dateFormat = new SimpleDateFormat("MMM dd", Locale.getDefault());
        this.timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    }

    @NonNull
    @Override
    public ConversationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_conversation, parent, false);
        return new ConversationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ConversationViewHolder holder, int position) {
        ChatSDKConversation conversation = conversations.get(position);
        holder.bind(conversation);
    }

    @Override
    public int getItemCount() {
        return conversations.size();
    }

    /**
     * Replaces the contents in place and redraws every row. Passing the adapter's own list leaves
     * it empty, because clear runs before addAll reads it.
     */
    public void updateConversations(List<ChatSDKConversation> newConversations) {
        conversations.clear();
        conversations.addAll(newConversations);
        notifyDataSetChanged();
    }

    public class ConversationViewHolder extends RecyclerView.ViewHolder {
        private final ShapeableImageView imageAvatar;
        private final TextView textConversationName;
        private final TextView textLastMessage;
        private final TextView textTimestamp;
        private final TextView textProductContext;
        private final TextView textUnreadBadge;
        private final View onlineIndicator;

        /**
         * Views are looked up once per holder; bind only fills them.
         */
        public ConversationViewHolder(@NonNull View itemView) {
            super(itemView);

            imageAvatar = itemView.findViewById(R.id.image_avatar);
            textConversationName = itemView.findViewById(R.id.text_conversation_name);
            textLastMessage = itemView.findViewById(R.id.text_last_message);
            textTimestamp = itemView.findViewById(R.id.text_timestamp);
            textProductContext = itemView.findViewById(R.id.text_product_context);
            textUnreadBadge = itemView.findViewById(R.id.text_unread_badge);
            onlineIndicator = itemView.findViewById(R.id.online_indicator);

            // The position is read at click time, so the click reaches the row's current item.
            // NO_POSITION occurs while the item is being removed or is not yet laid out, and
            // get(-1) would throw.
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        ChatSDKConversation conversation = conversations.get(position);
                        listener.onConversationClick(conversation);
                    }
                }
            });
        }

        /**
         * Holders are recycled, so each view below is set on both branches. Skipping an else would
         * leave the previous row's text, image or visibility.
         */
        public void bind(ChatSDKConversation conversation) {
            // Set conversation name
            String displayName = conversation.getDisplayName(currentUser.getId());
            textConversationName.setText(displayName);

            ExtKt.setGravity(textConversationName);


            // Set timestamp
            if (conversation.getLastMessage() != null && conversation.getLastMessage().getTimestamp() != null) {
                String formattedTime = ExtKt.formatConversationDateTime(context, conversation.getLastMessage().getTimestamp());
                textTimestamp.setText(formattedTime);
            } else {
                // Cleared rather than left alone, because this holder may have shown another row's
                // time.
                textTimestamp.setText("");

            }

            // Set last message
            String lastMessagePreview="";
            if (conversation.getLastMessage() != null) {
                lastMessagePreview = formatLastMessage(conversation.getLastMessage());
                textLastMessage.setText(lastMessagePreview);

                if (isLastMessageAttachment(conversation.getLastMessage())) {
                    textLastMessage.setGravity(Gravity.START);
                } else {
                    ExtKt.setGravity(textLastMessage);
                }

            } else {
                textLastMessage.setText("");
            }

            // Handle product context
            if (conversation.hasProductContext()) {
                // With a product attached, the avatar slot shows the product image instead of the
                // other user's avatar.
                textProductContext.setVisibility(View.VISIBLE);
                String productTitle = conversation.getProductContext().getProductName();
                Log.e("TAG", "bind:111 "+productTitle );
                textProductContext.setText(productTitle);

                String d=conversation.getProductContext().getProductImage();

                loadImageIntoView(imageAvatar, d, com.dravemex.R.drawable.place_holder_image_new);
            } else {
                // Load user avatar
                ChatSDKUser otherUser = conversation.getOtherParticipant(currentUser.getId());
                // Falls back to the theme icon both when there is no other participant and when it
                // has no avatar.
                if (otherUser != null && otherUser.getAvatar() != null) {
                    loadImageIntoView(imageAvatar, otherUser.getAvatar(), AppUtility.getThemeIcon(context,false));
                } else {
                    imageAvatar.setImageResource(AppUtility.getThemeIcon(context,false));
                }

                textProductContext.setVisibility(View.GONE);

            }
            ExtKt.setGravity(textProductContext);


            // Handle unread count
            int unreadCount = conversation.getUnreadCount();
            // Skipped when the layout has no badge view. The name's bold or normal weight is set
            // only inside this check.
            if (textUnreadBadge != null) {
                // Zero and negative counts both hide the badge.
                if (unreadCount > 0) {
                    textUnreadBadge.setVisibility(View.VISIBLE);
                    textUnreadBadge.setText(String.valueOf(unreadCount));

                    // Highlight conversation name for unread messages
                    textConversationName.setTypeface(null, android.graphics.Typeface.BOLD);
                } else {
                    textUnreadBadge.setVisibility(View.GONE);
                    textConversationName.setTypeface(null, android.graphics.Typeface.NORMAL);
                }
            }

            // Handle online status
            ChatSDKUser otherUser = conversation.getOtherParticipant(currentUser.getId());
            // A null participant hides the indicator, the same as an offline one.
            if (otherUser != null && otherUser.isOnline()) {
                onlineIndicator.setVisibility(View.VISIBLE);
            } else {
                onlineIndicator.setVisibility(View.GONE);
            }
        }

        /**
         * Builds the row preview. Content with the marker prefix is mapped by file extension to an
         * icon and label. For example, the marker plus "Photo.JPG" gives the image label, because
         * the name is lower-cased first. Text without the marker is shown as is, and null or empty
         * content gives "".
         */
        private String formatLastMessage(ChatSDKMessage message) {
            if (message == null) return "";

            boolean hasFileUrl = message.getFileUrl() != null && !message.getFileUrl().isEmpty();
            String content = message.getContent();
            // --- Check if message has actual attachment ---
            if (hasFileUrl && content != null && content.startsWith("\ud83d\udcce ")) {
                // substring(2) drops the marker's two UTF-16 chars but keeps its space, which
                // endsWith does not care about. Lower-casing makes the extension match
                // case-insensitive.
                String rawName = content.substring(2).toLowerCase();

                // --- Image extensions ---
                if (rawName.endsWith(".jpg") || rawName.endsWith(".jpeg") ||
                        rawName.endsWith(".png") || rawName.endsWith(".gif") ||
                        rawName.endsWith(".webp") || rawName.endsWith(".heic")) {
                    return "\ud83d\udcf7 " + context.getString(R.string.image); // Image
                }

                // --- Video extensions ---
                if (rawName.endsWith(".mp4") || rawName.endsWith(".mov") ||
                        rawName.endsWith(".avi") || rawName.endsWith(".mkv")) {
                    return "\ud83c\udfa5 " + context.getString(R.string.video); // Video
                }

                // --- Audio extensions ---
                if (rawName.endsWith(".mp3") || rawName.endsWith(".wav") ||
                        rawName.endsWith(".m4a") || rawName.endsWith(".aac")) {
                    return "\ud83c\udfb5 " + context.getString(R.string.audio); // Audio
                }

                // --- Default: generic file attachment ---
                return "\ud83d\udcc4 " + context.getString(R.string.file); // File
            }

            // --- Check attachment markers in content (alternative way) ---
            if (content != null && content.startsWith("\ud83d\udcce ")) {
                // Reached only without a file URL, because the block above returns on every path
                // when one is set. Unknown extensions fall back to the message type, then to the
                // file label.
                String rawName = content.substring(2).toLowerCase();

                if (rawName.endsWith(".jpg") || rawName.endsWith(".jpeg") ||
                        rawName.endsWith(".png") || rawName.endsWith(".gif") ||
                        rawName.endsWith(".webp") || rawName.endsWith(".heic")) {
                    return "\ud83d\udcf7 " + context.getString(R.string.image); // Image
                }

                if (rawName.endsWith(".mp4") || rawName.endsWith(".mov") ||
                        rawName.endsWith(".avi") || rawName.endsWith(".mkv")) {
                    return "\ud83c\udfa5 " + context.getString(R.string.video); // Video
                }

                if (rawName.endsWith(".mp3") || rawName.endsWith(".wav") ||
                        rawName.endsWith(".m4a") || rawName.endsWith(".aac")) {
                    return "\ud83c\udfb5 Audio"; // Audio
                }

                // --- If no specific match, check message type ---
                String messageType = message.getType();
                if ("image".equals(messageType)) return "\ud83d\udcf7 " + context.getString(R.string.image);
                if ("video".equals(messageType)) return "\ud83c\udfa5 " + context.getString(R.string.video);
                if ("file".equals(messageType)) return "\ud83d\udcc4 " + context.getString(R.string.file);

                return "\ud83d\udcc4 " + context.getString(R.string.file); // Default to file
            }

            // --- Plain text message ---
            if (content != null && !content.isEmpty()) {
                return content;
            }

            return "";
        }

        /**
         * Uses the same marker test as formatLastMessage. bind relies on it to choose the gravity
         * for the preview built there.
         */
        private boolean isLastMessageAttachment(ChatSDKMessage message) {
            if (message == null) return false;

            boolean hasFileUrl = message.getFileUrl() != null && !message.getFileUrl().isEmpty();
            String content = message.getContent();

            // Check if it has file URL AND content starts with the paperclip marker
            if (hasFileUrl && content != null && content.startsWith("\ud83d\udcce ")) {
                return true;
            }

            // Just check if content starts with the paperclip marker (in case file URL is not set yet)
            if (content != null && content.startsWith("\ud83d\udcce ")) {
                return true;
            }

            return false;
        }


        /**
         * A null or empty URL, or an exception while starting the load, falls back to
         * placeholderResId. In those cases the view does not keep the previous row's image.
         */
        private void loadImageIntoView(ImageView imageView, String url, int placeholderResId) {
            try {
                if (url != null && !url.isEmpty()) {
                    Glide.with(context)
                            .load(url)
                            .placeholder(placeholderResId)
                            .error(placeholderResId)
                            .centerCrop()
                            .into(imageView);
                } else {
                    imageView.setImageResource(placeholderResId);
                }
            } catch (Exception e) {
                 imageView.setImageResource(placeholderResId);
            }
        }

    }
}
