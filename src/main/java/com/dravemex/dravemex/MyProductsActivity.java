/*
 * Shows the stored user's profile header (photo, name, follower counts, summary and number) above
 * a four-tab pager of profile ad fragments, and lets the user edit the profile, share it or open
 * follower lists. onCreate runs initialize to bind views, tabs and buttons, then onActivityCreated
 * to wire the collapsing app bar and call handleData(false). handleData either fills the header
 * from the stored user or starts registration; loadUserDetails fetches fresh data after an edit,
 * saves it and re-enters handleData(false). Sharing a profile runs a storage permission check,
 * then DownloadShareImageTask, a saved image copy, a short link and a chooser. Sharing a product
 * runs DownloadShareProductImageTask and hands the image to SocialUtility.
 */
package com.dravemex.dravemex;

import app.support.UtilsHelper;
import app.fonts.FontStyle;
import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.beldetro.pro.uikit.LocaleHelper;
import com.applozic.mobicomkit.uiwidgets.people.User;
import com.applozic.mobicomkit.uiwidgets.people.UserHelper;
import com.eltavik.ecomm.other.analytics.AnalyticsDataHandle;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dravemex.custom.CustomIconifiedButton;
import com.dravemex.custom.CustomTextView;
import com.dravemex.models.Product;
import com.dravemex.models.ServerResultProduct;
import com.dravemex.models.SharedData;
import com.dravemex.models.ShortLinkGenerateInterface;
import com.dravemex.dravemex.notification.UserNotificationManager;
import com.dravemex.utils.AppRestClient;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ResponseParser;
import com.dravemex.utils.ServerManager;
import com.dravemex.utils.SocialUtility;
import com.dravemex.utils.UIHelper;
import com.dravemex.widgets.NonSwipeableViewPager;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Acts as the click listener for the follower and following rows, but those rows get this listener
 * only while the app bar is fully expanded.
 */
