/*
 * Turns a chat's message list into RecyclerView rows, placing a date header row directly above
 * selected messages and opening attachments when tapped. Messages from the current user use the
 * sent layout, and all others use the received layout. The shared state is the message list plus a
 * set of message indices that carry a header. Every position lookup walks both from the start, so
 * adapter positions are derived and never stored. Binding runs from getItemViewType through
 * onCreateViewHolder to the holder bind methods, while "status" and "progress" payloads refresh a
 * sent row in place. Tapped videos and PDFs are downloaded into app storage on a background thread
 * before opening; other files go straight to a chooser.
 */
package com.weldania.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.weldania.models.ChatSDKMessage;
import com.weldania.models.ChatSDKUser;
import com.weldania.utils.ExtKt;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.dravemex.R;
import com.dravemex.custom.CustomTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; any code
     * other than header or sent inflates the received layout.
     */
    private static final int TYPE_MESSAGE_SENT = 1;
    private static final int TYPE_MESSAGE_RECEIVED = 2;
    /**
     * Public, so it is readable outside the adapter, while the two message codes are private.
     */
    public static final int TYPE_DATE_HEADER = 0;

    private Context context;
    /**
     * Adapter-owned list of messages in display order. A message's index here is its data index,
     * which differs from its adapter position once header rows are counted.
     */
    private List<ChatSDKMessage> messages;
    /**
     * Data indices of messages that get a header row directly above them. With three messages and
     * headers at {0, 2}, positions run header, msg0, msg1, header, msg2, giving five rows. It must
     * be rebuilt whenever the list is replaced, or positions drift.
     */
    private Set<Integer> dateHeaderIndices;
    /**
     * Its id decides sent versus received; when it or its id is null, every message counts as
     * received.
     */
    private ChatSDKUser currentUser;
    /**
     * Output pattern for formatTime: day, short month name and 24-hour time in the device locale.
     */
    private SimpleDateFormat timeFormat;

    public MessageAdapter(Context context, List<ChatSDKMessage> messages, ChatSDKUser currentUser) {
        this.context = context;
        this.currentUser = currentUser;
        this.timeFormat = new SimpleDateFormat("d MMM HH:mm", Locale.getDefault());
        // Copies the caller's list, so later changes to that list reach the adapter only through
        // updateMessages; null becomes an empty list.
        this.messages = messages != null ? new ArrayList<>(messages) : new ArrayList<>();
        this.dateHeaderIndices = new HashSet<>();
        // Runs after the list is assigned because header indices are computed from it.
        updateDateHeaders();
    }

    /* ───────────────────── view types ───────────────────── */

    @Override
    public int getItemViewType(int position) {
        // A position is a header if the walk lands on a header slot there. Otherwise the mapped
        // message is sent only when both sender id and current user id are non-null and equal.
        // Out-of-range positions and null messages fall back to received, so onCreateViewHolder
        // always gets a valid type.
        if (isDateHeaderPosition(position)) {
            return TYPE_DATE_HEADER;
        }
        int messageIndex = getMessageIndexFromAdapterPosition(position);
        if (messageIndex < 0 || messageIndex >= messages.size()) return TYPE_MESSAGE_RECEIVED;
        ChatSDKMessage message = messages.get(messageIndex);
        if (message == null) return TYPE_MESSAGE_RECEIVED;
        String senderId = message.getSenderId();
        String currentUserId = currentUser != null ? currentUser.getId() : null;
        return (senderId != null && currentUserId != null && senderId.equals(currentUserId))
                ? TYPE_MESSAGE_SENT : TYPE_MESSAGE_RECEIVED;
    }

    /**
     * Full bind: dispatches on holder class, which onCreateViewHolder chose from the view type,
     * and re-derives the message index from the position. A header whose message has no timestamp
     * binds an empty string. A message position that maps to no message leaves the holder as it
     * was.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DateHeaderViewHolder) {
            String headerText = getDateHeaderText(position);
            ((DateHeaderViewHolder) holder).bind(headerText != null ? headerText : "");
        } else if (holder instanceof SentMessageViewHolder) {
            int messageIndex = getMessageIndexFromAdapterPosition(position);
            if (messageIndex >= 0 && messageIndex < messages.size()) {
                ((SentMessageViewHolder) holder).bind(messages.get(messageIndex));
            }
        } else if (holder instanceof ReceivedMessageViewHolder) {
            int messageIndex = getMessageIndexFromAdapterPosition(position);
            if (messageIndex >= 0 && messageIndex < messages.size()) {
                ((ReceivedMessageViewHolder) holder).bind(messages.get(messageIndex));
            }
        }
    }

    /**
     * Cancels any pending Glide load so a late image cannot land in a reused row. It also drops
     * the bitmap and removes click listeners whose lambdas hold the old message. Header holders
     * need no cleanup.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof SentMessageViewHolder) {
            SentMessageViewHolder vh = (SentMessageViewHolder) holder;
            if (vh.imageAttachmentPreview != null) {
                com.bumptech.glide.Glide.with(vh.imageAttachmentPreview.getContext()).clear(vh.imageAttachmentPreview);
                vh.imageAttachmentPreview.setImageDrawable(null);
                vh.imageAttachmentPreview.setOnClickListener(null);
            }
            if (vh.textMessageContent != null) {
                vh.textMessageContent.setOnClickListener(null);
            }
        } else if (holder instanceof ReceivedMessageViewHolder) {
            ReceivedMessageViewHolder vh = (ReceivedMessageViewHolder) holder;
            if (vh.imageAttachmentPreview != null) {
                com.bumptech.glide.Glide.with(vh.imageAttachmentPreview.getContext()).clear(vh.imageAttachmentPreview);
                vh.imageAttachmentPreview.setImageDrawable(null);
                vh.imageAttachmentPreview.setOnClickListener(null);
            }
            if (vh.textMessageContent != null) {
                vh.textMessageContent.setOnClickListener(null);
            }
        }
        super.onViewRecycled(holder);
    }

    /**
     * Partial bind for payloads passed with notifyItemChanged. Empty payloads, header rows,
     * missing messages, received holders and unknown payloads all go to the superclass, which
     * performs a full bind. The "status" check comes first, so a payload list holding both
     * "status" and "progress" refreshes only the read icon.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) { super.onBindViewHolder(holder, position, payloads); return; }
        if (isDateHeaderPosition(position)) { super.onBindViewHolder(holder, position, payloads); return; }

        int messageIndex = getMessageIndexFromAdapterPosition(position);
        if (messageIndex < 0 || messageIndex >= messages.size()) {
            super.onBindViewHolder(holder, position, payloads); return;
        }
        ChatSDKMessage message = messages.get(messageIndex);
        if (message == null) { super.onBindViewHolder(holder, position, payloads); return; }

        // Read messages get the filled check and unread ones the outline. The icon is made visible
        // in both cases, whereas a full bind hides it during upload.
        if (holder instanceof SentMessageViewHolder && payloads.contains("status")) {
            SentMessageViewHolder vh = (SentMessageViewHolder) holder;
            if (vh.imageMessageStatus != null) {
                if (message.isRead()) {
                    vh.imageMessageStatus.setImageResource(R.drawable.ic_check_filled);
                    vh.imageMessageStatus.setVisibility(View.VISIBLE);
                } else {
                    vh.imageMessageStatus.setImageResource(R.drawable.ic_check_outline);
                    vh.imageMessageStatus.setVisibility(View.VISIBLE);
                }
            }
        } else if (holder instanceof SentMessageViewHolder && payloads.contains("progress")) {
            SentMessageViewHolder vh = (SentMessageViewHolder) holder;
            // While uploading, the preview comes from the local file URI, so the picture shows
            // before a remote URL exists.
            if (message.isUploading()) {
                vh.uploadProgressBar.setVisibility(View.VISIBLE);
                vh.uploadProgressBar.setProgress(message.getUploadProgress());
                if (message.isImageMessage() || message.isVideoMessage()) {
                    vh.frameAttachmentContainer.setVisibility(View.VISIBLE);
                    // Without a local URI, the preview keeps whatever image it already shows.
                    if (message.getLocalFileUri() != null) {
                        String localUri = message.getLocalFileUri();
                        com.bumptech.glide.Glide.with(vh.imageAttachmentPreview.getContext())
                                .load(localUri).placeholder(R.drawable.bg_attachment_placeholder)
                                .error(R.drawable.bg_attachment_placeholder)
                                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).centerCrop().into(vh.imageAttachmentPreview);
                    }
                }
            } else {
                // After upload, the bar is hidden and reset to zero so a reused holder starts
                // clean, and the preview switches to the remote file URL.
                vh.uploadProgressBar.setVisibility(View.GONE); vh.uploadProgressBar.setProgress(0);
                if (message.isImageMessage() || message.isVideoMessage()) {
                    vh.frameAttachmentContainer.setVisibility(View.VISIBLE);
                    String fileUrl = message.getFileUrl();
                    if (fileUrl != null && !fileUrl.isEmpty()) {
                        com.bumptech.glide.Glide.with(vh.imageAttachmentPreview.getContext())
                                .load(fileUrl).placeholder(R.drawable.bg_attachment_placeholder)
                                .error(R.drawable.bg_attachment_placeholder)
                                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).centerCrop().into(vh.imageAttachmentPreview);
                    }
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    /**
     * Inflates one of three layouts by view type with attachToRoot false, since RecyclerView
     * attaches the row itself.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_DATE_HEADER) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_date_header, parent, false);
            return new DateHeaderViewHolder(view);
        } else if (viewType == TYPE_MESSAGE_SENT) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_message_sent, parent, false);
            return new SentMessageViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_message_received, parent, false);
            return new ReceivedMessageViewHolder(view);
        }
    }

    /* ───────────────────── data API ───────────────────── */

    public int findMessagePosition(ChatSDKMessage message) {
        // Looks the message up by id first and, if no id matches, by the list's equals-based
        // indexOf; it returns -1 when the message is absent or null. The walk then counts rows up
        // to that index, and for a message carrying a header it returns the header's position.
        // Example with headers at {0, 2}: message 2 gives 3 (its header row), while message 1
        // gives 2.
        if (message == null) return -1;
        int messageIndex = -1;
        if (message.getId() != null) {
            for (int i = 0; i < messages.size(); i++) {
                ChatSDKMessage current = messages.get(i);
                if (current != null && current.getId() != null && current.getId().equals(message.getId())) {
                    messageIndex = i; break;
                }
            }
        }
        if (messageIndex < 0) messageIndex = messages.indexOf(message);
        if (messageIndex < 0) return -1;
        int adapterPosition = 0;
        for (int i = 0; i <= messageIndex; i++) {
            if (dateHeaderIndices.contains(i)) {
                if (i == messageIndex) return adapterPosition;
                adapterPosition++;
            }
            if (i == messageIndex) return adapterPosition;
            adapterPosition++;
        }
        return -1;
    }

    /**
     * Same walk as findMessagePosition, but from a known data index; returns -1 outside 0..size-1.
     * For an index carrying a header it also returns the header row's position.
     */
    public int getAdapterPositionFromMessageIndex(int messageIndex) {
        if (messageIndex < 0 || messageIndex >= messages.size()) return -1;
        int adapterPosition = 0;
        for (int i = 0; i <= messageIndex; i++) {
            if (dateHeaderIndices.contains(i)) {
                if (i == messageIndex) return adapterPosition;
                adapterPosition++;
            }
            if (i == messageIndex) return adapterPosition;
            adapterPosition++;
        }
        return -1;
    }

    /**
     * Null for header rows and out-of-range positions, so callers must check before use.
     */
    public ChatSDKMessage getMessageAt(int adapterPosition) {
        int messageIndex = getMessageIndexFromAdapterPosition(adapterPosition);
        if (messageIndex < 0 || messageIndex >= messages.size()) return null;
        return messages.get(messageIndex);
    }

    /**
     * Formatted date for a header position. Returns null for message positions, positions past the
     * end, or a header whose message lacks a timestamp.
     */
    public String getDateHeaderTextForPosition(int adapterPosition) {
        return getDateHeaderText(adapterPosition);
    }

    /**
     * Headers take the hash of their text and messages the hash of their id. Messages without an
     * id hash "conversationId:timestamp", with an empty conversation part when it is null and the
     * position standing in for a missing timestamp. The int hash is widened to long.
     */
    @Override
    public long getItemId(int position) {
        if (isDateHeaderPosition(position)) {
            String text = getDateHeaderText(position);
            return text != null ? text.hashCode() : position;
        }
        int messageIndex = getMessageIndexFromAdapterPosition(position);
        if (messageIndex >= 0 && messageIndex < messages.size()) {
            ChatSDKMessage message = messages.get(messageIndex);
            if (message != null && message.getId() != null) return message.getId().hashCode();
            String fallback = (message != null && message.getConversationId() != null ? message.getConversationId() : "")
                    + ":" + (message != null && message.getTimestamp() != null ? message.getTimestamp() : position);
            return fallback.hashCode();
        }
        return position;
    }

    /**
     * Public wrapper over the same linear walk as the private check.
     */
    public boolean isDateHeader(int position) { return isDateHeaderPosition(position); }

    /**
     * One row per message plus one per header index; this agrees with the walks only while every
     * index in the set is below the list size.
     */
    @Override
    public int getItemCount() { return messages.size() + dateHeaderIndices.size(); }

    /**
     * Replaces the whole set with the helper's result for the current list. Callers must notify
     * the adapter themselves, as updateMessages does.
     */
    public void updateDateHeaders() {
        dateHeaderIndices = ExtKt.calculateDateHeaderPositions(messages);
    }

    /**
     * Copies the new list, rebuilds headers from it, then signals a full data change so every
     * visible row rebinds; null clears the chat.
     */
    public void updateMessages(List<ChatSDKMessage> newMessages) {
        this.messages = newMessages != null ? new ArrayList<>(newMessages) : new ArrayList<>();
        updateDateHeaders();
        notifyDataSetChanged();
    }

    /**
     * Appends one message and decides its header only against the previous last message, without
     * recomputing the whole set. With five rows and a header needed, the header lands at position
     * 5, the message at 6, and the count becomes 7. Null is ignored.
     */
    public void addMessage(ChatSDKMessage message) {
        if (message == null) return;
        int oldDataSize = getItemCount();
        // Must run before the add, so the comparison sees the previous last message rather than
        // the new one.
        boolean needsDateHeader = ExtKt.needsDateHeader(message, messages.isEmpty() ? null : messages.get(messages.size() - 1));
        messages.add(message);
        if (needsDateHeader) {
            // The header key is the new message's data index, which is the last index after the
            // add.
            dateHeaderIndices.add(messages.size() - 1);
            notifyItemInserted(oldDataSize);
            notifyItemInserted(oldDataSize + 1);
        } else {
            notifyItemInserted(oldDataSize);
        }
    }

    /* ───────────────────── helpers ───────────────────── */

    private int getMessageIndexFromAdapterPosition(int adapterPosition) {
        // Walks messages in order, counting a header slot before each header index. Returns the
        // data index at the position, or -1 when the position is a header or past the end. Example
        // with headers {0, 2}: position 4 gives 2, and position 3 gives -1. Each call is linear in
        // the message count.
        int dataPosition = 0;
        for (int i = 0; i < messages.size(); i++) {
            if (dateHeaderIndices.contains(i)) {
                if (dataPosition == adapterPosition) return -1;
                dataPosition++;
            }
            if (dataPosition == adapterPosition) return i;
            dataPosition++;
        }
        return -1;
    }

    /**
     * Same walk as getMessageIndexFromAdapterPosition; true only when the position lands on a
     * header slot, and false for positions past the end.
     */
    private boolean isDateHeaderPosition(int adapterPosition) {
        int dataPosition = 0;
        for (int i = 0; i < messages.size(); i++) {
            if (dateHeaderIndices.contains(i)) {
                if (dataPosition == adapterPosition) return true;
                dataPosition++;
            }
            if (dataPosition == adapterPosition) return false;
            dataPosition++;
        }
        return false;
    }

    /**
     * Same walk; the header text comes from the timestamp of the message the header sits above,
     * formatted by formatDateHeader.
     */
    private String getDateHeaderText(int adapterPosition) {
        int dataPosition = 0;
        for (int i = 0; i < messages.size(); i++) {
            if (dateHeaderIndices.contains(i)) {
                if (dataPosition == adapterPosition) {
                    ChatSDKMessage m = messages.get(i);
                    return m.getTimestamp() != null ? ExtKt.formatDateHeader(context, m.getTimestamp()) : null;
                }
                dataPosition++;
            }
            if (dataPosition == adapterPosition) return null;
            dataPosition++;
        }
        return null;
    }

    /**
     * Tries three readings of the timestamp in turn. First the full pattern with six fraction
     * digits, then the first 19 characters at seconds precision, then the whole string as epoch
     * milliseconds. If all three fail, including for a null timestamp, it returns an empty string.
     */
    private String formatTime(String timestamp) {
        try {
            SimpleDateFormat isoFmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS", Locale.getDefault());
            Date date = isoFmt.parse(timestamp);
            return timeFormat.format(date);
        } catch (Exception e) {
            try {
                SimpleDateFormat isoFmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
                // Cutting to 19 characters drops any fraction or zone suffix; shorter strings are
                // used whole.
                Date date = isoFmt.parse(timestamp.substring(0, Math.min(19, timestamp.length())));
                return timeFormat.format(date);
            } catch (Exception e2) {
                try {
                    Date date = new Date(Long.parseLong(timestamp));
                    return timeFormat.format(date);
                } catch (Exception e3) { return ""; }
            }
        }
    }

    /**
     * Returns the value as a long when the map holds a Number under the key. Missing keys, null
     * maps and other value types give the default.
     */
    private Long getLongFromMetadata(Map<String, Object> metadata, String key, Long defaultValue) {
        if (metadata != null && metadata.containsKey(key)) {
            Object value = metadata.get(key);
            if (value instanceof Number) return ((Number) value).longValue();
        }
        return defaultValue;
    }

    /**
     * Returns the value only when it is a String; any other type, a missing key or a null map
     * gives the default.
     */
    private String getStringFromMetadata(Map<String, Object> metadata, String key, String defaultValue) {
        if (metadata != null && metadata.containsKey(key)) {
            Object value = metadata.get(key);
            if (value instanceof String) return (String) value;
        }
        return defaultValue;
    }

    /**
     * The message type wins when it is "image", "video" or "audio"; otherwise the lower-cased file
     * name extension decides, and anything unmatched is "file". Example: a null type with a name
     * ending ".PDF" lowercases to ".pdf" and gives "pdf".
     */
    private String determineFileType(ChatSDKMessage message) {
        String messageType = message.getType();
        if (messageType != null) {
            if ("image".equals(messageType)) return "image";
            else if ("video".equals(messageType)) return "video";
            else if ("audio".equals(messageType)) return "audio";
        }
        String fileName = message.getFileName();
        if (fileName != null && !fileName.isEmpty()) {
            String lower = fileName.toLowerCase();
            if (lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
                    || lower.endsWith(".gif") || lower.endsWith(".webp") || lower.endsWith(".heic")) return "image";
            else if (lower.endsWith(".mp4") || lower.endsWith(".mov") || lower.endsWith(".avi")
                    || lower.endsWith(".mkv") || lower.endsWith(".m4v")) return "video";
            else if (lower.endsWith(".mp3") || lower.endsWith(".wav") || lower.endsWith(".m4a")
                    || lower.endsWith(".aac") || lower.endsWith(".ogg")) return "audio";
            else if (lower.endsWith(".pdf")) return "pdf";
            else if (lower.endsWith(".doc") || lower.endsWith(".docx") || lower.endsWith(".xls")
                    || lower.endsWith(".xlsx") || lower.endsWith(".ppt") || lower.endsWith(".pptx")) return "document";
        }
        return "file";
    }

    /**
     * Builds a view intent for the URL with a MIME type chosen from fileType, then wraps it in a
     * chooser. Any exception, such as a null fileType reaching the switch, falls back to the link
     * options dialog.
     */
    private void openFileWithIntent(String fileUrl, String fileName, String fileType) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri fileUri = Uri.parse(fileUrl);
            switch (fileType) {
                case "image": intent.setDataAndType(fileUri, "image/*"); break;
                case "video": intent.setDataAndType(fileUri, "video/*"); break;
                case "audio": intent.setDataAndType(fileUri, "audio/*"); break;
                case "pdf":   intent.setDataAndType(fileUri, "application/pdf"); break;
                case "document":
                    if (fileName != null) {
                        String lower = fileName.toLowerCase();
                        if (lower.endsWith(".doc") || lower.endsWith(".docx"))       intent.setDataAndType(fileUri, "application/msword");
                        else if (lower.endsWith(".xls") || lower.endsWith(".xlsx")) intent.setDataAndType(fileUri, "application/vnd.ms-excel");
                        else if (lower.endsWith(".ppt") || lower.endsWith(".pptx")) intent.setDataAndType(fileUri, "application/vnd.ms-powerpoint");
                        else intent.setDataAndType(fileUri, "application/*");
                    } else { intent.setDataAndType(fileUri, "application/*"); }
                    break;
                // The "file" type and any other value set only the data URI and leave the type to
                // the receiving app.
                default:
                    intent.setData(fileUri);
                    break;
            }
            // NEW_TASK lets startActivity work when the context is not an Activity; the read grant
            // lets the receiver open content URIs.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Always show the app chooser
            String chooserTitle = "Open " + (fileName != null ? fileName : "file");
            // The chooser is titled with the file name, or "file" when the name is null.
            Intent chooser = Intent.createChooser(intent, chooserTitle);
            context.startActivity(chooser);
        } catch (Exception e) {
            showFileOptions(fileUrl, fileName);
        }
    }

    /**
     * Offers two choices: open the URL in a browser or copy it. The try covers building and
     * showing the dialog; the choice handler runs later, when the user taps an item.
     */
    private void showFileOptions(String fileUrl, String fileName) {
        try {
            String[] options = {"Open in browser", "Copy link"};
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(fileName != null ? fileName : "File Options");
            builder.setItems(options, (dialog, which) -> {
                switch (which) {
                    case 0:
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(fileUrl));
                        context.startActivity(browserIntent); break;
                    case 1:
                        android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                                context.getSystemService(Context.CLIPBOARD_SERVICE);
                        android.content.ClipData clip = android.content.ClipData.newPlainText("File URL", fileUrl);
                        // Places the URL on the system clipboard as plain text labeled "File URL",
                        // then confirms with a toast.
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(context, "Link copied to clipboard", Toast.LENGTH_SHORT).show();
                        break;
                }
            });
            builder.show();
        } catch (Exception e) { Toast.makeText(context, "Cannot open file", Toast.LENGTH_SHORT).show(); }
    }

    /**
     * Videos and PDFs are kept in the app's external Downloads folder under "ChatSDK". An existing
     * file is opened locally; otherwise it is downloaded first. All other types go straight to
     * openFileWithIntent with the remote URL.
     */
    private void handleFileClick(String fileUrl, String fileName, String fileType) {
        if ("video".equals(fileType) || "pdf".equals(fileType)) {
            File downloadDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "ChatSDK");
            // Creates the folder tree on first use.
            if (!downloadDir.exists()) downloadDir.mkdirs();
            File localFile;
            try {
                // A file name that leaves the folder throws here, and the file then opens from its
                // URL instead of being saved.
                localFile = resolveDownloadFile(downloadDir, fileName);
            } catch (IOException e) {
                openFileWithIntent(fileUrl, fileName, fileType);
                return;
            }
            // Existence under the resolved name is the only cache check, so a same-named file is
            // reused without downloading again.
            if (localFile.exists()) {
                openLocalFile(localFile.getPath(), fileName, fileType);
            } else {
                downloadFileWithProgress(fileUrl, fileName, fileType);
            }
        } else {
            openFileWithIntent(fileUrl, fileName, fileType);
        }
    }

    /**
     * Joins the name to the folder and compares canonical paths, rejecting names that resolve
     * outside it. Appending the separator stops a sibling such as "ChatSDKx" from passing the
     * prefix test. A name such as "../a.pdf" resolves above the folder and throws, as does a name
     * resolving to the folder itself.
     */
    private File resolveDownloadFile(File downloadDir, String fileName) throws IOException {
        File file = new File(downloadDir, fileName);
        String basePath = downloadDir.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Invalid file name: " + fileName);
        }
        return file;
    }

    /**
     * Needs an Activity context, since it casts for the window and for posting back to the UI
     * thread. An indefinite snackbar shows while a plain background thread streams the URL into a
     * part file. The thread then renames the file and offers an OPEN action. Any failure dismisses
     * the snackbar and opens the remote URL through the chooser instead.
     */
    private void downloadFileWithProgress(String fileUrl, String fileName, String fileType) {
        View rootView = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        Snackbar snackbar = Snackbar.make(rootView, "Downloading " + fileName + "...", Snackbar.LENGTH_INDEFINITE);
        snackbar.show();
        new Thread(() -> {
            try {
                File downloadDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "ChatSDK");
                if (!downloadDir.exists()) downloadDir.mkdirs();
                File outputFile = resolveDownloadFile(downloadDir, fileName);
                // Writes beside the final file with ".part" appended, for example "a.pdf.part".
                // The final name therefore exists only after a complete write, which keeps
                // handleFileClick from treating a broken download as cached.
                File partFile = new File(outputFile.getPath() + ".part");
                // Wraps the connection so Firebase Performance Monitoring records the request.
                HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(
                        new URL(fileUrl).openConnection());
                try {
                    connection.connect();
                    try (InputStream input = connection.getInputStream();
                         FileOutputStream output = new FileOutputStream(partFile)) {
                        byte[] buffer = new byte[1024];
                        int read;
                        // read returns -1 at end of stream, which ends the loop; each chunk is
                        // written with its exact length.
                        while ((read = input.read(buffer)) > 0) {
                            output.write(buffer, 0, read);
                        }
                        output.flush();
                    }
                } catch (Exception e) {
                    // On any stream error the partial file is removed before the exception reaches
                    // the outer handler; the finally block disconnects in every case.
                    partFile.delete();
                    throw e;
                } finally {
                    connection.disconnect();
                }
                // If the rename fails, the part file is deleted and the download is treated as
                // failed, so no stray file remains.
                if (!partFile.renameTo(outputFile)) {
                    partFile.delete();
                    throw new IOException("Could not save " + fileName);
                }
                // Captured for the OPEN action, which runs later on the UI thread.
                String savedPath = outputFile.getAbsolutePath();
                ((Activity) context).runOnUiThread(() -> {
                    snackbar.dismiss();
                    Snackbar doneSnackbar = Snackbar.make(rootView, "Download complete!", Snackbar.LENGTH_LONG);
                    doneSnackbar.setAction("OPEN", v -> openLocalFile(savedPath, fileName, fileType));
                    doneSnackbar.show();
                });
            } catch (Exception e) {
                e.printStackTrace();
                // Fall back to opening the remote URL
                ((Activity) context).runOnUiThread(() -> {
                    snackbar.dismiss();
                    Snackbar.make(rootView, "Download failed. Opening in browser...", Snackbar.LENGTH_SHORT).show();
                    openFileWithIntent(fileUrl, fileName, fileType);
                });
            }
        }).start();
    }

    /**
     * Prefers a content URI from FileProvider with the authority "<package>.provider". It falls
     * back to a file URI when the provider rejects the file or the lookup throws. Only pdf and
     * video get explicit MIME types, matching the types handleFileClick routes here. Any failure
     * to build or start the chooser ends in a toast with the exception message.
     */
    private void openLocalFile(String filePath, String fileName, String fileType) {
        try {
            File file = new File(filePath);
            Uri fileUri;
            try {
                String fileProviderAuthority = context.getPackageName() + ".provider";
                String[] authorities = {fileProviderAuthority};
                fileUri = null;
                for (String authority : authorities) {
                    try {
                        fileUri = FileProvider.getUriForFile(context, authority, file);
                        // Stops at the first authority that yields a URI; with one authority, the
                        // loop runs once.
                        break;
                    } catch (IllegalArgumentException ignored) {}
                }
                if (fileUri == null) fileUri = Uri.fromFile(file);
            } catch (Exception e) { fileUri = Uri.fromFile(file); }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            switch (fileType) {
                case "pdf":   intent.setDataAndType(fileUri, "application/pdf"); break;
                case "video": intent.setDataAndType(fileUri, "video/*"); break;
                default:      intent.setData(fileUri); break;
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The read grant is added only for content URIs, which are the URIs such grants apply
            // to.
            if ("content".equals(fileUri.getScheme())) intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, "Open " + fileName));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Cannot open file: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /* ──────────── ViewHolders ──────────── */

    public class DateHeaderViewHolder extends RecyclerView.ViewHolder {
        /**
         * Text view for the header label; bind leaves the text unchanged when the view is missing
         * or the text is null.
         */
        private CustomTextView textDateDivider;
        public DateHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            textDateDivider = itemView.findViewById(R.id.textDateDivider);
        }
        public void bind(String dateText) {
            if (textDateDivider != null && dateText != null) textDateDivider.setText(dateText);
        }
    }

    /**
     * Holds the views for a message sent by the current user, including the read status icon and
     * upload bar that the received layout lacks.
     */
    public class SentMessageViewHolder extends RecyclerView.ViewHolder {
        private ViewGroup messageBubble, frameAttachmentContainer;
        private TextView textMessageContent, textMessageTime;
        private ImageView imagePlayOverlay, imageAttachmentPreview, imageMessageStatus;
        private ProgressBar uploadProgressBar;

        public SentMessageViewHolder(@NonNull View itemView) {
            super(itemView);
            messageBubble = itemView.findViewById(R.id.messageBubble);
            textMessageContent = itemView.findViewById(R.id.textMessageContent);
            textMessageTime = itemView.findViewById(R.id.textMessageTime);
            imageMessageStatus = itemView.findViewById(R.id.imageMessageStatus);
            frameAttachmentContainer = itemView.findViewById(R.id.frameAttachmentContainer);
            imageAttachmentPreview = itemView.findViewById(R.id.imageAttachmentPreview);
            imagePlayOverlay = itemView.findViewById(R.id.imagePlayOverlay);
            uploadProgressBar = itemView.findViewById(R.id.uploadProgressBar);
        }

        /**
         * Clears click listeners first because holders are reused across messages. Time, upload
         * bar and status icon are set before the content branch. The branch then shows plain text,
         * an image or video with an optional caption, or any other message through its display
         * text with a tap that opens the file.
         */
        public void bind(ChatSDKMessage message) {
            if (message == null) return;
            imageAttachmentPreview.setOnClickListener(null);
            textMessageContent.setOnClickListener(null);

            if (message.getTimestamp() != null) {
                String timeText;
                // While uploading, the timestamp is formatted with formatLocalTime; afterwards it
                // uses formatMessageDateTime, which also takes the context.
                if (message.isUploading()) {
                    timeText = ExtKt.formatLocalTime(message.getTimestamp());
                } else {
                    timeText = ExtKt.formatMessageDateTime(context, message.getTimestamp());
                }
                textMessageTime.setText(timeText);
            } else {
                textMessageTime.setText("");
            }

            if (message.isUploading()) {
                uploadProgressBar.setVisibility(View.VISIBLE);
                uploadProgressBar.setProgress(message.getUploadProgress());
            } else {
                uploadProgressBar.setVisibility(View.GONE);
                uploadProgressBar.setProgress(0);
            }

            if (imageMessageStatus != null) {
                // The check icon is hidden during upload; otherwise it shows filled for read
                // messages and outline for unread ones.
                if (message.isUploading()) {
                    imageMessageStatus.setVisibility(View.GONE);
                } else if (message.isRead()) {
                    imageMessageStatus.setImageResource(R.drawable.ic_check_filled);
                    imageMessageStatus.setVisibility(View.VISIBLE);
                } else {
                    imageMessageStatus.setImageResource(R.drawable.ic_check_outline);
                    imageMessageStatus.setVisibility(View.VISIBLE);
                }
            }

            if (message.isTextMessage()) {
                messageBubble.setVisibility(View.VISIBLE);
                textMessageContent.setText(message.getContent() != null ? message.getContent() : "");
                textMessageContent.setVisibility(View.VISIBLE);
                frameAttachmentContainer.setVisibility(View.GONE);
                // Cancels any image load left from an earlier message so it cannot appear on a
                // text row.
                com.bumptech.glide.Glide.with(imageAttachmentPreview.getContext()).clear(imageAttachmentPreview);
                imageAttachmentPreview.setImageDrawable(null);
                textMessageContent.setTextColor(ContextCompat.getColor(context, R.color.text_white));
                textMessageContent.setOnClickListener(null);
            } else if (message.isImageMessage() || message.isVideoMessage()) {
                messageBubble.setVisibility(View.VISIBLE);
                frameAttachmentContainer.setVisibility(View.VISIBLE);

                String caption = message.getContent();
                if (caption != null && !caption.isEmpty()) {
                    textMessageContent.setText(caption);
                    textMessageContent.setVisibility(View.VISIBLE);
                    textMessageContent.setTextColor(ContextCompat.getColor(context, R.color.text_white));
                } else {
                    textMessageContent.setVisibility(View.GONE);
                }

                if (message.isVideoMessage()) imagePlayOverlay.setVisibility(View.VISIBLE);
                else imagePlayOverlay.setVisibility(View.GONE);

                // During upload the local file URI is shown when present, so the preview does not
                // wait for the remote URL.
                String imageUrl = (message.isUploading() && message.getLocalFileUri() != null)
                        ? message.getLocalFileUri() : message.getFileUrl();

                com.bumptech.glide.Glide.with(imageAttachmentPreview.getContext()).clear(imageAttachmentPreview);

                if (imageUrl != null && !imageUrl.isEmpty()) {
                    com.bumptech.glide.Glide.with(imageAttachmentPreview.getContext())
                            .load(imageUrl).placeholder(R.drawable.bg_attachment_placeholder)
                            .error(R.drawable.bg_attachment_placeholder)
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).centerCrop().into(imageAttachmentPreview);
                } else {
                    imageAttachmentPreview.setImageResource(R.drawable.bg_attachment_placeholder);
                }

                // Taps open the attachment only after upload and only with a remote URL, so a
                // local file URI is never passed to the chooser.
                if (!message.isUploading()) {
                    String fileUrl = message.getFileUrl();
                    if (fileUrl != null && !fileUrl.isEmpty()) {
                        imageAttachmentPreview.setOnClickListener(v -> openMediaAttachment(message, fileUrl, v));
                    }
                }
            } else {
                messageBubble.setVisibility(View.VISIBLE);
                String displayText = message.getDisplayContent();
                textMessageContent.setText(displayText != null ? displayText : "");
                textMessageContent.setVisibility(View.VISIBLE);
                frameAttachmentContainer.setVisibility(View.GONE);
                com.bumptech.glide.Glide.with(imageAttachmentPreview.getContext()).clear(imageAttachmentPreview);
                imageAttachmentPreview.setImageDrawable(null);

                // A tap opens the file only once it is uploaded and has a non-empty URL; otherwise
                // the text is not clickable.
                if (!message.isUploading() && message.getFileUrl() != null && !message.getFileUrl().isEmpty()) {
                    // Clicking the file text opens the file via openFileClick
                    textMessageContent.setOnClickListener(v -> openFileClick(message, v));
                } else {
                    textMessageContent.setOnClickListener(null);
                }
            }
        }

        /** Open file in external app for images/videos */
        private void openMediaAttachment(ChatSDKMessage message, String fileUrl, View v) {
            // Picks "video" or "image" from the message flag, not the file name, and opens the
            // remote URL directly without the download cache.
            String fileType = message.isVideoMessage() ? "video" : "image";
            openFileWithIntent(fileUrl, message.getFileName(), fileType);
        }

        /** Open file in external app for documents/text URLs */
        private void openFileClick(ChatSDKMessage message, View v) {
            // The type comes from determineFileType, so videos and PDFs take the
            // download-and-cache path in handleFileClick while other files open by URL.
            String mediaUrl = message.getFileUrl();
            String fileName = message.getFileName();
            String fileType = determineFileType(message);
            handleFileClick(mediaUrl, fileName, fileType);
        }

    }

    /**
     * Holds the views for a message from another user; it has no status icon or upload bar.
     */
    public class ReceivedMessageViewHolder extends RecyclerView.ViewHolder {
        private ViewGroup messageBubble, frameAttachmentContainer;
        private TextView textMessageContent, textMessageTime;
        private ImageView imagePlayOverlay, imageAttachmentPreview;

        public ReceivedMessageViewHolder(@NonNull View itemView) {
            super(itemView);
            messageBubble = itemView.findViewById(R.id.messageBubble);
            textMessageContent = itemView.findViewById(R.id.textMessageContent);
            textMessageTime = itemView.findViewById(R.id.textMessageTime);
            frameAttachmentContainer = itemView.findViewById(R.id.frameAttachmentContainer);
            imageAttachmentPreview = itemView.findViewById(R.id.imageAttachmentPreview);
            imagePlayOverlay = itemView.findViewById(R.id.imagePlayOverlay);
        }

        /**
         * Follows the sent holder's bind without status or progress, using black text instead of
         * white. It always shows the remote URL and attaches taps whenever a URL exists, without
         * checking upload state.
         */
        public void bind(ChatSDKMessage message) {
            if (message == null) return;
            imageAttachmentPreview.setOnClickListener(null);
            textMessageContent.setOnClickListener(null);

            if (message.getTimestamp() != null) {
                String timeText;
                if (message.isUploading()) {
                    timeText = ExtKt.formatLocalTime(message.getTimestamp());
                } else {
                    timeText = ExtKt.formatMessageDateTime(context, message.getTimestamp());
                }
                textMessageTime.setText(timeText);
            } else {
                textMessageTime.setText("");
            }

            if (message.isTextMessage()) {
                messageBubble.setVisibility(View.VISIBLE);
                textMessageContent.setText(message.getContent() != null ? message.getContent() : "");
                textMessageContent.setVisibility(View.VISIBLE);
                frameAttachmentContainer.setVisibility(View.GONE);
                com.bumptech.glide.Glide.with(imageAttachmentPreview.getContext()).clear(imageAttachmentPreview);
                imageAttachmentPreview.setImageDrawable(null);
                textMessageContent.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                textMessageContent.setOnClickListener(null);
            } else if (message.isImageMessage() || message.isVideoMessage()) {
                messageBubble.setVisibility(View.VISIBLE);
                frameAttachmentContainer.setVisibility(View.VISIBLE);

                String caption = message.getContent();
                if (caption != null && !caption.isEmpty()) {
                    textMessageContent.setText(caption);
                    textMessageContent.setVisibility(View.VISIBLE);
                    textMessageContent.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                } else {
                    textMessageContent.setVisibility(View.GONE);
                }

                if (message.isVideoMessage()) imagePlayOverlay.setVisibility(View.VISIBLE);
                else imagePlayOverlay.setVisibility(View.GONE);

                // Received media always load from the remote URL; the local URI is not read here.
                String mediaUrl = message.getFileUrl();
                com.bumptech.glide.Glide.with(imageAttachmentPreview.getContext()).clear(imageAttachmentPreview);

                if (mediaUrl != null && !mediaUrl.isEmpty()) {
                    com.bumptech.glide.Glide.with(imageAttachmentPreview.getContext())
                            .load(mediaUrl).placeholder(R.drawable.bg_attachment_placeholder)
                            .error(R.drawable.bg_attachment_placeholder)
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).centerCrop().into(imageAttachmentPreview);
                } else {
                    imageAttachmentPreview.setImageResource(R.drawable.bg_attachment_placeholder);
                }

                if (mediaUrl != null && !mediaUrl.isEmpty()) {
                    imageAttachmentPreview.setOnClickListener(v -> openMediaAttachment(message, mediaUrl, v));
                }
            } else {
                messageBubble.setVisibility(View.VISIBLE);
                String displayText = message.getDisplayContent();
                textMessageContent.setText(displayText != null ? displayText : "");
                textMessageContent.setVisibility(View.VISIBLE);
                frameAttachmentContainer.setVisibility(View.GONE);
                com.bumptech.glide.Glide.with(imageAttachmentPreview.getContext()).clear(imageAttachmentPreview);
                imageAttachmentPreview.setImageDrawable(null);

                if (message.getFileUrl() != null && !message.getFileUrl().isEmpty()) {
                    textMessageContent.setOnClickListener(v -> openFileClick(message, v));
                } else {
                    textMessageContent.setOnClickListener(null);
                }
            }
        }

        /** Open file in external app for images/videos */
        private void openMediaAttachment(ChatSDKMessage message, String fileUrl, View v) {
            // Like the sent holder: the type comes from the message flag, and the remote URL opens
            // directly.
            String fileType = message.isVideoMessage() ? "video" : "image";
            openFileWithIntent(fileUrl, message.getFileName(), fileType);
        }

        /** Open file in external app for documents/text URLs */
        private void openFileClick(ChatSDKMessage message, View v) {
            // Delegates to handleFileClick with the type from determineFileType, so videos and
            // PDFs are saved locally before opening.
            String mediaUrl = message.getFileUrl();
            String fileName = message.getFileName();
            String fileType = determineFileType(message);
            handleFileClick(mediaUrl, fileName, fileType);
        }

    }
}
