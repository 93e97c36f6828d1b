/*
 * Runs the app's main screen: a five-tab host whose tab order is reversed for Arabic, tied to the
 * e-commerce module, chat and cart badges, deep links, push extras, remote config and sharing.
 * onCreate builds the tabs, sets up e-commerce, starts a filter-data service once per day per
 * language, dispatches deep-link and push extras, then registers five local broadcast receivers
 * that onDestroy unregisters. The middle tab is not a page: selecting it starts ad posting (or
 * registration) and jumps back to defaulttab. Tab indices are read against the locale everywhere,
 * through the static mTabHost. Remote config runs only after the first-run tooltip is dismissed,
 * and drives the in-app message cap, stored settings and the server-status gate.
 */
package com.dravemex.dravemex;
import com.dravemex.dravemex.activities.ProductDetailsActivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.applozic.mobicomkit.api.conversation.database.MessageDatabaseService;
import com.beldetro.pro.uikit.LocaleHelper;
import com.applozic.mobicomkit.uiwidgets.conversation.fragment.MobiComQuickConversationFragment;
import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.applozic.mobicomkit.uiwidgets.people.User;
import com.applozic.mobicomkit.uiwidgets.people.UserHelper;
import com.eltavik.ecomm.ECommUserOthentication;
import com.eltavik.ecomm.model.AppFilterDataModel;
import com.eltavik.ecomm.model.Included;
import com.eltavik.ecomm.other.AppConstants;
import com.eltavik.ecomm.other.ECommLocaleHelperShopping;
import com.eltavik.ecomm.other.ECommSharedPreferencesHelper;
import com.eltavik.ecomm.other.EcomUtility;
import com.eltavik.ecomm.other.FullBannerUtils;
import com.eltavik.ecomm.other.analytics.AnalyticsDataHandle;
import com.eltavik.ecomm.ui.activity.ProductListWithSubcategories;
import com.eltavik.ecomm.ui.fragment.FragmentShopPage;
import com.eltavik.ecomm.ui.fragment.HomeRateBottomSheetFragment;
import com.eltavik.ecomm.ui.fragment.InAppMessageEcommDialogFrag;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dravemex.ServerErrorActivity;
import com.dravemex.apprater.Rate;
import com.dravemex.apprater.ShareDialog;
import com.dravemex.binding.BiddingMainHomeFragment;
import com.dravemex.binding.activity.BidDetailsActivity;
import com.dravemex.custom.CustomTextView;
import com.dravemex.dravemex.firebase.MessageHandler;
import com.dravemex.dravemex.notification.UserNotificationManager;
import com.dravemex.showcase.BubbleShowCase;
import com.dravemex.showcase.BubbleShowCaseBuilder;
import com.dravemex.showcase.BubbleShowCaseListener;
import com.dravemex.utils.AppUpdateNotifier;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.InitFilterDataService;
import com.dravemex.utils.MyTabHost;
import com.dravemex.utils.ResponseParser;
import com.dravemex.utils.ServerManager;
import com.dravemex.utils.SocialUtility;

import cz.msebera.android.httpclient.Header;

import io.intercom.android.sdk.Intercom;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tab changes, share-dialog buttons and the in-app message dialog's buttons all call back into
 * this activity through these three listener interfaces.
 */