public class MyProductsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes matched in onActivityResult: the call code leads to doCall, the location code
     * opens a geo: intent, and the two register codes only reload the stored user.
     */
    private final int REQUEST_CALL_CONFIRMATION_OF_ACTION = 71;
    private final int REQUEST_LOCATION_CONFIRMATION_OF_ACTION = 81;
    private final int REQUEST_REGISTER_ACTION = 101;
    private final int REQUEST_REGISTER = 102;

    public Activity mActivity;
    /**
     * Static, so it is shared across instances; onActivityCreated passes the current value into
     * SharedData.initProductListCountBasedOnColCount and keeps the result, so each creation starts
     * from the previous result.
     */
    private static int numberPerPage = 50;

    private User user;
    private UIHelper uiHelper;
    private boolean isDarkTheme;
    public boolean isFromUserProduct = false;
    public boolean isMyProduct = true;
    public static final String IS_MY_PRODUCT = "isMyProduct";
    public static final String IS_FROM_USER_PRODUCT = "isFromUserProduct";
    String imagePath;

    public static final int REQUEST_CODE_EDIT_PROFILE = 590;
    private LinearLayout mtopView;
    private View rel_user_image_parent;
    /**
     * Remember the last visibility applied, so the scroll listener changes visibility only when a
     * threshold is crossed and not on every offset event.
     */
    private boolean mIsTheTitleVisible = false;
    private boolean mIsTheImageContainerVisible = true;
    /**
     * Fractions of the app bar's total scroll range, from 0 when fully expanded to 1 when fully
     * collapsed.
     */
    private static final float PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR = 0.9f;
    private static final float PERCENTAGE_TO_HIDE_TITLE_DETAILS = 0.7f;
    private ImageView authorImage, authorImage1, drawer_btn;
    private ImageView companyTagImg, companyTagImg1;
    private UserNotificationManager notificationManager;

    private ProgressBar pbAuthor;
    private CustomTextView authorName, summaryText, number_txt, following_txt, followers_txt;
    private ArrayList<Product> products;
    private CustomIconifiedButton editProfileBtn;
    private CustomIconifiedButton shareBtn;
    private ProgressDialog progressDialog;
    private LinearLayout linearFollowing, linearFollowers;
    AppBarLayout app_bar;
    /**
     * Follow state as the strings "1" and "0", taken from the user in updateAuthorPanel and then
     * flipped by toggleFollowBtn.
     */
    String isFollow = "0";

    private NonSwipeableViewPager view_pager;

    /**
     * Holds the number to dial while a CALL_PHONE request is pending, so
     * onRequestPermissionsResult can retry with it.
     */
    String tempoPhone = null;
    public static final int MY_PERMISSIONS_REQUEST_CALL_PERMISSION = 1000;
    public static final int MY_PERMISSIONS_REQUEST_STORAGE = 2000;
    private Bitmap shareProfileBimtap;

    /**
     * Used only to build the geo: URI when location confirmation returns OK; with these defaults
     * the URI is "geo:25.3,51.6?q=" with nothing after q=.
     */
    private String latitude = "25.3";
    private String longitude = "51.6";
    private String locationName = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtility.setAppThemeColor(this, R.attr.btnLang);
        setContentView(R.layout.activity_myproduct);

        // If no user is registered, user stays null here until a register result reloads it.
        if (UserHelper.isRegistered()) {
            user = UserHelper.getStoredUser();
        }
        isMyProduct = true;

        mActivity = MyProductsActivity.this;
        isDarkTheme = AppUtility.isNightMode(MyProductsActivity.this);

        // initialize must run before onActivityCreated, because handleData(false) there can reach
        // updateAuthorPanel and the scroll handlers, which write to views bound in initialize,
        // such as mtopView, pbAuthor and companyTagImg.
        initialize();

        onActivityCreated();
        initNotificationData();
        notificationLayout.setVisibility(View.GONE);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context before the activity uses it, so resources resolve through the
        // context LocaleHelper.onAttach returns.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void onPause() {
        // Hides the toolbar image row when paused; mIsTheTitleVisible keeps its value, so a
        // collapsed bar shows the row again only after the offset drops below 0.9 and rises past
        // it again.
        if (rel_user_image_parent != null)
            rel_user_image_parent.setVisibility(View.GONE);
        super.onPause();
    }

    public void onActivityCreated() {

        // Recomputes the page size from the stored column count before loadUserDetails can use it.
        numberPerPage = SharedData.initProductListCountBasedOnColCount(numberPerPage, SharedData.number_columns);

        Toolbar mAppBar = findViewById(R.id.actionBar);
        if (AppUtility.isNightMode(mActivity))
            mAppBar.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.category_bg));
        else
            mAppBar.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white));

        findViewById(R.id.lin_profile_icon).setVisibility(View.VISIBLE);
        rel_user_image_parent = findViewById(R.id.rel_user_image_parent);
        // Starts INVISIBLE rather than GONE, so the row keeps its layout space while hidden and
        // the toolbar does not reflow when it appears.
        rel_user_image_parent.setVisibility(View.INVISIBLE);

        authorImage1 = findViewById(R.id.user_image);
        companyTagImg1 = findViewById(R.id.company_tag_img1);
        authorName = findViewById(R.id.user_name);
        AppBarLayout appbarLayout = findViewById(R.id.app_bar);
        appbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {

                // The offset is zero or negative while collapsing, so abs/range gives the
                // collapsed fraction; for a range of 400 and an offset of -300 it is 0.75, which
                // hides the image container (at least 0.7) but does not show the toolbar row
                // (below 0.9). A zero range gives 0/0, which is NaN in float division, so both
                // comparisons fail and both handlers choose their expanded state.
                int maxScroll = appBarLayout.getTotalScrollRange();
                float percentage = (float) Math.abs(offset) / (float) maxScroll;

                handleAlphaOnImage(percentage);
                handleToolbarTitleVisibility(percentage);
            }
        });
        handleData(false);
    }

    /**
     * Shows the toolbar's small image and name row once the bar is at least 90% collapsed, and
     * hides it again below that.
     */
    private void handleToolbarTitleVisibility(float percentage) {

        if (percentage >= PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR) {

            if (!mIsTheTitleVisible) {
                if (rel_user_image_parent != null)
                    rel_user_image_parent.setVisibility(View.VISIBLE);
                mIsTheTitleVisible = true;
            }
        } else {

            if (mIsTheTitleVisible) {
                if (rel_user_image_parent != null)
                    rel_user_image_parent.setVisibility(View.INVISIBLE);
                mIsTheTitleVisible = false;
            }
        }
    }

    /**
     * Toggles the visibility of the top header view at 70% collapse, not its alpha, so the large
     * header disappears before the toolbar row appears at 90%.
     */
    private void handleAlphaOnImage(float percentage) {
        if (percentage >= PERCENTAGE_TO_HIDE_TITLE_DETAILS) {
            if (mIsTheImageContainerVisible) {
                mtopView.setVisibility(View.INVISIBLE);
                mIsTheImageContainerVisible = false;
            }
        } else {
            if (!mIsTheImageContainerVisible) {
                mtopView.setVisibility(View.VISIBLE);
                mIsTheImageContainerVisible = true;
            }
        }
    }

    /**
     * Fills every header view from the given user and starts loading the photo; user must be
     * non-null, and the fields read through equals must be non-null too.
     */
    private void updateAuthorPanel(final User user) {

        // isFollow is set from the user and then flipped by toggleFollowBtn below, so after this
        // method it holds the opposite string.
        isFollow = user.getIsFollowed();
        // Both company tag images are shown only when the company flag is exactly "0"; any other
        // value hides them.
        companyTagImg.setVisibility(user.getIsCompnany().equals("0") ? View.VISIBLE : View.GONE);
        companyTagImg1.setVisibility(user.getIsCompnany().equals("0") ? View.VISIBLE : View.GONE);
        authorName.setText(user.getUserName());

        followers_txt.setText(user.getFollowers());
        following_txt.setText(user.getFollowing());
        toggleFollowBtn();

        summaryText.setText(user.getUserShortDescription());

        // Country code and number are joined with no separator.
        number_txt.setText(user.getUserCountryCode() + user.getUserNumber());

        // isMyProduct is set to true in onCreate, so the edit button is shown unless something
        // changes the field later.
        if (!isMyProduct) {
            editProfileBtn.setVisibility(View.GONE);
        } else {
            editProfileBtn.setVisibility(View.VISIBLE);

        }

        int defaultUserImageId =
                AppUtility.isNightMode(mActivity) ? R.drawable.user_placeholder_dark : R.drawable.user_placeholder;

        // The toolbar image starts with the placeholder and receives the real photo only in the
        // Picasso success callback.
        authorImage1.setImageResource(defaultUserImageId);

        pbAuthor.setVisibility(View.VISIBLE);

        // Picasso loads into the large header image only; on success its drawable is copied into
        // the toolbar image so both show the same photo, and the spinner is hidden on success and
        // on error alike.
        Picasso.get().load(user.getUserPhoto()).noFade().error(defaultUserImageId).placeholder(defaultUserImageId).into(authorImage, new Callback() {
            @Override
            public void onSuccess() {
                pbAuthor.setVisibility(View.GONE);
                if (authorImage1 != null) {
                    authorImage1.setImageDrawable(authorImage.getDrawable());

                }
            }

            @Override
            public void onError(Exception e) {
                pbAuthor.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Flips "1" to "0" and any other value to "1" (the check ignores case); nothing changes while
     * mActivity is null.
     */
    private void toggleFollowBtn() {
        if (mActivity != null) {

            if (isFollow.equalsIgnoreCase("1")) {
                isFollow = "0";
            } else {
                isFollow = "1";
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Re-enabled for every result, which includes the return from the share chooser started
        // with code 8989, so the button that share disables comes back after sharing.
        shareBtn.setEnabled(true);

        if (requestCode == REQUEST_CODE_EDIT_PROFILE && resultCode == Activity.RESULT_OK) {
            // After a successful edit the header is reloaded from the server rather than from
            // local data.
            handleData(true);
        }
        if (requestCode == REQUEST_REGISTER_ACTION && resultCode == Activity.RESULT_OK) {
            // Both register results only reassign the user field; the header is not redrawn here.
            user = UserHelper.getStoredUser();
        }
        if (requestCode == REQUEST_REGISTER && resultCode == Activity.RESULT_OK) {
            user = UserHelper.getStoredUser();
        }
        if (requestCode == REQUEST_CALL_CONFIRMATION_OF_ACTION && resultCode == Activity.RESULT_OK) {
            doCall();
        } else if (requestCode == REQUEST_LOCATION_CONFIRMATION_OF_ACTION && resultCode == Activity.RESULT_OK) {
            // The location name is appended unencoded as the query of the geo: URI.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + latitude + "," + longitude + "?q=" + locationName));
            startActivity(intent);
        }
    }

    /**
     * Dials only on devices with telephony, using the fixed prefix "00974" followed by the user's
     * number; any exception during the request is swallowed, and without telephony the number is
     * shown in a toast instead.
     */
    private void doCall() {

        final PackageManager pm = mActivity.getPackageManager();

        if (pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {

            try {
                requestCallPermission("00974" + user.getUserNumber());

            } catch (Exception e) {
            }

        } else {

            Toast.makeText(
                    mActivity,
                    getString(R.string.no_voice_available) +
                            "00974" + user.getUserNumber(), Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Stores the number first so the permission callback can retry with it; when permission is
     * already granted it places the call at once and clears tempoPhone, and a null or empty number
     * does nothing.
     */
    public void requestCallPermission(String phone) {
        tempoPhone = phone;
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(mActivity,
                    new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PERMISSION);

        } else {
            if (tempoPhone != null && !tempoPhone.isEmpty()) {
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tempoPhone));
                tempoPhone = null;
                startActivity(callIntent);
            }
        }
    }

    /**
     * Three outcomes: not registered opens registration; registered with isUserLoad() true either
     * fetches from the server or redraws from the stored user; registered with isUserLoad() false
     * does nothing.
     */
    private void handleData(boolean isLoadFromServer) {

        if (UserHelper.isRegistered()) {
            if (UserHelper.isUserLoad()) {
                if (isLoadFromServer) {
                    loadUserDetails();
                } else {
                    user = UserHelper.getStoredUser();
                    updateAuthorPanel(this.user);
                }
            }
        } else {
            doRegistration();
        }
    }

    /**
     * Requests the first page (offset 0) with numberPerPage items for the stored user; on success
     * it copies the profile fields of the parsed result into a new User, saves it, marks it loaded
     * and redraws through handleData(false).
     */
    private void loadUserDetails() {

        ServerManager.requestUserProductData(mActivity, numberPerPage, 0L, 0, UserHelper.getStoredUser(),
                true, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                        // Logs the full response body at error level.
                        Log.e("jsonresponseFrgmntRef::", ":" + response);

                        ServerResultProduct serverResult = ResponseParser.parseProductListResponse(response, true);

                        serverResult.getProducts();

                        User userObj = new User();

                        userObj.setUserName(serverResult.getUserName());
                        userObj.setUserCountryCode(serverResult.getUserCountry());
                        userObj.setUserPhoto(serverResult.getUserPhoto());
                        userObj.setUserNumber(serverResult.getUserNumber());
                        userObj.setEmail(serverResult.getUserEmail());
                        userObj.setUserNumberOfAds(serverResult.getUserNumberofAds());
                        userObj.setUserShortDescription(serverResult.getUserShortDescription());
                        userObj.setIsCompnany(serverResult.getIsCompany());
                        userObj.setLatitude(serverResult.getLatitude());
                        userObj.setLongitude(serverResult.getLongitide());
                        userObj.setLocationName(serverResult.getLocationName());
                        userObj.setUserProfileUrl(serverResult.getUserProfileUrl());

                        userObj.setIsFollowed(serverResult.getIsFollowed());
                        userObj.setFollowers(serverResult.getFollowers());
                        // Fields not copied here are not set on the saved user, because a new User
                        // replaces the stored one.
                        userObj.setFollowing(serverResult.getFollowing());

                        UserHelper.saveUser(userObj);
                        UserHelper.setUserLoad(true);
                        handleData(false);
                    }

                    @Override
                    public void onStart() {
                    }

                    // Failures are ignored, so the header keeps whatever it showed before.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    }
                });
    }

    @Override
    public void onDestroy() {
        AppRestClient.cancelAllRequests(mActivity);
        super.onDestroy();
    }

    /**
     * Reuses one dialog instance, created on first use with no title and not cancelable, so the
     * user cannot dismiss it while the share work runs.
     */
    public void showProgressDialog(final String message) {
        if (null == progressDialog) {
            progressDialog = new ProgressDialog(mActivity);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * Created during construction on the main thread, so it is bound to the main looper and
     * dismisses the dialog there; nulling the field makes the next showProgressDialog build a
     * fresh dialog.
     */
    private Handler dismissDialgohandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    };

    private void dismissProgressDialog() {
        dismissDialgohandler.sendEmptyMessage(0);
    }

    /**
     * Binds views and sets listeners for the header, the tab pager, and the edit, share and back
     * buttons.
     */
    private void initialize() {
        app_bar = findViewById(R.id.app_bar);
        app_bar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // follower/following lists are only clickable while the app bar is fully expanded
                if (verticalOffset == 0) {
                    linearFollowing.setOnClickListener(MyProductsActivity.this::onClick);
                    linearFollowers.setOnClickListener(MyProductsActivity.this::onClick);
                } else {
                    linearFollowing.setOnClickListener(null);
                    linearFollowers.setOnClickListener(null);
                }
            }
        });

        // Fragments and titles are built in matching order, so index i of one list belongs to
        // index i of the other.
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        view_pager = findViewById(R.id.view_pager);
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new ProfileActiveAdsFragment());
        fragmentList.add(new ProfileFavoriteAdsFragment());
        fragmentList.add(new ProfileCommentedAdsFragment());
        fragmentList.add(new ProfileLikedAdsFragment());
        ArrayList<String> titleList = new ArrayList<>();
        titleList.add(getString(R.string.txt_tab_active_ad));
        titleList.add(getString(R.string.txt_tab_favourite_ad));
        titleList.add(getString(R.string.txt_tab_commented_ad));
        titleList.add(getString(R.string.txt_tab_liked_ad));
        // For Arabic both lists are reversed together, so the pairs stay aligned and the tab order
        // runs right to left.
        if (Locale.getDefault().getLanguage().equals("ar")) {
            Collections.reverse(fragmentList);
            Collections.reverse(titleList);
        }
        ProfileViewPagerAdapter adapter = new ProfileViewPagerAdapter(getSupportFragmentManager(), fragmentList, titleList);
        view_pager.setAdapter(adapter);
        tabLayout.setupWithViewPager(view_pager);
        // Must follow setupWithViewPager, because createTabIcons uses getTabAt(i) on the tabs that
        // call creates.
        createTabIcons(tabLayout, titleList);

        // The casts rely on createTabIcons having set a CustomTextView as each tab's custom view;
        // the selected tab gets white text on the active background, and an unselected tab gets
        // colours chosen by theme.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ((CustomTextView) tab.getCustomView()).setTypeface(UtilsHelper.loadTypefaceForStyle(mActivity, FontStyle.REGULAR));
                ((CustomTextView) tab.getCustomView()).setTextColor(ContextCompat.getColor(mActivity, R.color.color_white));
                ((CustomTextView) tab.getCustomView()).setBackgroundResource(R.drawable.profile_tab_active_bg);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ((CustomTextView) tab.getCustomView()).setTypeface(UtilsHelper.loadTypefaceForStyle(mActivity, FontStyle.REGULAR));
                ((CustomTextView) tab.getCustomView()).setTextColor(ContextCompat.getColor(mActivity, isDarkTheme ? R.color.color_white : R.color.profile_tab_default));
                ((CustomTextView) tab.getCustomView()).setBackgroundResource(isDarkTheme ? R.drawable.profile_tab_default_bg_dark : R.drawable.profile_tab_default_bg);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // In Arabic the last position is selected; after the reversal, index 3 holds
        // ProfileActiveAdsFragment, so the active ads tab opens first in both layouts.
        if (Locale.getDefault().getLanguage().equals("ar")) {
            view_pager.setCurrentItem(titleList.size() - 1);
        } else {
            view_pager.setCurrentItem(0);
        }

        if (products == null) {
            products = new ArrayList<>();
        }

        authorImage = findViewById(R.id.author_img);
        mtopView = findViewById(R.id.top_view);
        companyTagImg = findViewById(R.id.company_tag_img);
        following_txt = findViewById(R.id.following_txt);
        followers_txt = findViewById(R.id.followers_txt);
        summaryText = findViewById(R.id.summary_txt);
        number_txt = findViewById(R.id.number_txt);
        pbAuthor = findViewById(R.id.pb_author);
        linearFollowing = findViewById(R.id.linearFollowing);
        linearFollowers = findViewById(R.id.linearFollowers);
        editProfileBtn = findViewById(R.id.edit_btn);
        editProfileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent openEditProfile = new Intent(mActivity, EditProfileActivity.class);
                // The current user is passed as the "USER" extra, and the
                // REQUEST_CODE_EDIT_PROFILE result triggers a server reload.
                openEditProfile.putExtra("USER", user);
                startActivityForResult(openEditProfile, REQUEST_CODE_EDIT_PROFILE);
            }
        });


        shareBtn = findViewById(R.id.share_btn);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled first to block repeat taps; it is re-enabled when there is no internet,
                // the photo URL is malformed, storage permission is denied, or onActivityResult
                // runs.
                shareBtn.setEnabled(false);
                if (AppUtility.isInternetConnected()) {
                    // When permission is missing, the request is made here and the share continues
                    // from onRequestPermissionsResult once it is granted.
                    if (isStoragePermissionGranted()) {
                        shareProfile();
                    }
                } else {
                    shareBtn.setEnabled(true);
                    Toast.makeText(mActivity, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
                }

            }
        });


        drawer_btn = findViewById(R.id.drawer_btn_new);
        drawer_btn.setImageResource(R.drawable.ic_back_new_theme);
        if (Locale.getDefault().getLanguage().equals("ar")) {
            // The back arrow is rotated for Arabic so it points the same way as the mirrored
            // layout.
            drawer_btn.setRotation(180);
        }
        // 15dp is converted to pixels so the touch padding matches across screen densities.
        int padding = (int) SharedData.pxFromDp(15);
        drawer_btn.setPadding(padding, padding, padding, padding);

        drawer_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Inflates one tab layout per title, styles its text view as active or default according to
     * the pager's current item, and sets it as that tab's custom view.
     */
    private void createTabIcons(TabLayout tabLayout, ArrayList<String> titleList) {
        //create tab titles

        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);

        for (int i = 0; i < titleList.size(); i++) {
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            LinearLayout inflaterLayout = (LinearLayout) inflater.inflate(R.layout.profile_custom_tab, null);
            CustomTextView tv = (CustomTextView) inflaterLayout.findViewById(R.id.textView);
            tv.setText(titleList.get(i));
            if (view_pager.getCurrentItem() == i) {
                tv.setTextSize(14.0f);
                tv.setTypeface(UtilsHelper.loadTypefaceForStyle(mActivity, FontStyle.REGULAR));
                tv.setTextColor(ContextCompat.getColor(mActivity, R.color.color_white));
                tv.setBackgroundResource(R.drawable.profile_tab_active_bg);
            } else {
                tv.setTextSize(14.0f);
                tv.setTypeface(UtilsHelper.loadTypefaceForStyle(mActivity, FontStyle.REGULAR));
                tv.setTextColor(ContextCompat.getColor(mActivity, isDarkTheme ? R.color.color_white : R.color.profile_tab_default));
                tv.setBackgroundResource(isDarkTheme ? R.drawable.profile_tab_default_bg_dark : R.drawable.profile_tab_default_bg);
            }
            tabLayout.getTabAt(i).setCustomView(tv);

            View tab = vg.getChildAt(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tab.getLayoutParams();
            // non-Arabic layouts give each tab a slightly different width weight
            float weight = 1.0f;
            if (Locale.getDefault().getLanguage().equals("ar")) {
                weight = 1.0f;
            } else {
                // Keeps the fractional part and adds 1: i=0 gives 0.1 and then 1.1, i=1 gives 0.4
                // and then 1.4, i=2 gives 0.7 and then 1.7, and i=3 gives 1.0 and then 1.0.
                weight = (1.0f + (float) (3 * i)) / 10;
                weight = (weight % 1) + 1;
            }
            layoutParams.weight = weight;
            tab.setLayoutParams(layoutParams);
        }
    }

    /**
     * Below API 23 permissions are granted at install, so this returns true; otherwise it requests
     * READ_EXTERNAL_STORAGE with code 2000, which equals MY_PERMISSIONS_REQUEST_STORAGE, and
     * returns false so the caller waits for the callback.
     */
    private boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mActivity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2000);
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A call grant re-enters requestCallPermission with the stored number, which now passes
        // the check and dials; an empty result array from a cancelled request counts as denial.
        if (requestCode == MY_PERMISSIONS_REQUEST_CALL_PERMISSION) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestCallPermission(tempoPhone);
            } else {
                Toast.makeText(mActivity, getString(R.string.phone_call_permission_not_granted), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == MY_PERMISSIONS_REQUEST_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                shareProfile();
            } else {
                Toast.makeText(mActivity, getString(R.string.storage_permission_not_granted), Toast.LENGTH_SHORT).show();
                // A denied storage request re-enables the share button, because it was disabled
                // when the share started.
                shareBtn.setEnabled(true);
            }
        }
    }

    /**
     * A malformed photo URL prints the stack trace and re-enables the share button, and no task is
     * started.
     */
    private void shareProfile() {

        try {
            // user must be non-null here; the task runs the rest of the share flow.
            new DownloadShareImageTask().execute(new URL(user.getUserPhoto()));
        } catch (MalformedURLException e) {
            e.printStackTrace();
            shareBtn.setEnabled(true);
        }
    }

    /**
     * Either argument can be null when the connection fails before it is assigned; a close error
     * is printed rather than thrown, so it cannot replace the task's return value from within the
     * finally block.
     */
    private static void closeConnection(InputStream input, HttpURLConnection connection) {
        if (input != null) {
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (connection != null) {
            connection.disconnect();
        }
    }

    /**
     * Both rows open the follow list with a mode string plus the user's number and name, which
     * needs user to be non-null.
     */
    @Override
    public void onClick(View v) {
        Intent openList;
        switch (v.getId()) {
            case R.id.linearFollowers:
                openList = new Intent(mActivity, ListOfFollowActivity.class);
                openList.putExtra("ACTION", "followers");
                openList.putExtra("USER_NUMBER", user.getUserNumber());
                openList.putExtra("USER_NAME", user.getUserName());
                startActivity(openList);
                break;
            case R.id.linearFollowing:
                openList = new Intent(mActivity, ListOfFollowActivity.class);
                openList.putExtra("ACTION", "following");
                openList.putExtra("USER_NUMBER", user.getUserNumber());
                openList.putExtra("USER_NAME", user.getUserName());
                startActivity(openList);
                break;
        }

    }

    /**
     * The register screen reports back with REQUEST_REGISTER_ACTION, which only reloads the stored
     * user into the field.
     */
    private void doRegistration() {

        openRegisterScreen(REQUEST_REGISTER_ACTION);
    }

    /**
     * Builds a text/plain SEND intent whose text is the localized share line with the user's name,
     * a newline and the URL, or just the URL when user is null. When isApp is false, imagePath
     * must be non-null, because the file is attached through the package's ".provider"
     * FileProvider authority with read permission granted.
     */
    public void share(String imagePath, Context context, boolean isApp, String url) {

        Uri uri;
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, "Share");
        if (user == null)
            share.putExtra(Intent.EXTRA_TEXT, url);
        else {
            share.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_extra_text, user.getUserName()) + "\n" + url);
        }
        if (!isApp) {
            File file = new File(imagePath);
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // Started for result with code 8989 so that onActivityResult runs afterwards and
        // re-enables the share button.
        startActivityForResult(Intent.createChooser(share, context.getString(R.string.select_app_share)), 8989);
    }

    /**
     * Shows the wait dialog, downloads and decodes the photo on a worker thread, then builds and
     * shares the profile link on the main thread.
     */
    private class DownloadShareImageTask extends AsyncTask<URL, Integer, Bitmap> {

        @Override
        protected void onPreExecute() {
            showProgressDialog(getString(R.string.plz_wait));
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(URL... urls) {
            HttpURLConnection connection = null;
            InputStream input = null;
            try {
                connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(urls[0].openConnection());
                connection.setDoInput(true);
                connection.connect();
                input = connection.getInputStream();
                // decodeStream returns null for data it cannot decode, so undecodable data and IO
                // failures both reach onPostExecute as null.
                Bitmap bitmap = BitmapFactory.decodeStream(input);
                return bitmap;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                closeConnection(input, connection);
            }
        }

        @Override
        protected void onPostExecute(Bitmap image) {
            if (image == null) {
                // Falls back to the bundled user icon, so a share always has an image.
                image = BitmapFactory.decodeResource(getResources(), R.drawable.ic_user);
            }

            // Draws the image onto a new bitmap of the same size and config, and saves that copy
            // to storage.
            Bitmap bmOverlay = Bitmap.createBitmap(image.getWidth(), image.getHeight(), image.getConfig());
            Canvas canvas = new Canvas(bmOverlay);
            canvas.drawBitmap(image, new Matrix(), null);

            imagePath = AppUtility.saveImageBitmapToSDCard(bmOverlay, false);
            // The profile URL comes from the stored user, while the userId parameter comes from
            // the user field.
            userprofile = UserHelper.getStoredUser().getUserProfileUrl();

            // For a profile URL P and number N, the long link is built from "P?userId=N"; a failed
            // shortening shares that long link instead, and the dialog is dismissed on both paths.
            final String link = AppUtility.generateLink(userprofile + ("?userId=" + user.getUserNumber()), mActivity);
            AppUtility.generateShortLink(link, mActivity, new ShortLinkGenerateInterface() {
                @Override
                public void onSuccess(Uri shortLink) {
                    share(imagePath, mActivity, false, shortLink.toString());
                    dismissProgressDialog();
                }

                @Override
                public void onFailure() {
                    share(imagePath, mActivity, false, link);
                    dismissProgressDialog();
                }
            });
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }
    }

    /**
     * Set in DownloadShareImageTask.onPostExecute just before the link is built.
     */
    private String userprofile = "";

    /**
     * Keeps the lists passed in, not copies, in the order initialize produced, so positions follow
     * the reversed order in Arabic; titleList must be at least as long as fragmentList.
     */
    public class ProfileViewPagerAdapter extends FragmentPagerAdapter {

        ArrayList<Fragment> fragmentList = new ArrayList<>();
        ArrayList<String> titleList = new ArrayList<>();


        public ProfileViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList, ArrayList<String> titleList) {
            super(fm);
            this.fragmentList = fragmentList;
            this.titleList = titleList;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }

    }

    /**
     * Uses the product's share image URL, or its main image URL when that is empty; a missing
     * gallery permission or a malformed URL starts no task.
     */
    public void performImageDownloadTask(Product prodObj) {

        if (AppUtility.requestGallryPermission(mActivity)) {

            try {
                new DownloadShareProductImageTask(prodObj).execute(new URL(TextUtils.isEmpty(prodObj.getShareImageUrl()) ?
                        prodObj.getProductMainImageNewSize() : prodObj.getShareImageUrl()));
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads a product image and shares it with the product through SocialUtility, behind a
     * UIHelper loading dialog.
     */
    private class DownloadShareProductImageTask extends AsyncTask<URL, Integer, Bitmap> {

        private Product product;

        public DownloadShareProductImageTask(Product product) {
            this.product = product;
        }

        @Override
        protected void onPreExecute() {
            // Cleared before doInBackground, which returns the field instead of downloading when
            // it is non-null.
            shareProfileBimtap = null;
            uiHelper = new UIHelper(mActivity);
            uiHelper.showLoadingDialog(getString(R.string.share_image_txt3));
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(URL... urls) {

            if (shareProfileBimtap != null) {
                return shareProfileBimtap;
            } else {
                HttpURLConnection connection = null;
                InputStream input = null;
                try {
                    connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(urls[0].openConnection());
                    connection.setDoInput(true);
                    connection.connect();
                    input = connection.getInputStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(input);
                    return bitmap;
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    closeConnection(input, connection);
                }
            }
        }

        @Override
        protected void onPostExecute(Bitmap image) {

            // The dialog is dismissed before sharing, whether or not the download worked.
            uiHelper.dismissLoadingDialog();

            if (image != null) {
                shareProfileBimtap = image;
            } else if (image == null) {
                // A failed download falls back to the launcher icon, so the share always has an
                // image.
                shareProfileBimtap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            }

            // Permission is checked again because it may have changed during the download; when it
            // is missing, nothing is shared.
            if (AppUtility.requestGallryPermission(mActivity))
                SocialUtility.share(
                        getImagePathFromBitmap(shareProfileBimtap),
                        product,
                        mActivity,
                        false, null);
        }
    }

    /**
     * Saves the bitmap to storage and returns the path, or returns null for a null bitmap.
     */
    public String getImagePathFromBitmap(Bitmap bitmap) {
        String imgPathLocal = null;
        if (bitmap != null) {
            imgPathLocal = AppUtility.saveImageBitmapToSDCard(bitmap, false);
        }
        return imgPathLocal;
    }

    /**
     * Opens the report screen only when online; registered users send their country code and
     * number, and others send 0 for both. The registered branch needs user to be non-null.
     */
    public void reportProduct(int productId) {

        if (AppUtility.isInternetConnected()) {

            Intent openIntent = new Intent(mActivity, ReportActivity.class);
            openIntent.putExtra("PRODUCT_ID", productId);
            if (UserHelper.isRegistered()) {
                openIntent.putExtra("COUNTRY_CODE", user.getUserCountryCode());
                openIntent.putExtra("USER_NUMBER", user.getUserNumber());
            } else {
                openIntent.putExtra("COUNTRY_CODE", 0);
                openIntent.putExtra("USER_NUMBER", 0);
            }
            startActivity(openIntent);

        } else {
            Toast.makeText(mActivity, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a screen view on every resume, including returns from the screens this activity
        // opens.
        AnalyticsDataHandle.logEventForScreenViews(this, "MzadUserAdsPage");
    }

}
