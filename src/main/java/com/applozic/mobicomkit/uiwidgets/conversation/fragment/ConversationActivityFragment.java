/*
 * Hosts the chat list as a fragment and makes sure a chat session exists before showing it. On
 * each resume it connects the publish channel, registers receivers and calls performOperation.
 * That either runs initialize at once or first connects the stored app user through
 * Applozic.connectUser and runs initialize on success. initialize loads customization settings,
 * builds the location client and places MobiComQuickConversationFragment in the child container
 * through the static addFragment, which needs the child FragmentManager that onCreateView stores
 * first. The class also takes the callbacks for permissions, camera, video, gallery, cropping,
 * location, calls and search, keeping Uris and files in fields between starting an external screen
 * and reading its result.
 */
package com.applozic.mobicomkit.uiwidgets.conversation.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.applozic.mobicomkit.Applozic;
import com.applozic.mobicomkit.ApplozicClient;
import com.applozic.mobicomkit.api.account.register.RegisterUserClientService;
import com.applozic.mobicomkit.api.account.register.RegistrationResponse;
import com.applozic.mobicomkit.api.account.user.MobiComUserPreference;
import com.applozic.mobicomkit.api.account.user.PushNotificationTask;
import com.applozic.mobicomkit.api.account.user.UserClientService;
import com.applozic.mobicomkit.api.account.user.UserLoginTask;
import com.applozic.mobicomkit.api.attachment.FileClientService;
import com.applozic.mobicomkit.api.conversation.ApplozicMqttIntentService;
import com.applozic.mobicomkit.api.conversation.Message;
import com.applozic.mobicomkit.api.conversation.MessageIntentService;
import com.applozic.mobicomkit.api.conversation.MobiComMessageService;
import com.applozic.mobicomkit.api.conversation.service.ConversationService;
import com.applozic.mobicomkit.api.people.UserIntentService;
import com.applozic.mobicomkit.broadcast.BroadcastService;
import com.applozic.mobicomkit.broadcast.ConnectivityReceiver;
import com.applozic.mobicomkit.channel.database.ChannelDatabaseService;
import com.applozic.mobicomkit.contact.AppContactService;
import com.applozic.mobicomkit.contact.BaseContactService;
import com.applozic.mobicomkit.listners.AlLoginHandler;
import com.applozic.mobicomkit.uiwidgets.AlCustomizationSettings;
import com.applozic.mobicomkit.uiwidgets.ApplozicSetting;
import com.applozic.mobicomkit.uiwidgets.ContactsChangeObserver;
import com.beldetro.pro.uikit.LocaleHelper;
import com.applozic.mobicomkit.uiwidgets.R;
import com.applozic.mobicomkit.uiwidgets.conversation.ConversationUIService;
import com.applozic.mobicomkit.uiwidgets.conversation.MessageCommunicator;
import com.applozic.mobicomkit.uiwidgets.conversation.MobiComKitBroadcastReceiver;
import com.applozic.mobicomkit.uiwidgets.conversation.activity.ChannelCreateActivity;
import com.applozic.mobicomkit.uiwidgets.conversation.activity.ContactSelectionActivity;
import com.applozic.mobicomkit.uiwidgets.conversation.activity.ConversationActivity;
import com.applozic.mobicomkit.uiwidgets.conversation.activity.MobiComAttachmentSelectorActivity;
import com.applozic.mobicomkit.uiwidgets.conversation.activity.MobiComKitActivityInterface;
import com.applozic.mobicomkit.uiwidgets.conversation.activity.MobicomLocationActivity;
import com.applozic.mobicomkit.uiwidgets.conversation.activity.OnClickReplyInterface;
import com.applozic.mobicomkit.uiwidgets.instruction.ApplozicPermissions;
import com.applozic.mobicomkit.uiwidgets.instruction.InstructionUtil;
import com.applozic.mobicomkit.uiwidgets.people.User;
import com.applozic.mobicomkit.uiwidgets.people.UserHelper;
import com.applozic.mobicomkit.uiwidgets.people.activity.MobiComKitPeopleActivity;
import com.applozic.mobicomkit.uiwidgets.people.fragment.ProfileFragment;
import com.applozic.mobicomkit.uiwidgets.uilistener.ALStoragePermission;
import com.applozic.mobicomkit.uiwidgets.uilistener.ALStoragePermissionListener;
import com.applozic.mobicomkit.uiwidgets.uilistener.MobicomkitUriListener;
import com.applozic.mobicommons.commons.core.utils.PermissionsUtils;
import com.applozic.mobicommons.commons.core.utils.Utils;
import com.applozic.mobicommons.file.FileUtils;
import com.applozic.mobicommons.json.GsonUtils;
import com.applozic.mobicommons.people.SearchListFragment;
import com.applozic.mobicommons.people.channel.Channel;
import com.applozic.mobicommons.people.contact.Contact;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Takes callbacks from child fragments, the Google location client, the search box and the storage
 * permission helper. Most of them forward to conversationUIService or to the current
 * ConversationFragment, or start another activity. The fields below carry state from a request to
 * the callback that finishes it.
 */
