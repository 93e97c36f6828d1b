/*
 * Runs the screen for a single chat conversation. onCreate takes the conversation from a JSON
 * extra or an id extra, then builds the views, the message list and the input field, and loads the
 * conversation and the first page of messages. Realtime events for new messages, typing, read
 * receipts and block status arrive through EventManager listeners, and their UI work is posted
 * with runOnUiThread. Text is sent directly; a file is first shown as a local "uploading" row,
 * which is later reconciled with either the upload callback or the socket echo, whichever arrives
 * first. The messages list is shared by all these paths, and adapter positions are always reached
 * through getAdapterPositionFromMessageIndex rather than used as list indices.
 */
package com.weldania.activities;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldania.ChatSDK;
import com.weldania.adapters.MessageAdapter;
import com.weldania.decorations.StickyHeaderItemDecoration;
import com.weldania.managers.AsyncConversationManager;
import com.weldania.managers.AsyncMessageManager;
import com.weldania.managers.AsyncUserManager;
import com.weldania.managers.EventManager;
import com.weldania.models.ChatSDKConversation;
import com.weldania.models.ChatSDKMessage;
import com.weldania.models.ChatSDKUser;
import com.weldania.utils.ExtKt;
import com.beldetro.pro.uikit.ActionSheetDialog;
import com.beldetro.pro.uikit.LocaleHelper;
import com.beldetro.pro.uikit.User;
import com.beldetro.pro.uikit.UserHelper;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.gson.Gson;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.dialogs.ConfirmationDialogNew;
import com.dravemex.utils.AppUtility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ChatActivity extends AppCompatActivity {

    /**
     * Intent extra holding the whole conversation as JSON. onCreate parses it with Gson, takes
     * conversationId from it and then skips the network fetch in loadConversation.
     */
    public static final String EXTRA_CONVERSATION_JSON = "conversation_json";
    /**
     * Intent extra with a bare conversation id. It is read only when the JSON extra is absent,
     * unparsable or has no id; the conversation is then fetched by loadConversation.
     */
    public static final String EXTRA_CONVERSATION_ID = "conversation_id";
    public static final String EXTRA_PRODUCT_NAME = "product_name";
    public static final String EXTRA_PRODUCT_IMAGE = "product_image";

    // UI Components
    private RecyclerView recyclerView;
    private EditText editTextMessage;
    private AppCompatImageView buttonSend;
    private AppCompatImageView buttonAttach;
    private AppCompatImageView buttonBack;
    private AppCompatImageView buttonCall;

    private TextView textUserName;

    private TextView textProductName;
    private TextView textProductPrice;
    private View productContextLayout;
    private ShapeableImageView imageUserAvatar;
    private ShapeableImageView imageViewProductContext;

    // Constants
    private static final int REQUEST_PERMISSION_CAMERA = 100;

    // Data
    private List<ChatSDKMessage> messages;
    /**
     * Message rows in list order, with new messages appended at the end. Adapter positions can
     * differ from indices in this list, so every notify call first maps an index through
     * getAdapterPositionFromMessageIndex.
     */
    private MessageAdapter adapter;
    private ChatSDKConversation conversation;
    private String conversationId;
    /**
     * Number dialed by the call button. updateConversationUI sets it to the normalized receiver or
     * sender phone; it stays "" when neither is usable, and performCall then shows a toast instead
     * of calling.
     */
    private String receiverPhone = "";
    private ChatSDK chatSDK;
    private ChatSDKUser currentUser;
    /**
     * One-based page counter for getMessagesAsync. loadMessages resets it to 1, loadMoreMessages
     * increments it before each request, and a failed request decrements it again so the same page
     * is retried.
     */
    private int currentPage = 1;
    private int pageSize = 50;
    /**
     * True while a page request is in flight; the scroll listener and loadMoreMessages check it to
     * avoid overlapping page requests.
     */
    private boolean isLoadingMessages = false;
    /**
     * Stays true while the last page came back full (pageSize items); a shorter or empty page sets
     * it false and stops further paging.
     */
    private boolean hasMoreMessages = true;
    /**
     * Set by updateConversationUI; updateBlockParam uses its id as the key it writes to or removes
     * from the blockedUsers map.
     */
    private ChatSDKUser otherParticipant;
    /**
     * One-shot "connection.open" listener queued by joinConversationWhenReady. While it is
     * non-null a second one is not queued, and onPause removes it.
     */
    private EventManager.EventListener pendingJoinListener;
    /**
     * One-shot "connection.open" listener queued by setupEventListenersWhenReady; onDestroy
     * removes it if the connection never opened.
     */
    private EventManager.EventListener pendingSetupListener;
    /**
     * Kept in fields so onDestroy can remove the exact instances that were added. A non-null
     * messageReceivedListener also shows that setupEventListeners ran, which onDestroy uses to
     * decide whether the five removals are needed.
     */
    private EventManager.EventListener messageReceivedListener;
    private EventManager.EventListener typingListener;
    private EventManager.EventListener readReceiptListener;
    private EventManager.EventListener roomReadReceiptsListener;
    private EventManager.EventListener blockStatusListener;
    // Block UI Components
    private LinearLayout blockStatusLayout;
    private TextView blockStatusMessage;
    private TextView blockStatusSubmessage;
    private Button unblockButton;
    private LinearLayout inputContainer;
    /**
     * True when the other participant has blocked the current user; derived by updateBlockStatus
     * from the conversation metadata.
     */
    private boolean isBlocked = false;
    /**
     * True when the current user has blocked the other participant. updateBlockUI gives this case
     * priority over isBlocked.
     */
    private boolean hasBlockedOther = false;
    /**
     * Drawable resource id for the avatar placeholder, read from the theme in onCreate. It is 0
     * before that.
     */
    private int personPlaceholder = 0;
    /**
     * All launchers are registered in field initializers, before onCreate runs, because the
     * Activity Result API requires registration before the activity is started.
     */
    ActivityResultLauncher<Intent> takePictureLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::handleCameraResult);
    private final ActivityResultLauncher<Intent> imagePickerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::handleGalleryResult);
    private final ActivityResultLauncher<Intent> filePickerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::handleFileResult);
    private static final int REQUEST_PERMISSION_STORAGE = 101;
    private static final int REQUEST_PERMISSION_READ_MEDIA_IMAGES = 102;
    /**
     * MediaStore row created by openCamera for the camera app to write into. handleCameraResult
     * prefers it over any URI in the returned intent.
     */
    private Uri pendingCameraPhotoUri;
    ActivityResultLauncher<Intent> blockResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::handleBlockResult);

    ActivityResultLauncher<Intent> unBlockResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::handleUnblockResult);
    /**
     * Asks for CALL_PHONE and READ_PHONE_STATE together; handlePermissionResult dials only if both
     * are granted.
     */
    ActivityResultLauncher<String[]> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(),
            this::handlePermissionResult
    );

    @Override
    public void attachBaseContext(Context newBase) {
        // The base context is replaced by the one LocaleHelper.onAttach returns, so every resource
        // and string lookup on this screen goes through that context.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    /**
     * Adds a message that arrived over the socket, in three steps: drop it if a row with the same
     * id exists, merge it into a pending upload row if it is the server copy of the user's own
     * file, otherwise append it and scroll to the bottom. For example, an upload row with id
     * "temp_1700" is updated in place to the server id when the echo arrives, so no second row
     * appears.
     */
    private void addNewMessage(ChatSDKMessage newMessage) {
        // First check: Does this message already exist by ID?
        if (newMessage.getId() != null) {
            for (ChatSDKMessage existingMessage : messages) {
                if (existingMessage.getId() != null && existingMessage.getId().equals(newMessage.getId())) {
                    if (chatSDK.getConfig().isLoggingEnabled()) {
                        Log.d("ChatActivity", "Message already exists, skipping duplicate (ID: " + newMessage.getId() + ")");
                    }
                    return;
                }
            }
        }

        // Check if there's an UPLOADING message for this file
        if (newMessage.getSenderId() != null && newMessage.getSenderId().equals(currentUser.getId())) {
            // Only the user's own non-text messages with a non-empty file URL can replace an
            // upload row; text messages always fall through to a plain append.
            if (!newMessage.isTextMessage() && newMessage.getFileUrl() != null && !newMessage.getFileUrl().isEmpty()) {

                // This is a file message, search for UPLOADING message to update
                String newMessageFileName = newMessage.getFileName();
                String newMessageFileUrl = newMessage.getFileUrl();

                // Search in reverse order
                for (int i = messages.size() - 1; i >= 0; i--) {
                    ChatSDKMessage msg = messages.get(i);

                    if (!msg.isUploading()) continue;

                    if (msg.getSenderId() == null || !msg.getSenderId().equals(currentUser.getId())) {
                        continue;
                    }

                    // STRATEGY 1: Check by filename
                    boolean fileNameMatches = false;
                    if (newMessageFileName != null && !newMessageFileName.isEmpty()) {
                        String existingFileName = msg.getFileName();
                        if (existingFileName != null && existingFileName.equals(newMessageFileName)) {
                            fileNameMatches = true;
                        }
                    }

                    // STRATEGY 2: Check if it's the last message in the list
                    boolean isMostRecent = (i == messages.size() - 1);

                    // STRATEGY 3: Check message type matches
                    boolean typeMatches = false;
                    if (msg.getType() != null && newMessage.getType() != null &&
                            msg.getType().equals(newMessage.getType())) {
                        typeMatches = true;
                    }

                    // Match if any of the strategies matches
                    if (fileNameMatches || isMostRecent || typeMatches) {
                        int adapterPos = adapter.getAdapterPositionFromMessageIndex(i);


                        // Update the uploading message with socket/server data
                        msg.setId(newMessage.getId());
                        msg.setUploading(false);
                        msg.setUploadProgress(0);
                        msg.setLocalFileUri(null);
                        msg.setContent(newMessage.getContent());
                        msg.setTimestamp(newMessage.getTimestamp());
                        msg.setCreatedAt(newMessage.getCreatedAt());
                        msg.setUpdatedAt(newMessage.getUpdatedAt());
                        msg.setStatus(newMessage.getStatus());
                        if (newMessage.getMetadata() != null) {
                            msg.setMetadata(newMessage.getMetadata());
                        }

                        // uploadAndSendFile disabled both buttons while the upload ran; they are
                        // re-enabled here because this path ends the upload from the socket side.
                        buttonSend.setEnabled(true);
                        buttonSend.setAlpha(1.0f);
                        buttonAttach.setEnabled(true);
                        buttonAttach.setAlpha(1.0f);
                        if (adapterPos >= 0) {
                            adapter.notifyItemChanged(adapterPos);
                        }

                        if (chatSDK.getConfig().isLoggingEnabled()) {
                            Log.d("ChatActivity", "Updated uploading message (ID: " + msg.getId() +
                                    ") with socket message data (ID: " + newMessage.getId() + ")");
                        }
                        return;
                    }
                }
            }
        }

        // The list and the adapter are both told about the new row. The scroll target is the
        // adapter's last position, which need not equal the list's last index.
        messages.add(newMessage);
        adapter.addMessage(newMessage);

        int newPosition = adapter.getItemCount() - 1;
        recyclerView.scrollToPosition(newPosition);
    }

    /**
     * Rejects files above 10 * 1024 * 1024 = 10,485,760 bytes with a toast. A file of exactly that
     * size passes. Accepted URIs go straight to uploadAndSendFile.
     */
    private void addValidationFile(Uri FileUri) {
        long fileSize = ExtKt.getFileSize(this, FileUri);
        long maxSize = 10 * 1024 * 1024;
        if (fileSize > maxSize) {
            showError(getString(R.string.file_size_exceed_10_mb));
            return;
        }

        uploadAndSendFile(FileUri);

    }

    /**
     * Blocks the other participant in this conversation on the server. The callback can arrive on
     * a background thread, so both outcomes are posted to the UI thread, where success updates the
     * local metadata through onBlockSucceeded.
     */
    private void blockUser() {
        if (conversation == null) {
            return;
        }
        String id = conversation.getOtherParticipant(currentUser.getId()).getId();
        if (id == null) {
            Toast.makeText(this, R.string.cannot_identify_user_to_block, Toast.LENGTH_SHORT).show();
            return;
        }
        chatSDK.blockUserInChatAsync(conversation.getId(), id, new AsyncUserManager.SimpleCallback() {
            @Override
            public void onSuccess() {
                runOnUiThread(() -> onBlockSucceeded());
            }

            @Override
            public void onError(Exception error) {
                runOnUiThread(() -> onBlockFailed());
            }
        });
    }

    /**
     * Compares the stored user's country code joined with their number against the
     * already-normalized receiver phone. They match only if the joined string is identical, for
     * example code "+974" with number "50123456" against "+97450123456". Any exception, or a user
     * who is not registered, gives false.
     */
    private boolean checkIfCurrentUserPhoneMatchesReceiver(String receiverPhone) {
        try {
            if (!UserHelper.isRegistered()) {
                return false;
            }
            User user = UserHelper.getStoredUser();

            String normalizedCurrentPhone = user.getUserCountryCode() + user.getUserNumber();

            return normalizedCurrentPhone.equals(receiverPhone);

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Fallback chain for gallery images. First the MediaStore file path is tried, then a copy in
     * the cache directory; that file is compressed by AppUtility.processImageForUpload. If any
     * step yields no path, or an exception is thrown, the original URI is sent uncompressed
     * instead.
     */
    private void compressAndHandleImage(Uri imageUri) {
        try {
            String originalPath = getRealPathFromURI(imageUri);
            if (originalPath == null || originalPath.isEmpty()) {
                originalPath = copyUriToTempFile(imageUri);
            }

            if (originalPath == null || originalPath.isEmpty()) {
                handleImageSelection(imageUri);
                return;
            }
            String compressedPath = AppUtility.processImageForUpload(originalPath);

            if (compressedPath == null || compressedPath.isEmpty()) {
                handleImageSelection(imageUri);
                return;
            }

            File compressedFile = new File(compressedPath);
            Uri compressedUri;

            // From API 24 the compressed file is exposed through the FileProvider authority
            // "<package name>.provider"; older versions use a plain file URI. readFileFromUri
            // later opens either kind through the ContentResolver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                compressedUri = FileProvider.getUriForFile(this,
                        getPackageName() + ".provider", compressedFile);
            } else {
                compressedUri = Uri.fromFile(compressedFile);
            }

            handleImageSelection(compressedUri);

        } catch (Exception e) {
            handleImageSelection(imageUri);
        }
    }

    /**
     * Copies the content behind a URI into the cache directory as temp_image_<current millis>.jpg,
     * 1 KB at a time, and returns its absolute path. It returns null when the stream cannot be
     * opened or any read or write fails.
     */
    private String copyUriToTempFile(Uri uri) {
        try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
            if (inputStream == null) {
                return null;
            }

            File tempFile = new File(getCacheDir(), "temp_image_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream outputStream = new FileOutputStream(tempFile)) {
                byte[] buffer = new byte[1024];
                int bytesRead;

                // read returns -1 at end of stream, which ends the loop.
                while ((bytesRead = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, bytesRead);
                }
            }

            return tempFile.getAbsolutePath();

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * On devices without the telephony feature, a toast with the number is shown in place of a
     * call. Otherwise the permission check in requestCallPermission decides whether to dial now or
     * ask first.
     */
    private void doCall() {
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            Toast.makeText(ChatActivity.this,
                    AppUtility.translate(ChatActivity.this, getString(R.string.calling_to)) + receiverPhone, Toast.LENGTH_LONG).show();
            return;
        }

        requestCallPermission();
    }

    /**
     * Returns a display name for a picked file. Content URIs use the provider's DISPLAY_NAME
     * column, file URIs use the last path segment, and anything else gives "file". A content
     * provider that returns null for the name yields null, which uploadAndSendFile replaces with
     * "attachment".
     */
    private String getFileName(Uri uri) {
        String result = "file";
        if (uri.getScheme().equals("content")) {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (nameIndex >= 0) {
                        result = cursor.getString(nameIndex);
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return result;
        }

        if (uri.getScheme().equals("file")) {
            File file = new File(uri.getPath());
            result = file.getName();
        }

        return result;
    }

    // format price into string
    private String getPriceInFormat(double priceInDouble) {
        String priceInString = "";
        Locale ENGLISH = Locale.ENGLISH;
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance(ENGLISH);
        formatter.applyPattern("0.##");
        priceInString = formatter.format(priceInDouble);
        // The formatted number contains no % sign, so String.format returns it unchanged.
        return String.format(ENGLISH, priceInString);
    }


    /**
     * Looks up the file path in the MediaStore DATA column. A null cursor falls back to the URI's
     * own path; a missing column, an empty cursor or a thrown exception gives null, which makes
     * compressAndHandleImage copy the content instead.
     */
    private String getRealPathFromURI(Uri uri) {
        String result = null;
        Cursor cursor = null;
        try {
            String[] projection = {MediaStore.Images.Media.DATA};
            cursor = getContentResolver().query(uri, projection, null, null, null);

            if (cursor == null) {
                result = uri.getPath();
            } else if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (columnIndex >= 0) {
                    result = cursor.getString(columnIndex);
                }
            }
        } catch (Exception e) {
            // Path could not be resolved; null is returned
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * File and image picks end in the same size check; only gallery images pass through
     * compressAndHandleImage before reaching here.
     */
    private void handleFileSelection(Uri fileUri) {
        addValidationFile(fileUri);
    }

    private void handleImageSelection(Uri imageUri) {
        addValidationFile(imageUri);
    }

    /**
     * Must run after setContentView, since every view is looked up in the inflated layout;
     * onCreate calls it before any setup that touches these fields.
     */
    private void initViews() {
        recyclerView = findViewById(R.id.recyclerViewMessages);
        editTextMessage = findViewById(R.id.editTextMessage);
        buttonSend = findViewById(R.id.buttonSend);
        buttonAttach = findViewById(R.id.buttonAttach);
        buttonBack = findViewById(R.id.buttonBack);
        buttonCall = findViewById(R.id.buttonCall);
        textUserName = findViewById(R.id.textUserName);
        imageUserAvatar = findViewById(R.id.imageUserAvatar);
        textProductName = findViewById(R.id.textProductName);
        textProductPrice = findViewById(R.id.textProductPrice);
        imageViewProductContext = findViewById(R.id.imageViewProductContext);
        productContextLayout = findViewById(R.id.productContextLayout);
        blockStatusLayout = findViewById(R.id.blockStatusLayout);
        blockStatusMessage = findViewById(R.id.blockStatusMessage);
        blockStatusSubmessage = findViewById(R.id.blockStatusSubmessage);
        unblockButton = findViewById(R.id.unblockButton);
        inputContainer = findViewById(R.id.inputContainer);

        productContextLayout.setOnClickListener(this::onProductContextClick);
        buttonSend.setOnClickListener(this::onSendClick);
        buttonAttach.setOnClickListener(this::onAttachClick);
        buttonBack.setOnClickListener(this::onBackClick);
        buttonCall.setOnClickListener(this::onCallClick);
        unblockButton.setOnClickListener(this::onUnblockClick);
    }

    /**
     * Counts a blockedUsers entry as active only when it is numerically 1. Numbers go through
     * intValue, so 1, 1.0 and 1.9 count; strings go through parseInt, so "1" and "01" count, while
     * "true", "2" or a Boolean value do not.
     */
    private boolean isValueTruthy(Object value) {
        if (value == null) return false;

        if (value instanceof Number) {
            return ((Number) value).intValue() == 1;
        }

        if (value instanceof String) {
            try {
                return Integer.parseInt((String) value) == 1;
            } catch (NumberFormatException e) {
                return false;
            }
        }

        return false;
    }

    /**
     * When not connected, a one-shot "connection.open" listener joins the room and then removes
     * itself. This runs on every onResume; a listener still pending is reused, and onPause
     * removes it.
     */
    private void joinConversationWhenReady() {
        if (conversationId == null) return;

        if (chatSDK.isRealtimeConnected()) {
            chatSDK.getSocketManager().joinConversation(conversationId);

            if (chatSDK.getConfig().isLoggingEnabled()) {
                Log.d("ChatActivity", "Joined conversation room: " + conversationId);
            }
        } else {
            // A listener still registered means a join is already queued; returning here keeps a
            // repeated onResume from joining twice when the connection opens.
            if (pendingJoinListener != null) return;
            EventManager.EventListener onConnected = new EventManager.EventListener() {
                @Override
                public void onEvent(Object eventData) {
                    // The field is cleared before joining so that a later onResume can queue a
                    // fresh listener if the connection drops again.
                    pendingJoinListener = null;
                    chatSDK.getSocketManager().joinConversation(conversationId);

                    if (chatSDK.getConfig().isLoggingEnabled()) {
                        Log.d("ChatActivity", "Joined conversation room: " + conversationId);
                    }

                    chatSDK.getEventManager().removeEventListener("connection.open", this);
                }
            };

            pendingJoinListener = onConnected;
            chatSDK.getEventManager().addEventListener("connection.open", onConnected);
        }
    }

    /**
     * Camera photos are sent without compression. The URI written by the camera is used when
     * openCamera created one; otherwise the URI in the result intent is used, and a cancelled
     * capture does nothing.
     */
    private void handleCameraResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            if (pendingCameraPhotoUri != null) {
                handleImageSelection(pendingCameraPhotoUri);
            } else {
                Intent data = result.getData();
                if (data != null && data.getData() != null) {
                    handleImageSelection(data.getData());
                }
            }
        }
    }

    /**
     * Only a successful pick with a non-null URI goes on to compression and upload.
     */
    private void handleGalleryResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK && result.getData() != null) {
            Uri imageUri = result.getData().getData();
            if (imageUri != null) {
                compressAndHandleImage(imageUri);
            }
        }
    }

    /**
     * A successful document pick goes straight to the size check without compression.
     */
    private void handleFileResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK && result.getData() != null) {
            Uri fileUri = result.getData().getData();
            handleFileSelection(fileUri);
        }
    }

    /**
     * Boolean.TRUE.equals turns a missing or false entry into false, so the call goes ahead only
     * when both permissions are present and granted.
     */
    private void handlePermissionResult(java.util.Map<String, Boolean> result) {
        Boolean callGranted = Boolean.TRUE.equals(result.get(Manifest.permission.CALL_PHONE));
        Boolean stateGranted = Boolean.TRUE.equals(result.get(Manifest.permission.READ_PHONE_STATE));

        if (callGranted && stateGranted) {
            AppUtility.callPhone(ChatActivity.this, receiverPhone);
        } else {
            Toast.makeText(this, "Some permissions denied", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only a RESULT_OK from the confirmation screen triggers the block request; any other result,
     * including backing out, leaves everything unchanged.
     */
    private void handleBlockResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            blockUser();
        }
    }

    /**
     * Same rule as handleBlockResult, for the unblock confirmation.
     */
    private void handleUnblockResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            unblockUser();
        }
    }

    private void onProductContextClick(View view) {
        openProductDetails();
    }

    private void onSendClick(View view) {
        sendMessage();
    }

    private void onAttachClick(View view) {
        showAttachmentOptions();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onCallClick(View view) {
        performCall();
    }

    private void onUnblockClick(View view) {
        showUnblockConfirmation();
    }

    private void onMessageReceived(ChatSDKMessage message) {
        addNewMessage(message);
    }

    /**
     * Handles "message.received". The event is a map whose "message" entry must be a
     * ChatSDKMessage; anything else is ignored. Adding the row is posted to the UI thread, while
     * the mark-as-read request is sent straight from the event thread without waiting for that.
     */
    private void onNewMessageEvent(Object eventData) {
        if (eventData instanceof java.util.Map) {
            java.util.Map<String, Object> eventMap = (java.util.Map<String, Object>) eventData;
            Object messageObj = eventMap.get("message");

            if (messageObj instanceof ChatSDKMessage) {
                ChatSDKMessage message = (ChatSDKMessage) messageObj;

                runOnUiThread(() -> onMessageReceived(message));
                // Only messages from other users with a server id are marked read; the user's own
                // messages are never marked by this screen.
                if (message.getSenderId() != null &&
                        !message.getSenderId().equals(currentUser.getId()) &&
                        message.getId() != null) {

                    chatSDK.getAsyncMessageManager().markMessageAsRead(message.getId(), new AsyncMessageManager.SimpleCallback() {
                        @Override
                        public void onSuccess() {
                            if (chatSDK.getConfig().isLoggingEnabled()) {
                                Log.d("ChatActivity", "✅ Auto-marked message as read: " + message.getId());
                            }
                        }

                        @Override
                        public void onError(Exception error) {
                            if (chatSDK.getConfig().isLoggingEnabled()) {
                                Log.w("ChatActivity", "\u26a0\ufe0f Failed to auto-mark message as read: " + error.getMessage());
                            }
                        }
                    });
                }
            }
        }
    }

    private void onTypingStatusChanged(Boolean isTyping) {
        showTypingIndicator(isTyping);
    }

    /**
     * Handles "typing.indicator" events. Events for other conversations, and the current user's
     * own typing, are ignored; the rest are passed to the UI thread.
     */
    private void onTypingEvent(Object eventData) {
        if (eventData instanceof java.util.Map) {
            java.util.Map<String, Object> eventMap = (java.util.Map<String, Object>) eventData;
            String eventConversationId = (String) eventMap.get("conversationId");
            String typingUserId = (String) eventMap.get("userId");
            Boolean isTyping = (Boolean) eventMap.get("isTyping");

            if (conversationId.equals(eventConversationId) &&
                    !currentUser.getId().equals(typingUserId)) {
                runOnUiThread(() -> onTypingStatusChanged(isTyping));
            }
        }
    }

    /**
     * Applies one read receipt. Only messages sent by the current user are changed, and the loop
     * stops at the first such row with the id. The "status" payload lets the adapter rebind just
     * that part of the row.
     */
    private void onMessageReadStatus(String messageId, boolean isRead) {
        for (int i = 0; i < messages.size(); i++) {
            ChatSDKMessage message = messages.get(i);
            if (message.getId() != null && message.getId().equals(messageId)) {
                if (message.getSenderId() != null && message.getSenderId().equals(currentUser.getId())) {
                    message.setRead(isRead);

                    int adapterPosition = adapter.getAdapterPositionFromMessageIndex(i);

                    if (adapterPosition >= 0) {
                        adapter.notifyItemChanged(adapterPosition, "status");
                    }
                    break;
                }
            }
        }
    }

    /**
     * Handles "message.read.receipt". A missing or non-Boolean "isRead" counts as true, and
     * receipts for other rooms or without a message id are dropped.
     */
    private void onSingleReadReceipt(Object eventData) {
        if (eventData instanceof java.util.Map) {
            java.util.Map<String, Object> eventMap = (java.util.Map<String, Object>) eventData;

            String messageId = (String) eventMap.get("messageId");
            String roomId = (String) eventMap.get("roomId");
            Object isReadObj = eventMap.get("isRead");
            boolean isRead = isReadObj instanceof Boolean ? (Boolean) isReadObj : true;

            if (messageId != null && conversationId.equals(roomId)) {
                runOnUiThread(() -> onMessageReadStatus(messageId, isRead));
            }
        }
    }

    /**
     * Applies a room-wide receipt. A null or empty id list means every own message not yet read in
     * this room; otherwise only the listed ids are updated, whether or not they were already read.
     * For example, ids ["a","b"] update only own rows "a" and "b".
     */
    private void onReadReceipts(java.util.List<String> messageIds, boolean isRead) {
        if (messageIds == null || messageIds.isEmpty()) {
            for (int i = 0; i < messages.size(); i++) {
                ChatSDKMessage message = messages.get(i);
                if (message.getSenderId() != null && message.getSenderId().equals(currentUser.getId())) {
                    if (!message.isRead()) {
                        message.setRead(isRead);

                        int adapterPosition = adapter.getAdapterPositionFromMessageIndex(i);

                        if (adapterPosition >= 0) {
                            adapter.notifyItemChanged(adapterPosition, "status");
                        }
                    }
                }
            }
            return;
        }

        // A HashSet gives constant-time lookups while scanning every row.
        java.util.Set<String> messageIdSet = new java.util.HashSet<>(messageIds);

        for (int i = 0; i < messages.size(); i++) {
            ChatSDKMessage message = messages.get(i);
            if (message.getId() != null && messageIdSet.contains(message.getId())) {
                if (message.getSenderId() != null && message.getSenderId().equals(currentUser.getId())) {
                    message.setRead(isRead);

                    int adapterPosition = adapter.getAdapterPositionFromMessageIndex(i);

                    if (adapterPosition >= 0) {
                        adapter.notifyItemChanged(adapterPosition, "status");
                    }
                }
            }
        }
    }

    /**
     * Handles "messages.read.receipt". The same isRead default of true applies, and only receipts
     * for this conversation's room are applied.
     */
    private void onRoomReadReceipts(Object eventData) {
        if (eventData instanceof java.util.Map) {
            java.util.Map<String, Object> eventMap = (java.util.Map<String, Object>) eventData;

            String roomId = (String) eventMap.get("roomId");
            Object isReadObj = eventMap.get("isRead");
            boolean isRead = isReadObj instanceof Boolean ? (Boolean) isReadObj : true;

            if (conversationId.equals(roomId)) {
                java.util.List<String> messageIds = (java.util.List<String>) eventMap.get("messageIds");
                runOnUiThread(() -> onReadReceipts(messageIds, isRead));
            }
        }
    }

    /**
     * Replaces the blockedUsers entry of the conversation metadata with the map from the event,
     * then recomputes the block flags and UI. Events for other conversations, or events that
     * arrive before the conversation is known, are ignored.
     */
    private void onBlockedUsersUpdated(String eventConversationId, java.util.Map<String, Object> blockedUsers) {
        if (conversation == null || !conversationId.equals(eventConversationId)) {
            return;
        }
        java.util.Map<String, Object> currentMetadata = conversation.getMetadata();
        if (currentMetadata == null) {
            currentMetadata = new HashMap<>();
        }
        currentMetadata.put("blockedUsers", blockedUsers);
        conversation.setMetadata(currentMetadata);
        updateBlockStatus();
    }

    // Handles block status changes pushed over the socket
    private void onBlockStatusEvent(Object eventData) {
        // The cast and the map lookup run on the event thread; the metadata update and UI change
        // run on the UI thread.
        if (eventData instanceof java.util.Map) {
            java.util.Map<String, Object> eventMap = (java.util.Map<String, Object>) eventData;
            String eventConversationId = (String) eventMap.get("conversationId");
            java.util.Map<String, Object> blockedUsers = (java.util.Map<String, Object>) eventMap.get("blockedUsers");

            runOnUiThread(() -> onBlockedUsersUpdated(eventConversationId, blockedUsers));
        }
    }

    /**
     * The option handlers ignore the index the sheet passes and each open its own flow.
     */
    private void onCameraOption(int option) {
        openCamera();
    }

    private void onGalleryOption(int option) {
        openGallery();
    }

    private void onDocumentOption(int option) {
        openDocumentPicker();
    }

    private void onBlockOption(int option) {
        showBlockConfirmation();
    }

    /**
     * Ticks arriving after the upload has finished are ignored, so a late simulated value cannot
     * overwrite the final state. The "progress" payload lets the adapter redraw only the progress
     * part of the row.
     */
    private void updateUploadProgress(ChatSDKMessage uploadingMessage, int progress) {
        // Only update if message is still uploading
        if (uploadingMessage.isUploading()) {
            uploadingMessage.setUploadProgress(progress);

            // Find position and update in RecyclerView
            int messagePosition = messages.indexOf(uploadingMessage);
            if (messagePosition >= 0) {
                int adapterPos = adapter.getAdapterPositionFromMessageIndex(messagePosition);
                if (adapterPos >= 0) {
                    adapter.notifyItemChanged(adapterPos, "progress");
                }
            }
        }
    }

    /**
     * Moves the shown progress through 10, 20 … 90 in nine steps 400 ms apart, about 3.6 s in
     * total, stopping early once the row is no longer uploading. It never reaches 100;
     * onUploadCompleted sets that when the server answers.
     */
    private void runUploadSimulation(ChatSDKMessage uploadingMessage) {
        try {
            for (int progress = 10; progress <= 90; progress += 10) {
                if (!uploadingMessage.isUploading()) {
                    break;
                }

                final int currentProgress = progress;
                runOnUiThread(() -> updateUploadProgress(uploadingMessage, currentProgress));

                Thread.sleep(400);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * updateBlockParam changes the local metadata directly, so the UI reflects the block without a
     * new fetch of the conversation.
     */
    private void onBlockSucceeded() {
        updateBlockParam(true);
        Toast.makeText(this, R.string.user_blocked_successfully, Toast.LENGTH_SHORT).show();
    }

    private void onBlockFailed() {
        Toast.makeText(this, R.string.failed_to_block_user, Toast.LENGTH_SHORT).show();
    }

    private void onUnblockSucceeded() {
        updateBlockParam(false);
        Toast.makeText(this, R.string.user_unblocked_successfully, Toast.LENGTH_SHORT).show();
    }

    private void onUnblockFailed() {
        Toast.makeText(this, R.string.failed_to_unblock_user, Toast.LENGTH_SHORT).show();
    }

    /**
     * Fetches the conversation when no JSON copy came with the intent; on success the header,
     * phone and block UI are filled by updateConversationUI.
     */
    private void loadConversation() {
        chatSDK.getConversationAsync(conversationId, new AsyncConversationManager.ConversationCallback() {
            @Override
            public void onSuccess(ChatSDKConversation result) {
                runOnUiThread(() -> onConversationLoaded(result));
            }

            @Override
            public void onError(Exception error) {
                runOnUiThread(() -> onConversationLoadFailed(error));
            }
        });
    }

    private void onConversationLoadFailed(Exception error) {
        showError(getString(R.string.failed_to_load_conversation, error.getMessage()));
    }

    private void onConversationLoaded(ChatSDKConversation result) {
        conversation = result;
        updateConversationUI();
    }

    /**
     * Loads page 1 and marks a load in progress so the scroll listener cannot request page 2
     * before page 1 has arrived.
     */
    private void loadMessages() {
        isLoadingMessages = true;
        currentPage = 1;
        chatSDK.getMessagesAsync(conversationId, currentPage, pageSize,
                new com.weldania.managers.AsyncMessageManager.MessageListCallback() {
                    @Override
                    public void onSuccess(List<ChatSDKMessage> result) {
                        runOnUiThread(() -> onMessagesLoaded(result));
                    }

                    @Override
                    public void onError(Exception error) {
                        runOnUiThread(() -> onMessagesLoadFailed(error));
                    }
                });
    }

    private void onMessagesLoadFailed(Exception error) {
        isLoadingMessages = false;
        showError(getString(R.string.failed_to_load_messages, error.getMessage()));
    }

    /**
     * A page of 50 results means more may exist; 49 or fewer means the history is complete.
     */
    private void onMessagesLoaded(List<ChatSDKMessage> result) {
        isLoadingMessages = false;
        hasMoreMessages = result.size() >= pageSize;
        updateMessagesList(result);
    }

    /**
     * The page number is incremented before the request; a failure decrements it again so the next
     * scroll retries the same page.
     */
    private void loadMoreMessages() {
        if (isLoadingMessages || !hasMoreMessages) {
            return;
        }

        isLoadingMessages = true;
        currentPage++;

        if (chatSDK.getConfig().isLoggingEnabled()) {
            Log.d("ChatActivity", "Loading more messages - page: " + currentPage);
        }

        chatSDK.getMessagesAsync(conversationId, currentPage, pageSize,
                new com.weldania.managers.AsyncMessageManager.MessageListCallback() {
                    @Override
                    public void onSuccess(List<ChatSDKMessage> result) {
                        runOnUiThread(() -> onOlderMessagesLoaded(result));
                    }

                    @Override
                    public void onError(Exception error) {
                        runOnUiThread(() -> onOlderMessagesLoadFailed(error));
                    }
                });
    }

    private void onOlderMessagesLoadFailed(Exception error) {
        isLoadingMessages = false;
        currentPage--;

        if (chatSDK.getConfig().isLoggingEnabled()) {
            Log.e("ChatActivity", "Failed to load more messages: " + error.getMessage());
        }
    }

    /**
     * An empty page stops paging. Otherwise the page is reversed to match the list's order and
     * prepended, and the scroll position is kept so the rows the user sees stay in place.
     */
    private void onOlderMessagesLoaded(List<ChatSDKMessage> result) {
        isLoadingMessages = false;

        if (result.isEmpty()) {
            hasMoreMessages = false;
            if (chatSDK.getConfig().isLoggingEnabled()) {
                Log.d("ChatActivity", "No more messages to load");
            }
        } else {
            hasMoreMessages = result.size() >= pageSize;

            java.util.List<ChatSDKMessage> olderMessages = new java.util.ArrayList<>(result);
            java.util.Collections.reverse(olderMessages);
            // The first visible position and its top pixel offset are captured before the insert.
            // The position, shifted by the number of inserted items, and the offset are reapplied
            // afterwards.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstVisibleItem = layoutManager != null ? layoutManager.findFirstVisibleItemPosition() : 0;
            View firstVisibleView = layoutManager != null ? layoutManager.findViewByPosition(firstVisibleItem) : null;
            int offset = firstVisibleView != null ? firstVisibleView.getTop() : 0;
            int oldItemCount = adapter.getItemCount();

            messages.addAll(0, olderMessages);

            adapter.updateMessages(messages);
            // Inserted adapter items can include more than the messages themselves, so the shift
            // is the change in adapter item count. For example, first visible 3 and a count going
            // from 60 to 112 give a restored position of 55.
            int restoredPosition = firstVisibleItem + adapter.getItemCount() - oldItemCount;

            if (layoutManager != null && restoredPosition < adapter.getItemCount()) {
                layoutManager.scrollToPositionWithOffset(restoredPosition, offset);
            }

            if (chatSDK.getConfig().isLoggingEnabled()) {
                Log.d("ChatActivity", "Loaded " + olderMessages.size() + " older messages");
            }
        }
    }

    /**
     * Examples: "5012 3456" gives "+97450123456", "97450123456" gives "+97450123456", and "+44 20
     * 7946" gives "+44207946". Null, empty or "null" input gives "".
     */
    private String normalizePhoneNumber(String phoneNumber) {
        // The literal "null" is checked because updateConversationUI builds the raw value with +
        // "", which turns a null metadata value into the text "null".
        if (phoneNumber == null || phoneNumber.isEmpty() || phoneNumber.equals("null")) {
            return "";
        }

        // Remove all non-digit characters except +
        String cleaned = phoneNumber.replaceAll("[^+0-9]", "");

        // Without a leading +, add the 974 country code unless it is already there
        if (!cleaned.startsWith("+")) {
            if (cleaned.startsWith("974")) {
                cleaned = "+" + cleaned;
            } else {
                cleaned = "+974" + cleaned;
            }
        }

        return cleaned;
    }

    /**
     * Without camera permission this only asks for it; onRequestPermissionsResult calls this
     * method again once it is granted. Otherwise it creates a MediaStore entry first and passes it
     * as EXTRA_OUTPUT, so the camera writes the full image there, with read and write grants for
     * the camera app.
     */
    private void openCamera() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    REQUEST_PERMISSION_CAMERA);
            return;
        }

        try {
            String timeStamp = System.currentTimeMillis() + "";
            String imageFileName = "IMG_" + timeStamp + ".jpg";

            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, imageFileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

            pendingCameraPhotoUri = getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            if (pendingCameraPhotoUri == null) {
                showError(getString(R.string.failed_to_create_photo_file));
                return;
            }

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, pendingCameraPhotoUri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            takePictureLauncher.launch(intent);

        } catch (Exception e) {
            showError(getString(R.string.failed_to_open_camera, e.getMessage()));
        }
    }

    /**
     * Accepts any MIME type but only openable content, so readFileFromUri can stream whatever is
     * returned.
     */
    private void openDocumentPicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        filePickerLauncher.launch(Intent.createChooser(intent, "Select File"));
    }

    /**
     * From API 33 the read-media-images permission is required; older versions need
     * read-external-storage. Each has its own request code, and both reopen the gallery once
     * granted.
     */
    private void openGallery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                        REQUEST_PERMISSION_READ_MEDIA_IMAGES);
                return;
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_PERMISSION_STORAGE);
                return;
            }
        }

        Intent pickPhotoIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        imagePickerLauncher.launch(pickPhotoIntent);
    }

    /**
     * The product id is parsed as an int before opening the product details screen; an empty id
     * does nothing.
     */
    private void openProductDetails() {
        if (!TextUtils.isEmpty(conversation.getProductContext().getProductId())) {
            AppUtility.openProductDetailsWithAd(this, null, Integer.parseInt(conversation.getProductContext().getProductId()), 0);
        }
    }

    private void performCall() {
        if (receiverPhone != null && !receiverPhone.isEmpty()) {
            doCall();
        } else {
            Toast.makeText(this, R.string.phone_number_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the whole file into memory in 1 KB chunks. The 10 MB limit in addValidationFile keeps
     * the size bounded. A null stream is turned into an exception, which uploadAndSendFile reports
     * as an upload failure.
     */
    private byte[] readFileFromUri(Uri uri) throws Exception {
        InputStream inputStream = getContentResolver().openInputStream(uri);
        if (inputStream == null) {
            throw new Exception("Cannot open file");
        }

        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;

        try {
            while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
                byteBuffer.write(buffer, 0, len);
            }
        } finally {
            inputStream.close();
        }
        return byteBuffer.toByteArray();
    }

    /**
     * Sends the trimmed text. The sent message is not added here; onMessageSent only re-enables
     * the button and scrolls, and the row itself arrives through the message.received listener.
     */
    private void sendMessage() {
        String messageText = editTextMessage.getText().toString().trim();
        if (messageText.isEmpty()) {
            return;
        }

        // Clearing the field fires the TextWatcher, which also disables the send button and sends
        // a typing-false indicator.
        editTextMessage.setText("");
        buttonSend.setEnabled(false);
        buttonSend.setAlpha(0.5f);

        chatSDK.sendMessageAsync(conversationId, messageText,
                new com.weldania.managers.AsyncMessageManager.MessageCallback() {
                    @Override
                    public void onSuccess(ChatSDKMessage result) {
                        runOnUiThread(() -> onMessageSent());
                    }

                    @Override
                    public void onError(Exception error) {
                        runOnUiThread(() -> onMessageSendFailed(error, messageText));
                    }
                });
    }

    /**
     * The text is restored to the field so the user can resend it.
     */
    private void onMessageSendFailed(Exception error, String messageText) {
        buttonSend.setEnabled(true);
        buttonSend.setAlpha(1.0f);
        showError(getString(R.string.failed_to_send_message, error.getMessage()));

        editTextMessage.setText(messageText);
    }

    private void onMessageSent() {
        buttonSend.setEnabled(true);
        buttonSend.setAlpha(1.0f);
        int lastPosition = adapter.getItemCount() - 1;
        if (lastPosition >= 0) {
            recyclerView.scrollToPosition(lastPosition);
        }
    }

    /**
     * Called on every text change and again in onDestroy; it does nothing before chatSDK and
     * conversationId are set, and failures are only logged.
     */
    private void sendTypingIndicator(boolean isTyping) {
        if (chatSDK == null || conversationId == null) return;
        chatSDK.getAsyncMessageManager().sendTypingIndicator(conversationId, isTyping,
                new AsyncMessageManager.SimpleCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Exception error) {
                        if (chatSDK != null && chatSDK.getConfig().isLoggingEnabled()) {
                            Log.w("ChatActivity", "Failed to send typing indicator: " + error.getMessage());
                        }
                    }
                });
    }

    /**
     * Each method reference is stored in a field before registration. A fresh method reference is
     * a new object, so removal in onDestroy only works with these same instances.
     */
    private void setupEventListeners() {
        EventManager eventManager = chatSDK.getEventManager();

        messageReceivedListener = this::onNewMessageEvent;
        typingListener = this::onTypingEvent;
        readReceiptListener = this::onSingleReadReceipt;
        roomReadReceiptsListener = this::onRoomReadReceipts;
        blockStatusListener = this::onBlockStatusEvent;
        eventManager.addEventListener("message.received", messageReceivedListener);
        eventManager.addEventListener("typing.indicator", typingListener);
        eventManager.addEventListener("message.read.receipt", readReceiptListener);
        eventManager.addEventListener("messages.read.receipt", roomReadReceiptsListener);
        eventManager.addEventListener("conversation.block.status", blockStatusListener);

    }

    /**
     * Same deferral as joinConversationWhenReady. The five listeners are registered once the
     * connection opens and stay registered until onDestroy.
     */
    private void setupEventListenersWhenReady() {
        if (chatSDK.isRealtimeConnected()) {
            setupEventListeners();
        } else {
            EventManager.EventListener onConnected = new EventManager.EventListener() {
                @Override
                public void onEvent(Object eventData) {
                    pendingSetupListener = null;
                    setupEventListeners();
                    chatSDK.getEventManager().removeEventListener("connection.open", this);
                }
            };
            // The field lets onDestroy remove this listener if the connection never opens while
            // the screen is alive.
            pendingSetupListener = onConnected;
            chatSDK.getEventManager().addEventListener("connection.open", onConnected);
        }
    }

    /**
     * The send button tracks whether the trimmed text is non-empty, and every change also reports
     * typing state. The button starts disabled because the field starts empty.
     */
    private void setupInputField() {
        editTextMessage.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean hasText = s.toString().trim().length() > 0;
                if (androidx.navigation.a_2.y("ar")) {
                    editTextMessage.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                }
                buttonSend.setEnabled(hasText);
                buttonSend.setAlpha(hasText ? 1.0f : 0.5f);

                sendTypingIndicator(hasText);
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
            }
        });

        buttonSend.setEnabled(false);
        buttonSend.setAlpha(0.5f);
    }

    /**
     * Creates the shared messages list and the adapter, and must run after currentUser is set,
     * since the adapter receives it. stackFromEnd lays rows out from the bottom, as a chat does.
     */
    private void setupRecyclerView() {
        messages = new ArrayList<>();
        adapter = new MessageAdapter(this, messages, currentUser);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new StickyHeaderItemDecoration());

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) return;

                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                int visibleItemCount = layoutManager.getChildCount();

                // Load older messages when scrolling up near the top
                if (firstVisibleItem <= 5 && !isLoadingMessages && hasMoreMessages && dy < 0) {
                    loadMoreMessages();
                }
            }
        });
    }

    /**
     * Builds the attachment sheet; each entry's handler, not its label, decides which flow opens.
     * The last entry goes to the block confirmation.
     */
    private void showAttachmentOptions() {
        ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.addSheetItem(AppUtility.translate(this, getString(R.string.camera)), this::onCameraOption);
        dialog.addSheetItem(AppUtility.translate(this, getString(R.string.msg_page_select_file)), this::onGalleryOption);
        dialog.addSheetItem(AppUtility.translate(this, getString(R.string.gallery)), this::onDocumentOption);
        dialog.addSheetItem(AppUtility.translate(this, getString(R.string.block)), this::onBlockOption);
        dialog.updateCancelButton(AppUtility.translate(this, getString(R.string.close))).show();
    }

    // Block/Unblock Methods
    private void showBlockConfirmation() {
        // ConfirmationDialogNew reads these four extras for its title, message and two button
        // labels; its result returns to handleBlockResult.
        Intent intent = new Intent(this, ConfirmationDialogNew.class);
        intent.putExtra("title_dialog", getString(R.string.block));
        intent.putExtra("msg_dialog", getString(R.string.block_confirmation_msg));
        intent.putExtra("btn1_text_dialog", getString(R.string.block_btn));
        intent.putExtra("btn2_text_dialog", getString(R.string.cancel));
        blockResultLauncher.launch(intent);
    }

    /**
     * Errors use a long toast; showMessage below uses a short one for plain notices.
     */
    private void showError(String message) {
        Toast.makeText(this,message,Toast.LENGTH_LONG).show();
    }

    private void showMessage(String message) {
        Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
    }

    private void showTypingIndicator(boolean isTyping) {
    }

    private void showUnblockConfirmation() {
        // Same confirmation screen with unblock texts; the result returns to handleUnblockResult.
        Intent intent = new Intent(this, ConfirmationDialogNew.class);
        intent.putExtra("title_dialog", getString(R.string.unblock_chat_dialog_title_mzad));
        intent.putExtra("msg_dialog", getString(R.string.unblock_chat_dialog_msg_mzad));
        intent.putExtra("btn1_text_dialog", getString(R.string.unblock_chat_btn_mzad));
        intent.putExtra("btn2_text_dialog", getString(R.string.cancel));
        unBlockResultLauncher.launch(intent);
    }

    /**
     * Runs the simulated progress on a plain background thread; each tick is posted back to the UI
     * thread by runUploadSimulation.
     */
    private void simulateUploadProgress(ChatSDKMessage uploadingMessage) {
        new Thread(() -> {
            runUploadSimulation(uploadingMessage);
        }).start();
    }

    /**
     * Mirrors blockUser with the unblock call; on success onUnblockSucceeded clears the local
     * block entry.
     */
    private void unblockUser() {
        if (conversation == null) {
            return;
        }

        String id = conversation.getOtherParticipant(currentUser.getId()).getId();
        if (id == null) {
            Toast.makeText(this, R.string.cannot_identify_user_to_block, Toast.LENGTH_SHORT).show();
            return;
        }

        chatSDK.unblockUserInChatAsync(conversation.getId(), id, new AsyncUserManager.SimpleCallback() {
            @Override
            public void onSuccess() {
                runOnUiThread(() -> onUnblockSucceeded());
            }

            @Override
            public void onError(Exception error) {
                runOnUiThread(() -> onUnblockFailed());
            }
        });
    }

    /**
     * Writes the block state into the local metadata after the server call succeeded. Blocking
     * stores 1 under the other participant's id, which isValueTruthy counts as active; unblocking
     * removes the key. It needs conversation and otherParticipant to have been set by
     * updateConversationUI.
     */
    private void updateBlockParam(boolean block){
        java.util.Map<String, Object> currentMetadata = conversation.getMetadata();
        if (currentMetadata == null) {
            currentMetadata = new HashMap<>();
        }

        java.util.Map<String, Integer> blockedUsers = (java.util.Map<String, Integer>) currentMetadata.get("blockedUsers");
        if(block){
            if (blockedUsers == null) {
                blockedUsers = new HashMap<>();
            }
            blockedUsers.put(otherParticipant.getId(),1);
        }else{
            if (blockedUsers == null) {
                blockedUsers = new HashMap<>();
            }
            blockedUsers.remove(otherParticipant.getId());
        }

        currentMetadata.put("blockedUsers", blockedUsers);
        conversation.setMetadata(currentMetadata);
        updateBlockStatus();
    }

    /**
     * Derives both block flags from metadata["blockedUsers"] and refreshes the UI. With no
     * conversation or no SDK user both flags are cleared. For example, {"u2": 1} with u2 as the
     * other participant sets hasBlockedOther, while {"u2": 0} does not.
     */
    private void updateBlockStatus() {
        if (conversation == null || ChatSDK.getInstance().getCurrentUser() == null) {
            isBlocked = false;
            hasBlockedOther = false;
            updateBlockUI();
            return;
        }
        java.util.Map<String, Object> metadata = conversation.getMetadata();
        java.util.Map<String, Object> blockedUsers = metadata != null ?
                (java.util.Map<String, Object>) metadata.get("blockedUsers") : null;

        if (blockedUsers == null) {
            blockedUsers = new HashMap<>();
        }

        String currentUserId = currentUser.getId();
        String otherUserId = conversation.getOtherParticipant(currentUser.getId()).getId();

        isBlocked = blockedUsers.containsKey(currentUserId) &&
                isValueTruthy(blockedUsers.get(currentUserId));

        hasBlockedOther = otherUserId != null &&
                blockedUsers.containsKey(otherUserId) &&
                isValueTruthy(blockedUsers.get(otherUserId));

        updateBlockUI();
    }

    /**
     * hasBlockedOther is checked first, so when both sides have blocked, the user sees the "you
     * have blocked" text and the unblock button. Both blocked states hide the input bar; only the
     * not-blocked state shows it again.
     */
    private void updateBlockUI() {
        String otherUserName = conversation.getOtherParticipant(currentUser.getId()).getName();

        if (hasBlockedOther) {

            blockStatusLayout.setVisibility(View.VISIBLE);
            blockStatusMessage.setText(getString(R.string.user_you_have_blocked, otherUserName));
            blockStatusSubmessage.setText(R.string.contact_cannot_send_you_messages);
            unblockButton.setVisibility(View.VISIBLE);
            inputContainer.setVisibility(View.GONE);

        } else if (isBlocked) {

            blockStatusLayout.setVisibility(View.VISIBLE);
            blockStatusMessage.setText(getString(R.string.conversation_is_blocked_by, otherUserName));
            blockStatusSubmessage.setText(R.string.you_cannot_send_messages_in_this_conversation);
            unblockButton.setVisibility(View.GONE);
            inputContainer.setVisibility(View.GONE);

        } else {

            blockStatusLayout.setVisibility(View.GONE);
            inputContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the header from the conversation. If the user's own phone equals the normalized
     * receiverPhone, the user is the receiver, so the number to call is senderPhone; otherwise it
     * is receiverPhone. Without a usable number the call button is dimmed to 0.2 and disabled. It
     * then shows the avatar and the product card, and finally recomputes the block state.
     */
    private void updateConversationUI() {
        if (conversation == null) return;

        if (conversation.getMetadata() != null && conversation.getMetadata().containsKey("receiverPhone")) {
            // + "" turns a null value into the text "null", which normalizePhoneNumber maps to "".
            String receiverPhoneRaw = conversation.getMetadata().get("receiverPhone") + "";
            String receiverPhone = normalizePhoneNumber(receiverPhoneRaw);


            if (checkIfCurrentUserPhoneMatchesReceiver(receiverPhone)) {
                if (conversation.getMetadata().containsKey("senderPhone")) {
                    String senderPhoneRaw = conversation.getMetadata().get("senderPhone") + "";
                    String senderPhone = normalizePhoneNumber(senderPhoneRaw);

                    if (senderPhone.isEmpty() || senderPhone.equals("null")) {
                        buttonCall.setAlpha(0.2f);
                        buttonCall.setEnabled(false);
                    } else {
                        this.receiverPhone = senderPhone;
                    }
                } else {
                    buttonCall.setAlpha(0.2f);
                    buttonCall.setEnabled(false);
                }
            } else {
                if (receiverPhone.isEmpty() || receiverPhone.equals("null")) {
                    buttonCall.setAlpha(0.2f);
                    buttonCall.setEnabled(false);
                } else {
                    this.receiverPhone = receiverPhone;
                }
            }
        } else {
            buttonCall.setAlpha(0.2f);
            buttonCall.setEnabled(false);
        }

        // The avatar is loaded only when a URL is present; otherwise the view keeps whatever image
        // it already shows, unless there is no other participant, which sets the placeholder.
        otherParticipant = conversation.getOtherParticipant(currentUser.getId());

        if (otherParticipant != null) {
            try {
                textUserName.setText(otherParticipant.getName());

                if (otherParticipant.getAvatar() != null && !otherParticipant.getAvatar().isEmpty()) {
                    com.bumptech.glide.Glide.with(this)
                            .load(otherParticipant.getAvatar())
                            .placeholder(personPlaceholder)
                            .error(personPlaceholder)
                            .circleCrop()
                            .into(imageUserAvatar);
                }
            } catch (Exception e) {
                imageUserAvatar.setImageResource((personPlaceholder));
            }
        } else {
            imageUserAvatar.setImageResource((personPlaceholder));
        }

        if (conversation.hasProductContext()) {
            productContextLayout.setVisibility(View.VISIBLE);
            textProductName.setText(conversation.getProductContext().getProductName());
            // For example, a price of 1500.0 shows as "1500" followed by a space and the currency
            // code.
            String productPrice = getPriceInFormat(conversation.getProductContext().getPriceAsDouble()) + " " + conversation.getProductContext().getCurrency();
            textProductPrice.setText(productPrice);
            // Product image
            String productImageUrl = conversation.getProductContext().getProductImage();
            if (productImageUrl != null && !productImageUrl.isEmpty()) {
                try {
                    com.bumptech.glide.Glide.with(this)
                            .load(productImageUrl)
                            .placeholder(R.drawable.ic_product_placeholder)
                            .error(R.drawable.ic_product_placeholder)
                            .centerCrop()
                            .into(imageViewProductContext);
                } catch (Exception e) {
                    imageViewProductContext.setImageResource(R.drawable.ic_product_placeholder);
                }
            } else {
                imageViewProductContext.setImageResource(R.drawable.ic_product_placeholder);
            }
        } else {
            productContextLayout.setVisibility(View.GONE);
        }

        // Update block status UI
        updateBlockStatus();
    }

    /**
     * Replaces the whole list with a freshly loaded first page, reversed to match the list's
     * order, and scrolls to the last row when there is one.
     */
    private void updateMessagesList(List<ChatSDKMessage> newMessages) {
        messages.clear();

        java.util.List<ChatSDKMessage> reversedMessages = new java.util.ArrayList<>(newMessages);
        java.util.Collections.reverse(reversedMessages);

        messages.addAll(reversedMessages);

        adapter.updateMessages(messages);
        if (!messages.isEmpty()) {
            int lastPosition = adapter.getItemCount() - 1;
            recyclerView.scrollToPosition(lastPosition);
        }
    }

    /**
     * Reads the file, chooses a message type from the MIME prefix ("image/png" gives image,
     * "application/pdf" gives file) and shows a local uploading row with a "temp_" id. It then
     * disables input, starts the upload and starts the simulated progress. Whichever arrives
     * first, the socket echo in addNewMessage or the upload callback, resolves the row.
     */
    private void uploadAndSendFile(Uri fileUri) {
        try {
            byte[] fileBytes = readFileFromUri(fileUri);
            String fileName = getFileName(fileUri);
            String mimeType = getContentResolver().getType(fileUri);

            if (fileName == null) {
                fileName = "attachment";
            }

            if (mimeType == null) {
                mimeType = "application/octet-stream";
            }

            String messageType = "file";
            if (mimeType.startsWith("image/")) {
                messageType = "image";
            } else if (mimeType.startsWith("video/")) {
                messageType = "video";
            } else if (mimeType.startsWith("audio/")) {
                messageType = "audio";
            }

            final ChatSDKMessage uploadingMessage = new ChatSDKMessage();
            uploadingMessage.setId("temp_" + System.currentTimeMillis());
            uploadingMessage.setConversationId(conversationId);
            uploadingMessage.setSenderId(currentUser.getId());
            uploadingMessage.setSenderName(currentUser.getName());
            uploadingMessage.setContent("📎 " + fileName);
            uploadingMessage.setType(messageType);
            // The local timestamp is formatted in the device's time zone without an offset; the
            // server timestamp replaces it once the upload resolves.
            uploadingMessage.setTimestamp(
                    new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault())
                            .format(new Date())
            );

            uploadingMessage.setUploading(true);
            uploadingMessage.setUploadProgress(0);
            uploadingMessage.setLocalFileUri(fileUri.toString());

            uploadingMessage.addMetadata("fileName", fileName);
            uploadingMessage.addMetadata("fileSize", fileBytes.length);
            uploadingMessage.addMetadata("fileUrl", "");

            messages.add(uploadingMessage);
            adapter.addMessage(uploadingMessage);

            int lastPosition = adapter.getItemCount() - 1;
            recyclerView.scrollToPosition(lastPosition);

            buttonSend.setEnabled(false);
            buttonSend.setAlpha(0.5f);
            buttonAttach.setEnabled(false);
            buttonAttach.setAlpha(0.5f);

            chatSDK.uploadAndSendFileAsync(conversationId, fileBytes, fileName, mimeType,
                    "📎 " + fileName,
                    new AsyncMessageManager.MessageCallback() {
                        @Override
                        public void onSuccess(ChatSDKMessage result) {
                            runOnUiThread(() -> onUploadCompleted(result, uploadingMessage));
                        }

                        @Override
                        public void onError(Exception error) {
                            runOnUiThread(() -> onUploadFailed(uploadingMessage, error));
                        }
                    });

            simulateUploadProgress(uploadingMessage);

        } catch (Exception e) {
            // Reached when the file cannot be read before anything was added; the buttons are
            // re-enabled in case they had already been disabled.
            buttonSend.setEnabled(true);
            buttonSend.setAlpha(1.0f);
            buttonAttach.setEnabled(true);
            buttonAttach.setAlpha(1.0f);

            showError(getString(R.string.failed_to_upload_file, e.getMessage()));
        }
    }

    /**
     * Removes the uploading row and re-enables input. The error text picks a message by substring:
     * "413" maps to the size message, "unsupported" to the type message, anything else to the
     * generic send failure.
     */
    private void onUploadFailed(ChatSDKMessage uploadingMessage, Exception error) {
        int messagePosition = messages.indexOf(uploadingMessage);

        if (messagePosition >= 0) {
            messages.remove(messagePosition);
            int position = adapter.findMessagePosition(uploadingMessage);
            if (position >= 0) {
                adapter.notifyItemRemoved(position);
            }
        }

        buttonSend.setEnabled(true);
        buttonSend.setAlpha(1.0f);
        buttonAttach.setEnabled(true);
        buttonAttach.setAlpha(1.0f);

        String errorMessage;
        if (error.getMessage().contains("413")) {
            errorMessage = getString(R.string.file_size_exceed_10_mb);
        } else if (error.getMessage().contains("unsupported")) {
            errorMessage = getString(R.string.file_type_not_supported);
        } else {
            errorMessage = getString(R.string.failed_to_send_message, error.getMessage());
        }

        showError(errorMessage);
    }

    /**
     * Copies the server fields onto the uploading row the same way addNewMessage does, keeping the
     * row object, and redraws it. If the row is no longer in the list, only a log line is written.
     */
    private void onUploadSucceeded(ChatSDKMessage uploadingMessage, ChatSDKMessage sentMessage) {
        int messagePosition = messages.indexOf(uploadingMessage);

        if (messagePosition >= 0) {
            uploadingMessage.setId(sentMessage.getId());
            uploadingMessage.setUploading(false);
            uploadingMessage.setUploadProgress(0);
            uploadingMessage.setLocalFileUri(null);
            uploadingMessage.setContent(sentMessage.getContent());
            uploadingMessage.setTimestamp(sentMessage.getTimestamp());
            uploadingMessage.setCreatedAt(sentMessage.getCreatedAt());
            uploadingMessage.setUpdatedAt(sentMessage.getUpdatedAt());
            uploadingMessage.setStatus(sentMessage.getStatus());

            if (sentMessage.getMetadata() != null) {
                uploadingMessage.setMetadata(sentMessage.getMetadata());
            }

            if (chatSDK.getConfig().isLoggingEnabled()) {
                Log.d("ChatActivity", "Updated message with server data - ID: " + sentMessage.getId() +
                        ", FileURL: " + uploadingMessage.getFileUrl());
            }

            int adapterPosition = adapter.getAdapterPositionFromMessageIndex(messagePosition);

            if (adapterPosition >= 0) {
                adapter.notifyItemChanged(adapterPosition);
            }
        } else {
            if (chatSDK.getConfig().isLoggingEnabled()) {
                Log.d("ChatActivity", "Uploading message already removed by socket - ID: " + sentMessage.getId());
            }
        }

        buttonSend.setEnabled(true);
        buttonSend.setAlpha(1.0f);
        buttonAttach.setEnabled(true);
        buttonAttach.setAlpha(1.0f);

        showMessage(getString(R.string.file_uploaded_successfully));
    }

    /**
     * Resolves a finished upload against what the socket may already have done. If the socket
     * already merged the row (same id, not uploading), nothing changes but input. If a different
     * row already carries the server id, the uploading row is removed as a duplicate. Otherwise
     * the bar is shown at 100 and the server data is swapped in 200 ms later. A null server id
     * skips both checks and takes the last path.
     */
    private void onUploadCompleted(ChatSDKMessage sentMessage, ChatSDKMessage uploadingMessage) {
        boolean messageExists = false;
        boolean messageUpdatedBySocket = false;

        if (sentMessage.getId() != null) {
            int uploadingIndex = messages.indexOf(uploadingMessage);
            if (uploadingIndex >= 0) {
                ChatSDKMessage msg = messages.get(uploadingIndex);
                if (msg.getId() != null && msg.getId().equals(sentMessage.getId()) &&
                        !msg.isUploading()) {
                    messageUpdatedBySocket = true;
                    if (chatSDK.getConfig().isLoggingEnabled()) {
                        Log.d("ChatActivity", "Uploading message already updated by socket - ID: " + sentMessage.getId());
                    }
                }
            }

            for (ChatSDKMessage msg : messages) {
                if (msg != uploadingMessage && msg.getId() != null &&
                        msg.getId().equals(sentMessage.getId())) {
                    messageExists = true;
                    if (chatSDK.getConfig().isLoggingEnabled()) {
                        Log.d("ChatActivity", "Message already exists from socket - ID: " + sentMessage.getId());
                    }
                    break;
                }
            }
        }

        if (!messageExists && !messageUpdatedBySocket) {
            int messagePosition = messages.indexOf(uploadingMessage);
            if (messagePosition >= 0) {
                uploadingMessage.setUploadProgress(100);
                int adapterPosition = adapter.getAdapterPositionFromMessageIndex(messagePosition);
                if (adapterPosition >= 0) {
                    adapter.notifyItemChanged(adapterPosition, "progress");
                }
                // Let the full progress bar show briefly before swapping in the server data
                new Handler().postDelayed(() -> {
                    onUploadSucceeded(uploadingMessage, sentMessage);
                }, 200);
            } else {
                if (chatSDK.getConfig().isLoggingEnabled()) {
                    Log.d("ChatActivity", "Upload completed but message already received via socket - ID: " + sentMessage.getId());
                }

                buttonSend.setEnabled(true);
                buttonSend.setAlpha(1.0f);
                buttonAttach.setEnabled(true);
                buttonAttach.setAlpha(1.0f);

                showMessage(getString(R.string.file_uploaded_successfully));
            }
        } else {
            if (!messageUpdatedBySocket) {
                int messagePosition = messages.indexOf(uploadingMessage);
                if (messagePosition >= 0) {
                    messages.remove(messagePosition);
                    int adapterPosition = adapter.getAdapterPositionFromMessageIndex(messagePosition);
                    if (adapterPosition >= 0) {
                        // Date headers are recomputed before the removal is announced, because
                        // removing a row can leave a header with no messages under it.
                        adapter.updateDateHeaders();
                        adapter.notifyItemRemoved(adapterPosition);
                    }
                }
            }

            buttonSend.setEnabled(true);
            buttonSend.setAlpha(1.0f);
            buttonAttach.setEnabled(true);
            buttonAttach.setAlpha(1.0f);

            showMessage(getString(R.string.file_uploaded_successfully));
        }
    }

    /**
     * Order matters: the realtime connection is started early so that a later "connection.open"
     * can trigger the queued setup. The intent is parsed next, and the screen closes if there is
     * no conversation id, the SDK is not initialized or there is no current user. Views come
     * before the RecyclerView and input setup, which use them, and the conversation and first page
     * load last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        AppUtility.setActivityTheme(ChatActivity.this);
        setContentView(R.layout.activity_chat);

        if (!ChatSDK.getInstance().isRealtimeConnected()) {
            ChatSDK.getInstance().connectRealtime();
        }
        AppUtility.applyBottomInset(this, AppUtility.isNightMode(this) ? R.color.black_2b2b2b : R.color.dark_grey_fff);
        personPlaceholder = AppUtility.getThemeIcon(this,false);
        Intent intent = getIntent();
        String conversationJson = intent.getStringExtra(EXTRA_CONVERSATION_JSON);

        if (conversationJson != null && !conversationJson.isEmpty()) {
            try {
                Gson gson = new Gson();
                // A JSON conversation is used as is, so updateConversationUI runs without a
                // network fetch.
                conversation = gson.fromJson(conversationJson, ChatSDKConversation.class);
                if (conversation != null) {
                    conversationId = conversation.getConversationId();
                }
            } catch (Exception e) {
                // Invalid JSON; fall back to the conversation id extra
            }
        }

        if (conversationId == null || conversationId.isEmpty()) {
            conversationId = intent.getStringExtra(EXTRA_CONVERSATION_ID);
        }

        if (conversationId == null || conversationId.isEmpty()) {
            finish();
            return;
        }

        chatSDK = ChatSDK.getInstance();
        if (!chatSDK.isInitialized()) {
            finish();
            return;
        }

        currentUser = chatSDK.getCurrentUser();
        if (currentUser == null) {
            finish();
            return;
        }

        initViews();
        setupRecyclerView();
        setupInputField();
        setupEventListenersWhenReady();

        if (conversation != null) {
            updateConversationUI();
        } else {
            loadConversation();
        }

        loadMessages();
    }

    /**
     * Removes the pending setup listener and the five event listeners, then sends a final
     * typing-false so the other side stops showing the indicator. The five removals run only when
     * setupEventListeners actually ran.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (chatSDK != null) {
            EventManager eventManager = chatSDK.getEventManager();
            if (pendingSetupListener != null) {
                eventManager.removeEventListener("connection.open", pendingSetupListener);
                pendingSetupListener = null;
            }
            if (messageReceivedListener != null) {
                eventManager.removeEventListener("message.received", messageReceivedListener);
                eventManager.removeEventListener("typing.indicator", typingListener);
                eventManager.removeEventListener("message.read.receipt", readReceiptListener);
                eventManager.removeEventListener("messages.read.receipt", roomReadReceiptsListener);
                eventManager.removeEventListener("conversation.block.status", blockStatusListener);
            }
        }
        try {
            sendTypingIndicator(false);
        } catch (Exception e) {
            if (chatSDK != null && chatSDK.getConfig().isLoggingEnabled()) {
                Log.w("ChatActivity", "Error during cleanup: " + e.getMessage());
            }
        }
    }

    /**
     * Undoes onResume: drops a queued join, tells the SDK the conversation is no longer being
     * viewed, and leaves the socket room if still connected.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (pendingJoinListener != null) {
            chatSDK.getEventManager().removeEventListener("connection.open", pendingJoinListener);
            pendingJoinListener = null;
        }

        if (conversationId != null) {
            chatSDK.stopViewingConversation(conversationId);
            if (chatSDK.getConfig().isLoggingEnabled()) {
                Log.d("ChatActivity", "\ud83d\udc41\ufe0f Stopped viewing conversation: " + conversationId);
            }
        }

        if (chatSDK.isRealtimeConnected() && conversationId != null) {
            chatSDK.getSocketManager().leaveConversation(conversationId);

            if (chatSDK.getConfig().isLoggingEnabled()) {
                Log.d("ChatActivity", "Left conversation room: " + conversationId);
            }
        }
    }

    /**
     * Only the first grant result is checked, since each request asks for one permission. A grant
     * reruns the flow that asked; a denial shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case REQUEST_PERMISSION_CAMERA:
                    openCamera();
                    break;
                case REQUEST_PERMISSION_STORAGE:
                    openGallery();
                    break;
                case REQUEST_PERMISSION_READ_MEDIA_IMAGES:
                    openGallery();
                    break;
            }
        } else {
            showMessage(getString(R.string.permission_denied));
        }
    }

    /**
     * Marks the conversation as viewed and joins its room, now or once the connection opens.
     * Running on every resume rejoins after onPause left the room.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (conversationId != null) {
            chatSDK.startViewingConversation(conversationId);
            if (chatSDK.getConfig().isLoggingEnabled()) {
                Log.d("ChatActivity", "👀 Started viewing conversation: " + conversationId);
            }
        }
        joinConversationWhenReady();
    }

    /**
     * Dials right away when both phone permissions are already granted; otherwise it asks for
     * both, and handlePermissionResult dials once they are granted.
     */
    public void requestCallPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

            if (receiverPhone != null) {
                AppUtility.callPhone(ChatActivity.this, receiverPhone);
            }

        } else {
            permissionLauncher.launch(new String[]{
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_PHONE_STATE
            });
        }
    }
}