public class QatarAuctionHomeTabActivityNew extends HomeBaseActivity implements
        TabHost.OnTabChangeListener, ShareDialog.OnButtonClickListener, InAppMessageEcommDialogFrag.InAppMessageDialogBtnClick {

    /**
     * Static so the broadcast receivers and other screens can reach the tab host;
     * initialiseTabHost reassigns it on every onCreate, so it refers to the most recently created
     * instance's host.
     */
    public static MyTabHost mTabHost;
    SharedPreferences pref;
    /**
     * Request code for the name prompt shown before support chat; onActivityResult saves the
     * returned name, opens the chat and uploads the name.
     */
    public static final int REQUEST_USER_NAME_CHAT = 104;
    /**
     * Read in onResume: a value of 1 reselects the middle tab, closes any open drawer, and is then
     * reset to 0, so the action runs once per setting.
     */
    public int AddAdverstise_status_temp = 0;
    public TextView chat_count, help_btn;
    public LinearLayout helpIcon;
    public Bundle savedInstanceState;
    /**
     * Badge inside the shop tab's indicator. getIndicatorView sets it when the label matches the
     * shop title; the receiver and onTabChanged look it up from the current tab view only when it
     * is still null, so it can stay null.
     */
    public CustomTextView tabShopCounter = null;
    /**
     * Path of the share image file, written on the first loadImage call and reused by every later
     * share.
     */
    private String imagePath;
    /**
     * Set true when registration for chat is cancelled; onResumeFragments clears it and selects
     * defaulttab, and while it is true onTabChanged skips the bidding-tab toolbar styling.
     */
    public boolean selectFirstTabTag = false;
    private ProgressDialog progressDialog;
    private AppUpdateNotifier appUpdateNotifier;

    // ecomm
    AppFilterDataModel filterData;
    HashMap<String, Included> arrayIncluded;

    /**
     * Sends the user's details and current photo to the server. Only the success callback is
     * overridden: a status of 0 stores the user locally, and the profile picture upload is then
     * started whatever the status was.
     */
    public static void updateNameApi(final User userTemp, final Activity activity) {
        ServerManager.uploadImageWithUpdatedInfo(activity, userTemp, userTemp.getUserPhoto(), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject responseJSON) {
                super.onSuccess(statusCode, headers, responseJSON);
                try {
                    // getInt throws when "status" is missing; the catch only logs, so control
                    // still reaches the upload below.
                    Integer status = responseJSON.getInt("status");
                    if (status == 0) {
                        UserHelper.saveUser(userTemp);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sits outside the try, so it runs even when the status field cannot be read.
                new EditProfileActivity.ProfilePictureUpload(activity, userTemp.getUserName(), "").execute((Void[]) null);
            }
        });
    }


    /**
     * Updates the shop-tab badge. With a CART_COUNT extra it shows that number; without one it
     * hands the badge to updateCartCount instead.
     */
    public BroadcastReceiver cartCountReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            if (intent.hasExtra("CART_COUNT")) {
                int cartCount = intent.getIntExtra("CART_COUNT", 0);

                // The shop tab is index 3 in Arabic and 1 in English, and getCurrentTabView only
                // returns the shop indicator while that tab is selected. For example, in English
                // on tab 0 with no badge cached, no lookup happens and updateCartCountText
                // receives null.
                if (tabShopCounter == null && (Locale.getDefault().getLanguage().equals("ar") && mTabHost.getCurrentTab() == 3 || Locale.getDefault().getLanguage().equals("en") && mTabHost.getCurrentTab() == 1)) {
                    tabShopCounter = mTabHost.getCurrentTabView().findViewById(R.id.tabShopCounter);
                }
                updateCartCountText(cartCount, tabShopCounter);

            } else {
                updateCartCount(tabShopCounter);
            }
        }
    };
    /**
     * Recomputes the unread total from the chat database rather than trusting the broadcast, then
     * asks the More fragment to refresh its own count, but only if that fragment has been added
     * under its tab tag.
     */
    public BroadcastReceiver chatCountReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (chat_count != null) {
                int count = new MessageDatabaseService(QatarAuctionHomeTabActivityNew.this).getTotalUnreadChat();
                chat_count.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                // The cap starts at 99 itself: 98 shows "98", while 99 and above show "99+". A
                // count of 0 hides the badge.
                if (count >= 99)
                    chat_count.setText("99+");
                else
                    chat_count.setText(count + "");
            }

            if (QatarAuctionHomeTabActivityNew.this.getSupportFragmentManager()
                    .findFragmentByTag("tab_setting_identifier") != null) {
                ((MoreFragment) QatarAuctionHomeTabActivityNew.this.getSupportFragmentManager()
                        .findFragmentByTag("tab_setting_identifier")).updateChatCount();
            }
        }
    };
    /**
     * Unlike chatCountReciever, takes the count straight from the "chat_count" extra. A missing
     * extra gives 0 and hides the badge, and large numbers are shown uncapped.
     */
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            int newChatCount = intent.getIntExtra("chat_count", 0);
            if (chat_count != null) {
                chat_count.setText(newChatCount + "");
                chat_count.setVisibility(newChatCount > 0 ? View.VISIBLE : View.GONE);
            }
            if (QatarAuctionHomeTabActivityNew.this.getSupportFragmentManager().findFragmentByTag("tab_setting_identifier") != null) {
                ((MoreFragment) QatarAuctionHomeTabActivityNew.this.getSupportFragmentManager()
                        .findFragmentByTag("tab_setting_identifier")).updateChatCount();
            }
        }
    };

    /**
     * Logs analytics screen views from a FLAG extra: 1 logs both pages, 2 logs only the chat
     * screen page, and any other value (including a missing extra, read as 0) logs nothing.
     */
    public BroadcastReceiver chatlitenerReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            int flag = intent.getIntExtra("FLAG", 0);
            switch (flag) {
                case 1:
                    AnalyticsDataHandle.logEventForScreenViews(QatarAuctionHomeTabActivityNew.this, "MzadMyChatPage");
                    // falls through: flag 1 logs both screen views
                case 2:
                    AnalyticsDataHandle.logEventForScreenViews(QatarAuctionHomeTabActivityNew.this, "MzadChatScreenPage");
                    break;
            }
        }
    };

    /**
     * Selects the tab at index i; onResumeFragments passes defaulttab here.
     */
    public void selectFirstTab(int i) {
        mTabHost.setCurrentTab(i);
    }

    String userProductLanguage = "";

    /**
     * Builds the update notifier from the JSON that checkForStatus stores under
     * "mzadConfigValues", so it is only meaningful after that store. When an update has
     * downloaded, the callback shows an indefinite snackbar whose action calls completeUpdate.
     */
    public void initAppUpdate() {
        appUpdateNotifier = new AppUpdateNotifier(this, SharedPreferencesHelper.getInstance().getString("mzadConfigValues", ""), () -> {
            Snackbar snackbar = Snackbar.make(findViewById(R.id.main_layout), getString(R.string.txt_version_downloaded), Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(getString(R.string.txt_restart), view -> appUpdateNotifier.completeUpdate());
            snackbar.setActionTextColor(getResources().getColor(R.color.color_primary));
            snackbar.show();
        });
    }

    /**
     * appUpdateNotifier exists only once initAppUpdate has run, which depends on remote config and
     * GMS, hence the null check.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (appUpdateNotifier != null) {
            appUpdateNotifier.onStop();
        }
    }

    private void startFilterDataService() {
        Log.e("InitFilterData", "Start Service");
        startService(new Intent(this, InitFilterDataService.class));
    }

    /**
     * Order matters: the layout must be set before initialiseTabHost finds the host by id, and the
     * tab host must exist before the locale, deep-link and cart code below select tabs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        AppUtility.setAppTheme(this);
        setContentView(R.layout.activity_home_tab);

        this.savedInstanceState = savedInstanceState;

        App.setContext(this);

        initialiseTabHost(savedInstanceState);


        initEcommerce();

        // call filter api
        String currentDate = new SimpleDateFormat("yyyy-MM-dd",
                Locale.ENGLISH).format(new Date(System.currentTimeMillis()));
        // The date is formatted with Locale.ENGLISH so its digits match the stored value whatever
        // the device locale is.
        Log.e("InitFilterData", "=================================================");
        Log.e("InitFilterData", "Preference AR date is " + (TextUtils.isEmpty(ECommSharedPreferencesHelper.getInstance(QatarAuctionHomeTabActivityNew.this).getString("FILTER_FETCH_DATE_AR", "")) ? "-" : ECommSharedPreferencesHelper.getInstance(QatarAuctionHomeTabActivityNew.this).getString("FILTER_FETCH_DATE_AR", "")));
        Log.e("InitFilterData", "Preference EN date is " + (!TextUtils.isEmpty(ECommSharedPreferencesHelper.getInstance(QatarAuctionHomeTabActivityNew.this).getString("FILTER_FETCH_DATE_EN", "")) ? ECommSharedPreferencesHelper.getInstance(QatarAuctionHomeTabActivityNew.this).getString("FILTER_FETCH_DATE_EN", "") : "-"));
        // A separate fetch date is kept per language. The service starts when the stored date for
        // the current shopping language differs from today's. An empty stored value never matches,
        // so the first launch in a language fetches. A language other than "ar" or "en" never
        // fetches.
        if (ECommLocaleHelperShopping.getLanguage(this).equals("ar") && !ECommSharedPreferencesHelper.getInstance(QatarAuctionHomeTabActivityNew.this).getString("FILTER_FETCH_DATE_AR", "").equalsIgnoreCase(currentDate)) {
            Log.e("InitFilterData", "Fetch New Arabic Filter Data");
            startFilterDataService();
        } else if (ECommLocaleHelperShopping.getLanguage(this).equals("en") && !ECommSharedPreferencesHelper.getInstance(QatarAuctionHomeTabActivityNew.this).getString("FILTER_FETCH_DATE_EN", "").equalsIgnoreCase(currentDate)) {
            Log.e("InitFilterData", "Fetch New English Filter Data");
            startFilterDataService();
        } else {
            Log.e("InitFilterData", "Not fetched data");
        }

        // Restores the tab tag saved in onSaveInstanceState. In Arabic the next block then forces
        // tab 4, so the restored tab does not survive there.
        if (savedInstanceState != null) {
            mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
        }

        // In Arabic the categories tab is added last (index 4), so it becomes both the opening tab
        // and the tab that the ad-posting bounce returns to. In English defaulttab stays 0.
        if (Locale.getDefault().getLanguage().equals("ar")) {
            mTabHost.setCurrentTab(4);
            defaulttab = 4;
        }

        // Forwards a message passed in the launch intent to InfoWarningActivity under a fixed
        // alert title.
        if (getIntent().hasExtra("msg_dialog")) {
            Intent intent = new Intent(
                    QatarAuctionHomeTabActivityNew.this,
                    InfoWarningActivity.class);

            intent.putExtra("title_dialog",
                    getString(R.string.show_alert));
            intent.putExtra("msg_dialog",
                    getIntent().getStringExtra("msg_dialog"));
            startActivity(intent);
        }


        // Deep-link targets are tried in order: userId, then category, then product. A link that
        // has both userId and productId opens only the user's product list.
        if (getIntent().hasExtra("Uri")) {
            // for handling situations where this intent is opened through a Deep Link

            Uri uri = Uri.parse(getIntent().getStringExtra("Uri"));
            String uid = uri.getQueryParameter("userId");
            String cateogryId = uri.getQueryParameter("category_id");
            String productId = uri.getQueryParameter("productId");
            String productId2 = uri.getQueryParameter("productid");
            // Either spelling of the product key is accepted; the camel-case one wins when it is
            // non-empty.
            if (TextUtils.isEmpty(productId)) productId = productId2;
            String tabId = uri.getQueryParameter("tab_id");
            String subcategoryId = uri.getQueryParameter("subcategory_id");
            String isSimpleView = uri.getQueryParameter("isSimpleView");

            // The check is on the parameter name, so a present but empty "categoryId" still
            // replaces "category_id". The category branch is then skipped, and the link can fall
            // through to the product branch.
            if (uri.getQueryParameterNames().contains("categoryId")) {
                cateogryId = uri.getQueryParameter("categoryId");
            }
            if (uri.getQueryParameterNames().contains("categoryName")) {
                String catName = uri.getQueryParameter("categoryName");

            }

            int simpleViewFlag = 0;

            if (!TextUtils.isEmpty(isSimpleView)) {
                try {
                    simpleViewFlag = Integer.parseInt(isSimpleView);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            // Builds a placeholder User keyed only by the id from the link and opens that user's
            // product list as someone else's products (IS_MYPRODUCT false).
            if (!TextUtils.isEmpty(uid)) {

                User selectedUser = new User();
                selectedUser.setUserName("");
                selectedUser.setUserCountryCode("00974");
                selectedUser.setUserNumber(uid);
                Intent mintent = new Intent(App.getContext(), UserProductsActivity.class);
                mintent.putExtra("USER", selectedUser);
                mintent.putExtra("IS_MYPRODUCT", false);
                startActivity(mintent);
            } else if (!TextUtils.isEmpty(cateogryId)) {
                // The substring test runs on the whole URI string, so "ecategory" anywhere in
                // host, path or query opens the e-commerce category screen. Every other category
                // link goes to MessageHandler with the product, tab and subcategory ids, any of
                // which may be null.
                if (uri.toString().contains("ecategory")) {
                    Intent mIntent = new Intent(QatarAuctionHomeTabActivityNew.this, ProductListWithSubcategories.class);
                    mIntent.putExtra("catId", cateogryId);
                    mIntent.putExtra("isFromLink", true);
                    startActivity(mIntent);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("productId", productId);
                    bundle.putString("categoryId", cateogryId);
                    bundle.putString("tabId", tabId);
                    bundle.putString("subcategoryId", subcategoryId);
                    MessageHandler.getInstance().startFromBundle(this, bundle);
                }


            } else if (!TextUtils.isEmpty(productId)) {
                Intent mintent = null;
                // "eproducts" is tested before "lots", so a URI containing both opens the
                // e-commerce product. The bidding screen takes the id as a string and does not
                // parse it.
                if (uri.toString().contains("eproducts")) {
                    mintent = new Intent(QatarAuctionHomeTabActivityNew.this, com.eltavik.ecomm.ui.activity.ProductDetailsActivity.class);
                    mintent.putExtra("id", productId);

                } else if (uri.toString().contains("lots")) {
                    mintent = new Intent(App.getContext(), BidDetailsActivity.class);
                    mintent.putExtra("bidId", productId + "");
                } else {
                    if (simpleViewFlag == 0) {
                        mintent = new Intent(QatarAuctionHomeTabActivityNew.this, ProductDetailsActivity.class);
                    } else {
                        mintent = new Intent(QatarAuctionHomeTabActivityNew.this, ProductDetailsInSimple.class);
                    }
                    // Here productId must be a decimal integer, or the link is not opened. A
                    // non-numeric isSimpleView above is treated as 0. A non-zero isSimpleView
                    // opens the simple product view.
                    try {
                        mintent.putExtra("PRODUCT_ID", Integer.parseInt(productId));
                        mintent.putExtra("PRODUCT_ISAD", "1");
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        mintent = null;
                    }
                }


                // mintent is null here only when the product id failed to parse.
                if (mintent != null) {
                    startActivity(mintent);
                }
            }
        }
        // Runs after the deep-link extras: a VIEW intent whose data contains "shop" or "bidding"
        // schedules a tab switch one second later, which can override a tab chosen above.
        handleIntent(getIntent());
        // Must be opened before checkForRemoteConfig and the tooltip check below, since both read
        // IS_OPEN_TOOLTIP from it.
        pref = getSharedPreferences("com.dravemex.dravemex", Context.MODE_PRIVATE);

        userProductLanguage = UserHelper.getStoredUser().getUserProductsLanguage();

        // Rating setup and the remote-config check run only on plain launches. A push intent is
        // handled as a push, and FROM_CART opens the shop tab (3 in Arabic, 1 in English).
        if (getIntent().hasExtra("IS_FROM_PUSH")) {
            handlePushNotification(getIntent());
        } else if (getIntent().hasExtra("FROM_CART")) {
            mTabHost.setCurrentTab(Locale.getDefault().getLanguage().equals("ar") ? 3 : 1);

        } else {
            // Rating
            checkForRemoteConfig();
            try {
                // Any exception from the rating library is logged and swallowed so it cannot stop
                // onCreate.
                Rate.configure(getSupportFragmentManager(), this, 2, 5, 5, 100,
                        2, 4, 5, 100, "com.dravemex.dravemex", null, getString(R.string.rate_msg),
                        getString(R.string.rate_now), getString(R.string.rate_later), getString(R.string.rate_no_thanks), true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Creates progressDialog; onResume calls dismissProgressDialog, and onResume only runs
        // after onCreate has finished.
        initialize();


        UserNotificationManager.getInstance(this).requestNotificationsFromWeb(UserNotificationManager.REQUEST_REFRESH_NOTIFICIATION_COUNT, 0L, 1, 1);
        initNotificationData();
        // Each receiver registered here has a matching unregister in onDestroy;
        // notificationReciever comes from the base activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("home_tab"));
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReciever, new IntentFilter("notifications"));
        LocalBroadcastManager.getInstance(this).registerReceiver(chatCountReciever, new IntentFilter("CHAT_COUNT"));
        LocalBroadcastManager.getInstance(this).registerReceiver(cartCountReciever, new IntentFilter("CART_COUNT"));
        LocalBroadcastManager.getInstance(this).registerReceiver(chatlitenerReciever, new IntentFilter("CHAT_LISTENER"));


        // The tooltip shows until it is dismissed once. Because checkForRemoteConfig returns early
        // until that flag is set, on the first run remote config is fetched only from
        // closeToolTip.
        if (!pref.getBoolean("IS_OPEN_TOOLTIP", false)) {
            iniTooltip();
        }
    }


    /**
     * Lets fragments hide or show the floating help button.
     */
    public void setVisibilityForHelpBtn(int visibility) {
        helpIcon.setVisibility(visibility);
    }

    /**
     * Tab reselected after the middle tab is tapped and after cancelled chat registration: 0
     * (categories) in English, set to 4 in onCreate for Arabic.
     */
    int defaulttab = 0;
    /**
     * True for two seconds after the first back press at the root, which is the window in which a
     * second press exits.
     */
    boolean doubleBackToExitPressedOnce = false;


    /**
     * Resumes a pending in-app update, then acts on the flag set in onActivityResult. The flag is
     * cleared before selecting, so the tab change happens once.
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        if (appUpdateNotifier != null) {
            appUpdateNotifier.continueAppUpdate(this);
        }

        if (selectFirstTabTag) {
            selectFirstTabTag = false;
            selectFirstTab(defaulttab);
        }
    }

    /**
     * Dismisses the share progress dialog left showing when the activity went to the share target.
     */
    @Override
    protected void onResume() {
        dismissProgressDialog();
        super.onResume();


        // Both locales use index 2, the middle tab, and onTabChanged treats selecting it as the
        // add-advert action before jumping back to defaulttab.
        if (AddAdverstise_status_temp == 1) {
            if (Locale.getDefault().getLanguage().equals("ar")) {
                mTabHost.setCurrentTab(2);
            } else {
                mTabHost.setCurrentTab(2);
            }


            if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                mDrawerLayout.closeDrawer(Gravity.LEFT);
            } else if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
            }
            AddAdverstise_status_temp = 0;
        }


        // Posted to run after the current main-thread work; any exception from the rating library
        // or App is ignored.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // to resume
                try {

                    Rate.onResume();
                    App.activityResumed();

                } catch (Exception e) {
                }
            }
        });

        // Re-applies the toolbar and cart state for whichever tab is current, since other screens
        // may have changed them while this one was paused.
        if (mTabHost != null) {
            setCartIconVisibility();
        }

    }

    /**
     * onTabChanged ignores its argument and reads the current index, so this simply replays the
     * toolbar setup for the current tab.
     */
    private void setCartIconVisibility() {
        onTabChanged(mTabHost.getCurrentTabTag());
    }

    /**
     * Shows the rating bottom sheet for an order, then clears the stored ORDER_ID.
     */
    private void openRatingPopupDialog(String orderId) {
        HomeRateBottomSheetFragment homeRateBottomSheetFragment = HomeRateBottomSheetFragment.newInstance(UserHelper.getStoredUser().getUserName(), orderId);
        homeRateBottomSheetFragment.show(getSupportFragmentManager(), "bottom_daialog");
        ECommSharedPreferencesHelper.getInstance(this).setString("ORDER_ID", "");
    }


    /**
     * The close icon is disabled, so a tap on the target or on the dimmed background is what ends
     * the tooltip; a tap on the bubble itself does nothing.
     */
    private void iniTooltip() {
        BubbleShowCaseBuilder bubbleShowCaseBuilder = new BubbleShowCaseBuilder(this) //Activity instance
                .description(getString(R.string.tooltip_text))
                .backgroundColor(ContextCompat.getColor(this, R.color.tooltip_bg))
                .textColor(ContextCompat.getColor(this, R.color.light_text_title))
                .disableCloseAction(true)
                .listener(new BubbleShowCaseListener() {
                    @Override
                    public void onTargetClick(BubbleShowCase bubbleShowCase) {
                        closeToolTip();
                    }

                    @Override
                    public void onCloseActionImageClick(BubbleShowCase bubbleShowCase) {
                        closeToolTip();

                    }

                    @Override
                    public void onBackgroundDimClick(BubbleShowCase bubbleShowCase) {
                        closeToolTip();
                    }

                    @Override
                    public void onBubbleClick(BubbleShowCase bubbleShowCase) {

                    }
                }); //Listener for bubble view
        bubbleShowCaseBuilder.show();
    }

    /**
     * The flag must be saved before checkForRemoteConfig, which returns immediately while
     * IS_OPEN_TOOLTIP is false.
     */
    private void closeToolTip() {
        pref.edit().putBoolean("IS_OPEN_TOOLTIP", true).apply();
        checkForRemoteConfig();
    }


    /**
     * Clearing first means only the current tab tag plus whatever super adds is saved. An
     * IllegalStateException from super is ignored.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.clear();
        outState.putString("tab", mTabHost.getCurrentTabTag());
        try {
            super.onSaveInstanceState(outState);
        } catch (IllegalStateException e) {
        }
    }

    /**
     * Layout direction is forced to LTR so tabs appear in the order they are added, and the Arabic
     * order is added reversed. Indices: Arabic 0 More, 1 bidding, 2 add, 3 shop, 4 categories;
     * English 0 categories, 1 shop, 2 add, 3 bidding, 4 More. Every index check in the activity
     * depends on this mapping.
     */
    public void initialiseTabHost(Bundle args) {

        mTabHost = (MyTabHost) findViewById(android.R.id.tabhost);

        // setLayoutDirection exists only from API 17, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mTabHost.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        // Indicator for the middle add tab; it is inflated directly, not through getIndicatorView,
        // so it carries no label or cart badge.
        View view = View.inflate(this, R.layout.new_ad_layout, null);
        // Shop tab title from the settings page, falling back to the string resource;
        // getIndicatorView compares labels against the same value to find the shop badge.
        String shopTab = ECommSharedPreferencesHelper.getInstance(this).getStringFromSettingPage(EcomUtility.RemoteConfigStrings.SHOP_TAB.getValue(), getResources().getString(R.string.shop));

        if (Locale.getDefault().getLanguage().equals("ar")) {
            mTabHost.addTab(mTabHost.newTabSpec("tab_setting_identifier")
                            .setIndicator(getIndicatorView(getResources().getString(R.string.more_tab),
                                    R.drawable.tab_info_fav)),
                    MoreFragment.class, args);

            mTabHost.addTab(mTabHost.newTabSpec("tab_bidding_identifier")
                            .setIndicator(getIndicatorView(getResources().getString(R.string.biding),
                                    R.drawable.tab_info_bidding)),
                    BiddingMainHomeFragment.class, args);

            // The middle tab hosts an empty fragment; onTabChanged never leaves it selected.
            mTabHost.addTab(mTabHost.newTabSpec("tab_company_identifier").setIndicator(view),
                    BlankFragment.class, args);

            mTabHost.addTab(mTabHost.newTabSpec("tab_my_products_identifier")
                            .setIndicator(getIndicatorView(shopTab, R.drawable.tab_info_shop)),
                    FragmentShopPage.class, args);

            mTabHost.addTab(mTabHost.newTabSpec("tab_categories_identifier")
                            .setIndicator(getIndicatorView(getResources().getString(R.string.home_tab),
                                    R.drawable.tab_info_cat)),
                    CategoryFragment.class, args);
        } else {
            mTabHost.addTab(mTabHost.newTabSpec("tab_categories_identifier")
                            .setIndicator(getIndicatorView(getResources().getString(R.string.home_tab),
                                    R.drawable.tab_info_cat)),
                    CategoryFragment.class, args);


            mTabHost.addTab(mTabHost.newTabSpec("tab_my_products_identifier")
                            .setIndicator(getIndicatorView(shopTab, R.drawable.tab_info_shop)),
                    FragmentShopPage.class, args);

            mTabHost.addTab(mTabHost.newTabSpec("tab_company_identifier").setIndicator(view),
                    BlankFragment.class, args);

            mTabHost.addTab(mTabHost.newTabSpec("tab_bidding_identifier")
                            .setIndicator(getIndicatorView(getResources().getString(R.string.biding),
                                    R.drawable.tab_info_bidding)),
                    BiddingMainHomeFragment.class, args);


            mTabHost.addTab(mTabHost.newTabSpec("tab_setting_identifier")
                            .setIndicator(getIndicatorView(getResources().getString(R.string.more_tab),
                                    R.drawable.tab_info_fav)),
                    MoreFragment.class, args);
        }
        mTabHost.setOnTabChangedListener(this);


        helpIcon = (LinearLayout) findViewById(R.id.helpIcon);
        help_btn = (TextView) findViewById(R.id.help_btn);
        // Unregistered users are sent to registration with REQUEST_SUPORT_CHAT, and an OK result
        // in onActivityResult calls callChatSupport again.
        help_btn.setOnClickListener(view1 -> {
            if (UserHelper.isRegistered()) {
                callChatSupport();
            } else {
                openRegisterScreen(MoreFragment.REQUEST_SUPORT_CHAT);
            }
        });
    }

    /**
     * isBtnClickedEnable guards against opening two screens from quick taps. It is cleared here
     * and set back to true at the start of onActivityResult.
     */
    public void callChatSupport() {
        if (isBtnClickedEnable) {
            isBtnClickedEnable = false;
            String name = UserHelper.getStoredUser().getUserName();
            // An empty name or either placeholder value compared here first opens the name prompt;
            // its result is handled under REQUEST_USER_NAME_CHAT.
            if (TextUtils.isEmpty(name) || name.equalsIgnoreCase("No Name") || name.equalsIgnoreCase("لايوجد اسم")) {
                Intent i = new Intent(getApplication(), AlertForSendingHisName.class);
                i.putExtra("FROM_CHAT", true);
                startActivityForResult(i, REQUEST_USER_NAME_CHAT);
            } else {
                openIntercomChat();
            }
        }
    }


    /**
     * Updates the messenger's language before showing it.
     */
    private void openIntercomChat() {
        AppUtility.updateLanguaegeMessanger(QatarAuctionHomeTabActivityNew.this);
        Intercom.client().displayMessenger();
    }


    /**
     * The indicator is inflated against the tab widget for layout params but not attached. When
     * the label equals the shop title (ignoring case), its badge view is kept in tabShopCounter
     * and filled right away.
     */
    public View getIndicatorView(String labelName, int drawableResId) {
        View mLinianTabItem = LayoutInflater.from(this).inflate(
                R.layout.tab_indicator, mTabHost.getTabWidget(), false);

        TextView labelTExt = (TextView) mLinianTabItem.findViewById(R.id.title);
        labelTExt.setText(labelName);

        if (labelName.equalsIgnoreCase(ECommSharedPreferencesHelper.getInstance(this).getStringFromSettingPage(EcomUtility.RemoteConfigStrings.SHOP_TAB.getValue(), getResources().getString(R.string.shop)))) {
            tabShopCounter = mLinianTabItem.findViewById(R.id.tabShopCounter);
            updateCartCount(tabShopCounter);
        }

        ImageView labelIcon = (ImageView) mLinianTabItem.findViewById(R.id.icon);
        labelIcon.setImageResource(drawableResId);

        return mLinianTabItem;
    }


    /**
     * Starts by resetting the toolbar to the default look, then applies the overrides for the
     * current index; tabId is not used. Since each call starts from the defaults, calling it again
     * re-applies the same state for the same tab.
     */
    @Override
    public void onTabChanged(String tabId) {
        AppUtility.setAppThemeColor(this, R.attr.bgColor);
        drawerBtn.setVisibility(View.VISIBLE);
        helpIcon.setVisibility(View.VISIBLE);
        advertiseTxt.setText(getString(R.string.app_name));
        getLinTopParent().setVisibility(View.GONE);
        searchView.setVisibility(View.VISIBLE);
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.bgColor, typedValue, true);
        toolbar.setBackgroundColor(typedValue.data);
        cart_rel.setVisibility(View.GONE);
        cart_rel1.setVisibility(View.GONE);
        notificationLayout.setVisibility(View.VISIBLE);

        // The middle tab is an action, not a page. In English, tapping it opens ad posting (or
        // registration) and reselects tab 0, which fires this method again to restyle the toolbar
        // for that tab.
        if (mTabHost.getCurrentTab() == 2) {
            // add advertise
            if (!UserHelper.isRegistered()) {
                openRegisterScreen(REQUEST_REGISTER_ACTION);
            } else {
                openAddAdv();
            }

            mTabHost.setCurrentTab(defaulttab); // to avoid selecting on tab
        } else if (Locale.getDefault().getLanguage().equals("ar") && mTabHost.getCurrentTab() == 1 || Locale.getDefault().getLanguage().equals("en") && mTabHost.getCurrentTab() == 3) { // bidding tab
            if (!selectFirstTabTag) {
                AppUtility.setAppThemeColor(this, R.attr.bgColorGray);
                getTheme().resolveAttribute(R.attr.bgColorGray, typedValue, true);
                toolbar.setBackgroundColor(typedValue.data);
                helpIcon.setVisibility(View.GONE);
                drawerBtn.setVisibility(View.VISIBLE);
                searchView.setVisibility(View.INVISIBLE);
                advertiseTxt.setText(getString(R.string.biding));
            }
        } else if (Locale.getDefault().getLanguage().equals("ar") && mTabHost.getCurrentTab() == 0 || Locale.getDefault().getLanguage().equals("en") && mTabHost.getCurrentTab() == 4) { // more tab

            // More tab (0 in Arabic, 4 in English): grey toolbar with the drawer button and search
            // hidden.
            AppUtility.setAppThemeColor(this, R.attr.bgColorGray);
            getTheme().resolveAttribute(R.attr.bgColorGray, typedValue, true);

            toolbar.setBackgroundColor(typedValue.data);
            drawerBtn.setVisibility(View.INVISIBLE);
            searchView.setVisibility(View.INVISIBLE);
            advertiseTxt.setText(getString(R.string.more_tab));


        } else if (Locale.getDefault().getLanguage().equals("ar") && mTabHost.getCurrentTab() == 3 || Locale.getDefault().getLanguage().equals("en") && mTabHost.getCurrentTab() == 1) {

            // Shop tab (3 in Arabic, 1 in English): shows the cart button, hides notifications,
            // and looks the badge up from the current tab view if none is cached yet.
            AppUtility.setAppThemeColor(this, R.attr.bgColorGray);
            getTheme().resolveAttribute(R.attr.bgColorGray, typedValue, true);
            toolbar.setBackgroundColor(typedValue.data);
            drawerBtn.setVisibility(View.INVISIBLE);
            searchView.setVisibility(View.INVISIBLE);
            String shopTab = ECommSharedPreferencesHelper.getInstance(this).getStringFromSettingPage(EcomUtility.RemoteConfigStrings.SHOP_TAB.getValue(), getResources().getString(R.string.shop));

            advertiseTxt.setText(shopTab);
            cart_rel.setVisibility(View.VISIBLE);
            notificationLayout.setVisibility(View.INVISIBLE);

            if (tabShopCounter == null) {
                tabShopCounter = mTabHost.getCurrentTabView().findViewById(R.id.tabShopCounter);
            }
            updateCartCount(tabShopCounter);
        } else {
            // Remaining case, the categories tab: cart_rel1 is shown and updateCartCount gets no
            // badge view.
            updateCartCount(null);
            cart_rel1.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Rate.onDestroy failures are ignored so the receivers are still unregistered; the list
     * matches the five registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        try {
            Rate.onDestroy();
        } catch (Exception e) {
        }

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReciever);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(chatCountReciever);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(cartCountReciever);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(chatlitenerReciever);

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        App.activityPaused();
    }

    /**
     * Each share button shows the progress dialog, makes sure the share image exists on storage,
     * then passes its path to the share helper with that platform's text; onResume dismisses the
     * dialog on return.
     */
    @Override
    public void onFbShareBtnClicked() {
        showProgressDialog();
        loadImage();
        SocialUtility.share("facebook", imagePath, null, this, true, getResources().getString(R.string.share_mzad_qatar_text));
    }

    @Override
    public void onTwitterShareBtnClicked() {
        showProgressDialog();
        loadImage();
        SocialUtility.share("twitter", imagePath, null, this, true, getResources().getString(R.string.share_twitter_mzad_qatar_text));
    }

    @Override
    public void onWhatsAppShareBtnClicked() {
        showProgressDialog();
        loadImage();
        SocialUtility.share("whatsapp", imagePath, null, this, true, getResources().getString(R.string.share_mzad_qatar_text));
    }

    @Override
    public void onInstagramShareBtnClicked() {
        showProgressDialog();
        loadImage();
        // Instagram goes through its own helper, which takes only the image path and no text.
        SocialUtility.postOnInstagram(imagePath, this);
    }

    @Override
    public void onAllShareBtnClicked() {
        showProgressDialog();
        loadImage();
        // This overload takes no platform name, unlike the other buttons.
        SocialUtility.share(imagePath, null, this, true, getResources().getString(R.string.share_mzad_qatar_text));
    }

    /**
     * The message is set on every call so the dialog always shows the sharing text; progressDialog
     * itself is created in initialize.
     */
    public void showProgressDialog() {
        String msg = getString(R.string.share_image_txt_app);
        if (progressDialog == null) {
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    /**
     * Relies on initialize having created progressDialog during onCreate.
     */
    private void dismissProgressDialog() {
        progressDialog.dismiss();
    }

    private void initialize() {
        progressDialog = new ProgressDialog(this);
    }

    /**
     * The bundled image is decoded and written once; later calls reuse imagePath.
     */
    private void loadImage() {
        if (imagePath == null) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_dravemex_image);
            imagePath = AppUtility.saveImageBitmapToSDCard(bitmap, true);
        }
    }


    /**
     * isBtnClickedEnable is re-enabled for every result before dispatching on the request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        isBtnClickedEnable = true;
        // After chat registration, OK refreshes the chat list only when the bidding tab (1 in
        // Arabic, 3 in English) is showing, using a system-wide broadcast rather than
        // LocalBroadcastManager. Cancel sets selectFirstTabTag so onResumeFragments returns to
        // defaulttab.
        if (requestCode == REQUEST_REGISTER_ACTION_CHAT) {
            if (resultCode == RESULT_OK) {
                if (Locale.getDefault().getLanguage().equals("ar") && mTabHost.getCurrentTab() == 1 || Locale.getDefault().getLanguage().equals("en") && mTabHost.getCurrentTab() == 3) {
                    sendBroadcast(new Intent("updateChatList"));

                }
                selectFirstTabTag = false;
            } else if (resultCode == RESULT_CANCELED) {
                selectFirstTabTag = true;
            }

        } else if (requestCode == 125) {
            // An OK result here carries the chosen language. The tabs are hidden, the locale is
            // applied, and push registration is flagged to be redone. After 100 ms the app either
            // restarts from its launch intent and exits the process (FROM_MORE) or recreates this
            // activity without animation.
            if (resultCode == RESULT_OK) {
                String default_language = data.getStringExtra("DEFAULT_LANG");
                Boolean from_more = data.getBooleanExtra("FROM_MORE", false);
                Log.e("log_lang", ">" + default_language);
                mTabHost.setVisibility(View.GONE);
                LocaleHelper.setLocale(this, default_language);
                SharedPreferencesHelper.getInstance().setBoolean("call_push_register", true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (from_more) {
                            Intent mStartActivity = getApplicationContext().getPackageManager().getLaunchIntentForPackage(getApplicationContext().getPackageName());
                            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(mStartActivity);
                            System.exit(0);
                        } else {
                            finish();
                            overridePendingTransition(0, 0);
                            startActivity(getIntent());
                            overridePendingTransition(0, 0);
                        }
                    }
                }, 100);
            }
        } else if (resultCode == RESULT_OK && requestCode == MoreFragment.REQUEST_SUPORT_CHAT) {

            // Registration for support chat succeeded, so the chat flow is retried now that the
            // user is registered.
            callChatSupport();

        } else if (resultCode == RESULT_OK && requestCode == AppConstants.REQUEST_CODE_OPEN_USER_SCREEN_CART) {
            // Registration started from the cart succeeded, so the cart button is clicked again
            // for the user.
            cart_rel.performClick();

        } else if (requestCode == REQUEST_USER_NAME_CHAT && resultCode == RESULT_OK) {

            // The new name is saved locally before the chat opens so Intercom sees it, then it is
            // uploaded through updateNameApi.
            String userName = data.getStringExtra("USER_NAME");
            User userTemp = UserHelper.getStoredUser();
            userTemp.setUserName(userName);
            UserHelper.saveUser(userTemp);
            openIntercomChat();
            updateNameApi(userTemp, this);
        }
    }

    /**
     * Only NotificationType 4 does something here: it opens the rating sheet for PRODUCT_ID,
     * unless this is an Intercom push with a conversation id. For example, type 4 with PRODUCT_ID
     * 57 opens openRatingPopupDialog("57"); a missing id gives "0".
     */
    private void handlePushNotification(Intent intent) {
        String conversationID = "";
        boolean intercommNotification = getIntent().getBooleanExtra("intercommNotification", false);
        if (intercommNotification) {
            conversationID = getIntent().getStringExtra("conversation_id");
        }
        int id = intent.getIntExtra("PRODUCT_ID", 0);
        int notificationType = 0;

        if (intent.hasExtra("NotificationType")) {
            notificationType = intent.getIntExtra("NotificationType", 0);
        }

        if (!intercommNotification || TextUtils.isEmpty(conversationID)) {
            // Push Rating
            if (notificationType == 4) {
                openRatingPopupDialog("" + id);
            }
        }
    }

    /**
     * Each press does one thing, tried in this order: close the drawer sub-category list, close
     * the left drawer, close the right drawer, pop the fragment back stack. Only at the root does
     * the two-press exit apply.
     */
    @Override
    public void onBackPressed() {

        if (!isDrawerSubCatVisible()) {
            if (mDrawerLayout
                    .isDrawerOpen(Gravity.LEFT)) {
                mDrawerLayout.closeDrawer(Gravity.LEFT);
            } else if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
            } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
            } else {
                // A second press within two seconds exits. The first press shows a toast and
                // starts a 2000 ms timer that clears the flag, after which a single press only
                // shows the toast again.
                if (doubleBackToExitPressedOnce) {

                    super.onBackPressed();
                    return;
                }
                this.doubleBackToExitPressedOnce = true;
                Toast.makeText(this, R.string.click_back_string, Toast.LENGTH_SHORT).show();

                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);
            }
        }
    }

    /**
     * Has a side effect: if the sub-category list is visible, it animates it out and hides it,
     * returning true so that back press does nothing more.
     */
    private boolean isDrawerSubCatVisible() {
        if (MenuListClass.expSubListView != null && MenuListClass.expSubListView.getVisibility() == View.VISIBLE) {
            Animation shrinkAnim = AnimationUtils.loadAnimation(this, R.anim.shrink_from_topleft_to_bottomright);
            MenuListClass.expSubListView.setAnimation(shrinkAnim);
            MenuListClass.expSubListView.setVisibility(View.GONE);
            return true;
        }

        return false;

    }


    /**
     * Does not change tabs: for the categories index it scrolls the category grid to the top, and
     * for the bidding index the chat list, per the locale's index mapping. Null checks cover
     * fragments that were never created.
     */
    public void setCurrentTab(int index) {
        if ((Locale.getDefault().getLanguage().equals("ar") && index == 4) || (Locale.getDefault().getLanguage().equals("en") && index == 0)) {
            // categoryFragment
            if (CategoryFragment.categoryGrid != null) {
                CategoryFragment.categoryGrid.smoothScrollToPosition(0);
            }
        } else if ((Locale.getDefault().getLanguage().equals("ar") && index == 1) || (Locale.getDefault().getLanguage().equals("en") && index == 3)) {
            // chatFragment
            if (MobiComQuickConversationFragment.recyclerView != null) {
                MobiComQuickConversationFragment.recyclerView.smoothScrollToPosition(0);
            }
        }
    }

    /**
     * Points the e-commerce module at this app's registration and order screens and gives it a
     * token: the access token when registered, otherwise a guest token.
     */
    public void initEcommerce() {

        FirebaseMessaging.getInstance().subscribeToTopic("mzad-ecommerce");

        EcomUtility.setAttrGetUserRegisterScreen(RegistrationActivity.class.getCanonicalName());
        EcomUtility.setAttrStartOrderScreen(AddEditAdvertiseActivityNew.class.getCanonicalName());

        String token = UserHelper.isRegistered() ? UserHelper.getAccessToken() : UserHelper.getGuestToken(this);
        EcomUtility.setUserToken(this, token);

        ECommSharedPreferencesHelper.getInstance(this).setString("place_key", getString(R.string.google_maps_key));

        ECommSharedPreferencesHelper.getSessionToken(this);
        // Registered users are also sent to analytics and Intercom. Then the chain runs:
        // attachment check, then cart session token, then e-commerce login, each started from the
        // previous callback. Only a negative attachment result stops it; the fetch and login
        // results are not checked.
        if (UserHelper.isRegistered()) {
            setUserDetailsToAnalytics();
            // Intercomm User Registration
            AppUtility.registerIntercommUser();
            AppUtility.saveTokenIntercomm(getApplication());

            //Attach user to E Commerce
            ECommUserOthentication.checkUserIsAttached(this, false, isAttached -> {
                if (isAttached) {
                    ECommUserOthentication.getCartSessionToken(this, false, isFetched -> ECommUserOthentication.loginWithEComm(this, "0", "",
                            "974", UserHelper.getStoredUser().getUserNumber(),
                            UserHelper.getStoredUser().getUserName(), UserHelper.getAccessToken(), isLogged -> {

                            }));

                }
            });
        }
    }

    /**
     * Only push extras and VIEW data are handled for a reused activity; the Uri-extra deep links
     * are read only in onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.hasExtra("IS_FROM_PUSH")) {
            handlePushNotification(intent);
        }
        handleIntent(intent);
    }

    /**
     * Matching is a substring test on the whole data string, and "shop" is tested first, so a link
     * containing both words opens the shop tab.
     */
    private void handleIntent(Intent intent) {
        Uri data = intent.getData();
        String action = intent.getAction();

        if (data != null && Intent.ACTION_VIEW.equals(action)) {
            if (data.toString().contains("shop")) {
                openEcommTab();
            } else if (data.toString().contains("bidding")) {
                openBiddingTab();
            }
        }
    }

    /**
     * The switch happens 1000 ms later on the thread that called it, so it lands after the current
     * onCreate or onNewIntent has finished.
     */
    public void openEcommTab() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                mTabHost.setCurrentTab(Locale.getDefault().getLanguage().equals("ar") ? 3 : 1);
            }
        }, 1000);
    }
    public void openBiddingTab() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                mTabHost.setCurrentTab(Locale.getDefault().getLanguage().equals("ar") ? 1 : 3);
            }
        }, 1000);
    }

    /**
     * Called from the in-app message dialog; only a shop_tab value of 1, which
     * checkForRemoteConfig passes through from the config, opens the shop tab.
     */
    @Override
    public void clickOnMoreProducts(int shop_tab) {
        if (shop_tab == 1) {
            openEcommTab();
        }
    }

    /**
     * Does nothing until the tooltip has been dismissed. The minimum fetch interval is 0 seconds,
     * or 10 once a "securityKey" value is stored.
     */
    public void checkForRemoteConfig() {

        if (!pref.getBoolean("IS_OPEN_TOOLTIP", false)) {
            return;
        }
        int cacheExpiration = 0;

        String expirationTemp = ECommSharedPreferencesHelper.getInstance(this).getString("securityKey", "");
        if (!expirationTemp.isEmpty()) {
            cacheExpiration = 10; // 10 seconds cache
        }

        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(cacheExpiration)
                .build();
        // Defaults and settings are applied asynchronously, and the fetch is started right after
        // them without waiting.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        remoteConfig.setConfigSettingsAsync(configSettings);
        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            String externalDataStr = "";
                            String externalSettings = "";
                            String serverStatus = "";
                            // Everything below shares one try block. Bad JSON or a missing "id" in
                            // the in-app data skips the settings store, the status check and the
                            // banner load as well.
                            try {
                                externalDataStr = remoteConfig.getString("ecomm_in_app_new");
                                externalSettings = remoteConfig.getString("app_settings");
                                serverStatus = remoteConfig.getString("app_status");

                                JSONObject inAppMessageData = new JSONObject(externalDataStr);
                                String dataId = inAppMessageData.getString("id");
                                int capDiff = inAppMessageData.optInt("cap_diff");
                                int shopTab = inAppMessageData.optInt("shop_tab");
                                int totalMessages = inAppMessageData.optInt("total");
                                // Replaces the configured total with the remaining count stored
                                // for the same message id, so the cap carries across launches.
                                totalMessages = getRemoteConfigTotal(dataId, totalMessages);

                                long currentTime = System.currentTimeMillis();
                                long lastTimeDialogShow = SharedPreferencesHelper.getInstance().getLong("lastTimeDialogShow", 0);

                                JSONObject settingsObj = new JSONObject(externalSettings);
                                // Defaults to 1 when the settings omit the key.
                                int IsGooglepay = settingsObj.optInt("bidding_payment_google_pay", 1);
                                SharedPreferencesHelper.getInstance().setInt("biddingGooglePay", IsGooglepay);

                                ECommSharedPreferencesHelper.getInstance(QatarAuctionHomeTabActivityNew.this).setString("app_settings_config", settingsObj.toString());

                                SharedPreferencesHelper.getInstance().setInt("fullscreen_time_duration", settingsObj.optInt("fullscreen_banner_time_duration", 3));
                                SharedPreferencesHelper.getInstance().setInt("fullscreen_banner_version", settingsObj.optInt("fullscreen_banner_version", 0));

                                boolean isAppShowMsg = QatarAuctionHomeTabActivityNew.this.checkForStatus(serverStatus);
                                // A blocking server status opens the error screen and finishes
                                // this activity; the full-screen banner load below still runs
                                // afterwards.
                                if (!isAppShowMsg) {
                                    Intent intent = new Intent(QatarAuctionHomeTabActivityNew.this, ServerErrorActivity.class);
                                    intent.putExtra("message", serverStatus);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    // Shown while messages remain and at least capDiff whole hours
                                    // have passed since the last one. For example, total 3,
                                    // capDiff 24, last shown 30 h ago: 30 ≥ 24, so it shows and
                                    // stores total 2 and the current time. toHours truncates, so
                                    // 23 h 59 min counts as 23. A missing cap_diff reads as 0,
                                    // which lets the message show on every successful fetch until
                                    // the total reaches 0.
                                    if (totalMessages > 0 && TimeUnit.MILLISECONDS.toHours(currentTime - lastTimeDialogShow) >= capDiff) {
                                        inAppMessageData.put("total", totalMessages - 1);
                                        SharedPreferencesHelper.getInstance().setLong("lastTimeDialogShow", currentTime);
                                        SharedPreferencesHelper.getInstance().setString("remotConfigData", inAppMessageData.toString());
                                        InAppMessageEcommDialogFrag inAppDialog = InAppMessageEcommDialogFrag.DialogFragment.getInstance(dataId, shopTab);
                                        inAppDialog.showNow(getSupportFragmentManager(), "inapp");
                                    }
                                }

                                FullBannerUtils.loadFullScreenBanner(QatarAuctionHomeTabActivityNew.this);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

    }

    /**
     * Compares the stored message data ("{}" when none) with the current id. For the same id with
     * a stored total, the remaining count is returned. For a new id the last-shown time is reset
     * to 0, so the new message is not held back by the old cap, and the configured total is used.
     * A malformed stored string throws to the caller's catch.
     */
    public int getRemoteConfigTotal(String id, int value) throws JSONException {
        JSONObject obj = new JSONObject(SharedPreferencesHelper.getInstance().getString("remotConfigData", "{}"));
        if (TextUtils.equals(obj.optString("id"), id) && obj.has("total")) {
            return obj.optInt("total");
        } else {
            SharedPreferencesHelper.getInstance().setLong("lastTimeDialogShow", 0);
            return value;
        }
    }

    /**
     * Nothing to do when the in-app dialog is dismissed.
     */
    @Override
    public void onDismissedClicked() {

    }

    /**
     * Starts as true, so status JSON that cannot be parsed lets the app carry on. It stores the
     * parsed status for AppUpdateNotifier ("" when parsing gives null), starts the update flow
     * when GMS is available, and returns false only when the second parse yields 0.
     */
    private boolean checkForStatus(String serverStatus) {
        boolean status = true;
        try {
            JSONObject responseJSON = new JSONObject(serverStatus);
            AppUpdateNotifier.ResponseServerStatus obj = ResponseParser.parseServerStatus(responseJSON);
            String value = obj == null ? "" : new Gson().toJson(obj);
            SharedPreferencesHelper.getInstance().setString("mzadConfigValues", value);
            if (isGMSAvailable()) {
                initAppUpdate();
            }

            int parser = ResponseParser.parseServerStatus(this, responseJSON);
            if (parser == 0) {
                status = false;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }
}