public class ConversationActivityFragment extends Fragment implements MessageCommunicator, MobiComKitActivityInterface, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener, ActivityCompat.OnRequestPermissionsResultCallback, MobicomkitUriListener,
        SearchView.OnQueryTextListener, OnClickReplyInterface, ALStoragePermissionListener {
    public static final String CONTACTS_GROUP_ID = "CONTACTS_GROUP_ID";
    /**
     * Request code for the system location settings screen. onActivityResult checks it and
     * reconnects googleApiClient when the GPS provider is now on, or shows a toast when it is
     * still off.
     */
    public static final int LOCATION_SERVICE_ENABLE = 1001;
    public static final String ACTIVITY_TO_OPEN_ONCLICK_OF_CALL_BUTTON_META_DATA = "activity.open.on.call.button.click";
    public static final String CONVERSATION_ID = "conversationId";
    /**
     * Request code given both to ConnectionResult.startResolutionForResult and to the Play
     * services error dialog when the location client cannot connect.
     */
    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;
    public static final String GOOGLE_API_KEY_META_DATA = "com.google.android.geo.API_KEY";
    /**
     * A geoApiKey equal to this string counts the same as an empty key, so processingLocation
     * skips the map picker and uses the fused-location path.
     */
    private static final String API_KYE_STRING = "YOUR_GEO_API_KEY";
    /**
     * Both intervals are in milliseconds, as LocationRequest expects. They only apply when
     * onConnected finds no last known location, and onLocationChanged removes the request after
     * the first fix, so at most one update is used per request.
     */
    protected static final long UPDATE_INTERVAL = 500;
    protected static final long FASTEST_INTERVAL = 1;
    protected ActionBar mActionBar;
    public static final String CONTACT = "contact";
    public static final String CHANNEL = "channel";
    private static final String CAPTURED_IMAGE_URI = "capturedImageUri";
    private static final String CAPTURED_VIDEO_URI = "capturedVideoUri";
    /**
     * Meta-data key whose value initialize stores in inviteMessage; that value becomes the text in
     * the share chooser started from the share options menu item.
     */
    private static final String SHARE_TEXT = "share_text";
    private static final String LOAD_FILE = "loadFile";
    /**
     * Intent extra flag. When the host activity's intent carries it as true, initialize skips the
     * last-seen status sync. onQuickConversationFragmentItemClick sets it on every conversation
     * intent it builds.
     */
    public static final String TAKE_ORDER = "takeOrder";
    public static final int MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 50001;
    public LinearLayout layout_2;
    /**
     * Static, so shared by every instance. manageThemeChnage compares it with the current night
     * mode on each resume and restarts the activity when the two differ.
     */
    public static Boolean currentMode = false;
    public boolean isTakePhoto, isAttachment;
    public Contact contact;
    public Snackbar snackbar;
    /**
     * Registered for the "updateChatList" action in onResume and unregistered in onPause. Its
     * onReceive does nothing, so matching broadcasts are received and dropped.
     */
    public BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    BaseContactService baseContactService;
    MobiComMessageService mobiComMessageService;
    ContactsChangeObserver observer;
    ConnectivityReceiver connectivityReceiver;
    private TextView toolbarTitle;
    private TextView toolbarSubtitle;
    protected GoogleApiClient googleApiClient;
    private LocationRequest mLocationRequest;
    /**
     * Static counter shared across instances: retry() increments it, getRetryCount reads it, and
     * initialize resets it to 0 each time it runs.
     */
    private static int retry = 0;
    private ApplozicPermissions applozicPermissions;
    public static int REQUEST_OPEN_LOCATION_SETTING = 151;
    protected MobiComKitBroadcastReceiver mobiComKitBroadcastReceiver;
    protected MobiComQuickConversationFragment quickConversationFragment;
    protected ConversationFragment conversation;
    private ALStoragePermission alStoragePermission;
    private ConversationUIService conversationUIService;
    ProfileFragment profilefragment;
    /**
     * Static child FragmentManager taken from the instance whose view was inflated most recently.
     * The static addFragment reads it and does not check it for null, so onCreateView must have
     * run first.
     */
    public static FragmentManager suppFragmentManager;
    AlCustomizationSettings alCustomizationSettings;
    String geoApiKey;
    String activityToOpenOnClickOfCallButton;
    SyncAccountStatusAsyncTask accountStatusAsyncTask;
    /**
     * Static Uri of the file the camera writes a chat photo into. imageCapture sets it and the
     * static getter exposes it, so code that handles the camera result can find the file without a
     * reference to this fragment.
     */
    private static Uri capturedImageUri;
    private SearchView searchView;
    private String searchTerm;
    public Integer currentConversationId;
    /**
     * imageUri decides which branch of the crop result runs: getCurrentImageUri sets it, while a
     * gallery pick (request code 101) clears it first. videoFileUri holds the output Uri of the
     * last video capture.
     */
    private Uri imageUri, videoFileUri;
    private static String inviteMessage;
    String contactsGroupId;
    /**
     * mediaFile is the output file of the latest chat photo or video capture. profilePhotoFile is
     * the file the cropped profile picture is uploaded with.
     */
    File mediaFile, profilePhotoFile;
    private ProgressBar chatlogin_pb;
    Bundle savedInstanceState;
    RelativeLayout childFragmentLayout;
    int resourceId;
    private ImageView conversationContactPhoto;
    private SearchListFragment searchListFragment;
    View view;
    private UserLoginTask mAuthTask = null;
    /**
     * Request code for the chat photo capture; video capture uses this value plus 3, so 11 + 3 =
     * 14.
     */
    private final int REQUEST_REGISTER_ACTION = 11;
    private Channel channel;
    String parentClientGroupKey;
    Integer parentGroupKey;
    private LinearLayout serviceDisconnectionLayout;
    /**
     * Replaces the child container with fragmentToAdd and pushes it on the back stack under tag.
     * If the stack already holds more than one entry, and the tag is neither message info nor user
     * profile, and state is not saved, the top entry is popped first. Example: with
     * [MobiComQuickConversationFragment, ConversationFragment] on the stack, adding another
     * ConversationFragment pops the old one and commits the new one, so the count stays at 2. The
     * two exempt tags stack on top, and back then returns to the screen beneath them.
     */
    public static void addFragment(final FragmentActivity fragmentActivity, Fragment fragmentToAdd, String tag) {

        FragmentManager supportFragmentManager = suppFragmentManager;
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.layout_child_activity, fragmentToAdd, tag);

        if (suppFragmentManager.getBackStackEntryCount() > 1 && !"messageInfoFagment".equalsIgnoreCase(tag) && !"userProfilefragment".equalsIgnoreCase(tag) && !supportFragmentManager.isStateSaved()) {
            supportFragmentManager.popBackStackImmediate();
        }

        fragmentTransaction.addToBackStack(tag);


        // Turning optimization off makes the pop and the replace run in the order written, without
        // merging or reordering. commitAllowingStateLoss lets the commit go through even after
        // state was saved, at the cost of the change being lost if the activity is recreated.
        fragmentTransaction.setAllowOptimization(false);
        fragmentTransaction.commitAllowingStateLoss();
    }

    public static Uri getCapturedImageUri() {
        return capturedImageUri;
    }

    public static void setCapturedImageUri(Uri capturedImageUri) {
        ConversationActivityFragment.capturedImageUri = capturedImageUri;
    }

    /**
     * Hides layout_2 and shows a long snackbar anchored on it, with a yellow OK action, an error
     * background and up to five lines of text. Any exception, for example getString on a detached
     * fragment, is swallowed, and then no message appears.
     */
    public void showErrorMessageView(String message) {
        try {
            layout_2.setVisibility(View.GONE);
            snackbar = Snackbar.make(layout_2, message, Snackbar.LENGTH_LONG).setAction(getString(R.string.ok_alert), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses whatever the snackbar field points to when OK is tapped. A
                    // showSnackBar call made since then has replaced the field, so the tap
                    // dismisses that newer snackbar.
                    snackbar.dismiss();
                }
            });
            snackbar.setDuration(Snackbar.LENGTH_LONG);

            ViewGroup group = (ViewGroup) snackbar.getView();
            TextView textView = (TextView) group.findViewById(R.id.snackbar_action);
            textView.setTextColor(Color.YELLOW);
            group.setBackgroundColor(getResources().getColor(R.color.error_background_color));
            TextView textView1 = (TextView) group.findViewById(R.id.snackbar_text);
            textView1.setMaxLines(5);
            snackbar.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void retry() {
        // Increments the static counter, so every instance sees the same count; initialize resets
        // it to 0.
        retry++;
    }

    @Override
    public int getRetryCount() {
        return retry;
    }

    public void dismissErrorMessage() {
        // Dismisses the most recent snackbar stored in the field, whether it came from
        // showErrorMessageView, showSnackBar or a call path.
        if (snackbar != null) {
            snackbar.dismiss();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with Applozic.connectPublish in onResume, so the publish connection is only open
        // while the fragment is visible.
        Applozic.disconnectPublish(getActivity());
    }

    @Override
    public void onResume() {
        // The order matters: connect publish, register the update receiver, make sure the local
        // broadcast receiver exists, then run performOperation. The theme check runs last, because
        // it may finish the activity.
        super.onResume();
        Applozic.connectPublish(getActivity());
        if (updateReceiver != null && this.getActivity() != null) {
            this.getActivity().registerReceiver(updateReceiver, new IntentFilter("updateChatList"));
        }
        Log.e("REQUEST_REGISTER_ACTION", "ONRESUE");


        if (mobiComKitBroadcastReceiver == null) {
            mobiComKitBroadcastReceiver = new MobiComKitBroadcastReceiver(getActivity());
        }

        // Only when the chat preference already holds a registered user. Unregistering before
        // registering keeps a single registration across repeated resumes, because
        // LocalBroadcastManager would otherwise add another entry for the same receiver. The MQTT
        // service is then started with subscribe set to true.
        if(MobiComUserPreference.getInstance(getActivity()).isRegistered()){
            if (mobiComKitBroadcastReceiver != null) {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mobiComKitBroadcastReceiver);
                LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mobiComKitBroadcastReceiver, BroadcastService.getIntentFilter());
                Intent intentMqtt = new Intent(getActivity(), ApplozicMqttIntentService.class);
                intentMqtt.putExtra("subscribe", true);
                getActivity().startService(intentMqtt);
            }
        }
            // Runs whether or not the chat preference was registered above; performOperation
            // itself decides between initialize and chatRegister.
            performOperation();

        manageThemeChnage();

        // Sends a "CHAT_COUNT" local broadcast with no extras on every resume, whatever path
        // performOperation took.
        Intent intent = new Intent("CHAT_COUNT");
       LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

    }

    /**
     * If the night-mode setting no longer matches currentMode, sets the matching theme, finishes
     * the activity and starts it again with its own intent. Passing 0 and 0 to
     * overridePendingTransition removes the animations, so the restart looks like an in-place
     * redraw.
     */
    private void manageThemeChnage() {
        Activity activity = getActivity();
        if (activity != null && !currentMode.equals(LocaleHelper.isNightMode(getActivity()))) {
            activity.setTheme(LocaleHelper.isNightMode(activity) ? R.style.DarkTheme : R.style.LightTheme);
            activity.finish();
            activity.overridePendingTransition(0, 0);
            activity.startActivity(activity.getIntent());
            activity.overridePendingTransition(0, 0);
        }
    }


    /**
     * Does nothing unless the app-level user is registered. Without internet it only shows the
     * error snackbar, so initialize does not run and no list fragment is added on that resume.
     * Otherwise a registered chat preference leads straight to initialize, and an unregistered one
     * to chatRegister with the stored user. initialize therefore runs again on every resume that
     * reaches that branch.
     */
    private void performOperation() {
        if (UserHelper.isRegistered()) {
            if (!Utils.isInternetAvailable(getActivity())) {
                showErrorMessageView(getResources().getString(R.string.internet_connection_not_available));
            } else {
                if (MobiComUserPreference.getInstance(this.getActivity()).isRegistered()) {
                    initialize();
                } else {
                    chatRegister(UserHelper.getStoredUser());
                }
            }
            Log.e("registerResponse", "succ");
        }
    }

    /**
     * Builds a chat user from the app user: the user number serves as user id, password and
     * contact number. String concatenation turns a null field into the text "null". The progress
     * bar stays visible until one of the two login callbacks hides it.
     */
    private void chatRegister(User userChat) {
        chatlogin_pb.setVisibility(View.VISIBLE);
        com.applozic.mobicomkit.api.account.user.User userChat2 = new com.applozic.mobicomkit.api.account.user.User();
        userChat2.setUserId("" + userChat.getUserNumber());
        userChat2.setPassword("" + userChat.getUserNumber());
        userChat2.setDisplayName("" + userChat.getUserName());
        userChat2.setContactNumber("" + userChat.getUserNumber());
        userChat2.setImageLink("" + userChat.getUserPhoto());
        userChat2.setAuthenticationTypeId(com.applozic.mobicomkit.api.account.user.User.AuthenticationType.APPLOZIC.getValue());

        Applozic.connectUser(getActivity(), userChat2, new AlLoginHandler() {
            @Override
            public void onSuccess(RegistrationResponse registrationResponse, Context context) {
                // On success, nothing more happens if the fragment has been detached. Otherwise,
                // while the app user is still registered, it refreshes the push token, marks the
                // chat login and runs initialize. It also turns on context-based chat and dial
                // handling, re-registers the local receiver once and subscribes over MQTT, as
                // onResume does for already-registered users.
                chatlogin_pb.setVisibility(View.GONE);
                Log.e("jsonresponseReg", "succ:" + registrationResponse);
                if (getActivity() == null) {
                    return;
                }
                if (UserHelper.isRegistered()) {
                    notiTokenRefresh();
                    UserHelper.setChatLogin(true);
                    initialize();
                    ApplozicClient.getInstance(context).setContextBasedChat(true).setHandleDial(true);
                    // mobiComKitBroadcastReceiver was created in onResume before performOperation,
                    // so it exists here; the unregister-then-register pair leaves one registration
                    // even though initialize just registered it too.
                    LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mobiComKitBroadcastReceiver);
                    LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mobiComKitBroadcastReceiver, BroadcastService.getIntentFilter());
                    Intent intent = new Intent(getActivity(), ApplozicMqttIntentService.class);
                    intent.putExtra("subscribe", true);
                    getActivity().startService(intent);
                }
            }

            @Override
            public void onFailure(RegistrationResponse registrationResponse, Exception exception) {
                // On failure, only the progress bar is hidden and a toast shows the exception
                // message when both exist; nothing is retried, so the next resume calls
                // chatRegister again.
                chatlogin_pb.setVisibility(View.GONE);
                Log.e("jsonresponseREg", "failure:" + exception);
                if (getActivity() != null && exception != null && exception.getMessage() != null) {
                    Toast.makeText(getActivity(), "" + exception.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Only for a registered chat preference: asks Firebase Messaging for the current token in the
     * background and, when that succeeds, hands it to PushNotificationTask. The listener only logs
     * success or failure. A failed token fetch logs a warning and sends nothing.
     */
    private void notiTokenRefresh() {
        if (MobiComUserPreference.getInstance(getActivity()).isRegistered()) {
            PushNotificationTask.TaskListener notificationTaskListenerChat = new PushNotificationTask.TaskListener() {
                @Override
                public void onSuccess(final RegistrationResponse registrationResponse) {
                    Log.e("registrationResponse:", "" + registrationResponse);
                }

                @Override
                public void onFailure(RegistrationResponse registrationResponse, Exception exception) {
                    Log.e("registrationResponse", "" + registrationResponse);

                }
            };
            // The try covers only the synchronous call that starts the token request. The
            // completion lambda runs later outside it and reads getActivity() at that moment, not
            // when the request was made.
            try {
                FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        Log.w("TAG", "Fetching FCM registration token failed", task.getException());
                        return;
                    }
                    String token = task.getResult();
                    PushNotificationTask pushNotificationTask = null;
                    pushNotificationTask = new PushNotificationTask(token, notificationTaskListenerChat, getActivity());
                    pushNotificationTask.execute((Void) null);
                });
            } catch (NullPointerException e) {

            }

        }
    }


    @Override
    public void onPause() {
        // Mirrors the registration in onResume, so the update receiver is only registered while
        // the fragment is resumed.
        if (updateReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(updateReceiver);
        }
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and the services are built only once per instance; later calls
        // return the cached view. The static child FragmentManager is also captured only on that
        // first inflation.
        if (view == null) {
            view = inflater.inflate(R.layout.quickconversion_activity2, container, false);
            suppFragmentManager = getChildFragmentManager();
            this.layout_2 = (LinearLayout) view.findViewById(R.id.footerAd);
            this.childFragmentLayout = (RelativeLayout) view.findViewById(R.id.layout_child_activity);
            this.serviceDisconnectionLayout = (LinearLayout) view.findViewById(R.id.serviceDisconnectionLayout);
            this.chatlogin_pb = (ProgressBar) view.findViewById(R.id.chatlogin_pb);
            this.savedInstanceState = savedInstanceState;
            baseContactService = new AppContactService(this.getActivity());
            conversationUIService = new ConversationUIService(this.getActivity(), this);
            mobiComMessageService = new MobiComMessageService(this.getActivity(), MessageIntentService.class);
            quickConversationFragment = new MobiComQuickConversationFragment();

            connectivityReceiver = new ConnectivityReceiver();

        }
        return view;

    }

    private void initialize( ) {
        // Parses the customization JSON when the settings file has content and falls back to
        // default settings otherwise, so alCustomizationSettings is never null after this method
        // runs.
        String settingsJson = FileUtils.loadSettingsJsonFile(getActivity().getApplicationContext());

        if (!TextUtils.isEmpty(settingsJson)) {
            alCustomizationSettings = (AlCustomizationSettings) GsonUtils.getObjectFromJson(settingsJson, AlCustomizationSettings.class);
        } else {
            alCustomizationSettings = new AlCustomizationSettings();
        }

        geoApiKey = Utils.getMetaDataValue(getActivity().getApplicationContext(), GOOGLE_API_KEY_META_DATA);
        activityToOpenOnClickOfCallButton = Utils.getMetaDataValue(getActivity().getApplicationContext(), ACTIVITY_TO_OPEN_ONCLICK_OF_CALL_BUTTON_META_DATA);

        // The permission helper anchors its prompts on layout_2. A new ProfileFragment is created
        // on each run and given the same settings, replacing any earlier instance.
        applozicPermissions = new ApplozicPermissions(getActivity(), layout_2);
        profilefragment = new ProfileFragment();
        profilefragment.setAlCustomizationSettings(alCustomizationSettings);
        contactsGroupId = MobiComUserPreference.getInstance(getActivity()).getContactsGroupId();
        inviteMessage = Utils.getMetaDataValue(getActivity().getApplicationContext(), SHARE_TEXT);
        retry = 0;
        // When the service is disconnected, only the disconnection layout is shown: the quick
        // conversation fragment is not added and search has no target fragment. Otherwise the
        // quick list becomes the search target and is placed in the child container.
        if (ApplozicClient.getInstance(getActivity()).isServiceDisconnected()) {
            serviceDisconnectionLayout.setVisibility(View.VISIBLE);
        } else {
          setSearchListFragment(quickConversationFragment);
            addFragment(this.getActivity(), quickConversationFragment, "MobiComQuickConversationFragment");
        }
        InstructionUtil.showInfo(getActivity(), R.string.info_message_sync, BroadcastService.INTENT_ACTIONS.INSTRUCTION.toString());
        // The location client is only built here. processingLocation connects it later, as does
        // onActivityResult after the settings screen, and onConnected then reads the location.
        googleApiClient = new GoogleApiClient.Builder(getActivity().getApplicationContext())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();


        // Enqueues the last-seen status sync unless the host intent carries TAKE_ORDER as true; a
        // missing extra counts as false.
        if (!Boolean.valueOf(getActivity().getIntent().getBooleanExtra(TAKE_ORDER, false))) {
            Intent intent = new Intent(getActivity(), UserIntentService.class);
            intent.putExtra("USER_LAST_SEEN_AT_STATUS", true);
            UserIntentService.enqueueWork(getActivity(), intent);
        }

        if (ApplozicClient.getInstance(getActivity()).isAccountClosed() || ApplozicClient.getInstance(getActivity()).isNotAllowed()) {
            // The current snackbar field is passed in and may be null; the task shows its account
            // message only when that snackbar and layout_2 are both still reachable.
            accountStatusAsyncTask = new SyncAccountStatusAsyncTask(getActivity(), layout_2, snackbar);
            accountStatusAsyncTask.execute();
        }

        // Registered with the activity on every run of initialize; onDestroy unregisters it.
        getActivity().registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        if (getActivity().getIntent() != null) {
            // A "groupIdNameContacts" list takes precedence over "groupIdListContacts", and the
            // preference flag records which kind was used. The HashSet drops duplicate ids. An
            // empty set leaves the stored group id list as it was.
            Set<String> contactIdsList = new HashSet<>();
            if(getActivity().getIntent().getStringArrayListExtra("groupIdNameContacts") != null) {
                MobiComUserPreference.getInstance(getActivity()).setIsContactGroupNameList(true);
                contactIdsList.addAll(getActivity().getIntent().getStringArrayListExtra("groupIdNameContacts"));
            } else if(getActivity().getIntent().getStringArrayListExtra("groupIdListContacts") != null) {
                MobiComUserPreference.getInstance(getActivity()).setIsContactGroupNameList(false);
                contactIdsList.addAll(getActivity().getIntent().getStringArrayListExtra("groupIdListContacts"));
            }
            if (!contactIdsList.isEmpty()) {
                MobiComUserPreference.getInstance(getActivity()).setContactGroupIdList(contactIdsList);
            }
        }

        if (mobiComKitBroadcastReceiver == null) {
            mobiComKitBroadcastReceiver = new MobiComKitBroadcastReceiver(getActivity());
        }

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mobiComKitBroadcastReceiver);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mobiComKitBroadcastReceiver, BroadcastService.getIntentFilter());
        // The contacts observer is registered at most once per instance, because the null check
        // skips it once set, and only when device contact sync is enabled; onDestroy unregisters
        // it.
        if (Applozic.getInstance(getActivity()).isDeviceContactSync() && observer == null) {
            observer = new ContactsChangeObserver(null, this.getActivity());
            getActivity().getApplicationContext().getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, observer);

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result first goes to conversationUIService, then to the gallery and camera crop
        // handling, then to the crop and location-settings checks below. Any exception is printed
        // and the remaining steps are skipped.
        try {
            this.conversationUIService.onActivityResult(requestCode, resultCode, data);
            handleOnActivityResult(requestCode, data);

            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                Activity activity = getActivity();
                if (resultCode == Activity.RESULT_OK) {
                    // A successful crop result without data ends processing here.
                    if (data == null)
                        return;

                    // A non-null imageUri means the photo came from getCurrentImageUri, which also
                    // set profilePhotoFile, so the cropped Uri is uploaded with that existing
                    // file. Gallery picks cleared imageUri, so the else branch creates a new file
                    // named "JPEG_" plus a yyyyMMdd_HHmmss timestamp plus "_.jpeg" and uploads
                    // with it.
                    if (imageUri != null) {

                        imageUri = result.getUri();
                        if (imageUri != null) {

                            if (profilefragment != null) {
                                profilefragment.handleProfileimageUpload(true, imageUri, profilePhotoFile);
                            }
                        }

                    } else {
                        imageUri = result.getUri();
                        Date date = new Date();
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

                        File file = FileClientService.getFilePath("JPEG_" + dateFormat.format(date) + "_" + ".jpeg", getActivity(), "image/jpeg");
                        profilePhotoFile = file;
                        if (imageUri != null) {

                            if (profilefragment != null) {
                                profilefragment.handleProfileimageUpload(true, imageUri, file);
                            }
                        }
                    }
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    // A crop error is only logged; the profile photo stays unchanged.
                    Utils.printLog(activity, "", "Cropping failed:" + result.getError());
                }

            }
            // resultCode is not consulted, because the settings screen gives no useful result; the
            // GPS provider state is read directly instead.
            if (requestCode == ConversationActivityFragment.LOCATION_SERVICE_ENABLE) {
                final LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    googleApiClient.connect();
                } else
                    Toast.makeText(getActivity(), R.string.unable_to_fetch_location, Toast.LENGTH_LONG).show();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Case 101 is the gallery pick started by processGalleryPhotoSelection: it clears imageUri so
     * the crop result takes the gallery branch, and crops the picked Uri, or null when there is no
     * data. Case 102 crops the Uri getCurrentImageUri stored in imageUri. resultCode is not passed
     * here, so a cancelled pick still reaches beginCrop.
     */
    public void handleOnActivityResult(int requestCode, Intent data) {
        switch (requestCode) {
            case 101:
                Uri selectedImageUri2 = null;

                if (data == null) {
                    selectedImageUri2 = null;
                } else {
                    selectedImageUri2 = data.getData();
                }
                imageUri = null;
                beginCrop(selectedImageUri2);

                break;
            case 102:
                beginCrop(imageUri);
                break;
        }
    }

    /**
     * Opens the image cropper with guidelines hidden and multi-touch on. It is started from the
     * host activity, so the crop result arrives through the activity and reaches the crop branch
     * of onActivityResult when it is forwarded here. Any exception, including one for a null
     * source, is printed and no cropper opens.
     */
    void beginCrop(Uri source) {
        try {
            CropImage.activity(source)
                    .setGuidelines(CropImageView.Guidelines.OFF)
                    .setMultiTouchEnabled(true)
                    .start(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Request code 0 is storage. The listener stored by checkPermission is told the outcome
        // before the snackbar appears.
        if (requestCode == 0) {
            if (alStoragePermission != null) {
                alStoragePermission.onAction(PermissionsUtils.verifyPermissions(grantResults));
            }

            // Received permission result for storage permission.
            if (PermissionsUtils.verifyPermissions(grantResults)) {
                showSnackBar(R.string.storage_permission_granted);
                // The pending-attachment flag is cleared before processAttachment runs, so a later
                // storage grant does not open the selector a second time.
                if (isAttachment) {
                    isAttachment = false;
                    processAttachment();
                }
                // Cool, we have Storage permission
            } else {
                showSnackBar(R.string.storage_permission_not_granted);
            }
        } else if (requestCode == 1) {
            // Received permission result for location permission.
            if (PermissionsUtils.verifyPermissions(grantResults)) {
                showSnackBar(R.string.location_permission_granted);
                processingLocation();
            } else {
                showSnackBar(R.string.location_permission_not_granted);
            }
        } else if (requestCode == 2) {
            // Received permission result for Phone state permission.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showSnackBar(R.string.phone_state_permission_granted);
            } else {
                showSnackBar(R.string.phone_state_permission_not_granted);
            }

        } else if (requestCode == 4) {
            // Received permission result for Phone call permission.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showSnackBar(R.string.phone_call_permission_granted);
                // Retries the call with the contact and conversation id that processCall stored
                // before it asked for the permission.
                processCall(contact, currentConversationId);
            } else {
                showSnackBar(R.string.phone_call_permission_not_granted);
            }

        } else if (requestCode == 3) {
            // Received permission result for Audio Record permission.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showSnackBar(R.string.record_audio_permission_granted);
                showAudioRecordingDialog();
                // Cool, we have Microphone permission
            } else {
                showSnackBar(R.string.record_audio_permission_not_granted);
            }

        } else if (requestCode == 5) {
            // Received permission result for camera permission.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showSnackBar(R.string.phone_camera_permission_granted);

                // isTakePhoto, set through isTakePhoto(boolean), decides whether a camera grant
                // resumes photo capture or video recording.
                if (isTakePhoto) {
                    processCameraAction();
                } else {
                    processVideoRecording();
                }
            } else {
                showSnackBar(R.string.phone_camera_permission_not_granted);
            }


        } else if (requestCode == 7) {
            // Received permission result for camera permission for the profile photo.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showSnackBar(R.string.phone_camera_permission_granted);
                // Codes 7 and 8 both resume the profile photo choice once granted; nothing happens
                // when no ProfileFragment exists yet.
                if (profilefragment != null) {
                    profilefragment.processPhotoOption();
                }
            } else {
                showSnackBar(R.string.phone_camera_permission_not_granted);
            }
        } else if (requestCode == 8) {
            // Received permission result for storage permission for the profile photo.
            if (PermissionsUtils.verifyPermissions(grantResults)) {
                showSnackBar(R.string.storage_permission_granted);
                if (profilefragment != null) {
                    profilefragment.processPhotoOption();
                }
                // Cool, we have Storage permission
            } else {
                showSnackBar(R.string.storage_permission_not_granted);
            }
        } else if (requestCode == 9) {
            // Received permission result for camera and audio permissions.
            if (PermissionsUtils.verifyPermissions(grantResults)) {
                // The camera-and-audio result only shows a snackbar. A call or video call that
                // asked for it is not resumed; the user has to start it again.
                showSnackBar(R.string.phone_camera_and_audio_permission_granted);
            } else {
                showSnackBar(R.string.audio_or_camera_permission_not_granted);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions,
                    grantResults);
        }
    }

    /**
     * Uses the map picker (request code 10) when map sharing is enabled and geoApiKey is neither
     * empty nor the default key string. Otherwise, with GPS off, a dialog that cannot be cancelled
     * offers the settings screen or cancels with a toast. With GPS on, the location client is
     * reconnected.
     */
    public void processingLocation() {

        if (alCustomizationSettings.isLocationShareViaMap() && !TextUtils.isEmpty(geoApiKey) && !API_KYE_STRING.equals(geoApiKey)) {
            Intent mobicomLocationActivity = new Intent(getActivity(), MobicomLocationActivity.class);
            startActivityForResult(mobicomLocationActivity, 10);
        } else {
            final LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.location_services_disabled_title)
                        .setMessage(R.string.location_services_disabled_message)
                        .setCancelable(false)
                        .setPositiveButton(R.string.location_service_settings,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        startActivityForResult(intent, ConversationActivityFragment.LOCATION_SERVICE_ENABLE);
                                    }
                                }
                        )
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                Toast.makeText(getActivity(), R.string.location_sending_cancelled, Toast.LENGTH_LONG).show();
                            }
                        });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            } else {
                // Disconnecting first makes connect() start a new connection, so onConnected runs
                // again and fetches a location on every request, even if the client was already
                // connected.
                googleApiClient.disconnect();
                googleApiClient.connect();
            }
        }
    }

    public void processLocation() {
        // From Marshmallow on, the runtime location check runs first, and a grant under request
        // code 1 calls processingLocation from onRequestPermissionsResult; older versions go
        // straight to processingLocation.
        if (Utils.hasMarshmallow()) {
            ApplozicPermissions applozicPermissions = new ApplozicPermissions(getActivity(), layout_2);
            applozicPermissions.checkRuntimePermissionForLocation();
        } else {
            processingLocation();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        int i = item.getItemId();
        // With a contacts group id set and no internet, the picker is limited to that group's
        // members read from the local channel database. If the lookup returns null, nothing opens.
        // Online, or without a group id, the default contact picker starts.
        if (i == R.id.start_new) {

            if (!TextUtils.isEmpty(contactsGroupId)) {
                if (Utils.isInternetAvailable(getActivity())) {
                    conversationUIService.startContactActivityForResult();
                } else {
                    Intent intent = new Intent(getActivity(), MobiComKitPeopleActivity.class);
                    String[] userIdArray = ChannelDatabaseService.getInstance(getActivity()).getChannelMemberByName(contactsGroupId, null);
                    if (userIdArray != null) {
                        conversationUIService.startContactActivityForResult(intent, null, null, userIdArray);
                    }

                }
            } else {
                conversationUIService.startContactActivityForResult();
            }

        } else if (i == R.id.conversations) {
            // Opens channel creation preset to a public group; the broadcast item below opens
            // contact selection with the broadcast group type instead.
            Intent intent = new Intent(getActivity(), ChannelCreateActivity.class);
            intent.putExtra(ChannelCreateActivity.GROUP_TYPE, Channel.GroupType.PUBLIC.getValue().intValue());
            startActivity(intent);

        } else if (i == R.id.broadcast) {
            Intent intent = new Intent(getActivity(), ContactSelectionActivity.class);
            intent.putExtra("GROUP_TYPE", Channel.GroupType.BROADCAST.getValue().intValue());
            startActivity(intent);

        } else if (i == R.id.refresh) {
            Toast.makeText(getActivity(), getString(R.string.info_message_sync), Toast.LENGTH_LONG).show();
            // The toast is shown before the sync starts; SyncMessagesAsyncTask gives no feedback
            // when it finishes.
            new SyncMessagesAsyncTask(getActivity()).execute();

        } else if (i == R.id.shareOptions) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setAction(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, inviteMessage);
            startActivity(Intent.createChooser(intent, "Share Via"));

            // Only the share item returns the superclass result; every other branch falls through
            // to return false.
            return super.onOptionsItemSelected(item);
        }else if (i == R.id.applozicUserProfile) {

                // The tag "ProfileFragment" is not one of the two tags addFragment exempts, so a
                // back stack deeper than one entry loses its top entry before the profile is
                // shown.
                profilefragment.setApplozicPermissions(applozicPermissions);
                addFragment(this.getActivity(), profilefragment, "ProfileFragment");
        }else if (i == R.id.logout) {

            // Logout only happens when a logout target class is configured and can be loaded. The
            // user is logged out and that class starts in a new cleared task, and this activity
            // finishes. An unknown class name is printed and the user stays logged in.
            Class<?> aClass = null;
            try {
                if (!TextUtils.isEmpty(alCustomizationSettings.getLogoutPackage())) {
                    aClass = Class.forName(alCustomizationSettings.getLogoutPackage().trim());
                    if (aClass != null) {
                        UserClientService userClientService = new UserClientService(getActivity());
                        userClientService.logout();
                        Toast.makeText(getActivity().getBaseContext(), getString(R.string.user_logout_info), Toast.LENGTH_SHORT).show();
                        Intent start = new Intent(getActivity(), aClass);
                        start.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(start);
                        getActivity().finish();
                    }
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

        }
        return false;
    }

    @Override
    public void onQuickConversationFragmentItemClick(View view, Contact contact, Channel channel, Integer conversationId, String searchString) {

        // The contact branch wins when both contact and channel are given. With neither, the
        // prepared intent is never started.
        Intent intent = new Intent(getActivity(), ConversationActivity.class);
        intent.putExtra("searchString", searchString);
        intent.putExtra("CONVERSATION_ID", conversationId);
        intent.putExtra(TAKE_ORDER, true);

        if (contact != null) {
            intent.putExtra("userId", contact.getUserId());
            intent.putExtra("displayName", contact.getDisplayName());
            intent.putExtra(TAKE_ORDER, true);
            startActivity(intent);
        } else if (channel != null) {
            intent.putExtra("groupId", channel.getKey());
            intent.putExtra("displayName", channel.getName());
            startActivity(intent);
        }
    }


    @Override
    public void startContactActivityForResult() {
        conversationUIService.startContactActivityForResult();
    }

    /**
     * Adds a conversation screen under the "ConversationFragment" tag and keeps it as
     * conversation, the target for location attachments and reply clicks.
     */
    public void addFragment(ConversationFragment mobiComConversationFragment) {
        addFragment(getActivity(), mobiComConversationFragment, "ConversationFragment");
        this.conversation = mobiComConversationFragment;

    }

    public boolean isFromSearch() {
        // Returns true, after stopping the search and collapsing the box, only when the search box
        // is expanded and the quick conversation list is visible; callers can then treat the back
        // press as handled.
        if (searchView != null && !searchView.isIconified() && quickConversationFragment != null && quickConversationFragment.isVisible()) {
            quickConversationFragment.stopSearching();
            searchView.onActionViewCollapsed();
            return true;
        }
        return false;
    }

    @Override
    public void updateLatestMessage(Message message, String formattedContactNumber) {
        conversationUIService.updateLatestMessage(message, formattedContactNumber);
    }

    @Override
    public void removeConversation(Message message, String formattedContactNumber) {
        conversationUIService.removeConversation(message, formattedContactNumber);
    }

    @Override
    public void onConnected(Bundle bundle) {
        try {
            // Without fine or coarse location permission the method returns silently, and no
            // location is attached.
            if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            android.location.Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            // With no cached location, a toast says the app is waiting and a high-accuracy request
            // is registered; onLocationChanged then attaches the first fix. Any exception, such as
            // a detached fragment, is swallowed.
            if (mLastLocation == null) {
                Toast.makeText(getActivity(), R.string.waiting_for_current_location, Toast.LENGTH_SHORT).show();
                mLocationRequest = new LocationRequest();
                mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                mLocationRequest.setInterval(UPDATE_INTERVAL);
                mLocationRequest.setFastestInterval(FASTEST_INTERVAL);

                LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, mLocationRequest, this);
            }


            // A cached location is attached at once, but only if a conversation screen has been
            // added through addFragment(ConversationFragment).
            if (mLastLocation != null && conversation != null) {
                conversation.attachLocation(mLastLocation);
            }
        } catch (Exception e) {
        }
    }


    @Override
    public void onConnectionSuspended(int i) {
        // A suspended connection is only logged; no reconnect is attempted here.
        Log.w(this.getClass().getSimpleName(), "onConnectionSuspended() called.");
    }

    @Override
    public void onLocationChanged(Location location) {
        try {
            // Updates are removed before the location is attached, so each request sends at most
            // one location to the conversation.
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            if (conversation != null && location != null) {
                conversation.attachLocation(location);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

        // Starts Play services' own resolution screen when one exists; otherwise shows Play
        // services' error dialog for the error code.
        if (connectionResult.hasResolution()) {
            try {
                connectionResult.startResolutionForResult(this.getActivity(), CONNECTION_FAILURE_RESOLUTION_REQUEST);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {
            showErrorDialog(connectionResult.getErrorCode());
        }
    }


    public void setChildFragmentLayoutBG() {
        // The two setters switch the child container between the list background colour and
        // transparent.
        childFragmentLayout.setBackgroundResource(R.color.conversation_list_all_background);
    }

    public void setChildFragmentLayoutBGToTransparent() {
        childFragmentLayout.setBackgroundResource(android.R.color.transparent);
    }

    void showErrorDialog(int code) {
        GooglePlayServicesUtil.getErrorDialog(code, getActivity(), CONNECTION_FAILURE_RESOLUTION_REQUEST).show();
    }

    public Contact getContact() {
        return contact;
    }

    public Channel getChannel() {
        return channel;
    }

    public Integer getConversationId() {
        return currentConversationId;
    }

    /**
     * Left empty, so none of the capture Uris, files or flags held in instance fields are saved
     * for recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }



    public void showSnackBar(int id) {

        // Replaces the snackbar field, so dismissErrorMessage and the OK action of an earlier
        // error snackbar act on this one afterwards.
        snackbar = Snackbar.make(layout_2, id, Snackbar.LENGTH_SHORT);
        snackbar.show();
    }

    public Uri getVideoFileUri() {
        return videoFileUri;
    }

    public void setVideoFileUri(Uri videoFileUri) {
        this.videoFileUri = videoFileUri;
    }

    /**
     * Despite the query-like names, this method and isAttachment(boolean) below only set flags
     * that the permission results read later.
     */
    public void isTakePhoto(boolean istakePhoto) {
        this.isTakePhoto = istakePhoto;

    }

    public void isAttachment(boolean isAttachment) {
        this.isAttachment = isAttachment;
    }

    public File getFileObject() {
        return mediaFile;
    }

    public void showAudioRecordingDialog() {
        // When the permission check reports true on Marshmallow or later, the audio permission is
        // requested and a grant under code 3 calls this method again. With the permission granted,
        // the recording dialog is added to the activity's fragment manager and back stack.
        // Otherwise the configured message, or the default one, is shown.
        if (Utils.hasMarshmallow() && PermissionsUtils.checkSelfPermissionForAudioRecording(getActivity())) {
            ApplozicPermissions permissions = new ApplozicPermissions(getActivity(), layout_2);
            permissions.requestAudio();
        } else if (PermissionsUtils.isAudioRecordingPermissionGranted(getActivity())) {
            FragmentManager manager = getActivity().getSupportFragmentManager();
            AudioMessageFragment audioRecordingDialogFragment = AudioMessageFragment.newInstance();
            FragmentTransaction fragmentTransaction = manager.beginTransaction().add(audioRecordingDialogFragment, "AudioMessageFragment");
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            if (alCustomizationSettings.getAudioPermissionNotFoundMsg() == null) {
                showSnackBar(R.string.applozic_audio_permission_missing);
                return;
            }
            snackbar = Snackbar.make(layout_2, alCustomizationSettings.getAudioPermissionNotFoundMsg(), Snackbar.LENGTH_SHORT);
            snackbar.show();
        }
    }

    public void processVideoCall(Contact contact, Integer tempConversationId) {
        // The contact is looked up again by its ids, and nothing happens unless IP calls are
        // enabled. On Marshmallow or later, missing camera and microphone permission triggers a
        // request, and the call is not retried after the grant. Otherwise the configured video
        // call activity starts with the contact's user id. Any failure, such as an unknown class
        // name, is printed.
        this.contact = baseContactService.getContactById(contact.getContactIds());
        if (ApplozicClient.getInstance(getActivity().getApplicationContext()).isIPCallEnabled()) {
            try {
                if (Utils.hasMarshmallow() && !PermissionsUtils.checkPermissionForCameraAndMicrophone(getActivity())) {
                    applozicPermissions.checkRuntimePermissionForCameraAndAudioRecording();

                } else {

                    Class voipPluginClass = Class.forName(ApplozicSetting.getInstance(getActivity()).getActivityCallback(ApplozicSetting.RequestCode.VIDEO_CALL));
                    Intent intent = new Intent(getActivity(), voipPluginClass);
                    intent.putExtra("CONTACT_ID", this.contact.getUserId());
                    startActivity(intent);
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    public void processCall(Contact contact, Integer tempConversationId) {
        // Stores the contact and conversation id first, so a phone-permission grant under code 4
        // can call this method again with the same values.
        this.contact = baseContactService.getContactById(contact.getContactIds());
        currentConversationId = tempConversationId;

        try {
            // With IP calls enabled, an audio call starts in the configured call activity once
            // camera and microphone permission are present. Otherwise the first option that
            // applies is used: the call-button activity from meta-data, a dialer prefilled without
            // calling, a request for call permission, a direct call, or a snackbar.
            if (ApplozicClient.getInstance(getActivity().getApplicationContext()).isIPCallEnabled()) {
                if (Utils.hasMarshmallow() && !PermissionsUtils.checkPermissionForCameraAndMicrophone(getActivity())) {
                    applozicPermissions.checkRuntimePermissionForCameraAndAudioRecording();
                    return;
                }
                Class voipPluginClass = Class.forName(ApplozicSetting.getInstance(getActivity()).getActivityCallback(ApplozicSetting.RequestCode.AUDIO_CALL));
                Intent intent = new Intent(getActivity(), voipPluginClass);
                intent.putExtra("CONTACT_ID", this.contact.getUserId());
                startActivity(intent);

            } else {
                if (activityToOpenOnClickOfCallButton != null) {
                    Intent intent = new Intent(getActivity(), Class.forName(activityToOpenOnClickOfCallButton));
                    // A conversation id adds its topic id to the intent; the contact object itself
                    // is passed whole as "CONTACT".
                    if (currentConversationId != null) {
                        intent.putExtra("TOPIC_ID", ConversationService.getInstance(getActivity()).getConversationByConversationId(currentConversationId).getTopicId());
                    }
                    intent.putExtra("CONTACT", this.contact);
                    startActivity(intent);
                } else if (alCustomizationSettings.isShowActionDialWithOutCalling()) {
                    // An empty contact number starts nothing. Otherwise the number is trimmed and
                    // prefixed, so " 12345 " becomes "tel:12345"; ACTION_DIAL only fills in the
                    // dialer, so it needs no call permission.
                    String phoneNumber = "";
                    if (!TextUtils.isEmpty(this.contact.getContactNumber())) {
                        phoneNumber = "tel:" + this.contact.getContactNumber().trim();
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse(phoneNumber));
                        startActivity(intent);
                    }
                } else if (Utils.hasMarshmallow() && PermissionsUtils.checkSelfForCallPermission(getActivity())) {
                    applozicPermissions.requestCallPermission();
                } else if (PermissionsUtils.isCallPermissionGranted(getActivity())) {
                    String phoneNumber = "";
                    if (!TextUtils.isEmpty(this.contact.getContactNumber())) {
                        phoneNumber = "tel:" + this.contact.getContactNumber().trim();


                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse(phoneNumber));
                        startActivity(intent);
                    }
                } else {
                    snackbar = Snackbar.make(layout_2, R.string.phone_call_permission_not_granted, Snackbar.LENGTH_SHORT);
                    snackbar.show();
                }
            }
        } catch (Exception e) {
            // The catch logs the same manifest message whatever the exception was.
            Utils.printLog(getActivity(), "ConversationActivity", "Call permission is not added in androidManifest");
        }

    }

    public void processCameraAction() {
        try {
            // Captures at once when camera permission is granted. On Marshmallow or later with the
            // check reporting true, it requests the permission, and a grant under code 5 resumes
            // photo or video by isTakePhoto. Before Marshmallow it captures directly.
            // processVideoRecording below uses the same order.
            if (PermissionsUtils.isCameraPermissionGranted(getActivity())) {
                imageCapture();
            } else if (Utils.hasMarshmallow() && PermissionsUtils.checkSelfForCameraPermission(getActivity())) {
                applozicPermissions.requestCameraPermission();
            } else {
                imageCapture();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void processVideoRecording() {
        try {
            if (PermissionsUtils.isCameraPermissionGranted(getActivity())) {
                showVideoCapture();
            } else if (Utils.hasMarshmallow() && PermissionsUtils.checkSelfForCameraPermission(getActivity())) {
                applozicPermissions.requestCameraPermission();
            } else {
                showVideoCapture();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void imageCapture() {
        try {
            Date date = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

            // The photo goes to a file named "JPEG_" plus a yyyyMMdd_HHmmss timestamp plus
            // "_.jpeg". The FileProvider authority is the "com.package.name" meta-data value plus
            // ".provider", and it must match a provider declared in the manifest, or getUriForFile
            // throws and the capture does not start.
            File file = FileClientService.getFilePath("JPEG_" + dateFormat.format(date) + "_" + ".jpeg", getActivity().getApplicationContext(), "image/jpeg");
            mediaFile = file;
            capturedImageUri = FileProvider.getUriForFile(getActivity(), Utils.getMetaDataValue(getActivity(), "com.package.name") + ".provider", file);
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, capturedImageUri);

            // The camera app must be allowed to write to the content Uri. From Lollipop on the two
            // flags are enough. On Jelly Bean the Uri is also set as ClipData so the flags apply
            // to it. Earlier versions grant read and write explicitly to every app that can handle
            // the intent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                cameraIntent.setClipData(ClipData.newUri(getActivity()
                        .getContentResolver(), "a Photo", capturedImageUri));
                cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else { //pre-Jelly_Bean
                List<ResolveInfo> resInfoList = getActivity().getPackageManager()
                        .queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    getActivity().grantUriPermission(packageName, capturedImageUri,
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    getActivity().grantUriPermission(packageName, capturedImageUri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            }

            // The camera starts only if some app can handle the intent and the output file was
            // created; the result returns under REQUEST_REGISTER_ACTION, 11.
            if (cameraIntent.resolveActivity(getActivity().getApplicationContext().getPackageManager()) != null && mediaFile != null) {
                startActivityForResult(cameraIntent, REQUEST_REGISTER_ACTION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void processAttachment() {
        // Without storage permission on Marshmallow or later, it requests it, and the code-0
        // result reruns this method when isAttachment was set. Otherwise it opens the attachment
        // selector under request code 16.
        if (Utils.hasMarshmallow() && PermissionsUtils.checkSelfForStoragePermission(getActivity())) {
            applozicPermissions.requestStoragePermissions();
        } else {
            Intent fileIntent = new Intent(getActivity(), MobiComAttachmentSelectorActivity.class);
            startActivityForResult(fileIntent, 16);
        }
    }

    public void showVideoCapture() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            Date date = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

            // The video is named like the photo but with a "VID_" prefix and ".mp4". The local Uri
            // hides the static capturedImageUri, so a video capture leaves the last photo Uri
            // untouched and stores its own in videoFileUri.
            File file = FileClientService.getFilePath("VID_" + dateFormat.format(date) + "_" + ".mp4", getActivity().getApplicationContext(), "video/mp4");
            mediaFile = file;

            Uri capturedImageUri = FileProvider.getUriForFile(getActivity(), Utils.getMetaDataValue(getActivity(), "com.package.name") + ".provider", file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, capturedImageUri);
            videoFileUri = capturedImageUri;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                intent.setClipData(ClipData.newUri(getActivity()
                        .getContentResolver(), "a Video", videoFileUri));
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else { //pre-Jelly_Bean
                List<ResolveInfo> resInfoList = getActivity().getPackageManager()
                        .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    getActivity().grantUriPermission(packageName, videoFileUri,
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    getActivity().grantUriPermission(packageName, videoFileUri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            }
            if (intent.resolveActivity(getActivity().getApplicationContext().getPackageManager())
                    != null && mediaFile != null) {
                // MediaStore.EXTRA_VIDEO_QUALITY 0 asks for low quality. The request code is 11 +
                // 3 = 14, which keeps video results apart from photo results under 11.
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                startActivityForResult(intent, REQUEST_REGISTER_ACTION + 3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Uri getCurrentImageUri() {
        // Each call creates a new timestamped file and Uri and stores them as profilePhotoFile and
        // imageUri. A non-null imageUri is what sends the later crop result down the camera branch
        // that uploads with profilePhotoFile.
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

        File file = FileClientService.getFilePath("JPEG_" + dateFormat.format(date) + "_" + ".jpeg", getActivity().getApplicationContext(), "image/jpeg");
        profilePhotoFile = file;
        imageUri = FileProvider.getUriForFile(getActivity(), Utils.getMetaDataValue(getActivity(), "com.package.name") + ".provider", file);

        return imageUri;
    }

    public void processGalleryPhotoSelection() {

        // On Marshmallow or later, missing storage permission is requested for the profile photo,
        // and a grant under code 8 resumes through the ProfileFragment. Otherwise the gallery
        // picker starts under 101, which handleOnActivityResult turns into a crop.
        if (Utils.hasMarshmallow() && PermissionsUtils.checkSelfForStoragePermission(getActivity())) {
            applozicPermissions.requestStoragePermissionsForProfilePhoto();
        } else {
            startActivityForResult(new Intent(
                    Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 101);
        }
    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false lets the SearchView carry out its default submit handling; only the term
        // is recorded here.
        searchTerm = query;
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Every change is recorded and forwarded to the current search target. initialize sets
        // that target to the quick conversation list. Returning true marks the change as handled
        // even when no target is set.
        searchTerm = s;
        if (getSearchListFragment() != null) {
            getSearchListFragment().onQueryTextChange(s);
            return true;
        }
        return true;
    }


    public SearchListFragment getSearchListFragment() {
        return searchListFragment;
    }

    public void setSearchListFragment(SearchListFragment searchListFragment) {
        this.searchListFragment = searchListFragment;
    }

    @Override
    public void onDestroy() {
        // Undoes what onResume and initialize registered, and cancels the account status task. The
        // try catches errors such as unregistering a receiver that was never registered; an error
        // in one step skips the steps after it.
        super.onDestroy();
        try {

            if (mobiComKitBroadcastReceiver != null) {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mobiComKitBroadcastReceiver);
            }

            if (connectivityReceiver != null) {
                getActivity().unregisterReceiver(connectivityReceiver);
            }

            if (accountStatusAsyncTask != null) {
                accountStatusAsyncTask.cancel(true);
            }

            if (observer != null) {
                getActivity().getApplicationContext().getContentResolver().unregisterContentObserver(observer);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    @Override
    public void onClickOnMessageReply(Message message) {
        // Passes the reply only when there is a message and a conversation screen added through
        // addFragment(ConversationFragment).
        if (message != null && conversation != null) {
            conversation.onClickOnMessageReply(message);
        }
    }

    @Override
    public boolean isPermissionGranted() {
        // checkSelfForStoragePermission reports true when the permission still has to be
        // requested, as processAttachment shows, so it is negated here.
        return !PermissionsUtils.checkSelfForStoragePermission(getActivity());
    }

    @Override
    public void checkPermission(ALStoragePermission listener) {
        // Requests storage under code 0 through the activity and stores the listener that the
        // code-0 branch of onRequestPermissionsResult calls. The result arrives later, so storing
        // the listener after the request still happens in time.
        PermissionsUtils.requestPermissions(getActivity(), PermissionsUtils.PERMISSIONS_STORAGE, 0);
        alStoragePermission = listener;
    }

    /**
     * Inner class, so it holds a reference to this fragment. The layout and snackbar are held
     * weakly, so the task does not keep them alive. The user id is read once at construction.
     */
    public class SyncAccountStatusAsyncTask extends AsyncTask<Void, Void, Boolean> {

        RegisterUserClientService registerUserClientService;
        WeakReference<LinearLayout> linearLayoutWeakReference;
        WeakReference<Snackbar> snackBarWeakReference;
        ApplozicClient applozicClient;
        String loggedInUserId;
        Context context;

        public SyncAccountStatusAsyncTask(Context context, LinearLayout layout, Snackbar snackbar) {
            this.context = context;
            registerUserClientService = new RegisterUserClientService(context);
            linearLayoutWeakReference = new WeakReference<>(layout);
            snackBarWeakReference = new WeakReference<>(snackbar);
            applozicClient = ApplozicClient.getInstance(context);
            loggedInUserId = MobiComUserPreference.getInstance(context).getUserId();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            com.applozic.mobicomkit.api.account.user.User user = new com.applozic.mobicomkit.api.account.user.User();
            user.setUserId(loggedInUserId);
            try {
                registerUserClientService.updateRegisteredAccount(user);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // Shows a new indefinite snackbar on the layout; the snackbar passed in only serves as
            // a condition. A closed account takes precedence over the not-allowed message.
            if (applozicClient.isAccountClosed() || applozicClient.isNotAllowed()) {
                Snackbar snackbar = snackBarWeakReference != null ? snackBarWeakReference.get() : null;
                LinearLayout linearLayout = linearLayoutWeakReference != null ? linearLayoutWeakReference.get() : null;
                if (snackbar != null && linearLayout != null) {
                    Snackbar.make(linearLayout, applozicClient.isAccountClosed() ? R.string.applozic_account_closed : R.string.applozic_free_version_not_allowed_on_release_build, Snackbar.LENGTH_INDEFINITE).show();
                }
            }

        }
    }

    /**
     * Runs a full message sync in the background; it has no onPostExecute, so completion is not
     * reported.
     */
    private class SyncMessagesAsyncTask extends AsyncTask<Boolean, Void, Void> {
        MobiComMessageService messageService;

        public SyncMessagesAsyncTask(Context context) {
            this.messageService = new MobiComMessageService(context, MessageIntentService.class);
        }

        @Override
        protected Void doInBackground(Boolean... parms) {
            messageService.syncMessages();
            return null;
        }
    }
}
